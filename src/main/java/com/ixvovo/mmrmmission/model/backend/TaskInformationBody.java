/*
 * Builds the task lookup request. Each filled Params constructor sets query to the name of the
 * field it fills, and full_info is passed through as given.
 */
package com.ixvovo.mmrmmission.model.backend;

import com.ixvovo.mmrmnetwork.model.base.BaseParameterBody;

import java.util.List;

/**
 * Asks for tasks: by query "task_ids" (ids), "third_party_task_id" or "task_type".
 */
public class TaskInformationBody extends BaseParameterBody<TaskInformationBody.Params> {

    public TaskInformationBody(Params params) {
        setRequestParameter(params);
    }

    public static class Params {
        private String query;
        private List<Integer> task_ids;
        private String third_party_task_id;
        private String task_type;
        private boolean full_info;

        /**
         * Leaves query null. A task type lookup has no constructor of its own, so it must use this
         * one and then call setQuery and setTask_type.
         */
        public Params() {
        }

        public Params(List<Integer> taskIds, boolean fullInfo) {
            this.query = "task_ids";
            this.task_ids = taskIds;
            this.full_info = fullInfo;
        }

        /**
         * Picked over the list overload by the argument type, so a String id always gives a
         * third-party lookup.
         */
        public Params(String thirdPartyTaskId, boolean fullInfo) {
            this.query = "third_party_task_id";
            this.third_party_task_id = thirdPartyTaskId;
            this.full_info = fullInfo;
        }

        public void setQuery(String query) {
            this.query = query;
        }

        public void setTask_type(String taskType) {
            this.task_type = taskType;
        }

        public void setFull_info(boolean fullInfo) {
            this.full_info = fullInfo;
        }
    }
}
