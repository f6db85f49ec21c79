package formkit;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelmelia.app.R;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import form.BaseFormItem;
import pickerlistener.PickerSelectListener;

/**
 * A form row with a label and a picked value (the value kept, and the text shown for it). A row
 * given a date (min, max or default) picks a date, yyyy-MM-dd, from a date dialog whose header
 * takes the header colours; every pick, or a click on a row without dates, runs the
 * OnPickedListener. A row with an error text must have a value. The setters return the item.
 */
public class PickerItem extends BaseFormItem {
    private final Context context;
    private String value;
    private String errorText;
    private int headerBackgroundColor;
    private int headerTitleTextColor;
    private int headerOkTextColor;
    private int headerCancelTextColor;
    private Calendar minDate;
    private Calendar maxDate;
    private Calendar defaultDate;
    private boolean datePicker;
    private OnPickedListener onPickedListener;
    private boolean required = true;
    private boolean hasDisplayValue;
    private boolean selectable = true;

    public PickerItem(Context context) {
        super(context);
        this.context = context;
        getView().setOnClickListener(v -> pick());
    }

    /** Hears a pick (or a click on a row that picks no date). */
    public interface OnPickedListener {
        void onPicked(PickerItem pickerItem);
    }

    @Override
    public int getLayoutId() {
        return R.layout.formkit_text_item;
    }

    @Override
    public String getErrorMsg() {
        return required && errorText != null && TextUtils.isEmpty(value) ? errorText : null;
    }

    private TextView getLabelView() {
        return getView().findViewById(R.id.form_item_title);
    }

    private TextView getValueView() {
        return getView().findViewById(R.id.form_item_value);
    }

    private ImageView getIndicatorView() {
        return getView().findViewById(R.id.form_item_indicator);
    }

    private float size(int dimenId) {
        return context.getResources().getDimension(dimenId);
    }

    private void pick() {
        if (!datePicker || !selectable) {
            picked();
            return;
        }
        Calendar start = defaultDate != null ? defaultDate : maxDate != null ? maxDate : Calendar.getInstance();
        DatePickerDialog dialog = new DatePickerDialog(context, (view, year, month, day) -> {
            String date = String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day);
            setValue(date);
            setDisplayValue(date);
            picked();
        }, start.get(Calendar.YEAR), start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH));
        if (minDate != null) {
            dialog.getDatePicker().setMinDate(minDate.getTimeInMillis());
        }
        if (maxDate != null) {
            dialog.getDatePicker().setMaxDate(maxDate.getTimeInMillis());
        }
        TextView header = new TextView(context);
        header.setText(getLabelView().getText());
        header.setGravity(Gravity.CENTER);
        header.setBackgroundColor(headerBackgroundColor);
        if (headerTitleTextColor != 0) {
            header.setTextColor(headerTitleTextColor);
        }
        header.setPadding(0, 24, 0, 24);
        dialog.setCustomTitle(header);
        dialog.show();
        if (headerOkTextColor != 0) {
            dialog.getButton(DatePickerDialog.BUTTON_POSITIVE).setTextColor(headerOkTextColor);
        }
        if (headerCancelTextColor != 0) {
            dialog.getButton(DatePickerDialog.BUTTON_NEGATIVE).setTextColor(headerCancelTextColor);
        }
    }

    private void picked() {
        if (onPickedListener != null) {
            onPickedListener.onPicked(this);
        }
    }

    public PickerItem setOnPickedListener(OnPickedListener listener) {
        onPickedListener = listener;
        return this;
    }

    public PickerItem setLabelText(String label) {
        getLabelView().setText(label);
        return this;
    }

    public PickerItem setTitle(String title) {
        return setLabelText(title);
    }

    /** The row's label, which names what is picked (the shop service's rows). */
    public PickerItem setHint(String hint) {
        return setLabelText(hint);
    }

    /** Shows or hides the indicator arrow. */
    public PickerItem setArrowVisible(boolean visible) {
        getIndicatorView().setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public String getTitleText() {
        return getLabelView().getText().toString();
    }

    /** A row that is not required may stay empty even with an error text. */
    public PickerItem setRequired(boolean required) {
        this.required = required;
        return this;
    }

    /** The whole row, which picks on a click. */
    public View getWholeLayout() {
        return getView();
    }

    /**
     * Lets the user pick an option of the first list and then, when the second list holds options
     * for it, one of those (e.g. a city, then one of its districts); the listener hears both
     * positions. Cancel closes the picker without a pick.
     */
    public void showPicker(String title, String ok, String cancel, List<String> options,
                           List<List<String>> subOptions, PickerSelectListener listener) {
        new AlertDialog.Builder(context).setTitle(title)
                .setItems(options.toArray(new CharSequence[0]), (dialog, option1) -> {
                    List<String> second = subOptions != null && option1 < subOptions.size() ? subOptions.get(option1) : null;
                    if (second == null || second.isEmpty()) {
                        listener.onOptionsSelect(option1, 0, 0, getView());
                        return;
                    }
                    new AlertDialog.Builder(context).setTitle(options.get(option1))
                            .setItems(second.toArray(new CharSequence[0]),
                                    (subDialog, option2) -> listener.onOptionsSelect(option1, option2, 0, getView()))
                            .setNegativeButton(cancel, null)
                            .show();
                })
                .setNegativeButton(cancel, null)
                .show();
    }

    public PickerItem setLabelTextColor(int color) {
        getLabelView().setTextColor(color);
        return this;
    }

    public PickerItem setLabelTextSize(int dimenId) {
        getLabelView().setTextSize(TypedValue.COMPLEX_UNIT_PX, size(dimenId));
        return this;
    }

    public PickerItem setPlaceholder(String placeholder) {
        if (TextUtils.isEmpty(getValueView().getText())) {
            getValueView().setHint(placeholder);
        }
        return this;
    }

    public PickerItem setPlaceholderTextColor(int color) {
        getValueView().setHintTextColor(color);
        return this;
    }

    public PickerItem setValueTextColor(int color) {
        getValueView().setTextColor(color);
        return this;
    }

    public PickerItem setValueTextSize(int dimenId) {
        getValueView().setTextSize(TypedValue.COMPLEX_UNIT_PX, size(dimenId));
        return this;
    }

    public PickerItem setValueSize(int dimenId) {
        return setValueTextSize(dimenId);
    }

    /** The size of the shown value, which is the value's text view. */
    public PickerItem setDisplaySize(int dimenId) {
        return setValueTextSize(dimenId);
    }

    /** Until a display value of its own is set, the row shows its value. */
    public PickerItem setValue(String value) {
        this.value = value;
        if (!hasDisplayValue) {
            getValueView().setText(value);
        }
        return this;
    }

    public String getValue() {
        return value;
    }

    public PickerItem setDisplayValue(String displayValue) {
        hasDisplayValue = true;
        getValueView().setText(displayValue);
        return this;
    }

    /** The text the row shows for its value. */
    public String getInputString() {
        return getValueView().getText().toString();
    }

    /** A row that is not selectable opens no picker of its own; a click only runs the listener. */
    public PickerItem setSelectable(boolean selectable) {
        this.selectable = selectable;
        return this;
    }

    public PickerItem setErrorText(String errorText) {
        this.errorText = errorText;
        return this;
    }

    public PickerItem setBackgroundDrawable(Drawable drawable) {
        getView().setBackground(drawable);
        return this;
    }

    /** The background behind the indicator image. */
    public PickerItem setIndicatorDrawable(Drawable drawable) {
        getIndicatorView().setBackground(drawable);
        return this;
    }

    public PickerItem setIndicatorImage(int resId) {
        getIndicatorView().setImageResource(resId);
        return this;
    }

    public PickerItem setIndicatorSize(int dimenId) {
        ViewGroup.LayoutParams params = getIndicatorView().getLayoutParams();
        params.width = (int) size(dimenId);
        params.height = (int) size(dimenId);
        getIndicatorView().setLayoutParams(params);
        return this;
    }

    public PickerItem setPadding(int left, int top, int right, int bottom) {
        getView().setPadding(left, top, right, bottom);
        return this;
    }

    public PickerItem setClickable(boolean clickable) {
        getView().setClickable(clickable);
        return this;
    }

    public PickerItem setHeaderBackgroundColor(int color) {
        headerBackgroundColor = color;
        return this;
    }

    public PickerItem setHeaderTitleTextColor(int color) {
        headerTitleTextColor = color;
        return this;
    }

    /** The date dialog's OK button colour. */
    public PickerItem setHeaderOkTextColor(int color) {
        headerOkTextColor = color;
        return this;
    }

    public PickerItem setHeaderCancelTextColor(int color) {
        headerCancelTextColor = color;
        return this;
    }

    public PickerItem setMinDate(Calendar minDate) {
        this.minDate = minDate;
        datePicker = true;
        return this;
    }

    public PickerItem setMaxDate(Calendar maxDate) {
        this.maxDate = maxDate;
        datePicker = true;
        return this;
    }

    public PickerItem setDefaultDate(Calendar defaultDate) {
        this.defaultDate = defaultDate;
        datePicker = true;
        return this;
    }
}
