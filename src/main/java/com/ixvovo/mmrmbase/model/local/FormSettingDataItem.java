package com.ixvovo.mmrmbase.model.local;

import android.content.Context;
import android.text.InputType;

/**
 * One item of a form as the settings describe it. item_id says what the item is (1 name, 2
 * mobile, 3 password, 7 birthday, 8 terms, 11 email, 13 address, 15 e-invoice carrier, ...);
 * edit_type 0 is read-only, 1 editable, 2 editable until set. input_type is one of text, number,
 * phone, email, password; capitalization one of words, sentences, characters.
 */
public class FormSettingDataItem {
    private int item_id;
    private String key;
    private String title;
    private String placeholder;
    private String default_value;
    private boolean required;
    private boolean hidden;
    private int edit_type = 1;
    private String input_type;
    private String capitalization;

    public int getItem_id() {
        return item_id;
    }

    public void setItem_id(int item_id) {
        this.item_id = item_id;
    }

    public String getKey() {
        return key;
    }

    public String getTitle(Context context) {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPlaceholder(Context context) {
        return placeholder;
    }

    public String getDefault_value() {
        return default_value;
    }

    public boolean isRequired() {
        return required;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

    public boolean isHidden() {
        return hidden;
    }

    public int getEdit_type() {
        return edit_type;
    }

    /** The EditText input type for input_type; plain text when it is missing or unknown. */
    public int getEditTextInputType() {
        if ("number".equals(input_type)) {
            return InputType.TYPE_CLASS_NUMBER;
        }
        if ("phone".equals(input_type)) {
            return InputType.TYPE_CLASS_PHONE;
        }
        if ("email".equals(input_type)) {
            return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS;
        }
        if ("password".equals(input_type)) {
            return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
        }
        return InputType.TYPE_CLASS_TEXT;
    }

    /** The capitalisation flag for capitalization, or Integer.MIN_VALUE for none. */
    public int getCapitalizationType() {
        if ("words".equals(capitalization)) {
            return InputType.TYPE_TEXT_FLAG_CAP_WORDS;
        }
        if ("sentences".equals(capitalization)) {
            return InputType.TYPE_TEXT_FLAG_CAP_SENTENCES;
        }
        if ("characters".equals(capitalization)) {
            return InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS;
        }
        return Integer.MIN_VALUE;
    }
}
