package com.ixvovo.mmrmcms.model.backend;

import com.ixvovo.mmrmnetwork.model.LinkBlockBean;

/**
 * One CMS page: its id, title, HTML content (sent by the page request, not with the book) and
 * the link block its toolbar button opens.
 */
public class PageBean {

    private int page_id;
    private String title;
    private String content;
    private LinkBlockBean link_block;

    public int getPage_id() {
        return page_id;
    }

    public String getTitle() {
        return null == title ? "" : title;
    }

    public String getContent() {
        return null == content ? "" : content;
    }

    public LinkBlockBean getLink_block() {
        return null == link_block ? new LinkBlockBean() : link_block;
    }
}
