/*
 * Request body for deleting a saved address by its id, with the member token set in the
 * constructor.
 */
package com.ixvovo.mmrmmemberdataapi.model.backend;

import com.ixvovo.mmrmnetwork.model.base.BaseParameterBody;

/** Deletes one of the member's saved delivery addresses. */
public class DeleteCustomAddressBody extends BaseParameterBody<DeleteCustomAddressBody.Params> {

    public DeleteCustomAddressBody(String memberAccessToken, Params params) {
        setMemberAccessToken(memberAccessToken);
        setRequestParameter(params);
    }

    public static class Params {
        /**
         * The id is the value MyCustomAddressBean.getMy_custom_address_id gives for the address to
         * remove.
         */
        private final int my_custom_address_id;

        public Params(int myCustomAddressId) {
            this.my_custom_address_id = myCustomAddressId;
        }
    }
}
