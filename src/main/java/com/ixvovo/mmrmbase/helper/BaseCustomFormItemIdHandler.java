package com.ixvovo.mmrmbase.helper;

import android.content.Context;

import com.ixvovo.mmrmbase.model.local.FormSettingDataItem;

import form.BaseFormItem;

/**
 * The rows an app builds itself for item ids the form kit does not know (kind 0 in
 * FormItemIdHandler), and their content. The app's helper.CustomFormItemIdHandler extends this.
 */
public abstract class BaseCustomFormItemIdHandler {

    /** Null when the app builds no row for the item. */
    public abstract BaseFormItem getCustomItemIdFormItem(Context context, FormSettingDataItem formSettingDataItem,
                                                         CustomFormItemIdFormItemClickListener listener);

    public abstract String getCustomItemContent(BaseFormItem customFormItem);

    /** Reports a click on an app-built row to the form. */
    public interface CustomFormItemIdFormItemClickListener {
        void onClick(BaseFormItem checkErrorItem);
    }
}
