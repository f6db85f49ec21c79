/*
 * Wraps the related-merchandise answer, and getData unwraps results to the list of
 * RelatedMerchandiseBean, one per asked merchandise.
 */
package com.ixvovo.mmrmshopapi.model.related;

import com.ixvovo.mmrmnetwork.model.base.BaseResponse;

import java.util.ArrayList;
import java.util.List;

/** Answer to search_related_merchandise: for each asked merchandise, the ids related to it. */
public class SearchRelatedMerchandiseResponse extends BaseResponse<SearchRelatedMerchandiseResponse.Results> {

    @Override
    public List<RelatedMerchandiseBean> getData() {
        return results.getRelated_merchandises();
    }

    public static class Results {
        private List<RelatedMerchandiseBean> related_merchandises;

        public List<RelatedMerchandiseBean> getRelated_merchandises() {
            // When the list is absent, a new empty list is returned on each call and is not
            // stored, so adding to it changes nothing here.
            return related_merchandises == null ? new ArrayList<>() : related_merchandises;
        }
    }
}
