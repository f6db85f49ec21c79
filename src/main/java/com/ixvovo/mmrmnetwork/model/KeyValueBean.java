package com.ixvovo.mmrmnetwork.model;

/**
 * One key and value pair, such as an entry of a brand's or store's external meta.
 */
public class KeyValueBean {

    private String key;
    private String value;

    public KeyValueBean() {
    }

    public KeyValueBean(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return null == key ? "" : key;
    }

    public String getValue() {
        return null == value ? "" : value;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
