package com.ixvovo.mmrmbase.helper;

import android.content.Context;

import com.ixvovo.mmrmbase.model.local.FormSettingDataItem;

import form.BaseFormItem;

/**
 * Edits a built row by its item id, after the generic builder: a row that the settings make
 * read-only (edit_type 0) takes no focus, so that only its click reaches the form.
 */
public class FormIdItemEditHelper {

    public void editSpecificItemIdItem(Context context, FormSettingDataItem data, BaseFormItem itemView) {
        if (data.getEdit_type() == 0) {
            itemView.getView().setFocusable(false);
        }
    }
}
