package com.ixvovo.mmrmnetwork.model.store;

import androidx.annotation.StringDef;

import com.ixvovo.mmrmnetwork.model.base.BaseParameterBody;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

/**
 * Request for the information of the given stores. The query is "summary" (list data) or "all"
 * (with the HTML content and every image).
 */
public class StoreInformationBody extends BaseParameterBody<StoreInformationBody.Params> {

    @StringDef({"summary", "all"})
    @Retention(RetentionPolicy.SOURCE)
    public @interface StoreInfoQueryDef {
    }

    public StoreInformationBody(Params params) {
        setRequestParameter(params);
    }

    public static class Params {
        private List<Integer> store_ids;
        private String query;

        public Params(List<Integer> storeIds, @StoreInfoQueryDef String query) {
            this.store_ids = storeIds;
            this.query = query;
        }
    }
}
