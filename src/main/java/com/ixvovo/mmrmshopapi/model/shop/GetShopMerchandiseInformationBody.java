/*
 * Builds the request body that asks one store for details of several merchandise, passing a Params
 * object to the base parameter body.
 */
package com.ixvovo.mmrmshopapi.model.shop;

import com.ixvovo.mmrmnetwork.model.base.BaseParameterBody;

import java.util.List;

/** Request body for the details of merchandise of one store. */
public class GetShopMerchandiseInformationBody extends BaseParameterBody<GetShopMerchandiseInformationBody.Params> {

    /**
     * The params object is handed over at construction. A store_id that is never set stays 0, and
     * unset merchandise_ids stay null.
     */
    public GetShopMerchandiseInformationBody(Params params) {
        setRequestParameter(params);
    }

    public static class Params {
        private int store_id;
        private List<Integer> merchandise_ids;

        public void setStore_id(int store_id) {
            this.store_id = store_id;
        }

        public void setMerchandise_ids(List<Integer> merchandise_ids) {
            this.merchandise_ids = merchandise_ids;
        }
    }
}
