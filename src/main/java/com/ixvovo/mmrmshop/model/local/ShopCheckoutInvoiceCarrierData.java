package com.ixvovo.mmrmshop.model.local;

/**
 * The e-invoice carrier of the order being checked out: the member's own carrier, a one-time
 * carrier, and which of them is used (0 none, 1 the member's, 2 the one-time one).
 */
public class ShopCheckoutInvoiceCarrierData {
    private String memberInvoiceCarrier = "";
    private String oneTimeInvoiceCarrier = "";
    private int invoiceCarrierSource;

    public String getMemberInvoiceCarrier() {
        return memberInvoiceCarrier == null ? "" : memberInvoiceCarrier;
    }

    public void setMemberInvoiceCarrier(String memberInvoiceCarrier) {
        this.memberInvoiceCarrier = memberInvoiceCarrier;
    }

    public String getOneTimeInvoiceCarrier() {
        return oneTimeInvoiceCarrier == null ? "" : oneTimeInvoiceCarrier;
    }

    public void setOneTimeInvoiceCarrier(String oneTimeInvoiceCarrier) {
        this.oneTimeInvoiceCarrier = oneTimeInvoiceCarrier;
    }

    public int getInvoiceCarrierSource() {
        return invoiceCarrierSource;
    }

    public void setInvoiceCarrierSource(int invoiceCarrierSource) {
        this.invoiceCarrierSource = invoiceCarrierSource;
    }

    /** The carrier of the chosen source; "" for none. */
    public String getSelectedTypeInvoiceCarrier() {
        switch (invoiceCarrierSource) {
            case 1:
                return getMemberInvoiceCarrier();
            case 2:
                return getOneTimeInvoiceCarrier();
            default:
                return "";
        }
    }
}
