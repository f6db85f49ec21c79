package com.ixvovo.mmrmnetwork.model.voucher;

import com.ixvovo.mmrmnetwork.model.FeatureImage;

import java.util.ArrayList;
import java.util.List;

/**
 * One voucher as the server describes it: its brands, title, image, how long it is good for and
 * how many a redemption gives, and its content (HTML) when asked with full_info.
 */
public class VoucherInformationBean {

    private int voucher_id;
    private List<Integer> brand_ids;
    private String title;
    private FeatureImage feature_image;
    private String duration;
    private String total;
    private String content;

    public int getVoucher_id() {
        return voucher_id;
    }

    public List<Integer> getBrand_ids() {
        return null == brand_ids ? new ArrayList<>() : brand_ids;
    }

    public String getTitle() {
        return null == title ? "" : title;
    }

    public FeatureImage getFeature_image() {
        return null == feature_image ? new FeatureImage() : feature_image;
    }

    public String getDuration() {
        return null == duration ? "" : duration;
    }

    public String getTotal() {
        return null == total ? "" : total;
    }

    public String getContent() {
        return null == content ? "" : content;
    }
}
