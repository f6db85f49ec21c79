/*
 * Holds the values for a card pay code QR payload: the pay code, card type, e-invoice carrier
 * number, mobile number and third-party CRM card number. The class has setters only, so nothing in
 * it reads the values back.
 */
package com.pelmelia.app.model.local;

public class CustomCardPayCodeQRCodeData {
    private String card_pay_code;

    private String card_type;

    private String einvoice_carrier_no;

    private String mobile;

    private String thirdparty_crm_card_no;

    public void setCard_pay_code(String card_pay_code) {
        this.card_pay_code = card_pay_code;
    }

    public void setCard_type(String card_type) {
        this.card_type = card_type;
    }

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
