/*
 * Member home screen: it loads the member profile and the member summary, looks up point and level
 * names through caches, then fills a scrolling header, a point information bar and a list of
 * configured shortcut buttons. Each load adds a string key to pendingRequests before it starts and
 * removes it when done. onAllRequestsDone binds the views only once that list is empty and no
 * error status is set. The summary response starts point-name and level-name lookups with their
 * own keys, so binding waits for them too. A separate flow lets the member shoot or pick a photo,
 * crops it, shrinks it to 200 by 200 and uploads it as the new avatar.
 */
package com.ixvovo.mmrmmember;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import button.ButtonClickHandler;
import card.CardCacheHelper;
import config.AppConfigHolder;
import form.FormAdapter;
import formitem.FormSpaceBuilder;
import header.MemberHomeHeaderView;
import cache.CacheManager;
import member.api.MemberApi;
import picker.PickerView;
import pickerlistener.PickerSelectListener;
import cache.PointCacheLoader;
import stream.StreamHelper;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.ixvovo.mmrmbase.BaseActivity;
import com.ixvovo.mmrmbase.LoginChecker;
import com.ixvovo.mmrmbase.buttonid.InformationButtonIdManager;
import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmbase.formitem.DetailItem;
import com.ixvovo.mmrmbase.formitem.InformationBar;
import com.ixvovo.mmrmbase.helper.BaseMemberReflectHelper;
import com.ixvovo.mmrmbase.helper.FloatingButtonHelper;
import com.ixvovo.mmrmbase.helper.ImageUtils;
import com.ixvovo.mmrmbase.helper.MemberHelper;
import com.ixvovo.mmrmbase.helper.MemberReflectHelper;
import com.ixvovo.mmrmbase.helper.PhotoHelper;
import com.ixvovo.mmrmbase.model.local.ButtonBean;
import com.ixvovo.mmrmbase.model.local.InformationElement;
import com.ixvovo.mmrmbase.model.local.InformationModel;
import com.ixvovo.mmrmbase.model.local.MemberHome;
import com.ixvovo.mmrmbase.model.local.MemberHomeInformationBean;
import com.ixvovo.mmrmmember.helper.CropImageHelper;
import com.ixvovo.mmrmmember.helper.InformationDataGetter;
import com.ixvovo.mmrmmember.helper.MemberHomeButtonIdEnum;
import com.ixvovo.mmrmmember.helper.MemberPermissionHelper;
import com.ixvovo.mmrmmember.model.backend.data.UpdateMemberPhotoBody;
import com.ixvovo.mmrmmember.model.local.MemberHomeLevelData;
import com.ixvovo.mmrmmember.model.local.MemberHomePointData;
import com.ixvovo.mmrmmember.network.MemberAPI;
import com.ixvovo.mmrmmemberdataapi.model.backend.MemberSummaryBody;
import com.ixvovo.mmrmnetwork.model.base.EmptyResultResponse;
import com.ixvovo.mmrmnetwork.model.level.LevelInformationBean;
import com.ixvovo.mmrmnetwork.model.member.CurrentLevelSummaryBean;
import com.ixvovo.mmrmnetwork.model.member.CurrentPointSummaryBean;
import com.ixvovo.mmrmnetwork.model.member.LevelSummaryBean;
import com.ixvovo.mmrmnetwork.model.member.LevelSummaryProgressBean;
import com.ixvovo.mmrmnetwork.model.member.MemberProfileDataBean;
import com.ixvovo.mmrmnetwork.model.member.MemberSummaryResponse;
import com.ixvovo.mmrmnetwork.model.member.NewLevelSummaryBean;
import com.ixvovo.mmrmnetwork.model.member.PointSummaryBean;
import com.ixvovo.mmrmnetwork.model.point.PointInformationResponseBean;
import com.ixvovo.wmaapikit.network.ApiCallback;
import com.ixvovo.wmaapikit.network.ResponseCallback;
import com.ixvovo.wmaformview.FormView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.NumberFormat;
import java.text.ParsePosition;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Registered under a router path so other modules can open this screen through ARouter by path
 * instead of by class.
 */
@Route(path = "/member/MemberHomeActivity")
public class MemberHomeActivity extends BaseActivity {

    // Views
    private FormView topFormView;
    /**
     * Holds the point information bar followed by the configured main buttons; the header form
     * sits in topFormView above it.
     */
    private FormView buttonFormView;
    private NestedScrollView scrollView;
    private LinearLayout headerLayout;
    /**
     * Toolbar that fades in over the header: its alpha starts at 0, follows the scroll position,
     * and is forced to 1 while the error status is set.
     */
    private ConstraintLayout headerView;
    private ImageView backButton;
    private TextView titleText;
    /**
     * Receives the extra icon that addNavRightButton places into this screen's own toolbar.
     */
    private LinearLayout rightButtonContainer;

    // Form items and helpers
    private InformationBar infoBar;
    /**
     * Header form item with the avatar, level and the two configured information blocks; created
     * in setupHeaderAdapter and filled in bindHeader.
     */
    private MemberHomeHeaderView headerAdapter;
    /**
     * Hidden while the photo picker is open and shown again by onPickerDismissed.
     */
    private FloatingButtonHelper floatingButton;

    // Profile and configuration
    private MemberProfileDataBean memberProfile;
    /**
     * Screen config from the home config; its main button list drives setupMainButtons.
     */
    private MemberHome memberHome;
    /**
     * Left and right information models from the member config. They are read in initData so
     * bindSummary can collect their title sources before bindHeader reads them again.
     */
    private MemberHomeInformationBean homeInformation;

    // Point data
    private List pointList = new ArrayList<>();

    // Level and coupon data
    private MemberHomeLevelData levelData;
    /**
     * Level-up label set in bindLevelSummary; branches that set no label leave the earlier value,
     * and resolveTitleSource turns null into an empty string.
     */
    private String levelUpStatusText;
    /**
     * Text for what is still needed to level up, set only when the progress type is frequency,
     * amount or single; other types keep the earlier value.
     */
    private String levelUpRequirementText;
    /**
     * Valid coupon count from the last summary, shown through the mycoupon title source.
     */
    private int couponCount;

    // Request tracking
    private List pendingRequests = new ArrayList<>();

    /**
     * Reused across reloads, so its class name is a stable key in pendingRequests. On success it
     * fills coupon, point and level state, which may start the point and level lookups and add
     * their keys. When onRequestSuccess runs before onRequestDone, those keys are already pending
     * when the summary key is removed, so binding waits for all of them.
     */
    private ResponseCallback memberSummaryCallback = new ResponseCallback() {

        public void bindSummary(MemberSummaryResponse response) {
            // Clears any earlier error, so a retry that succeeds lets onAllRequestsDone bind again
            // and resets the toolbar to transparent.
            setErrorStatus(false);
            // Collects the title sources of the left and right header blocks so the check below
            // can tell whether either block shows level data.
            List<String> titleSourceList = InformationDataGetter.getInstance()
                            .getTitleSourceList(new ArrayList<InformationModel>() {
                                {
                                    add(homeInformation.getLeft());
                                    add(homeInformation.getRight());
                                }
                            });

            couponCount = response.getData().getCoupon_summary().getValid_coupon_amount();
            bindPointSummary(response.getData().getPoint_summary());

            // Level data is needed when either block shows a level-related source or the config
            // does not hide the header level; otherwise no level lookup starts and no level key is
            // added.
            if (titleSourceList.contains("level")
                    || titleSourceList.contains("level_enddate")
                    || titleSourceList.contains("levelup_status")
                    || titleSourceList.contains("levelup_requirement")
                    || !AppConfigHolder.getInstance()
                            .getFeatureConfig()
                            .getMemberHomeHeaderLevelHidden()) {

                bindLevelSummary(response.getData().getLevel_summary());
            }
        }

        @Override
        public void onRequestDone(String requestKey) {
            // Removes one occurrence of this request's key; the list keeps one entry per add, so a
            // duplicate key from an overlapping reload stays until its own done call.
            pendingRequests.remove(requestKey);
            onAllRequestsDone();
        }

        @Override
        public void onRequestFailure(boolean isNetworkError, String requestKey, String message) {
            // Marks the error status, so when the last key is removed onAllRequestsDone dismisses
            // the dialog without binding.
            setErrorStatus(true);
        }

        @Override
        public void onRequestSuccess(Object response) {
            bindSummary((MemberSummaryResponse) response);
        }

    };

    /**
     * Opened from the toolbar's right icon added in setupHeader.
     */
    private void onMemberCardClick(View view) {
        MemberReflectHelper.getInstance().showMemberCard(mContext);
    }

    private void onErrorRetryClick(View view) {
        // Retry from the error view runs the same two loads as reloadAll.
        loadMemberProfile();
        loadMemberSummary();
    }

    private void onGalleryUriResult(Uri uri) {
        // Nothing is cropped when the picker returns no uri.
        if (uri != null) {
            startCrop(uri);
        }
    }

    /**
     * Turns the cropped image into the avatar: it reads the uri from the result extra, rotates the
     * image by its EXIF rotation, scales it to 200 by 200 and uploads it. A result that is not OK
     * or has no data does nothing, and read failures are printed with no upload.
     */
    private void onCropResult(ActivityResult result) {

        if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {

            try {

                Uri uri = result.getData().getParcelableExtra("BUNDLE_KEY_CROP_IMAGE_URI");

                // The rotation is read separately because BitmapFactory does not apply EXIF
                // orientation, so a photo taken in portrait would otherwise decode sideways.
                int rotate = ImageUtils.getExifRotation(
                        ImageUtils.getFromMediaUri(mContext, getContentResolver(), uri)
                );

                Bitmap bitmap;
                // try-with-resources closes the stream even when decoding throws.
                try (InputStream inputStream = getContentResolver().openInputStream(uri)) {
                    bitmap = ImageUtils.getRotateBitmap(
                            BitmapFactory.decodeStream(inputStream),
                            rotate
                    );
                }

                Bitmap scaledBitmap = ImageUtils.scaleBitmapToSpecifiedSize(bitmap, 200, 200);

                uploadMemberPhoto(scaledBitmap);

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The map is keyed by level id. This copies the title and the hide-end-date flag into
     * levelData for the current level and, when bindLevelSummary set one, for the next level. An
     * empty map or a missing id leaves the earlier names in place.
     */
    private void onLevelInfoLoaded(String requestKey, Map levelInfoMap) {

        if (!levelInfoMap.isEmpty()) {

            LevelInformationBean currentLevelInfo = (LevelInformationBean) levelInfoMap.get(levelData.getCurrentLevelId());
            LevelInformationBean nextLevelInfo = (LevelInformationBean) levelInfoMap.get(levelData.getNextLevelId());

            if (currentLevelInfo != null) {
                levelData.setCurrentLevelName(currentLevelInfo.getTitle());
                levelData.setHideCurrentLevelEndDatetime(currentLevelInfo.isHide_end_datetime());
            }

            if (nextLevelInfo != null) {
                levelData.setNextLevelName(nextLevelInfo.getTitle());
                levelData.setHideNextLevelEndDatetime(nextLevelInfo.isHide_end_datetime());
            }
        }

        // requestKey is the same string loadLevelInformation added, so exactly that entry is
        // removed.
        pendingRequests.remove(requestKey);
        onAllRequestsDone();
    }

    /**
     * Shows the failure and marks the error so binding is skipped. It still removes the key, so
     * the dialog is dismissed once the other requests end.
     */
    private void onLevelInfoFailed(String requestKey, boolean isNetworkError, String code, String errorMessage) {
        Utility.showRequestFailureDialog(mContext, isNetworkError, errorMessage);

        setErrorStatus(true);
        pendingRequests.remove(requestKey);
        onAllRequestsDone();
    }

    /**
     * The map is keyed by point id, and each point entry gets its cached title. Ids missing from
     * the map keep their earlier name; with points 3 and 7 and a map holding only 3, just point 3
     * is renamed.
     */
    private void onPointInfoLoaded(Map pointInfoMap) {

        StreamHelper.of(pointList).forEach(item -> {

            MemberHomePointData pointData = (MemberHomePointData) item;
            PointInformationResponseBean pointInfo = (PointInformationResponseBean) pointInfoMap.get(pointData.getPointID());

            if (pointInfo != null) {
                pointData.setName(pointInfo.getTitle());
            }
        });

        // Same key loadPointCache added: the loader's class name, which is the same string on
        // every load.
        pendingRequests.remove(PointCacheLoader.getInstance().getClass().getName());
        onAllRequestsDone();
    }

    private void onButtonClick(ButtonBean button, View view) {
        // Each click gets a new progress adapter so the handler can show and dismiss this screen's
        // dialog.
        ButtonClickHandler.handleClick(mContext, button, new ButtonActionProgress(this));
    }

    private void onHeaderBackClick(View view) {
        onBackPressed();
    }

    private void onNavBackClick(View view) {
        onBackPressed();
    }

    private void onPickerDismissed(Object dialog) {
        floatingButton.show();
    }

    /**
     * Matches the picked label against the same localized strings showPhotoOptions added, so both
     * places must use the same keys. For selecting a photo, it uses the photo picker when
     * available; on API 33 and above it opens the gallery without a permission check, and below
     * that it asks for gallery permission first.
     */
    private void onPhotoOptionSelected(List options, int option1, int option2, int option3, View view) {

        // setPicker was given a single list, so option1 alone indexes it.
        String selectedOption = (String) options.get(option1);

        if (TextUtils.equals(selectedOption, getString(AppConfigHolder.getInstance().getStringKey("memberhome_takephoto")))) {
            takePhotoWithPermission();
        }

        if (TextUtils.equals(selectedOption, getString(AppConfigHolder.getInstance().getStringKey("memberhome_selectphoto")))) {

            if (PhotoHelper.getInstance().isPhotoPickerAvailable(this)) {
                PhotoHelper.getInstance().openGalleryWithNewMethod();
            } else if (Build.VERSION.SDK_INT >= 33) {
                openGalleryDirect();
            } else {
                pickPhotoWithPermission();
            }
        }
    }

    private void takePhotoWithPermission() {

        // Asks for camera permission with an explanation text. When granted, it starts the camera
        // capture; when denied, it shows a dialog with the same text.
        MemberPermissionHelper.getInstance().checkCamera(
                this,
                getString(AppConfigHolder.getInstance().getStringKey("memberhome_a_photocameramsg")),
                new MemberPermissionHelper.MemberPermissionListener() {

                    @Override
                    public void onPermissionDenied() {
                        Utility.showPermissionIntentDialog(mContext, getString(AppConfigHolder.getInstance().getStringKey("memberhome_a_photocameramsg")));
                    }

                    @Override
                    public void onPermissionGranted() {
                        PhotoHelper.getInstance().dispatchTakePictureIntent((Activity) mContext);
                    }
                }
        );
    }

    private void pickPhotoWithPermission() {

        // Same pattern as the camera path, but with gallery permission and the album explanation
        // text.
        MemberPermissionHelper.getInstance().checkGallery(
                this,
                getString(AppConfigHolder.getInstance().getStringKey("memberhome_a_photoalbummsg")),
                new MemberPermissionHelper.MemberPermissionListener() {

                    @Override
                    public void onPermissionDenied() {
                        Utility.showPermissionIntentDialog(mContext, getString(AppConfigHolder.getInstance().getStringKey("memberhome_a_photoalbummsg")));
                    }

                    @Override
                    public void onPermissionGranted() {
                        PhotoHelper.getInstance().openGallery((Activity) mContext);
                    }
                }
        );
    }

    /**
     * Registers the callbacks for the newer photo picker and for cropping; onCreate calls this
     * before any view setup.
     */
    private void registerPhotoResults() {

        PhotoHelper.getInstance().launchGalleryResult(this, result -> onGalleryUriResult((Uri) result));

        CropImageHelper.getInstance().launchCropImageResult(this, result -> onCropResult((ActivityResult) result));
    }

    private void openGalleryDirect() {
        PhotoHelper.getInstance().openGallery((Activity) mContext);
    }

    /**
     * Builds a one-column picker with the take and select options; the floating button is hidden
     * while the picker shows and restored when it is dismissed.
     */
    private void showPhotoOptions() {

        final List<String> options = new ArrayList<>();
        options.add(getString(AppConfigHolder.getInstance().getStringKey("memberhome_takephoto")));
        options.add(getString(AppConfigHolder.getInstance().getStringKey("memberhome_selectphoto")));

        PickerSelectListener selectedListener = (option1, option2, option3, view) ->
                onPhotoOptionSelected(options, option1, option2, option3, view);

        PickerView pickerView = Utility.getBasePickerView(
                mContext,
                getString(AppConfigHolder.getInstance().getStringKey("memberhome_phototitle")),
                selectedListener
        );

        floatingButton.hide();
        pickerView.setOnDismissListener(dialog -> onPickerDismissed(dialog));
        pickerView.setPicker(options);
        pickerView.show();
    }

    private void startCrop(Uri uri) {
        // Every photo source ends here; the crop result arrives in onCropResult.
        CropImageHelper.getInstance().startCropImage(this, uri);
    }

    /**
     * Waits for the header form's first layout so its height is known, then sets the toolbar alpha
     * to scrollY divided by that height while scrollY is at most the height. With a 600 px header,
     * scrolling to 150 gives 0.25 and to 600 gives 1.0. Past 600 the alpha is not updated, so it
     * keeps the last value set.
     */
    private void setupScrollFade() {

        topFormView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {

                // Removing the listener right away means the height is measured once per call.
                topFormView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                int layoutHeight = topFormView.getHeight();

                // Fade the toolbar in while the header form scrolls out of view
                scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {

                    @Override
                    public void onScrollChange(NestedScrollView scrollViewRef, int x, int y, int oldX, int oldY) {

                        int scrollY = y;

                        if (scrollY <= layoutHeight) {
                            headerView.setAlpha((float) scrollY / layoutHeight);
                        }
                    }
                });
            }
        });
    }

    private void loadPointCache(Set pointIdSet) {

        // Adds the loader's class name before the lookup so onAllRequestsDone waits for the point
        // names.
        pendingRequests.add(PointCacheLoader.getInstance().getClass().getName());

        PointCacheLoader.getInstance().getCacheInformation(
                mContext,
                new ArrayList(pointIdSet),
                map -> onPointInfoLoaded(map)
        );
    }

    /**
     * Rebuilds pointList for each summary, in summary order, so reloads don't pile up entries. Ids
     * go into a set so each id is looked up once even if it repeats, while the list keeps one
     * entry per summary item. An empty summary clears the list and starts no lookup.
     */
    private void bindPointSummary(PointSummaryBean pointSummary) {

        // Subclass hook: returning true keeps the previous list and skips the point lookup.
        if (isPointLoadSkipped()) {
            return;
        }

        Set pointIdSet = new HashSet<>();
        pointList.clear();

        StreamHelper.of(pointSummary.getCurrent_point())
                .forEach(currentPoint -> addPointData(pointIdSet, currentPoint));

        if (!pointIdSet.isEmpty()) {
            loadPointCache(pointIdSet);
        }
    }

    /**
     * Picks a level type and texts depending on which progress lists are empty. If both are empty
     * the type is 0. If only renew has progress, the type is 5 when the top progress reaches 1.0,
     * otherwise 4, 3 or 7 for frequency, amount or single. If next has progress, the type is 2, 1
     * or 6 for those three. It then loads names for the current level and, in the next-level case
     * only, the next level.
     */
    protected void bindLevelSummary(LevelSummaryBean levelSummary) {

        CurrentLevelSummaryBean currentLevelSummary = levelSummary.getCurrent_level();
        NewLevelSummaryBean newLevelSummary = levelSummary.getNext_level();
        NewLevelSummaryBean renewLevelSummary = levelSummary.getRenew_level();

        List levelIdList = new ArrayList<>();
        // The current level id is always looked up.
        levelIdList.add(currentLevelSummary.getLevel_id());

        levelData.setCurrentLevelId(currentLevelSummary.getLevel_id());
        levelData.setLevelEndDatetime(currentLevelSummary.getLevel_end_datetime());

        // With no progress at all, an empty progress bean is stored and no text is set, so earlier
        // texts stay.
        if (newLevelSummary.getProgress().isEmpty() && renewLevelSummary.getProgress().isEmpty()) {

            levelData.setNewLevelProgressBean(new LevelSummaryProgressBean());
            levelData.setLevelType(0);

        } else if (newLevelSummary.getProgress().isEmpty()) {

            LevelSummaryProgressBean progressBean = renewLevelSummary.getTopProgress();
            levelData.setNewLevelProgressBean(progressBean);

            // Worked example: amount 1,200 and requirement 3,000 give "1,800".
            String formattedDiff = formatLevelDifference(progressBean.getAmount(), progressBean.getRequirement());

            // A progress of 1.0 or more means the renewal is met, so only the renewed label is set
            // and the requirement text keeps its earlier value.
            if (progressBean.getProgress() >= 1.0f) {

                levelUpStatusText = getString(AppConfigHolder.getInstance().getStringKey("g_infobar_levelup_renewed"));
                levelData.setLevelType(5);

            } else {

                levelUpStatusText = getString(AppConfigHolder.getInstance().getStringKey("g_infobar_levelup_renew"));
                // A type other than frequency, amount or single leaves the requirement text and
                // level type unchanged.
                String progressType = progressBean.getType();

                if (TextUtils.equals(progressType, "frequency")) {
                    levelUpRequirementText = getString(AppConfigHolder.getInstance().getStringKey("g_infobar_levelup_frequency"), formattedDiff);
                    levelData.setLevelType(4);
                }

                if (TextUtils.equals(progressType, "amount")) {
                    levelUpRequirementText = getString(AppConfigHolder.getInstance().getStringKey("g_infobar_levelup_amount"), formattedDiff);
                    levelData.setLevelType(3);
                }

                if (TextUtils.equals(progressType, "single")) {
                    levelUpRequirementText = getString(AppConfigHolder.getInstance().getStringKey("g_infobar_levelup_single"), formattedDiff);
                    levelData.setLevelType(7);
                }
            }

        } else {

            // Only this branch records the next level id, which onLevelInfoLoaded needs to name
            // the next level.
            levelIdList.add(newLevelSummary.getLevel_id());

            LevelSummaryProgressBean progressBean = newLevelSummary.getTopProgress();
            levelData.setNewLevelProgressBean(progressBean);
            levelData.setNextLevelId(newLevelSummary.getLevel_id());

            String progressType = progressBean.getType();
            levelUpStatusText = getString(AppConfigHolder.getInstance().getStringKey("g_infobar_levelup_next"));

            String formattedDiff = formatLevelDifference(progressBean.getAmount(), progressBean.getRequirement());

            if (TextUtils.equals(progressType, "frequency")) {
                levelUpRequirementText = getString(AppConfigHolder.getInstance().getStringKey("g_infobar_levelup_frequency"), formattedDiff);
                levelData.setLevelType(2);
            }

            if (TextUtils.equals(progressType, "amount")) {
                levelUpRequirementText = getString(AppConfigHolder.getInstance().getStringKey("g_infobar_levelup_amount"), formattedDiff);
                levelData.setLevelType(1);
            }

            if (TextUtils.equals(progressType, "single")) {
                levelUpRequirementText = getString(AppConfigHolder.getInstance().getStringKey("g_infobar_levelup_single"), formattedDiff);
                levelData.setLevelType(6);
            }
        }

        if (!levelIdList.isEmpty()) {
            loadLevelInformation(levelIdList);
        }
    }

    /**
     * An empty title also clears the prefix and suffix, so a block never shows a lone unit with no
     * value beside it.
     */
    private static void setElementTitle(InformationElement element, String title) {

        if (TextUtils.isEmpty(title)) {
            element.setTitle("");
            element.setSuffix("");
            element.setPrefix("");
        } else {
            element.setTitle(title);
        }
    }

    /**
     * Runs once all requests are done, so every title source has data. It re-reads the member home
     * config, fills the titles of the left and right models in place, and passes them to the
     * header as its top and bottom blocks.
     */
    protected void bindHeader() {

        // Level data goes to the header only when the config does not hide the header level.
        if (!AppConfigHolder.getInstance()
                .getFeatureConfig()
                .getMemberHomeHeaderLevelHidden()) {
            headerAdapter.setLevelData(levelData);
        }

        homeInformation = AppConfigHolder.getInstance().getMemberConfig().getMember_home();

        InformationModel topInfo = fillModelTitles(homeInformation.getLeft());
        InformationModel bottomInfo = fillModelTitles(homeInformation.getRight());

        headerAdapter.setTopInformation(topInfo);
        headerAdapter.setBottomInformation(bottomInfo);
    }

    /**
     * The bar shows only for two or more points and is hidden for zero or one. An odd count is
     * padded with a blank model, so 3 points become 4 items with the last one empty.
     */
    private void bindPointList() {

        if (pointList.size() > 1) {

            List informationPointList = StreamHelper.of(pointList)
                    .map(pointData -> buildPointInformationModel((MemberHomePointData) pointData))
                    .toList();

            if (informationPointList.size() % 2 != 0) {
                informationPointList.add(new InformationModel());
            }

            infoBar.setData(informationPointList).build();
            infoBar.setItemClickListener(model -> onPointItemClick(model));
            infoBar.getView().setVisibility(View.VISIBLE);

        } else {
            infoBar.getView().setVisibility(View.GONE);
        }
    }

    /**
     * The id goes into the lookup set, and the amount is kept as the display value until
     * onPointInfoLoaded adds the name.
     */
    private void addPointData(Set pointIdSet, CurrentPointSummaryBean currentPoint) {

        pointIdSet.add(currentPoint.getPoint_id());

        MemberHomePointData pointData = new MemberHomePointData();
        pointData.setPointID(currentPoint.getPoint_id());
        pointData.setPoint(currentPoint.getAmount());
        pointList.add(pointData);
    }

    /**
     * The point id is stored as the button id so onPointItemClick can map a click back to its
     * point. The top element shows the name with an indicator, and the bottom shows the amount
     * with the configured suffix.
     */
    private InformationModel buildPointInformationModel(MemberHomePointData pointData) {

        InformationModel infoModel = new InformationModel();

        ButtonBean buttonModel = new ButtonBean();
        buttonModel.setButton_id(pointData.getPointID());
        infoModel.setButton(buttonModel);

        InformationElement topElement = new InformationElement();
        topElement.setTitle(pointData.getName());
        topElement.setIndicator_visible(true);
        infoModel.setTop(topElement);

        InformationElement bottomElement = new InformationElement();
        bottomElement.setTitle(pointData.getPoint());
        bottomElement.setSuffix(getString(AppConfigHolder.getInstance().getStringKey("memberhome_pointinformationbaritemsuffix")));
        infoModel.setBottom(bottomElement);

        return infoModel;
    }

    /**
     * Opens detail for the first point whose id equals the clicked model's button id; with no
     * match nothing happens.
     */
    private void onPointItemClick(InformationModel model) {

        StreamHelper.of(pointList)
                .filter(pointData -> isSamePoint(model, (MemberHomePointData) pointData))
                .findFirst()
                .ifPresent(pointData -> openPointDetail((MemberHomePointData) pointData));
    }

    private static boolean isSamePoint(InformationModel model, MemberHomePointData pointData) {
        return pointData.getPointID() == model.getButton().getButton_id();
    }

    private void openPointDetail(MemberHomePointData pointData) {

        // The point id is the only extra passed to the detail route.
        int pointId = pointData.getPointID();

        ARouter.getInstance()
                .build(getString(R.string.route_point_detail))
                .withInt("my_point_detail_point_id", pointId)
                .navigation(mContext);
    }

    /**
     * Builds the lower form once at creation: the empty info bar, a spacer, then a detail row and
     * a spacer for each supported main button. The info bar is kept in a field and filled later by
     * bindPointList, so this must run before the first onAllRequestsDone.
     */
    protected void setupMainButtons() {

        int headerTopPadding = getResources().getDimensionPixelSize(R.dimen.information_bar_top_padding);
        int bottomPadding = getResources().getDimensionPixelSize(R.dimen.member_home_spacing);
        int buttonMargin = getResources().getDimensionPixelSize(R.dimen.member_home_spacing);

        FormAdapter formAdapter = new FormAdapter();

        infoBar = new InformationBar(mContext)
                .setBackgroundColor(ContextCompat.getColor(mContext, AppConfigHolder.getInstance().getColorResId("common_list_background")))
                .setItemBottomTitleColor(ContextCompat.getColor(mContext, AppConfigHolder.getInstance().getColorResId("common_list_emphasize_text")))
                .setItemTopIndicatorVisibility(true)
                .setPadding(0, headerTopPadding, 0, bottomPadding);

        formAdapter.addItem(infoBar);

        formAdapter.addItem(
                new FormSpaceBuilder(mContext)
                        .setHeight(getResources().getDimensionPixelOffset(R.dimen.member_home_spacing))
        );

        // Buttons whose ids are not in MemberHomeButtonIdEnum's list are dropped; the rest keep
        // their configured order.
        StreamHelper.of(
                StreamHelper.of(memberHome.getMain_button())
                        .filter(button -> isButtonIdSupported(button))
                        .toList()
        ).forEach(button -> addMainButton(buttonMargin, formAdapter, button));

        buttonFormView.setAdapter(formAdapter);
    }

    private static boolean isButtonIdSupported(ButtonBean button) {
        return MemberHomeButtonIdEnum.getButtonIdList().contains(button.getButton_id());
    }

    private void addMainButton(int marginHorizontal, FormAdapter formAdapter, ButtonBean button) {

        formAdapter.addItem(
                new DetailItem(mContext)
                        .setTitleText(button.getTitle(mContext))
                        .setTitleTextColor(ContextCompat.getColor(mContext, AppConfigHolder.getInstance().getColorResId("common_form_entry_second_text")))
                        .setBackgroundColor(ContextCompat.getColor(mContext, AppConfigHolder.getInstance().getColorResId("common_form_entry_background")))
                        .setLeftImage(button.getImage().getNormalResId(mContext))
                        .setRightImage(AppConfigHolder.getInstance().getDrawableResId("btn_listcore_indicatorright_std_n"))
                        .setMargin(marginHorizontal, 0, marginHorizontal, 0)
                        .setOnClickListener(view -> onButtonClick(button, view))
        );

        formAdapter.addItem(
                new FormSpaceBuilder(mContext)
                        .setHeight(getResources().getDimensionPixelOffset(R.dimen.member_home_spacing))
        );
    }

    /**
     * levelData must exist before any summary arrives, memberHome before setupMainButtons, and
     * floatingButton before the photo picker opens.
     */
    private void initData() {

        homeInformation = AppConfigHolder.getInstance().getMemberConfig().getMember_home();
        memberHome = AppConfigHolder.getInstance().getHomeConfig().getMemberHome();
        floatingButton = new FloatingButtonHelper(mContext);
        levelData = new MemberHomeLevelData();
    }

    /**
     * Needs bindViews first, because it styles the toolbar, and its calls to setNavTransparent and
     * addNavRightButton reach overrides that use toolbar views.
     */
    private void setupHeader() {

        scrollView.setBackgroundColor(AppConfigHolder.getInstance().getColor("background_main"));
        headerLayout.setBackgroundColor(AppConfigHolder.getInstance().getColor("member_home_header_background"));

        // The toolbar starts invisible and is faded in by setupScrollFade.
        headerView.setAlpha(0.0f);

        backButton.setImageResource(AppConfigHolder.getInstance().getDrawableResId("btn_nav_back_member_n"));
        backButton.setOnClickListener(view -> onHeaderBackClick(view));

        headerView.setBackgroundColor(ContextCompat.getColor(mContext, AppConfigHolder.getInstance().getColorResId("member_home_header_background")));

        titleText.setText(AppConfigHolder.getInstance().getStringKey("memberhome_title"));
        titleText.setTextColor(ContextCompat.getColor(mContext, AppConfigHolder.getInstance().getColorResId("member_home_header_title_text")));

        setNavTransparent();
        addNavLeftButtonImage(AppConfigHolder.getInstance().getDrawableResId("btn_nav_back_member_n"), view -> onNavBackClick(view));
        addNavRightButton(AppConfigHolder.getInstance().getDrawableResId("btn_memberhome_membercard_n_n"), view -> onMemberCardClick(view));
        setOnErrorViewClickListener(view -> onErrorRetryClick(view));
    }

    /**
     * Wraps the header in its own form: the photo tap opens the photo options, the detail tap
     * routes to member detail, and information taps go to InformationButtonIdManager. That manager
     * calls back here for coupons, behind a login check, and for point detail.
     */
    protected void setupHeaderAdapter() {

        FormAdapter formAdapter = new FormAdapter();

        headerAdapter = new MemberHomeHeaderView(mContext).setListener(
                new MemberHomeHeaderView.HeaderListener() {

                    @Override
                    public void onPhotoClick() {
                        showPhotoOptions();
                    }

                    @Override
                    public void onMemberDetailClick() {
                        ARouter.getInstance()
                                .build(getString(R.string.route_member_detail))
                                .navigation();
                    }

                    @Override
                    public void onInformationClick(InformationModel model) {

                        InformationButtonIdManager.informationItemClick(
                                mContext,
                                model,
                                new InformationButtonIdManager.InformationClickListener() {

                                    @Override
                                    public void onMyCouponClick() {
                                        LoginChecker.loginCheck(mContext, getString(R.string.route_my_coupon));
                                    }

                                    @Override
                                    public void onPointDetailClick() {

                                        // Only the first point is opened; with no points the tap
                                        // does nothing.
                                        if (!pointList.isEmpty()) {

                                            MemberHomePointData pointData = (MemberHomePointData) pointList.get(0);

                                            ARouter.getInstance()
                                                    .build(getString(R.string.route_point_detail))
                                                    .withInt("my_point_detail_point_id", pointData.getPointID())
                                                    .navigation(mContext);
                                        }
                                    }
                                }
                        );
                    }

                }
        );

        formAdapter.addItem(headerAdapter);
        topFormView.setAdapter(formAdapter);
    }

    /**
     * Returns how much is still needed to reach the requirement, formatted with the default
     * locale's grouping, or "0" when the amount meets or passes it. Both strings are parsed from
     * position 0 with the default locale and truncated to int. In a US locale, amount "1,250.5"
     * and requirement "3,000" give 3000 - 1250 = 1750, returned as "1,750".
     */
    protected String formatLevelDifference(String amountStr, String requirementStr) {

        Number requirement = NumberFormat.getInstance().parse(requirementStr, new ParsePosition(0));
        int requirementValue = requirement.intValue();

        Number amount = NumberFormat.getInstance().parse(amountStr, new ParsePosition(0));
        int amountValue = amount.intValue();

        if (requirementValue > amountValue) {
            int diff = requirementValue - amountValue;
            return NumberFormat.getNumberInstance().format(diff);
        } else {
            return "0";
        }
    }

    /**
     * The key is added in onStart and removed in onRequestDone, so it counts only once the helper
     * reports a start. A failure is ignored: memberProfile keeps its earlier value, and while it
     * is null the name reads empty and no avatar URL is set.
     */
    protected void loadMemberProfile() {

        MemberReflectHelper.getInstance().getMemberProfileCache(
                mContext,
                new BaseMemberReflectHelper.GetMemberProfileListener() {

                    @Override
                    public void onRequestDone() {
                        pendingRequests.remove(MemberReflectHelper.getInstance().getClass().getName());
                        onAllRequestsDone();
                    }

                    @Override
                    public void onStart() {

                        showProgressDialog();
                        pendingRequests.add(MemberReflectHelper.getInstance().getClass().getName());
                    }

                    @Override
                    public void onSuccess(MemberProfileDataBean profileData) {
                        memberProfile = profileData;
                    }

                    @Override
                    public void onFailure(boolean isNetworkError, String code, String message) {
                    }
                }
        );
    }

    protected void loadLevelInformation(List levelIdList) {

        // The cache manager's class name is the key, and the same string is passed to both
        // callbacks, so it is removed on success and on failure.
        String requestKey = CacheManager.getInstance().getClass().getName();
        pendingRequests.add(requestKey);

        CacheManager.getInstance().getCacheInformation(
                mContext,
                levelIdList,
                true,
                map -> onLevelInfoLoaded(requestKey, map),
                (isNetworkError, code, errorMessage) -> onLevelInfoFailed(requestKey, isNetworkError, code, errorMessage)
        );
    }

    /**
     * Shows the dialog and adds the callback's class name before sending; memberSummaryCallback
     * binds the result and removes the key.
     */
    protected void loadMemberSummary() {

        MemberSummaryBody requestBody = new MemberSummaryBody(
                MemberHelper.getMemberAccessToken(mContext)
        );

        showProgressDialog();
        pendingRequests.add(memberSummaryCallback.getClass().getName());

        ApiCallback apiCallback = new ApiCallback(mContext, memberSummaryCallback);

        MemberApi.getInstance().getMemberSummary(requestBody, apiCallback, false);
    }

    /**
     * Sends the bitmap as base64. On success it clears the card cache, shows the local bitmap as
     * the avatar and shows the server's message. This request is not tracked in pendingRequests;
     * its own onRequestDone dismisses the dialog.
     */
    protected void uploadMemberPhoto(Bitmap bitmap) {

        String base64Photo = ImageUtils.encodeBase64(bitmap);

        UpdateMemberPhotoBody.Params params = new UpdateMemberPhotoBody.Params();
        params.setPhoto(base64Photo);

        UpdateMemberPhotoBody requestBody = new UpdateMemberPhotoBody(params);

        showProgressDialog();

        ApiCallback apiCallback = new ApiCallback(
                mContext,
                new ResponseCallback() {

                    public void onPhotoUploaded(EmptyResultResponse response) {

                        CardCacheHelper.clear(mContext);
                        headerAdapter.setAvatar(bitmap);
                        Utility.showCommonDialog(mContext, response.getRm(), null);
                    }

                    @Override
                    public void onRequestDone(String requestKey) {
                        dismissProgressDialog();
                    }

                    @Override
                    public void onRequestFailure(boolean isNetworkError, String requestKey, String message) {
                        Utility.showRequestFailureDialog(mContext, isNetworkError, message);
                    }

                    @Override
                    public void onRequestSuccess(Object response) {
                        onPhotoUploaded((EmptyResultResponse) response);
                    }
                }
        );

        MemberAPI.getInstance().updateMemberPhoto(requestBody, apiCallback);
    }

    /**
     * Fills the top and bottom elements in place and returns the same model.
     */
    protected InformationModel fillModelTitles(InformationModel informationModel) {

        fillElementTitle(informationModel.getTop(), informationModel.getTop().getTitle_source());
        fillElementTitle(informationModel.getBottom(), informationModel.getBottom().getTitle_source());

        return informationModel;
    }

    /**
     * An empty or null source leaves the element as configured. This guard also keeps null out of
     * the string switch in resolveTitleSource, which would throw on it.
     */
    protected InformationElement fillElementTitle(InformationElement element, String titleSource) {

        if (!TextUtils.isEmpty(titleSource)) {
            resolveTitleSource(titleSource, title -> setElementTitle(element, title));
        }

        return element;
    }

    @Override
    public void addNavRightButton(int resId, View.OnClickListener listener) {

        // Keeps the base class behaviour and also adds the same icon and listener to this screen's
        // fading toolbar.
        super.addNavRightButton(resId, listener);

        ImageView iconView = new ImageView(mContext);
        iconView.setImageResource(resId);

        int padding = getResources().getDimensionPixelSize(R.dimen.nav_button_padding);
        iconView.setPadding(padding, padding, padding, padding);

        iconView.setOnClickListener(listener);
        rightButtonContainer.addView(iconView);
    }

    @Override
    public void setErrorStatus(boolean isError) {
        super.setErrorStatus(isError);

        if (isError) {
            headerView.setAlpha(1.0f);
        } else {
            headerView.setAlpha(0.0f);
        }
    }

    protected void bindViews() {

        topFormView = findViewById(R.id.member_home_header_form);
        buttonFormView = findViewById(R.id.member_home_button_form);
        scrollView = findViewById(R.id.member_home_scroll_view);
        headerLayout = findViewById(R.id.member_home_header_layout);
        headerView = findViewById(R.id.member_home_toolbar);
        backButton = headerView.findViewById(R.id.toolbar_back);
        titleText = headerView.findViewById(R.id.toolbar_title);
        rightButtonContainer = headerView.findViewById(R.id.toolbar_right_container);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_member_home;
    }

    @Override
    public void setNavTransparent() {
        super.setNavTransparent();
        headerView.setPadding(0, Utility.getStatusBarHeight(mContext), 0, 0);
    }

    /**
     * Starts both top-level loads; the summary callback starts the point and level lookups.
     */
    protected void reloadAll() {
        loadMemberProfile();
        loadMemberSummary();
    }

    /**
     * Called after each request finishes, but acts only when no key is left. It then dismisses the
     * dialog and, unless an error is set, binds the avatar, header, point bar and scroll fade.
     * With profile and summary pending, the profile finishing leaves one key and does nothing; the
     * last removal triggers the binding.
     */
    protected void onAllRequestsDone() {

        if (pendingRequests.isEmpty()) {

            dismissProgressDialog();

            if (!isErrorStatus()) {

                // The avatar URL is set only when the profile loaded and has a non-empty URL;
                // otherwise the header keeps its current avatar.
                if (memberProfile != null && !TextUtils.isEmpty(memberProfile.getPhoto().getUrl())) {
                    headerAdapter.setAvatarUrl(memberProfile.getPhoto().getUrl());
                }

                bindHeader();
                bindPointList();
                setupScrollFade();
            }
        }
    }

    /**
     * Default keeps point loading on; subclasses may return true.
     */
    protected boolean isPointLoadSkipped() {
        return false;
    }

    /**
     * Maps a title source to text from this screen's state and passes it to the callback. Known
     * sources answer at once from fields, with null texts and missing data turned into empty
     * strings. Any other source goes to InformationDataGetter, which answers through its own
     * callback. A null callback returns without resolving anything.
     */
    protected void resolveTitleSource(String titleSource, ValueCallback valueCallback) {

        if (valueCallback == null) {
            return;
        }

        switch (titleSource) {

            // Point sources use the first point of the summary; with points listed as 5 then 9,
            // "point" shows the amount of point 5.
            case "point_name":
                if (!pointList.isEmpty()) {
                    valueCallback.accept(((MemberHomePointData) pointList.get(0)).getName());
                    return;
                }
                valueCallback.accept("");
                return;

            case "point":
                if (!pointList.isEmpty()) {
                    valueCallback.accept(((MemberHomePointData) pointList.get(0)).getPoint());
                    return;
                }
                valueCallback.accept("");
                return;

            case "mycoupon":
                valueCallback.accept(String.valueOf(couponCount));
                return;

            case "level":
                valueCallback.accept(levelData.getCurrentLevelName());
                return;

            // The date is blanked when the level info said to hide the current level's end
            // datetime.
            case "level_enddate":

                if (levelData.isHideCurrentLevelEndDatetime()) {
                    valueCallback.accept("");
                } else {
                    valueCallback.accept(levelData.getLevelEndDatetime(mContext));
                }

                return;

            case "levelup_status":
                String status = levelUpStatusText;
                if (status == null) {
                    status = "";
                }
                valueCallback.accept(status);
                return;

            case "levelup_requirement":
                String requirement = levelUpRequirementText;
                if (requirement == null) {
                    requirement = "";
                }
                valueCallback.accept(requirement);
                return;

            // Empty until the profile has loaded.
            case "name":
                String name = memberProfile != null ? memberProfile.getName() : "";
                valueCallback.accept(name);
                return;

            default:
                InformationDataGetter.getInstance().getInformationDataFormTitleSource(
                        mContext,
                        titleSource,
                        (key, value) -> dispatchTitleValue(valueCallback, key, value)
                );
        }
    }

    /**
     * Drops the key and forwards only the value.
     */
    private static void dispatchTitleValue(ValueCallback valueCallback, String key, String value) {
        valueCallback.accept(value);
    }

    /**
     * Handles camera and gallery results that arrive through the older result API. Both branches
     * send the image on to cropping. The camera branch reads the path that PhotoHelper kept for the
     * captured photo.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {

            switch (requestCode) {

                case PhotoHelper.REQUEST_CODE_CAMERA:
                    String photoPath = PhotoHelper.getInstance().getCurrentPhotoPath();
                    startCrop(Uri.fromFile(new File(photoPath)));
                    break;

                case PhotoHelper.REQUEST_CODE_GALLERY:
                    // A gallery result without data is ignored.
                    if (data != null) {
                        startCrop(data.getData());
                    }
                    break;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here. Result and permission callbacks are registered first, views are
        // found before anything styles them, and config state exists before the forms are built.
        // Loading starts last so its callbacks find every view and field in place.
        super.onCreate(savedInstanceState);

        MemberPermissionHelper.getInstance().registerPermissionResult(this);
        registerPhotoResults();

        bindViews();
        initData();
        setupHeader();
        setupHeaderAdapter();
        setupMainButtons();

        reloadAll();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports this screen's name on every resume, including returns from detail screens.
        setGACurrentScreen(getString(R.string.ga_member_home));
    }

    /**
     * Receives one resolved title. Known sources call it synchronously once; other sources call it
     * whenever InformationDataGetter answers.
     */
    public interface ValueCallback {
        void accept(String value);
    }
}
