/*
 * Wraps the add-on merchandise answer, and getData yields the list of merchandise ids. An absent
 * results object and an absent list both come back as a new empty list.
 */
package com.ixvovo.mmrmshopapi.model.shop;

import com.ixvovo.mmrmnetwork.model.base.BaseResponse;

import java.util.ArrayList;
import java.util.List;

/** Answer to additional_merchandise_list: the ids of the merchandise offered as add-ons. */
public class GetShopAdditionalMerchandiseListResponse extends BaseResponse<GetShopAdditionalMerchandiseListResponse.Results> {

    @Override
    public List<Integer> getData() {
        return results == null ? new ArrayList<>() : results.getMerchandise_ids();
    }

    public static class Results {
        private List<Integer> merchandise_ids;

        public List<Integer> getMerchandise_ids() {
            return merchandise_ids == null ? new ArrayList<>() : merchandise_ids;
        }
    }
}
