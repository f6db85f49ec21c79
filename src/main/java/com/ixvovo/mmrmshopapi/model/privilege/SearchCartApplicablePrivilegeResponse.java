/*
 * Wraps the response listing privileges applicable to a cart. getData returns the applicable
 * privileges, and isEmpty is defined through getData. The results also carry a system datetime
 * string, which getData does not expose. Absent values read as an empty list or an empty string
 * instead of null.
 */
package com.ixvovo.mmrmshopapi.model.privilege;

import com.ixvovo.mmrmnetwork.model.base.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class SearchCartApplicablePrivilegeResponse extends BaseResponse<SearchCartApplicablePrivilegeResponse.Results> {

    public boolean isEmpty() {
        return getData().isEmpty();
    }

    @Override
    public List<ApplicablePrivilegeBean> getData() {
        return results.getApplicable_privileges();
    }

    public static class Results {

        /**
         * This value is reachable only through Results, since getData returns just the privilege
         * list.
         */
        private String system_datetime;
        private List<ApplicablePrivilegeBean> applicable_privileges;

        public List<ApplicablePrivilegeBean> getApplicable_privileges() {
            return applicable_privileges == null ? new ArrayList<>() : applicable_privileges;
        }

        public String getSystem_datetime() {
            return system_datetime == null ? "" : system_datetime;
        }

        public void setApplicable_privileges(List<ApplicablePrivilegeBean> applicable_privileges) {
            this.applicable_privileges = applicable_privileges;
        }

        public void setSystem_datetime(String system_datetime) {
            this.system_datetime = system_datetime;
        }
    }
}
