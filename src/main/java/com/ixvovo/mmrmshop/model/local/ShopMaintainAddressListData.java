/*
 * Maps a saved custom address to a two-line list row keyed by its address id. The title prefers
 * the user's remark and falls back to city plus district. The subtitle always joins city, district
 * and address.
 */
package com.ixvovo.mmrmshop.model.local;

import android.text.TextUtils;

import com.ixvovo.mmrmmemberdataapi.model.backend.MyCustomAddressBean;

public class ShopMaintainAddressListData {
    private int    myCustomAddressId;
    private String title;
    private String subTitle;

    public ShopMaintainAddressListData(MyCustomAddressBean myCustomAddressBean) {
        this.myCustomAddressId = myCustomAddressBean.getMy_custom_address_id();
        if (!TextUtils.isEmpty(myCustomAddressBean.getRemark())) {
            this.title = myCustomAddressBean.getRemark();
        } else {
            this.title = String.format("%s%s", myCustomAddressBean.getCity(), myCustomAddressBean
                    .getDistrict());
        }
        // The parts are joined with no separator, so city "X", district "Y" and address "Z" give
        // "XYZ".
        this.subTitle = String.format("%s%s%s", myCustomAddressBean.getCity(),
                myCustomAddressBean
                .getDistrict(), myCustomAddressBean.getAddress());
    }

    public int getMyCustomAddressId() {
        return myCustomAddressId;
    }

    public String getSubTitle() {
        return subTitle == null ? "" : subTitle;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    public void setMyCustomAddressId(int myCustomAddressId) {
        this.myCustomAddressId = myCustomAddressId;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
