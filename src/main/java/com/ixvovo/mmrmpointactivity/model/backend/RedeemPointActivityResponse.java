/*
 * Holds the redemption result, and getData never returns null: missing data becomes an empty
 * Results whose title is "" and whose reward id and point numbers are 0.
 */
package com.ixvovo.mmrmpointactivity.model.backend;

import com.ixvovo.mmrmnetwork.model.base.BaseResponse;

/** A redemption's result: the member's new reward, the activity's title, the points used and the balance left. */
public class RedeemPointActivityResponse extends BaseResponse<RedeemPointActivityResponse.Results> {

    public static class Results {
        private int my_reward_id;
        private String title;
        private int point_amount;
        /**
         * Both point numbers fill one formatted string on the result screen, amount first, then
         * balance.
         */
        private int point_balance;

        public int getMy_reward_id() {
            return my_reward_id;
        }

        public String getTitle() {
            return null == title ? "" : title;
        }

        public int getPoint_amount() {
            return point_amount;
        }

        public int getPoint_balance() {
            return point_balance;
        }
    }

    @Override
    public Results getData() {
        return results == null ? new Results() : results;
    }
}
