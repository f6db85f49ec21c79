/*
 * Request body for the profile update call; it sends only the e-invoice carrier number, and the
 * member token is fetched when it is needed.
 */
package com.ixvovo.mmrmmember.model.backend.data;

import com.ixvovo.mmrmbase.helper.MemberHelper;
import com.ixvovo.mmrmnetwork.model.base.BaseParameterBody;

import config.AppConfigHolder;

/** Saves the signed-in member's e-invoice carrier (mobile barcode) to the profile. */
public class UpdateMemberProfileBody extends BaseParameterBody<UpdateMemberProfileBody.Params> {

    public UpdateMemberProfileBody(Params params) {
        setRequestParameter(params);
    }

    /**
     * Unlike bodies that take a token in their constructor, this one reads it from MemberHelper
     * through AppConfigHolder's context when it is read.
     */
    @Override
    public String getMemberAccessToken() {
        return MemberHelper.getMemberAccessToken(AppConfigHolder.getInstance().getContext());
    }

    /**
     * The only field sent; the caller sets it with setEinvoice_carrier_no after building the
     * Params.
     */
    public static class Params {
        private String einvoice_carrier_no;

        public void setEinvoice_carrier_no(String einvoiceCarrierNo) {
            this.einvoice_carrier_no = einvoiceCarrierNo;
        }
    }
}
