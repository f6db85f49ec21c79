/*
 * Request body for editing a saved address; it names the address by its id and sends every address
 * field again.
 */
package com.ixvovo.mmrmmemberdataapi.model.backend;

import com.ixvovo.mmrmnetwork.model.base.BaseParameterBody;

/** Changes one of the member's saved delivery addresses. */
public class EditCustomAddressBody extends BaseParameterBody<EditCustomAddressBody.Params> {

    public EditCustomAddressBody(String memberAccessToken, Params params) {
        setMemberAccessToken(memberAccessToken);
        setRequestParameter(params);
    }

    /**
     * Unlike AddCustomAddressBody.Params, the id is required here; city, district and address are
     * final and set once, and remark stays null unless setRemark is called.
     */
    public static class Params {
        private final int my_custom_address_id;
        private final String city;
        private final String district;
        private final String address;
        private String remark;

        public Params(int myCustomAddressId, String city, String district, String address) {
            this.my_custom_address_id = myCustomAddressId;
            this.city = city;
            this.district = district;
            this.address = address;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }
    }
}
