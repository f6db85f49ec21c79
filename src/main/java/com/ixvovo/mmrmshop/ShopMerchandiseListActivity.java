/*
 * Shows one shop's merchandise grouped by menu category, with a promotional banner header and a
 * cart summary bar. Opening runs stage 11, which sends the menu and promotion requests. The menu
 * response builds a category tree and a two-level picker, selects the first top-level group and
 * starts stage 12. Stage 12 gathers the merchandise ids of the selected category and all its
 * descendants and fetches their details. Each request records itself in pendingRequests and each
 * done callback removes the tag it is given, so rows reach the adapter and the progress dialog
 * closes only when the list empties; picking a category reruns stage 12.
 */
package com.ixvovo.mmrmshop;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.ixvovo.mmrmbase.BaseActivity;
import com.ixvovo.mmrmbase.common.Tree;
import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmbase.widget.BasicListToolbar;
import com.ixvovo.mmrmshop.helper.CartHelper;
import com.ixvovo.mmrmshop.helper.MerchandiseCategoryTree;
import com.ixvovo.mmrmshop.helper.ShopLocalConfigHelper;
import com.ixvovo.mmrmshop.model.local.MerchandiseListData;
import com.ixvovo.mmrmshop.model.local.ShopPromotionalActivityBannerData;
import com.ixvovo.mmrmshop.widget.ShopMerchandiseCategoryListToolbar;
import com.ixvovo.mmrmshopapi.model.cart.ShopCartBean;
import com.ixvovo.mmrmshopapi.model.promotion.PromotionalActivityInformationBean;
import com.ixvovo.mmrmshopapi.model.promotion.SearchPromotionalActivitiesBody;
import com.ixvovo.mmrmshopapi.model.promotion.SearchPromotionalActivitiesResponse;
import com.ixvovo.mmrmshopapi.model.shop.GetShopMenuBody;
import com.ixvovo.mmrmshopapi.model.shop.GetShopMenuResponse;
import com.ixvovo.mmrmshopapi.model.shop.GetShopMerchandiseInformationBody;
import com.ixvovo.mmrmshopapi.model.shop.GetShopMerchandiseInformationResponse;
import com.ixvovo.mmrmshopapi.model.shop.ShopMenuMerchandiseCategoryBean;
import com.ixvovo.mmrmshopapi.model.shop.ShopMerchandiseBean;
import com.ixvovo.wmaapikit.network.ApiCallback;
import com.ixvovo.wmaapikit.network.ResponseCallback;

import app.shop.adapters.MerchandiseListAdapter;
import app.shop.adapters.PromotionalBannerAdapter;
import config.AppConfigHolder;
import com.annimon.stream.Stream;
import pickerlistener.PickerSelectListener;
import picker.PickerView;
import shop.api.ShopApi;
import theme.AppConfigManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Opened through ARouter by this path; the nav bar, empty and error views, progress dialog and
 * mContext used throughout are inherited from BaseActivity.
 */
@Route(path = "/shop/ShopMerchandiseListActivity")
public class ShopMerchandiseListActivity extends BaseActivity {

    private ShopMerchandiseCategoryListToolbar toolbar;
    private RecyclerView recyclerView;
    private TextView priceText;
    private TextView cartCountText;
    private RelativeLayout bottomBar;

    private PickerView categoryPicker;
    private MerchandiseListAdapter adapter;

    /**
     * Brand, store and menu type are copied once from the cart's shared setting in initParams and
     * sent with the menu and merchandise requests.
     */
    private int brandId;
    private int storeId;
    private String type;
    /**
     * Category whose merchandise is listed: set to the first top-level group when the menu arrives
     * and replaced by each picker choice.
     */
    private int categoryId;
    /**
     * Rebuilt on each menu response; stage 12 reads it, and stage 12 is only started from
     * setupCategoryMenu, from the picker it creates, or by a retry after either, so the tree
     * exists by then.
     */
    private MerchandiseCategoryTree categoryTree;
    /**
     * Header and merchandise rows built from the latest merchandise response; copied into the
     * adapter only when stage 12 finishes without error or empty status.
     */
    private List<MerchandiseListData> displayList = new ArrayList<>();
    /**
     * Snapshot taken in onResume so the summary reflects changes made on the cart or detail
     * screens.
     */
    private ShopCartBean cartBean;
    /**
     * Accumulates one id list per category visited by collectMerchandiseIds; cleared after a
     * merchandise response is handled so the next selection starts from nothing.
     */
    private List<List<Integer>> merchandiseIdLists = new ArrayList<>();

    // 11: load menu and promotions, 12: load merchandise of the selected category, 14: done
    private int loadStage;
    // class names of the callbacks whose requests are still running
    private List<String> pendingRequests = new ArrayList<>();

    private void initParams() {
        brandId = CartHelper.getInstance().getShopCartBean().getSetting().getBrand_id();
        storeId = CartHelper.getInstance().getShopCartBean().getSetting().getStore_id();
        type = CartHelper.getInstance().getShopCartBean().getSetting().getType();
        // The extra asks to jump straight to the cart; onCreate still goes on to build and load
        // this screen after the navigation call.
        if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().containsKey("shop_route_to")) {
            String route = getIntent().getExtras().getString("shop_route_to");
            // Only "route_to_shop_cart" acts; any other value is ignored.
            switch (route){
                case "route_to_shop_cart":
                    ARouter.getInstance().build(getString(ShopStringIds.cartRoute)).navigation(mContext);
                    break;
                default: break;
            }
        }
    }

    private void initViews() {
        setNavTitleText(AppConfigHolder.getInstance().getStringId("shopmerchandiselist_title"));
        addNavRightButton(AppConfigHolder.getInstance().getDrawableId("btn_shop_nav_info_n"), view -> onNoticeClick(view));
        addNavRightButton(AppConfigHolder.getInstance().getDrawableId("btn_nav_search_std_n"), view -> onSearchClick(view));
        setOnEmptyViewClickListener(view -> onEmptyViewClick(view));
        setOnErrorViewClickListener(view -> onErrorViewClick(view));

        bottomBar.setBackgroundColor(AppConfigHolder.getInstance().getColor("common_btn_background_purchase_info_background"));
        priceText.setTextColor(AppConfigHolder.getInstance().getColor("common_btn_background_purchase_info_text"));
        cartCountText.setTextColor(AppConfigHolder.getInstance().getColor("common_btn_background_purchase_info_text"));
        cartCountText.setCompoundDrawablesWithIntrinsicBounds(0, 0, AppConfigHolder.getInstance().getDrawableId("btn_listcore_indicatorright_white_n"), 0);
        cartCountText.setOnClickListener(view -> onCartClick(view));

        toolbar.setSwitchButtonGroupType(202);
        toolbar.setClickListener(new BasicListToolbar.BasicListToolbarButtonClickListener() {
            @Override
            public void onFilterButtonClick() {
                // The picker stays null until a menu with at least one category arrives, so the
                // filter button does nothing before then.
                if (categoryPicker != null) categoryPicker.show();
            }

            @Override
            public void onSwitchButtonClick(int buttonType) {
                // The switch button type is handed to the adapter unchanged, using the same codes
                // as the defaults set below.
                adapter.setContentViewType(buttonType);
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(mContext, layoutManager.getOrientation());
        dividerItemDecoration.setDrawable(AppConfigManager.getInstance().getDividerDrawable());

        adapter = new MerchandiseListAdapter(mContext);
        adapter.setMerchandiseClickListener(this::onItemClick);
        adapter.setBannerListener(new PromotionalBannerAdapter.BannerListener() {
            @Override
            public void onBannerClick(ShopPromotionalActivityBannerData bannerData) {
                // Banners of type "merchandise" open the merchandise promotion page and every
                // other type opens the general promotion page; both pass the activity and brand
                // ids and hide the brand label and buy-now button.
                if (TextUtils.equals(bannerData.getPromotionalActivityType(), "merchandise")) {
                    ARouter.getInstance().build(getString(ShopStringIds.merchandisePromotionRoute))
                            .withInt("shop_promotional_activity_id", bannerData.getPromotionalActivityId())
                            .withInt("shop_promotional_activity_brand_id", bannerData.getBrandId())
                            .withBoolean("shop_promotional_activity_brand_label_visible", false)
                            .withBoolean("shop_promotional_activity_buy_now_visible", false)
                            .navigation(mContext);
                } else {
                    ARouter.getInstance().build(getString(ShopStringIds.promotionRoute))
                            .withInt("shop_promotional_activity_id", bannerData.getPromotionalActivityId())
                            .withInt("shop_promotional_activity_brand_id", bannerData.getBrandId())
                            .withBoolean("shop_promotional_activity_brand_label_visible", false)
                            .withBoolean("shop_promotional_activity_buy_now_visible", false)
                            .navigation(mContext);
                }
            }

            @Override
            public void onFooterClick() {
                // Uses the cart setting's brand id rather than a banner's, since the footer
                // belongs to no single banner.
                ARouter.getInstance().build(getString(ShopStringIds.brandRoute))
                        .withInt("shop_promotional_activity_brand_id", CartHelper.getInstance().getShopCartBean().getSetting().getBrand_id())
                        .withBoolean("shop_promotional_activity_brand_label_visible", false)
                        .withBoolean("shop_promotional_activity_buy_now_visible", false)
                        .navigation(mContext);
            }
        });

        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(dividerItemDecoration);
        recyclerView.setLayoutManager(layoutManager);
        // The locally configured default view mode preselects both the switch button and the
        // adapter layout: "card" maps to 103 and "list" to 104, and any other value leaves both
        // untouched.
        if(TextUtils.equals(ShopLocalConfigHelper.getInstance().getShopMenuListDefaultViewModeType(), "card")){
            toolbar.setSwitchButtonSelected(103);
            adapter.setContentViewType(103);
        }
        if(TextUtils.equals(ShopLocalConfigHelper.getInstance().getShopMenuListDefaultViewModeType(), "list")){
            toolbar.setSwitchButtonSelected(104);
            adapter.setContentViewType(104);
        }
    }

    private void onNoticeClick(View view) {
        // The notice page is a web page titled with shopnotice_title whose content is the brand
        // setting's content string.
        ARouter.getInstance().build(getString(ShopStringIds.noticeRoute))
                .withString("web_activity_title", getString(AppConfigHolder.getInstance().getStringId("shopnotice_title")))
                .withString("web_activity_content", CartHelper.getInstance().getShopBrandSettingBean().getContent())
                .navigation(mContext);
    }

    private void onSearchClick(View view) {
        ARouter.getInstance().build(getString(ShopStringIds.searchRoute)).navigation();
    }

    private void onEmptyViewClick(View view) {
        // Restarts from the menu stage, because the empty state can come from a menu with no
        // categories, which stage 12 alone cannot fix.
        loadData(11);
    }

    private void onErrorViewClick(View view) {
        // After an error onRequestFinished does not advance loadStage to 14, so this retries
        // exactly the stage that failed.
        loadData(loadStage);
    }

    private void onCartClick(View view) {
        openCart();
    }

    private void onItemClick(MerchandiseListData item) {
        // "single" items open the single-merchandise page and any other type the package page;
        // both receive the merchandise bean serialised to JSON.
        if(TextUtils.equals(item.getType(), "single")){
            ARouter.getInstance()
                    .build(this.getString(ShopStringIds.singleMerchandiseRoute))
                    .withString("shop_item_data", new Gson().toJson(item.getShopMerchandiseBean()))
                    .navigation(mContext);
        }
        else{
           ARouter.getInstance().build(this.getString(ShopStringIds.packageMerchandiseRoute))
                   .withString("shop_item_data", new Gson().toJson(item.getShopMerchandiseBean()))
                   .navigation(mContext);
        }
    }

    private void onLeaveConfirmed(View view) {
        // Calls the superclass directly so the confirmation dialog in this class's onBackPressed
        // is not shown again.
        super.onBackPressed();
    }

    private void onCategoryPicked(List<String> groupTextList, List<List<String>> childTextLists, int selectedGroupIndex, int selectedChildIndex, int selectedThirdIndex, View v) {
        StringBuilder builder = new StringBuilder();
        builder.append(groupTextList.get(selectedGroupIndex));
        // The configured join text sits between the group title and the child text in the toolbar
        // title.
        builder.append(getString(AppConfigHolder.getInstance().getStringId("shopmerchandiselist_categoryjoinformat")));
        // child index 0 is the "all" entry of the group
        if (selectedChildIndex == 0) {
            // Child index 0 selects the whole group; other indexes shift down by one because "all"
            // occupies slot 0. Example: group 1, child 2 picks the tree child at index 1 of group
            // 1, while the title takes childTextLists[1][2], the same entry.
            categoryId = categoryTree.getRoot().getChildList().get(selectedGroupIndex).getData().getId();
            builder.append(getString(AppConfigHolder.getInstance().getStringId("shopmerchandiselist_categoryall")));
        } else {
            categoryId = categoryTree.getRoot().getChildList().get(selectedGroupIndex).getChildList().get(selectedChildIndex - 1).getData().getId();
            builder.append(childTextLists.get(selectedGroupIndex).get(selectedChildIndex));
        }
        toolbar.setFilterTextTitle(builder.toString());
        // Reloads only the merchandise stage; the menu and tree stay as they are.
        loadData(12);
    }

    private static void addCategoryTitle(List<String> titles, MerchandiseCategoryTree.Node node) {
        titles.add(node.getData().getTitle());
    }

    /**
     * Each top-level node becomes one picker group whose child column starts with "all" and then
     * lists only the direct children's titles, so deeper levels are reachable only through an
     * ancestor's selection.
     */
    private void addCategoryGroup(List<String> groupList, List<List<String>> childListList, MerchandiseCategoryTree.Node item) {
        groupList.add(item.getData().getTitle());
        List<String> childList = new ArrayList<>();
        childList.add(getString(AppConfigHolder.getInstance().getStringId("shopmerchandiselist_categoryall")));
        Stream.of(item.getChildList()).forEach(child -> addCategoryTitle(childList, child));
        childListList.add(childList);
    }

    /**
     * One-argument wrapper so the recursion in collectMerchandiseIds can be passed as a method
     * reference.
     */
    private void collectChildMerchandise(MerchandiseCategoryTree.Node node1) {
        collectMerchandiseIds(node1);
    }

    /**
     * Builds rows for one category: a header titled with the category and parent names, then one
     * row per id that matches a bean, in the category's id order. Example: ids [3, null, 7] with
     * beans 7 and 5 gives the header then bean 7; the header is added whenever a non-null id
     * exists, even if none match.
     */
    private void buildMerchandiseEntries(List<ShopMerchandiseBean> list1, List<MerchandiseListData> destination, ShopMenuMerchandiseCategoryBean shopMenuMerchandiseCategoryBean) {
        List<Integer> merchandiseIds = new ArrayList<>();
        for (Integer merchandiseId : shopMenuMerchandiseCategoryBean.getMerchandise_ids()) {
            if (merchandiseId != null ) merchandiseIds.add(merchandiseId);
        }

        if (!merchandiseIds.isEmpty()) {
            List<MerchandiseListData> merchandiseListData = new ArrayList<>();
            for (Integer merchandiseId : merchandiseIds) {
                for (ShopMerchandiseBean shopMerchandiseBean : list1) {
                    // The inner break takes the first bean with that id, so each id yields at most
                    // one row.
                    if (shopMerchandiseBean.getId() == merchandiseId) {
                        merchandiseListData.add(new MerchandiseListData(shopMerchandiseBean));
                        break;
                    }
                }
            }

            String categoryTitle = categoryTree.getCategoryAndParentName(shopMenuMerchandiseCategoryBean.getId());
            destination.add(new MerchandiseListData(categoryTitle));
            destination.addAll(merchandiseListData);
        }
    }

    /**
     * Opens the progress dialog that onRequestFinished closes once every pending request is done.
     */
    private void requestMenu() {
        GetShopMenuBody.Params params = new GetShopMenuBody.Params();
        params.setBrand_id(brandId);
        params.setStore_id(storeId);
        params.setType(type);
        params.setEstimated_datetime(CartHelper.getInstance().getSelectDateTime());
        GetShopMenuBody body = new GetShopMenuBody(params);
        showProgressDialog();
        // Registered before sending, so a request that ends immediately still finds its entry to
        // remove.
        pendingRequests.add(menuCallback.getClass().getName());
        ShopApi.getInstance().getMenu(body, new ApiCallback(mContext, menuCallback));
    }

    private void requestMerchandise() {
        // Walks the selected node and all its descendants, appending to merchandiseIdLists, which
        // must start empty.
        collectMerchandiseIds(categoryTree.searchCategoryId(categoryId));
        // Flattens to one id list; an id appearing in several categories is sent once per
        // appearance.
        List<Integer> list = Stream.of(merchandiseIdLists).flatMap(ids -> Stream.of(ids)).toList();
        // With nothing to fetch, empty status is set and no request is sent, so pendingRequests
        // and the progress dialog are left as they were.
        if (!list.isEmpty()) {
            setEmptyStatus(false);
            GetShopMerchandiseInformationBody.Params params = new GetShopMerchandiseInformationBody.Params();
            params.setStore_id(storeId);
            params.setMerchandise_ids(list);
            GetShopMerchandiseInformationBody body = new GetShopMerchandiseInformationBody(params);
            showProgressDialog();
            pendingRequests.add(merchandiseCallback.getClass().getName());
            ShopApi.getInstance().getMerchandiseInformation(body, new ApiCallback(mContext, merchandiseCallback));
        } else {
            setEmptyStatus(true);
        }
    }

    /**
     * Sends no progress dialog of its own; the brand id is read from the cart setting at call
     * time.
     */
    private void requestPromotions() {
        pendingRequests.add(promotionCallback.getClass().getName());
        SearchPromotionalActivitiesBody.Params params = new SearchPromotionalActivitiesBody.Params();
        params.setBrand_ids(Collections.singletonList(CartHelper.getInstance().getShopCartBean().getSetting().getBrand_id()));
        SearchPromotionalActivitiesBody body = new SearchPromotionalActivitiesBody(params);
        ShopApi.getInstance().searchPromotionalActivities(body, new ApiCallback(mContext, promotionCallback));
    }

    /**
     * The subtotal is thousand-formatted into the price string, which is then placed in the
     * "choose" text; the count is the number of cart entries, not summed quantities. A null cart
     * leaves both texts unchanged.
     */
    private void updateCartSummary() {
        if (cartBean != null) {
            priceText.setText(getString(AppConfigHolder.getInstance().getStringId("shopmerchandiselist_choose"),
                    getString(AppConfigHolder.getInstance().getStringId("g_shop_price"), Utility.getThousandFormat(cartBean.getIntSubtotal()))));
            cartCountText.setText(getString(AppConfigHolder.getInstance().getStringId("shopmerchandiselist_b_mycart"),
                    String.valueOf(cartBean.getEntries().size())));
        }
    }

    /**
     * The group and child text lists are captured by the picker listener, so picker indexes line
     * up with positions in this tree.
     */
    private void setupCategoryMenu(List<ShopMenuMerchandiseCategoryBean> data) {
        categoryTree = new MerchandiseCategoryTree(data);

        List<String> groupTextList = new ArrayList<>();
        List<List<String>> childTextLists = new ArrayList<>();
        Stream.of(categoryTree.getRoot().getChildList()).forEach(item -> addCategoryGroup(groupTextList, childTextLists, item));
        PickerSelectListener listener = (selectedGroupIndex, selectedChildIndex, selectedThirdIndex, v) ->
                onCategoryPicked(groupTextList, childTextLists, selectedGroupIndex, selectedChildIndex, selectedThirdIndex, v);
        categoryPicker = Utility.getBasePickerView(mContext,
                getString(AppConfigHolder.getInstance().getStringId("shopmerchandiselist_categorypickertitle")), listener);
        categoryPicker.setPicker(groupTextList, childTextLists);

        // With no groups no category is selected and stage 12 is never started.
        if (!groupTextList.isEmpty()) {
            String categoryTitle = groupTextList.get(0)
                    + getString(AppConfigHolder.getInstance().getStringId("shopmerchandiselist_categoryjoinformat"))
                    + getString(AppConfigHolder.getInstance().getStringId("shopmerchandiselist_categoryall"));
            toolbar.setFilterTextTitle(categoryTitle);
            categoryId = categoryTree.getRoot().getChildList().get(0).getData().getId();
            loadData(12);
        }
    }

    /**
     * Depth-first: a node's own non-null ids are added before its children's. Example: A with ids
     * [1, 2] and children B (no ids) and C with [5] yields [[1, 2], [5]]; B adds no list.
     */
    private void collectMerchandiseIds(MerchandiseCategoryTree.Node biChild) {
        ShopMenuMerchandiseCategoryBean currentBean = biChild.getData();

        if (!currentBean.getMerchandise_ids().isEmpty()) {
            List<Integer> ids = new ArrayList<>();
            for (Integer id : currentBean.getMerchandise_ids()) {
                if (id != null ) ids.add(id);
            }
            merchandiseIdLists.add(ids);
        }

        if (!biChild.getChildList().isEmpty()) {
            Stream.of(biChild.getChildList()).forEach(this::collectChildMerchandise);
        }
    }

    /**
     * Replaces the adapter's contents wholesale with displayList.
     */
    private void refreshAdapter() {
        adapter.clear();
        adapter.addAll(displayList);
    }

    /**
     * The tree supplies the selected category and its children; their rows are concatenated in
     * that order.
     */
    private List<MerchandiseListData> filterByCategory(List<ShopMerchandiseBean> shopMerchandiseBeans) {
        List<MerchandiseListData> result = new ArrayList<>();
        List<ShopMenuMerchandiseCategoryBean> beanList = categoryTree.getCategoryAndChildrenBeanList(categoryId);
        Stream.of(beanList).forEach(item -> buildMerchandiseEntries(shopMerchandiseBeans, result, item));
        return result;
    }

    private void loadData(int loadStage) {
        // Stored first so onRequestFinished and the error retry see the stage now running; values
        // other than 11 and 12 send nothing.
        this.loadStage = loadStage;
        switch (loadStage) {
            case 11:
                requestMenu();
                requestPromotions();
                break;
            case 12:
                requestMerchandise();
                break;
        }
    }

    /**
     * Acts only after the last pending request ends. Example: stage 11 registers menu and
     * promotions, so the first done call still finds one entry and returns.
     */
    private void onRequestFinished() {
        if (pendingRequests.isEmpty()) {
            if (!isErrorStatus()) {
                switch (loadStage) {
                    case 11:
                        if (!isEmptyStatus()) {
                            if (!isErrorStatus()) {
                            }
                        }
                        break;
                    case 12:
                        // Stage 12 rows appear only when the merchandise request succeeded with
                        // data.
                        if (!isEmptyStatus() && !isErrorStatus()) {
                            refreshAdapter();
                        }
                        break;
                }
                // 14 marks a finished load; skipped on error so the failed stage survives for
                // retry.
                this.loadStage = 14;
            }
            // Dismissed whenever the pending list empties, whether or not an error occurred.
            dismissProgressDialog();
        }
    }

    @Override
    protected int getContentView() {
        return ShopResourceIds.shopMerchandiseListLayout;
    }

    /**
     * Must run before initViews, which styles and wires these views.
     */
    protected void bindViews() {
        toolbar = findViewById(ViewIds.merchandiseCategoryToolbar);
        recyclerView = findViewById(ViewIds.merchandiseRecyclerView);
        priceText = findViewById(ViewIds.priceTextView);
        cartCountText = findViewById(ViewIds.cartCountTextView);
        bottomBar = findViewById(ViewIds.bottomBarView);
    }

    public void openCart() {
        // Same cart route that initParams opens when asked by the intent extra.
        ARouter.getInstance().build(getString(ShopStringIds.cartRoute)).navigation(mContext);
    }

    @Override
    public void onBackPressed() {
        // Reads the shared cart live rather than the cartBean snapshot, so items added since the
        // last resume count.
        ShopCartBean shopCartBean = CartHelper.getInstance().getShopCartBean();
        // A non-empty cart asks for confirmation; OK leaves through onLeaveConfirmed, and an empty
        // cart leaves at once.
        if (!shopCartBean.getEntries().isEmpty()) {
            Utility.showTwoButtonCommonDialog(mContext,
                    getString(AppConfigHolder.getInstance().getStringId("shopmerchandiselist_a_leave_msg")),
                    getString(AppConfigHolder.getInstance().getStringId("g_ok")), view -> {
                        onLeaveConfirmed(view);
                    }, getString(AppConfigHolder.getInstance().getStringId("g_cancel")));
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: ids come first, views are bound before initViews styles them, and loading
        // starts last because the callbacks use the adapter, toolbar and ids.
        initParams();
        bindViews();
        initViews();
        loadData(11);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshed on every resume, including the first after onCreate.
        cartBean = CartHelper.getInstance().getShopCartBean();
        updateCartSummary();
    }

    /**
     * Field initialisers run when the activity is constructed, so all three callbacks exist before
     * onCreate sends any request.
     */
    private ResponseCallback menuCallback = new ResponseCallback() {
        @Override
        public void onRequestDone(String requestTag) {
            // Removes the finished request's tag, then lets onRequestFinished decide whether
            // everything is done.
            pendingRequests.remove(requestTag);
            onRequestFinished();
        }

        @Override
        public void onRequestFailure(boolean needShowDialog, String requestTag, String message) {
            Utility.showRequestFailureDialog(mContext, needShowDialog, message);
            // Error status blocks the adapter refresh and keeps loadStage for the error view's
            // retry.
            setErrorStatus(true);
        }

        @Override
        public void onRequestSuccess(Object response) {
            handleMenuResponse((GetShopMenuResponse) response);
        }

        // Non-empty categories build the menu, which starts stage 12, and store the menu id in the
        // cart helper; an empty list only sets empty status and fetches no merchandise.
        private void handleMenuResponse(GetShopMenuResponse response) {
            setErrorStatus(false);
            if (!response.getData().getCategory().isEmpty()) {
                setEmptyStatus(false);
                setupCategoryMenu(response.getData().getCategory());
                CartHelper.getInstance().setMenuId(response.getData().getId());
            } else {
                setEmptyStatus(true);
            }
        }
    };

    private ResponseCallback merchandiseCallback = new ResponseCallback() {
        @Override
        public void onRequestDone(String requestTag) {
            pendingRequests.remove(requestTag);
            onRequestFinished();
        }

        @Override
        public void onRequestFailure(boolean needShowDialog, String requestTag, String message) {
            Utility.showRequestFailureDialog(mContext, needShowDialog, message);
            setErrorStatus(true);
        }

        @Override
        public void onRequestSuccess(Object response) {
            handleMerchandiseResponse((GetShopMerchandiseInformationResponse) response);
        }

        private void handleMerchandiseResponse(GetShopMerchandiseInformationResponse response) {
            setErrorStatus(false);
            // Empty status follows the raw response, before unavailable items are filtered out, so
            // a response of only unavailable items shows no rows without being marked empty.
            if (!response.getData().isEmpty()) {
                setEmptyStatus(false);
            } else {
                setEmptyStatus(true);
            }
            // Only available beans become rows, matched against the categories of the current
            // categoryId.
            List<ShopMerchandiseBean> beans = Stream.of(response.getData()).filter(ShopMerchandiseBean::isAvailable).toList();
            displayList = filterByCategory(beans);
            // Cleared here because requestMerchandise appends to this list on every run.
            merchandiseIdLists.clear();
        }
    };

    private ResponseCallback promotionCallback = new ResponseCallback() {
        @Override
        public void onRequestDone(String requestTag) {
            pendingRequests.remove(requestTag);
            onRequestFinished();
        }

        @Override
        public void onRequestFailure(boolean b, String type, String message) {

        }

        @Override
        public void onRequestSuccess(Object response) {
            handlePromotionResponse((SearchPromotionalActivitiesResponse) response);
        }

        private boolean isProductPageDisplay(PromotionalActivityInformationBean bean) {
            // The display value must contain the text product_page_display for the promotion to
            // appear on this page.
            return bean.getDisplay().contains("product_page_display");
        }

        private void handlePromotionResponse(SearchPromotionalActivitiesResponse response) {
            // Keeps at most five banners. Example: eight promotions with three marked for the
            // product page give three banners, and the footer shows because eight exceeds five.
            List<ShopPromotionalActivityBannerData> promotions=
            Stream.of(response.getData())
                    .filter(this::isProductPageDisplay)
                    .map(item -> new ShopPromotionalActivityBannerData(item))
                    .limit(5).toList();

            if (!response.isEmpty()) {
                adapter.setData(promotions);
                // The footer counts every promotion returned, not only those kept as banners.
                adapter.setFooterVisible(response.getData().size() > 5);
            }
        }

    };
}
