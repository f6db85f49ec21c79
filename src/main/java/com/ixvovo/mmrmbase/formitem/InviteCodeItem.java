package com.ixvovo.mmrmbase.formitem;

import android.content.Context;
import android.view.View;

import com.pelmelia.app.R;

import formkit.EditTextItem;

/**
 * The invite (referral) code row, with the notes of the awards the referee gets: one for
 * registering and one for the first purchase, each shown when such a reward task exists.
 */
public class InviteCodeItem extends EditTextItem {

    public InviteCodeItem(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.formkit_invite_code_item;
    }

    public void setRegisterAwardContainerVisibility(boolean visible) {
        getView().findViewById(R.id.invite_register_award).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setTxnAwardContainerVisibility(boolean visible) {
        getView().findViewById(R.id.invite_txn_award).setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
