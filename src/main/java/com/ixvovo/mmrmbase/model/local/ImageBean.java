package com.ixvovo.mmrmbase.model.local;

/** An image in its normal and selected state: a drawable name or a URL each. */
public class ImageBean {
    private String normal;
    private String selected;

    public String getNormal() {
        return null == normal ? "" : normal;
    }

    public void setNormal(String normal) {
        this.normal = normal;
    }

    public String getSelected() {
        return null == selected ? "" : selected;
    }

    public void setSelected(String selected) {
        this.selected = selected;
    }
}
