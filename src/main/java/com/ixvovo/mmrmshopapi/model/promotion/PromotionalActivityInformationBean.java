package com.ixvovo.mmrmshopapi.model.promotion;

/** A promotional activity: its title. */
public class PromotionalActivityInformationBean {
    private String title;

    public String getTitle() {
        return null == title ? "" : title;
    }
}
