/*
 * Wraps the redeem reply; getData returns a new empty RewardRedeemResultBean when no result came
 * back, so callers never get null.
 */
package com.ixvovo.mmrmreward.model.backend;

import com.ixvovo.mmrmnetwork.model.base.BaseResponse;

/** The result of redeeming a reward. */
public class RewardRedeemResponse extends BaseResponse<RewardRedeemResultBean> {

    @Override
    public RewardRedeemResultBean getData() {
        return results == null ? new RewardRedeemResultBean() : results;
    }
}
