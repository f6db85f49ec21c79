package com.ixvovo.mmrmnetwork.model.store;

import com.ixvovo.mmrmnetwork.model.base.BaseResponse;

import java.util.ArrayList;
import java.util.List;

/** The stores found for a StoreInformationBody; ids the server does not know are left out. */
public class StoreInformationResponse extends BaseResponse<List<StoreInformationBean>> {

    @Override
    public List<StoreInformationBean> getData() {
        return null == results ? new ArrayList<>() : results;
    }
}
