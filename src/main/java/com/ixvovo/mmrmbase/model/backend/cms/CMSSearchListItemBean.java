package com.ixvovo.mmrmbase.model.backend.cms;

import com.ixvovo.mmrmnetwork.model.FeatureImage;
import com.ixvovo.mmrmnetwork.model.LinkBlockBean;

/**
 * One CMS item (an ad, a modal ad, a FAQ entry): its brand, title, description, image, start
 * date and the link block it opens.
 */
public class CMSSearchListItemBean {

    private int brand_id;
    private String title;
    private String description;
    private FeatureImage feature_image;
    private String start_datetime;
    private LinkBlockBean link_block;

    public int getBrand_id() {
        return brand_id;
    }

    public String getTitle() {
        return null == title ? "" : title;
    }

    public String getDescription() {
        return null == description ? "" : description;
    }

    public FeatureImage getFeature_image() {
        return null == feature_image ? new FeatureImage() : feature_image;
    }

    public String getStart_datetime() {
        return null == start_datetime ? "" : start_datetime;
    }

    public LinkBlockBean getLink_block() {
        return null == link_block ? new LinkBlockBean() : link_block;
    }
}
