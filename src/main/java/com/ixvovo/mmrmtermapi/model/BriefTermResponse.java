/*
 * Parses the terms answer. Gson fills results.term_info, and getData returns it, or a new empty
 * list when results or term_info is missing.
 */
package com.ixvovo.mmrmtermapi.model;

import com.ixvovo.mmrmnetwork.model.base.BaseResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * The terms by type: results.term_info, never null.
 */
public class BriefTermResponse extends BaseResponse<BriefTermResponse.Results> {

    public static class Results {
        private List<TermInformationBean> term_info;
    }

    @Override
    public List<TermInformationBean> getData() {
        return results == null || results.term_info == null ? new ArrayList<>() : results.term_info;
    }
}
