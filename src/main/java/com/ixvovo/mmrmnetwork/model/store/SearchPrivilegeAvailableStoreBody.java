package com.ixvovo.mmrmnetwork.model.store;

import com.ixvovo.mmrmnetwork.model.base.BaseParameterBody;

import java.util.List;

/** Search for the stores where the given privilege can be used. */
public class SearchPrivilegeAvailableStoreBody extends BaseParameterBody<SearchPrivilegeAvailableStoreBody.Params> {

    public SearchPrivilegeAvailableStoreBody(Params params) {
        setRequestParameter(params);
    }

    public static class Params {
        private int privilege_id;
        // The search drawer's brand and area choice, under the store list search's names.
        private List<Integer> brand_ids;
        private String city;
        private String district;

        public Params(int privilegeId) {
            this.privilege_id = privilegeId;
        }

        public void setPrivilege_id(int privilegeId) {
            this.privilege_id = privilegeId;
        }
    }
}
