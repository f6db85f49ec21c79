package com.ixvovo.mmrmnetwork.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Where a CMS item or a button leads: its links, in order.
 */
public class LinkBlockBean {

    private List<LinkBean> links;

    /** Never null; a missing list reads as a new empty one. */
    public List<LinkBean> getLinks() {
        return null == links ? new ArrayList<>() : links;
    }
}
