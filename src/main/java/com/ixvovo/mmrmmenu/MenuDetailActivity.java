/*
 * Screen that loads one menu item from the server and fills in its title, price, description and
 * image. onCreate reads the item id from the intent, shows a progress dialog and sends a request
 * for that single id. The callback shows the first item returned, reports failures in a dialog and
 * closes the progress dialog when the request is done. showItem is the only place the views are
 * written.
 */
package com.ixvovo.mmrmmenu;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.ixvovo.mmrmbase.BaseActivity;
import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmmenu.model.backend.MenuItemInformationBean;
import com.ixvovo.mmrmmenu.model.backend.MenuItemInformationBody;
import com.ixvovo.mmrmmenu.model.backend.MenuItemInformationResponse;
import com.ixvovo.mmrmmenu.network.MenuAPI;
import com.ixvovo.wmaapikit.network.ApiCallback;
import com.ixvovo.wmaapikit.network.ResponseCallback;

import java.util.Collections;

/**
 * One menu item (menu_detail_item_id), as MenuAPI.menuItemInformation gives it with its details:
 * the menu list's card (image, title, price) and the item's description.
 */
@Route(path = "/menu/MenuDetailActivity")
public class MenuDetailActivity extends BaseActivity {

    @Override
    protected int getContentView() {
        return R.layout.activity_menu_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the intent has no menu_detail_item_id extra, the id falls back to 0 and is still sent
        // as the one requested id.
        MenuItemInformationBody.Params params = new MenuItemInformationBody.Params(
                Collections.singletonList(getIntent().getIntExtra("menu_detail_item_id", 0)), true);
        showProgressDialog();
        MenuAPI.getInstance().menuItemInformation(new MenuItemInformationBody(params), new ApiCallback(mContext,
                new ResponseCallback<MenuItemInformationResponse>() {
                    @Override
                    public void onRequestSuccess(MenuItemInformationResponse response) {
                        // An empty list leaves the views as the layout defines them; if several
                        // items come back, only the first is shown.
                        if (!response.getData().isEmpty()) {
                            showItem(response.getData().get(0));
                        }
                    }

                    @Override
                    public void onRequestFailure(boolean isNetworkError, String errorCode, String errorMsg) {
                        Utility.showRequestFailureDialog(mContext, isNetworkError, errorMsg);
                    }

                    @Override
                    public void onRequestDone(String requestTag) {
                        // Closes the progress dialog that was opened before the request.
                        dismissProgressDialog();
                    }
                }));
    }

    private void showItem(MenuItemInformationBean item) {
        // The title is set on both the navigation bar and the item card.
        setNavTitleText(item.getTitle());
        ((TextView) findViewById(R.id.menu_item_title)).setText(item.getTitle());
        ((TextView) findViewById(R.id.menu_item_price)).setText(getString(R.string.menulist_price, item.getPrice()));
        ((TextView) findViewById(R.id.menu_item_description)).setText(item.getDescription());
        // The same placeholder shows while the image loads and when loading fails.
        Glide.with(mContext).load(item.getFeature_image().getUrl()).placeholder(R.drawable.menu_item_placeholder)
                .error(R.drawable.menu_item_placeholder).into((ImageView) findViewById(R.id.menu_item_image));
    }
}
