package com.ixvovo.mmrmshopapi.model.order;

import java.util.ArrayList;
import java.util.List;

/** A spec of an ordered item and the option names chosen for it. */
public class ShopOrderMerchandiseSpecBean {
    private List<String> option;

    public List<String> getOption() {
        return option == null ? new ArrayList<>() : option;
    }
}
