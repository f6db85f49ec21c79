/*
 * Builds the e-invoice carrier choice in checkout: three radio buttons (no carrier, member
 * carrier, one-time carrier), a one-time code input with a verify button, an edit link, a hint
 * link and an extra info block. The code keeps the three radios mutually exclusive itself.
 * Whenever one becomes checked, selectCarrierType unchecks the other two, hides the input, hint
 * and extra info blocks, and reports the chosen type to OnCarrierSelectedListener. The verify
 * button hands the typed code to OnCarrierCodeListener. Because selecting a radio hides blocks, a
 * call that shows a block must come after the call that checks the matching radio.
 */
package app.checkout.view;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRadioButton;

import com.ixvovo.mmrmshop.ViewIds;
import com.ixvovo.mmrmshop.ShopResourceIds;

import config.AppConfigHolder;
import theme.AppConfigManager;
import theme.ThemeManager;
import font.FontApplier;

import form.BaseFormItem;

public class EInvoiceCarrierView extends BaseFormItem {
    // 常數
    private static final int NO_USE_TYPE = 0;
    private static final int MY_CARRIER_TYPE = 1;
    private static final int ONE_TIME_TYPE = 2;

    // View
    private Context context;
    private TextView titleText;
    private View dividerView;
    private AppCompatRadioButton noUseRadio;
    private AppCompatRadioButton myCarrierRadio;
    private TextView sectionTitleText;
    private TextView hintLinkText;
    private AppCompatRadioButton oneTimeRadio;
    private RelativeLayout oneTimeInputLayout;
    private EditText onetimeCarrierInput;
    private TextView verifyButton;
    private TextView editButton;
    private TextView descriptionText;
    private RelativeLayout extraInfoLayout;
    // Listener
    private OnCarrierCodeListener carrierCodeListener;
    private OnCarrierSelectedListener carrierSelectedListener;

    public EInvoiceCarrierView(Context context) {
        super(context);
        this.context = context;
        defineView();
        initView();
    }

    /**
     * Runs for every newly checked radio. It first hides the one-time input, hint link and extra
     * info, so a caller that wants one of them shown must show it after the selection. Unchecking
     * the other two fires their checked-change listeners with false, and those return at once, so
     * the listener below fires only once per selection. The switch has no default because only the
     * three constants reach it.
     */
    private void selectCarrierType(int carrierType) {
        oneTimeInputLayout.setVisibility(View.GONE);
        hintLinkText.setVisibility(View.GONE);
        extraInfoLayout.setVisibility(View.GONE);
        switch (carrierType) {
            case NO_USE_TYPE:
                myCarrierRadio.setChecked(false);
                oneTimeRadio.setChecked(false);
                break;
            case MY_CARRIER_TYPE:
                noUseRadio.setChecked(false);
                oneTimeRadio.setChecked(false);
                break;
            case ONE_TIME_TYPE:
                myCarrierRadio.setChecked(false);
                noUseRadio.setChecked(false);
                break;
        }
        if (carrierSelectedListener != null) {
            carrierSelectedListener.onCarrierSelected(carrierType);
        }
    }

    private void onNoUseChecked(CompoundButton buttonView, boolean isChecked) {
        // Ignores the uncheck events that selectCarrierType itself causes. Without this guard,
        // unchecking this radio from there would be reported as a new selection of its type.
        if (!isChecked) {
            return;
        }
        selectCarrierType(NO_USE_TYPE);
    }

    private void onMyCarrierChecked(CompoundButton buttonView, boolean isChecked) {
        if (!isChecked) {
            return;
        }
        selectCarrierType(MY_CARRIER_TYPE);
    }

    private void onOneTimeChecked(CompoundButton buttonView, boolean isChecked) {
        if (!isChecked) {
            return;
        }
        selectCarrierType(ONE_TIME_TYPE);
    }

    /**
     * Themes every child from AppConfigHolder, ThemeManager and AppConfigManager, then sets the
     * default choice and the listeners.
     */
    private void initView(){
        getView().setBackground(AppConfigManager.getInstance().getPageBackground());
        titleText.setText(AppConfigHolder.getConfig().getString("shopcheckout_einvoicecarrier"));
        titleText.setTextColor(AppConfigHolder.getConfig().getColor("common_list_main_text"));
        dividerView.setBackgroundColor(AppConfigHolder.getConfig().getColor("common_list_separate_line"));
        noUseRadio.setText(AppConfigHolder.getConfig().getString("shopcheckout_einvoicecarrier_nouse"));
        noUseRadio.setTextColor(AppConfigHolder.getConfig().getColor("common_list_second_text"));
        noUseRadio.setButtonDrawable(ThemeManager.getInstance().getRadioButtonDrawable());
        myCarrierRadio.setText(AppConfigHolder.getConfig().getString("shopcheckout_einvoicecarrier_mycarrier"));
        myCarrierRadio.setTextColor(AppConfigHolder.getConfig().getColor("common_list_second_text"));
        myCarrierRadio.setButtonDrawable(ThemeManager.getInstance().getRadioButtonDrawable());
        sectionTitleText.setTextColor(AppConfigHolder.getConfig().getColor("common_list_second_text"));
        hintLinkText.setTextColor(AppConfigHolder.getConfig().getColor("text_system_tint"));
        oneTimeRadio.setText(AppConfigHolder.getConfig().getString("shopcheckout_einvoicecarrier_onetimecarrier"));
        oneTimeRadio.setTextColor(AppConfigHolder.getConfig().getColor("common_list_second_text"));
        oneTimeRadio.setButtonDrawable(ThemeManager.getInstance().getRadioButtonDrawable());
        oneTimeInputLayout.setBackground(AppConfigManager.getInstance().getInputBackground());
        onetimeCarrierInput.setHint(AppConfigHolder.getConfig().getString("shopcheckout_p_onetimecarrier"));
        onetimeCarrierInput.setTextColor(AppConfigHolder.getConfig().getColor("common_form_input_entered_text"));
        onetimeCarrierInput.setHintTextColor(AppConfigHolder.getConfig().getColor("common_form_input_placeholder_text"));
        FontApplier.applyFont(verifyButton);
        verifyButton.setText(AppConfigHolder.getConfig().getString("shopcheckout_b_verifyonetimecarrier"));
        descriptionText.setTextColor(AppConfigHolder.getConfig().getColor("common_list_second_text"));
        editButton.setText(AppConfigHolder.getConfig().getString("shopcheckout_b_editonetimecarrier"));
        editButton.setTextColor(AppConfigHolder.getConfig().getColor("text_system_tint"));
        // Underlines the hint link and the edit button. setPaintFlags sets the whole flag value to
        // just the underline flag.
        hintLinkText.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        editButton.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        // No Use starts checked before any checked-change listener is attached. So this default
        // triggers no selectCarrierType call and no OnCarrierSelectedListener callback, and the
        // blocks keep the visibility the layout gives them.
        noUseRadio.setChecked(true);
        // Sends the input's current text, which may be empty, to the listener. No format check is
        // done here.
        verifyButton.setOnClickListener(v -> {
            if (carrierCodeListener != null) {
                carrierCodeListener.onCarrierCodeVerify(onetimeCarrierInput.getText().toString());
            }
        });
        // Listeners are attached last so that the default check above stays silent. CompoundButton
        // calls them only when the checked state actually changes, so checking a radio that is
        // already checked reports nothing.
        noUseRadio.setOnCheckedChangeListener((buttonView, isChecked) -> onNoUseChecked(buttonView, isChecked));
        myCarrierRadio.setOnCheckedChangeListener((buttonView, isChecked) -> onMyCarrierChecked(buttonView, isChecked));
        oneTimeRadio.setOnCheckedChangeListener((buttonView, isChecked) -> onOneTimeChecked(buttonView, isChecked));
    }

    @Override
    public int getLayoutId() {
        return ShopResourceIds.item_einvoice_carrier;
    }

    protected void defineView() {
        noUseRadio = getView().findViewById(ViewIds.rb_no_use);
        myCarrierRadio = getView().findViewById(ViewIds.rb_my_carrier);
        oneTimeRadio = getView().findViewById(ViewIds.rb_one_time);
        sectionTitleText = getView().findViewById(ViewIds.tv_section_title);
        hintLinkText = getView().findViewById(ViewIds.tv_hint_link);
        oneTimeInputLayout = getView().findViewById(ViewIds.layout_one_time_input);
        onetimeCarrierInput = getView().findViewById(ViewIds.et_one_time_carrier);
        verifyButton = getView().findViewById(ViewIds.tv_verify);
        editButton = getView().findViewById(ViewIds.tv_edit);
        descriptionText = getView().findViewById(ViewIds.tv_description);
        extraInfoLayout = getView().findViewById(ViewIds.layout_extra_info);
        titleText = getView().findViewById(ViewIds.tv_title);
        dividerView = getView().findViewById(ViewIds.view_divider);
    }

    @Override
    public String getErrorMsg() {
        return null;
    }

    /**
     * Reads the radio's current state directly, so it reflects both user taps and
     * setOneTimeChecked calls.
     */
    public boolean isOneTimeCarrierChecked() {
        return oneTimeRadio.isChecked();
    }

    // 設定回呼
    public EInvoiceCarrierView setOnCarrierCodeListener(OnCarrierCodeListener listener) {
        this.carrierCodeListener = listener;
        return this;
    }

    // 設定說明文字
    public EInvoiceCarrierView setDescriptionText(String text) {
        descriptionText.setText(text);
        return this;
    }

    // 設定內嵌內容區塊顯示
    public EInvoiceCarrierView setExtraInfoVisible(boolean isVisible) {
        if (isVisible) {
            extraInfoLayout.setVisibility(View.VISIBLE);
        } else {
            extraInfoLayout.setVisibility(View.GONE);
        }
        return this;
    }

    // 設定編輯點擊事件
    public EInvoiceCarrierView setEditClickListener(View.OnClickListener clickListener) {
        // Replaces any earlier click handler on the edit link.
        editButton.setOnClickListener(clickListener);
        return this;
    }

    // 設定提示連結點擊事件
    public EInvoiceCarrierView setHintLinkClickListener(View.OnClickListener clickListener) {
        hintLinkText.setOnClickListener(clickListener);
        return this;
    }

    // 設定提示連結文字
    public EInvoiceCarrierView setHintLinkText(String text) {
        this.hintLinkText.setText(text);
        return this;
    }

    public EInvoiceCarrierView setHintLinkVisible(boolean isVisible) {
        if (isVisible) {
            hintLinkText.setVisibility(View.VISIBLE);
        } else {
            hintLinkText.setVisibility(View.GONE);
        }
        return this;
    }

    /**
     * Checking through this method takes the same path as a tap: the other radios are unchecked,
     * the input, hint and extra info blocks are hidden, and OnCarrierSelectedListener is told.
     * Passing false only unchecks this radio and reports nothing, which can leave no radio
     * checked.
     */
    public EInvoiceCarrierView setMyCarrierChecked(boolean isChecked) {
        myCarrierRadio.setChecked(isChecked);
        return this;
    }

    // 設定會員載具選項
    public EInvoiceCarrierView setMyCarrierEnabled(boolean isEnabled) {
        // Changes the drawable along with the enabled flag so the look matches the state.
        // Disabling does not uncheck the radio, so a checked member carrier stays selected.
        if (isEnabled) {
            myCarrierRadio.setButtonDrawable(ThemeManager.getInstance().getRadioButtonDrawable());
        } else {
            myCarrierRadio.setButtonDrawable(ThemeManager.getInstance().getDisabledRadioButtonDrawable());
        }
        myCarrierRadio.setEnabled(isEnabled);
        return this;
    }

    // 設定單次性載具輸入視窗
    public EInvoiceCarrierView setOneTimeInputVisible(boolean isVisible) {
        // Call this after setOneTimeChecked(true), because selecting the one-time radio hides this
        // input again.
        if (isVisible) {
            oneTimeInputLayout.setVisibility(View.VISIBLE);
        } else {
            oneTimeInputLayout.setVisibility(View.GONE);
        }
        return this;
    }

    /**
     * Follows the same selection path as setMyCarrierChecked. Checking reports type 2 and hides
     * the input, so setOneTimeInputVisible(true) must come after it.
     */
    public EInvoiceCarrierView setOneTimeChecked(boolean isChecked) {
        oneTimeRadio.setChecked(isChecked);
        return this;
    }

    // 設定區塊標題文字
    public EInvoiceCarrierView setSectionTitle(String text) {
        this.sectionTitleText.setText(text);
        return this;
    }

    // 設定區塊標題顯示
    public EInvoiceCarrierView setSectionTitleVisible(boolean isVisible) {
        if (isVisible) {
            sectionTitleText.setVisibility(View.VISIBLE);
        } else {
            sectionTitleText.setVisibility(View.GONE);
        }
        return this;
    }

    /**
     * Checking reports type 0. Right after construction this radio is already checked, so passing
     * true changes nothing and fires no callback.
     */
    public EInvoiceCarrierView setNoUseChecked(boolean isChecked) {
        noUseRadio.setChecked(isChecked);
        return this;
    }

    // 設定選項回呼
    public EInvoiceCarrierView setOnCarrierSelectedListener(OnCarrierSelectedListener listener) {
        this.carrierSelectedListener = listener;
        return this;
    }

    /**
     * Receives the raw one-time carrier code when the verify button is tapped.
     */
    public interface OnCarrierCodeListener {
        void onCarrierCodeVerify(String carrierCode);
    }

    /**
     * Receives 0, 1 or 2, once for each radio that becomes checked.
     */
    public interface OnCarrierSelectedListener {
        void onCarrierSelected(int carrierType);
    }
}
