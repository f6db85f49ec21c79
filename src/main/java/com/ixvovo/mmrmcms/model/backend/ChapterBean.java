package com.ixvovo.mmrmcms.model.backend;

import java.util.ArrayList;
import java.util.List;

/**
 * One chapter of a CMS book: its title and its pages.
 */
public class ChapterBean {

    private String title;
    private List<PageBean> pages;

    public String getTitle() {
        return null == title ? "" : title;
    }

    public List<PageBean> getPages() {
        return null == pages ? new ArrayList<>() : pages;
    }
}
