package com.ixvovo.mmrmmember.helper;

import java.util.ArrayList;
import java.util.List;

/** The button ids the member home's main buttons support: 0 follows the button's link block. */
public enum MemberHomeButtonIdEnum {
    LINK(0);

    private final int id;

    MemberHomeButtonIdEnum(int id) {
        this.id = id;
    }

    public static List<Integer> getButtonIdList() {
        List<Integer> ids = new ArrayList<>();
        for (MemberHomeButtonIdEnum value : values()) {
            ids.add(value.id);
        }
        return ids;
    }
}
