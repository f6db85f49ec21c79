/*
 * Shows the items of one brand's menu, grouped under category title rows, in a RecyclerView.
 * Loading runs as a chain of requests: brand search, then the brief menu list, then brand/menu
 * selection, then the menu's categories, then item details, and finally the header and list are
 * filled. Each network callback removes its tag from pendingRequests and calls checkRequestsDone,
 * which acts only when no request is left in flight. requestStep records which step is running so
 * that step's follow-up can be chosen, and the error view's retry can rerun it. Each next request
 * is queued before the previous tag is removed, so the chain does not look finished between steps.
 */
package com.ixvovo.mmrmmenu;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import stream.IndexedValue;
import stream.StreamHelper;
import pickerlistener.PickerSelectListener;
import picker.PickerView;
import adapter.MenuListAdapter;
import config.AppConfigHolder;
import theme.AppConfigManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.ixvovo.mmrmbase.BaseActivity;
import com.ixvovo.mmrmbase.common.Tree;
import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmbase.widget.BasicListToolbar;
import com.ixvovo.mmrmmenu.helper.MenuCategoryTree;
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
import com.ixvovo.mmrmmenu.model.local.MenuListData;
import com.ixvovo.mmrmmenu.network.MenuAPI;
import com.ixvovo.mmrmmenu.widget.MenuListToolbar;
import com.ixvovo.mmrmnetwork.model.brand.BrandInformationBean;
import com.ixvovo.wmaapikit.network.ApiCallback;
import com.ixvovo.wmaapikit.network.ResponseCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * MenuListActivity 菜单列表
 *
 * @呼叫API:{@link MenuAPI#briefMenuList(BriefMenuListBody, ApiCallback)}
 * , {@link MenuAPI#briefMenuItemCategory(BriefMenuItemCategoryBody, ApiCallback)}
 * , {@link MenuAPI#menuItemInformation(MenuItemInformationBody, ApiCallback)}
 */
@Route(path = "/menu/MenuListActivity")
public class MenuListActivity extends BaseActivity {

    /**
     * Must run before setupViews, which dereferences toolbar and recyclerView.
     */
    protected void bindViews() {
        toolbar = findViewById(R.id.menulist_toolbar_top);
        recyclerView = findViewById(R.id.menulist_rv_list);

    }

    @Override
    protected int getContentView() {
        return R.layout.menulist_screen_menulist;
    }

    private MenuListToolbar toolbar;

    private RecyclerView recyclerView;

    private PickerView brandPicker;

    private PickerView categoryPicker;

    private MenuListAdapter adapter;

    /**
     * Brand id to BrandInformationBean, filled as a side effect of toBrandData and read for picker
     * and header titles; later searches overwrite entries with the same id but never clear the
     * map.
     */
    private Map brandInfoMap = new HashMap();

    /**
     * -1 means no brand chosen yet; applyInitialSelection, showBrandChooser and the picker fill it
     * in.
     */
    private int brandId;

    /**
     * -1 means no menu chosen yet; it selects the category request and the menu title in the
     * header.
     */
    private int menuId;

    /**
     * Category whose items are loaded; set from the tree root, the opening extra, or the category
     * picker before each item request.
     */
    private int categoryId;

    /** The category the screen was opened on ("menu_product_category_id"), -1 when none or once shown. */
    private int openedCategoryId = -1;

    /**
     * Rows built by menuItemCallback and copied into the adapter by updateHeader;
     * onBrandPickerSelected treats an empty list as nothing loaded yet.
     */
    private List menuItemList = new ArrayList();

    /**
     * Starts as one entry per searched brand, then is narrowed by filterBrandsWithMenus to brands
     * that have menus; picker indexes map directly onto this order.
     */
    private List brandDataList = new ArrayList();

    /**
     * Rebuilt for each category response and read by item requests, row building and the category
     * picker handlers, so those need a category load to have finished first.
     */
    private MenuCategoryTree categoryTree;

    /***目前接口對應的狀態值*/
    private int requestStep;

    /**
     * Tags of requests in flight: the brand provider's class name or the callback's class name.
     * Removal takes out one equal tag, so two identical requests leave one behind until both
     * finish.
     */
    private List pendingRequests = new ArrayList();

    /**
     * Handles the brief menu list that follows the brand search; requestStep is still
     * STATE_INIT_BRAND here, so finishing it builds the brand picker.
     */
    private ResponseCallback briefMenuListCallback = new ResponseCallback() {
        public void handleResponse(BriefMenuListResponse response) {
            // A non-empty reply may still leave no brand with a menu, in which case
            // filterBrandsWithMenus sets the empty status instead.
            if (!response.isEmpty()) {
                setErrorStatus(false);
                filterBrandsWithMenus(response.getData());
            } else {
                setEmptyStatus(true);
            }
        }

        @Override
        public void onRequestDone(String tag) {
            // The shared completion path for this callback; the picker and initial selection
            // happen inside checkRequestsDone, not in handleResponse.
            pendingRequests.remove(tag);
            checkRequestsDone();
        }

        @Override
        public void onRequestFailure(boolean showRetry, String retCode, String retMsg) {
            Utility.showRequestFailureDialog(mContext, showRetry, retMsg);
            setErrorStatus(true);
        }

        @Override
        public void onRequestSuccess(Object response) {
            handleResponse((BriefMenuListResponse) response);
        }
    };

    /**
     * Receives the category tree for menuId; a non-empty reply chains straight into the item
     * request through setupCategoryPicker.
     */
    private ResponseCallback categoryCallback = new ResponseCallback() {
        public void handleResponse(BriefMenuItemCategoryResponse response) {
            if (!response.isEmpty()) {
                setErrorStatus(false);
                setupCategoryPicker(response.getData());
            } else {
                // An empty category list is treated as an error, not as empty, so the error view's
                // retry reloads the categories.
                setErrorStatus(true);
            }
        }

        @Override
        public void onRequestDone(String tag) {
            pendingRequests.remove(tag);
            checkRequestsDone();
        }

        @Override
        public void onRequestFailure(boolean showRetry, String retCode, String retMsg) {
            Utility.showRequestFailureDialog(mContext, showRetry, retMsg);
            setErrorStatus(true);
        }

        @Override
        public void onRequestSuccess(Object response) {
            handleResponse((BriefMenuItemCategoryResponse) response);
        }
    };

    /**
     * Builds the item rows from the reply without an empty check; an item missing from the reply
     * still gets a row from a default bean.
     */
    private ResponseCallback menuItemCallback = new ResponseCallback() {
        public void handleResponse(MenuItemInformationResponse response){
            setEmptyStatus(false);
            // Only prepares the rows; the adapter is refilled by updateHeader once
            // checkRequestsDone sees the step finish.
            menuItemList = buildMenuItemList(response.getData());
        }

        @Override
        public void onRequestDone(String tag) {
            pendingRequests.remove(tag);
            checkRequestsDone();
        }

        @Override
        public void onRequestFailure(boolean showRetry, String retCode, String retMsg) {
            Utility.showRequestFailureDialog(mContext, showRetry, retMsg);
            setErrorStatus(true);
        }

        @Override
        public void onRequestSuccess(Object response) {
            handleResponse((MenuItemInformationResponse) response);
        }
    };

    /**
     * Views are bound and intent extras read before the first request, because the brand flow
     * reads brandId, menuId and openedCategoryId.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindViews();
        readIntentExtras();
        setupViews();
        advanceRequestStep(STATE_INIT_BRAND);
    }

    /******************************
     UI
     *******************************/
    private void setupViews() {
        setNavTitleText(AppConfigHolder.getInstance().getStringResId("menulist_title"));
        // Retry reruns whichever step requestStep still holds, since checkRequestsDone leaves it
        // unchanged on error.
        setOnErrorViewClickListener(this::onErrorRetry);
        // 設置右側切換模式
        toolbar.setSwitchButtonGroupType(202);
        toolbar.setClickListener(new BasicListToolbar.BasicListToolbarButtonClickListener() {
            @Override
            public void onFilterButtonClick() {
                // The category picker exists only after the first category reply, so the filter
                // button does nothing before then.
                if (categoryPicker != null) {
                    categoryPicker.show();
                }
            }

            @Override
            public void onSwitchButtonClick(int viewType) {
                // The toolbar hands over the chosen view type unchanged.
                adapter.setViewType(viewType);
            }
        });
        //list layout type set up
        LinearLayoutManager manager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(mContext, manager.getOrientation());
        dividerItemDecoration.setDrawable(AppConfigManager.getInstance().getDividerDrawable());

        adapter = new MenuListAdapter(mContext);
        adapter.setOnItemClickListener(this::openMenuDetail);

        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(dividerItemDecoration);
        recyclerView.setLayoutManager(manager);

        // 預設為卡片模式
        if(TextUtils.equals(AppConfigHolder.getInstance().getConfig().getMenuListDefaultViewMode(), "card")) {
            adapter.setViewType(103);
        }

        // 預設為列表模式
        if(TextUtils.equals(AppConfigHolder.getInstance().getConfig().getMenuListDefaultViewMode(), "list")) {
            // When the configured mode is neither value, the adapter keeps whatever view type it
            // starts with.
            adapter.setViewType(104);
        }
    }

    /******************************
     Extras
     *******************************/
    private void readIntentExtras() {
        // Missing extras fall back to -1, which later steps treat as not given.
        if (null != getIntent() && null != getIntent().getExtras()) {
            brandId = getIntent().getExtras().getInt("menu_list_brand_id", -1);
            menuId = getIntent().getExtras().getInt("menu_list_menu_id", -1);
            openedCategoryId = getIntent().getExtras().getInt("menu_product_category_id", -1);
        }else {
            // openedCategoryId keeps its initial -1 here, so no opening category is applied.
            brandId = -1;
            menuId = -1;
        }
    }

    /******************************
     Steps
     *******************************/
    private static final int STATE_INIT_BRAND = 11;

    private static final int STATE_UPDATE_CATEGORY = 12;

    private static final int STATE_UPDATE_BRAND_DATA = 13;

    private static final int STATE_UPDATE_UI = 14;

    /**
     * Stores the step before starting its request so checkRequestsDone and retry see it. The
     * mapping is as written: STATE_UPDATE_BRAND_DATA loads categories and STATE_UPDATE_CATEGORY
     * loads items; any other value, such as STATE_UPDATE_UI, starts nothing.
     */
    private void advanceRequestStep(final int nextStep) {
        this.requestStep = nextStep;
        switch (nextStep) {
            case STATE_INIT_BRAND :
                requestBrandInformation();
                break;
            case STATE_UPDATE_BRAND_DATA :
                requestMenuCategories();
                break;
            case STATE_UPDATE_CATEGORY :
                requestMenuItemInformation();
                break;
            default :
                break;
        }
    }

    /**
     * Runs after every callback. When nothing is pending and no error is set, it acts on the step
     * that just finished. Otherwise it only hides the progress dialog, leaving requestStep as it
     * was for retry.
     */
    private void checkRequestsDone() {
        if (pendingRequests.isEmpty()) {
            if (!isErrorStatus()) {
                int finishedStep = requestStep;
                // Set before the switch so a follow-up started inside it, such as
                // applyInitialSelection advancing a step, overwrites it with the new step.
                requestStep = STATE_UPDATE_UI;
                switch (finishedStep) {
                    case STATE_INIT_BRAND :
                        if (!isEmptyStatus() && !isErrorStatus()) {
                            setupBrandPicker();
                            applyInitialSelection();
                        }
                        break;
                    case STATE_UPDATE_BRAND_DATA :
                        break;
                    case STATE_UPDATE_CATEGORY :
                        if (!isEmptyStatus() && !isErrorStatus()) {
                            updateHeader();
                        }
                        break;
                    default :
                        break;
                }
            }
            // Reached whenever the queue drains, on success or error alike.
            dismissProgressDialog();
        }
    }

    /**
     * With no brand provider, no request is made and the screen stays without data.
     */
    private void requestBrandInformation() {
        if (null != getBrandInfoProvider()) {
            showProgressDialog();
            // The provider's class name serves as the tag, and the lambdas capture it so the
            // success and failure handlers remove the same entry.
            String tag = getBrandInfoProvider().getClass().getName();
            pendingRequests.add(tag);
            getBrandInfoProvider().searchBrandWithInformation(mContext, false,
                    (brandInformationBeen, retCode) -> onBrandSearchSuccess(tag, brandInformationBeen, retCode),
                    (showRetry, retCode, retMsg) -> onBrandSearchFailure(tag, showRetry, retCode, retMsg));
        }
    }

    /**
     * Builds brand titles and per-brand menu title lists in brandDataList order, so the picker's
     * two indexes map back in onBrandPicked. It relies on brandDataList being non-empty, which the
     * empty-status check before this call guards.
     */
    private void setupBrandPicker() {
        List brandTitles = new ArrayList();
        List menuTitles = new ArrayList();

        StreamHelper.of(brandDataList)
                .forEachIndexed((idx, brandData) -> collectBrandMenuTitles(brandTitles, menuTitles, idx, (MenuBrandData) brandData));

        PickerSelectListener brandMenuSelectListener = this::onBrandPicked;

        brandPicker = Utility.getBasePickerView(mContext,
                getString(AppConfigHolder.getInstance().getStringResId("menulist_brandmenutitle")), brandMenuSelectListener);

        // The picker and its nav button are skipped only for a single-brand config whose first
        // brand has exactly one menu; selectDefaultMenu then loads that menu without a picker.
        if (!AppConfigHolder.getInstance().getConfig().isSingleBrand() || ((List) menuTitles.get(0)).size() != 1) {
            addNavRightButton(getString(AppConfigHolder.getInstance().getStringResId("menulist_b_brandmenu")), this::onBrandFilterClick);
            brandPicker.setOnDismissListener(this::onBrandPickerSelected);
            brandPicker.setPicker(brandTitles, menuTitles);
        }
    }

    /**
     * Asks for the category tree of the current menuId; the reply goes to categoryCallback.
     */
    private void requestMenuCategories() {
        BriefMenuItemCategoryBody.Params params = new BriefMenuItemCategoryBody.Params(menuId);
        BriefMenuItemCategoryBody body = new BriefMenuItemCategoryBody(params);

        showProgressDialog();
        // The tag is the anonymous callback's class name, distinct from the other callbacks'
        // names.
        pendingRequests.add(categoryCallback.getClass().getName());
        MenuAPI.getInstance().briefMenuItemCategory(body, new ApiCallback(mContext, categoryCallback));
    }

    /**
     * Keeps only brands that own at least one returned menu, in their original order. Each kept
     * brand's menu list is replaced by its matches.
     */
    private void filterBrandsWithMenus(List briefMenuList) {
        List filteredBrands = new ArrayList();

        StreamHelper.of(brandDataList)
                .forEach(brandData -> filterMenusByBrand(briefMenuList, filteredBrands,
                        (MenuBrandData) brandData));

        // The old list is replaced rather than changed, so code holding the earlier list does not
        // see the filtering.
        brandDataList = filteredBrands;

        if (brandDataList.isEmpty()) {
            setEmptyStatus(true);
        } else {
            setEmptyStatus(false);
        }
    }

    /**
     * Requests the brief menus for every brand found, in brandDataList order.
     */
    private void requestBriefMenuList() {
        List brandIds = StreamHelper.of(brandDataList)
                .map(data -> ((MenuBrandData) data).getBrandId())
                .toList();

        BriefMenuListBody.Params params = new BriefMenuListBody.Params(brandIds);
        BriefMenuListBody body = new BriefMenuListBody(params);

        showProgressDialog();
        pendingRequests.add(briefMenuListCallback.getClass().getName());
        MenuAPI.getInstance().briefMenuList(body, new ApiCallback(mContext, briefMenuListCallback));
    }

    /**
     * The ids come from the tree for categoryId; an empty list sets the empty status without a
     * request. categoryCallback then finishes with the empty status set, so updateHeader is
     * skipped.
     */
    private void requestMenuItemInformation() {
        List<Integer> ids = categoryTree.getCategoryAndChildrenMenuItemIdList(categoryId);

        if (!ids.isEmpty()) {
            MenuItemInformationBody.Params params = new MenuItemInformationBody.Params(ids, false);
            MenuItemInformationBody body = new MenuItemInformationBody(params);

            showProgressDialog();
            pendingRequests.add(menuItemCallback.getClass().getName());
            MenuAPI.getInstance().menuItemInformation(body, new ApiCallback(mContext, menuItemCallback));
        } else {
            setEmptyStatus(true);
        }
    }

    /**
     * Builds the two-level category picker and chooses the starting category, then requests items
     * while this category request's tag is still pending.
     */
    private void setupCategoryPicker(List briefMenuItemCategory) {
        categoryTree = new MenuCategoryTree(briefMenuItemCategory);

        List entries = new ArrayList();
        List entryTitles = new ArrayList();

        // Index 0 in both lists is the "all" entry, so picker row i1 maps to root child i1 - 1.
        entries.add(getString(AppConfigHolder.getInstance().getStringResId("menulist_categoryall")));
        entryTitles.add(new ArrayList<String>() {{add(getString(AppConfigHolder.getInstance().getStringResId("menulist_categoryall")));}});

        // Each root child adds its title plus a sub list that starts with "all". For example,
        // children Drinks(Tea, Coffee) and Food give entries [All, Drinks, Food] and sub lists
        // [[All], [All, Tea, Coffee], [All]].
        StreamHelper.of(categoryTree.getRoot().getChildList())
                .forEach(child -> collectCategoryWithChildren(entries, entryTitles, (Tree.Node) child));

        PickerSelectListener catMenuSelectListener = (i1, i2, i3, view) ->
                onCategoryPicked(entries, entryTitles, i1, i2, i3, view);

        String categoryAll = getString(AppConfigHolder.getInstance().getStringResId("menulist_categoryall"));
        String joinChar = getString(AppConfigHolder.getInstance().getStringResId("menulist_categoryjoinformat"));

        toolbar.setFilterTextTitle(categoryAll + joinChar + categoryAll);

        categoryPicker = Utility.getBasePickerView(mContext,
                getString(AppConfigHolder.getInstance().getStringResId("menulist_categorypickertitle")), catMenuSelectListener);
        categoryPicker.setPicker(entries, entryTitles);
        // The default is the root category, which stands for all categories.
        categoryId = categoryTree.getRoot().getData().getCategory_id();
        // The first menu shown starts from the category the screen was opened on, if any.
        if (openedCategoryId != -1) {
            categoryId = openedCategoryId;
            openedCategoryId = -1;
            toolbar.setFilterTextTitle(categoryTree.getCategoryAndParentName(categoryId));
        }

        // Item loading starts here, so every category reply leads to an item request.
        advanceRequestStep(STATE_UPDATE_CATEGORY);
    }

    /**
     * A given menuId that a loaded brand carries goes straight to loading categories, after first
     * finding that brand when brandId is -1. Otherwise, a
     * single-brand config or a known brandId goes to selectDefaultMenu, and otherwise the brand
     * chooser opens.
     */
    private void applyInitialSelection() {
        // Does nothing when no brand remains. brandHasCurrentMenu compares against menuId, so a
        // menuId owned by no loaded brand falls through to the brandId checks.
        if (!brandDataList.isEmpty()) {
            if (menuId != -1 && StreamHelper.of(brandDataList)
                    .anyMatch(config -> brandHasCurrentMenu((MenuBrandData) config))) {
                if (brandId == -1) {
                    MenuBrandData brandData = (MenuBrandData) StreamHelper.of(brandDataList)
                            .filter(config -> brandHasCurrentMenu((MenuBrandData) config))
                            .findFirst()
                            .get();
                    brandId = brandData.getBrandId();
                }
                advanceRequestStep(STATE_UPDATE_BRAND_DATA);
            } else if (brandId == -1) {
                if (AppConfigHolder.getInstance().getConfig().isSingleBrand()) {
                    MenuBrandData brandData = (MenuBrandData) brandDataList.get(0);
                    brandId = brandData.getBrandId();
                    selectDefaultMenu();
                } else {
                    showBrandChooser();
                }
            } else {
                selectDefaultMenu();
            }
        }
    }

    /**
     * Finds the brand owning menuId with an unchecked get, so a brand carrying the current menu
     * must be present. The brand title is looked up by brandId, not by the brand found.
     */
    private void updateHeader() {
        MenuBrandData brandData = (MenuBrandData) StreamHelper.of(brandDataList)
                .filter(brandDataItem -> brandHasSelectedMenu((MenuBrandData) brandDataItem))
                .findFirst()
                .get();

        String menuTitle = StreamHelper.of(brandData.getMenuBeanList())
                .filter(menuBean -> isCurrentMenuBean(menuBean))
                .findFirst()
                .map(menuBean -> menuBean.getTitle())
                .orElse("");

        // A brand missing from brandInfoMap leaves an empty title in the header.
        BrandInformationBean brandInformationBean = (BrandInformationBean) brandInfoMap.get(brandId);
        String brandTitle = "";
        if (null != brandInformationBean) {
            brandTitle = brandInformationBean.getTitle();
        }

        String headerTitle = getString(AppConfigHolder.getInstance().getStringResId("menulist_header"), brandTitle, menuTitle);
        adapter.setHeaderTitle(headerTitle);

        // The list is cleared and refilled only here, after a completed item step.
        adapter.clear();
        adapter.addAll(menuItemList);
    }

    /**
     * For each category bean the tree returns for categoryId, adds a title row and then its items.
     * For example, ids [5, 9] add one title row and two item rows; a category with no ids adds
     * nothing.
     */
    private List buildMenuItemList(List menuItemInfoBeen) {
        List results = new ArrayList();

        StreamHelper.of(categoryTree.getCategoryAndChildrenBeanList(categoryId))
                .forEach(rawCategoryBean -> addCategoryMenuItems(menuItemInfoBeen, results, rawCategoryBean));

        return results;
    }

    /**
     * Looks at the brand matching brandId, or the first brand when none matches. If it has more
     * than one menu, the brand picker opens
     * preselected at brandId's position in brandDataList, or at 0 when brandId is not found. If it
     * has exactly one menu, that menu loads directly. Zero menus cannot occur after
     * filterBrandsWithMenus.
     */
    private void selectDefaultMenu() {
        if (brandDataList == null || brandDataList.size() == 0) {
            return;
        }
        MenuBrandData brandData = (MenuBrandData) StreamHelper.of(brandDataList)
                .filter(data -> ((MenuBrandData) data).getBrandId() == brandId)
                .findFirst()
                .orElse(brandDataList.get(0));
        List menuBeanList = brandData.getMenuBeanList();

        // With no matching brand, the first brand's menus decide, while brandId itself stays
        // unchanged.
        if (menuBeanList.size() > 1) {
            // 依目前品牌 ID 找出其在品牌清單中的位置
            int selectedIndex = ((IndexedValue) StreamHelper.of(brandDataList)
                    .map(data -> ((MenuBrandData) data).getBrandId())
                    .findIndexed((idx, id) -> isBrandIdMatch(idx, (Integer) id))
                    .orElse(
                            new IndexedValue(0, 0))).getIndex();
            // Example: brand ids [3, 7, 9] with brandId 7 preselect index 1; brandId 4 finds no
            // match and falls back to index 0.
            brandPicker.setSelectOption(selectedIndex);
            brandPicker.show();

        } else if (menuBeanList.size() == 1) {
            menuId = ((BriefMenuListBean) menuBeanList.get(0)).getMenu_id();

            advanceRequestStep(STATE_UPDATE_BRAND_DATA);
        }
    }

    /**
     * Several brands open the picker. A single brand becomes brandId and goes through
     * selectDefaultMenu.
     */
    private void showBrandChooser() {
        if (null == brandDataList) {
            return;
        }

        if (brandDataList.size() > 1) {
            brandPicker.show();

        } else if (brandDataList.size() == 1) {
            MenuBrandData brandData = (MenuBrandData) brandDataList.get(0);
            brandId = brandData.getBrandId();
            selectDefaultMenu();
        }
    }

    /**
     * Opens the detail route with the tapped item's id.
     */
    private void openMenuDetail(MenuListData menuListData) {
        ARouter.getInstance()
                .build(getString(R.string.menu_detail_route))
                .withInt("menu_detail_item_id", menuListData.getMenuItemId())
                .navigation(mContext);
    }

    /**
     * Reruns the recorded step. After a failed brief menu list this is still STATE_INIT_BRAND, so
     * the brand search restarts.
     */
    private void onErrorRetry(View view) {
        advanceRequestStep(requestStep);
    }

    /**
     * An empty brand list is an error, and no menu request follows.
     */
    private void onBrandSearchSuccess(String tag, List brandInformationBeen, Integer retCode) {
        if (!brandInformationBeen.isEmpty()) {
            setErrorStatus(false);

            // Replaces earlier brands in place; toBrandData also fills brandInfoMap while mapping.
            brandDataList.clear();
            brandDataList.addAll(
                    StreamHelper.of(brandInformationBeen)
                            .map(data -> toBrandData((BrandInformationBean) data))
                            .toList()
            );

            // Queued before the brand tag is removed, so the next checkRequestsDone sees a pending
            // request. Otherwise it would finish STATE_INIT_BRAND with the unfiltered list.
            requestBriefMenuList();

        } else {
            setErrorStatus(true);
        }

        pendingRequests.remove(tag);
        checkRequestsDone();
    }

    /**
     * Shows the failure and marks the error; retry then reruns the brand search.
     */
    private void onBrandSearchFailure(String tag, boolean showRetry, String retCode, String retMsg) {
        Utility.showRequestFailureDialog(mContext, showRetry, retMsg);
        setErrorStatus(true);

        pendingRequests.remove(tag);
        checkRequestsDone();
    }

    /**
     * i1 indexes brandDataList and i2 that brand's menus, in the same order setupBrandPicker built
     * the titles.
     */
    private void onBrandPicked(int i1, int i2, int i3, View view) {
        MenuBrandData brandData = (MenuBrandData) brandDataList.get(i1);
        brandId = brandData.getBrandId();

        List menuList = brandData.getMenuBeanList();
        BriefMenuListBean selectedMenu = (BriefMenuListBean) menuList.get(i2);
        menuId = selectedMenu.getMenu_id();
        advanceRequestStep(STATE_UPDATE_BRAND_DATA);
    }

    private void onBrandFilterClick(View view) {
        if (null != brandPicker) {
            brandPicker.show();
        }
    }

    /**
     * When the picker closes while nothing is loaded or pending, the first brand's first menu
     * loads, so closing without a choice still shows a menu.
     */
    private void onBrandPickerSelected(Object obj) {
        if (menuItemList.isEmpty() && pendingRequests.isEmpty()) {
            MenuBrandData brandData = (MenuBrandData) brandDataList.get(0);
            List menuList = brandData.getMenuBeanList();

            menuId = ((BriefMenuListBean) menuList.get(0)).getMenu_id();
            advanceRequestStep(STATE_UPDATE_BRAND_DATA);
        }
    }

    /**
     * Maps picker indexes back to tree nodes, using the "all" rows added at index 0 of each level,
     * and builds the filter text as parent, join string, child.
     */
    private void onCategoryPicked(List entries, List entryTitles, int i1, int i2, int i3, View view) {
        StringBuilder headerTitle = new StringBuilder();

        // The first row means everything, so i2 is ignored and the root category is used.
        if (i1 == 0) {
            categoryId = categoryTree.getRoot().getData().getCategory_id();

            headerTitle.append(getString(AppConfigHolder.getInstance().getStringResId("menulist_categoryall")));
            headerTitle.append(getString(AppConfigHolder.getInstance().getStringResId("menulist_categoryjoinformat")));
            headerTitle.append(getString(AppConfigHolder.getInstance().getStringResId("menulist_categoryall")));

        } else {
            headerTitle.append((String) entries.get(i1));
            headerTitle.append(getString(AppConfigHolder.getInstance().getStringResId("menulist_categoryjoinformat")));

            if (i2 == 0) {
                // i2 == 0 is the sub list's "all" row, which selects the parent category itself.
                Tree.Node categoryNode = (Tree.Node) categoryTree.getRoot().getChildList().get(i1 - 1);
                categoryId = ((BriefMenuItemCategoryBean) categoryNode.getData()).getCategory_id();

                headerTitle.append(getString(AppConfigHolder.getInstance().getStringResId("menulist_categoryall")));

            } else {
                // Example: with Drinks(Tea, Coffee) first, (1, 2) takes root child 0 and its child
                // 1, Coffee.
                Tree.Node subCategoryNode = (Tree.Node) ((Tree.Node) categoryTree.getRoot().getChildList().get(i1 - 1)).getChildList().get(i2 - 1);
                categoryId = ((BriefMenuItemCategoryBean) subCategoryNode.getData()).getCategory_id();

                headerTitle.append((String) ((List) entryTitles.get(i1)).get(i2));
            }
        }

        toolbar.setFilterTextTitle(headerTitle.toString());
        advanceRequestStep(STATE_UPDATE_CATEGORY);
    }

    private boolean isSelectedMenuBean(BriefMenuListBean menuBean) {
        return menuBean.getMenu_id() == menuId;
    }

    private boolean brandHasSelectedMenu(MenuBrandData brandData) {
        return StreamHelper.of(brandData.getMenuBeanList()).anyMatch(config -> isSelectedMenuBean(config));
    }

    private boolean isCurrentMenuBean(BriefMenuListBean menuBean) {
        return menuBean.getMenu_id() == menuId;
    }

    private static boolean isSameItemId(Integer itemId, MenuItemInformationBean itemBean) {
        return itemBean.getMenu_item_id() == itemId;
    }

    /**
     * An id absent from the reply yields a new empty bean instead of null, so every listed id
     * still gets a row.
     */
    private static MenuItemInformationBean findMenuItemById(List items, Integer itemId) {
        return (MenuItemInformationBean) StreamHelper.of(items)
                .filter(config -> isSameItemId(itemId, (MenuItemInformationBean) config))
                .findFirst()
                .orElse(
                        new MenuItemInformationBean());
    }

    /**
     * Items follow the category's own id order, and a header row built with the title constructor
     * comes before them.
     */
    private void addCategoryMenuItems(List items, List collected, BriefMenuItemCategoryBean categoryBean) {
        List itemIds = categoryBean.getMenu_item_ids();

        if (!itemIds.isEmpty()) {
            List found = StreamHelper.of(itemIds)
                    .map(id -> findMenuItemById(items, (Integer) id))
                    .map(data -> new MenuListData((MenuItemInformationBean) data))
                    .toList();

            // The row title holds the parent's name as well, as the tree formats it.
            String title = categoryTree.getCategoryAndParentName(categoryBean.getCategory_id());
            collected.add(new MenuListData(title));
            collected.addAll(found);
        }
    }

    /**
     * The Integer is unboxed against brandId, so equal values match; the index is not used.
     */
    private boolean isBrandIdMatch(int index, Integer targetId) {
        return targetId == brandId;
    }

    private static boolean isBrandOfMenu(int brandId, BriefMenuListBean menuBean) {
        return brandId == menuBean.getBrand_id();
    }

    /**
     * Mutates brandData by replacing its menu list, and adds it to filtered only when some menu's
     * brand id equals its id.
     */
    private static void filterMenusByBrand(List briefMenuList, List filtered, MenuBrandData brandData) {
        int brandId = brandData.getBrandId();

        List matched = StreamHelper.of(briefMenuList)
                .filter(menuBean -> isBrandOfMenu(brandId, (BriefMenuListBean) menuBean))
                .toList();

        if (!matched.isEmpty()) {
            brandData.setMenuBeanList(matched);
            filtered.add(brandData);
        }
    }

    /**
     * Besides making the brand entry, records the full bean in brandInfoMap for later titles.
     */
    private MenuBrandData toBrandData(BrandInformationBean brandInfo) {
        brandInfoMap.put(brandInfo.getBrand_id(), brandInfo);
        MenuBrandData brandData = new MenuBrandData();
        brandData.setBrandId(brandInfo.getBrand_id());
        return brandData;
    }

    private boolean brandHasCurrentMenu(MenuBrandData brandData) {
        return StreamHelper.of(brandData.getMenuBeanList())
                .anyMatch(menuBean -> isCurrentMenu(menuBean));
    }

    private boolean isCurrentMenu(BriefMenuListBean menuBean) {
        return menuBean.getMenu_id() == menuId;
    }

    /**
     * Adds one brand title and one list of that brand's menu titles, keeping the two lists aligned
     * by index.
     */
    private void collectBrandMenuTitles(List brandTitles, List menuTitles, int brandIdx, MenuBrandData brandData) {
        BrandInformationBean brandInfo = (BrandInformationBean) brandInfoMap.get(brandData.getBrandId());

        // A brand missing from the map gets a blank bean, so a title is still added and the
        // indexes stay aligned.
        if (null == brandInfo) {
            brandInfo = new BrandInformationBean();
        }

        brandTitles.add(brandInfo.getTitle());

        List menuTitleList = StreamHelper.of(brandData.getMenuBeanList())
                .map(menuBean -> menuBean.getTitle())
                .toList();

        menuTitles.add(menuTitleList);
    }

    /**
     * Adds the node's title to the first level and a sub list headed by "all" followed by the
     * titles of its direct children. Deeper nodes are not listed.
     */
    private void collectCategoryWithChildren(List result, List subResults, Tree.Node node) {
        BriefMenuItemCategoryBean categoryBean = (BriefMenuItemCategoryBean) node.getData();
        result.add(categoryBean.getTitle());

        List subTitles = new ArrayList();
        subTitles.add(getString(AppConfigHolder.getInstance().getStringResId("menulist_categoryall")));

        StreamHelper.of(node.getChildList())
                .forEach(childNode -> collectCategoryTitle(subTitles, (Tree.Node) childNode));

        subResults.add(subTitles);
    }

    /**
     * Appends only the node's own title.
     */
    private static void collectCategoryTitle(List result, Tree.Node node) {
        BriefMenuItemCategoryBean categoryBean = (BriefMenuItemCategoryBean) node.getData();
        result.add(categoryBean.getTitle());
    }
}
