/*
 * Shows the progress of one milestone reward and lists the coupons and points it grants. onCreate
 * reads the mission, milestone and reward ids from the intent, then runs a login check. A
 * logged-in user triggers requests for redeem status, mission progress and milestone information;
 * a guest triggers only milestone information. When the milestone arrives, follow-up lookups for
 * coupons, their stores and brands, and points fill the SparseCaches. Each request puts a key into
 * pendingRequests before it starts and removes it when it ends, then calls tryFinishLoading. That
 * method builds the list from the caches once nothing is pending.
 */
package com.ixvovo.mmrmmission.view;

import adapter.ApiListener;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cache.SparseCache;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.ixvovo.mmrmbase.BaseActivity;
import com.ixvovo.mmrmbase.LoginChecker;
import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmbase.helper.LoginCheckerReflectHelper;
import com.ixvovo.mmrmbase.model.backend.mission.MissionObtainCouponBean;
import com.ixvovo.mmrmbase.model.backend.mission.MissionObtainPointBean;
import com.ixvovo.mmrmmission.R;
import com.ixvovo.mmrmmission.helper.MilestoneInformationHelper;
import com.ixvovo.mmrmmission.model.backend.MilestoneInformationBean;
import com.ixvovo.mmrmmission.model.backend.MilestoneRewardBean;
import com.ixvovo.mmrmmission.model.backend.MyMissionInformationBody;
import com.ixvovo.mmrmmission.model.backend.MyRewardRedeemStatusBody;
import com.ixvovo.mmrmmission.model.local.MilestoneRewardListData;
import com.ixvovo.mmrmmission.network.MissionAPI;
import com.ixvovo.mmrmnetwork.model.brand.BrandInformationBean;
import com.ixvovo.mmrmnetwork.model.mycoupon.CouponInformationBean;
import com.ixvovo.mmrmnetwork.model.point.PointInformationResponseBean;
import com.ixvovo.mmrmnetwork.model.store.SearchCouponAvailableStoreResponse;
import com.ixvovo.wmaapikit.network.ApiCallback;
import com.ixvovo.wmaapikit.network.ResponseCallback;

import config.AppConfigHolder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import stream.StreamHelper;

import theme.AppConfigManager;

import style.ViewStyler;

import timber.log.Timber;

import util.BrightnessHelper;

/**
 * Registers the activity with ARouter under this path, so it is opened by route rather than by
 * class.
 */
@Route(path = "/mission/MissionProgressRewardActivity")
public class MissionProgressRewardActivity extends BaseActivity {

  private RecyclerView recyclerView;
  private ApiListener adapter;
  private TextView rewardsButton;
  /**
   * These five fields are package-private because MissionInformationListener and
   * RewardRedeemStatusListener write completeCount and redeemStatus directly.
   */
  int missionId;
  int milestoneId;
  int milestoneRewardId;
  int completeCount;
  String redeemStatus;
  /**
   * Lookup results keyed by point, coupon or brand id. They are filled by the load callbacks and
   * read only when the list is built.
   */
  private SparseCache pointCache = new SparseCache();
  private SparseCache storeCountCache = new SparseCache();
  private SparseCache allBrandsCache = new SparseCache();
  private SparseCache couponCache = new SparseCache();
  private SparseCache brandCache = new SparseCache();
  // 尚未完成的請求，全部完成後才建立列表
  List pendingRequests = new ArrayList<>();
  private MilestoneInformationBean milestoneInformation;
  /**
   * Both listeners are created with this activity during construction, so they can write its
   * fields.
   */
  private ResponseCallback missionInfoListener = new MissionInformationListener(this);
  private ResponseCallback redeemStatusListener = new RewardRedeemStatusListener(this);

  private boolean isCurrentReward(MilestoneRewardBean milestoneRewardBean) {
    return milestoneRewardBean.getMilestone_reward_id() == milestoneRewardId;
  }

  private MilestoneRewardListData buildCouponRewardData(MilestoneRewardBean milestoneRewardBean,
      MissionObtainCouponBean missionObtainCouponBean) {
    // A coupon missing from couponCache yields a row that carries only status and completion
    // fields, with no id, title or description.
    CouponInformationBean coupon = (CouponInformationBean) couponCache
        .get(missionObtainCouponBean.getCoupon_id());
    // Row view type 3 is a reward row; ticketType 1 marks it as a coupon, which onRewardItemClick
    // routes to coupon detail.
    MilestoneRewardListData listData = new MilestoneRewardListData(3);
    listData.setTicketType(1);
    listData.setRedeemStatus(redeemStatus);
    listData.setHasLimit(milestoneRewardBean.isHas_reward_limit());
    listData.setRewardStock(milestoneRewardBean.isReward_stock());
    // Completion is decided per reward, not per coupon. For example, completeCount 5 with a
    // required count of 5 is complete, while 4 is not.
    listData.setComplete(completeCount >= milestoneRewardBean.getCompleteCountNumeric());
    if (coupon != null) {
      listData.setId(coupon.getCoupon_id());
      listData.setTitle(coupon.getTitle());
      int usageDurationText = AppConfigHolder.getInstance()
          .getStringResId("missionprogressreward_couponusageduration");
      String usageDuration = getString(usageDurationText, coupon.getDuration());
      listData.setUsageDuration(usageDuration);
      // Fun tickets get neither brand details nor a usage description.
      if (!coupon.isFunTicket()) {
        if (!coupon.getBrand_ids().isEmpty()) {
          BrandInformationBean brand = (BrandInformationBean) brandCache
              .get(coupon.getBrand_ids().get(0));
          if (brand != null) {
            listData.setBrandId(brand.getBrand_id());
            listData.setBrandName(brand.getTitle());
            listData.setBrandImageUrl(brand.getFeature_image_small().getUrl());
          }
        }
        Boolean isAllBrands = (Boolean) allBrandsCache.get(coupon.getCoupon_id());
        String description = "";
        boolean isAllBrand = false;
        if (isAllBrands != null && isAllBrands) {
          isAllBrand = true;
        } else {
          Integer storeCount = (Integer) storeCountCache.get(coupon.getCoupon_id());
          // A coupon whose store lookup failed or never ran has no entry, so the description shows
          // 0 stores.
          if (storeCount == null) {
            storeCount = 0;
          }
          String storeName = String.valueOf(storeCount);
          int description1 = AppConfigHolder.getInstance()
              .getStringResId("missionprogressreward_couponusagedescription");
          description = getString(description1, storeName, missionObtainCouponBean.getAmount());
        }
        // The all-brands text replaces the store-count text whenever the cached flag is true.
        if (isAllBrand) {
          int description1 = AppConfigHolder.getInstance()
              .getStringResId("missionprogressreward_couponusagedescriptionallbrands");
          description = getString(description1, missionObtainCouponBean.getAmount());
        }
        listData.setDescription(description);
      }
    }
    return listData;
  }

  private MilestoneRewardListData buildPointRewardData(MilestoneRewardBean milestoneRewardBean,
      SimpleDateFormat sdf, MissionObtainPointBean missionObtainPointBean) {
    PointInformationResponseBean point = (PointInformationResponseBean) pointCache
        .get(missionObtainPointBean.getPoint_id());
    // ticketType 2 marks a point reward; tapping it opens point detail only when redeemStatus is
    // "redeemed".
    MilestoneRewardListData data = new MilestoneRewardListData(3);
    data.setTicketType(2);
    data.setRedeemStatus(redeemStatus);
    data.setHasLimit(milestoneRewardBean.isHas_reward_limit());
    data.setRewardStock(milestoneRewardBean.isReward_stock());
    data.setComplete(completeCount >= milestoneRewardBean.getCompleteCountNumeric());
    if (point != null) {
      data.setId(point.getPoint_id());
      int pointTitle1 = AppConfigHolder.getInstance()
          .getStringResId("missionprogressreward_pointamount");
      String pointTitle2 = getString(pointTitle1, point.getTitle(), missionObtainPointBean.getAmount());
      data.setTitle(pointTitle2);
      data.setImageUrl(point.getFeature_image().getUrl());
      int usageDateText = AppConfigHolder.getInstance()
          .getStringResId("missionprogressreward_pointusageduration");
      // The end datetime is formatted with the shared sdf pattern built once in buildRewardList.
      String displayDate = Utility.getDisplayDateFromResponse(mContext,
          point.getPoint_circulate_end_datetime(), sdf);
      String usageDuration = getString(usageDateText, new Object[]{displayDate});
      // For points that hide their duration, the fixed normal-point text replaces the formatted
      // end date.
      if (point.isHide_duration()) {
        int hideDurationText = AppConfigHolder.getInstance()
            .getStringResId("missionprogressreward_normalpoint");
        usageDuration = getString(hideDurationText);
      }
      data.setUsageDuration(usageDuration);
    }
    return data;
  }

  private void loadMilestoneInformation() {
    showProgressDialog();
    // The callbacks remove this key, so it is added before the request starts. The key is the
    // helper instance's class name, the same value its callbacks remove.
    pendingRequests.add(MilestoneInformationHelper.getInstance().getClass().getName());
    MilestoneInformationHelper.getInstance()
        .getCacheInformation(mContext, milestoneId, true,
            result -> {
              onMilestoneInfoLoaded(result);
            },
            (isNetWorkError, errorCode, errorMsg) -> {
              onMilestoneInfoFailed(isNetWorkError, errorCode, errorMsg);
            });
  }

  private void loadMyMissionInformation() {
    showProgressDialog();
    pendingRequests.add(missionInfoListener.getClass().getName());
    MyMissionInformationBody.Params params = new MyMissionInformationBody.Params(
        Collections.singletonList(missionId));
    MissionAPI.getInstance()
        .myMissionInformation(new MyMissionInformationBody(params),
            new ApiCallback(mContext, missionInfoListener));
  }

  private void loadRewardRedeemStatus() {
    showProgressDialog();
    pendingRequests.add(redeemStatusListener.getClass().getName());
    // Queries redeem status by milestone for the single milestoneId. RewardRedeemStatusListener
    // then matches milestoneRewardId inside the reply.
    MyRewardRedeemStatusBody.Params params = new MyRewardRedeemStatusBody.Params("milestone",
        Collections.singletonList(milestoneId));
    MissionAPI.getInstance()
        .myRewardRedeemStatus(new MyRewardRedeemStatusBody(params),
            new ApiCallback(mContext, redeemStatusListener));
  }

  private void buildRewardList() {
    // 里程碑資訊未取得（例如請求失敗）時不建立列表
    if (milestoneInformation == null) {
      return;
    }
    List list = new ArrayList<>();
    StreamHelper.Stream stream = StreamHelper
        .of(milestoneInformation.getMilestone_rewards());
    stream = stream.filter(rewardBean -> isCurrentReward((MilestoneRewardBean) rewardBean));
    MilestoneRewardBean reward = (MilestoneRewardBean) stream.findFirst().orElse(null);
    if (reward != null) {
      // Row type 1 is the progress header. The required complete count is inserted into the
      // template and highlighted in the emphasis color.
      MilestoneRewardListData milestoneRewardProgressData = new MilestoneRewardListData(1);
      int colorInt = ContextCompat.getColor(mContext,
          AppConfigHolder.getInstance().getColorResId("background_text_emphasize"));
      int progressTextTemplate = AppConfigHolder.getInstance()
          .getStringResId("missionprogressreward_milestonerewardprogress");
      String title = getString(progressTextTemplate,
          reward.getComplete_count());
      milestoneRewardProgressData.setTitle(
          BrightnessHelper.highlightText(colorInt, reward.getComplete_count(), title));
      list.add(milestoneRewardProgressData);
      // Row type 2 is the completed or not-completed status line, using the same completeCount >=
      // required test as the reward rows.
      MilestoneRewardListData data = new MilestoneRewardListData(2);
      String data2Title;
      if (completeCount >= reward.getCompleteCountNumeric()) {
        int finishedText = AppConfigHolder.getInstance()
            .getStringResId("missionprogressreward_progresscompleted");
        data2Title = getString(finishedText);
      } else {
        int unfinishedText = AppConfigHolder.getInstance()
            .getStringResId("missionprogressreward_progressincompleted");
        data2Title = getString(unfinishedText);
      }
      data.setTitle(data2Title);
      list.add(data);
      StreamHelper.Stream couponStream = StreamHelper
          .of(reward.getReward_info().getObtain_coupons());
      StreamHelper.Stream dataStream = couponStream.map(
          obtainCoupon -> buildCouponRewardData(reward, (MissionObtainCouponBean) obtainCoupon));
      List couponList = dataStream.toList();
      int pattern2 = AppConfigHolder.getInstance()
          .getStringResId("missionprogressreward_pointusagedurationdatetimeformat");
      String pattern = getString(pattern2);
      // One formatter is built from the configured pattern and shared by every point row of this
      // build.
      SimpleDateFormat sdf = new SimpleDateFormat(pattern);
      StreamHelper.Stream pointStream = StreamHelper
          .of(reward.getReward_info().getObtain_points());
      StreamHelper.Stream pointDataStream = pointStream.map(
          obtainPoint -> buildPointRewardData(reward, sdf, (MissionObtainPointBean) obtainPoint));
      List pointList = pointDataStream.toList();
      // Coupon rows always come before point rows, each group in the order the reward lists them.
      list.addAll(couponList);
      list.addAll(pointList);
      // The rewards button appears only when the goal is met, the status is not "redeemed", and
      // the reward is unlimited or still in stock. With a limit and no stock it stays hidden. A
      // null redeemStatus, for example for a guest, counts as not redeemed because
      // TextUtils.equals handles null.
      if (completeCount >= reward.getCompleteCountNumeric()) {
        if (!TextUtils.equals(redeemStatus, "redeemed")) {
          if (!reward.isHas_reward_limit() || reward.isReward_stock()) {
            rewardsButton.setVisibility(View.VISIBLE);
          }
        }
      }
    }
    // The list is empty when no reward matches milestoneRewardId, which shows the empty view.
    if (list.isEmpty()) {
      setEmptyStatus(true);
    } else {
      setEmptyStatus(false);
      adapter.addAll(list);
    }
  }

  private void checkLoginAndLoad() {
    LoginChecker.loginCheckWithThirdPartyCheck(mContext,
        new LoginCheckerReflectHelper.MMRMLoginRetryListener() {
          @Override
          public void onStart() {
            showProgressDialog();
            // While this key is present, tryFinishLoading cannot build the list, even if requests
            // started by the login states finish first.
            pendingRequests.add(LoginChecker.class.getName());
          }

          @Override
          public void onFinish() {
            pendingRequests.remove(LoginChecker.class.getName());
            tryFinishLoading();
          }

          @Override
          public void onStateLogin() {
            // All three loads add their keys before the LoginChecker key is removed in onFinish.
            loadRewardRedeemStatus();
            loadMyMissionInformation();
            loadMilestoneInformation();
          }

          @Override
          public void onStateNonLogin() {
            loadMilestoneInformation();
          }
        });
  }

  /**
   * Package-private so both listeners can call it after removing their own keys. The progress
   * dialog is dismissed only when every pending key is gone.
   */
  final void tryFinishLoading() {
    if (pendingRequests.isEmpty()) {
      buildRewardList();
      dismissProgressDialog();
    }
  }

  private void loadBrandInformation(List list) {
    // Returns without adding a key when there is no provider or nothing to fetch, so no one waits
    // on a request that is never sent.
    if (getBrandInfoProvider() == null) {
      return;
    }
    if (list.isEmpty()) {
      return;
    }
    // Duplicate brand ids are removed so each brand is fetched once.
    List<Integer> brandIds = StreamHelper.of(list).distinct().toList();
    pendingRequests.add(getBrandInfoProvider().getClass().getName());
    getBrandInfoProvider().getBrandInformation(brandIds, result -> {
      onBrandInfoLoaded(result);
    });
  }

  private void loadStoreAvailability(int couponId) {
    if (getStoreProvider() == null) {
      return;
    }
    // One request per coupon, each adding the same key. Every response removes one copy, so
    // loading waits for all of them.
    pendingRequests.add(getStoreProvider().getClass().getName());
    getStoreProvider()
        .searchCouponAvailableStore(couponId,
            result -> onStoreInfoLoaded(couponId, result),
            (isNetWorkError, errorCode, errorMsg) -> {
              onStoreInfoFailed(isNetWorkError, errorCode, errorMsg);
            });
  }

  private void loadCouponInformation(List list) {
    if (getMyCouponInfoProvider() == null) {
      return;
    }
    if (list.isEmpty()) {
      return;
    }
    pendingRequests.add(getMyCouponInfoProvider().getClass().getName());
    getMyCouponInfoProvider()
        .getCouponInformation(list, true,
            result -> onCouponInfoLoaded(result),
            (isNetWorkError, errorCode, errorMsg) -> {
              onCouponInfoFailed(isNetWorkError, errorCode, errorMsg);
            });
  }

  private void loadPointInformation(List list) {
    if (getPointInfoProvider() == null) {
      return;
    }
    if (list.isEmpty()) {
      return;
    }
    pendingRequests.add(getPointInfoProvider().getClass().getName());
    getPointInfoProvider()
        .getPointInformation(new HashSet(list), result -> onPointInfoLoaded(result));
  }

  private void readIntentExtras() {
    if (getIntent() == null) {
      return;
    }
    if (getIntent().getExtras() == null) {
      return;
    }
    // Bundle.getInt returns 0 for a missing key, so any absent extra leaves its id at 0.
    missionId = getIntent().getExtras().getInt("mission_progress_reward_mission_id");
    milestoneId = getIntent().getExtras().getInt("mission_progress_reward_milestone_id");
    milestoneRewardId = getIntent().getExtras()
        .getInt("mission_progress_reward_milestone_reward_id");
  }

  private void setupViews() {
    int navTitle = AppConfigHolder.getInstance().getStringResId("missionprogressreward_title");
    setNavTitleText(navTitle);
    int missionrewardTextKey = AppConfigHolder.getInstance()
        .getStringResId("missiontaskreward_empty");
    setEmptyViewContent(AppConfigHolder.getInstance().getDrawableResId("img_reward_list_empty_n"),
        getString(missionrewardTextKey));
    // bindViews must have run first, because rewardsButton and recyclerView are used here.
    ViewStyler.apply(rewardsButton);
    int rewardsText = AppConfigHolder.getInstance()
        .getStringResId("missionprogressreward_b_rewards");
    rewardsButton.setText(rewardsText);
    rewardsButton.setOnClickListener(v -> {
      onRewardsButtonClick(v);
    });
    LinearLayoutManager layoutManager =
        new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
    DividerItemDecoration itemDecoration =
        new DividerItemDecoration(mContext, layoutManager.getOrientation());
    itemDecoration.setDrawable(AppConfigManager.getInstance().getDividerDrawable());
    adapter = new ApiListener(mContext);
    // The footer is turned off; every row comes from buildRewardList.
    adapter.setFooterState(false);
    adapter.setOnItemClickListener(data -> {
      onRewardItemClick(data);
    });
    recyclerView.setAdapter(adapter);
    recyclerView.addItemDecoration(itemDecoration);
    recyclerView.setLayoutManager(layoutManager);
  }

  private void putBrandCache(Map.Entry brandCacheEntry) {
    Integer brandId = (Integer) brandCacheEntry.getKey();
    BrandInformationBean brandInfo = (BrandInformationBean) brandCacheEntry.getValue();
    brandCache.put(brandId, brandInfo);
  }

  private void onBrandInfoLoaded(Map brandInfoMap) {
    StreamHelper.of(brandInfoMap)
        .forEach(brandCacheEntry -> putBrandCache((Map.Entry) brandCacheEntry));
    pendingRequests.remove(getBrandInfoProvider().getClass().getName());
    tryFinishLoading();
  }

  private void onStoreInfoLoaded(int couponId,
      SearchCouponAvailableStoreResponse.Results storeInfo) {
    storeCountCache.put(couponId, storeInfo.getStore_ids().size());
    // The all-brands flag is stored alongside the store count. buildCouponRewardData prefers the
    // flag when it is true.
    allBrandsCache.put(couponId, storeInfo.isAll_brands_avaliable());
    pendingRequests.remove(getStoreProvider().getClass().getName());
    tryFinishLoading();
  }

  private void onStoreInfoFailed(boolean isNetWorkError, String errorCode,
      String errorMsg) {
    Utility.showRequestFailureDialog(mContext, isNetWorkError, errorMsg);
    pendingRequests.remove(getStoreProvider().getClass().getName());
    tryFinishLoading();
  }

  private void putCouponCache(Map.Entry couponCacheEntry) {
    CouponInformationBean coupon = (CouponInformationBean) couponCacheEntry.getValue();
    // Keyed by the coupon's own id taken from the value, not by the map key.
    couponCache.put(coupon.getCoupon_id(), coupon);
  }

  private static boolean hasBrandIds(CouponInformationBean coupon) {
    List<Integer> brands = coupon.getBrand_ids();
    return !brands.isEmpty();
  }

  private static Integer getFirstBrandId(CouponInformationBean coupon) {
    List<Integer> brands = coupon.getBrand_ids();
    // Only safe after the hasBrandIds filter, which excludes coupons with an empty brand list.
    return brands.get(0);
  }

  private void onCouponInfoLoaded(Map couponInfoMap) {
    StreamHelper.of(couponInfoMap)
        .forEach(couponInfoEntry -> putCouponCache((Map.Entry) couponInfoEntry));
    StreamHelper.Stream couponInfoStream = StreamHelper.of(couponInfoMap);
    StreamHelper.Stream coupons = couponInfoStream
        .map(couponInfoEntry -> ((Map.Entry) couponInfoEntry).getValue());
    StreamHelper.Stream couponsWithBrand = coupons.filter(
        coupon -> hasBrandIds((CouponInformationBean) coupon));
    StreamHelper.Stream firstBrandIdStream = couponsWithBrand
        .map(coupon -> getFirstBrandId((CouponInformationBean) coupon));
    List<Integer> brandIds = firstBrandIdStream.toList();
    if (!brandIds.isEmpty()) {
      // The brand request adds its key before the coupon key is removed below. Because of this
      // order, pendingRequests never becomes empty while brand data is still coming.
      loadBrandInformation(brandIds);
    }
    pendingRequests.remove(getMyCouponInfoProvider().getClass().getName());
    tryFinishLoading();
  }

  private void onCouponInfoFailed(boolean isNetWorkError, String errorCode,
      String errorMsg) {
    Utility.showRequestFailureDialog(mContext, isNetWorkError, errorMsg);
    pendingRequests.remove(getMyCouponInfoProvider().getClass().getName());
    tryFinishLoading();
  }

  private void onPointInfoLoaded(Map pointInfoMap) {
    StreamHelper.Stream pointInfoStream = StreamHelper.of(pointInfoMap.entrySet());
    // Entries are cached by map key as the point id.
    pointInfoStream.forEach(pointCacheEntry -> putPointCache((Map.Entry) pointCacheEntry));
    pendingRequests.remove(getPointInfoProvider().getClass().getName());
    tryFinishLoading();
  }

  private void putPointCache(Map.Entry pointCacheEntry) {
    Integer pointId = (Integer) pointCacheEntry.getKey();
    PointInformationResponseBean pointInfo = (PointInformationResponseBean) pointCacheEntry
        .getValue();
    pointCache.put(pointId, pointInfo);
  }

  private void onRewardsButtonClick(View v) {
    openRewardHistory();
  }

  private void onRewardItemClick(MilestoneRewardListData milestoneRewardListData) {
    // Only coupon and point rows react to taps; header and status rows do nothing.
    if (milestoneRewardListData.getTicketType() == 1) {
      String couponDestination = getString(R.string.route_coupon_detail);
      Postcard postcard = ARouter.getInstance().build(couponDestination);
      postcard = postcard
          .withInt("coupon_detail_coupon_id", milestoneRewardListData.getId());
      postcard.navigation(mContext);
    }
    if (milestoneRewardListData.getTicketType() == 2) {
      if (TextUtils.equals(milestoneRewardListData.getRedeemStatus(),
          "redeemed")) {
        String pointDestination = getString(R.string.route_my_point_detail);
        Postcard postcard = ARouter.getInstance().build(pointDestination);
        postcard = postcard
            .withInt("my_point_detail_point_id", milestoneRewardListData.getId());
        postcard.navigation(mContext);
      }
    }
  }

  private boolean isCurrentRewardItem(MilestoneRewardBean milestoneRewardBean) {
    return milestoneRewardBean.getMilestone_reward_id() == milestoneRewardId;
  }

  /**
   * Store lookups start first, one per coupon id, followed by a single coupon request and a single
   * point request.
   */
  private void loadRewardIds(MilestoneRewardBean milestoneRewardBean) {
    StreamHelper.Stream couponStream = StreamHelper
        .of(milestoneRewardBean.getReward_info().getObtain_coupons());
    StreamHelper.Stream couponIdStream = couponStream
        .map(couponBean -> ((MissionObtainCouponBean) couponBean).getCoupon_id());
    List<Integer> couponIds = couponIdStream.toList();
    StreamHelper.Stream pointStream = StreamHelper
        .of(milestoneRewardBean.getReward_info().getObtain_points());
    StreamHelper.Stream pointIdStream = pointStream
        .map(pointBean -> ((MissionObtainPointBean) pointBean).getPoint_id());
    List<Integer> pointIds = pointIdStream.toList();
    StreamHelper.Stream couponIdStream1 = StreamHelper.of(couponIds);
    couponIdStream1.forEach(couponId -> loadStoreAvailability((Integer) couponId));
    loadCouponInformation(couponIds);
    loadPointInformation(pointIds);
  }

  private void onMilestoneInfoLoaded(MilestoneInformationBean result) {
    milestoneInformation = result;
    StreamHelper.Stream milestoneStream = StreamHelper
        .of(milestoneInformation.getMilestone_rewards());
    StreamHelper.Stream currentMilestoneStream = milestoneStream
        .filter(milestoneRewardBean -> isCurrentRewardItem(
            (MilestoneRewardBean) milestoneRewardBean));
    // All follow-up requests are started here, before the milestone key is removed below, so
    // tryFinishLoading cannot build the list with the caches still empty.
    currentMilestoneStream.findFirst().ifPresent(
        milestoneRewardBean -> loadRewardIds((MilestoneRewardBean) milestoneRewardBean));
    pendingRequests.remove(MilestoneInformationHelper.getInstance().getClass().getName());
    tryFinishLoading();
  }

  private void onMilestoneInfoFailed(boolean isNetWorkError, String errorCode,
      String errorMsg) {
    Timber.e("", errorCode, errorMsg);
    Utility.showRequestFailureDialog(mContext, isNetWorkError, errorMsg);
    // milestoneInformation stays null, so buildRewardList returns without adding rows.
    setErrorStatus(true);
    pendingRequests.remove(MilestoneInformationHelper.getInstance().getClass().getName());
    tryFinishLoading();
  }

  public void openRewardHistory() {
    String rewardHistoryDestination = getString(R.string.route_reward_history);
    Postcard postcard = ARouter.getInstance().build(rewardHistoryDestination);
    postcard.navigation(mContext);
  }

  protected void bindViews() {
    recyclerView = findViewById(R.id.rv_reward_list);
    rewardsButton = findViewById(R.id.tv_rewards);
  }

  @Override
  protected int getContentView() {
    return R.layout.activity_mission_progress_reward;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Views are bound before setup, and the ids are read before any request uses them.
    bindViews();
    readIntentExtras();
    setupViews();
    checkLoginAndLoad();
  }
}
