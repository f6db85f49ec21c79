/*
 * Holds the values for a member card QR payload: the e-invoice carrier number, mobile number and
 * third-party CRM card number. The class has setters only, so nothing in it reads them back.
 */
package com.pelmelia.app.model.local;

public class CustomMemberCardQRCodeData {
    private String einvoice_carrier_no;

    private String mobile;

    private String thirdparty_crm_card_no;

    public void setEinvoice_carrier_no(String einvoice_carrier_no) {
        this.einvoice_carrier_no = einvoice_carrier_no;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setThirdparty_crm_card_no(String thirdparty_crm_card_no) {
        this.thirdparty_crm_card_no = thirdparty_crm_card_no;
    }
}
