package com.ixvovo.mmrmtermapi.model;

/**
 * One term: its id, title and content.
 */
public class TermBean {
    private int term_id;
    private String title;
    private String content;
    private String version;

    public int getTerm_id() {
        return term_id;
    }

    /** The term's id, as getTerm_id. */
    public int getId() {
        return term_id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    /** The term's version ("1.0"); a later version must be read again. */
    public String getVersion() {
        return version;
    }
}
