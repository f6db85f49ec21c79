package com.ixvovo.mmrmbase.model.local;

/** One button of a pop-up menu: its id, its text and its icon (a drawable id). */
public class CommonSettingButton {
    private final int id;
    private final String title;
    private final int iconResId;

    public CommonSettingButton(int id, String title, int iconResId) {
        this.id = id;
        this.title = title;
        this.iconResId = iconResId;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getIconResId() {
        return iconResId;
    }
}
