/*
 * Builds a checkable coupon row for a checkout form. The constructor first looks up the row's
 * child views, then themes them and wires their clicks. Ticking the checkbox shows the separator
 * and the detail block that holds the note and the plus and minus buttons, and unticking hides
 * them again. Each user action is passed to an optional Listener. Callers set texts, check state
 * and button enablement through setters that return the row itself, so calls can be chained.
 */
package app.checkout.view;

import android.content.Context;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.ConstraintLayout;

import theme.ThemeManager;
import config.AppConfigHolder;
import theme.AppConfigManager;

import com.ixvovo.mmrmshop.ShopResourceIds;
import com.ixvovo.mmrmshop.ViewIds;

import form.BaseFormItem;

/**
 * 可选取优惠券(2)
 */
public class CouponEntryView2 extends BaseFormItem {

    /**
     * Kept so initView can resolve the underlined detail-link string.
     */
    private Context context;
    private AppCompatCheckBox checkBox;
    private TextView subtitleText;
    private TextView titleText;
    private TextView summaryText;
    private TextView detailLink;
    private View separatorLine;
    private ConstraintLayout contentLayout;
    private TextView noteText;
    private ImageView plusButton;
    private ImageView minusButton;
    /**
     * Optional. Each notify method checks it for null, so a row without a listener still reacts
     * visually but reports nothing.
     */
    private Listener listener;
    private int position;

    /**
     * Callback for coupon entry interactions.
     */
    public interface Listener {
        /**
         * Receives the checkbox state as it is after a user tap. A programmatic setChecked does
         * not reach this callback.
         */
        void onCheckChanged(boolean enable);

        void onMinusClicked();

        void onPlusClicked();

        void onDetailClick();

    }

    public CouponEntryView2(Context context) {
        super(context);

        this.context = context;
        // defineView must run before initView, because initView dereferences every view field that
        // defineView assigns. Swapping the two calls would throw a NullPointerException.
        defineView();
        initView();
    }

    private void onPlusClick(View view) {
        notifyPlus();
    }

    private void onMinusClick(View view) {
        notifyMinus();
    }

    private void initView() {
        // 設定背景
        getView().setBackground(AppConfigManager.getInstance().getItemBackground());

        // This is the enabled-look drawable; setCheckBoxEnabled replaces it when the box is
        // disabled.
        checkBox.setButtonDrawable(ThemeManager.getInstance().getCheckBoxDrawable());

        // 設定title文字顏色
        titleText.setTextColor(AppConfigHolder.getInstance().getColor("common_list_main_text"));

        // 設定subtitle文字顏色
        subtitleText.setTextColor(AppConfigHolder.getInstance().getColor("common_list_second_text"));

        summaryText.setTextColor(AppConfigHolder.getInstance().getColor("common_list_second_text"));
        detailLink.setTextColor(AppConfigHolder.getInstance().getColor("common_list_emphasize_text"));
        noteText.setTextColor(AppConfigHolder.getInstance().getColor("common_list_main_text"));

        // 設定分隔线顏色
        separatorLine.setBackgroundColor(AppConfigHolder.getInstance().getColor("common_list_separate_line"));

        // 設定+-圖示
        plusButton.setImageDrawable(ThemeManager.getInstance().getPlusDrawable());
        minusButton.setImageDrawable(ThemeManager.getInstance().getMinusDrawable());

        // An OnClickListener is used rather than a checked-change listener, so only user taps
        // notify. CompoundButton toggles itself before it runs click listeners, so onCheckedChange
        // reads the new state.
        checkBox.setOnClickListener((View view) -> {
            onCheckedChange();
        });

        detailLink.setOnClickListener((View view) -> {
            notifyDetail();
        });

        plusButton.setOnClickListener((View view) -> {
            onPlusClick(view);
        });

        minusButton.setOnClickListener((View view) -> {
            onMinusClick(view);
        });

        // 說明文字加底線
        SpannableString ss = new SpannableString(context.getString(AppConfigHolder.getInstance().getStringId("shopentrycoupon_b_detail")));
        // The span runs from 0 to the string's full length, so the whole label is underlined.
        ss.setSpan(new UnderlineSpan(), 0, ss.length(), 0);
        detailLink.setText(ss);

        // 預設隱藏明細
        separatorLine.setVisibility(View.GONE);
        contentLayout.setVisibility(View.GONE);

        // The plus button starts disabled until the caller calls setPlusButtonEnabled(true). The
        // minus button keeps whatever state the layout gives it.
        plusButton.setEnabled(false);
    }

    /**
     * The separator and content block always change together. GONE, rather than INVISIBLE, also
     * removes the space they take up.
     */
    private void updateDetailVisibility(boolean isChecked) {
        if (isChecked) {
            separatorLine.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.VISIBLE);
        } else {
            separatorLine.setVisibility(View.GONE);
            contentLayout.setVisibility(View.GONE);
        }
    }

    protected void defineView() {
        checkBox = getView().findViewById(ViewIds.coupon_checkbox);
        titleText = getView().findViewById(ViewIds.coupon_title);
        subtitleText = getView().findViewById(ViewIds.coupon_subtitle);
        summaryText = getView().findViewById(ViewIds.coupon_summary);
        detailLink = getView().findViewById(ViewIds.coupon_detail);
        separatorLine = getView().findViewById(ViewIds.coupon_separator);
        contentLayout = getView().findViewById(ViewIds.coupon_content);
        noteText = getView().findViewById(ViewIds.coupon_note);
        plusButton = getView().findViewById(ViewIds.coupon_plus);
        minusButton = getView().findViewById(ViewIds.coupon_minus);
    }

    protected void notifyMinus() {
        if (listener != null) {
            listener.onMinusClicked();
        }
    }

    @Override
    public String getErrorMsg() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return ShopResourceIds.view_coupon_entry; // 可选取优惠券(2)
    }

    protected void onCheckedChange() {
        // Because CompoundButton toggles before click listeners run, a tap on an unchecked box
        // reads true here, expands the details and reports true.
        boolean checId = checkBox.isChecked();
        updateDetailVisibility(checId);
        if (listener != null) {
            listener.onCheckChanged(checId);
        }
    }

    protected void notifyDetail() {
        if (listener != null) {
            listener.onDetailClick();
        }
    }


    protected void notifyPlus() {
        if (listener != null) {
            listener.onPlusClicked();
        }
    }

    /**
     * Enabling alone does not change the look, because the enabled and disabled appearances are
     * separate drawables. The matching one is swapped in here.
     */
    public CouponEntryView2 setCheckBoxEnabled(boolean enabled) {
        checkBox.setEnabled(enabled);

        if (enabled) {
            checkBox.setButtonDrawable(ThemeManager.getInstance().getCheckBoxDrawable());
        } else {
            checkBox.setButtonDrawable(ThemeManager.getInstance().getDisabledCheckBoxDrawable());
        }

        return this;
    }

    public CouponEntryView2 setChecked(boolean checked) {
        // A programmatic check fires no click, so visibility is updated directly here and the
        // listener is not notified.
        checkBox.setChecked(checked);
        updateDetailVisibility(checked);
        return this;
    }

    public CouponEntryView2 setSummaryText(String summary) {
        summaryText.setText(summary);

        return this;
    }

    public CouponEntryView2 setSubtitleText(String subtitle) {
        subtitleText.setText(subtitle);

        return this;
    }

    public CouponEntryView2 setTitleText(String title) {
        titleText.setText(title);

        return this;
    }


    public CouponEntryView2 setListener(Listener listener) {
        this.listener = listener;
        return this;
    }

    public CouponEntryView2 setPosition(int index) {
        this.position = index;
        return this;
    }

    public CouponEntryView2 setNoteText(String message) {
        noteText.setText(message);

        return this;
    }

    public CouponEntryView2 setMinusButtonEnabled(boolean isEnabled) {
        minusButton.setEnabled(isEnabled);

        return this;
    }

    public CouponEntryView2 setPlusButtonEnabled(boolean isEnabled) {
        plusButton.setEnabled(isEnabled);

        return this;
    }
}
