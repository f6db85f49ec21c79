package com.ixvovo.mmrmcms.model.backend;

import java.util.ArrayList;
import java.util.List;

/**
 * A CMS book: its id, title and chapters, each chapter holding its pages in reading order.
 */
public class BookBean {

    private int book_id;
    private String title;
    private List<ChapterBean> chapters;

    public int getBook_id() {
        return book_id;
    }

    public String getTitle() {
        return null == title ? "" : title;
    }

    public List<ChapterBean> getChapters() {
        return null == chapters ? new ArrayList<>() : chapters;
    }
}
