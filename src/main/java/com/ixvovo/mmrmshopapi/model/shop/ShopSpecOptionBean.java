package com.ixvovo.mmrmshopapi.model.shop;

/** One option of a spec: its id and title. */
public class ShopSpecOptionBean {
    private int id;
    private String title;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    private int add_price;
    private boolean out_of_stock;

    /** What choosing it adds to the merchandise's price (may be below 0). */
    public int getIntAddPrice() {
        return add_price;
    }

    /** Whether the store has sold it out. */
    public boolean isOut_of_stock() {
        return out_of_stock;
    }

    private boolean is_default;

    /** Whether it is chosen before the member chooses. */
    public boolean isIs_default() {
        return is_default;
    }
}
