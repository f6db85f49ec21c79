package com.ixvovo.mmrmmission.model.backend;

import java.util.List;
import com.ixvovo.mmrmnetwork.model.base.BaseResponse;

/**
 * The redeem states of the signed-in member's rewards, per milestone asked for.
 */
public class MyRewardRedeemStatusResponse extends BaseResponse<List<MyRewardRedeemInfoBean>> {

    @Override
    public List<MyRewardRedeemInfoBean> getData() {
        return results;
    }
}
