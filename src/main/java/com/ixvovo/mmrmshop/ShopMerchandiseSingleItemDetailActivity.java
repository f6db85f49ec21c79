/*
 * Shows one merchandise item with a single fixed spec combination and lets the user add it to the
 * cart. onCreate decodes the item from the intent's JSON extra, binds the views, then styles them
 * and fills in the price, promotion tag, spec rows and quantity controls. The quantity stays
 * between the item's shop_min and shop_max. The subtotal line is recomputed from the unit price
 * plus the price deltas of the spec rows in specAdapter. Adding to the cart first checks that each
 * spec row with a minimum selection has enough picks, then sends a request built from the stored
 * ids and the rows' chosen options, with CartRequestListener reacting to the result.
 */
package com.ixvovo.mmrmshop;

import android.app.Activity;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import java.util.stream.Collectors;
import com.annimon.stream.IntStream;
import stream.StreamHelper;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.ixvovo.mmrmbase.BaseActivity;
import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmbase.helper.ImageHelper;
import com.ixvovo.mmrmshop.helper.CartHelper;
import com.ixvovo.mmrmshop.helper.ShopImagesHelper;
import com.ixvovo.mmrmshopapi.model.cart.ShopCartMerchandiseBean;
import com.ixvovo.mmrmshopapi.model.cart.ShopCartMerchandiseCombinationBlockBean;
import com.ixvovo.mmrmshopapi.model.cart.ShopCartMerchandiseItemBean;
import com.ixvovo.mmrmshopapi.model.cart.ShopCartMerchandiseSpecBean;
import com.ixvovo.mmrmshopapi.model.shop.ShopCombinationBlock;
import com.ixvovo.mmrmshopapi.model.shop.ShopItemBean;
import com.ixvovo.mmrmshopapi.model.shop.ShopMerchandiseBean;
import com.ixvovo.mmrmshopapi.model.shop.ShopSpecBean;
import com.ixvovo.wmacommonkit.widget.ImageScrollView;
import com.ixvovo.wmaformview.FormView;

import java.util.ArrayList;
import java.util.List;

import collection.ListHelper;

import theme.ThemeManager;

import config.AppConfigHolder;

import theme.AppConfigManager;

import style.ViewStyler;

import app.checkout.view.ShopSpecItem;

import form.FormAdapter;

import formitem.FormSpaceBuilder;

@Route(path = "/shop/ShopMerchandiseSingleItemDetailActivity")
public class ShopMerchandiseSingleItemDetailActivity extends BaseActivity {
    // Normal data
    private int quantity;
    /**
     * Per-item price as an integer: the discounted price when the item has one, otherwise the
     * original price.
     */
    private int unitPrice;
    /**
     * Sum of the spec rows' price deltas, reset to 0 and rebuilt on every updateSubtotal call; the
     * subtotal shows this plus unitPrice.
     */
    private int totalPrice;
    /**
     * These three ids are copied from the decoded item so buildCartMerchandise can rebuild the
     * same nesting in the cart request.
     */
    private int merchandiseId;
    private int combinationId;
    private int itemId;
    /**
     * Height of the feature image, read after layout by captureHeaderHeight; it is 0 until then,
     * and the scroll listener skips fading while it is 0 so it never divides by zero.
     */
    private int headerHeight;
    /**
     * Taken from the first item of the first combination; decides whether the add-to-cart button
     * is enabled.
     */
    private boolean outOfStock;
    private ShopMerchandiseBean merchandise;
    /**
     * Holds the spec rows; the per-row loops skip any FormSpaceBuilder entries and cast the others
     * to ShopSpecItem.
     */
    private FormAdapter specAdapter;

    // View modules && members
    private RelativeLayout topBarLayout;
    private ConstraintLayout headerLayout;
    private ImageScrollView imageScrollView;
    private ImageView featureImage;
    private TextView promotionTag;
    private TextView titleText;
    private TextView descriptionText;
    private TextView infoLink;
    private TextView originalPriceText;
    private TextView priceText;
    private FormView specForm;
    private RelativeLayout bottomBar;
    private RelativeLayout cartBar;
    private ImageView minusButton;
    private TextView subtotalText;
    private ImageView addButton;
    private TextView addToCartButton;
    private RelativeLayout contentLayout;
    private ImageView backButton;
    private List<ShopSpecBean> selectedSpecs = new ArrayList<>();

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Data must load first, because setupViews reads merchandise, quantity and prices;
        // bindViews must run before setupViews since it fills the view fields that setupViews
        // uses.
        loadMerchandiseData();
        bindViews();
        setupViews();
    }

    /**
     * Decodes the item from the "shop_item_data" extra with Gson. Only the first combination block
     * and its first item are read, matching a single-spec item.
     */
    private void loadMerchandiseData() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            Gson gson = new Gson();
            String eventDataJson = getIntent().getExtras().getString("shop_item_data");
            merchandise = gson.fromJson(eventDataJson, ShopMerchandiseBean.class);
            merchandiseId = merchandise.getId();

            if (!ListHelper.isEmpty(merchandise.getItem_combination())) {
                ShopCombinationBlock block = merchandise.getItem_combination().get(0); // 單一規格固定取 0 號位置
                combinationId = block.getId();
                if (!ListHelper.isEmpty(block.getItem())) {
                    ShopItemBean item = block.getItem().get(0);
                    itemId = item.getId();
                    outOfStock = item.isOut_of_stock();
                    selectedSpecs = item.getSpec();
                }
            }

            // The quantity starts at the minimum purchase count, which is why
            // updateQuantityButtons starts the minus icon in its disabled state.
            quantity = merchandise.getShop_min();
            // An empty discounted_price string means no discount: with original 500 and discounted
            // "" unitPrice is 500, while discounted "400" gives 400.
            if (TextUtils.isEmpty(merchandise.getDiscounted_price())) {
                unitPrice = merchandise.getIntOriginalPrice();
            } else {
                unitPrice = merchandise.getIntDiscountedPrice();
            }
            // updateSubtotal resets totalPrice to 0 before summing spec deltas, so this start
            // value is not what gets shown.
            totalPrice = unitPrice;
        }
    }

    @Override
    protected int getContentView() {
        return ShopResourceIds.shop_merchandise_single_item_detail;
    }

    protected void bindViews() {
        featureImage = findViewById(ViewIds.feature_image);
        promotionTag = findViewById(ViewIds.promotion_tag);
        titleText = findViewById(ViewIds.title_text);
        descriptionText = findViewById(ViewIds.description_text);
        infoLink = findViewById(ViewIds.info_link);
        originalPriceText = findViewById(ViewIds.original_price_text);
        priceText = findViewById(ViewIds.price_text);
        specForm = findViewById(ViewIds.spec_form);
        topBarLayout = findViewById(ViewIds.top_bar_layout);
        headerLayout = findViewById(ViewIds.header_layout);
        imageScrollView = findViewById(ViewIds.image_scroll_view);
        bottomBar = findViewById(ViewIds.bottom_bar);
        cartBar = findViewById(ViewIds.cart_bar);
        minusButton = findViewById(ViewIds.minus_button);
        subtotalText = findViewById(ViewIds.subtotal_text);
        addButton = findViewById(ViewIds.add_button);
        addToCartButton = findViewById(ViewIds.add_to_cart_button);
        contentLayout = findViewById(ViewIds.content_layout);
        backButton = findViewById(ViewIds.back_button);
    }

    private void setupViews() {
        setTransparentNavigationAndStatusTextColor(topBarLayout, headerLayout);
        ShopImagesHelper shopImagesHelper = new ShopImagesHelper(mContext);

        // 商品圖片依照貴出設定同比例縮放
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) featureImage.getLayoutParams();
        // The ratio from the shop image settings replaces the image's layout ratio only when it is
        // non-empty; otherwise the existing ratio stays.
        if (!TextUtils.isEmpty(shopImagesHelper.getShopMerchandiseDetail().getSize_ratio().getDimenRatio())) {
            params.dimensionRatio = shopImagesHelper.getShopMerchandiseDetail().getSize_ratio().getDimenRatio();
        }

        // Colors, texts and icons are looked up in AppConfigHolder by key name, so the screen
        // follows the configured theme.
        contentLayout.setBackgroundColor(AppConfigHolder.getInstance().getColor("common_detail_content_foreground_main"));
        promotionTag.setBackground(AppConfigManager.getInstance().getTagBackground());
        promotionTag.setTextColor(AppConfigHolder.getInstance().getColor("common_tag_main_text"));
        titleText.setTextColor(AppConfigHolder.getInstance().getColor("common_detail_content_foreground_main_text"));
        descriptionText.setTextColor(AppConfigHolder.getInstance().getColor("common_detail_content_foreground_second_text"));
        infoLink.setTextColor(AppConfigHolder.getInstance().getColor("text_system_tint"));
        originalPriceText.setTextColor(AppConfigHolder.getInstance().getColor("common_detail_content_foreground_second_text"));
        priceText.setTextColor(AppConfigHolder.getInstance().getColor("common_detail_content_foreground_emphasize_text"));
        infoLink.setText(AppConfigHolder.getInstance().getStringId("shopmerchandisedetail_b_info"));
        backButton.setImageResource(AppConfigHolder.getInstance().getDrawableId("btn_nav_back_transparent_n"));
        backButton.setOnClickListener(this::onBackClicked);

        bottomBar.setBackgroundColor(AppConfigHolder.getInstance().getColor("foreground_main"));
        cartBar.setBackground(ThemeManager.getInstance().getCartBarBackground());
        subtotalText.setTextColor(AppConfigHolder.getInstance().getColor("common_shop_quantity_btn_text"));
        ViewStyler.apply(addToCartButton);
        addToCartButton.setText(AppConfigHolder.getInstance().getStringId("shopmerchandisedetail_b_addtocart"));
        addButton.setOnClickListener(this::onAddClicked);
        minusButton.setOnClickListener(this::onMinusClicked);
        // Posting defers the height read until after the image has been laid out; reading it here
        // directly could give 0.
        featureImage.post(this::captureHeaderHeight);
        imageScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The header fades in as the image scrolls away, with alpha = scrollY /
                // headerHeight: a 600-pixel image scrolled by 150 gives alpha 0.25. Beyond
                // headerHeight the listener changes nothing.
                if (headerHeight != 0 && scrollY <= headerHeight) {
                    float appbarAlpha = ((float) scrollY) / ((float) headerHeight);
                    headerLayout.setAlpha(appbarAlpha);
                    // When this config flag is off, the status bar color gets the same alpha, so
                    // it fades along with the header.
                    if (!AppConfigHolder.getInstance().getConfig().isParallaxImageDetailStatusBarPaddingEnabled()) {
                        int color = ContextCompat.getColor(mContext, AppConfigHolder.getInstance().getColorId("common_navigation_bar_background"));
                        ((Activity) mContext).getWindow().setStatusBarColor(Utility.adjustAlpha(color, appbarAlpha));
                    }
                }
            }
        });
        // setupSpecs must run before updateQuantityButtons, because that method's updateSubtotal
        // call reads specAdapter, which setupSpecs creates.
        bindMerchandise();
        setupSpecs();
        updateQuantityButtons();
        setupCartButton();
    }

    /**
     * Raises the quantity by one unless that would pass shop_max. Reaching the max switches the
     * add icon to its disabled state, and being above the min enables the minus icon. With min 1
     * and max 3: going from 1 to 2 enables minus, going from 2 to 3 disables add, and a further
     * tap does nothing.
     */
    protected void increaseQuantity() {
        int nextQuantity = quantity + 1;

        if (nextQuantity <= merchandise.getShop_max()) {
            quantity++;
            if (quantity == merchandise.getShop_max()) {
                addButton.setImageResource(AppConfigHolder.getInstance().getDrawableId("btn_shop_add_n_d"));
            }

            if (quantity > merchandise.getShop_min()) {
                minusButton.setImageResource(AppConfigHolder.getInstance().getDrawableId("btn_shop_minus_n_n"));
            }
            updateSubtotal();
        }
    }

    /**
     * Mirror of increaseQuantity, bounded by shop_min. With min 1 and max 3: going from 3 to 2
     * re-enables add, going from 2 to 1 disables minus, and at 1 a tap does nothing.
     */
    protected void decreaseQuantity() {
        int nextQuantity = quantity - 1;
        if (nextQuantity >= merchandise.getShop_min()) {
            quantity--;

            if (quantity == merchandise.getShop_min()) {
                minusButton.setImageResource(AppConfigHolder.getInstance().getDrawableId("btn_shop_minus_n_d"));
            }

            if (quantity < merchandise.getShop_max()) {
                addButton.setImageResource(AppConfigHolder.getInstance().getDrawableId("btn_shop_add_n_n"));
            }

            updateSubtotal();
        }
    }

    private void captureHeaderHeight() {
        headerHeight = featureImage.getHeight();
    }

    /**
     * An out-of-stock item gets a disabled button with the out-of-stock label and no click
     * handler; otherwise the add-to-cart label and its handler are set.
     */
    private void setupCartButton() {
        if (outOfStock) {
            addToCartButton.setEnabled(false);
            addToCartButton.setText(AppConfigHolder.getInstance().getStringId("shopmerchandisedetail_b_outofstock"));
        } else {
            addToCartButton.setEnabled(true);
            addToCartButton.setText(AppConfigHolder.getInstance().getStringId("shopmerchandisedetail_b_addtocart"));
            addToCartButton.setOnClickListener(this::onAddToCartClicked);
        }
    }

    /**
     * Sends the request only when no required spec is missing; otherwise the missing-spec message
     * is shown in a dialog. getMissingRequiredMessage also highlights or clears rows, and in the
     * failure branch it runs a second time to get the text.
     */
    private void onAddToCartClicked(View view) {
        if (TextUtils.isEmpty(getMissingRequiredMessage())) {
            CartHelper.getInstance().performAddToCartRequest(this, quantity, buildCartMerchandise(), new CartRequestListener(this));
        } else {
            Utility.showCommonDialog(this, getMissingRequiredMessage(), null);
        }
    }

    /**
     * Adds one ShopSpecItem row per spec of the first item of the first combination, giving each
     * row updateSubtotal as its callback. The adapter is set on the form even when there are no
     * specs, so the per-row loops then see a count of 0.
     */
    private void setupSpecs() {
        specAdapter = new FormAdapter();
        if (!ListHelper.isEmpty(merchandise.getItem_combination()) && !ListHelper.isEmpty(merchandise.getItem_combination().get(0).getItem())) {
            ShopItemBean shopItem = merchandise.getItem_combination().get(0).getItem().get(0);
            StreamHelper.of(shopItem.getSpec()).forEach(specBean -> addSpecItem(specBean));
        }
        specForm.setAdapter(specAdapter);
    }

    /**
     * Sets the starting icon state for quantity == shop_min. Minus is always disabled; add is
     * disabled only when min equals max, for example min 2 and max 2, where no increase is
     * possible.
     */
    private void updateQuantityButtons() {
        minusButton.setImageResource(AppConfigHolder.getInstance().getDrawableId("btn_shop_minus_n_d"));
        if (merchandise.getShop_min() == merchandise.getShop_max()) {
            addButton.setImageResource(AppConfigHolder.getInstance().getDrawableId("btn_shop_add_n_d"));
        } else {
            addButton.setImageResource(AppConfigHolder.getInstance().getDrawableId("btn_shop_add_n_n"));
        }
        updateSubtotal();
    }

    /**
     * Rebuilds totalPrice from zero by adding each spec row's price delta, then shows unitPrice
     * plus that sum through getThousandFormat, next to the quantity. For example, unitPrice 1200
     * with deltas 50 and 0 shows 1250, formatted, together with the current quantity.
     */
    private void updateSubtotal() {
        totalPrice = 0;
        if (specAdapter.getItemCount() > 0) {
            IntStream.range(0, specAdapter.getItemCount()).forEachIndexed(this::sumSpecPrice);
        }
        subtotalText.setText(getString(AppConfigHolder.getInstance().getStringId("shopmerchandisedetail_subtotalformat"), getString(AppConfigHolder.getInstance().getStringId("g_shop_price"), Utility.getThousandFormat(totalPrice + unitPrice)), String.valueOf(quantity)));
    }

    private void bindMerchandise() {
        ImageHelper.loadImage(mContext, featureImage, merchandise.getFeature_image().getUrl());
        titleText.setText(merchandise.getTitle());
        descriptionText.setText(merchandise.getDescription());
        // The struck-through original price is set only when a discount exists and its string
        // differs from the original price string; otherwise only priceText is filled.
        if (TextUtils.isEmpty(merchandise.getDiscounted_price())) {
            priceText.setText(getString(AppConfigHolder.getInstance().getStringId("g_shop_price"), Utility.getThousandFormat(merchandise.getIntOriginalPrice())));
        } else {
            if (!TextUtils.equals(merchandise.getDiscounted_price(), merchandise.getOriginal_price())) {
                originalPriceText.setText(getString(AppConfigHolder.getInstance().getStringId("g_shop_price"), Utility.getThousandFormat(merchandise.getIntOriginalPrice())));
                originalPriceText.setPaintFlags(originalPriceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }
            priceText.setText(getString(AppConfigHolder.getInstance().getStringId("g_shop_price"), Utility.getThousandFormat(merchandise.getIntDiscountedPrice())));
        }

        // The underlined info link appears only when the item has content, which onInfoClicked
        // passes on to the web screen.
        if (!TextUtils.isEmpty(merchandise.getContent())) {
            infoLink.setVisibility(View.VISIBLE);
            infoLink.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            infoLink.setOnClickListener(this::onInfoClicked);
        } else {
            infoLink.setVisibility(View.GONE);
            infoLink.setOnClickListener(null);
        }

        // The promotion tag is hidden when the applied promotional activity has an empty title.
        if (TextUtils.isEmpty(merchandise.getPromotional_activity_applied().getTitle())) {
            promotionTag.setVisibility(View.GONE);
        } else {
            promotionTag.setVisibility(View.VISIBLE);
            promotionTag.setText(merchandise.getPromotional_activity_applied().getTitle());
        }
    }

    /**
     * Builds one cart spec entry per ShopSpecItem row, in adapter order, holding the row's id and
     * its selected option ids.
     */
    public List<ShopCartMerchandiseSpecBean> collectSelectedSpecs() {
        List<ShopCartMerchandiseSpecBean> specBeans = new ArrayList<>();
        if (specAdapter.getItemCount() > 0) {
            IntStream.range(0, specAdapter.getItemCount()).forEachIndexed((position, index) -> collectSpec(specBeans, position, index));
        }
        return specBeans;
    }

    /**
     * Returns an empty string when each row with a positive minimum selection has enough picks.
     * Otherwise the titles of the short rows are joined with the configured separator, wrapped in
     * the title format, then in the required message. The check also highlights short rows and
     * clears the error on satisfied ones, so each call updates the form.
     */
    private String getMissingRequiredMessage() {
        List<String> missingSpecs = new ArrayList<>();
        if (specAdapter.getItemCount() > 0) {
            IntStream.range(0, specAdapter.getItemCount()).forEachIndexed((position, index) -> collectMissingSpec(missingSpecs, position, index));
        }
        return !missingSpecs.isEmpty()
                ? getString(AppConfigHolder.getInstance().getStringId("g_shop_e_required_msg"), getString(AppConfigHolder.getInstance().getStringId("g_shop_e_required_titleformat"), StreamHelper.of(missingSpecs).collect(Collectors.joining(getString(AppConfigHolder.getInstance().getStringId("g_shop_e_required_separator"))))))
                : "";
    }

    private void addSpecItem(ShopSpecBean specBean) {
        specAdapter.addItem(new ShopSpecItem(this, specBean, this::updateSubtotal));
    }

    /**
     * forEachIndexed passes both the index and the value; for a range starting at 0 they are
     * equal, so only the first is used.
     */
    private void sumSpecPrice(int position, int ignored) {
        if (!(specAdapter.getItem(position) instanceof FormSpaceBuilder)) {
            ShopSpecItem specItem = (ShopSpecItem) specAdapter.getItem(position);
            totalPrice += specItem.getPriceDelta();
        }
    }

    private void collectSpec(List<ShopCartMerchandiseSpecBean> specBeans, int position, int ignored) {
        if (!(specAdapter.getItem(position) instanceof FormSpaceBuilder)) {
            ShopSpecItem specItem = (ShopSpecItem) specAdapter.getItem(position);
            ShopCartMerchandiseSpecBean specBean = new ShopCartMerchandiseSpecBean();
            specBean.setId(specItem.getId());
            specBean.setOption(specItem.getSelectedIds());
            specBeans.add(specBean);
        }
    }

    /**
     * Rows with a minimum of 0 are optional and are neither flagged nor cleared.
     */
    private void collectMissingSpec(List<String> missingSpecs, int position, int ignored) {
        if (!(specAdapter.getItem(position) instanceof FormSpaceBuilder)) {
            ShopSpecItem specItem = (ShopSpecItem) specAdapter.getItem(position);
            if (specItem.getMinSelection() > 0) {
                if (specItem.getSelectedCount() < specItem.getMinSelection()) {
                    missingSpecs.add(specItem.getTitle());
                    specItem.applyHighlightBackground();
                } else {
                    specItem.clearError();
                }
            }
        }
    }

    private void onAddClicked(View view) {
        increaseQuantity();
    }

    private void onMinusClicked(View view) {
        decreaseQuantity();
    }

    /**
     * Opens the web route with the configured info title and the item's content string as extras.
     */
    private void onInfoClicked(View view) {
        Postcard postcard = ARouter.getInstance().build(getString(ShopStringIds.web_activity_route)).withString("web_activity_title", getString(AppConfigHolder.getInstance().getStringId("shopmerchandiseinfo_title")));
        postcard.withString("web_activity_content", merchandise.getContent()).navigation(mContext);
    }

    private void onBackClicked(View view) {
        // Going through the back-press dispatcher lets any registered back callbacks run, just as
        // with the system back button.
        getOnBackPressedDispatcher().onBackPressed();
    }

    /**
     * Rebuilds the request in the same nesting as the received item, using only the stored ids:
     * merchandise, then one combination block, then one item, then its selected specs. The
     * quantity is passed separately to performAddToCartRequest, and the local merchandise here
     * hides the field of the same name.
     */
    private ShopCartMerchandiseBean buildCartMerchandise() {
        ShopCartMerchandiseBean merchandise = new ShopCartMerchandiseBean();
        List<ShopCartMerchandiseCombinationBlockBean> combinationBlockBeans = new ArrayList<>();

        ShopCartMerchandiseCombinationBlockBean combinationBlockBean = new ShopCartMerchandiseCombinationBlockBean();
        List<ShopCartMerchandiseItemBean> itemBeans = new ArrayList<>();
        ShopCartMerchandiseItemBean itemBean = new ShopCartMerchandiseItemBean();
        List<ShopCartMerchandiseSpecBean> specBeans = new ArrayList<>(collectSelectedSpecs());

        itemBean.setId(itemId);
        itemBean.setSpec(specBeans);
        itemBeans.add(itemBean);

        combinationBlockBean.setId(combinationId);
        combinationBlockBean.setItem(itemBeans);
        combinationBlockBeans.add(combinationBlockBean);

        merchandise.setId(merchandiseId);
        merchandise.setItem_combination(combinationBlockBeans);
        return merchandise;
    }

}
