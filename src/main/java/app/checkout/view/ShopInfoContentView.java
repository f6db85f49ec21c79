/*
 * Shows a shop's title, location, opening time and an extra line as the content area of an image
 * content view, while the image setters and getLeftImageView return null. The constructor resizes
 * the content container. getContentView inflates the text layout, stores its four text views and
 * styles them from the app config. The chained setters then write into those stored views, so
 * getContentView must run before any setter.
 */
package app.checkout.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixvovo.mmrmbase.formitem.ImageContentView;
import com.ixvovo.mmrmshop.DimenIds;
import com.ixvovo.mmrmshop.ShopResourceIds;
import com.ixvovo.mmrmshop.ViewIds;

import config.AppConfigHolder;
import theme.AppConfigManager;

public class ShopInfoContentView extends ImageContentView {
    private TextView locationView;
    private TextView extraView;
    private TextView titleView;
    private TextView timeView;

    public ShopInfoContentView(Context context) {
        super(context);
        getRootLayout().setBackground(AppConfigManager.getInstance().getFormBackground());
        // Takes the left image container's constraint params and clears their top and bottom
        // constraints; -1 is ConstraintLayout's unset value. It then sets a fixed height from the
        // shop_info_content_height dimension and gives the same params object to the content
        // container.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) getLeftImageContainer().getLayoutParams();
        layoutParams.topToTop = -1;
        layoutParams.bottomToBottom = -1;
        layoutParams.height = mContext.getResources().getDimensionPixelSize(DimenIds.shop_info_content_height);
        getContentViewContainer().setLayoutParams(layoutParams);
    }

    @Override
    public ShopInfoContentView setImageBitmap(Bitmap bitmap) {
        return null;
    }

    @Override
    public ShopInfoContentView setImageResource(int resId) {
        return null;
    }


    @Override
    public View getLeftImageView() {
        return null;
    }

    @Override
    public LinearLayout getContentView() {
        // Every call inflates a fresh layout through setContentView and rebinds the four text
        // fields to it, so the setters affect only the view returned last.
        return setContentView();
    }

    private LinearLayout setContentView() {
        // Passing the container with attachToRoot false gives the inflated layout its parent's
        // layout params without adding it to the container.
        LinearLayout contentView = (LinearLayout) LayoutInflater.from(mContext).inflate(ShopResourceIds.item_shop_info_content, getContentViewContainer(), false);
        titleView = contentView.findViewById(ViewIds.shop_title_text);
        locationView = contentView.findViewById(ViewIds.shop_location_text);
        timeView = contentView.findViewById(ViewIds.shop_time_text);
        extraView = contentView.findViewById(ViewIds.shop_extra_text);
        //set style
        titleView.setTextColor(AppConfigHolder.getInstance().getColor("common_list_main_text"));
        extraView.setTextColor(AppConfigHolder.getInstance().getColor("common_list_second_text"));
        locationView.setTextColor(AppConfigHolder.getInstance().getColor("common_list_second_text"));
        timeView.setTextColor(AppConfigHolder.getInstance().getColor("common_list_second_text"));
        // Location and time get an icon on the left side only; the zeros in the other slots mean
        // no drawable.
        locationView.setCompoundDrawablesWithIntrinsicBounds(AppConfigHolder.getInstance().getDrawableResId("img_shop_list_location_n"), 0, 0, 0);
        timeView.setCompoundDrawablesWithIntrinsicBounds(AppConfigHolder.getInstance().getDrawableResId("img_shop_list_time_n"), 0, 0, 0);
        return contentView;
    }

    public ShopInfoContentView setLocationText(String locationText) {
        locationView.setText(locationText);
        return this;
    }

    public ShopInfoContentView setExtraText(String extraText) {
        extraView.setText(extraText);
        return this;
    }

    public ShopInfoContentView setTimeText(String timeText) {
        timeView.setText(timeText);
        return this;
    }

    public ShopInfoContentView setTitleText(String titleText) {
        titleView.setText(titleText);
        return this;
    }
}
