package com.ixvovo.mmrmshopapi.model.setting;

/** Whether the shop is open at all, and the note shown when it is not. */
public class ShopSystemSettingBean {
    private boolean is_enabled;
    private String disable_note;

    public boolean isIs_enabled() {
        return is_enabled;
    }

    public String getDisable_note() {
        return null == disable_note ? "" : disable_note;
    }
}
