package com.ixvovo.mmrmmission.model.backend;

import com.ixvovo.mmrmbase.model.backend.mission.TaskInformationBean;
import com.ixvovo.mmrmnetwork.model.base.BaseResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * The tasks found, by id list, third-party id or task type.
 */
public class TaskInformationResponse extends BaseResponse<List<TaskInformationBean>> {

    @Override
    public List<TaskInformationBean> getData() {
        return null == results ? new ArrayList<>() : results;
    }

    public boolean isEmpty() {
        return getData().isEmpty();
    }
}
