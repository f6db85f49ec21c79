package com.ixvovo.mmrmtappay.model.backend.local;

/** What a card pay code's QR code holds: the code and the member's mobile and carriers. */
public class CardPayCodeForm {
    private String card_pay_code;
    private String mobile;
    private String einvoice_carrier_no;
    private String thirdparty_crm_card_no;

    public void setCard_pay_code(String card_pay_code) {
        this.card_pay_code = card_pay_code;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setEinvoice_carrier_no(String einvoice_carrier_no) {
        this.einvoice_carrier_no = einvoice_carrier_no;
    }

    public void setThirdparty_crm_card_no(String thirdparty_crm_card_no) {
        this.thirdparty_crm_card_no = thirdparty_crm_card_no;
    }
}
