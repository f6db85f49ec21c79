package com.ixvovo.mmrmmember;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmbase.model.local.FormSettingDataSection;
import com.ixvovo.mmrmnetwork.model.member.MemberProfileDataBean;
import com.ixvovo.wmaformview.FormView;

import java.util.ArrayList;
import java.util.List;

/**
 * The optional profile screen of the registration: the sections of getFormItemList, filled from
 * getInitialProfileData (read by parseIntentExtras from the screen's extras before the form is
 * set up). Its register button (bound as onRegisterClick) registers the profile once the form is
 * complete, checking a filled-in e-invoice carrier first (verifyEinvoiceCarrier).
 */
public abstract class RegisterOptionalActivity extends BaseRegisterActivity {

    /** Bound by the screen's _ViewBinding. */
    public FormView mRegisterOptionalForm;
    public ImageView mRegisterOptionalImage;

    protected abstract List getFormItemList();

    protected abstract MemberProfileDataBean getInitialProfileData();

    /** Reads the screen's extras; runs before the form is set up. */
    protected abstract void parseIntentExtras();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        goToStep(11);
    }

    /** The views are in place and the extras are read before BaseRegisterActivity sets up the form. */
    @Override
    protected void readIntentSource() {
        super.readIntentSource();
        initViews();
        parseIntentExtras();
    }

    /** Looks up the screen's views; the bound ones are already set. */
    protected void initViews() {
    }

    @Override
    protected List<FormSettingDataSection> getFormSections() {
        return new ArrayList<FormSettingDataSection>(getFormItemList());
    }

    @Override
    protected MemberProfileDataBean getInitialProfile() {
        return getInitialProfileData();
    }

    @Override
    protected FormView getFormView() {
        return mRegisterOptionalForm;
    }

    protected MemberFormKit getFormKit() {
        return getMemberFormKit();
    }

    protected String getFormErrorMessage() {
        return getFormErrorMessage(getFormAdapter());
    }

    /** Shows the message, if any; true when there was one. */
    protected boolean hasFormError(String errorMessage) {
        if (TextUtils.isEmpty(errorMessage)) {
            return false;
        }
        Utility.showCommonDialog(mContext, errorMessage, null);
        return true;
    }

    public void onRegisterClick() {
        if (!hasFormError(getFormErrorMessage())) {
            if (getFormKit().isEinvoiceCarrierItemValueEmpty()) {
                goToStep(13);
            } else {
                verifyEinvoiceCarrier();
            }
        }
    }

    /** Registers once the carrier's barcode is found valid. */
    protected void verifyEinvoiceCarrier() {
        goToStep(13);
    }
}
