/*
 * Shows the member card dialog, keeping one instance and not showing it again while it is on
 * screen.
 */
package com.pelmelia.app.helper;

import android.content.Context;

import com.ixvovo.mmrmmember.helper.MemberReflectHandler;

import ui.membercard.MemberCardDialog;

public class CustomMemberReflectHandler extends MemberReflectHandler {

    private MemberCardDialog mMemberCard;


    @Override
    public void showMemberCard(final Context context) {
        if (mMemberCard == null) {
            // The callback given to create clears the field, so the next call builds a new dialog;
            // until then, later calls reuse the dialog made with the first context.
            mMemberCard = MemberCardDialog.create(context, () -> mMemberCard = null);
        }
        if (!mMemberCard.isShowing()) {
            mMemberCard.show();
        }
    }
}
