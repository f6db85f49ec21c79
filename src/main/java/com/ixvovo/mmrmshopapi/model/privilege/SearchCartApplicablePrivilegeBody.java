package com.ixvovo.mmrmshopapi.model.privilege;

import com.ixvovo.mmrmnetwork.model.base.BaseParameterBody;

/** Request body for the member's privileges that apply to the entries of a cart. */
public class SearchCartApplicablePrivilegeBody extends BaseParameterBody<SearchCartApplicablePrivilegeBody.Params> {

    public SearchCartApplicablePrivilegeBody(Params params, String memberAccessToken) {
        setRequestParameter(params);
        setMemberAccessToken(memberAccessToken);
    }

    public static class Params {
        private int cart_id;

        public Params(int cart_id) {
            this.cart_id = cart_id;
        }
    }
}
