package com.ixvovo.mmrmbase.formitem;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.pelmelia.app.R;

import formkit.EditTextItem;

/**
 * A masked text row. Its button shows or hides the password. A regex pattern checks the whole
 * value (setRegexPattern, with its message), and an edit-change pattern refuses typing that would
 * make the value not match it.
 */
public class PasswordItem extends EditTextItem {
    private String regexPattern;
    private String regexErrorMessage;
    private boolean visible;
    private int visibleImage;
    private int hiddenImage;

    public PasswordItem(Context context) {
        this(context, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    }

    public PasswordItem(Context context, int inputType) {
        super(context);
        setInputType(inputType);
    }

    @Override
    protected String getInputErrorMsg() {
        String input = getInputString();
        return !TextUtils.isEmpty(regexPattern) && !TextUtils.isEmpty(input) && !input.matches(regexPattern) ? regexErrorMessage : null;
    }

    /** An empty pattern means no pattern check. */
    public PasswordItem setRegexPattern(String regexPattern) {
        this.regexPattern = regexPattern;
        return this;
    }

    public PasswordItem setRegexErrorMessage(String regexErrorMessage) {
        this.regexErrorMessage = regexErrorMessage;
        return this;
    }

    /** Typing that would leave a value not matching the pattern is refused. */
    public void setEditChangeRegexPattern(String pattern) {
        getEditText().setFilters(new InputFilter[]{(source, start, end, dest, dstart, dend) -> {
            String result = dest.subSequence(0, dstart) + source.subSequence(start, end).toString()
                    + dest.subSequence(dend, dest.length());
            return result.matches(pattern) ? null : dest.subSequence(dstart, dend);
        }});
    }

    /** The button's images while the password shows (visibleResId) and while it is hidden. */
    public void setPasswordVisibilityButtonImage(int visibleResId, int hiddenResId) {
        visibleImage = visibleResId;
        hiddenImage = hiddenResId;
        ImageView button = getView().findViewById(R.id.form_item_action);
        button.setVisibility(View.VISIBLE);
        button.setImageResource(hiddenResId);
        button.setOnClickListener(v -> {
            visible = !visible;
            getEditText().setTransformationMethod(visible ? HideReturnsTransformationMethod.getInstance()
                    : PasswordTransformationMethod.getInstance());
            getEditText().setSelection(getEditText().length());
            button.setImageResource(visible ? visibleImage : hiddenImage);
        });
    }
}
