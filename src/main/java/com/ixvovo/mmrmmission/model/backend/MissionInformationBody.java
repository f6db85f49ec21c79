/*
 * Parameter body that asks for several missions at once, by a list of ids and a detail flag.
 */
package com.ixvovo.mmrmmission.model.backend;

import com.ixvovo.mmrmnetwork.model.base.BaseParameterBody;

import java.util.List;

/**
 * Asks for missions by id, with their full texts when full_info.
 */
public class MissionInformationBody extends BaseParameterBody<MissionInformationBody.Params> {

    public MissionInformationBody(Params params) {
        setRequestParameter(params);
    }

    public static class Params {
        private List<Integer> mission_ids;
        private boolean full_info;

        /**
         * The list is stored as passed, not copied, so changes the caller makes to it before
         * sending appear in the request.
         */
        public Params(List<Integer> missionIds, boolean fullInfo) {
            this.mission_ids = missionIds;
            this.full_info = fullInfo;
        }
    }
}
