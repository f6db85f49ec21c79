package com.ixvovo.mmrmbrand.model.backend;

import com.ixvovo.mmrmnetwork.model.base.BaseResponse;
import com.ixvovo.mmrmnetwork.model.brand.BrandInformationBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The brands found for the asked ids, or by a search (with the number of pages found).
 */
public class BrandInformationResponse extends BaseResponse<BrandInformationResponse.Results> {

    public static class Results {
        private List<BrandInformationBean> brands;
        private int page_count;
    }

    public int getPage_count() {
        return results == null ? 0 : results.page_count;
    }

    @Override
    public List<BrandInformationBean> getData() {
        return results == null || results.brands == null ? new ArrayList<>() : results.brands;
    }
}
