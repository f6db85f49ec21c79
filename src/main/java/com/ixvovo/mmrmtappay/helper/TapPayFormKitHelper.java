package com.ixvovo.mmrmtappay.helper;

import android.content.Context;

import com.ixvovo.mmrmbase.helper.BaseFormKitHelper;
import com.ixvovo.mmrmbase.model.local.FormSettingDataItem;

import form.BaseFormItem;

/**
 * The form kit of the wallet's password screens: they take its styled default items (the payment
 * password item) one by one and build their forms themselves, so it holds no setting sections and
 * binds no data.
 */
public class TapPayFormKitHelper extends BaseFormKitHelper<Object> {

    public TapPayFormKitHelper(Context context) {
        super(context, null);
    }

    @Override
    public void setData(Object data) {
        // No setting sections: nothing to fill in.
    }

    @Override
    public Object getData() {
        return null;
    }

    @Override
    public void itemClick(BaseFormItem item, FormSettingDataItem data, boolean checkErrorItem) {
        // No setting sections: no item comes from data.
    }

    @Override
    public void checkItemEditType(BaseFormItem item, FormSettingDataItem data) {
        // No setting sections: no item comes from data.
    }
}
