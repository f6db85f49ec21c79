package com.ixvovo.mmrmshopapi.model.packaging;

/** One packaging fee rule: its id, name and fee. */
public class GetPackagingFeeRuleBean {
    private Integer id;
    private String name;
    private int fee;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public int getFee() {
        return fee;
    }
}
