package formkit;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.EditText;
import android.widget.TextView;

import com.pelmelia.app.R;

import form.BaseFormItem;

/**
 * A form row with a title and a text field. Required rows carry the message shown when the field
 * is left empty (setEmptyErrorMessage); getErrorMsg gives it while the field is empty. Each
 * setter returns the item, so that they chain.
 */
public class EditTextItem extends BaseFormItem {
    private final Context context;
    private String emptyErrorMessage;
    private Drawable background;
    private Drawable errorBackground;
    private Integer titleTextColor;
    private Integer errorTextColor;
    private String regexPattern;
    private String regexErrorMessage;

    public EditTextItem(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.formkit_input_item;
    }

    /** The empty message while a required field is empty, else the field's own check. */
    @Override
    public String getErrorMsg() {
        String message = emptyErrorMessage != null && TextUtils.isEmpty(getInputString())
                ? emptyErrorMessage : getInputErrorMsg();
        if (errorBackground != null) {
            getView().setBackground(message == null ? background : errorBackground);
        }
        if (errorTextColor != null && titleTextColor != null) {
            getTitleView().setTextColor(message == null ? titleTextColor : errorTextColor);
        }
        return message;
    }

    /** What is wrong with a filled-in value, or null: the regex message when it doesn't match the pattern. */
    protected String getInputErrorMsg() {
        String input = getInputString();
        return !TextUtils.isEmpty(input) && !TextUtils.isEmpty(regexPattern) && !input.matches(regexPattern)
                ? regexErrorMessage : null;
    }

    protected Context getContext() {
        return context;
    }

    public TextView getTitleView() {
        return getView().findViewById(R.id.form_item_title);
    }

    public EditText getEditText() {
        return getView().findViewById(R.id.form_item_edit);
    }

    private float size(int dimenId) {
        return context.getResources().getDimension(dimenId);
    }

    public EditTextItem setTitleText(String title) {
        getTitleView().setText(title);
        return this;
    }

    public EditTextItem setTitleText(int titleResId) {
        return setTitleText(context.getString(titleResId));
    }

    public String getTitleText() {
        return getTitleView().getText().toString();
    }

    public EditTextItem setTitleTextColor(int color) {
        titleTextColor = color;
        getTitleView().setTextColor(color);
        return this;
    }

    public EditTextItem setTitleTextSize(int dimenId) {
        getTitleView().setTextSize(TypedValue.COMPLEX_UNIT_PX, size(dimenId));
        return this;
    }

    public EditTextItem setEditTextColor(int color) {
        getEditText().setTextColor(color);
        return this;
    }

    public EditTextItem setEditTextSize(int dimenId) {
        getEditText().setTextSize(TypedValue.COMPLEX_UNIT_PX, size(dimenId));
        return this;
    }

    /** The title's colour while getErrorMsg finds the row not filled in right. */
    public EditTextItem setErrorTextColor(int color) {
        errorTextColor = color;
        if (titleTextColor == null) {
            titleTextColor = getTitleView().getCurrentTextColor();
        }
        return this;
    }

    public EditTextItem setHintTextColor(int color) {
        getEditText().setHintTextColor(color);
        return this;
    }

    public EditTextItem setHint(String hint) {
        getEditText().setHint(hint);
        return this;
    }

    public EditTextItem setHint(int hintResId) {
        return setHint(context.getString(hintResId));
    }

    public EditTextItem setBackground(Drawable drawable) {
        background = drawable;
        getView().setBackground(drawable);
        return this;
    }

    /** The background shown while getErrorMsg finds the row not filled in right. */
    public EditTextItem setErrorBackground(Drawable drawable) {
        errorBackground = drawable;
        return this;
    }

    public EditTextItem setPadding(int left, int top, int right, int bottom) {
        getView().setPadding(left, top, right, bottom);
        return this;
    }

    public EditTextItem setInputType(int inputType) {
        getEditText().setInputType(inputType);
        return this;
    }

    public EditTextItem setInputString(String input) {
        getEditText().setText(input);
        return this;
    }

    public String getInputString() {
        return getEditText().getText().toString().trim();
    }

    public EditTextItem setEmptyErrorMessage(String message) {
        emptyErrorMessage = message;
        return this;
    }

    /** At most maxLength characters can be typed. */
    public EditTextItem setInputMaxLength(int maxLength) {
        getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        return this;
    }

    /** The pattern a filled-in value must match (an empty pattern checks nothing). */
    public EditTextItem setRegexPattern(String pattern) {
        regexPattern = pattern;
        return this;
    }

    public EditTextItem setRegexErrorMessage(String message) {
        regexErrorMessage = message;
        return this;
    }
}
