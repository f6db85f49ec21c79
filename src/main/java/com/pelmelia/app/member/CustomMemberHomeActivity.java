/*
 * Builds the member home screen: a header form holding the avatar, level and point views, a list
 * of configured main buttons, and a nav bar that starts invisible. onCreate wires the views, reads
 * the member-home config, then sends the profile and level requests together. Each request adds a
 * name to requestTags, and checkLoadComplete waits for that list to empty before hiding the
 * progress dialog, loading the avatar and starting the scroll fade. Tapping the header opens a
 * camera/gallery picker; the chosen image is cropped, rotated, scaled and uploaded as the new
 * photo. Error status sets the nav bar's opacity, so its back button can be reached when loading
 * fails.
 */
package com.pelmelia.app.member;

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

import stream.StreamHelper;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.pelmelia.app.model.backend.LevelInfoBean;
import com.pelmelia.app.model.backend.QueryMemberInfoBody;
import com.pelmelia.app.model.backend.QueryMemberInfoResponse;
import com.ixvovo.mmrmbase.BaseActivity;
import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmbase.formitem.DetailItem;
import com.ixvovo.mmrmbase.helper.FloatingButtonHelper;
import com.ixvovo.mmrmbase.helper.ImageUtils;
import com.ixvovo.mmrmbase.helper.MemberHelper;
import com.ixvovo.mmrmbase.helper.MemberReflectHelper;
import com.ixvovo.mmrmbase.helper.PhotoHelper;
import com.ixvovo.mmrmbase.model.local.ButtonBean;
import com.ixvovo.mmrmbase.model.local.MemberHome;
import com.ixvovo.mmrmmember.helper.CropImageHelper;
import com.ixvovo.mmrmmember.helper.MemberPermissionHelper;
import com.ixvovo.mmrmmember.model.backend.data.UpdateMemberPhotoBody;
import com.ixvovo.mmrmmember.network.MemberAPI;
import com.ixvovo.mmrmmemberdataapi.model.backend.GetMemberProfileBody;
import com.ixvovo.mmrmmemberdataapi.model.backend.GetMemberProfileResponse;
import com.ixvovo.mmrmnetwork.model.base.EmptyResultResponse;
import com.ixvovo.mmrmnetwork.model.member.MemberProfileDataBean;
import com.ixvovo.wmaapikit.network.ApiCallback;
import com.ixvovo.wmaapikit.network.ResponseCallback;
import com.ixvovo.wmaformview.FormView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import formitem.FormSpaceBuilder;

import res.ColorRes;
import res.DimenRes;
import res.DrawableRes;
import res.IdRes;
import res.LayoutRes;
import res.StringRes;

import config.AppConfigHolder;
import api.CardApiClient;
import member.api.MemberApi;
import pickerlistener.PickerSelectListener;
import picker.PickerView;
import form.FormAdapter;
import button.ButtonClickHandler;

/**
 * Registered under this route path so other modules can open the screen by path through ARouter
 * rather than by class.
 */
@Route(path = "/app/CustomMemberHomeActivity")
public class CustomMemberHomeActivity extends BaseActivity {

    /**
     * rootForm hosts the single header view and buttonForm the main button list; their adapters
     * are set in setupMemberCard and setupButtonForm.
     */
    private FormView rootForm, buttonForm;
    FormView mMemberHomeHeader, mMemberHomeButtons; // bound by the _ViewBinding, the same views as above
    NestedScrollView mScrollView;
    private NestedScrollView scrollView;
    /**
     * The custom nav bar. Its alpha is the fade state: set to 0 at setup, raised by scrolling, and
     * forced to 0 or 1 by setErrorStatus.
     */
    private ConstraintLayout clNavBarMemberHome;
    private ImageView ivNavBackMemberHome;
    private TextView tvNavTitleMemberHome;
    private LinearLayout layoutNavRight;
    private MemberHomeHeaderView memberHomeHeaderView;
    private FloatingButtonHelper floatingButtonHelper;

    /**
     * Member-home config read in initData; setupButtonForm iterates its main buttons, so initData
     * must run first.
     */
    private MemberHome memberHome;
    /**
     * Set by the profile callback; it stays null if that request fails, and then no avatar is
     * loaded.
     */
    private MemberProfileDataBean memberProfileDataBean;
    /**
     * Level data from the member-info request; updateLevelView reads it only after the callback
     * has found it non-null.
     */
    private LevelInfoBean levelInfoBean;
    private List pickerOptions = new ArrayList();
    /**
     * Names of in-flight load requests; checkLoadComplete treats an empty list as every tracked
     * load having finished.
     */
    private List requestTags = new ArrayList();

    @Override
    protected int getContentView() {
        return LayoutRes.activity_custom_member_home;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Permission results and the image launchers are hooked up in onCreate, before the header
        // can open a picker.
        MemberPermissionHelper.getInstance().registerPermissionResult(this);
        registerImageLaunchers();

        // Order matters: initViews finds the views the later steps touch, initData loads the
        // config that setupButtonForm iterates, and the network loads start last, once the header
        // view exists to receive their results.
        initViews();
        initData();
        setupNavigation();
        setupMemberCard();
        setupButtonForm();
        loadMemberData();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports this screen name to analytics each time the activity returns to the foreground.
        setGACurrentScreen(getString(StringRes.ga_screen_member_home));
    }

    private void initViews() {
        rootForm = findViewById(IdRes.form_member_header);
        buttonForm = findViewById(IdRes.form_member_buttons);
        scrollView = findViewById(IdRes.scroll_member_home);
        clNavBarMemberHome = findViewById(IdRes.cl_nav_bar_member_home);
        // The back icon, title and right-hand container are looked up inside the nav bar layout,
        // so they belong to this screen's own bar.
        ivNavBackMemberHome = clNavBarMemberHome.findViewById(IdRes.iv_nav_back);
        tvNavTitleMemberHome = clNavBarMemberHome.findViewById(IdRes.tv_nav_title);
        layoutNavRight = clNavBarMemberHome.findViewById(IdRes.layout_nav_right);
    }

    private void initData() {
        memberHome = AppConfigHolder.getInstance().getAppConfig().getMemberHome();
        floatingButtonHelper = new FloatingButtonHelper(mContext);
    }

    private void setupButtonForm() {
        final int padding = getResources().getDimensionPixelSize(DimenRes.form_item_margin);
        FormAdapter adapter = new FormAdapter();
        // The list opens with a spacer, and bindButtonItem adds each button followed by another
        // spacer, so three configured buttons give seven items: space, button, space, button,
        // space, button, space.
        adapter.addItem(new FormSpaceBuilder(mContext).setHeight(getResources()
                .getDimensionPixelOffset(DimenRes.form_item_margin)));

        StreamHelper.of(memberHome.getMain_button()).forEach(button ->
                bindButtonItem(padding, adapter, button));

        buttonForm.setAdapter(adapter);
    }

    private void setupMemberCard() {
        FormAdapter adapter = new FormAdapter();

        // Tapping the header opens the photo picker; the detail action navigates to the route held
        // in a string resource.
        memberHomeHeaderView = new MemberHomeHeaderView(mContext).setListener(new MemberHomeHeaderView.OnHeaderActionListener() {
            @Override
            public void onHeaderClick() {
                showPhotoPicker();
            }

            @Override
            public void onDetailClick() {
                ARouter.getInstance().build(getString(StringRes.route_member_detail)).navigation();
            }
        });
        // The header and the nav bar share one background color, so the bar blends into the header
        // as it fades in.
        memberHomeHeaderView.getView().setBackgroundColor(
                ContextCompat.getColor(mContext, ColorRes.member_home_background)
        );
        adapter.addItem(memberHomeHeaderView);
        rootForm.setAdapter(adapter);
    }

    private void setupNavigation() {
        // Starts fully transparent; observeHeaderLayout raises the alpha with scrolling once data
        // has loaded.
        clNavBarMemberHome.setAlpha(0f);

        ivNavBackMemberHome.setImageResource(DrawableRes.ic_nav_back);
        ivNavBackMemberHome.setOnClickListener(this::onBackClick);

        clNavBarMemberHome.setBackgroundColor(
                ContextCompat.getColor(mContext, ColorRes.member_home_background)
        );

        tvNavTitleMemberHome.setText(StringRes.member_home_title);
        tvNavTitleMemberHome.setTextColor(
                ContextCompat.getColor(mContext, ColorRes.nav_title_text)
        );

        // Calls the override below, which also pads the bar by the status-bar height.
        setNavTransparent();
        addNavLeftButtonImage(DrawableRes.ic_nav_back, this::onNavBackClick);
        // Goes through the override below, which adds the icon to layoutNavRight in addition to
        // the base-class handling.
        addNavRightButton(DrawableRes.ic_member_card, this::onMemberCardClick);
        // The error view's retry sends both load requests again.
        setOnErrorViewClickListener(this::onErrorRetry);
    }

    private void onButtonClick(ButtonBean button, View view) {
        // Clicks are passed to ButtonClickHandler; the ProgressCallback lets the handler show and
        // hide this activity's progress dialog around its work.
        ButtonClickHandler.handleClick(mContext, button, new ProgressCallback(this));
    }

    private void bindButtonItem(int padding, FormAdapter adapter, ButtonBean button) {
        // Each button becomes a row with its configured title and left icon, a right arrow and
        // side margins of the given padding; a click passes the button to onButtonClick.
        adapter.addItem(new DetailItem(mContext)
                .setTitleText(button.getTitle(mContext))
                .setTitleTextColor(ContextCompat.getColor(mContext, ColorRes.button_title_text))
                .setBackgroundColor(
                        ContextCompat.getColor(mContext, ColorRes.button_background))
                .setLeftImage(button.getImage().getNormalResId(mContext))
                .setRightImage(DrawableRes.ic_arrow_right)
                .setMargin(padding, 0, padding, 0)
                .setOnClickListener(view -> onButtonClick(button, view))
        );
        adapter.addItem(new FormSpaceBuilder(mContext).setHeight(getResources()
                .getDimensionPixelOffset(DimenRes.form_item_margin)));
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    private void onNavBackClick(View view) {
        onBackPressed();
    }

    private void onMemberCardClick(View view) {
        MemberReflectHelper.getInstance().showMemberCard(mContext);
    }

    private void onErrorRetry(View view) {
        // Both requests are sent again and each re-adds its tag, so checkLoadComplete again waits
        // for both before finishing.
        fetchMemberProfile();
        fetchMemberLevelInfo();
    }

    private void onImageSelected(Uri uri) {
        // A null Uri, for example when the gallery returns nothing, is ignored and no crop starts.
        if (uri != null) {
            startCropImage(uri);
        }
    }

    private void onCropResult(ActivityResult result) {
        // Only a successful crop that returned an Intent is handled; a cancelled crop leads to no
        // upload.
        if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {

            Uri resultUri = result.getData().getParcelableExtra("BUNDLE_KEY_CROP_IMAGE_URI");

            // The EXIF rotation is read first, so the decoded bitmap can be turned upright before
            // scaling.
            int exifRotation = ImageUtils.getExifRotation(ImageUtils.getFromMediaUri(mContext, getContentResolver(), resultUri));

            // try-with-resources closes the stream after decoding; an IOException is only printed,
            // and the avatar stays unchanged.
            try (InputStream in = getContentResolver().openInputStream(resultUri)) {
                Bitmap bmp = ImageUtils.getRotateBitmap(BitmapFactory.decodeStream(
                        in), exifRotation);
                // The rotated bitmap goes through scaleBitmapToSpecifiedSize with 200 and 200
                // before upload; that result is what the header shows on success.
                uploadMemberPhoto(ImageUtils.scaleBitmapToSpecifiedSize(bmp, 200, 200));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void onPickerOptionSelected(List options, int p0, int p1, int p2, View v) {
        // p0 is the picked index. showPhotoPicker lists camera then gallery, so the index maps
        // back to the option string, which is matched against the same localized strings.
        String selectedOption = (String) options.get(p0);
        if (TextUtils.equals(selectedOption, getString(StringRes.picker_option_camera))) {
            requestCameraPermission();
        }
        if (TextUtils.equals(selectedOption, getString(StringRes.picker_option_gallery))) {
            // Gallery access tries the system photo picker first. Without it, API 33 (TIRAMISU)
            // and later goes through requestMediaPermission, and older versions through
            // requestGalleryPermission.
            if (PhotoHelper.getInstance().isPhotoPickerAvailable(this)) {
                PhotoHelper.getInstance().openGalleryWithNewMethod();
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                requestMediaPermission();
            } else {
                requestGalleryPermission();
            }
        }
    }

    private void onPickerDismissed(Object o) {
        // Brings back the floating button that was hidden when the picker opened.
        floatingButtonHelper.show();
    }

    private void registerImageLaunchers() {
        // Gallery picks arrive at onImageSelected and crop results at onCropResult; both feed the
        // same crop-then-upload path.
        PhotoHelper.getInstance().launchGalleryResult(this,
                uri -> onImageSelected((Uri) uri)
        );
        CropImageHelper.getInstance().launchCropImageResult(this,
                result -> onCropResult((ActivityResult) result)
        );
    }

    private void requestCameraPermission() {
        // When granted, the camera intent starts and its result returns through onActivityResult;
        // when denied, a dialog with the configured message is shown.
        MemberPermissionHelper.getInstance().checkCamera(
                this,
                getString(AppConfigHolder.getInstance().getStringResId("memberhome_a_photocameramsg")),
                new MemberPermissionHelper.MemberPermissionListener() {
                    @Override
                    public void onPermissionDenied() {
                        Utility.showPermissionIntentDialog(mContext, getString(AppConfigHolder.getInstance().getStringResId("memberhome_a_photocameramsg")));
                    }

                    @Override
                    public void onPermissionGranted() {
                        PhotoHelper.getInstance().dispatchTakePictureIntent((Activity) mContext);
                    }
                });
    }

    private void requestGalleryPermission() {
        // When granted, the gallery opens through openGallery, and its result also returns through
        // onActivityResult.
        MemberPermissionHelper.getInstance().checkGallery(
                this,
                getString(AppConfigHolder.getInstance().getStringResId("memberhome_a_photoalbummsg")),
                new MemberPermissionHelper.MemberPermissionListener() {
                    @Override
                    public void onPermissionDenied() {
                        Utility.showPermissionIntentDialog(mContext, getString(AppConfigHolder.getInstance().getStringResId("memberhome_a_photoalbummsg")));
                    }

                    @Override
                    public void onPermissionGranted() {
                        PhotoHelper.getInstance().openGallery((Activity) mContext);
                    }
                });
    }

    private void requestMediaPermission() {
        // Used on API 33 and later when the photo picker is unavailable; grant and denial are
        // handled as in requestGalleryPermission.
        MemberPermissionHelper.getInstance().checkGallery(
                this,
                getString(AppConfigHolder.getInstance().getStringResId("memberhome_a_photoalbummsg")),
                new MemberPermissionHelper.MemberPermissionListener() {
                    @Override
                    public void onPermissionDenied() {
                        Utility.showPermissionIntentDialog(mContext, getString(AppConfigHolder.getInstance().getStringResId("memberhome_a_photoalbummsg")));
                    }

                    @Override
                    public void onPermissionGranted() {
                        PhotoHelper.getInstance().openGallery((Activity) mContext);
                    }
                });
    }

    private void fetchMemberProfile() {
        // The request body carries the stored member access token.
        GetMemberProfileBody requestBody = new GetMemberProfileBody(MemberHelper.getMemberAccessToken(mContext));
        showProgressDialog();
        // Each request adds a tag, which its callback removes when done.
        requestTags.add(memberProfileCallback.getClass().getName());
        MemberApi.getInstance().getMemberProfile(requestBody, new ApiCallback(mContext, memberProfileCallback));
    }

    private void fetchMemberLevelInfo() {
        showProgressDialog();
        QueryMemberInfoBody b = new QueryMemberInfoBody(new QueryMemberInfoBody.RequestBody());
        // The tag is added before the call, so the list cannot be empty while this request is
        // pending.
        requestTags.add(memberLevelInfoCallback.getClass().getName());
        CardApiClient.getInstance().queryMemberInfo(b, new ApiCallback(mContext, memberLevelInfoCallback));
    }

    private void uploadMemberPhoto(final Bitmap bitmap) {
        // The photo is sent as a Base64 string inside UpdateMemberPhotoBody.Params.
        String encode = ImageUtils.encodeBase64(bitmap);

        UpdateMemberPhotoBody.Params p = new UpdateMemberPhotoBody.Params();
        p.setPhoto(encode);
        UpdateMemberPhotoBody requestBody = new UpdateMemberPhotoBody(p);

        // This upload adds no tag, so its progress dialog is dismissed directly in onRequestDone
        // rather than through checkLoadComplete.
        showProgressDialog();
        MemberAPI.getInstance().updateMemberPhoto(requestBody, new ApiCallback(mContext, new ResponseCallback() {
            public void handleUpload(EmptyResultResponse response) {
                // On success the header shows the uploaded bitmap at once instead of fetching it
                // again, and the response message appears in a dialog.
                memberHomeHeaderView.setAvatarBitmap(bitmap);
                Utility.showCommonDialog(mContext, response.getRm(), null);
            }

            @Override
            public void onRequestSuccess(Object response) {
                handleUpload((EmptyResultResponse) response);
            }

            @Override
            public void onRequestFailure(boolean isClientError, String code,
                                         String errorMessage) {
                Utility.showRequestFailureDialog(mContext, isClientError,
                        errorMessage);
            }

            @Override
            public void onRequestDone(String requestTag) {
                dismissProgressDialog();
            }
        }));
    }

    private void updateLevelView() {
        // The level block is added only when the feature config does not hide it and either a next
        // level exists or DIFF_COMP is not exactly 100. For example, an empty next-level code with
        // DIFF_COMP 100.0 skips it. The level name and points are added in every case.
        if (!AppConfigHolder.getInstance().getFeatureConfig().getMemberHomeHeaderLevelHidden()) {
            if (!TextUtils.isEmpty(levelInfoBean.getNextLevelCode())
                    || levelInfoBean.getDIFF_COMP() != 100D) {
                memberHomeHeaderView.setLevelInfo(levelInfoBean);
            }
        }
        memberHomeHeaderView.addLevelNameView(levelInfoBean);
        memberHomeHeaderView.addPointInfo(levelInfoBean);
    }

    private ResponseCallback memberProfileCallback = new ResponseCallback() {
        public void handleProfile(GetMemberProfileResponse response) {
            // Only stores the profile; the avatar is loaded later in checkLoadComplete, once both
            // requests are done.
            memberProfileDataBean = response.getData();
        }

        @Override
        public void onRequestSuccess(Object response) {
            handleProfile((GetMemberProfileResponse) response);
        }

        // A failure leaves memberProfileDataBean as it was and does not set error status, so only
        // the level request decides whether the error view shows.
        @Override
        public void onRequestFailure(boolean isClientError, String code,
                                     String errorMessage) {
        }

        @Override
        public void onRequestDone(String requestTag) {
            // Remove, then check: whichever of the two requests finishes last triggers the
            // completion work.
            requestTags.remove(requestTag);
            checkLoadComplete();
        }
    };

    private ResponseCallback memberLevelInfoCallback = new ResponseCallback() {
        public void handleMemberInfo(QueryMemberInfoResponse response) {
            // An empty payload counts as an error, just like a failed request; a non-empty one
            // clears error status before the views update.
            if (!response.isPayloadEmpty()) {
                setErrorStatus(false);
                levelInfoBean = response.getPayload().getLevelInfo();
                // A payload without level info still clears the error but leaves the header's
                // level views untouched.
                if (levelInfoBean != null) {
                    updateLevelView();
                }
            } else {
                setErrorStatus(true);
            }
        }

        @Override
        public void onRequestSuccess(Object response) {
            handleMemberInfo((QueryMemberInfoResponse) response);
        }

        @Override
        public void onRequestFailure(boolean isClientError, String code,
                                     String errorMessage) {
            setErrorStatus(true);
        }

        @Override
        public void onRequestDone(String requestTag) {
            requestTags.remove(requestTag);
            checkLoadComplete();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only successful results are handled; other request codes pass through the switch
        // untouched.
        if (resultCode == Activity.RESULT_OK) {
            // 200: image picked from the gallery, 100: photo taken with the camera
            switch (requestCode) {
                case PhotoHelper.REQUEST_CODE_GALLERY:
                    if (data != null) {
                        startCropImage(data.getData());
                    }
                    break;
                case PhotoHelper.REQUEST_CODE_CAMERA:
                    // The camera result Intent is not read; the photo comes from the path returned
                    // by getCurrentPhotoPath.
                    startCropImage(Uri.fromFile(
                            new File(PhotoHelper.getInstance().getCurrentPhotoPath())
                    ));
                    break;
            }
        }
    }

    // Fades the nav bar in while the header form scrolls out of view
    private void observeHeaderLayout() {
        rootForm.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // The listener removes itself at once, so the header height is measured a
                        // single time, on the first layout after a successful load.
                        rootForm.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        final int headerHeight = rootForm.getHeight();
                        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
                            @Override
                            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY,
                                                       int oldScrollX, int oldScrollY) {
                                // Alpha is the scrolled fraction of the header. With a 400 px
                                // header, scrollY 100 gives 0.25 and 400 gives 1; positions past
                                // the header leave the alpha unchanged.
                                if (scrollY <= headerHeight) {
                                    clNavBarMemberHome.setAlpha((float) scrollY / (float) headerHeight);
                                }
                            }
                        });
                    }
                });
    }

    @Override
    public void addNavRightButton(int iconId, View.OnClickListener listener) {
        // After the base-class handling, a padded ImageView with the same icon and listener is
        // also appended to this screen's own nav bar.
        super.addNavRightButton(iconId, listener);
        ImageView ivRight = new ImageView(mContext);
        ivRight.setImageResource(iconId);
        int padding = getResources().getDimensionPixelSize(DimenRes.nav_button_padding);
        ivRight.setPadding(padding, padding, padding, padding);
        ivRight.setOnClickListener(listener);
        layoutNavRight.addView(ivRight);
    }

    @Override
    public void setNavTransparent() {
        super.setNavTransparent();
        // Top padding equal to the status bar height keeps the bar's contents below the status bar
        // while the nav is drawn transparent.
        clNavBarMemberHome.setPadding(0, Utility.getStatusBarHeight(mContext), 0, 0);
    }

    private void showPhotoPicker() {
        // Option order matters: onPickerOptionSelected reads the choice back by its index in this
        // same list.
        List options = new ArrayList();
        options.add(getString(StringRes.picker_option_camera));
        options.add(getString(StringRes.picker_option_gallery));
        PickerSelectListener listener = (p0, p1, p2, v) ->
                onPickerOptionSelected(options, p0, p1, p2, v);
        PickerView pv = Utility.getBasePickerView(mContext,
                getString(StringRes.picker_title_photo),
                listener
        );
        // The floating button is hidden while the picker is shown and restored by the dismiss
        // listener.
        floatingButtonHelper.hide();
        pv.setOnDismissListener(o -> onPickerDismissed(o));
        pv.setPicker(options);
        pv.show();
    }

    @Override
    public void setErrorStatus(boolean status) {
        super.setErrorStatus(status);
        // On error the nav bar becomes fully opaque, so its back button stays visible over the
        // error view; clearing the error hides the bar again until scrolling fades it in.
        if (status) {
            clNavBarMemberHome.setAlpha(1f);
        } else {
            clNavBarMemberHome.setAlpha(0f);
        }
    }

    private void startCropImage(Uri uri) {
        // Launches the crop screen; its result returns through the launcher registered in
        // registerImageLaunchers and reaches onCropResult.
        CropImageHelper.getInstance().startCropImage(CustomMemberHomeActivity.this, uri);
    }

    private void loadMemberData() {
        // Both requests run concurrently; checkLoadComplete handles completion.
        fetchMemberProfile();
        fetchMemberLevelInfo();
    }

    private void checkLoadComplete() {
        // Proceeds only once every tracked request has reported done.
        if (requestTags.isEmpty()) {
            dismissProgressDialog();
            // The avatar load and the scroll fade start only when there is no error; in error
            // state the nav bar stays opaque from setErrorStatus.
            if (!isErrorStatus()) {
                if (memberProfileDataBean != null
                        && !TextUtils.isEmpty(memberProfileDataBean.getPhoto()
                        .getUrl())) {
                    memberHomeHeaderView.loadAvatar(memberProfileDataBean
                            .getPhoto().getUrl());
                }
                observeHeaderLayout();
            }
        }
    }
}
