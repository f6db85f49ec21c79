/*
 * Supplies the two parts an ImageContentView lays out: a square ticket-style image on the left and
 * a themed text block with a title, subtitle, amount and emphasised text. Both parts are built
 * fresh each time getContentView or getLeftImageView is called, and the fields keep the most
 * recent ones. The image setters act on the stored TicketImageView, so getLeftImageView must have
 * run before they are called.
 */
package app.checkout.view;

import theme.AppConfigManager;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.ixvovo.mmrmbase.formitem.ImageContentView;
import com.ixvovo.mmrmbase.widget.TicketImageView;
import com.ixvovo.mmrmshop.DimenIds;
import com.ixvovo.mmrmshop.ViewIds;
import com.ixvovo.mmrmshop.ShopResourceIds;

import config.AppConfigHolder;

public class TicketImageContentView extends ImageContentView {
    private ConstraintLayout contentLayout;
    private TicketImageView ticketImageView;
    private TextView titleText;
    private TextView subtitleText;
    private TextView amountText;
    private TextView emphasizeText;

    public TicketImageContentView(Context context) {
        super(context);
        getRootLayout().setBackground(AppConfigManager.getInstance().getPageBackground());
    }

    private View inflateContentView() {
        // attachToRoot is false: the container supplies LayoutParams for inflation, and adding the
        // view is left to whoever calls getContentView.
        contentLayout = (ConstraintLayout) LayoutInflater.from(mContext).inflate(ShopResourceIds.item_ticket_image_content, getContentViewContainer(), false);
        titleText = contentLayout.findViewById(ViewIds.tv_content_title);
        subtitleText = contentLayout.findViewById(ViewIds.tv_content_subtitle);
        amountText = contentLayout.findViewById(ViewIds.tv_content_amount);
        emphasizeText = contentLayout.findViewById(ViewIds.tv_content_emphasize);
        contentLayout.setBackgroundColor(AppConfigHolder.getInstance().getColor("common_list_background"));
        titleText.setTextColor(AppConfigHolder.getInstance().getColor("common_list_main_text"));
        subtitleText.setTextColor(AppConfigHolder.getInstance().getColor("common_list_second_text"));
        amountText.setTextColor(AppConfigHolder.getInstance().getColor("common_list_second_text"));
        emphasizeText.setTextColor(AppConfigHolder.getInstance().getColor("common_list_emphasize_text"));
        return contentLayout;
    }

    private TicketImageView setLeftImageView() {
        // Uses the same dimension for width and height, so the image is always square.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(mContext.getResources().getDimensionPixelSize(DimenIds.ticket_image_size),
                mContext.getResources().getDimensionPixelSize(DimenIds.ticket_image_size));
        ticketImageView = new TicketImageView(mContext);
        ticketImageView.setId(ViewIds.iv_ticket_image);
        ticketImageView.getImageView().setScaleType(ImageView.ScaleType.CENTER_CROP);
        ticketImageView.setLayoutParams(layoutParams);
        // The placeholder colour fills the image background, which shows until a bitmap or
        // resource is set.
        ticketImageView.getImageView().setBackgroundColor(ContextCompat.getColor(mContext, AppConfigHolder.getInstance().getColorId("image_placeholder")));
        return ticketImageView;
    }

    @Override
    public TicketImageContentView setImageBitmap(Bitmap bitmap) {
        // ticketImageView is null until getLeftImageView runs, and a later call replaces it, so
        // the image lands on the newest view.
        ticketImageView.setImageBitmap(bitmap);
        return this;
    }

    @Override
    public TicketImageContentView setImageResource(int resId) {
        ticketImageView.setImageResource(resId);
        return this;
    }

    @Override
    public View getContentView() {
        // Inflates a new layout on every call and points the text fields at it.
        return inflateContentView();
    }

    @Override
    public TicketImageView getLeftImageView() {
        return setLeftImageView();
    }
}
