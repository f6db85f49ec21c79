/*
 * Shows the item categories of one brand menu as a list. Brands load first, then the menus of
 * those brands; the brand and menu then come from the intent, from a picker, or are taken directly
 * when only one choice exists. Categories load next, then item images, and a tap on a category row
 * opens the product list for it. The loadStep field records which stage the load is in, and
 * pendingRequests holds the tags of requests in flight. Each completion removes its tag and calls
 * onRequestFinished, which acts only once no tag remains.
 */
package com.ixvovo.mmrmmenu;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import stream.IndexedValue;
import stream.StreamHelper;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.ixvovo.mmrmbase.BaseActivity;
import com.ixvovo.mmrmbase.common.Tree;
import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmmenu.helper.MenuCategoryTree;
import com.ixvovo.mmrmmenu.helper.MenuDataHolder;
import com.ixvovo.mmrmmenu.model.backend.BriefMenuItemCategoryBean;
import com.ixvovo.mmrmmenu.model.backend.BriefMenuItemCategoryBody;
import com.ixvovo.mmrmmenu.model.backend.BriefMenuItemCategoryResponse;
import com.ixvovo.mmrmmenu.model.backend.BriefMenuListBean;
import com.ixvovo.mmrmmenu.model.backend.BriefMenuListBody;
import com.ixvovo.mmrmmenu.model.backend.BriefMenuListResponse;
import com.ixvovo.mmrmmenu.model.backend.MenuItemInformationBean;
import com.ixvovo.mmrmmenu.model.backend.MenuItemInformationBody;
import com.ixvovo.mmrmmenu.model.backend.MenuItemInformationResponse;
import com.ixvovo.mmrmmenu.model.local.MenuBrandData;
import com.ixvovo.mmrmmenu.model.local.MenuCategoryListData;
import com.ixvovo.mmrmmenu.network.MenuAPI;
import com.ixvovo.mmrmnetwork.model.brand.BrandInformationBean;
import com.ixvovo.wmaapikit.network.ApiCallback;
import com.ixvovo.wmaapikit.network.ResponseCallback;

import config.AppConfigHolder;
import listadapter.MenuCategoryListAdapter;
import picker.PickerView;
import theme.AppConfigManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Route(path = "/menu/MenuCategoryListActivity")
public class MenuCategoryListActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private MenuCategoryListAdapter adapter;

    /**
     * Brand and menu whose categories are listed, with -1 meaning not chosen yet. They are set
     * from the intent extras, then by resolveSelection, the pickers or applyDefaultSelection, and
     * are passed on to the product list.
     */
    private int selectedBrandId;
    private int selectedMenuId;

    /**
     * Built by showBrandPicker once brands and menus have loaded, and null before that, which is
     * why onBrandMenuButtonClick checks it.
     */
    private PickerView pickerView;
    /**
     * Brand details keyed by brand id, filled by toMenuBrandData and read for brand titles in the
     * header and the picker.
     */
    private Map<Integer, BrandInformationBean> brandInfoMap = new HashMap<>();

    /**
     * Brands that own at least one menu, each holding its own menus after updateBrandList runs.
     * Picker indexes map straight into this list.
     */
    private List<MenuBrandData> brandList = new ArrayList<>();

    /**
     * Flattened rows of the category tree in display order. They are rebuilt on each category
     * response and handed to the adapter by renderCategoryHeader.
     */
    private List<MenuCategoryListData> categoryList = new ArrayList<>();

    private List<Integer> selectedItemIds = new ArrayList<>();

    private MenuCategoryTree categoryTree;

    /**
     * Each fetch adds a tag before calling out, and each completion removes the tag it is given.
     * Because onRequestFinished does nothing until this list is empty, a request chained from
     * inside a completion keeps the stage open.
     */
    private List<String> pendingRequests = new ArrayList<>();

    // 11: brands, 12: menu item information, 13: menu item categories, 14: finished
    private int loadStep;

    /**
     * Handles the brief menu list for all loaded brands. A non-empty answer narrows brandList to
     * brands with menus, and an empty one marks the screen empty.
     */
    private ResponseCallback menuListCallback = new ResponseCallback() {
        public void handleResponse(BriefMenuListResponse response) {
            if (!response.isEmpty()) {
                setErrorStatus(false);
                updateBrandList(response.getData());
            } else {
                setEmptyStatus(true);
            }
        }

        @Override
        public void onRequestSuccess(Object response) {
            handleResponse((BriefMenuListResponse) response);
        }

        @Override
        public void onRequestFailure(boolean code, String message, String detail) {
            Utility.showRequestFailureDialog(mContext, code, detail);
            setErrorStatus(true);
        }

        @Override
        public void onRequestDone(String requestTag) {
            pendingRequests.remove(requestTag);
            onRequestFinished();
        }
    };

    /**
     * Handles the category tree for selectedMenuId, and an empty answer counts as an error rather
     * than an empty screen. Building the tree starts step 12 before this request's tag is removed.
     */
    private ResponseCallback categoryCallback = new ResponseCallback() {
        public void handleResponse(BriefMenuItemCategoryResponse response) {
            if (!response.isEmpty()) {
                setErrorStatus(false);
                // Clears old rows so that a new menu choice does not append to the previous menu's
                // categories.
                categoryList.clear();
                buildCategoryTree(response.getData());
            } else {
                setErrorStatus(true);
            }
        }

        @Override
        public void onRequestSuccess(Object response) {
            handleResponse((BriefMenuItemCategoryResponse) response);
        }

        @Override
        public void onRequestFailure(boolean code, String message, String detail) {
            Utility.showRequestFailureDialog(mContext, code, detail);
            setErrorStatus(true);
        }

        @Override
        public void onRequestDone(String requestTag) {
            pendingRequests.remove(requestTag);
            onRequestFinished();
        }
    };

    /**
     * Copies feature images onto matching rows, and clears the empty status whatever the data
     * holds.
     */
    private ResponseCallback itemInfoCallback = new ResponseCallback() {
        public void handleResponse(MenuItemInformationResponse response) {
            setEmptyStatus(false);
            fillCategoryImages(response.getData());
        }

        @Override
        public void onRequestSuccess(Object response) {
            handleResponse((MenuItemInformationResponse) response);
        }

        @Override
        public void onRequestFailure(boolean code, String message, String detail) {
            Utility.showRequestFailureDialog(mContext, code, detail);
            setErrorStatus(true);
        }

        @Override
        public void onRequestDone(String requestTag) {
            pendingRequests.remove(requestTag);
            onRequestFinished();
        }
    };

    @Override
    protected int getContentView() {
        return R.layout.activity_menu_category_list;
    }

    protected void initRecyclerView() {
        recyclerView = findViewById(R.id.recycler_view);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initRecyclerView();
        // Arguments are read before the first load, because resolveSelection later decides from
        // them whether to ask the user.
        readIntentArgs();
        initViews();
        dispatchLoadStep(11);
    }

    /**
     * -1 marks a missing brand or menu id, whether the key is absent or the intent has no extras.
     * onCategoryClick sends the same keys to the next screen.
     */
    private void readIntentArgs() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            selectedBrandId = bundle.getInt("menu_list_brand_id", -1);
            selectedMenuId = bundle.getInt("menu_list_menu_id", -1);
        } else {
            selectedBrandId = -1;
            selectedMenuId = -1;
        }
    }

    private void initViews() {
        setNavTitleText(AppConfigHolder.getInstance().getStringResId("discretemenu_title"));

        // Both the empty view and the error view retry from the brand step, which rebuilds
        // brandList from scratch.
        setOnEmptyViewClickListener(v -> onEmptyViewClick(v));
        setOnErrorViewClickListener(v -> onErrorViewClick(v));

        // Reopens the brand and menu picker so the user can switch menus after the first load.
        addNavRightButton(getString(AppConfigHolder.getInstance().getStringResId("discretemenu_b_brandmenu")), v -> onBrandMenuButtonClick(v));

        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(mContext, layoutManager.getOrientation());
        dividerItemDecoration.setDrawable(AppConfigManager.getInstance().getDividerDrawable());

        adapter = new MenuCategoryListAdapter(mContext);
        adapter.setOnItemClickListener(data -> onCategoryClick(data));

        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(dividerItemDecoration);
        recyclerView.setLayoutManager(layoutManager);
        adapter.setDisplayMode(104);
    }

    /**
     * Records the step so onRequestFinished knows what to do once this step's requests complete,
     * then starts that step's request. Step 14 and any other value only set loadStep.
     */
    private void dispatchLoadStep(int step) {
        loadStep = step;

        switch (step) {
            case 11: {
                // onBrandsLoaded appends brands, so the list is cleared here to avoid duplicates
                // on a retry.
                brandList.clear();
                fetchBrandList();
            }
            break;
            case 12: {
                fetchMenuItemInformation();
            }
            break;
            case 13: {
                fetchMenuItemCategories();
            }
            break;
            default:
                break;
        }
    }

    private void fetchBrandList() {
        // When getBrandInfoProvider() returns null, no request starts, no progress dialog shows
        // and the chain stops here.
        if (getBrandInfoProvider() != null) {
            showProgressDialog();

            // The provider's class name serves as the tag, so onBrandsLoaded and onBrandsFailed
            // remove the same entry that is added here.
            String requestName = getBrandInfoProvider().getClass().getName();
            pendingRequests.add(requestName);
            getBrandInfoProvider().searchBrandWithInformation(mContext, false, (given0, given1) -> onBrandsLoaded(requestName, given0, given1), (given0, given1, given2) -> onBrandsFailed(requestName, given0, given1, given2));
        }
    }

    private void fetchBriefMenuList() {
        // Asks for the menus of every loaded brand in one request; updateBrandList later drops
        // brands missing from the answer.
        List<Integer> brandIds = StreamHelper.of(brandList).map(data -> data.getBrandId()).toList();
        BriefMenuListBody.Params params = new BriefMenuListBody.Params(brandIds);
        BriefMenuListBody body = new BriefMenuListBody(params);

        showProgressDialog();
        pendingRequests.add(menuListCallback.getClass().getName());
        MenuAPI.getInstance().briefMenuList(body, new ApiCallback(mContext, menuListCallback));
    }

    private void fetchMenuItemCategories() {
        // Uses selectedMenuId as it stands, and every path into step 13 sets it first.
        BriefMenuItemCategoryBody.Params params = new BriefMenuItemCategoryBody.Params(selectedMenuId);
        BriefMenuItemCategoryBody body = new BriefMenuItemCategoryBody(params);

        showProgressDialog();
        pendingRequests.add(categoryCallback.getClass().getName());
        MenuAPI.getInstance().briefMenuItemCategory(body, new ApiCallback(mContext, categoryCallback));
    }

    private void fetchMenuItemInformation() {
        // Only positive item ids are requested; for example, ids 5, 0 and -1 give the request [5].
        selectedItemIds = collectMenuItemIds(categoryList);

        // With no ids the list is cleared and set empty and no tag is added. onRequestFinished
        // then skips rendering because the empty status is set.
        if (!selectedItemIds.isEmpty()) {
            MenuItemInformationBody.Params params = new MenuItemInformationBody.Params(selectedItemIds, false);
            MenuItemInformationBody body = new MenuItemInformationBody(params);

            showProgressDialog();
            pendingRequests.add(itemInfoCallback.getClass().getName());
            MenuAPI.getInstance().menuItemInformation(body, new ApiCallback(mContext, itemInfoCallback));
        } else {
            adapter.clear();
            setEmptyStatus(true);
        }
    }

    /**
     * Turns the category data into a tree, shares it through MenuDataHolder, flattens it into
     * categoryList and moves on to step 12.
     */
    private void buildCategoryTree(List<BriefMenuItemCategoryBean> data) {
        categoryTree = new MenuCategoryTree(data);

        MenuDataHolder.getInstance().setCategoryTree(categoryTree);

        // Builds two-level category names. The string from menulist_categoryall comes first, then
        // each top-level node gets a list that starts with that string and continues with its
        // children's titles.
        List<String> nameList = new ArrayList<>();
        List<List<String>> subnameList = new ArrayList<>();

        nameList.add(getString(AppConfigHolder.getInstance().getStringResId("menulist_categoryall")));
        subnameList.add(new ArrayList<String>() {{
            add(getString(AppConfigHolder.getInstance().getStringResId("menulist_categoryall")));
        }});

        StreamHelper.of(categoryTree.getRoot().getChildList()).forEach(node -> addCategoryTitleTree(nameList, subnameList, node));

        // Rows follow tree order, so a parent's header row always comes before its children's
        // rows.
        StreamHelper.of(categoryTree.getRoot().getChildList()).forEach(node -> addCategoryNode(node));
        // Step 12 reads categoryList, so it must run after the flattening above.
        dispatchLoadStep(12);
    }

    /**
     * A row whose item id matches no information entry keeps its current image.
     */
    private void fillCategoryImages(List<MenuItemInformationBean> informationList) {
        StreamHelper.of(categoryList).forEach(data -> loadFeatureImage(informationList, data));
    }

    private void renderCategoryHeader() {
        // The menu title comes from the first brand whose menus contain selectedMenuId. For
        // example, with menu 7 under brand 2, the title of menu 7 in brand 2's list is used. An
        // empty string is used when no brand holds it.
        String menuTitle = StreamHelper.of(brandList)
                .filter(data -> brandHasSelectedMenu(data)).findFirst()
                .map(brand -> StreamHelper.of(brand.getMenuBeanList())
                        .filter(data -> isSelectedMenuBean(data)).findFirst()
                        .map(data -> data.getTitle())
                        .orElse(""))
                .orElse("");

        // A brand missing from brandInfoMap gives an empty brand title in the header.
        BrandInformationBean brandInfoBean = brandInfoMap.get(selectedBrandId);
        String brandTitle = brandInfoBean != null ? brandInfoBean.getTitle() : "";
        String header = getString(AppConfigHolder.getInstance().getStringResId("discretemenu_header"), brandTitle, menuTitle);
        adapter.setHeaderText(header);

        // The rows are replaced rather than appended, so each render shows only the current menu's
        // categories.
        adapter.clear();
        adapter.addAll(categoryList);
    }

    /**
     * Builds parallel lists, so entry i of brandNameList and entry i of menuNameList both describe
     * brandList entry i.
     */
    private void showBrandPicker() {
        List<String> brandNameList = new ArrayList<String>();
        List<List<String>> menuNameList = new ArrayList<List<String>>();
        StreamHelper.of(brandList).forEachIndexed((x, y) -> collectBrandPickerData(brandNameList, menuNameList, x, y));

        pickerView = Utility.getBasePickerView(mContext, getString(AppConfigHolder.getInstance().getStringResId("discretemenu_brandmenutitle")), (options1, options2, options3, v) -> onPickerOptionSelected(options1, options2, options3, v));
        // Dismissing the picker may load a default brand and menu through applyDefaultSelection.
        pickerView.setOnDismissListener(given0 -> applyDefaultSelection(given0));

        // In single-brand mode the picker shows one level, the first brand's menus, so
        // onPickerOptionSelected reads options1 as a menu index.
        if (AppConfigHolder.getInstance().getSettings().isSingleBrand()) {
            pickerView.setPicker(menuNameList.get(0));
        } else {
            pickerView.setPicker(brandNameList, menuNameList);
        }
    }

    /**
     * With several brands the user picks one. With exactly one, that brand is taken and the menu
     * choice follows. With none, nothing happens.
     */
    private void selectBrandOrShowPicker() {
        if (brandList == null) {
            return;
        }
        if (brandList.size() > 1) {
            pickerView.show();
        } else if (brandList.size() == 1) {
            selectedBrandId = brandList.get(0).getBrandId();
            showMenuPicker();
        }
    }

    private void showMenuPicker() {
        if (brandList == null || brandList.size() == 0) {
            return;
        }
        // Finds the index of the brand matching selectedBrandId, or 0 when none matches. For
        // example, brand ids [4, 8] give 1 for selectedBrandId 8 and 0 for 5.
        int initialSelected = StreamHelper.of(brandList).map(data -> data.getBrandId()).findIndexed((x, y) -> isBrandMatch(x, y)).orElse(new IndexedValue<>(0, 0)).getIndex();
        // The menu list comes from the brand at that position.
        List<BriefMenuListBean> briefMenuList = brandList.get(initialSelected).getMenuBeanList();
        // Several menus open the picker at that brand, and a single menu is chosen directly and
        // its categories load. Brands kept by updateBrandList always have at least one menu.
        if (briefMenuList.size() > 1) {
            pickerView.setSelectOption(initialSelected);
            pickerView.show();
        } else if (briefMenuList.size() == 1) {
            selectedMenuId = briefMenuList.get(0).getMenu_id();
            dispatchLoadStep(13);
        }
    }

    /**
     * Returns until pendingRequests is empty, then acts on loadStep. If an error was flagged, it
     * leaves loadStep alone and only hides the progress dialog.
     */
    private void onRequestFinished() {
        if (!pendingRequests.isEmpty()) {
            return;
        }

        if (!isErrorStatus()) {
            switch (loadStep) {
                // Brands and menus are ready here. The picker is built first because
                // resolveSelection may show it.
                case 11: {
                    if (!(isEmptyStatus() || isErrorStatus())) {
                        showBrandPicker();
                        resolveSelection();
                    }
                }
                break;
                // Item information has arrived, so the rows now carry images and can be shown.
                case 12: {
                    if (!(isEmptyStatus() || isErrorStatus())) {
                        renderCategoryHeader();
                    }
                }
                break;
                default:
                    break;
            }
            // Set after the switch, so it also replaces a step 13 that resolveSelection has just
            // dispatched. The category response then starts step 12 itself through
            // buildCategoryTree.
            loadStep = 14;
        }

        dismissProgressDialog();
    }

    /**
     * Decides what to do from the intent arguments. A given menu loads directly, with its brand
     * derived if needed. Otherwise the user is asked for whichever of brand and menu is missing.
     */
    private void resolveSelection() {
        if (brandList.isEmpty()) {
            return;
        }

        if (selectedMenuId != -1) {
            if (selectedBrandId == -1) {
                // Takes the first brand that lists the menu, or -1 when none does; the categories
                // still load by menu id.
                selectedBrandId = StreamHelper.of(brandList).filter(data -> hasSelectedMenu(data)).findFirst().map(data -> data.getBrandId()).orElse(-1);
            }
            dispatchLoadStep(13);
        } else if (selectedBrandId == -1) {
            if (AppConfigHolder.getInstance().getSettings().isSingleBrand()) {
                selectedBrandId = brandList.get(0).getBrandId();
                showMenuPicker();
            } else {
                selectBrandOrShowPicker();
            }
        } else {
            showMenuPicker();
        }
    }

    private boolean isBrandMatch(int index, Integer elem) {
        if (elem == this.selectedBrandId) {
            return true;
        }
        return false;
    }

    /**
     * Keeps brand pred only if the menu list has entries for its brand id, and gives it exactly
     * those menus. For example, menus for brands 1, 1 and 3 give brand 1 two menus, while brand 2
     * is left out.
     */
    private static void filterBrandMenus(List<BriefMenuListBean> menuBeanList, List<MenuBrandData> brandDataList, MenuBrandData pred) {
        int brandId = pred.getBrandId();
        List<BriefMenuListBean> menuList = StreamHelper.of(menuBeanList).filter(given0 -> isBrandMenu(brandId, given0)).toList();
        if (!menuList.isEmpty()) {
            pred.setMenuBeanList(menuList);
            brandDataList.add(pred);
        }
    }

    private static boolean isBrandMenu(int brandId, BriefMenuListBean data) {
        return brandId == data.getBrand_id();
    }

    private static void loadFeatureImage( List<MenuItemInformationBean> data, MenuCategoryListData elem) {
        // Only the first matching information entry is used.
        StreamHelper.of(data).filter(given0 -> matchesMenuItemId(elem, given0)).findFirst().ifPresent(pred -> applyFeatureImage(elem, pred));
    }

    private static void applyFeatureImage(MenuCategoryListData elem, MenuItemInformationBean pred) {
        elem.setFeatureImage(pred.getFeature_image());
    }

    /**
     * Rebuilds brandList in its old order from the brands that own at least one returned menu, and
     * sets the empty status from the result.
     */
    private void updateBrandList(List<BriefMenuListBean> briefMenuList) {
        List<MenuBrandData> brandList = new ArrayList<MenuBrandData>();
        StreamHelper.of(this.brandList).forEach(pred -> filterBrandMenus(briefMenuList, brandList, pred));
        this.brandList = brandList;
        if (this.brandList.isEmpty()) {
            setEmptyStatus(true);
        } else {
            setEmptyStatus(false);
        }
    }

    private static boolean isPositiveId(Integer elem) {
        return elem > 0;
    }

    private static boolean matchesMenuItemId(MenuCategoryListData data, MenuItemInformationBean from) {
        return data.getMenuItemId() == from.getMenu_item_id();
    }

    /**
     * A brand absent from brandInfoMap gets a new bean, so the picker still has one entry per
     * brand and the indexes stay aligned.
     */
    private void collectBrandPickerData(List<String> brandNameList, List<List<String>> menuNameList, int index, MenuBrandData data) {
        BrandInformationBean brandInfoBean = brandInfoMap.get(data.getBrandId());
        if (brandInfoBean == null) {
            brandInfoBean = new BrandInformationBean();
        }
        brandNameList.add(brandInfoBean.getTitle());
        List<String> menuItemNameList = StreamHelper.of(data.getMenuBeanList()).map(given0 -> given0.getTitle()).toList();
        menuNameList.add(menuItemNameList);
    }

    private void onErrorViewClick(View v) {
        dispatchLoadStep(11);
    }

    private void onEmptyViewClick(View v) {
        dispatchLoadStep(11);
    }

    /**
     * Opens the product list for this category and passes on the current brand and menu ids.
     */
    private void onCategoryClick(MenuCategoryListData data) {
        ARouter.getInstance()
                .build(getString(R.string.menu_product_list_path))
                .withInt("menu_list_brand_id", selectedBrandId)
                .withInt("menu_list_menu_id", selectedMenuId)
                .withInt("menu_product_category_id", data.getCategoryId())
                .navigation(mContext);
    }

    private void onBrandMenuButtonClick(View v) {
        if (pickerView != null) {
            pickerView.show();
        }
    }

    private boolean isSelectedMenu(BriefMenuListBean data) {
        return data.getMenu_id() == selectedMenuId;
    }

    private boolean brandHasSelectedMenu(MenuBrandData data) {
        return StreamHelper.of(data.getMenuBeanList()).anyMatch(given0 -> isSelectedMenu(given0));
    }

    private boolean isSelectedMenuBean(BriefMenuListBean data) {
        return data.getMenu_id() == selectedMenuId;
    }

    private boolean hasSelectedMenu(MenuBrandData data) {
        return StreamHelper.of(data.getMenuBeanList()).anyMatch(given0 -> isSelectedMenuEntry(given0));
    }

    private boolean isSelectedMenuEntry(BriefMenuListBean data) {
        return data.getMenu_id() == selectedMenuId;
    }

    /**
     * The indexes refer to the lists built in showBrandPicker: options1 picks the brand and
     * options2 its menu. In single-brand mode, options1 instead picks a menu of the first brand.
     */
    private void onPickerOptionSelected(int options1, int options2, int options3, View v) {
        if (AppConfigHolder.getInstance().getSettings().isSingleBrand()) {
            selectedBrandId = brandList.get(0).getBrandId();
            selectedMenuId = brandList.get(0).getMenuBeanList().get(options1).getMenu_id();
        } else {
            selectedBrandId = brandList.get(options1).getBrandId();
            selectedMenuId = brandList.get(options1).getMenuBeanList().get(options2).getMenu_id();
        }

        dispatchLoadStep(13);
    }

    /**
     * Stores the brand details for later title lookups and returns an entry that holds only the
     * brand id. updateBrandList attaches the menus later.
     */
    private MenuBrandData toMenuBrandData(BrandInformationBean data) {
        brandInfoMap.put(data.getBrand_id(), data);

        MenuBrandData brandData = new MenuBrandData();
        brandData.setBrandId(data.getBrand_id());
        return brandData;
    }

    /**
     * The menu list request adds its tag before this request's tag is removed, so
     * onRequestFinished waits for the menus. An empty brand list counts as an error.
     */
    private void onBrandsLoaded(String requestName, List<BrandInformationBean> brandInfoList, Integer code) {
        if (!brandInfoList.isEmpty()) {
            setErrorStatus(false);
            brandList.addAll(StreamHelper.of(brandInfoList).map(given0 -> toMenuBrandData(given0)).toList());
            fetchBriefMenuList();
        } else {
            setErrorStatus(true);
        }
        pendingRequests.remove(requestName);
        onRequestFinished();
    }

    /**
     * Reports the failure and flags an error, so onRequestFinished only hides the progress dialog.
     */
    private void onBrandsFailed(String requestName, boolean code, String codeDescription, String message) {
        Utility.showRequestFailureDialog(mContext, code, message);
        setErrorStatus(true);
        pendingRequests.remove(requestName);
        onRequestFinished();
    }

    private void addCategoryTitleTree(List<String> nameList, List<List<String>> subNameList, Tree<BriefMenuItemCategoryBean>.Node node) {
        nameList.add(node.getData().getTitle());
        List<String> subCategoryNameList = new ArrayList<String>();
        subCategoryNameList.add(getString(AppConfigHolder.getInstance().getStringResId("menulist_categoryall")));
        StreamHelper.of(node.getChildList()).forEach(given0 -> addCategoryTitle(subCategoryNameList, given0));

        subNameList.add(subCategoryNameList);
    }

    private static void addCategoryTitle(List<String> subCategoryNameList, Tree<BriefMenuItemCategoryBean>.Node node) {
        subCategoryNameList.add(node.getData().getTitle());
    }

    /**
     * A top-level node with no children becomes one row with its category id and first item id. A
     * node with children becomes a title-only header row followed by one row per child, and deeper
     * levels get no rows of their own.
     */
    private void addCategoryNode(Tree<BriefMenuItemCategoryBean>.Node node) {
        if (node.getChildList().isEmpty()) {
            // A leaf needs at least one menu item id, because the first one is read.
            MenuCategoryListData categoryData = new MenuCategoryListData(node.getData().getTitle(), node.getData().getCategory_id(), node.getData().getMenu_item_ids().get(0));
            categoryList.add(categoryData);
        } else {
            MenuCategoryListData categoryData = new MenuCategoryListData(node.getData().getTitle());
            categoryList.add(categoryData);
            StreamHelper.of(node.getChildList()).forEach(given0 -> addLeafCategoryWithItem(given0));
        }
    }

    private void addLeafCategoryWithItem(Tree<BriefMenuItemCategoryBean>.Node node) {
        // The item id for a child row comes from MenuDataHolder's lookup for the node, not from
        // the node's own id list.
        MenuCategoryListData categoryData = new MenuCategoryListData(node.getData().getTitle(), node.getData().getCategory_id(), MenuDataHolder.getInstance().getMaxLevelFirstMenuItemId(node));
        categoryList.add(categoryData);
    }

    private List<Integer> collectMenuItemIds(List<MenuCategoryListData> categoryList) {
        // Ids of zero or below are dropped before the information request.
        return StreamHelper.of(categoryList).map(data -> data.getMenuItemId()).filter(data -> isPositiveId(data)).toList();
    }

    /**
     * Falls back to the first brand and its first menu only when no rows exist and no request is
     * in flight. In any other state, dismissing the picker changes nothing.
     */
    private void applyDefaultSelection(Object brandMenuId) {
        if (categoryList.isEmpty() && pendingRequests.isEmpty()) {
            selectedBrandId = brandList.get(0).getBrandId();
            selectedMenuId = brandList.get(0).getMenuBeanList().get(0).getMenu_id();
            dispatchLoadStep(13);
        }
    }
}
