package com.ixvovo.mmrmbase.formitem;

import android.content.Context;

import formkit.EditTextItem;

/**
 * The answer to the member's security question. An answer holding emoji is refused with the
 * message set by setContainsEmojiMessage.
 */
public class SecurityQuestionAnswerItem extends EditTextItem {
    private String containsEmojiMessage;

    public SecurityQuestionAnswerItem(Context context) {
        super(context);
    }

    public void setContainsEmojiMessage(String message) {
        containsEmojiMessage = message;
    }

    @Override
    protected String getInputErrorMsg() {
        return getInputString().codePoints().anyMatch(c -> Character.isSupplementaryCodePoint(c)
                || Character.getType(c) == Character.OTHER_SYMBOL) ? containsEmojiMessage : null;
    }
}
