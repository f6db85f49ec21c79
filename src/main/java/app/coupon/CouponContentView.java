/*
 * Builds a coupon list row whose left side is a square ticket image and whose content area holds a
 * title and subtitle, with colors and drawables taken from AppConfigHolder. Both parts are
 * inflated lazily: getLeftImageView creates the image frame and getContentView creates the text
 * block, each only on its first call. The image setters depend on getLeftImageView having run
 * first, and the text setters depend on getContentView having run first, because the fields they
 * use are null until then.
 */
package app.coupon;

import config.AppConfigHolder;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.christophesmet.android.views.maskableframelayout.MaskableFrameLayout;
import com.ixvovo.mmrmbase.formitem.ImageContentView;
import com.ixvovo.mmrmbase.helper.ImageHelper;
import com.ixvovo.mmrmbase.widget.TicketImageView;

import res.DimenRes;
import res.IdRes;
import res.LayoutRes;

public class CouponContentView extends ImageContentView {

    private MaskableFrameLayout leftImageFrame;
    private TicketImageView ticketImage;
    private View contentView;
    private TextView titleText;
    private TextView subtitleText;

    public CouponContentView(Context context) {
        super(context);
        setIndicatorVisibility(false);
    }

    /**
     * The layout is inflated with attachToRoot false, so it is not added to the container here; it
     * is only stored and returned. The container still gets the right-side mask background.
     */
    private void setContentView() {
        getContentViewContainer().setBackgroundResource(AppConfigHolder.getInstance().getDrawableRes("img_common_coupon_mask_right"));
        contentView = LayoutInflater.from(mContext).inflate(LayoutRes.coupon_content, getContentViewContainer(), false);
        titleText = contentView.findViewById(IdRes.title_text);
        subtitleText = contentView.findViewById(IdRes.subtitle_text);

        titleText.setTextColor(AppConfigHolder.getInstance().getColor("common_list_main_text"));
        subtitleText.setTextColor(AppConfigHolder.getInstance().getColor("common_list_second_text"));
    }

    /**
     * The image view gets the same dimension for width and height, so it is square, and it is
     * centered in its RelativeLayout parent.
     */
    private void setLeftLayout() {
        leftImageFrame = (MaskableFrameLayout) LayoutInflater.from(mContext).inflate(LayoutRes.coupon_left_image, getLeftImageContainer(), false);
        ticketImage = leftImageFrame.findViewById(IdRes.ticket_image);

        RelativeLayout.LayoutParams imageViewParams = (RelativeLayout.LayoutParams) ticketImage.getImageView().getLayoutParams();
        imageViewParams.width = mContext.getResources().getDimensionPixelSize(DimenRes.ticket_image_size);
        imageViewParams.height = mContext.getResources().getDimensionPixelSize(DimenRes.ticket_image_size);
        imageViewParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        ticketImage.setBackgroundColor(ContextCompat.getColor(mContext, AppConfigHolder.getInstance().getColorRes("foreground_main")));
    }

    /**
     * ticketImage is only assigned in setLeftLayout, so this and the other image setters need
     * getLeftImageView to have been called first.
     */
    @Override
    public CouponContentView setImageBitmap(Bitmap bitmap) {
        ticketImage.setImageBitmap(bitmap);
        return this;
    }

    @Override
    public CouponContentView setImageResource(int resId) {
        ticketImage.setImageResource(resId);
        return this;
    }

    public CouponContentView setImageUrl(String url) {
        // The same configured drawable is passed for both of the last two arguments.
        ImageHelper.loadImage(mContext, ticketImage.getImageView(), url, AppConfigHolder.getInstance().getDrawableRes("img_common_placeholder_point_n"), AppConfigHolder.getInstance().getDrawableRes("img_common_placeholder_point_n"));
        return this;
    }

    /**
     * titleText and subtitleText are only assigned in setContentView, so getContentView must run
     * before either text setter.
     */
    public CouponContentView setSubtitle(String subtitle) {
        subtitleText.setText(subtitle);
        return this;
    }

    public CouponContentView setTitle(String title) {
        titleText.setText(title);
        return this;
    }

    @Override
    public View getContentView() {
        // Lazy guard: later calls return the same view instead of inflating a new one.
        if (contentView == null) {
            setContentView();
        }
        return contentView;
    }

    public TicketImageView getTicketImageView() {
        return ticketImage;
    }

    @Override
    public MaskableFrameLayout getLeftImageView() {
        // ticketImage and leftImageFrame are assigned together in setLeftLayout, so checking
        // either one tells whether the frame was built.
        if (ticketImage == null) {
            setLeftLayout();
        }
        return leftImageFrame;
    }
}
