/*
 * Unpacks a shop merchandise response. getData and isEmpty both read the merchandise list from the
 * results object.
 */
package com.ixvovo.mmrmshopapi.model.shop;

import com.ixvovo.mmrmnetwork.model.base.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class GetShopMerchandiseInformationResponse
        extends BaseResponse<GetShopMerchandiseInformationResponse.Results> {

    public boolean isEmpty() {
        return results.getMerchandise().isEmpty();
    }

    @Override
    public List<ShopMerchandiseBean> getData() {
        return results.getMerchandise();
    }

    public class Results {

        private List<ShopMerchandiseBean> merchandise;

        /**
         * If the list is missing, each call returns a new empty ArrayList, so callers get a list
         * rather than null. Items added to that fallback list are not kept.
         */
        public List<ShopMerchandiseBean> getMerchandise() {
            return merchandise == null
                    ? new ArrayList<>()
                    : merchandise;
        }

    }

}
