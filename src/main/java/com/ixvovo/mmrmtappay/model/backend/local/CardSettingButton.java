package com.ixvovo.mmrmtappay.model.backend.local;

import com.ixvovo.mmrmbase.model.local.CommonSettingButton;

/** One option of a card's settings menu: its text and icon (a button of the pop-up menu). */
public class CardSettingButton extends CommonSettingButton {

    public CardSettingButton(String text, int iconResId) {
        super(0, text, iconResId);
    }

    public String getText() {
        return getTitle();
    }
}
