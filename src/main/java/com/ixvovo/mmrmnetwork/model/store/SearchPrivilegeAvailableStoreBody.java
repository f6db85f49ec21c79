package com.ixvovo.mmrmnetwork.model.store;

import com.ixvovo.mmrmnetwork.model.base.BaseParameterBody;

/** Search for the stores where the given privilege can be used. */
public class SearchPrivilegeAvailableStoreBody extends BaseParameterBody<SearchPrivilegeAvailableStoreBody.Params> {

    public SearchPrivilegeAvailableStoreBody(Params params) {
        setRequestParameter(params);
    }

    public static class Params {
        private int privilege_id;

        public Params(int privilegeId) {
            this.privilege_id = privilegeId;
        }
    }
}
