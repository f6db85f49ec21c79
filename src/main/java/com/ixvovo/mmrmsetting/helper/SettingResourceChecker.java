/*
 * Plugs the setting module into the base resource checker: it supplies the tag, a rule that
 * accepts only string keys starting with "setting", the settings string-resource array id, and the
 * public fields of SettingStrings, with 0 as the image array id.
 */
package com.ixvovo.mmrmsetting.helper;

import com.ixvovo.mmrmbase.helper.BaseResourceChecker;

import java.lang.reflect.Field;

import settingres.SettingArrays;
import settingres.SettingStrings;

public class SettingResourceChecker extends BaseResourceChecker {

    @Override
    protected String getTag() {
        return "Setting";
    }

    @Override
    protected boolean stringResourceCheckRule(String key) {
        // The prefix test is case-sensitive, and a null key would throw a NullPointerException.
        return key.startsWith("setting");
    }

    @Override
    protected int getImageResourceArrayId() {
        return 0;
    }

    @Override
    protected int getStringResourceArrayId() {
        return SettingArrays.settingStringResources;
    }

    @Override
    protected Field[] getStringResourceFields() {
        return SettingStrings.class.getFields();
    }
}
