/*
 * Shows one shop merchandise item, reached through an ARouter path, and lets the user pick spec
 * combinations and a quantity before adding the item to the cart. onCreate decodes the item JSON
 * from the intent into merchandise and its base price, looks up the views, styles them from
 * AppConfigHolder colours, strings and drawables, and fills a FormAdapter with one
 * SpecCombinationView per combination, each followed by a spacer. The views call updateSubtotal
 * whenever their selection changes, and the plus and minus buttons change quantity within the
 * item's shop_min and shop_max. parseIntentData must run before setupViews, and the adapter must
 * exist before updateSubtotal or any adapter walk runs, because these read merchandise and
 * combinationAdapter without checks.
 */
package com.ixvovo.mmrmshop;

import android.app.Activity;
import android.content.Intent;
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

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.ixvovo.mmrmbase.BaseActivity;
import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmbase.helper.ImageHelper;
import com.ixvovo.mmrmshop.helper.CartHelper;
import com.ixvovo.mmrmshop.helper.ShopImagesHelper;
import com.ixvovo.mmrmshop.model.local.ShopSelectedCombinationData;
import com.ixvovo.mmrmshopapi.model.cart.ShopCartMerchandiseBean;
import com.ixvovo.mmrmshopapi.model.cart.ShopCartMerchandiseCombinationBlockBean;
import com.ixvovo.mmrmshopapi.model.shop.ShopCombinationBlock;
import com.ixvovo.mmrmshopapi.model.shop.ShopMerchandiseBean;
import com.ixvovo.wmacommonkit.widget.ImageScrollView;
import com.ixvovo.wmaformview.FormView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import form.FormAdapter;
import config.AppConfigHolder;
import theme.AppConfigManager;
import formitem.FormSpaceBuilder;
import style.ViewStyler;
import util.BrightnessHelper;

import app.checkout.view.SpecCombinationView;

import timber.log.Timber;

@Route(path = "/shop/ShopMerchandiseItemDetailActivity")
public class ShopMerchandiseItemDetailActivity extends BaseActivity {
    protected ImageView featureImage;
    protected TextView promotionText;
    protected TextView titleText;
    protected TextView descriptionText;
    protected TextView infoLinkText;
    protected TextView originalPriceText;
    protected TextView priceText;
    protected FormView combinationFormView;
    protected ImageScrollView imageScrollView;
    protected RelativeLayout navigationLayout;
    protected ConstraintLayout headerLayout;
    protected ImageView minusButton;
    protected TextView subtotalText;
    protected ImageView addButton;
    protected TextView addToCartButton;
    protected RelativeLayout contentLayout;
    protected RelativeLayout detailContentLayout;
    protected ImageView backButton;
    protected RelativeLayout bottomBarLayout;
    /**
     * Number of units to add to the cart. It starts at shop_min and increaseQuantity and
     * decreaseQuantity keep it between shop_min and shop_max.
     */
    protected int quantity;
    /**
     * Selections decoded from the result of a request-code-2 activity. Each entry is matched to a
     * SpecCombinationView by combination id.
     */
    protected List selectedCombinations;
    private ShopMerchandiseBean merchandise;
    private FormAdapter combinationAdapter;
    /**
     * Unit price before add-ons: the discounted price when one is given, otherwise the original
     * price.
     */
    private int basePrice;
    /**
     * Measured height of the feature image. It stays 0 until the posted measurement runs, and the
     * scroll listener does nothing while it is 0.
     */
    private int featureImageHeight;
    /**
     * basePrice plus the add-on prices of all selected specs for one unit. quantity is not
     * multiplied in and is shown beside it.
     */
    private int totalPrice;

    @Override
    protected int getContentView(){
        return ShopResourceIds.activityShopMerchandiseItemDetail;
    }

    private void onBackClicked(View v) {
        this.getOnBackPressedDispatcher().onBackPressed();
    }

    private void onAddToCartClicked(View v) {
        this.addToCart();
    }

    private void onPlusClicked(View v) {
        this.increaseQuantity();
    }

    private void onMinusClicked(View v) {
        this.decreaseQuantity();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
        // The layout must exist before bindViews can find views, so the superclass call comes
        // first.
        super.onCreate(savedInstanceState);
        this.parseIntentData();
        this.bindViews();
        this.setupViews();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for request code 2 that carry data are used. Any other result leaves the
        // current selections as they are.
        if (requestCode == 2 && resultCode == RESULT_OK && null != data) {
            this.selectedCombinations = BrightnessHelper.parseList(data.getStringExtra("item_selected_combination_data"), ShopSelectedCombinationData.class);
            // If the extra is absent, index 0 is used, so the first entry of the affected
            // combination is updated.
            int itemIndex = data.getIntExtra("item_index", 0);
            Timber.d((new Gson()).toJson(this.selectedCombinations));
            // Pushes the new selections into the matching views. If a view's subtotal callback
            // fires on the change, the subtotal is recomputed.
            this.refreshCombinationsAt(itemIndex);
        }
    }

    protected void parseIntentData() {
        // Without extras merchandise stays null, and the later binding steps read it directly, so
        // the item JSON is required to open this screen.
        if (this.getIntent() != null && this.getIntent().getExtras() != null) {
            Bundle bundle = this.getIntent().getExtras();
            this.merchandise = (new Gson()).fromJson(bundle.getString("shop_item_data"), ShopMerchandiseBean.class);
            // The quantity starts at the allowed minimum, which updateQuantityButtons depends on
            // when it shows the minus button in its lower-limit state.
            this.quantity = this.merchandise.getShop_min();
            // An empty discounted_price string means no discount. For example, original 1500 with
            // no discount gives basePrice 1500, and original 1500 with discount 1200 gives 1200.
            if (TextUtils.isEmpty(this.merchandise.getDiscounted_price())) {
                this.basePrice = this.merchandise.getIntOriginalPrice();
            } else {
                this.basePrice = this.merchandise.getIntDiscountedPrice();
            }
            // Until a combination adds a price, the total equals the base unit price.
            this.totalPrice = this.basePrice;
        }
    }

    protected void bindViews() {
        this.featureImage = this.findViewById(ViewIds.featureImage);
        this.promotionText = this.findViewById(ViewIds.promotionTag);
        this.titleText = this.findViewById(ViewIds.titleText);
        this.descriptionText = this.findViewById(ViewIds.descriptionText);
        this.infoLinkText = this.findViewById(ViewIds.infoLink);
        this.originalPriceText = this.findViewById(ViewIds.originalPriceText);
        this.priceText = this.findViewById(ViewIds.priceText);
        this.combinationFormView = this.findViewById(ViewIds.combinationForm);
        this.imageScrollView = this.findViewById(ViewIds.scrollView);
        this.navigationLayout = this.findViewById(ViewIds.navigationLayout);
        this.headerLayout = this.findViewById(ViewIds.headerLayout);
        this.minusButton = this.findViewById(ViewIds.minusButton);
        this.subtotalText = this.findViewById(ViewIds.subtotalText);
        this.addButton = this.findViewById(ViewIds.addButton);
        this.addToCartButton = this.findViewById(ViewIds.addToCartButton);
        this.contentLayout = this.findViewById(ViewIds.contentLayout);
        this.detailContentLayout = this.findViewById(ViewIds.detailContentLayout);
        this.backButton = this.findViewById(ViewIds.backButton);
        this.bottomBarLayout = this.findViewById(ViewIds.bottomBar);
    }

    protected void setupViews() {
        // The header starts see-through; the scroll listener below raises its alpha as the content
        // scrolls.
        this.setTransparentNavigationAndStatusTextColor(this.navigationLayout, this.headerLayout);
        ShopImagesHelper shopImagesHelper = new ShopImagesHelper(this.mContext);
        ConstraintLayout.LayoutParams imageLayoutParams = (ConstraintLayout.LayoutParams)this.featureImage.getLayoutParams();
        // The configured dimension ratio replaces the image's layout ratio only when it is
        // non-empty. Otherwise the ratio from the layout is kept.
        if (!TextUtils.isEmpty(shopImagesHelper.getShopMerchandiseDetail().getSize_ratio().getDimenRatio())) {
            imageLayoutParams.dimensionRatio = shopImagesHelper.getShopMerchandiseDetail().getSize_ratio().getDimenRatio();
        }

        this.detailContentLayout.setBackgroundColor(AppConfigHolder.getInstance().getColor("common_detail_content_foreground_main"));
        this.promotionText.setTextColor(AppConfigHolder.getInstance().getColor("common_tag_main_text"));
        this.promotionText.setBackground(AppConfigManager.getInstance().getTagBackground());
        this.titleText.setTextColor(AppConfigHolder.getInstance().getColor("common_detail_content_foreground_main_text"));
        this.descriptionText.setTextColor(AppConfigHolder.getInstance().getColor("common_detail_content_foreground_second_text"));
        this.infoLinkText.setText(AppConfigHolder.getInstance().getStringId("shopmerchandisedetail_b_info"));
        this.infoLinkText.setTextColor(AppConfigHolder.getInstance().getColor("text_system_tint"));
        this.originalPriceText.setTextColor(AppConfigHolder.getInstance().getColor("common_detail_content_foreground_second_text"));
        this.priceText.setTextColor(AppConfigHolder.getInstance().getColor("common_detail_content_foreground_emphasize_text"));
        this.backButton.setImageResource(AppConfigHolder.getInstance().getDrawableId("btn_nav_back_transparent_n"));
        this.backButton.setOnClickListener((v) -> {
            this.onBackClicked(v);
        });
        this.contentLayout.setBackgroundColor(AppConfigHolder.getInstance().getColor("foreground_main"));
        this.bottomBarLayout.setBackground(AppConfigManager.getInstance().getBottomBarBackground());
        this.subtotalText.setTextColor(AppConfigHolder.getInstance().getColor("common_shop_quantity_btn_text"));
        ViewStyler.apply(this.addToCartButton);
        this.addToCartButton.setText(AppConfigHolder.getInstance().getStringId("shopmerchandisedetail_b_addtocart"));
        this.addToCartButton.setOnClickListener((v) -> {
            this.onAddToCartClicked(v);
        });
        this.addButton.setOnClickListener((v) -> {
            this.onPlusClicked(v);
        });
        this.minusButton.setOnClickListener((v) -> {
            this.onMinusClicked(v);
        });
        // getHeight returns 0 before layout, so the measurement is posted to run after the image
        // is laid out.
        this.featureImage.post(() -> {
            this.updateFeatureImageHeight();
        });
        this.imageScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The header fades in over the image's height. For a 600 px image, scrollY 150
                // gives alpha 0.25, and scrollY 600 gives 1. Past the image nothing updates, so
                // the header keeps the last alpha set.
                if (ShopMerchandiseItemDetailActivity.this.featureImageHeight != 0 && scrollY <= ShopMerchandiseItemDetailActivity.this.featureImageHeight) {
                    float alpha = (float)scrollY / (float)ShopMerchandiseItemDetailActivity.this.featureImageHeight;
                    ShopMerchandiseItemDetailActivity.this.headerLayout.setAlpha(alpha);
                    // The status bar colour is faded along with the header only when status bar
                    // padding for parallax detail images is off in the app config.
                    if (!AppConfigHolder.getInstance().getConfig().isParallaxImageDetailStatusBarPaddingEnabled()) {
                        int statusBarColor = ContextCompat.getColor(ShopMerchandiseItemDetailActivity.this.mContext, AppConfigHolder.getInstance().getColorId("common_navigation_bar_background"));
                        ((Activity) ShopMerchandiseItemDetailActivity.this.mContext).getWindow().setStatusBarColor(Utility.adjustAlpha(statusBarColor, alpha));
                    }
                }

            }
        });
        // Views are filled first, then the adapter is built. updateQuantityButtons comes last
        // because its updateSubtotal call walks the adapter.
        this.bindMerchandiseInfo();
        this.setupCombinationAdapter();
        this.updateQuantityButtons();
        this.onSetupComplete();
    }

    private void updateFeatureImageHeight() {
        this.featureImageHeight = this.featureImage.getHeight();
    }

    private void bindMerchandiseInfo() {
        ImageHelper.loadImage(this.mContext, this.featureImage, this.merchandise.getFeature_image().getUrl());
        this.titleText.setText(this.merchandise.getTitle());
        this.descriptionText.setText(this.merchandise.getDescription());
        // With no discount, only the original price is shown in the main price field, and the
        // original price field keeps its text from the layout.
        if (TextUtils.isEmpty(this.merchandise.getDiscounted_price())) {
            this.priceText.setText(this.getString(AppConfigHolder.getInstance().getStringId("g_shop_price"), Utility.getThousandFormat(this.merchandise.getIntOriginalPrice())));
        } else {
            // The prices are compared as strings. The original price is filled in and drawn with
            // an extra paint flag only when the two strings differ, so an equal discount shows one
            // price.
            if (!TextUtils.equals(this.merchandise.getDiscounted_price(), this.merchandise.getOriginal_price())) {
                this.originalPriceText.setText(this.getString(AppConfigHolder.getInstance().getStringId("g_shop_price"), Utility.getThousandFormat(this.merchandise.getIntOriginalPrice())));
                // The existing paint flags are kept and one more is ORed in.
                this.originalPriceText.setPaintFlags(this.originalPriceText.getPaintFlags() | 16);
            }

            this.priceText.setText(this.getString(AppConfigHolder.getInstance().getStringId("g_shop_price"), Utility.getThousandFormat(this.merchandise.getIntDiscountedPrice())));
        }

        // The info link is shown and clickable only when the item has content for the web page.
        // Otherwise its listener is removed too.
        if (!TextUtils.isEmpty(this.merchandise.getContent())) {
            this.infoLinkText.setVisibility(View.VISIBLE);
            this.infoLinkText.getPaint().setFlags(8);
            this.infoLinkText.setOnClickListener((v) -> {
                this.openContentWebView(v);
            });
        } else {
            this.infoLinkText.setVisibility(View.GONE);
            this.infoLinkText.setOnClickListener(null);
        }

        // The promotion tag is hidden when the applied promotion has an empty title.
        if (TextUtils.isEmpty(this.merchandise.getPromotional_activity_applied().getTitle())) {
            this.promotionText.setVisibility(View.GONE);
        } else {
            this.promotionText.setVisibility(View.VISIBLE);
            this.promotionText.setText(this.merchandise.getPromotional_activity_applied().getTitle());
        }

    }

    private void setupCombinationAdapter() {
        this.combinationAdapter = new FormAdapter();
        final int formSpaceHeight = mContext.getResources().getDimensionPixelSize(DimenIds.formSpaceHeight);
        // Each combination gets a SpecCombinationView followed by a spacer, so items alternate
        // view, spacer. The loops below depend on this: they skip spacers and cast every other
        // item to SpecCombinationView.
        StreamHelper.of(this.merchandise.getItem_combination()).forEach((combination) -> {
            // The callback lets a view trigger a subtotal refresh whenever its selection changes.
            this.combinationAdapter.addItem(new SpecCombinationView(this, combination, () -> {
                this.updateSubtotal();
            }));
            this.combinationAdapter.addItem((new FormSpaceBuilder(this.mContext)).setHeight(formSpaceHeight));
        });
        this.combinationFormView.setAdapter(this.combinationAdapter);
    }

    private void updateQuantityButtons() {
        // quantity equals shop_min when this runs, so minus starts in its lower-limit image. Add
        // gets the same treatment only when shop_min equals shop_max, meaning no change is
        // possible.
        this.minusButton.setImageResource(AppConfigHolder.getInstance().getDrawableId("btn_shop_minus_n_d"));
        if (this.merchandise.getShop_min() == this.merchandise.getShop_max()) {
            this.addButton.setImageResource(AppConfigHolder.getInstance().getDrawableId("btn_shop_add_n_d"));
        } else {
            this.addButton.setImageResource(AppConfigHolder.getInstance().getDrawableId("btn_shop_add_n_n"));
        }

        this.updateSubtotal();
    }

    private void updateSubtotal() {
        // An AtomicInteger serves as a mutable sum that the lambda below can update.
        AtomicInteger additionalPrice = new AtomicInteger();
        if (this.combinationAdapter.getItemCount() > 0) {
            // Spacers are skipped by type. For example, base 1200 with views adding 50 and 30
            // gives totalPrice 1280.
            IntStream.range(0, this.combinationAdapter.getItemCount()).forEachIndexed((i, j) -> {
                if (!(this.combinationAdapter.getItem(i) instanceof FormSpaceBuilder)) {
                    SpecCombinationView specCombinationView = (SpecCombinationView)this.combinationAdapter.getItem(i);
                    additionalPrice.addAndGet(specCombinationView.getTotalAddPrice());
                }

            });
        }

        this.totalPrice = this.basePrice + additionalPrice.get();
        // Fills the subtotal format with the formatted unit total and the quantity as a string.
        this.subtotalText.setText(this.getString(AppConfigHolder.getInstance().getStringId("shopmerchandisedetail_subtotalformat"), new Object[]{this.getString(AppConfigHolder.getInstance().getStringId("g_shop_price"), Utility.getThousandFormat(this.totalPrice)), String.valueOf(this.quantity)}));
    }

    /**
     * Returns an empty string when every required combination is satisfied; otherwise a message
     * listing the titles of the failing ones. addToCart treats empty as passing.
     */
    protected String getRequiredMessage() {
        String msg = "";
        final List requireTitleList = new ArrayList();
        if (this.combinationAdapter.getItemCount() > 0) {
            IntStream.range(0, this.combinationAdapter.getItemCount()).forEachIndexed((i, j) -> {
                if (!(this.combinationAdapter.getItem(i) instanceof FormSpaceBuilder)) {
                    SpecCombinationView combinationModule = (SpecCombinationView)this.combinationAdapter.getItem(i);
                    // Views with a selection minimum of 0 are neither checked nor cleared.
                    if (combinationModule.getSelectionMin() > 0) {
                        // A view fails if it has fewer selections than its minimum, or, when the
                        // count is enough, if its selected specs are not satisfied. A failing view
                        // gets applyDefaultBackground and a passing one gets clearError.
                        if (combinationModule.getSelectedCount() < combinationModule.getSelectionMin()) {
                            requireTitleList.add(combinationModule.getTitle());
                            combinationModule.applyDefaultBackground();
                        } else if (!combinationModule.areSelectedSpecsSatisfied()) {
                            combinationModule.applyDefaultBackground();
                            requireTitleList.add(combinationModule.getTitle());
                        } else {
                            combinationModule.clearError();
                        }
                    }

                }
            });
        }

        if (!requireTitleList.isEmpty()) {
            // Failing titles are joined with the configured separator, placed in the title format,
            // then in the required-message format. For example, two failing titles A and B become
            // one string with A and B joined by the separator.
            msg = this.getString(AppConfigHolder.getInstance().getStringId("g_shop_e_required_msg"), new Object[]{this.getString(AppConfigHolder.getInstance().getStringId("g_shop_e_required_titleformat"), new Object[]{StreamHelper.of(requireTitleList).collect(Collectors.joining(this.getString(AppConfigHolder.getInstance().getStringId("g_shop_e_required_separator"))))})});
        }

        return msg;
    }

    /**
     * The cart bean carries only the item id and per-combination selections. Quantity is passed
     * separately to the cart request.
     */
    protected ShopCartMerchandiseBean buildCartBean() {
        ShopCartMerchandiseBean shopCartMerchandiseBean = new ShopCartMerchandiseBean();
        shopCartMerchandiseBean.setId(this.merchandise.getId());
        shopCartMerchandiseBean.setItem_combination(this.collectCombinationBeans());
        return shopCartMerchandiseBean;
    }

    private List collectCombinationBeans() {
        final List combinationList = new ArrayList();
        if (this.combinationAdapter.getItemCount() > 0) {
            // One block bean is built for every SpecCombinationView, including ones with nothing
            // selected, in adapter order.
            IntStream.range(0, this.combinationAdapter.getItemCount()).forEachIndexed((i, j) -> {
                if (!(this.combinationAdapter.getItem(i) instanceof FormSpaceBuilder)) {
                    SpecCombinationView combinationModule = (SpecCombinationView)this.combinationAdapter.getItem(i);
                    ShopCartMerchandiseCombinationBlockBean combinationBean = new ShopCartMerchandiseCombinationBlockBean();
                    combinationBean.setId(combinationModule.getId());
                    combinationBean.setItem(combinationModule.getSelectedCartItems());
                    combinationList.add(combinationBean);
                }
            });
        }

        return combinationList;
    }

    /**
     * For each view, only the first selection entry whose combination id matches is applied at
     * itemIndex. Views with no matching entry are left unchanged.
     */
    protected void refreshCombinationsAt(int itemIndex) {
        if (this.combinationAdapter.getItemCount() > 0) {
            IntStream.range(0, this.combinationAdapter.getItemCount()).forEachIndexed((i, j) -> {
                if (!(this.combinationAdapter.getItem(i) instanceof FormSpaceBuilder)) {
                    SpecCombinationView specCombinationView = (SpecCombinationView)this.combinationAdapter.getItem(i);
                    StreamHelper.of(this.selectedCombinations).filter((d) -> {
                        return ((ShopSelectedCombinationData)d).getCombinationId() == specCombinationView.getId();
                    }).findFirst().ifPresent((d) -> {
                        specCombinationView.applySelectionAt((ShopSelectedCombinationData)d, itemIndex);
                    });
                }

            });
        }

    }

    protected void increaseQuantity() {
        // At shop_max the tap is ignored. With min 1 and max 3, going from 2 to 3 switches add to
        // its limit image and minus to its active image.
        if (this.quantity + 1 <= this.merchandise.getShop_max()) {
            ++this.quantity;
            if (this.quantity == this.merchandise.getShop_max()) {
                this.addButton.setImageResource(AppConfigHolder.getInstance().getDrawableId("btn_shop_add_n_d"));
            }

            // Any quantity above the minimum re-enables the minus image.
            if (this.quantity > this.merchandise.getShop_min()) {
                this.minusButton.setImageResource(AppConfigHolder.getInstance().getDrawableId("btn_shop_minus_n_n"));
            }

            this.updateSubtotal();
        }
    }

    protected void addToCart() {
        // Validation runs first. When it fails, no request is sent and the message is rebuilt for
        // the dialog.
        if (TextUtils.isEmpty(this.getRequiredMessage())) {
            // The progress dialog is shown in onStart and dismissed in onRequestDone. The screen
            // closes only in onSuccess, and on failure it stays open with the current selections.
            CartHelper.getInstance().performAddToCartRequest(this, this.quantity, this.buildCartBean(), new CartHelper.CartLoadingListener() {
                @Override
                public void onStart() {
                    ShopMerchandiseItemDetailActivity.this.showProgressDialog();
                }

                @Override
                public void onSuccess() {
                    ShopMerchandiseItemDetailActivity.this.finish();
                }

                @Override
                public void onFailure(boolean isUnauthorized, String errorCode, String errorMessage) {
                    // The unauthorized flag and the server message go to the shared failure
                    // dialog. The error code is not used here.
                    Utility.showRequestFailureDialog(ShopMerchandiseItemDetailActivity.this.mContext, isUnauthorized, errorMessage);
                }

                @Override
                public void onRequestDone() {
                    ShopMerchandiseItemDetailActivity.this.dismissProgressDialog();
                }
            });
        } else {
            Utility.showCommonDialog(this, this.getRequiredMessage(), null);
        }

    }

    protected void decreaseQuantity() {
        // At shop_min the tap is ignored. Reaching shop_min switches minus to its limit image, and
        // any quantity below shop_max re-enables add.
        if (this.quantity - 1 >= this.merchandise.getShop_min()) {
            --this.quantity;
            if (this.quantity == this.merchandise.getShop_min()) {
                this.minusButton.setImageResource(AppConfigHolder.getInstance().getDrawableId("btn_shop_minus_n_d"));
            }

            if (this.quantity < this.merchandise.getShop_max()) {
                this.addButton.setImageResource(AppConfigHolder.getInstance().getDrawableId("btn_shop_add_n_n"));
            }

            this.updateSubtotal();
        }

    }

    /**
     * Like refreshCombinationsAt, but applies each view's first matching selection as a whole
     * instead of at one index.
     */
    protected void applyAllCombinations() {
        if (this.combinationAdapter.getItemCount() > 0) {
            IntStream.range(0, this.combinationAdapter.getItemCount()).forEachIndexed((i, j) -> {
                if (!(this.combinationAdapter.getItem(i) instanceof FormSpaceBuilder)) {
                    SpecCombinationView specCombinationView = (SpecCombinationView)this.combinationAdapter.getItem(i);
                    StreamHelper.of(this.selectedCombinations).filter((d) -> {
                        return ((ShopSelectedCombinationData)d).getCombinationId() == specCombinationView.getId();
                    }).findFirst().ifPresent((d) -> {
                        specCombinationView.applySelection((ShopSelectedCombinationData)d);
                    });
                }

            });
        }

    }

    private void onSetupComplete() {
    }

    private void openContentWebView(View v) {
        // Opens the web screen by a router path read from string resources, passing a localized
        // title and the item's content string as extras.
        ARouter.getInstance().build(this.getString(ShopStringIds.webActivityPath)).withString("web_activity_title", this.getString(AppConfigHolder.getInstance().getStringId("shopmerchandiseinfo_title"))).withString("web_activity_content", this.merchandise.getContent()).navigation(this.mContext);
    }
}
