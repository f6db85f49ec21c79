package header;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ixvovo.mmrmbase.formitem.InformationItem;
import com.ixvovo.mmrmbase.helper.ImageHelper;
import com.ixvovo.mmrmbase.model.local.InformationModel;
import com.ixvovo.mmrmmember.model.local.MemberHomeLevelData;
import com.pelmelia.app.R;

import config.AppConfigHolder;
import form.BaseFormItem;

/**
 * The member module's member home header: the avatar (tapping it asks for a new photo), the
 * member's level with its progress and end date, a member detail row and the two information
 * items of the member home settings. The setters return this so calls can be chained.
 */
public class MemberHomeHeaderView extends BaseFormItem {
    private final Context context;
    private final ImageView avatarView;
    private final TextView levelText;
    private final ProgressBar levelProgress;
    private final TextView levelEndText;
    private final FrameLayout topInformation;
    private final FrameLayout bottomInformation;
    private HeaderListener listener;

    public interface HeaderListener {
        void onPhotoClick();

        void onMemberDetailClick();

        void onInformationClick(InformationModel model);
    }

    public MemberHomeHeaderView(Context context) {
        super(context);
        this.context = context;
        avatarView = getView().findViewById(R.id.member_header_avatar);
        levelText = getView().findViewById(R.id.member_header_level);
        levelProgress = getView().findViewById(R.id.member_header_progress);
        levelEndText = getView().findViewById(R.id.member_header_level_end);
        topInformation = getView().findViewById(R.id.member_header_information_top);
        bottomInformation = getView().findViewById(R.id.member_header_information_bottom);

        avatarView.setImageResource(AppConfigHolder.getInstance().getDrawableResourceId("img_memberhome_pic_n_n"));
        ImageView cameraView = getView().findViewById(R.id.member_header_camera);
        cameraView.setImageResource(AppConfigHolder.getInstance().getDrawableResourceId("btn_memberhome_takephoto_n_n"));

        getView().findViewById(R.id.member_header_avatar_container).setOnClickListener(view -> {
            if (listener != null) {
                listener.onPhotoClick();
            }
        });
        getView().findViewById(R.id.member_header_detail).setOnClickListener(view -> {
            if (listener != null) {
                listener.onMemberDetailClick();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.member_home_header;
    }

    @Override
    public String getErrorMsg() {
        return null;
    }

    public MemberHomeHeaderView setListener(HeaderListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Shows the current level (and the next one, when there is one), the progress towards it
     * unless the level type is 0 (no progress), and the current level's end date unless hidden.
     */
    public MemberHomeHeaderView setLevelData(MemberHomeLevelData levelData) {
        String title = levelData.getCurrentLevelName();
        if (!TextUtils.isEmpty(levelData.getNextLevelName())) {
            title = title + " \u2192 " + levelData.getNextLevelName();
        }
        levelText.setText(title);
        levelText.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);

        levelProgress.setProgress(Math.round(levelData.getNewLevelProgressBean().getProgress() * 100));
        levelProgress.setVisibility(levelData.getLevelType() == 0 ? View.GONE : View.VISIBLE);

        String endDate = levelData.isHideCurrentLevelEndDatetime() ? "" : levelData.getLevelEndDatetime(context);
        levelEndText.setText(context.getString(R.string.member_home_header_level_end, endDate));
        levelEndText.setVisibility(TextUtils.isEmpty(endDate) ? View.GONE : View.VISIBLE);
        return this;
    }

    /** Shows the model in the first of the two information slots, replacing what was there. */
    public MemberHomeHeaderView setTopInformation(InformationModel model) {
        showInformation(topInformation, model);
        return this;
    }

    /** Shows the model in the second of the two information slots, replacing what was there. */
    public MemberHomeHeaderView setBottomInformation(InformationModel model) {
        showInformation(bottomInformation, model);
        return this;
    }

    private void showInformation(FrameLayout slot, InformationModel model) {
        int color = ContextCompat.getColor(context, R.color.member_home_header_title_text);
        InformationItem item = new InformationItem(context).setData(model);
        item.setTopTitleTextColor(color);
        item.setTopPrefixTextColor(color);
        item.setTopSuffixTextColor(color);
        item.setBottomTitleTextColor(color);
        item.setBottomPrefixTextColor(color);
        item.setBottomSuffixTextColor(color);
        item.getView().setOnClickListener(view -> {
            if (listener != null) {
                listener.onInformationClick(model);
            }
        });
        slot.removeAllViews();
        slot.addView(item.getView());
    }

    public MemberHomeHeaderView setAvatar(Bitmap bitmap) {
        avatarView.setImageBitmap(bitmap);
        return this;
    }

    /** Loads the photo round; the default avatar shows while it loads and when it fails. */
    public MemberHomeHeaderView setAvatarUrl(String url) {
        int defaultAvatar = AppConfigHolder.getInstance().getDrawableResourceId("img_memberhome_pic_n_n");
        ImageHelper.loadRoundImage(context, avatarView, url, false, defaultAvatar, defaultAvatar);
        return this;
    }
}
