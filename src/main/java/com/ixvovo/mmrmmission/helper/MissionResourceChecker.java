/*
 * Supplies the mission module's values to the base resource checker: its tag, the public fields of
 * MissionStringIds read by reflection, and the ids of its string and image resource arrays. The
 * string check rule returns false for every string.
 */
package com.ixvovo.mmrmmission.helper;

import resource.MissionResourceArrays;
import resource.MissionStringIds;

import com.ixvovo.mmrmbase.helper.BaseResourceChecker;

import java.lang.reflect.Field;

public class MissionResourceChecker extends BaseResourceChecker {
    @Override
    protected String getTag() {
        return "Mission";
    }

    @Override
    protected Field[] getStringResourceFields() {
        return MissionStringIds.class.getFields();
    }

    @Override
    protected int getStringResourceArrayId() {
        return MissionResourceArrays.mission_string_resources;
    }

    @Override
    protected int getImageResourceArrayId() {
        return MissionResourceArrays.mission_image_resources;
    }

    @Override
    protected boolean stringResourceCheckRule(String string) {
        return false;
    }
}
