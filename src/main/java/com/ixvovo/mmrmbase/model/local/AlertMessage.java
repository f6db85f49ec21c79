package com.ixvovo.mmrmbase.model.local;

/**
 * A message for a dialog: its title and text.
 */
public class AlertMessage {
    private String title;
    private String message;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
