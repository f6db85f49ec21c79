package com.ixvovo.mmrmbase.model.local;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * A section of a form as the settings describe it: its items, and a header and footer text that
 * either stand in the settings or are loaded by config key. Alignment 0 is start, 1 centre, 2 end.
 */
public class FormSettingDataSection {
    private String header;
    private String footer;
    private String header_config_key;
    private String footer_config_key;
    private int header_alignment;
    private int footer_alignment;
    private List<FormSettingDataItem> items;

    public String getHeader(Context context) {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public String getFooter(Context context) {
        return footer;
    }

    public void setFooter(String footer) {
        this.footer = footer;
    }

    public String getHeader_config_key() {
        return header_config_key;
    }

    public String getFooter_config_key() {
        return footer_config_key;
    }

    public int getHeader_alignment() {
        return header_alignment;
    }

    public int getFooter_alignment() {
        return footer_alignment;
    }

    /** The list itself, created when missing, so that callers can change the section's items. */
    public List<FormSettingDataItem> getItems() {
        if (items == null) {
            items = new ArrayList<>();
        }
        return items;
    }
}
