package com.ixvovo.mmrmbase.model.local;

/**
 * A search drawer's content that also carries a title and a cancel button title (a CMS book's
 * chapter list); the drawer shows its items like those of SearchStore.
 */
public class SearchModel extends SearchStore {
    private String title;
    private String cancel_button_title;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCancel_button_title(String cancelButtonTitle) {
        this.cancel_button_title = cancelButtonTitle;
    }
}
