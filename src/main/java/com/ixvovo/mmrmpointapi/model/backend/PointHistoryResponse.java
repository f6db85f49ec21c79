/*
 * Unwraps the page without nulls: getData gives an empty list and getNext gives 0 when the results
 * or the list are missing.
 */
package com.ixvovo.mmrmpointapi.model.backend;

import com.ixvovo.mmrmnetwork.model.base.BaseResponse;

import java.util.ArrayList;
import java.util.List;

/** One page of point records (results {"point_histories", "next": the offset of the next page}). */
public class PointHistoryResponse extends BaseResponse<PointHistoryResponse.Results> {

    @Override
    public List<PointHistoryBean> getData() {
        return null == results || null == results.point_histories ? new ArrayList<>() : results.point_histories;
    }

    public int getNext() {
        return null == results ? 0 : results.next;
    }

    public boolean isEmpty() {
        return getData().isEmpty();
    }

    /**
     * Its fields are private yet read by the outer class, which Java allows for a nested class.
     */
    public static class Results {
        private List<PointHistoryBean> point_histories;
        private int next;
    }
}
