package settingres;

/** The setting module's string ids for its resource checker: the app has no setting screens, so none. */
public final class SettingStrings {
    private SettingStrings() {
    }
}
