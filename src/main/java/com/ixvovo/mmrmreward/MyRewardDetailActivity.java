/*
 * Shows one reward by id: it fetches the reward detail, then coupon, store, brand and point
 * information, and renders everything once all outstanding requests have answered. Each request
 * records its provider or callback class name in pendingRequests before it starts and removes one
 * copy when it answers or fails. When that list is empty, checkLoadComplete draws the header,
 * meta, coupon, point, remark and redeem sections from the detail and the three lookup maps.
 * Coupon results fill couponMap first, and each coupon's store answer then updates the stored
 * bean, while brand and point answers fill brandMap and pointMap for the item views. The redeem
 * button posts a redeem request, and its result dialog leads back to the reward list.
 */
package com.ixvovo.mmrmreward;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import stream.StreamHelper;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.ixvovo.mmrmbase.BaseActivity;
import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmbase.formitem.KeyValueView;
import com.ixvovo.mmrmbase.formitem.TicketView;
import com.ixvovo.mmrmbase.helper.ImageHelper;
import com.ixvovo.mmrmbase.widget.TicketImageView;
import com.ixvovo.mmrmnetwork.model.KeyValueBean;
import com.ixvovo.mmrmnetwork.model.brand.BrandInformationBean;
import com.ixvovo.mmrmnetwork.model.mycoupon.CouponInformationBean;
import com.ixvovo.mmrmnetwork.model.point.PointDueToExpireBody;
import com.ixvovo.mmrmnetwork.model.point.PointInformationResponseBean;
import com.ixvovo.mmrmnetwork.model.store.SearchCouponAvailableStoreResponse;
import com.ixvovo.mmrmreward.model.backend.MyRewardDetailBean;
import com.ixvovo.mmrmreward.model.backend.MyRewardDetailBody;
import com.ixvovo.mmrmreward.model.backend.MyRewardDetailResponse;
import com.ixvovo.mmrmreward.model.backend.ObtainPointsBean;
import com.ixvovo.mmrmreward.model.backend.RewardRedeemBody;
import com.ixvovo.mmrmreward.model.backend.RewardRedeemResponse;
import com.ixvovo.mmrmreward.model.backend.RewardRedeemResultBean;
import com.ixvovo.mmrmreward.model.local.MyRewardDetailCouponBean;
import com.ixvovo.mmrmreward.network.RewardAPI;
import com.ixvovo.wmaapikit.network.ApiCallback;
import com.ixvovo.wmaapikit.network.ApiListener;
import com.ixvovo.wmaformview.FormView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import form.FormAdapter;

import formitem.FormSpaceBuilder;

import res.ColorRes;
import res.DimenRes;
import res.IdRes;
import res.LayoutRes;
import res.StringRes;

import app.coupon.CouponContentView;

import config.AppConfigHolder;

import style.ViewStyler;

/**
 * Registered with ARouter under this path; callers open it by path and pass the reward id in the
 * int extra my_reward_detail_reward_id, which readIntent reads.
 */
@Route(path = "/reward/MyRewardDetailActivity")
public class MyRewardDetailActivity extends BaseActivity {
    private TextView titleText;
    private TextView subtitleText;
    private FormView metaForm;
    private FormView couponForm;
    private FormView pointForm;
    private FormView remarkForm;
    private TextView redeemButton;

    /**
     * Reward id from the launching intent, sent only by the detail request; redeeming uses the id
     * from the loaded detail instead.
     */
    private int rewardId;
    /**
     * Loaded reward detail; it is null until a detail response with data arrives, and showDetail,
     * showCoupons, showPoints, showRemark and updateRedeemButton do nothing while it is null.
     */
    private MyRewardDetailBean detail;
    //在coupon id為key的情況下，取出coupon
    private Map<Integer, MyRewardDetailCouponBean> couponMap = new HashMap<>();
    //在point id為key的情況下，取出point
    private Map<Integer, PointInformationResponseBean> pointMap = new HashMap<>();
    //在brand id為key的情況下，取出brand
    private Map<Integer, BrandInformationBean> brandMap = new HashMap<>();

    /**
     * Class names of requests still in flight. It is a list, not a set, so a name can appear
     * several times, and List.remove(Object) drops only one copy; for coupons 5 and 7 the store
     * provider name is added twice, and the list can only empty after both store answers arrive.
     */
    private List<String> pendingRequests = new ArrayList<>();


    @Override
    protected int getContentView() {
        return LayoutRes.mmrm_reward_activity_my_reward_detail;
    }

    protected void bindViews() {
        titleText = findViewById(IdRes.tv_my_reward_title);
        subtitleText = findViewById(IdRes.tv_my_reward_subTitle);
        metaForm = findViewById(IdRes.form_my_reward_meta);
        couponForm = findViewById(IdRes.form_my_reward_coupon);
        pointForm = findViewById(IdRes.form_my_reward_point);
        remarkForm = findViewById(IdRes.form_my_reward_remark);
        redeemButton = findViewById(IdRes.btn_my_reward_redeem);
    }

    /**
     * Adds the coupon provider's name before calling it, so a completion check triggered by
     * another answer cannot render before the coupons arrive.
     */
    private void loadCoupons(List<Integer> obtainCouponIds) {
        showProgressDialog();
        pendingRequests.add(getMyCouponInfoProvider().getClass().getName());
        getMyCouponInfoProvider().getCouponInformation(obtainCouponIds, true, this::onCouponsLoaded, this::onCouponsFailed);
    }

    /**
     * Store lookup is optional: with no store provider nothing is registered or requested, and the
     * coupon bean keeps its default availability fields. couponId is captured in the lambda so the
     * answer can be matched to its bean.
     */
    private void loadStores(int couponId) {
        if (getStoreProvider() != null) {
            showProgressDialog();
            pendingRequests.add(getStoreProvider().getClass().getName());
            getStoreProvider().searchCouponAvailableStore(couponId, results -> onStoresLoaded(couponId, results), this::onStoresFailed);
        }
    }

    /**
     * Every coupon bean is stored before any store lookup starts, because onStoresLoaded finds the
     * bean in couponMap by id. Store and brand requests are registered before this method removes
     * its own entry, so the check at the end renders only after those follow-up requests have also
     * answered.
     */
    private void onCouponsLoaded(Map<Integer, CouponInformationBean> result) {
        setErrorStatus(false);
        StreamHelper.ofMap(result)
                .map(MyRewardDetailActivity::toCouponBean)
                .forEach(this::putCoupon);
        // One store lookup per distinct coupon id, so a coupon id repeated across entries does not
        // cause a second request.
        StreamHelper.ofMap(result)
                .map(MyRewardDetailActivity::getCouponId)
                .distinct()
                .forEach(this::onCouponIdsLoaded);
        // Coupons with no brand ids are filtered out first, since getFirstBrandId reads index 0;
        // only the first brand of each coupon is requested.
        List<Integer> brandIds = StreamHelper.ofMap(result)
                .filter(MyRewardDetailActivity::hasBrand)
                .map(MyRewardDetailActivity::getFirstBrandId)
                .distinct()
                .toList();
        loadBrands(brandIds);
        pendingRequests.remove(getMyCouponInfoProvider().getClass().getName());
        checkLoadComplete();
    }

    private void onCouponIdsLoaded(Integer couponId) {
        //查詢coupon 可兌換的店家
        loadStores(couponId);
    }

    private static boolean hasBrand(Map.Entry<Integer, CouponInformationBean> entry) {
        return !entry.getValue().getBrand_ids().isEmpty();
    }

    private static Integer getFirstBrandId(Map.Entry<Integer, CouponInformationBean> entry) {
        return entry.getValue().getBrand_ids().get(0);
    }

    private static Integer getCouponId(Map.Entry<Integer, CouponInformationBean> entry) {
        return entry.getValue().getCoupon_id();
    }

    /**
     * Builds the local coupon bean. Its brand id is the first entry of brand_ids when there is
     * one. Its coupon type is 2 for a fun ticket and 1 otherwise, and addCouponItem uses that type
     * to choose the ticket's text and brand display.
     */
    private static MyRewardDetailCouponBean toCouponBean(Map.Entry<Integer, CouponInformationBean> entry) {
        CouponInformationBean value =entry.getValue();
        MyRewardDetailCouponBean myRewardDetailCouponBean = new MyRewardDetailCouponBean(value.getCoupon_id());
        if (!value.getBrand_ids().isEmpty()) {
            myRewardDetailCouponBean.setBrandId(value.getBrand_ids().get(0));
        }
        myRewardDetailCouponBean.setCouponName(value.getTitle());
        myRewardDetailCouponBean.setCouponImageUrl(value.getFeature_image().getUrl());
        myRewardDetailCouponBean.setCouponTotal(value.getTotal());
        myRewardDetailCouponBean.setCouponDuration(value.getDuration());
        myRewardDetailCouponBean.setCouponType(value.isFunTicket() ? 2 : 1);
        return myRewardDetailCouponBean;
    }

    private void putCoupon(MyRewardDetailCouponBean myRewardDetailCouponBean) {
        couponMap.put(myRewardDetailCouponBean.getCouponId(), myRewardDetailCouponBean);
    }

    /**
     * A failed coupon load still removes its entry and runs the completion check, so the page can
     * render with bare beans from getCouponBean while the error status stays set.
     */
    private void onCouponsFailed(boolean withBackend, String code, String msg) {
        Utility.showRequestFailureDialog(mContext, withBackend, msg);
        setErrorStatus(true);
        pendingRequests.remove(getMyCouponInfoProvider().getClass().getName());
        checkLoadComplete();
    }

    /**
     * Each point id starts its own request through requestPointInfo, so a list of n ids adds n
     * pending entries; an empty list adds none.
     */
    private void loadPoints(List<Integer> point) {
        showProgressDialog();
        StreamHelper.of(point).forEach(pointId -> requestPointInfo(point, pointId));
    }

    /**
     * Replaces pointMap with the answer rather than merging into it, and removes one pending entry
     * per answer.
     */
    private void onPointsLoaded(Map<Integer, PointInformationResponseBean> dataMap) {
        pointMap = dataMap;
        pendingRequests.remove(getPointInfoProvider().getClass().getName());
        checkLoadComplete();
    }

    /**
     * Each call asks for the whole id set, not only pointID: with ids [3, 4], two requests for {3,
     * 4} are made, each adds one pending entry, and each answer removes one.
     */
    private void requestPointInfo(List<Integer> point, Integer pointID) {
        pendingRequests.add(getPointInfoProvider().getClass().getName());

        PointDueToExpireBody.Params params =new PointDueToExpireBody.Params();
        params.setPoint_id(pointID);
        getPointInfoProvider().getPointInformation(new HashSet<>(point), this::onPointsLoaded);
    }

    /**
     * If no coupon bean is stored for this id, the answer is ignored. Otherwise the number of
     * store ids is kept as a string for the coupon info text; for example, 3 store ids give "3".
     */
    private void onStoresLoaded(int couponId, SearchCouponAvailableStoreResponse.Results result) {
        MyRewardDetailCouponBean myRewardDetailCouponBean = couponMap.get(couponId);
        if (myRewardDetailCouponBean != null) {
            myRewardDetailCouponBean.setAll_brands_avaliable(result.isAll_brands_avaliable());
            myRewardDetailCouponBean.setCouponAvailableStore(String.valueOf(result.getStore_ids().size()));
        }
        pendingRequests.remove(getStoreProvider().getClass().getName());
        checkLoadComplete();
    }

    /**
     * As in onCouponsFailed, the entry is still removed so the page can finish rendering with the
     * bean's default store data.
     */
    private void onStoresFailed(boolean withBackend, String code, String msg) {
        Utility.showRequestFailureDialog(mContext, withBackend, msg);
        setErrorStatus(true);
        pendingRequests.remove(getStoreProvider().getClass().getName());
        checkLoadComplete();
    }

    /**
     * It may receive an empty list. With no brand provider nothing is registered, and
     * addCouponItem falls back to an empty BrandInformationBean.
     */
    private void loadBrands(List<Integer> brandIds) {
        if (getBrandInfoProvider() != null) {
            pendingRequests.add(getBrandInfoProvider().getClass().getName());
            getBrandInfoProvider().getBrandInformation(brandIds, this::onBrandsLoaded);
        }
    }

    /**
     * Merges into brandMap, so brands from an earlier load, such as one before a retry, are kept.
     */
    private void onBrandsLoaded(Map<Integer, BrandInformationBean> result) {
        brandMap.putAll(result);
        pendingRequests.remove(getBrandInfoProvider().getClass().getName());
        checkLoadComplete();
    }

    /**
     * Called after each answer or failure. Rendering happens only when no request is pending, and
     * it rebuilds every section from the current detail and maps, so a retry that empties the list
     * again redraws them all.
     */
    private void checkLoadComplete() {
        if (pendingRequests.isEmpty()) {
            dismissProgressDialog();
            showDetail();
            showCoupons();
            showPoints();
            showRemark();
            updateRedeemButton();
        }
    }

    /**
     * Starts the load chain and is also used for retry. The detail callback's name is added so the
     * list is not empty while the detail request is in flight.
     */
    private void requestDetail() {
        showProgressDialog();
        pendingRequests.add(detailCallback.getClass().getName());

        MyRewardDetailBody.Params params =new MyRewardDetailBody.Params();
        params.setMy_reward_id(rewardId);
        RewardAPI.getInstance().myRewardDetail(new MyRewardDetailBody(params), new ApiCallback(mContext, detailCallback));
    }

    /**
     * Redeem is not tracked in pendingRequests; its own callback closes the progress dialog in
     * onRequestDone.
     */
    private void redeemReward(int rewardId) {
        showProgressDialog();

        RewardRedeemBody.Params params =new RewardRedeemBody.Params();
        params.setMy_reward_id(rewardId);
        RewardAPI.getInstance().rewardRedeem(new RewardRedeemBody(params), new ApiCallback(mContext, redeemCallback));
    }

    /**
     * rewardId keeps its default 0 when there is no intent or no extras, and becomes -1 when
     * extras exist but lack the key.
     */
    private void readIntent() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            rewardId = getIntent().getExtras().getInt("my_reward_detail_reward_id", -1);
        }
    }

    /**
     * Must run after bindViews because it styles and wires the bound views. The nav title set here
     * is replaced in showDetail once the status is known.
     */
    private void setupViews() {
        setNavTitleText(AppConfigHolder.getInstance().getStringId("myrewarddetail_title"));

        setOnErrorViewClickListener(this::onRetryClick);

        titleText.setTextColor(AppConfigHolder.getInstance().getColor("background_text_main"));
        subtitleText.setTextColor(AppConfigHolder.getInstance().getColor("background_text_main"));

        ViewStyler.applyStyle(redeemButton);
        redeemButton.setOnClickListener(MyRewardDetailActivity.this::onRedeemClick);
    }

    /**
     * Visibility is reset to visible first, so a button hidden by an earlier refund status
     * reappears on redraw. A status outside the three cases leaves the text and enabled state as
     * they were.
     */
    private void updateRedeemButton() {
        if (detail != null) {
            redeemButton.setVisibility(View.VISIBLE);
            switch (detail.getStatus()) {
                case "available":
                    redeemButton.setVisibility(View.VISIBLE);
                    redeemButton.setEnabled(true);
                    redeemButton.setText(AppConfigHolder.getInstance().getStringId("myrewarddetail_b_redeem"));
                    break;
                case "refund":
                    redeemButton.setVisibility(View.GONE);
                    break;
                case "redeemed":
                    redeemButton.setVisibility(View.VISIBLE);
                    redeemButton.setEnabled(false);
                    redeemButton.setText(AppConfigHolder.getInstance().getStringId("myrewarddetail_b_redeemed"));
                    break;
            }
        }
    }

    /**
     * Coupons are drawn in the order of the detail's coupon id list, not couponMap's order, and
     * ids with no loaded info still get a ticket through getCouponBean.
     */
    private void showCoupons() {
        if (detail != null) {
            int itemSpace = getResources().getDimensionPixelSize(DimenRes.coupon_item_space);
            FormAdapter formAdapter = new FormAdapter();
            StreamHelper.of(detail.getObtainCouponIdList())
                    .map(this::getCouponBean)
                    .forEachIndexed((index, couponBean) -> addCouponItem(formAdapter, itemSpace, index, couponBean));
            couponForm.setAdapter(formAdapter);
        }
    }

    /**
     * The fallback bean holds only the id, so its ticket has no name, image or counts but still
     * opens the coupon detail when clicked.
     */
    private MyRewardDetailCouponBean getCouponBean(Integer couponId) {
        final MyRewardDetailCouponBean couponBean = couponMap.get(couponId);
        return couponBean != null ? couponBean : new MyRewardDetailCouponBean(couponId);
    }

    /**
     * Iterates obtain_points from the detail; addPointItem skips items whose point id is missing
     * from pointMap.
     */
    private void showPoints() {
        if (detail != null) {
            int itemSpace = getResources().getDimensionPixelSize(DimenRes.point_item_space);
            FormAdapter formAdapter = new FormAdapter();
            StreamHelper.of(detail.getObtain_points())
                    .forEachIndexed((index, value) -> addPointItem(formAdapter, itemSpace, index, value));
            pointForm.setAdapter(formAdapter);
        }
    }

    /**
     * A refund status switches the nav title to the refund title; every other status uses the
     * normal title.
     */
    private void showDetail() {
        if (detail != null) {
            switch (detail.getStatus()) {
                case "refund":
                    setNavTitleText(AppConfigHolder.getInstance().getStringId("myrewarddetail_refundtitle"));
                    break;
                default:
                    setNavTitleText(AppConfigHolder.getInstance().getStringId("myrewarddetail_title"));
                    break;
            }

            titleText.setText(detail.getTitle());
            subtitleText.setText(detail.getSubtitle());

            FormAdapter adapter = new FormAdapter();

            adapter.addItem(new KeyValueView(mContext).setKeyValueTextSize(DimenRes.content_text_size)
                    .setKeyValueTextColor(ContextCompat.getColor(mContext, AppConfigHolder.getInstance().getColorId("background_text_second")))
                    .setSeparator(AppConfigHolder.getInstance().getStringId("g_colon"))
                    .addKeyValueDataList(detail.getMeta())
                    .setKeyTextWidthByTextLength(0)
                    .build());
            metaForm.setAdapter(adapter);
        }
    }

    /**
     * Wraps the remark in a one-entry key-value list, so it is drawn with the same KeyValueView
     * styling as the meta section.
     */
    private void showRemark() {
        if (detail != null) {
            KeyValueBean title = new KeyValueBean();
            title.setKey(getString(AppConfigHolder.getInstance().getStringId("myrewarddetail_remark")));
            title.setValue(detail.getRemark());

            List<KeyValueBean> remarkList = Collections.singletonList(title);

            FormAdapter adapter = new FormAdapter();
            adapter.addItem(new KeyValueView(mContext).setKeyValueTextSize(DimenRes.content_text_size)
                    .setKeyValueTextColor(ContextCompat.getColor(mContext, AppConfigHolder.getInstance().getColorId("background_text_second")))
                    .setSeparator(AppConfigHolder.getInstance().getStringId("g_colon"))
                    .addKeyValueDataList(remarkList)
                    .setKeyTextWidthByTextLength(0)
                    .build());
            remarkForm.setAdapter(adapter);
        }
    }

    /**
     * Builds one ticket with a duration line, plus a store and total line for type 1 coupons only.
     * When the coupon's brand has not loaded, an empty BrandInformationBean is used so the icon
     * and label lookups have an object.
     */
    private void addCouponItem(FormAdapter adapter, int itemSpace, int index, MyRewardDetailCouponBean couponBean) {
        BrandInformationBean brandInformationBean = brandMap.get(couponBean.getBrandId());
        if (brandInformationBean == null) {
            brandInformationBean = new BrandInformationBean();
        }
        List<KeyValueBean> keyValueBeanList = new ArrayList<>();

        // The key is the duration label, the colon string and the duration joined together; the
        // bean's value is left unset.
        String format = String.format("%s%s%s",
                getString(AppConfigHolder.getInstance().getStringId("myrewarddetail_obtaincouponduration")),
                getString(AppConfigHolder.getInstance().getStringId("g_colon")),
                couponBean.getCouponDuration());

        KeyValueBean duration = new KeyValueBean();
        duration.setKey(format);
        keyValueBeanList.add(duration);

        if (couponBean.getCouponType() == 1) {
            KeyValueBean info = new KeyValueBean();
            // When all brands are available, the text gets only the total; otherwise it gets the
            // store count set in onStoresLoaded and then the total.
            if (couponBean.isAll_brands_avaliable()) {
                info.setKey(getString(AppConfigHolder.getInstance().getStringId("myrewarddetail_obtaincouponinfo"), couponBean.getCouponTotal()));
            } else {
                info.setKey(getString(AppConfigHolder.getInstance().getStringId("myrewarddetail_obtaincouponinfoallbrands"), couponBean.getCouponAvailableStore(), couponBean.getCouponTotal()));
            }
            keyValueBeanList.add(info);
        }
        TicketView view = new TicketView(mContext).setLeftLayoutSize(getResources().getDimensionPixelSize(DimenRes.column_width), getResources().getDimensionPixelSize(DimenRes.coupon_height))
                .setLeftLayoutMask(AppConfigHolder.getInstance().getDrawable("img_common_coupon_mask_left"))
                .setContentViewMask(AppConfigHolder.getInstance().getDrawable("img_common_coupon_mask_right"))
                .setTitleText(couponBean.getCouponName())
                .setKeyValueData(keyValueBeanList);

        view.getDescriptionView().getKeyValueView().setIsItemSingleLine(true);

        // A redeemed reward dims every ticket with the redeemed mask.
        if (TextUtils.equals(detail.getStatus(), "redeemed")) {
            applyRedeemedMask(view.getTicketImageView());
        }
        view.setItemClickListener((presentView) -> openCouponDetail(couponBean, presentView));
        // Type 1 shows the brand icon and label unless the app is configured for a single brand;
        // type 2 hides them.
        switch (couponBean.getCouponType()) {
            case 1:
                if (AppConfigHolder.getInstance().getAppConfig().isSingleBrand()) {
                    view.getDescriptionView().getIconLabelContainer().setVisibility(View.GONE);
                } else {
                    view.setIconImageUrl(brandInformationBean.getFeature_image_small().getUrl())
                            .setLabelText(brandInformationBean.getTitle());
                }
                break;
            case 2:
                view.getDescriptionView().getIconLabelContainer().setVisibility(View.GONE);
                break;
        }

        // The bitmap is applied through a callback, so the ticket is added now and gets its image
        // when the loader answers.
        ImageHelper.loadImageBitmap(mContext, couponBean.getCouponImageUrl(), bitmap -> setTicketBitmap(view, bitmap));
        adapter.addItem(view);
        // A spacer follows every ticket except the last. With 3 coupons, indexes 0 and 1 get one,
        // giving 5 adapter items.
        if (index != detail.getObtainCouponIdList().size() - 1) {
            adapter.addItem(new FormSpaceBuilder(mContext).space(itemSpace));
        }
    }

    private static void setTicketBitmap(TicketView view, Bitmap bitmap) {
        view.setImageBitmap(bitmap);
    }

    /**
     * Points missing from pointMap produce no item. The subtitle first shows the formatted
     * circulation end date, and is replaced by the normal-point text when hide_duration is set.
     */
    private void addPointItem(FormAdapter adapter, int itemSpace, int index, ObtainPointsBean point) {
        PointInformationResponseBean obtainPoint = pointMap.get(point.getPoint_id());
        if (obtainPoint != null) {
            // The date pattern is read from a string resource, so each locale can set its own
            // format.
            SimpleDateFormat dateFormat =
                    new SimpleDateFormat(getString(AppConfigHolder.getInstance().getStringId("myrewarddetail_obtainpointdurationdatetimeformat")));
            CouponContentView contentView = new CouponContentView(mContext)
                    .setImageUrl(obtainPoint.getFeature_image().getUrl())
                    .setTitle(getString(AppConfigHolder.getInstance().getStringId("myrewarddetail_pointamount"),
                            obtainPoint.getTitle(),
                            point.getAmount()))
                    .setSubtitle(getString(AppConfigHolder.getInstance().getStringId("myrewarddetail_obtainpointduration"),
                            Utility.getDisplayDateFromResponse(mContext, obtainPoint.getPoint_circulate_end_datetime(), dateFormat))
                    );
            if (TextUtils.equals(detail.getStatus(), "redeemed")) {
                applyRedeemedMask(contentView.getTicketImageView());
            }
            if (obtainPoint.isHide_duration()) {
                contentView.setSubtitle(getString(AppConfigHolder.getInstance().getStringId("myrewarddetail_normalpoint")));
            }
            contentView.setItemClickListener((presentView) -> openPointDetail(obtainPoint, presentView));
            adapter.addItem(contentView);
            // Same spacer rule as for coupons, counted against the size of obtain_points.
            if (index != detail.getObtain_points().size() - 1) {
                adapter.addItem(new FormSpaceBuilder(mContext).space(itemSpace));
            }
        }
    }

    /**
     * Shared by coupon and point items; it is applied only when the reward status is redeemed.
     */
    private void applyRedeemedMask(TicketImageView ticketImageView) {
        ticketImageView.setMaskColor(ContextCompat.getColor(mContext, ColorRes.black_with_50));
        ticketImageView.setMaskTextColor(ContextCompat.getColor(mContext, ColorRes.white));
        ticketImageView.setMaskImage(AppConfigHolder.getInstance().getDrawable("img_reward_list_obtained_n"));
    }

    private void onRetryClick(View v) {
        requestDetail();
    }

    /**
     * Order matters: views are bound before setupViews styles them, and the intent is read before
     * requestDetail sends rewardId.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindViews();
        readIntent();
        setupViews();
        requestDetail();
    }

    /**
     * Redeems with the id from the loaded detail rather than the intent's rewardId.
     */
    private void onRedeemClick(View view) {
        redeemReward(detail.getMy_reward_id());
    }

    /**
     * Opens the coupon detail screen by its route string and passes the coupon id as an int extra.
     */
    private void openCouponDetail(MyRewardDetailCouponBean couponBean, View view) {
        ARouter.getInstance().build(getString(StringRes.key_route_coupon_detail))
                .withInt("coupon_detail_coupon_id", couponBean.getCouponId())
                .navigation(mContext);
    }

    /**
     * Opens the point detail screen by its route string and passes the point id as an int extra.
     */
    private void openPointDetail(PointInformationResponseBean obtainPoint, View view) {
        ARouter.getInstance().build(getString(StringRes.key_route_my_point_detail))
                .withInt("my_point_detail_point_id", obtainPoint.getPoint_id())
                .navigation(mContext);
    }

    /**
     * Handles the redeem call: success shows the server's result message in a dialog, failure
     * shows an error dialog, and onRequestDone closes the progress dialog.
     */
    private ApiListener redeemCallback = new ApiListener<RewardRedeemResponse>() {
        @Override
        public void onRequestSuccess(RewardRedeemResponse baseResponse) {
            onRedeemResponse(baseResponse);
        }

        @Override
        public void onRequestFailure(boolean withServer, String url, String errorMsg) {
            Utility.showRequestFailureDialog(mContext, withServer, errorMsg);
        }

        @Override
        public void onRequestDone(String apiTag) {
            dismissProgressDialog();
        }

        private void onRedeemResponse(RewardRedeemResponse baseResponse) {
            RewardRedeemResultBean data = baseResponse.getData();
            Utility.showCommonDialog(mContext, data.getRedeemResultMessage(mContext), this::openRewardList);
        }

        // CLEAR_TOP with SINGLE_TOP reuses a reward list already in the task and finishes the
        // screens above it, including this one, instead of stacking a new copy.
        private void openRewardList(View view) {
            ARouter.getInstance().build(getString(StringRes.key_route_reward_list))
                    .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    .navigation(mContext);
        }
    };

    /**
     * Handles the detail call. Data starts the coupon and point loads; missing data or a failure
     * sets the error status, whose view is wired to onRetryClick.
     */
    private ApiListener detailCallback = new ApiListener<MyRewardDetailResponse>() {
        @Override
        public void onRequestSuccess(MyRewardDetailResponse baseResponse) {
            onDetailResponse(baseResponse);
        }

        @Override
        public void onRequestFailure(boolean withServer, String url, String errorMsg) {
            setErrorStatus(true);
            Utility.showRequestFailureDialog(mContext, withServer, errorMsg);
        }

        @Override
        public void onRequestDone(String apiTag) {
            // Removes the tag passed in by the API layer and checks again whether rendering can
            // start.
            pendingRequests.remove(apiTag);
            checkLoadComplete();
        }

        private void onDetailResponse(MyRewardDetailResponse baseResponse) {
            if (baseResponse.getData() != null) {
                setErrorStatus(false);
                detail = baseResponse.getData();
                // Coupons and points load side by side, while brand and store requests are chained
                // from the coupon answer.
                loadCoupons(detail.getObtainCouponIdList());
                loadPoints(detail.getObtainPointsIdList());
            } else {
                setErrorStatus(true);
            }
        }
    };
}
