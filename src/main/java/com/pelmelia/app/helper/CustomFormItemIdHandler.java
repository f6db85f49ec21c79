/*
 * Turns form settings that carry a custom item id into form items. Only id 10000 is handled: it
 * yields the member form kit's default invoice-carrier text item, retitled with the setting's
 * title and placeholder. Any other id gives null, and getCustomItemContent returns null for every
 * item.
 */
package com.pelmelia.app.helper;

import android.content.Context;

import com.ixvovo.mmrmbase.helper.BaseCustomFormItemIdHandler;
import com.ixvovo.mmrmbase.model.local.FormSettingDataItem;
import com.ixvovo.mmrmmember.MemberFormKit;

import java.util.ArrayList;

import form.BaseFormItem;
import formkit.EditTextItem;

import res.ItemRes;

public class CustomFormItemIdHandler extends BaseCustomFormItemIdHandler {

    /**
     * Compared with FormSettingDataItem.getItem_id() in getCustomItemIdFormItem.
     */
    public static final int INVOICE_CARRIER_ITEM_ID = 10000;

    private EditTextItem getInvoiceCarrierItem(Context context, FormSettingDataItem formSettingDataItem) {
        // A MemberFormKit with an empty list is built here only to obtain the default
        // invoice-carrier item.
        EditTextItem defaultSettingEditTextItem = new MemberFormKit(context, new ArrayList<>()).getDefaultSettingEditTextItem(ItemRes.invoice_carrier);

        defaultSettingEditTextItem
                .setTitleText(formSettingDataItem.getTitle(context))
                .setHint(formSettingDataItem.getPlaceholder(context));

        return defaultSettingEditTextItem;
    }



    @Override
    public BaseFormItem getCustomItemIdFormItem(Context context, FormSettingDataItem formSettingDataItem, CustomFormItemIdFormItemClickListener listener) {
        switch (formSettingDataItem.getItem_id()) {
            case INVOICE_CARRIER_ITEM_ID:
                return getInvoiceCarrierItem(context, formSettingDataItem);
        }
        // Any id other than 10000 falls through to null.
        return null;
    }

    @Override
    public String getCustomItemContent(BaseFormItem customFormItem) {
        return null;
    }

}
