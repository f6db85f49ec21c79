package com.ixvovo.mmrmnetwork.model;

/**
 * One link of a link block: its title, its type (an app route such as
 * "/app/CustomMemberHomeActivity", or a web page), its target, and whether its route is for
 * signed-in members only (need_login).
 */
public class LinkBean {

    private String title;
    private String type;
    private String url;
    private boolean need_login;

    public String getTitle() {
        return null == title ? "" : title;
    }

    public String getType() {
        return null == type ? "" : type;
    }

    public String getUrl() {
        return null == url ? "" : url;
    }

    public boolean isNeed_login() {
        return need_login;
    }
}
