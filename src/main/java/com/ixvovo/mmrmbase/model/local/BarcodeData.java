/*
 * Groups a card's codes; both fields start non-null (an empty list and a blank QR entry), but the
 * setters store whatever they get, null included, and getBarcodeData hands out the live list.
 */
package com.ixvovo.mmrmbase.model.local;

import java.util.ArrayList;
import java.util.List;

/** The codes of a card: its linear barcodes and one QR code. */
public class BarcodeData {
    private List<BarcodeDataBean> barcodeData = new ArrayList<>();
    private BarcodeDataBean qrCode = new BarcodeDataBean();

    public List<BarcodeDataBean> getBarcodeData() {
        return barcodeData;
    }

    public void setBarcodeData(List<BarcodeDataBean> barcodeData) {
        this.barcodeData = barcodeData;
    }

    public BarcodeDataBean getQrCode() {
        return qrCode;
    }

    public void setQrCode(BarcodeDataBean qrCode) {
        this.qrCode = qrCode;
    }
}
