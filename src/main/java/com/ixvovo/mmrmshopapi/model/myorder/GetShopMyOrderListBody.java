package com.ixvovo.mmrmshopapi.model.myorder;

import com.ixvovo.mmrmnetwork.model.base.BaseParameterBody;

/** Asks for a page of the member's shop orders of one type ("valid" or "invalid") from an offset. */
public class GetShopMyOrderListBody extends BaseParameterBody<GetShopMyOrderListBody.Params> {

    public GetShopMyOrderListBody(Params params, String memberAccessToken) {
        setRequestParameter(params);
        setMemberAccessToken(memberAccessToken);
    }

    public static class Params {
        private int offset;
        private String type;

        public void setOffset(int offset) {
            this.offset = offset;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
