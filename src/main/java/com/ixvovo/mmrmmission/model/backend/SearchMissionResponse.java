package com.ixvovo.mmrmmission.model.backend;

import com.ixvovo.mmrmnetwork.model.base.BaseResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the ids of the missions shown now; next is the offset of the following page, -1
 * after the last one.
 */
public class SearchMissionResponse extends BaseResponse<SearchMissionResponse.Results> {

    @Override
    public Results getData() {
        return null == results ? new Results() : results;
    }

    public int getNext() {
        return getData().next;
    }

    public static class Results {
        private List<Integer> mission_ids;
        private int next = -1;

        public List<Integer> getMission_ids() {
            return null == mission_ids ? new ArrayList<>() : mission_ids;
        }
    }
}
