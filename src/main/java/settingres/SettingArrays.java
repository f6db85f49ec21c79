package settingres;

import com.pelmelia.app.R;

/** The setting module's resource list for its resource checker (SettingResourceChecker). */
public final class SettingArrays {
    public static final int settingStringResources = R.array.setting_string_resources;

    private SettingArrays() {
    }
}
