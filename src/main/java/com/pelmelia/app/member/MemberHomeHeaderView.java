/*
 * Builds the member home header: a form item whose view holds an avatar, a camera button, level
 * and point containers and an inner FormView. The constructor looks up the child views and then
 * styles them, so later chained setters (each returns this) can fill them. setLevelInfo fills the
 * inner form with a level card, a progress bar and a detail row. It picks upgrade or renewal data
 * by whether the bean has a next level code. Header and detail clicks go to one
 * OnHeaderActionListener and are dropped while none is set.
 */
package com.pelmelia.app.member;

import config.AppConfigHolder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.pelmelia.app.R;
import com.pelmelia.app.model.backend.LevelInfoBean;
import com.ixvovo.mmrmbase.formitem.DetailItem;
import com.ixvovo.mmrmbase.formitem.InformationItem;
import com.ixvovo.mmrmbase.formitem.ProgressView;
import com.ixvovo.mmrmbase.helper.ImageHelper;
import com.ixvovo.wmaformview.FormView;

import form.BaseFormItem;
import formitem.FormSpaceBuilder;

import com.pelmelia.app.formitem.LevelStatusItem;

import theme.ThemeManager;
import form.FormAdapter;

public class MemberHomeHeaderView extends BaseFormItem {

    private FormView formView;

    private Context context;

    private RelativeLayout headerContainer;

    private ImageView avatarView;

    private RelativeLayout levelContainer;

    private RelativeLayout pointContainer;

    private ImageView cameraButton;

    /**
     * Receiver for header and detail clicks; it may stay null, and each click handler checks for
     * that before calling it.
     */
    private OnHeaderActionListener listener;

    /**
     * Callbacks for the two clickable areas: onHeaderClick for the header container, onDetailClick
     * for the detail row built by setLevelInfo.
     */
    public interface OnHeaderActionListener {
        void onHeaderClick();
        void onDetailClick();
    }

    public MemberHomeHeaderView(Context context) {
        super(context);
        this.context = context;
        // defineView must run before initView, because initView dereferences the views that
        // defineView stores; swapping them would throw a NullPointerException.
        defineView();
        initView();
    }

    /**
     * The click handlers read this field at click time, so a replaced listener takes effect on the
     * next click.
     */
    public MemberHomeHeaderView setListener(OnHeaderActionListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Looks up each child view by id from the item's root view; a lookup yields null if the view
     * lacks that id, and the first later use would then fail.
     */
    private void defineView() {
        headerContainer = getView().findViewById(R.id.rl_header_container);
        avatarView = getView().findViewById(R.id.iv_avatar_view);
        levelContainer = getView().findViewById(R.id.level_container);
        pointContainer = getView().findViewById(R.id.point_container);
        formView = getView().findViewById(R.id.formview);
        cameraButton = getView().findViewById(R.id.iv_camera_view);
    }

    private void initView() {

        // Background colour, default avatar and camera icon are resolved through the app config
        // holder by string key rather than directly from R.
        getView().setBackgroundColor(AppConfigHolder.getInstance()
                .getColor("member_home_header_background"));

        avatarView.setImageResource(AppConfigHolder.getInstance()
                .getDrawableResourceId("img_memberhome_pic_n_n"));

        cameraButton.setImageResource(AppConfigHolder.getInstance()
                .getDrawableResourceId("btn_memberhome_takephoto_n_n"));

        // Only the header container is wired here; the camera button gets no click handler in this
        // class.
        headerContainer.setOnClickListener(view -> {
            if (listener != null) {
                listener.onHeaderClick();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_memberhome_header;
    }

    /**
     * Appends a new TextView each call, so calling twice shows the name twice. The size is set in
     * pixels because getDimensionPixelSize has already converted the dimension.
     */
    public MemberHomeHeaderView addLevelNameView(LevelInfoBean levelInfoBean) {
        TextView levelNameView = new TextView(context);
        levelNameView.setText(levelInfoBean.getCurrentLevelName());
        levelNameView.setTextColor(ContextCompat.getColor(context, R.color.cobrand_branding_white));
        levelNameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.text_size_secondary));
        levelContainer.addView(levelNameView);
        return this;
    }

    /**
     * Builds a fresh adapter on each call, replacing earlier content rather than adding to it.
     * Items go in order: level card, spacer, progress bar, spacer, detail row, with both spacers
     * the same height.
     */
    public MemberHomeHeaderView setLevelInfo(LevelInfoBean info) {
        FormAdapter adapter = new FormAdapter();

        adapter.addItem(buildLevelCard(info));
        adapter.addItem(new FormSpaceBuilder(context)
                .setHeight(context.getResources().getDimensionPixelOffset(R.dimen.common_width_divider3_4)));

        adapter.addItem(buildProgressView(info));
        adapter.addItem(new FormSpaceBuilder(context)
                .setHeight(context.getResources().getDimensionPixelOffset(R.dimen.common_width_divider3_4)));

        adapter.addItem(buildDetailItem(info));

        formView.setAdapter(adapter);
        return this;
    }

    public MemberHomeHeaderView setAvatarBitmap(Bitmap bitmap) {
        avatarView.setImageBitmap(bitmap);
        return this;
    }

    /**
     * Loads a round avatar from the url and passes the default avatar drawable for both resource
     * arguments; setAvatarBitmap sets a bitmap directly instead.
     */
    public MemberHomeHeaderView loadAvatar(String url) {
        ImageHelper.loadRoundImage(context, avatarView, url, false,
                R.drawable.img_memberhome_pic_n_n, R.drawable.img_memberhome_pic_n_n);
        return this;
    }

    /**
     * Always null, so this header reports no error message.
     */
    @Override
    public String getErrorMsg() {
        return null;
    }

    /**
     * With a next level code such as "XB", the card shows the current and next level names and
     * icons. With an empty code it shows only the current level. An unknown code gives icon
     * resource 0.
     */
    private LevelStatusItem buildLevelCard(LevelInfoBean info) {

        LevelStatusItem item;

        if (!TextUtils.isEmpty(info.getNextLevelCode())) {
             item = new LevelStatusItem.LevelStatusItemBuilder(context)
                    .setCurrentLevelName(info.getCurrentLevelName())
                    .setCurrentLevelIcon(info.getCurrentLevelIconResource())
                    .setNextLevelName(info.getNextLevelName())
                    .setNextLevelIcon(info.getNextLevelIconResource())
                    .build();
        } else {
             item = new LevelStatusItem.LevelStatusItemBuilder(context)
                    .setCurrentLevelName(info.getCurrentLevelName())
                    .setCurrentLevelIcon(info.getCurrentLevelIconResource())
                    .build();
        }

        return item;
    }

    /**
     * Uses the upgrade percentage when a next level exists and the renewal percentage otherwise.
     * Both are rounded by the bean against a bar maximum of 100, so 57.5 fills 58 of 100. Values
     * outside 0 to 100 are passed on unclamped.
     */
    private ProgressView buildProgressView(LevelInfoBean info) {
        int percentage;
        Drawable progressDrawable = ThemeManager.getInstance().getProgressDrawable();

        if (!TextUtils.isEmpty(info.getNextLevelCode())) {
            percentage = info.getUpgradeLevelPercentage();

        } else {
            percentage = info.getRenewLevelPercentage();
        }

        ProgressView progressView = new ProgressView(context)
                .setProgressDrawable(progressDrawable)
                .setProgressBarMaxValue(LevelInfoBean.PERCENTAGE_MAX)
                .setProgressBarProgressValue(percentage);

        return progressView;
    }

    /**
     * Uses the same next level code test as the card and progress bar: upgrade description if
     * present, renewal description otherwise. An empty message still yields a row.
     */
    private DetailItem buildDetailItem(LevelInfoBean info) {

        String title;

        if (!TextUtils.isEmpty(info.getNextLevelCode())) {

            title = info.getUpgradeLevelDescription();

        } else {

            title = info.getRenewLevelDescription();

        }

        return new DetailItem(context)
                .setLeftImageVisibility(false)
                .setTitleText(title)
                .setTitleTextColor(ContextCompat.getColor(context, R.color.cobrand_branding_white))
                .setRightImage(R.drawable.img_base_arrow_n)
                .setBackgroundColor(ContextCompat.getColor(context, R.color.transparent))
                .setPadding(0, 0, 0, 0)
                .setOnClickListener(this::onDetailClicked);
    }

    private void onDetailClicked(View view) {
        if (listener != null) {
            listener.onDetailClick();
        }
    }

    /**
     * Appends a two-line label with the point number on top and the fixed points caption below;
     * like addLevelNameView, repeat calls add repeat labels.
     */
    public MemberHomeHeaderView addPointInfo(LevelInfoBean levelInfoBean) {
        InformationItem pointLabel = new InformationItem(context);
        pointLabel.setTopTitleText(String.valueOf(levelInfoBean.getPOINT()));
        pointLabel.setTopTitleTextSize(R.dimen.text_size_secondary);
        pointLabel.setTopTitleTextColor(ContextCompat.getColor(context, R.color.cobrand_branding_white));

        pointLabel.setBottomTitleText(R.string.member_home_header_point);
        pointLabel.setBottomTitleTextSize(R.dimen.text_size_tertiary);
        pointLabel.setBottomTitleTextColor(ContextCompat.getColor(context, R.color.cobrand_branding_white));
        pointContainer.addView(pointLabel.getView());

        return this;
    }
}
