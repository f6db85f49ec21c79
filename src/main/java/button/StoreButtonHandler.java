package button;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.ixvovo.mmrmbase.helper.LinkBlockHelper;
import com.ixvovo.mmrmbase.helper.WebActivitySettingHelper;
import com.ixvovo.mmrmbase.model.local.ButtonBean;
import com.ixvovo.mmrmnetwork.model.brand.BrandInformationBean;
import com.ixvovo.mmrmnetwork.model.store.StoreInformationBean;
import com.pelmelia.app.helper.ExternalMetaHelper;
import com.pelmelia.app.interceptor.ButtonIdInterceptor;

/**
 * Runs a store detail's bottom button: 1 dials the store, 2 opens the way to it in a maps app,
 * 100 opens the store's online shop (its ec_url); any other button follows its link block, with
 * the loading callback around it. The brand is the store's (an empty one when unknown).
 */
public class StoreButtonHandler {

    public static void handleClick(Context context, ButtonBean button, StoreInformationBean store,
                                   BrandInformationBean brand, LoadingCallback callback) {
        switch (button.getButton_id()) {
            case 1:
                context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + store.getTel())));
                break;
            case 2:
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + store.getLatitude() + ","
                        + store.getLongitude() + "?q=" + Uri.encode(store.getLatitude() + "," + store.getLongitude()
                        + "(" + store.getTitle() + ")"))));
                break;
            case ButtonIdInterceptor.STORE_DETAIL_BOTTOM_BUTTONS_ONLINE_SHOPPING:
                String url = ExternalMetaHelper.getValue(store.getExternal_meta(), ExternalMetaHelper.STORE_EC_URL_KEY);
                if (!TextUtils.isEmpty(url)) {
                    new WebActivitySettingHelper(context, url).build();
                }
                break;
            default:
                LinkBlockHelper.linkBlock(context, button.getLink_block(), new LinkBlockHelper.LinkBlockLoadListener() {
                    @Override
                    public void onStartLoad() {
                        callback.onStartLoad();
                    }

                    @Override
                    public void onFinishLoad() {
                        callback.onFinishLoad();
                    }
                });
        }
    }

    /** Told when a button's action starts and ends loading. */
    public interface LoadingCallback {
        void onStartLoad();

        void onFinishLoad();
    }
}
