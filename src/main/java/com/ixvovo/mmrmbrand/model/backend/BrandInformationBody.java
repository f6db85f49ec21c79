package com.ixvovo.mmrmbrand.model.backend;

import com.ixvovo.mmrmnetwork.model.base.BaseParameterBody;

import java.util.List;

/**
 * Request for the information of the brands with the given ids. Sent without a member token.
 */
public class BrandInformationBody extends BaseParameterBody<BrandInformationBody.Params> {

    public BrandInformationBody(List<String> brandIds) {
        Params params = new Params();
        params.brand_ids = brandIds;
        setRequestParameter(params);
    }

    public static class Params {
        private List<String> brand_ids;
    }
}
