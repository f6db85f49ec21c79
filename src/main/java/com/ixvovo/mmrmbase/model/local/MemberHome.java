package com.ixvovo.mmrmbase.model.local;

import java.util.ArrayList;
import java.util.List;

/** The member home's settings: the buttons listed below the header, in order. */
public class MemberHome {
    private List<ButtonBean> main_button;

    public List<ButtonBean> getMain_button() {
        return main_button == null ? new ArrayList<>() : main_button;
    }
}
