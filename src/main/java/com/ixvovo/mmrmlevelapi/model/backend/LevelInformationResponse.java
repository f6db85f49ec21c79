/*
 * Response to a level settings request. getData reads the inherited results field and returns a
 * new empty list in place of null, so callers can iterate without a null check.
 */
package com.ixvovo.mmrmlevelapi.model.backend;

import com.ixvovo.mmrmnetwork.model.base.BaseResponse;
import com.ixvovo.mmrmnetwork.model.level.LevelInformationBean;

import java.util.ArrayList;
import java.util.List;

/** The settings of the asked levels that exist. */
public class LevelInformationResponse extends BaseResponse<List<LevelInformationBean>> {

    @Override
    public List<LevelInformationBean> getData() {
        return null == results ? new ArrayList<>() : results;
    }
}
