/*
 * Reduces a brand search answer to its brand ids in the order the server sent them, dropping the
 * rest of each bean. A missing results or brands list gives a new empty list.
 */
package com.ixvovo.mmrmnetwork.model.brand;

import com.ixvovo.mmrmnetwork.model.base.BaseResponse;

import java.util.ArrayList;
import java.util.List;

/** A brand search's answer (results {"brands": [...], "page_count"}); getData gives the brand ids. */
public class SearchBrandResponse extends BaseResponse<SearchBrandResponse.Results> {

    @Override
    public List<Integer> getData() {
        List<Integer> ids = new ArrayList<>();
        if (results != null && results.brands != null) {
            // A brand without brand_id in the payload adds 0, the int default.
            for (BrandInformationBean brand : results.brands) {
                ids.add(brand.getBrand_id());
            }
        }
        return ids;
    }

    public static class Results {
        private List<BrandInformationBean> brands;
    }
}
