package com.ixvovo.mmrmcms.formitem;

import android.app.Dialog;
import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixvovo.mmrmbase.model.backend.cms.CMSSearchListItemBean;
import com.pelmelia.app.R;

import java.util.List;

/**
 * A dialog over the home that shows the first modal ad: its image and title, and a close button.
 * Tapping the image closes the dialog and reports the ad to the click listener.
 */
public class ModalAd {
    private final Context context;
    private HomeAd.AdClickListener adClickListener;

    private ModalAd(Context context) {
        this.context = context;
    }

    public static ModalAd newInstance(Context context) {
        return new ModalAd(context);
    }

    public ModalAd setAdClickListener(HomeAd.AdClickListener listener) {
        adClickListener = listener;
        return this;
    }

    /**
     * Shows nothing when the list is empty.
     */
    public void showModalAd(List<CMSSearchListItemBean> ads) {
        if (ads.isEmpty()) {
            return;
        }
        CMSSearchListItemBean ad = ads.get(0);
        Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_modal_ad);
        ImageView image = dialog.findViewById(R.id.modal_ad_image);
        Glide.with(context).load(ad.getFeature_image().getUrl()).placeholder(R.drawable.home_ad_placeholder)
                .error(R.drawable.home_ad_placeholder).into(image);
        ((TextView) dialog.findViewById(R.id.modal_ad_title)).setText(ad.getTitle());
        image.setOnClickListener(view -> {
            dialog.dismiss();
            if (adClickListener != null) {
                adClickListener.onAdClick(ad);
            }
        });
        dialog.findViewById(R.id.modal_ad_close).setOnClickListener(view -> dialog.dismiss());
        dialog.show();
    }
}
