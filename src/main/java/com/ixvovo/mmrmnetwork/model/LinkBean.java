package com.ixvovo.mmrmnetwork.model;

/**
 * One link of a link block: its title, its type (an app route such as
 * "/app/CustomMemberHomeActivity", or a web page) and its target.
 */
public class LinkBean {

    private String title;
    private String type;
    private String url;

    public String getTitle() {
        return null == title ? "" : title;
    }

    public String getType() {
        return null == type ? "" : type;
    }

    public String getUrl() {
        return null == url ? "" : url;
    }
}
