package com.ixvovo.mmrmshopapi.model.privilege;

/** A privilege applied to a cart entry: its title and the amount it takes off. */
public class PrivilegeAppliedBean {
    private String title;
    private int amount;

    public String getTitle() {
        return title == null ? "" : title;
    }

    public int getAmount() {
        return amount;
    }

    private int my_privilege_id;

    public int getMy_privilege_id() {
        return my_privilege_id;
    }
}
