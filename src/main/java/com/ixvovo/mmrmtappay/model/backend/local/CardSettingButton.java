package com.ixvovo.mmrmtappay.model.backend.local;

/** One option of a card's settings menu: its text and icon. */
public class CardSettingButton {
    private final String text;
    private final int iconResId;

    public CardSettingButton(String text, int iconResId) {
        this.text = text;
        this.iconResId = iconResId;
    }

    public String getText() {
        return text;
    }

    public int getIconResId() {
        return iconResId;
    }
}
