package com.ixvovo.mmrmbase.config;

/**
 * The app's Android-only local settings. The app names its subclass <package>.config.AndroidLocalConfig; the base reads each
 * value through its set* method (see LocalConfigHelper).
 */
public abstract class BaseAndroidLocalConfig {
    public abstract boolean setFixedFontScale();
    public abstract boolean setDisableMemberVoid();
}
