/*
 * Request body for level settings. The constructor wraps the caller's level ids in Params, whose
 * level_ids field keeps that same list reference.
 */
package com.ixvovo.mmrmlevelapi.model.backend;

import com.ixvovo.mmrmnetwork.model.base.BaseParameterBody;

import java.util.List;

/** Asks for the settings of the given levels. */
public class LevelInformationBody extends BaseParameterBody<LevelInformationBody.Params> {

    public LevelInformationBody(List<Integer> levelIds) {
        setRequestParameter(new Params(levelIds));
    }

    public static class Params {
        private final List<Integer> level_ids;

        Params(List<Integer> levelIds) {
            this.level_ids = levelIds;
        }
    }
}
