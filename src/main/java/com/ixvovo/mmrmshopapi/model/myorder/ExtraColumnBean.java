package com.ixvovo.mmrmshopapi.model.myorder;

/** An extra column of an order (e.g. code "rating" or "comment") and its stored value. */
public class ExtraColumnBean {
    private Key key;
    private String value;

    public Key getKey() {
        return key == null ? new Key() : key;
    }

    public String getValue() {
        return value == null ? "" : value;
    }

    public static class Key {
        private String code;
        private String name;

        public String getCode() {
            return code == null ? "" : code;
        }

        public String getName() {
            return name == null ? "" : name;
        }
    }
}
