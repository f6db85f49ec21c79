package com.ixvovo.mmrmcms.model.local;

import com.ixvovo.mmrmcms.model.backend.PageBean;

/**
 * One row of a CMS book's page list: a chapter header (type 10, its title) or a page (type 11,
 * its page, shown with its running page number).
 */
public class CMSListData {

    public static final int TYPE_CHAPTER = 10;
    public static final int TYPE_PAGE = 11;

    private final int itemType;
    private final String title;
    private final PageBean page;
    private int pageNumber;

    public CMSListData(String chapterTitle) {
        itemType = TYPE_CHAPTER;
        title = chapterTitle;
        page = null;
    }

    public CMSListData(PageBean page) {
        itemType = TYPE_PAGE;
        title = page.getTitle();
        this.page = page;
    }

    public int getItemType() {
        return itemType;
    }

    public String getTitle() {
        return title;
    }

    /** The page's id; 0 for a chapter header. */
    public int getPageId() {
        return null == page ? 0 : page.getPage_id();
    }

    public int getPageNumber() {
        return pageNumber;
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }
}
