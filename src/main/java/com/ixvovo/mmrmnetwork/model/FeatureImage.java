package com.ixvovo.mmrmnetwork.model;

/**
 * An image the server names by its URL.
 */
public class FeatureImage {

    private String url;

    public String getUrl() {
        return null == url ? "" : url;
    }
}
