package com.ixvovo.mmrmshopapi.model.privilege;

/** A privilege the member applies to a cart entry, and how many times (amount). */
public class CartEntryAppliedPrivilegeBean {
    private int my_privilege_id;
    private int amount;

    public void setMy_privilege_id(int my_privilege_id) {
        this.my_privilege_id = my_privilege_id;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }
}
