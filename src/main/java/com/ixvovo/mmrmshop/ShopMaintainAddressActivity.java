package com.ixvovo.mmrmshop;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import stream.StreamHelper;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.ixvovo.mmrmbase.BaseActivity;
import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmbase.helper.MemberHelper;
import com.ixvovo.mmrmmemberdataapi.model.backend.DeleteCustomAddressBody;
import com.ixvovo.mmrmmemberdataapi.model.backend.GetMyCustomAddressBody;
import com.ixvovo.mmrmmemberdataapi.model.backend.GetMyCustomAddressResponse;
import com.ixvovo.mmrmmemberdataapi.model.backend.MyCustomAddressBean;
import com.ixvovo.mmrmnetwork.model.base.EmptyResultResponse;
import com.ixvovo.mmrmshop.model.local.ShopMaintainAddressListData;
import com.ixvovo.wmaapikit.network.ApiCallback;
import com.ixvovo.wmaapikit.network.ResponseCallback;

import java.util.ArrayList;
import java.util.List;

import member.api.MemberApi;
import config.AppConfigHolder;
import theme.AppConfigManager;
import style.ViewStyler;
import app.shop.adapters.MaintainAddressAdapter;

/**
 * Lists the member's custom delivery addresses for editing and deleting. The list is fetched again
 * on every resume, so changes made on the form screen appear on return.
 */
@Route(path = "/shop/ShopMaintainAddressActivity")
public class ShopMaintainAddressActivity extends BaseActivity {
    private RecyclerView addressList;
    private TextView addAddressButton;
    private MaintainAddressAdapter addressAdapter;
    /**
     * Holds MyCustomAddressBean items from the last non-empty fetch. It is used for the add limit
     * and to find the bean behind a clicked row.
     */
    private List addresses = new ArrayList();

    private ResponseCallback fetchAddressesCallback = new ResponseCallback() {
        @Override
        public void onRequestSuccess(Object responseModel) {
            onAddressesLoaded((GetMyCustomAddressResponse) responseModel);
        }

        @Override
        public void onRequestFailure(boolean needRetry, String errorCode, String message) {
            Utility.showRequestFailureDialog(mContext, needRetry, message);
            setErrorStatus(true);
        }

        @Override
        public void onRequestDone(String apiUrl) {
            dismissProgressDialog();
        }

        public void onAddressesLoaded(GetMyCustomAddressResponse response) {
            setErrorStatus(false);
            // An empty response shows the empty view instead of rows.
            if (response.getData().isEmpty()) {
                setEmptyStatus(true);
            } else {
                setEmptyStatus(false);
                addresses = response.getData();
                // Appending is correct only because loadAddresses clears the adapter before each
                // request.
                addressAdapter.addAll(StreamHelper.of(addresses)
                        .map(item -> new ShopMaintainAddressListData((MyCustomAddressBean) item))
                        .toList());
            }
        }
    };

    private ResponseCallback deleteAddressCallback = new ResponseCallback() {
        @Override
        public void onRequestSuccess(Object responseModel) {
            onDeleteSuccess((EmptyResultResponse) responseModel);
        }

        @Override
        public void onRequestFailure(boolean needRetry, String errorCode, String message) {
            Utility.showRequestFailureDialog(mContext, needRetry, message);
        }

        @Override
        public void onRequestDone(String apiUrl) {
            dismissProgressDialog();
        }

        public void onDeleteSuccess(EmptyResultResponse response) {
            // Refetches the whole list instead of removing the row locally, so rows and addresses
            // stay in step with the server.
            loadAddresses();
        }
    };

    protected void bindViews() {
        addressList = findViewById(ViewIds.addressRecyclerView);
        addAddressButton = findViewById(ViewIds.addAddressButton);
    }

    /**
     * Adding is allowed only while fewer than this many addresses are held. At 5, the limit dialog
     * shows instead.
     */
    protected int getMaxAddressCount() {
        return 5;
    }

    private void setupViews() {
        setNavTitleText(getString(AppConfigHolder.getInstance().getStringResId("shopdeliveryaddrmaintain_title")));
        addNavLeftButtonImage(
                AppConfigHolder.getInstance().getDrawableResId("btn_nav_close_std_n"),
                view -> onCloseClicked(view));
        setEmptyViewContent(AppConfigHolder.getInstance().getDrawableResId("img_store_empty_n_n"), getString(AppConfigHolder.getInstance().getStringResId("shopdeliveryaddrmaintain_empty")));
        setOnErrorViewClickListener(v -> onRetryClicked(v));
        ViewStyler.applyStyle(addAddressButton);
        addAddressButton.setText(AppConfigHolder.getInstance().getStringResId("shopdeliveryaddrmaintain_b_add"));
        addAddressButton.setOnClickListener(v -> onAddButtonClicked(v));

        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        // The divider takes its orientation from the layout manager so the two stay aligned.
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(mContext, layoutManager.getOrientation());
        dividerItemDecoration.setDrawable(AppConfigManager.getInstance().getDividerDrawable());

        addressAdapter = new MaintainAddressAdapter(mContext);
        addressAdapter.setUpdateListener(data -> onAddressEditClicked(data));
        addressAdapter.setDeleteListener(data -> onAddressDeleteClicked(data));
        addressList.setAdapter(addressAdapter);
        addressList.addItemDecoration(dividerItemDecoration);
        addressList.setLayoutManager(layoutManager);
    }

    private void onCloseClicked(View view) {
        finish();
    }

    private void onRetryClicked(View view) {
        loadAddresses();
    }

    private void onAddButtonClicked(View view) {
        openAddAddressIfAllowed();
    }

    private static boolean isSameAddressId(ShopMaintainAddressListData data, MyCustomAddressBean bean) {
        return bean.getMy_custom_address_id() == data.getMyCustomAddressId();
    }

    private void openEditAddress(MyCustomAddressBean bean) {
        // Editing passes the whole address to the form as Gson JSON. Adding opens the same form
        // with no extra.
        ARouter.getInstance().build(getString(ShopStringIds.customAddressFormPath))
                .withString("shop_custom_address", new Gson().toJson(bean))
                .navigation();
    }

    private void onAddressEditClicked(ShopMaintainAddressListData data) {
        StreamHelper.of(addresses)
                .filter(address -> isSameAddressId(data, (MyCustomAddressBean) address))
                .findFirst()
                .ifPresent(bean -> openEditAddress((MyCustomAddressBean) bean));
    }

    private static boolean isAddressMatch(ShopMaintainAddressListData data, MyCustomAddressBean bean) {
        return bean.getMy_custom_address_id() == data.getMyCustomAddressId();
    }

    private void onDeleteConfirmed(MyCustomAddressBean bean, View view) {
        deleteAddressById(bean.getMy_custom_address_id());
    }

    private void confirmDeleteAddress(MyCustomAddressBean bean) {
        // City, district and address are joined with no separator into the message. The delete
        // runs only from the confirm button.
        Utility.showTwoButtonCommonDialog(
                mContext,
                getString(
                        AppConfigHolder.getInstance().getStringResId("shopdeliveryaddrmaintain_a_del_msg"),
                        String.format("%s%s%s", bean.getCity(), bean.getDistrict(), bean.getAddress())),
                getString(AppConfigHolder.getInstance().getStringResId("g_ok")),
                v -> onDeleteConfirmed(bean, v));
    }

    private void onAddressDeleteClicked(ShopMaintainAddressListData data) {
        StreamHelper.of(addresses)
                .filter(address -> isAddressMatch(data, (MyCustomAddressBean) address))
                .findFirst()
                .ifPresent(bean -> confirmDeleteAddress((MyCustomAddressBean) bean));
    }

    private void deleteAddressById(int addressId) {
        showProgressDialog();
        DeleteCustomAddressBody.Params mParams = new DeleteCustomAddressBody.Params(addressId);
        // This body takes the token first and the params second.
        DeleteCustomAddressBody mBody = new DeleteCustomAddressBody(
                MemberHelper.getMemberAccessToken(mContext),
                mParams);
        MemberApi.getInstance().deleteCustomAddress(mBody, new ApiCallback(mContext, deleteAddressCallback));
    }

    private void loadAddresses() {
        // Clearing first keeps retries and repeated resumes from stacking duplicate rows. It also
        // leaves the list empty while the request runs.
        addressAdapter.clear();
        showProgressDialog();
        GetMyCustomAddressBody getMyCustomAddressBody = new GetMyCustomAddressBody(MemberHelper.getMemberAccessToken(mContext));
        MemberApi.getInstance().getMyCustomAddress(getMyCustomAddressBody, new ApiCallback(mContext, fetchAddressesCallback));
    }

    protected void openAddAddressIfAllowed() {
        if (addresses.size() < getMaxAddressCount()) {
            ARouter.getInstance().build(getString(ShopStringIds.customAddressFormPath)).navigation();
        } else {
            Utility.showCommonDialog(mContext, getString(AppConfigHolder.getInstance().getStringResId("shopdeliveryaddr_a_limit_msg")), null);
        }
    }

    @Override
    protected int getContentView() {
        return ShopResourceIds.shopMaintainAddressLayout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No load happens here. onResume runs after onCreate, so it covers the first display as
        // well as returns.
        bindViews();
        setupViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadAddresses();
    }
}
