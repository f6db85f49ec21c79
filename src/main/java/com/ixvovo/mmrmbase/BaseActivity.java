package com.ixvovo.mmrmbase;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ixvovo.mmrmbase.helper.LocalConfigHelper;
import com.ixvovo.wmaformview.FormView;
import com.pelmelia.app.R;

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
    /** Analytics is not rebuilt; the current screen name is kept here and logged. */
    protected String gaScreenName;
    private View navBar;
    private TextView navTitle;
    private ImageView navTitleImage;
    private LinearLayout navLeftButtons;
    private LinearLayout navRightButtons;
    private Dialog progressDialog;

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
        LayoutInflater.from(this).inflate(getContentView(), (ViewGroup) findViewById(R.id.base_content), true);
        ButterKnife.bind(this);
        ARouter.getInstance().inject(this);
    }

    public void setNavTitleText(String title) {
        navTitleImage.setVisibility(View.GONE);
        navTitle.setVisibility(View.VISIBLE);
        navTitle.setText(title);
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

    public void addNavRightButton(int resId, View.OnClickListener listener) {
        navRightButtons.addView(createNavButton(resId, listener));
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

    public void setGACurrentScreen(String screenName) {
        gaScreenName = screenName;
        Timber.d("screen: %s", screenName);
    }
}
