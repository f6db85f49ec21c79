package com.pelmelia.app.home;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.ixvovo.mmrmbase.model.backend.cms.CMSSearchListItemBody;
import com.ixvovo.mmrmbase.model.backend.cms.CMSSearchListItemResponse;
import com.ixvovo.mmrmcms.network.CMSAPI;
import com.ixvovo.wmaapikit.network.ApiCallback;
import com.ixvovo.wmaapikit.network.ResponseCallback;

import java.util.HashMap;
import java.util.Map;

import res.StringRes;

/**
 * The launcher: a plain window while the home's ads and modal ads are asked for, then the home with
 * them (home_cms_list, home_modal_ad) and with the scheme link the app was opened with
 * (home_scheme_url). A failed request hands the home nothing for that type; the home then asks for
 * its ads itself.
 */
public class SplashActivity extends AppCompatActivity {
    private static final String[] TYPES = {"home_ad", "modal_ad"};
    private final Map<String, String> results = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        for (String type : TYPES) {
            CMSSearchListItemBody.Params params = new CMSSearchListItemBody.Params();
            params.setType(type);
            CMSAPI.getInstance().searchCMSListItem(new CMSSearchListItemBody(params), new ApiCallback<>(this, new ResponseCallback<CMSSearchListItemResponse>() {
                public void onRequestSuccess(CMSSearchListItemResponse response) {
                    results.put(type, new Gson().toJson(response.getData()));
                }

                public void onRequestFailure(boolean isNetworkError, String errorCode, String errorMsg) {
                    results.put(type, "");
                }

                public void onRequestDone(String requestTag) {
                    results.putIfAbsent(type, "");
                    openHomeWhenDone();
                }
            }));
        }
    }

    private void openHomeWhenDone() {
        if (results.size() < TYPES.length || isFinishing()) {
            return;
        }
        ARouter.getInstance().build(getString(StringRes.route_main))
                .withString("home_cms_list", results.get("home_ad"))
                .withString("home_modal_ad", results.get("modal_ad"))
                .withString("home_scheme_url", getIntent().getDataString())
                .navigation(this, new NavCallback() {
                    public void onArrival(Postcard postcard) {
                        finish();
                    }
                });
    }
}
