package com.ixvovo.mmrmbase.model.local;

/**
 * One code to show: the text above it, the encoded content, the text below it and, for a linear
 * barcode, its symbology ("type_39", "type_93" or "type_128", the default).
 */
public class BarcodeDataBean {
    private String topText;
    private String code;
    private String bottomText;
    private String barcodeType = "type_128";

    public String getTopText() {
        return topText;
    }

    public void setTopText(String topText) {
        this.topText = topText;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getBottomText() {
        return bottomText;
    }

    public void setBottomText(String bottomText) {
        this.bottomText = bottomText;
    }

    public String getBarcodeType() {
        return barcodeType;
    }

    public void setBarcodeType(String barcodeType) {
        this.barcodeType = barcodeType;
    }
}
