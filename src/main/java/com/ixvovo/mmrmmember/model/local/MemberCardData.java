package com.ixvovo.mmrmmember.model.local;

import com.ixvovo.mmrmbase.model.local.BarcodeData;

/**
 * What a member card screen shows (app.member.card.MemberCardViewModel fills it): the member's
 * name as title, the level as subtitle, the photo, the e-invoice carrier, the codes and which code
 * view shows (1 linear barcodes, 2 QR code).
 */
public class MemberCardData {
    private String title;
    private String subtitle;
    private String photoImageUrl;
    private String carrierNo;
    private BarcodeData barcodeData;
    private int barcodeViewType;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setPhotoImageUrl(String photoImageUrl) {
        this.photoImageUrl = photoImageUrl;
    }

    public void setCarrierNo(String carrierNo) {
        this.carrierNo = carrierNo;
    }

    public void setBarcodeData(BarcodeData barcodeData) {
        this.barcodeData = barcodeData;
    }

    public void setBarcodeViewType(int barcodeViewType) {
        this.barcodeViewType = barcodeViewType;
    }
}
