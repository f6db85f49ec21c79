package com.ixvovo.mmrmshopapi.model.privilege;

import com.ixvovo.mmrmnetwork.model.base.BaseParameterBody;

import java.util.List;

/** Request body that sets the privileges applied to one entry of the member's cart (an empty list takes them all off). */
public class UpdateCartEntryAppliedPrivilegeBody extends BaseParameterBody<UpdateCartEntryAppliedPrivilegeBody.Params> {

    public UpdateCartEntryAppliedPrivilegeBody(Params params, String memberAccessToken) {
        setRequestParameter(params);
        setMemberAccessToken(memberAccessToken);
    }

    public static class Params {
        private int cart_id;
        private int cart_entry_id;
        private List<CartEntryAppliedPrivilegeBean> applied_privileges;

        public Params(int cart_id, int cart_entry_id, List<CartEntryAppliedPrivilegeBean> applied_privileges) {
            this.cart_id = cart_id;
            this.cart_entry_id = cart_entry_id;
            this.applied_privileges = applied_privileges;
        }
    }
}
