package com.ixvovo.mmrmnetwork.model;

/**
 * An image the server names by its URL, with its width and height in pixels (0 when not given).
 */
public class FeatureImage {

    private String url;
    private int width;
    private int height;

    public String getUrl() {
        return null == url ? "" : url;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
