package com.ixvovo.mmrmtermapi.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The terms of one type (such as "register").
 */
public class TermInformationBean {
    private String type;
    private List<TermBean> terms;

    public String getType() {
        return type;
    }

    public List<TermBean> getTerms() {
        return terms == null ? new ArrayList<>() : terms;
    }
}
