package com.ixvovo.mmrmtermapi.model;

import com.ixvovo.mmrmnetwork.model.base.BaseResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * The terms the member has read, by type (each with the version read): results.term_info, never null.
 */
public class MyReadTermResponse extends BaseResponse<MyReadTermResponse.Results> {

    public static class Results {
        private List<TermInformationBean> term_info;
    }

    @Override
    public List<TermInformationBean> getData() {
        return results == null || results.term_info == null ? new ArrayList<>() : results.term_info;
    }
}
