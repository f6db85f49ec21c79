/*
 * Parameter body that carries a single milestone id.
 */
package com.ixvovo.mmrmmission.model.backend;

import com.ixvovo.mmrmnetwork.model.base.BaseParameterBody;

/**
 * Asks for one milestone by id.
 */
public class MilestoneInformationBody extends BaseParameterBody<MilestoneInformationBody.Params> {

    /**
     * The id is fixed at construction, since Params has no setter.
     */
    public MilestoneInformationBody(Params params) {
        setRequestParameter(params);
    }

    public static class Params {
        private int milestone_id;

        public Params(int milestoneId) {
            this.milestone_id = milestoneId;
        }
    }
}
