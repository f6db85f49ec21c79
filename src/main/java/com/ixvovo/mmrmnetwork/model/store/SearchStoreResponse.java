package com.ixvovo.mmrmnetwork.model.store;

import com.ixvovo.mmrmnetwork.model.base.BaseResponse;

import java.util.ArrayList;
import java.util.List;

/** The ids of the stores a SearchStoreBody found, in the server's order. */
public class SearchStoreResponse extends BaseResponse<List<Integer>> {

    @Override
    public List<Integer> getData() {
        return null == results ? new ArrayList<>() : results;
    }

    public boolean isEmpty() {
        return getData().isEmpty();
    }
}
