package com.ixvovo.mmrmshop;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import stream.StreamHelper;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ixvovo.mmrmbase.BaseActivity;
import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmbase.helper.BaseFormKitHelper;
import com.ixvovo.mmrmbase.helper.MemberHelper;
import com.ixvovo.mmrmbase.model.local.FormSettingDataItem;
import com.ixvovo.mmrmshop.helper.CartHelper;
import com.ixvovo.mmrmshop.model.local.ShopEntryPrivilegeData;
import com.ixvovo.mmrmshopapi.model.cart.ShopCartBean;
import com.ixvovo.mmrmshopapi.model.cart.ShopCartMerchandisePackBean;
import com.ixvovo.mmrmshopapi.model.privilege.ApplicablePrivilegeBean;
import com.ixvovo.mmrmshopapi.model.privilege.CartEntryAppliedPrivilegeBean;
import com.ixvovo.mmrmshopapi.model.privilege.PrivilegeAppliedBean;
import com.ixvovo.mmrmshopapi.model.privilege.SearchCartApplicablePrivilegeBody;
import com.ixvovo.mmrmshopapi.model.privilege.SearchCartApplicablePrivilegeResponse;
import com.ixvovo.mmrmshopapi.model.privilege.UpdateCartEntryAppliedPrivilegeBody;
import com.ixvovo.mmrmshopapi.model.privilege.UpdateCartEntryAppliedPrivilegeResponse;
import com.ixvovo.wmaapikit.network.ApiCallback;
import com.ixvovo.wmaapikit.network.ResponseCallback;
import com.ixvovo.wmaformview.FormView;

import java.util.ArrayList;
import java.util.List;

import shop.api.ShopApi;
import config.AppConfigHolder;
import style.ViewStyler;
import form.FormAdapter;
import form.BaseFormItem;
import formitem.FormSpaceBuilder;

import app.checkout.view.PrivilegeCheckItem;

/**
 * Lets the member choose which privileges, and how many uses of each, apply to one cart entry. The
 * entry is identified by cartEntryId and the cart is read from CartHelper. On a successful update
 * the cart is replaced and the screen closes.
 */
@Route(path = "/shop/ShopEntryPrivilegeActivity")
public class ShopEntryPrivilegeActivity extends BaseActivity {
    /**
     * Stays 0 when no extras are passed, so no cart entry matches and the screen shows no tip and
     * no privileges.
     */
    private int cartEntryId;
    private ShopCartBean cartBean;
    /**
     * Holds ShopEntryPrivilegeData items. loadApplicablePrivileges appends to it, so it must be
     * cleared before any reload.
     */
    private List privilegeDataList = new ArrayList();
    private TextView tipView;
    private FormView formView;
    private TextView confirmButton;

    private ResponseCallback applicablePrivilegeCallback = new ResponseCallback() {
        @Override
        public void onRequestSuccess(Object responseModel) {
            onApplicablePrivilegesLoaded((SearchCartApplicablePrivilegeResponse) responseModel);
        }

        @Override
        public void onRequestFailure(boolean needRetry, String errorCode, String message) {
            // With errorCode "API_ERROR", neither the dialog nor the error view is shown here. A
            // null errorCode does not equal it, so it takes the dialog path.
            if (!TextUtils.equals(errorCode, "API_ERROR")) {
                Utility.showRequestFailureDialog(mContext, needRetry, message);
                setErrorStatus(true);
            }
        }

        @Override
        public void onRequestDone(String apiUrl) {
            dismissProgressDialog();
        }

        // Clears the error view, appends the matching privileges, then rebuilds the whole list.
        // showPrivilegeList reads privilegeDataList, so the load must come first.
        public void onApplicablePrivilegesLoaded(SearchCartApplicablePrivilegeResponse response) {
            setErrorStatus(false);
            loadApplicablePrivileges(response.getData());
            showPrivilegeList();
        }
    };

    private ResponseCallback updatePrivilegeCallback = new ResponseCallback() {
        @Override
        public void onRequestSuccess(Object responseModel) {
            onPrivilegeUpdated((UpdateCartEntryAppliedPrivilegeResponse) responseModel);
        }

        @Override
        public void onRequestFailure(boolean needRetry, String errorCode, String message) {
            Utility.showRequestFailureDialog(mContext, needRetry, message);
        }

        @Override
        public void onRequestDone(String apiUrl) {
            dismissProgressDialog();
        }

        public void onPrivilegeUpdated(UpdateCartEntryAppliedPrivilegeResponse response) {
            // The server's cart replaces the shared one before closing, so later reads of
            // CartHelper see the new applied privileges.
            CartHelper.getInstance().setShopCartBean(response.getData());
            finish();
        }
    };

    protected void bindViews() {
        tipView = findViewById(ViewIds.tipText);
        formView = findViewById(ViewIds.formView);
        confirmButton = findViewById(ViewIds.confirmButton);
    }

    private void loadIntentData() {
        if (getIntent().getExtras() != null) {
            cartEntryId = getIntent().getIntExtra("cart_entry_id", 0);
        }
        // Read before setupViews and requestApplicablePrivileges, which both dereference cartBean.
        cartBean = CartHelper.getInstance().getShopCartBean();
    }

    private void setupViews() {
        setNavTitleText(AppConfigHolder.getInstance().getStringResId("shopentryprivilege_title"));
        addNavLeftButtonImage(AppConfigHolder.getInstance().getDrawableResId("btn_nav_close_std_n"), v -> onNavCloseClicked(v));
        ViewStyler.apply(confirmButton);
        confirmButton.setText(AppConfigHolder.getInstance().getStringResId("shopentryprivilege_b_ok"));
        confirmButton.setOnClickListener(v -> onConfirmClicked(v));
        tipView.setTextColor(AppConfigHolder.getInstance().getColor("background_text_second"));
        setOnErrorViewClickListener(v -> onErrorRetryClicked(v));

        // Only the first entry with the matching id sets the tip. If none matches, the tip text is
        // left unchanged.
        StreamHelper.of(cartBean.getEntries())
                .filter(entry -> isSelectedEntry(entry))
                .findFirst()
                .ifPresent(entry -> showTipAmount(entry));
    }

    private void onNavCloseClicked(View view) {
        onBackPressed();
    }

    private void onConfirmClicked(View view) {
        confirmSelection();
    }

    private void onErrorRetryClicked(View view) {
        // Needed because the load appends. Without it, every retry would duplicate the rows.
        privilegeDataList.clear();
        requestApplicablePrivileges();
    }

    private boolean isSelectedEntry(ShopCartMerchandisePackBean entry) {
        return entry.getId() == cartEntryId;
    }

    private void showTipAmount(ShopCartMerchandisePackBean entry) {
        tipView.setText(getString(AppConfigHolder.getInstance().getStringResId("shopentryprivilege_tip"), String.valueOf(entry.getAmount())));
    }

    private boolean isEntryForAmount(ShopCartMerchandisePackBean entry) {
        return entry.getId() == cartEntryId;
    }

    /**
     * Only checked privileges with at least one use are submitted. A row whose count was raised
     * but which stays unchecked is dropped.
     */
    private static boolean isSelectedWithUses(ShopEntryPrivilegeData privilegeData) {
        return privilegeData.getUseCount() > 0 && privilegeData.isSelected();
    }

    private static CartEntryAppliedPrivilegeBean toAppliedBean(ShopEntryPrivilegeData privilegeData) {
        CartEntryAppliedPrivilegeBean bean = new CartEntryAppliedPrivilegeBean();
        bean.setMy_privilege_id(privilegeData.getMyPrivilegeId());
        // The bean's amount field carries the number of uses, not a money value.
        bean.setAmount(privilegeData.getUseCount());
        return bean;
    }

    private boolean isEntryForPrivileges(ShopCartMerchandisePackBean entry) {
        return entry.getId() == cartEntryId;
    }

    private boolean containsEntryId(ApplicablePrivilegeBean applicablePrivilegeBean) {
        // The search returns privileges for the whole cart. Only those listing this entry's id are
        // kept.
        return applicablePrivilegeBean.getEntry_ids().contains(cartEntryId);
    }

    private static boolean matchesPrivilegeId(int privilegeId, PrivilegeAppliedBean applied) {
        return applied.getMy_privilege_id() == privilegeId;
    }

    private static void applyAppliedAmount(ShopEntryPrivilegeData privilegeData, PrivilegeAppliedBean applied) {
        // A privilege already applied to the entry starts checked, with its applied count as the
        // current use count.
        privilegeData.setSelected(true);
        privilegeData.setUseCount(applied.getAmount());
    }

    /**
     * When entry is null, or no applied record has this my-privilege id, the constructor's
     * defaults are kept. Only the first matching applied record is used.
     */
    private ShopEntryPrivilegeData buildPrivilegeData(ShopCartMerchandisePackBean entry, ApplicablePrivilegeBean applicablePrivilegeBean) {
        int myPrivilegeId = applicablePrivilegeBean.getMy_privilege().getId();
        ShopEntryPrivilegeData privilegeData = new ShopEntryPrivilegeData(mContext, applicablePrivilegeBean);

        if (entry != null) {
            StreamHelper.of(entry.getPrivilege_applied())
                    .filter(applied -> matchesPrivilegeId(myPrivilegeId, applied))
                    .findFirst()
                    .ifPresent(applied -> applyAppliedAmount(privilegeData, applied));
        }

        return privilegeData;
    }

    private void addPrivilegeItem(FormAdapter adapter, ShopEntryPrivilegeData privilegeData) {
        // setPosition receives the my-privilege id, not a list index. The start icon (decrease) is
        // disabled when the count is exactly 1.
        PrivilegeCheckItem item = new PrivilegeCheckItem(mContext)
                .setPosition(privilegeData.getMyPrivilegeId())
                .setTitleText(privilegeData.getTitle())
                .setSubtitleText(privilegeData.getDuration())
                .setNoteText(privilegeData.getPrivilegeAmountText())
                .setPriceText(String.valueOf(privilegeData.getUseCount()))
                .setChecked(privilegeData.isSelected())
                .setStartIconEnabled(privilegeData.getUseCount() != 1)
                .setCheckEnabled(privilegeData.isPrivilegeEnabled());

        // The increase icon is disabled when only one use exists or all uses are taken. For
        // example, amount 3 with count 3 disables it.
        if (privilegeData.getPrivilegeAmount() == 1 || privilegeData.getPrivilegeAmount() == privilegeData.getUseCount()) {
            item.setEndIconEnabled(false);
        }

        item.setListener(new PrivilegeActionListener(this, privilegeData, item));
        adapter.addItem(item);
        // Every privilege row is followed by a spacer row.
        adapter.addItem(new FormSpaceBuilder(mContext)
                .setHeight(getResources().getDimensionPixelOffset(DimenIds.formSpaceHeight)));
    }

    private void requestApplicablePrivileges() {
        showProgressDialog();
        // Requests by cart id only. The narrowing to this entry happens in
        // loadApplicablePrivileges.
        SearchCartApplicablePrivilegeBody.Params params = new SearchCartApplicablePrivilegeBody.Params(cartBean.getCart_id());
        SearchCartApplicablePrivilegeBody body = new SearchCartApplicablePrivilegeBody(
                params,
                MemberHelper.getMemberAccessToken(mContext));

        ShopApi.getInstance().searchCartApplicablePrivilege(body, new ApiCallback(mContext, applicablePrivilegeCallback));
    }

    private void submitAppliedPrivileges() {
        showProgressDialog();
        List appliedList = StreamHelper.of(privilegeDataList)
                .filter(data -> isSelectedWithUses((ShopEntryPrivilegeData) data))
                .map(data -> toAppliedBean((ShopEntryPrivilegeData) data))
                .toList();

        // If nothing qualifies, an empty list is still sent for this entry.
        UpdateCartEntryAppliedPrivilegeBody.Params params = new UpdateCartEntryAppliedPrivilegeBody.Params(cartBean.getCart_id(), cartEntryId, appliedList);
        UpdateCartEntryAppliedPrivilegeBody body = new UpdateCartEntryAppliedPrivilegeBody(
                params,
                MemberHelper.getMemberAccessToken(mContext));

        ShopApi.getInstance().updateCartEntryAppliedPrivilege(body, new ApiCallback(mContext, updatePrivilegeCallback));
    }

    private void loadApplicablePrivileges(List applicablePrivilegeList) {
        // Null when the entry is not in the cart. The privileges are then built without any
        // applied state.
        ShopCartMerchandisePackBean selectedEntry = StreamHelper.of(cartBean.getEntries())
                .filter(entry -> isEntryForPrivileges(entry))
                .findFirst()
                .orElse(null);

        privilegeDataList.addAll(
                StreamHelper.of(applicablePrivilegeList)
                        .filter(data -> containsEntryId((ApplicablePrivilegeBean) data))
                        .map(data -> buildPrivilegeData(selectedEntry, (ApplicablePrivilegeBean) data))
                        .toList());
    }

    private void showPrivilegeList() {
        // The helper is used only for getHeaderOrFooter below, so its overrides do nothing.
        BaseFormKitHelper helper = new BaseFormKitHelper(mContext, new ArrayList<FormSettingDataItem>()) {

            @Override
            public void checkItemEditType(BaseFormItem baseFormItem, FormSettingDataItem formSettingDataItem) {
            }

            @Override
            public void itemClick(BaseFormItem baseFormItem, FormSettingDataItem formSettingDataItem, boolean b) {
            }

            @Override
            public Object getData() {
                return null;
            }

            @Override
            public void setData(Object o) {
            }
        };

        FormAdapter formAdapter = new FormAdapter();
        String title = getString(AppConfigHolder.getInstance().getStringResId("shopentryprivilege_h_privilege"));
        formAdapter.addItem(helper.getHeaderOrFooter(title));

        StreamHelper.of(privilegeDataList)
                .forEach(item -> addPrivilegeItem(formAdapter, (ShopEntryPrivilegeData) item));

        // A new adapter replaces the previous one on every load.
        formView.setAdapter(formAdapter);
    }

    protected void confirmSelection() {
        // The fallback bean avoids a null when the entry is missing from the cart.
        ShopCartMerchandisePackBean selectedEntry = StreamHelper.of(cartBean.getEntries())
                .filter(entry -> isEntryForAmount(entry))
                .findFirst()
                .orElse(new ShopCartMerchandisePackBean());

        // This sums the use counts of checked rows. For example, rows at 2 and 1 give 3; if the
        // entry's amount is 2, the cap dialog shows and nothing is sent. A total equal to the
        // amount is allowed.
        int useAmount = StreamHelper.of(privilegeDataList)
                .filter(data -> ((ShopEntryPrivilegeData) data).isSelected())
                .mapToInt(data -> ((ShopEntryPrivilegeData) data).getUseCount())
                .sum();

        if (useAmount > selectedEntry.getAmount()) {
            Utility.showCommonDialog(mContext, getString(AppConfigHolder.getInstance().getStringResId("shopentryprivilege_a_cap_msg")), null);
        } else {
            submitAppliedPrivileges();
        }
    }

    @Override
    protected int getContentView() {
        return ShopResourceIds.shopEntryPrivilegeLayout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Intent data and views must be ready before setupViews and the request, since both use
        // cartBean, cartEntryId and the bound views.
        loadIntentData();
        bindViews();
        setupViews();
        requestApplicablePrivileges();
    }
}
