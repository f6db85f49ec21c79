/*
 * Renders a checkable privilege row: a checkbox with title, subtitle and note, plus an underlined
 * detail action. A detail section (divider, price and start/end icons) is shown only while the box
 * is checked. The constructor binds views, styles them and wires clicks, and each click forwards
 * to a CheckListener. Every forward is skipped while no listener is set. A user click on the
 * checkbox updates the detail section and notifies the listener, while setChecked changes both
 * silently. Setters return this so calls can be chained.
 */
package app.checkout.view;

import theme.AppConfigManager;

import android.content.Context;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixvovo.mmrmshop.R;

import form.BaseFormItem;

import com.ixvovo.mmrmbase.resource.ResourceManager;

import theme.ThemeManager;

public class PrivilegeCheckItem extends BaseFormItem {

    private Context context;
    private ConstraintLayout detailLayout;
    private TextView titleText;
    private TextView subtitleText;
    private TextView priceText;
    private TextView noteText;
    private ImageView ivStartIcon;
    private ImageView ivEndIcon;
    private AppCompatCheckBox checkBox;
    private TextView actionText;
    private View divider;

    private CheckListener listener;
    private int position;

    public PrivilegeCheckItem(Context context) {
        super(context);
        this.context = context;
        defineView();
        initView();
    }

    protected void defineView() {
        checkBox = getView().findViewById(R.id.cb_shopprivilege_item);
        titleText = getView().findViewById(R.id.tv_shopprivilege_item_title);
        subtitleText = getView().findViewById(R.id.tv_shopprivilege_item_subtitle);
        noteText = getView().findViewById(R.id.tv_shopprivilege_item_note);
        actionText = getView().findViewById(R.id.tv_shopprivilege_item_detail);
        divider = getView().findViewById(R.id.divider);
        detailLayout = getView().findViewById(R.id.cl_shopprivilege_detail);
        priceText = getView().findViewById(R.id.tv_shopprivilege_price);
        ivStartIcon = getView().findViewById(R.id.iv_shopprivilege_starticon);
        ivEndIcon = getView().findViewById(R.id.iv_form_close);
    }

    private void initView() {
        getView().setBackground(AppConfigManager.getInstance().getItemBackground());
        //set check box style
        checkBox.setButtonDrawable(ThemeManager.getInstance().getCheckBoxDrawable());
        //set theme text color
        titleText.setTextColor(ResourceManager.getInstance().getColor("common_list_main_text"));
        subtitleText.setTextColor(ResourceManager.getInstance().getColor("common_list_second_text"));
        noteText.setTextColor(ResourceManager.getInstance().getColor("common_list_second_text"));
        actionText.setTextColor(ResourceManager.getInstance().getColor("common_list_emphasize_text"));
        priceText.setTextColor(ResourceManager.getInstance().getColor("common_list_main_text"));
        divider.setBackgroundColor(ResourceManager.getInstance().getColor("common_list_separate_line"));
        //set start end btn
        ivStartIcon.setImageDrawable(ThemeManager.getInstance().getStartIconDrawable());
        ivEndIcon.setImageDrawable(ThemeManager.getInstance().getEndIconDrawable());
        //set check changed listener
        checkBox.setOnClickListener(view -> notifyCheckChanged());
        //set detail click listener
        actionText.setOnClickListener(v -> notifyActionClick());
        ivStartIcon.setOnClickListener(this::onStartIconClick);
        ivEndIcon.setOnClickListener(this::onEndIconClick);
        //set action text
        SpannableString spannable = new SpannableString(context.getString(
                ResourceManager.getInstance().getStringId("shopentryprivilege_b_detail")));
        // The underline covers the whole string, from 0 to its length, with no span flags.
        spannable.setSpan(new UnderlineSpan(), 0, spannable.length(), 0);
        actionText.setText(spannable);

        // The detail section starts hidden to match an unchecked box. After that, setDetailVisible
        // keeps the two in step.
        divider.setVisibility(View.GONE);
        detailLayout.setVisibility(View.GONE);

        // The start icon begins disabled, and within this class only setStartIconEnabled turns it
        // back on.
        ivStartIcon.setEnabled(false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.formitem_item_privilegecheck;
    }

    @Override
    public String getErrorMsg() {
        return null;
    }

    protected void notifyCheckChanged() {
        // Reads the box's current state instead of toggling anything, then mirrors that state on
        // the detail section before notifying.
        boolean isChecked = checkBox.isChecked();
        setDetailVisible(isChecked);
        // The listener is optional. Without one, the visibility change still happens but no
        // callback is made.
        if (listener != null) {
            listener.onCheckChanged(isChecked);
        }
    }

    protected void notifyActionClick() {
        if (listener != null) {
            listener.onActionClick();
        }
    }

    private void onStartIconClick(View view) {
        notifyStartIconClick();
    }

    protected void notifyStartIconClick() {
        if (listener != null) {
            listener.onStartIconClick();
        }
    }

    private void onEndIconClick(View view) {
        notifyEndIconClick();
    }

    protected void notifyEndIconClick() {
        if (listener != null) {
            listener.onEndIconClick();
        }
    }

    public PrivilegeCheckItem setEndIconEnabled(boolean enabled){
        ivEndIcon.setEnabled(enabled);
        return this;
    }

    public PrivilegeCheckItem setStartIconEnabled(boolean enabled){
        ivStartIcon.setEnabled(enabled);
        return this;
    }

    public PrivilegeCheckItem setPriceText(String priceStr) {
        priceText.setText(priceStr);
        return this;
    }

    public PrivilegeCheckItem setPosition(int position) {
        this.position = position;
        return this;
    }

    public PrivilegeCheckItem setListener(CheckListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * A disabled box also gets the theme's disabled drawable. Enabling restores the normal
     * drawable, the same one set in initView.
     */
    public PrivilegeCheckItem setCheckEnabled(boolean enabled) {
        checkBox.setEnabled(enabled);
        if (enabled)
            checkBox.setButtonDrawable(ThemeManager.getInstance().getCheckBoxDrawable());
        else
            checkBox.setButtonDrawable(ThemeManager.getInstance().getDisabledCheckBoxDrawable());
        return this;
    }

    /**
     * Programmatic change: it updates the detail section but, unlike a click, does not call
     * onCheckChanged.
     */
    public PrivilegeCheckItem setChecked(boolean checked) {
        checkBox.setChecked(checked);
        setDetailVisible(checked);
        return this;
    }

    public PrivilegeCheckItem setNoteText(String mainTitleText) {
        noteText.setText(mainTitleText);
        return this;
    }

    public PrivilegeCheckItem setSubtitleText(String secondText) {
        subtitleText.setText(secondText);
        return this;
    }

    public PrivilegeCheckItem setTitleText(String title) {
        titleText.setText(title);
        return this;
    }

    /**
     * The divider and detail layout always share one visibility: both VISIBLE when checked, both
     * GONE otherwise, so hidden content takes no space.
     */
    private void setDetailVisible(boolean isChecked) {
        if (isChecked) {
            divider.setVisibility(View.VISIBLE);
            detailLayout.setVisibility(View.VISIBLE);
        } else {
            divider.setVisibility(View.GONE);
            detailLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Callbacks for the four interactive parts: the checkbox, the detail action text, the start
     * icon and the end icon.
     */
    public interface CheckListener {
        void onCheckChanged(boolean isChecked);

        void onActionClick();

        void onStartIconClick();

        void onEndIconClick();
    }
}
