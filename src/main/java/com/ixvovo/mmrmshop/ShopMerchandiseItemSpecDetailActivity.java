/*
 * Shows one shop item's picture, title and description above a form of spec choices, and hands the
 * chosen options back to the caller. onCreate reads the item JSON, earlier selections, a
 * combination block id and an item index from the intent extras, binds the views, then builds the
 * form with one ShopSpecItem per spec and a spacer after each. It restores earlier picks by spec
 * id and labels the save button with the summed price change; each spec row gets
 * updateSaveButtonText as its callback. Saving first checks minimum selections, then returns the
 * item id, chosen option ids and block id as JSON together with the item index.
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

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.Gson;
import com.ixvovo.mmrmbase.BaseActivity;
import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmbase.helper.ImageHelper;
import com.ixvovo.mmrmshop.helper.ShopImagesHelper;
import com.ixvovo.mmrmshop.model.local.ShopSelectedCombinationData;
import com.ixvovo.mmrmshop.model.local.ShopSpecData;
import com.ixvovo.mmrmshopapi.model.cart.ShopCartMerchandiseItemBean;
import com.ixvovo.mmrmshopapi.model.cart.ShopCartMerchandiseSpecBean;
import com.ixvovo.mmrmshopapi.model.shop.ShopItemBean;
import com.ixvovo.mmrmshopapi.model.shop.ShopSpecBean;
import com.ixvovo.wmacommonkit.widget.ImageScrollView;
import com.ixvovo.wmaformview.FormView;

import java.util.ArrayList;
import java.util.List;

import form.FormAdapter;
import formitem.FormSpaceBuilder;
import app.checkout.view.ShopSpecItem;
import com.annimon.stream.IntStream;
import java.util.stream.Collectors;
import stream.StreamHelper;
import style.ViewStyler;
import config.AppConfigHolder;
import util.BrightnessHelper;

/**
 * Registered under this ARouter path so callers can open the screen by its path string.
 */
@Route(path = "/shop/ShopMerchandiseItemSpecDetailActivity")
public class ShopMerchandiseItemSpecDetailActivity extends BaseActivity {

    private ImageView mHeaderImage;
    private TextView mTitleView;
    private TextView mDescriptionView;
    private FormView mSpecForm;

    private ImageScrollView mScrollView;
    private RelativeLayout mNavigationBar;
    private ConstraintLayout mTitleBar;
    private TextView mSaveButton;
    private RelativeLayout mContentLayout;
    private ImageView mBackButton;

    private FormAdapter adapter;
    /**
     * Parsed from the "item_spec_bean" extra; setup dereferences it without a null check, so that
     * extra must be supplied.
     */
    private ShopItemBean item;
    /**
     * Earlier selections to restore; stays an empty list when the intent has no extras.
     */
    private List<ShopSpecData> specDataList = new ArrayList<>();
    /**
     * Not used by this screen itself; it is copied unchanged into the returned combination data,
     * and is 0 when absent.
     */
    private int combinationBlockId;
    /**
     * Echoed back in the result so the caller can tell which of its items was edited.
     */
    private int itemIndex;
    /**
     * Stays 0 until the header has been laid out; the scroll listener ignores scrolling while it
     * is 0, which also avoids dividing by zero.
     */
    private int headerHeight;
    /**
     * Sum of every spec row's price delta, rebuilt from zero on each update.
     */
    private int addPriceTotal;

    @Override
    protected int getContentView() {
        return ShopResourceIds.shop_activity_merchandise_item_spec_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras are read first because setupViews needs item, and bindViews must fill the view
        // fields before setupViews touches them.
        readIntentExtras();
        bindViews();
        setupViews();
    }

    private void readIntentExtras() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            item = new Gson().fromJson(
                    getIntent().getExtras().getString("item_spec_bean"),
                    ShopItemBean.class
            );
            specDataList = BrightnessHelper.parseJsonList(
                    getIntent().getExtras().getString("item_spec_data_list"),
                    ShopSpecData.class
            );
            combinationBlockId = getIntent().getIntExtra("item_combination_block_id", 0);
            itemIndex = getIntent().getIntExtra("item_index", 0);
        }
    }

    private void setupViews() {
        setTransparentNavigationAndStatusTextColor(mNavigationBar, mTitleBar);

        ShopImagesHelper shopImagesHelper = new ShopImagesHelper(mContext);

        ConstraintLayout.LayoutParams headerImageLayoutParams = (ConstraintLayout.LayoutParams) mHeaderImage.getLayoutParams();
        // The configured ratio replaces the layout's own only when it is non-empty.
        if (!TextUtils.isEmpty(shopImagesHelper.getShopMerchandiseDetail().getSize_ratio().getDimenRatio())) {
            headerImageLayoutParams.dimensionRatio = shopImagesHelper.getShopMerchandiseDetail().getSize_ratio().getDimenRatio();
        }

        mContentLayout.setBackgroundColor(AppConfigHolder.getInstance().getColor("common_detail_content_foreground_main"));
        mTitleView.setTextColor(AppConfigHolder.getInstance().getColor("common_detail_content_foreground_main_text").intValue());
        mDescriptionView.setTextColor(AppConfigHolder.getInstance().getColor("common_detail_content_foreground_second_text").intValue());

        mBackButton.setImageResource(AppConfigHolder.getInstance().getDrawableId("btn_nav_back_transparent_n"));
        mBackButton.setOnClickListener(this::onBackClicked);

        ViewStyler.applyStyle(mSaveButton);
        mSaveButton.setOnClickListener(this::onSaveClicked);

        // Posting defers the measurement until after layout, when getHeight returns the real size
        // instead of 0.
        mHeaderImage.post(this::measureHeaderHeight);
        // Fade the title bar in while the header image scrolls out of view
        mScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // With headerHeight 600 and scrollY 150 the ratio is 0.25, so the title bar is a
                // quarter opaque. Past 600 nothing updates, so a fast fling from 500 to 700 leaves
                // alpha at about 0.83.
                if (headerHeight != 0 && scrollY <= headerHeight) {
                    float ratio = (float) scrollY / headerHeight;
                    mTitleBar.setAlpha(ratio);
                    // The status bar is tinted with the same fade only when status bar padding for
                    // parallax detail images is turned off.
                    if (!AppConfigHolder.getInstance().getConfig().isParallaxImageDetailStatusBarPaddingEnabled()) {
                        int transparentColor = ContextCompat.getColor(mContext,
                                AppConfigHolder.getInstance().getColorId("common_navigation_bar_background"));
                        ((Activity) mContext).getWindow().setStatusBarColor(Utility.adjustAlpha(transparentColor, ratio));
                    }
                }
            }
        });
        // The adapter must exist before updateSaveButtonState, which can reach
        // updateSaveButtonText and its walk over the adapter rows.
        bindItemInfo();
        setupAdapter();
        updateSaveButtonState();
        // Restoring runs last, after the rows exist; any price refresh it causes goes through the
        // callback each row was given.
        bindSpecSelections();
    }

    protected void finishWithResult() {
        // An empty message means every required spec meets its minimum, so the result can be
        // returned.
        if (TextUtils.isEmpty(getRequiredErrorMessage())) {
            Intent intent = new Intent();
            // The result is a JSON list built by buildSelectedCombinations, stored next to the
            // echoed item index.
            intent.putExtra("item_selected_combination_data", new Gson().toJson(buildSelectedCombinations()));
            intent.putExtra("item_index", itemIndex);
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else {
            // The dialog lists the spec titles that still need choices; those rows were
            // highlighted during validation.
            Utility.showCommonDialog(this, getRequiredErrorMessage(), null);
        }
    }

    private void onBackClicked(View view) {
        // Going back never calls setResult, so the caller gets RESULT_CANCELED and no selection
        // data.
        getOnBackPressedDispatcher().onBackPressed();
    }

    private void onSaveClicked(View view) {
        finishWithResult();
    }

    private void measureHeaderHeight() {
        headerHeight = mHeaderImage.getHeight();
    }

    /**
     * Walks the form rows, skips spacers, and checks only specs whose minimum is above zero. For
     * example, "Size" with minimum 1 and none selected is collected and highlighted, while "Sauce"
     * with minimum 2 and two selected has its error cleared. Returns "" when nothing is missing.
     */
    private String getRequiredErrorMessage() {
        List<String> titles = new ArrayList<>();

        if (adapter.getItemCount() > 0) {
            IntStream.range(0, adapter.getItemCount()).forEachIndexed((index, item) -> {
                if (!(adapter.getItem(index) instanceof FormSpaceBuilder)) {
                    ShopSpecItem specItem = (ShopSpecItem) adapter.getItem(index);
                    if (specItem.getMinSelection() > 0) {
                        if (specItem.getSelectedCount() < specItem.getMinSelection()) {
                            titles.add(specItem.getTitle());
                            specItem.applyHighlightBackground();
                        } else {
                            specItem.clearError();
                        }
                    }
                }
            });
        }

        // Titles are joined with the configured separator, placed into the title format, and that
        // text is placed into the required-message format.
        return !titles.isEmpty() ? getString(
                AppConfigHolder.getInstance().getStringId("g_shop_e_required_msg"),
                getString(
                        AppConfigHolder.getInstance().getStringId("g_shop_e_required_titleformat"),
                        StreamHelper.of(titles).collect(
                                Collectors.joining(
                                        getString(AppConfigHolder.getInstance().getStringId("g_shop_e_required_separator"))
                                )
                        )
                )
        ) : "";
    }

    private void bindItemInfo() {
        // The item must have a feature image, because its URL is read without a check.
        ImageHelper.loadImage(mContext, mHeaderImage, item.getFeature_image().getUrl());
        mTitleView.setText(item.getTitle());
        mDescriptionView.setText(item.getDescription());
    }

    /**
     * Rows alternate spec, spacer, spec, spacer, including a spacer after the last spec; the other
     * loops tell them apart with the instanceof check.
     */
    private void setupAdapter() {
        adapter = new FormAdapter();

        int spacing = mContext.getResources().getDimensionPixelSize(R.dimen.DIMEN_DEFAULT_LARGE);
        StreamHelper.of(item.getSpec()).forEach((specBean) -> {
            // Each spec row gets updateSaveButtonText as its callback, so the button label can
            // follow the user's choices.
            adapter.addItem(
                    new ShopSpecItem(
                            this,
                            specBean,
                            this::updateSaveButtonText
                    )
            );
            adapter.addItem(new FormSpaceBuilder(mContext).setHeight(spacing));
        });

        mSpecForm.setAdapter(adapter);
    }

    /**
     * For each spec row, the first saved entry with the same id supplies its option list. Rows
     * without a match keep their defaults, and later duplicates are ignored.
     */
    private void bindSpecSelections() {
        if (adapter.getItemCount() > 0) {
            IntStream.range(0, adapter.getItemCount()).forEachIndexed((index, item) -> {
                if (!(adapter.getItem(index) instanceof FormSpaceBuilder)) {
                    ShopSpecItem specItem = (ShopSpecItem) adapter.getItem(index);

                    StreamHelper.of(specDataList)
                            .filter(specData -> specItem.getId() == specData.getId())
                            .findFirst()
                            .ifPresent(specData -> specItem.applySelectedItems(specData.getOption()));
                }
            });
        }
    }

    /**
     * Out of stock takes priority and disables the button; an item with no specs hides it;
     * otherwise the button is enabled and labelled.
     */
    private void updateSaveButtonState() {
        if (item.isOut_of_stock()) {
            mSaveButton.setEnabled(false);
            mSaveButton.setText(mContext.getString(AppConfigHolder.getInstance().getStringId("shopitemdetail_b_outofstock")));
            return;
        }

        if (item.getSpec().isEmpty()) {
            mSaveButton.setVisibility(View.GONE);
            return;
        }

        mSaveButton.setEnabled(true);
        updateSaveButtonText();
    }

    /**
     * Recomputes from zero each time so repeated callbacks never double count.
     */
    private void updateSaveButtonText() {
        addPriceTotal = 0;

        if (adapter.getItemCount() > 0) {
            IntStream.range(0, adapter.getItemCount()).forEachIndexed((index, item) -> {
                if (!(adapter.getItem(index) instanceof FormSpaceBuilder)) {
                    ShopSpecItem specItem = (ShopSpecItem) adapter.getItem(index);
                    // With deltas 30 and -10 the total is 20, which selects the "add" wording. A
                    // total of -20 selects the "minus" wording, and the negative value itself is
                    // passed to the thousand formatter.
                    addPriceTotal += specItem.getPriceDelta();
                }
            });
        }

        if (addPriceTotal != 0) {
            String messageFormat;
            if (addPriceTotal > 0) {
                messageFormat = getString(
                        AppConfigHolder.getInstance().getStringId("g_shop_addprice_add"),
                        getString(
                                AppConfigHolder.getInstance().getStringId("g_shop_price"),
                                Utility.getThousandFormat(addPriceTotal)
                        )
                );
            } else {
                messageFormat = getString(
                        AppConfigHolder.getInstance().getStringId("g_shop_addprice_minus"),
                        getString(
                                AppConfigHolder.getInstance().getStringId("g_shop_price"),
                                Utility.getThousandFormat(addPriceTotal)
                        )
                );
            }

            mSaveButton.setText(mContext.getString(AppConfigHolder.getInstance().getStringId("shopitemdetail_b_savewithaddprice"), messageFormat));
        } else {
            // A zero total, including a form with no spec rows, shows the plain save label.
            mSaveButton.setText(mContext.getString(AppConfigHolder.getInstance().getStringId("shopitemdetail_b_save")));
        }
    }

    /**
     * Always builds a single combination that holds a single cart item, tagged with the block id
     * received in the intent.
     */
    private List buildSelectedCombinations() {
        List<ShopSelectedCombinationData> selectedCombinationDataList = new ArrayList<>();

        ShopSelectedCombinationData selectedCombinationData = new ShopSelectedCombinationData();
        List<ShopCartMerchandiseItemBean> itemBeans = new ArrayList<>();
        ShopCartMerchandiseItemBean cartMerchandiseItemBean = new ShopCartMerchandiseItemBean();
        cartMerchandiseItemBean.setId(item.getId());
        cartMerchandiseItemBean.setSpec(buildSelectedSpecs());
        itemBeans.add(cartMerchandiseItemBean);
        selectedCombinationData.setItemBeans(itemBeans);
        selectedCombinationData.setCombinationId(combinationBlockId);
        selectedCombinationDataList.add(selectedCombinationData);

        return selectedCombinationDataList;
    }

    /**
     * Produces one spec bean per spec row in form order, even for rows with no choice, each
     * holding whatever getSelectedIds returns.
     */
    private List buildSelectedSpecs() {
        List<ShopCartMerchandiseSpecBean> selectedSpecs = new ArrayList<>();

        if (adapter.getItemCount() > 0) {
            IntStream.range(0, adapter.getItemCount()).forEachIndexed((index, item) -> {
                if (!(adapter.getItem(index) instanceof FormSpaceBuilder)) {
                    ShopSpecItem specItem = (ShopSpecItem) adapter.getItem(index);

                    ShopCartMerchandiseSpecBean shopCartMerchandiseSpecBean = new ShopCartMerchandiseSpecBean();
                    shopCartMerchandiseSpecBean.setId(specItem.getId());
                    shopCartMerchandiseSpecBean.setOption(specItem.getSelectedIds());

                    selectedSpecs.add(shopCartMerchandiseSpecBean);
                }
            });
        }

        return selectedSpecs;
    }

    /**
     * Must run before setupViews, since every field set here is dereferenced there.
     */
    protected void bindViews() {
        mHeaderImage = findViewById(R.id.shop_iv_merchandise_detail_header);
        mTitleView = findViewById(R.id.shop_tv_merchandise_title);
        mDescriptionView = findViewById(R.id.shop_tv_merchandise_desc);
        mSpecForm = findViewById(R.id.shop_fv_spec);
        mScrollView = findViewById(R.id.shop_sv_container);
        mNavigationBar = findViewById(R.id.shop_rl_navigation_bar);
        mTitleBar = findViewById(R.id.shop_cl_title_bar);
        mSaveButton = findViewById(R.id.shop_tv_merchandise_save);
        mContentLayout = findViewById(R.id.shop_rl_merchandise_container);
        mBackButton = findViewById(R.id.shop_iv_back);
    }
}
