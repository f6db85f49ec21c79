package com.ixvovo.mmrmshopapi.model.shop;

/** A merchandise of the shop as the server describes it; so far its title. */
public class ShopMerchandiseBean {
    private String title;

    public String getTitle() {
        return title;
    }
}
