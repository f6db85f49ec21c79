/*
 * Overrides two base local-config hooks with constant answers: true for a fixed font scale and
 * false for setDisableMemberVoid.
 */
package com.pelmelia.app.config;

import com.ixvovo.mmrmbase.config.BaseAndroidLocalConfig;

public class AndroidLocalConfig extends BaseAndroidLocalConfig {

    /**
     * [O] 調整允許APP內字體大小
     *
     */
    @Override
    public boolean setFixedFontScale() {

        return true;
    }

    /**
     * [C] 調整是否可使用遊客登入
     *
     */
    @Override
    public boolean setDisableMemberVoid() {

        return false;
    }
}
