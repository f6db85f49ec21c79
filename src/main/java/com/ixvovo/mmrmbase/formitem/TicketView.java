package com.ixvovo.mmrmbase.formitem;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvovo.mmrmbase.helper.ImageHelper;
import com.ixvovo.mmrmbase.widget.TicketImageView;
import com.ixvovo.mmrmnetwork.model.KeyValueBean;

import java.util.List;

import config.AppConfigHolder;

/**
 * A ticket (a coupon or a reward) as a form row: its picture on the left (TicketImageView, of the
 * size and mask set), and beside it the description: the brand's icon and label, the title and
 * key-value lines. The setters return the view so a ticket can be set up in one chain.
 */
public class TicketView extends ImageContentView {
    private FrameLayout leftLayout;
    private TicketImageView ticketImageView;
    private DescriptionView descriptionView;

    public TicketView(Context context) {
        super(context);
        setIndicatorVisibility(false);
    }

    @Override
    public View getLeftImageView() {
        if (leftLayout == null) {
            leftLayout = new FrameLayout(mContext);
            ticketImageView = new TicketImageView(mContext);
            ticketImageView.getImageView().setScaleType(ImageView.ScaleType.CENTER_CROP);
            leftLayout.addView(ticketImageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
        return leftLayout;
    }

    @Override
    public View getContentView() {
        if (descriptionView == null) {
            descriptionView = new DescriptionView(mContext);
        }
        return descriptionView.layout;
    }

    public TicketView setLeftLayoutSize(int width, int height) {
        leftLayout.setLayoutParams(new FrameLayout.LayoutParams(width, height));
        return this;
    }

    /** The drawable (resource id) behind the picture, in the ticket's shape. */
    public TicketView setLeftLayoutMask(int drawableResId) {
        leftLayout.setBackgroundResource(drawableResId);
        return this;
    }

    /** The drawable (resource id) behind the description. */
    public TicketView setContentViewMask(int drawableResId) {
        getContentViewContainer().setBackgroundResource(drawableResId);
        return this;
    }

    public TicketView setTitleText(String title) {
        descriptionView.titleText.setText(title);
        return this;
    }

    /** The description's key-value lines, in place of any set before. */
    public TicketView setKeyValueData(List<KeyValueBean> data) {
        descriptionView.keyValueView.addKeyValueDataList(data).build();
        return this;
    }

    public TicketView setIconImageUrl(String url) {
        ImageHelper.loadImage(mContext, descriptionView.iconImage, url);
        return this;
    }

    public TicketView setLabelText(String label) {
        descriptionView.labelText.setText(label);
        return this;
    }

    public DescriptionView getDescriptionView() {
        return descriptionView;
    }

    public TicketImageView getTicketImageView() {
        return ticketImageView;
    }

    @Override
    public TicketView setImageBitmap(Bitmap bitmap) {
        ticketImageView.setImageBitmap(bitmap);
        return this;
    }

    /** The picture, with the drawable (resource id) laid over it in the ticket's shape. */
    public TicketView setImageBitmap(Bitmap bitmap, int maskResId) {
        ticketImageView.setImageBitmap(bitmap);
        ticketImageView.setMaskImage(maskResId);
        return this;
    }

    @Override
    public TicketView setImageResource(int resId) {
        ticketImageView.setImageResource(resId);
        return this;
    }

    /** The description beside the picture: brand icon and label, title and key-value lines. */
    public static class DescriptionView {
        private final LinearLayout layout;
        private final LinearLayout iconLabelContainer;
        private final ImageView iconImage;
        private final TextView labelText;
        private final TextView titleText;
        private final KeyValueView keyValueView;

        DescriptionView(Context context) {
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, context.getResources().getDisplayMetrics());
            layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setPadding(padding, padding, padding, padding);
            iconLabelContainer = new LinearLayout(context);
            iconLabelContainer.setGravity(Gravity.CENTER_VERTICAL);
            iconImage = new ImageView(context);
            iconLabelContainer.addView(iconImage, new LinearLayout.LayoutParams(padding * 2, padding * 2));
            labelText = new TextView(context);
            labelText.setTextColor(AppConfigHolder.getInstance().getColor("common_list_second_text"));
            iconLabelContainer.addView(labelText);
            layout.addView(iconLabelContainer);
            titleText = new TextView(context);
            titleText.setTextColor(AppConfigHolder.getInstance().getColor("common_list_main_text"));
            layout.addView(titleText);
            keyValueView = new KeyValueView(context)
                    .setKeyValueTextColor(AppConfigHolder.getInstance().getColor("common_list_second_text"));
            layout.addView(keyValueView.getView());
        }

        public KeyValueView getKeyValueView() {
            return keyValueView;
        }

        public LinearLayout getIconLabelContainer() {
            return iconLabelContainer;
        }
    }
}
