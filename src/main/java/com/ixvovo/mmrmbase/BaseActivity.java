package com.ixvovo.mmrmbase;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmbase.helper.BaseDebugInfoDialogContentHandler;
import com.ixvovo.mmrmbase.helper.LocalConfigHelper;
import com.ixvovo.mmrmbase.provider.BaseBrandInfoProvider;
import com.ixvovo.mmrmbase.provider.BaseMyCouponInfoProvider;
import com.ixvovo.mmrmbase.provider.BasePointInfoProvider;
import com.ixvovo.mmrmbase.provider.BaseStoreProvider;
import com.ixvovo.mmrmbase.provider.BaseVoucherInfoProvider;
import com.ixvovo.wmaformview.FormView;
import com.pelmelia.app.R;

import java.util.ArrayList;
import java.util.List;

import base.BaseViewModel;
import butterknife.ButterKnife;
import config.AppConfigHolder;
import timber.log.Timber;

/**
 * Base of every screen. It shows a navigation bar (left buttons, a centre title or image, right
 * buttons) above the screen's own layout (getContentView), binds the screen's views with
 * ButterKnife and fills its @Autowired fields through ARouter.
 */
public abstract class BaseActivity extends AppCompatActivity {
    public Context mContext;
    /** Bound by screens whose layout holds a bottom button bar. */
    public FormView mBottomButtonsContainer;
    /** Bound by screens whose layout holds a main frame. */
    public FrameLayout mMainFrameLayout;
    private View navBackButton;
    /** Analytics is not rebuilt; the current screen name is kept here and logged. */
    protected String gaScreenName;
    private View navBar;
    private TextView navTitle;
    private ImageView navTitleImage;
    private LinearLayout navLeftButtons;
    private LinearLayout navRightButtons;
    private final List<View> navRightButtonList = new ArrayList<>();
    private Dialog progressDialog;
    private TextView errorView;
    private TextView emptyView;

    protected abstract int getContentView();

    /** With the app's fixed font scale setting, the device's font scale is left out. */
    @Override
    protected void attachBaseContext(Context newBase) {
        LocalConfigHelper helper = AppConfigHolder.getInstance().getLocalConfigHelper();
        if (helper.isFixedFontScale()) {
            Configuration configuration = new Configuration(newBase.getResources().getConfiguration());
            configuration.fontScale = 1f;
            newBase = newBase.createConfigurationContext(configuration);
        }
        super.attachBaseContext(newBase);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_base);
        navBar = findViewById(R.id.nav_bar);
        navTitle = findViewById(R.id.nav_title);
        navTitleImage = findViewById(R.id.nav_title_image);
        navLeftButtons = findViewById(R.id.nav_left_buttons);
        navRightButtons = findViewById(R.id.nav_right_buttons);
        View boundView = getContentViewWithViewBinding();
        if (boundView != null) {
            ((ViewGroup) findViewById(R.id.base_content)).addView(boundView);
        } else {
            LayoutInflater.from(this).inflate(getContentView(), (ViewGroup) findViewById(R.id.base_content), true);
        }
        initStaturBarAndNavigationBar();
        ButterKnife.bind(this);
        ARouter.getInstance().inject(this);
    }

    public void setNavTitleText(String title) {
        navTitleImage.setVisibility(View.GONE);
        navTitle.setVisibility(View.VISIBLE);
        navTitle.setText(title);
    }

    public void setNavTitleText(int resId) {
        setNavTitleText(getString(resId));
    }

    public void setNavRightButtonContainerVisibility(boolean visible) {
        navRightButtons.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** A screen whose layout comes from a view binding returns the binding's root here. */
    protected View getContentViewWithViewBinding() {
        return null;
    }

    /** Runs once the screen's layout is in place, for screens drawn under the system bars. */
    protected void initStaturBarAndNavigationBar() {
    }

    /**
     * The status bar's height goes to statusBarView, or without one to the nav bar's top; the
     * content then moves down by as much, so that it stays below the bar.
     */
    public void setStatusBar(View statusBarView) {
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        int height = id != 0 ? getResources().getDimensionPixelSize(id) : 0;
        View target = statusBarView != null ? statusBarView : navBar;
        target.setPadding(target.getPaddingLeft(), height, target.getPaddingRight(), target.getPaddingBottom());
        if (statusBarView == null) {
            ((ViewGroup.MarginLayoutParams) findViewById(R.id.base_content).getLayoutParams()).topMargin =
                    getResources().getDimensionPixelSize(R.dimen.nav_bar_height) + height;
        }
    }

    /** With fits, the content keeps clear of the system navigation bar at the bottom. */
    public void setNavigationBar(boolean fits) {
        int id = getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        int height = fits && id != 0 ? getResources().getDimensionPixelSize(id) : 0;
        View content = findViewById(R.id.base_content);
        content.setPadding(content.getPaddingLeft(), content.getPaddingTop(), content.getPaddingRight(), height);
    }

    /** Shows or hides the error notice over the content; tapping it runs the error listener. */
    public void setErrorStatus(boolean errorStatus) {
        getStateView(true).setVisibility(errorStatus ? View.VISIBLE : View.GONE);
    }

    public boolean isErrorStatus() {
        return errorView != null && errorView.getVisibility() == View.VISIBLE;
    }

    public boolean isEmptyStatus() {
        return emptyView != null && emptyView.getVisibility() == View.VISIBLE;
    }

    /** The brand module's provider (route /brand/BrandInfoProvider), or null when none is registered. */
    public BaseBrandInfoProvider getBrandInfoProvider() {
        return ARouter.getInstance().navigation(BaseBrandInfoProvider.class);
    }

    /** The point module's provider (route /point/PointInfoProvider), or null when none is registered. */
    protected BasePointInfoProvider getPointInfoProvider() {
        return ARouter.getInstance().navigation(BasePointInfoProvider.class);
    }

    /** The my coupon module's provider (route /mycoupon/MyCouponInfoProvider), or null when none is registered. */
    public BaseMyCouponInfoProvider getMyCouponInfoProvider() {
        return ARouter.getInstance().navigation(BaseMyCouponInfoProvider.class);
    }

    /** The voucher module's provider (route /voucher/VoucherInfoProvider), or null when none is registered. */
    public BaseVoucherInfoProvider getVoucherInfoProvider() {
        return ARouter.getInstance().navigation(BaseVoucherInfoProvider.class);
    }

    /** The store module's provider (route /store/StoreProvider), or null when none is registered. */
    protected BaseStoreProvider getStoreProvider() {
        return ARouter.getInstance().navigation(BaseStoreProvider.class);
    }

    /** The navigation bar above the screen's layout. */
    public View getNavBarLayout() {
        return navBar;
    }

    /** Gives the status bar the colour of the bar under it again, as after a drawer covered it. */
    public void resetStatusBar(View barLayout) {
        if (barLayout.getBackground() instanceof android.graphics.drawable.ColorDrawable) {
            getWindow().setStatusBarColor(((android.graphics.drawable.ColorDrawable) barLayout.getBackground()).getColor());
        }
    }

    /** Shows or hides the empty notice over the content. */
    public void setEmptyStatus(boolean emptyStatus) {
        getStateView(false).setVisibility(emptyStatus ? View.VISIBLE : View.GONE);
    }

    public void setEmptyViewContent(int drawableResId, String text) {
        TextView emptyView = getStateView(false);
        emptyView.setCompoundDrawablesWithIntrinsicBounds(0, drawableResId, 0, 0);
        emptyView.setText(text);
    }

    /** The empty notice's text, with no image. */
    public void setEmptyViewContent(String text) {
        getStateView(false).setText(text);
    }

    public void setOnErrorViewClickListener(View.OnClickListener listener) {
        setOnErrorViewClickListener(listener, true);
    }

    /**
     * reload tells what a tap on the notice does: true (the one-argument form) loads the screen
     * again, so the notice goes before the listener runs; false leads elsewhere (as to adding a
     * card) and leaves it. A null listener leaves the notice without effect.
     */
    public void setOnErrorViewClickListener(View.OnClickListener listener, boolean reload) {
        getStateView(true).setOnClickListener(listener == null ? null : view -> {
            if (reload) {
                setErrorStatus(false);
            }
            listener.onClick(view);
        });
    }

    public void setOnEmptyViewClickListener(View.OnClickListener listener) {
        setOnEmptyViewClickListener(listener, true);
    }

    /** As setOnErrorViewClickListener, for the empty notice. */
    public void setOnEmptyViewClickListener(View.OnClickListener listener, boolean reload) {
        getStateView(false).setOnClickListener(listener == null ? null : view -> {
            if (reload) {
                setEmptyStatus(false);
            }
            listener.onClick(view);
        });
    }

    /** The error or the empty notice, made on first use over the screen's content (or its state area). */
    private TextView getStateView(boolean error) {
        TextView view = error ? errorView : emptyView;
        if (view == null) {
            view = new TextView(this);
            view.setId(error ? View.NO_ID : R.id.base_empty_view);
            view.setGravity(Gravity.CENTER);
            view.setBackgroundColor(Color.WHITE);
            view.setText(error ? R.string.base_error_retry : R.string.base_empty);
            view.setVisibility(View.GONE);
            // A layout may tag the part the notices cover ("state_area"), such as a list under its toolbar.
            View area = findViewById(R.id.base_content).findViewWithTag("state_area");
            ((ViewGroup) (area != null ? area : findViewById(R.id.base_content))).addView(view,
                    new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            if (error) {
                errorView = view;
            } else {
                emptyView = view;
            }
        }
        view.bringToFront();
        return view;
    }

    public void setNavTitleImage(int resId) {
        navTitle.setVisibility(View.GONE);
        navTitleImage.setVisibility(View.VISIBLE);
        navTitleImage.setImageResource(resId);
    }

    public void setNavTitleTextColor(int color) {
        navTitle.setTextColor(color);
    }

    public void setNavBarBackgroundColor(int color) {
        navBar.setBackgroundColor(color);
    }

    public void addNavLeftButtonImage(int resId, View.OnClickListener listener) {
        navLeftButtons.addView(createNavButton(resId, listener));
    }

    /** The nav bar's back button (ic_nav_back at the left), made on first use; a tap goes back. */
    public View getNavBackButton() {
        if (navBackButton == null) {
            navBackButton = createNavButton(R.drawable.ic_nav_back, view -> onBackPressed());
            navLeftButtons.addView(navBackButton, 0);
        }
        return navBackButton;
    }

    public void addNavRightButton(int resId, View.OnClickListener listener) {
        View button = createNavButton(resId, listener);
        navRightButtonList.add(button);
        navRightButtons.addView(button);
    }

    /** A right button showing a word instead of an image. */
    public void addNavRightButton(String text, View.OnClickListener listener) {
        TextView button = new TextView(this);
        int padding = getResources().getDimensionPixelSize(R.dimen.nav_button_padding);
        button.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                getResources().getDimensionPixelSize(R.dimen.nav_bar_height)));
        button.setPadding(padding, 0, padding, 0);
        button.setGravity(Gravity.CENTER);
        button.setTextColor(getResources().getColor(R.color.nav_title_text, getTheme()));
        button.setText(text);
        button.setOnClickListener(listener);
        navRightButtonList.add(button);
        navRightButtons.addView(button);
    }

    public LinearLayout getNavRightContainer() {
        return navRightButtons;
    }

    /** The right buttons added so far, in order. */
    public List<View> getNavRightButtonList() {
        return navRightButtonList;
    }

    private View createNavButton(int resId, View.OnClickListener listener) {
        ImageView button = new ImageView(this);
        int size = getResources().getDimensionPixelSize(R.dimen.nav_bar_height);
        int padding = getResources().getDimensionPixelSize(R.dimen.nav_button_padding);
        button.setLayoutParams(new LinearLayout.LayoutParams(size, size));
        button.setPadding(padding, padding, padding, padding);
        button.setImageResource(resId);
        button.setOnClickListener(listener);
        return button;
    }

    /**
     * For a screen with its own navigation bar over a feature image: the base bar goes, the layout
     * (rootLayout) runs up under a transparent status bar with dark text, and the screen's own bar
     * stays below the status bar.
     */
    public void setTransparentNavigationAndStatusTextColor(View rootLayout, View navigationBar) {
        navBar.setVisibility(View.GONE);
        ((ViewGroup.MarginLayoutParams) findViewById(R.id.base_content).getLayoutParams()).topMargin = 0;
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        navigationBar.setPadding(navigationBar.getPaddingLeft(), id != 0 ? getResources().getDimensionPixelSize(id) : 0,
                navigationBar.getPaddingRight(), navigationBar.getPaddingBottom());
        rootLayout.requestLayout();
    }

    /**
     * The bar loses its background and the screen's layout runs up under it and under the status
     * bar; the bar's own buttons stay below the status bar.
     */
    public void setNavTransparent() {
        navBar.setBackgroundColor(Color.TRANSPARENT);
        ((ViewGroup.MarginLayoutParams) findViewById(R.id.base_content).getLayoutParams()).topMargin = 0;
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        navBar.setPadding(0, id != 0 ? getResources().getDimensionPixelSize(id) : 0, 0, 0);
        findViewById(R.id.base_content).requestLayout();
    }

    /**
     * Shows or hides the shadows over a screen's feature image at its top and bottom (the views
     * top_shadow_image and bottom_shadow_image in its layout, when it has them).
     */
    public void setShadowImageVisibility(boolean top, boolean bottom) {
        View topShadow = findViewById(R.id.top_shadow_image);
        View bottomShadow = findViewById(R.id.bottom_shadow_image);
        if (topShadow != null) {
            topShadow.setVisibility(top ? View.VISIBLE : View.GONE);
        }
        if (bottomShadow != null) {
            bottomShadow.setVisibility(bottom ? View.VISIBLE : View.GONE);
        }
    }

    public void showProgressDialog() {
        if (isFinishing() || (progressDialog != null && progressDialog.isShowing())) {
            return;
        }
        progressDialog = new Dialog(this);
        progressDialog.setContentView(R.layout.dialog_progress);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }

    /**
     * Debug builds: a bottom sheet with the app's debug info lines and its test rows
     * (BaseDebugInfoDialogContentHandler).
     */
    public void showDebugInfoDialog() {
        BaseDebugInfoDialogContentHandler handler = BaseDebugInfoDialogContentHandler.getInstance();
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        int padding = Math.round(16 * getResources().getDisplayMetrics().density);
        for (String line : handler.getDebugInfoList()) {
            TextView text = new TextView(this);
            text.setPadding(padding, padding, padding, 0);
            text.setText(line);
            content.addView(text);
        }
        for (View row : handler.getBottomSheetViewList(this, (title, listener) -> {
            TextView item = new TextView(this);
            item.setPadding(padding, padding, padding, padding);
            item.setText(title);
            item.setOnClickListener(listener);
            return item;
        })) {
            content.addView(row);
        }
        BottomSheetDialog dialog = new BottomSheetDialog(this);
        dialog.setContentView(content);
        dialog.show();
    }

    public String getGACurrentScreenName() {
        return gaScreenName;
    }

    public void setGACurrentScreen(String screenName) {
        gaScreenName = screenName;
        Timber.d("screen: %s", screenName);
    }

    /** The provider of this screen's view models, which live as long as the screen. */
    public ViewModelProvider getViewModelProvider() {
        return new ViewModelProvider(this);
    }

    /**
     * Shows what every view model reports: the loading dialog while its tasks run, a failed
     * request's message, the empty notice for view state 1, and the sign-in checks it asks for.
     */
    public void observeDefaultLiveData(BaseViewModel viewModel) {
        viewModel.getLoadingState().observe(this, loading -> {
            if (Boolean.TRUE.equals(loading)) {
                showProgressDialog();
            } else {
                dismissProgressDialog();
            }
        });
        viewModel.getError().observe(this, error -> Utility.showRequestFailureDialog(this, error.isNetworkError(), error.getMessage()));
        viewModel.getViewState().observe(this, state -> setEmptyStatus(state != null && state == BaseViewModel.VIEW_STATE_EMPTY));
        viewModel.getLoginCheck().observe(this, data -> LoginChecker.loginCheckWithThirdPartyCheck(this, data.getListener()));
    }
}
