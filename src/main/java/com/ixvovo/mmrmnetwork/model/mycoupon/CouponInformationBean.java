package com.ixvovo.mmrmnetwork.model.mycoupon;

import com.ixvovo.mmrmnetwork.model.FeatureImage;
import com.ixvovo.mmrmnetwork.model.KeyValueBean;

import java.util.ArrayList;
import java.util.List;

/**
 * One coupon as the server describes it: its brands, title, image, how long it is good for, how
 * many a redemption gives, whether it may be transferred, and (full info only) content and meta.
 */
public class CouponInformationBean {

    private int coupon_id;
    private List<Integer> brand_ids;
    private String title;
    private FeatureImage feature_image;
    private String duration;
    private String total;
    private boolean can_transfer;
    private boolean fun_ticket;
    private String content;
    private List<KeyValueBean> meta;

    public int getCoupon_id() {
        return coupon_id;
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

    public boolean isCan_transfer() {
        return can_transfer;
    }

    public boolean isFunTicket() {
        return fun_ticket;
    }

    public String getContent() {
        return null == content ? "" : content;
    }

    public List<KeyValueBean> getMeta() {
        return null == meta ? new ArrayList<>() : meta;
    }
}
