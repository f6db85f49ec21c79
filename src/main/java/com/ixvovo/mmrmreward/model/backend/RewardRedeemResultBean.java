package com.ixvovo.mmrmreward.model.backend;

import android.content.Context;
import android.text.TextUtils;

import config.AppConfigHolder;

/** A redeemed reward: its id, new status and the server's message about what the member got. */
public class RewardRedeemResultBean {

    private int my_reward_id;
    private String status;
    private String message;

    /** The server's message, or the app's own when the server sent none. */
    public String getRedeemResultMessage(Context context) {
        return TextUtils.isEmpty(message)
                ? context.getString(AppConfigHolder.getInstance().getStringId("myrewarddetail_a_redeemed")) : message;
    }
}
