package com.ixvovo.mmrmpointactivity.model.backend;

/** One redeem type in use by the point activities ("point", "free", "redeem_code"). */
public class BriefPointActivityTypeBean {

    private String redeem_type;

    public String getRedeem_type() {
        return null == redeem_type ? "" : redeem_type;
    }
}
