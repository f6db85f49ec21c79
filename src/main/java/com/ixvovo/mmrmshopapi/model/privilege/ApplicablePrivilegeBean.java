package com.ixvovo.mmrmshopapi.model.privilege;

/** A member privilege that applies to some entries of a cart. */
public class ApplicablePrivilegeBean {
    private java.util.List<Integer> entry_ids;

    /** The cart entry ids this privilege applies to. */
    public java.util.List<Integer> getEntry_ids() {
        return entry_ids == null ? new java.util.ArrayList<>() : entry_ids;
    }


    private MyPrivilegeBean my_privilege;
    private PrivilegeBean privilege;

    public MyPrivilegeBean getMy_privilege() {
        return my_privilege == null ? new MyPrivilegeBean() : my_privilege;
    }

    public PrivilegeBean getPrivilege() {
        return privilege == null ? new PrivilegeBean() : privilege;
    }
}
