/*
 * Request body for adding a delivery address, built from a member token and an address Params
 * object.
 */
package com.ixvovo.mmrmmemberdataapi.model.backend;

import com.ixvovo.mmrmnetwork.model.base.BaseParameterBody;

/** Saves a new delivery address for the member. */
public class AddCustomAddressBody extends BaseParameterBody<AddCustomAddressBody.Params> {

    public AddCustomAddressBody(String memberAccessToken, Params params) {
        setMemberAccessToken(memberAccessToken);
        setRequestParameter(params);
    }

    /**
     * City, district and address are required by the constructor and are final; remark is optional
     * and stays null unless setRemark is called.
     */
    public static class Params {
        private final String city;
        private final String district;
        private final String address;
        private String remark;

        public Params(String city, String district, String address) {
            this.city = city;
            this.district = district;
            this.address = address;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }
    }
}
