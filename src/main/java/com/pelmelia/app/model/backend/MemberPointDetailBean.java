/*
 * Holds a member's point transaction list with account and status fields;
 * getDataByDateAndSerialNoOrder returns the records sorted for display.
 */
package com.pelmelia.app.model.backend;

import com.annimon.stream.Collectors;
import com.annimon.stream.ComparatorCompat;
import com.annimon.stream.Stream;

import java.util.ArrayList;
import java.util.List;

public class MemberPointDetailBean{


    private String CC_NO;
    private String C_NO;
    private String STATUS;
    private List<CustPointBean> CustPoint;

    public String getCC_NO() {
        return null == CC_NO ? "" : CC_NO;
    }

    public String getC_NO() {
        return null == C_NO ? "" : C_NO;
    }

    public List<CustPointBean> getCustPoint() {
        return null == CustPoint ? new ArrayList<CustPointBean>() : CustPoint;
    }

    // Newest date first, then ascending by serial key
    public List<CustPointBean> getDataByDateAndSerialNoOrder() {
        // Compares SL_DATE and SL_KEY as strings, so dates order correctly only in a fixed-width,
        // most-significant-first format. Missing dates read as "" and end up last. Returns a new
        // list and leaves the stored one unchanged.
        return Stream.of(getCustPoint())
                .sorted(ComparatorCompat.comparing((CustPointBean data) -> data.getSL_DATE()).reversed()
            .thenComparing(ComparatorCompat.comparing(CustPointBean::getSL_KEY)))
            .collect(Collectors.toList());
    }

    public String getSTATUS() {
        return null == STATUS ? "" : STATUS;
    }

    public void setCC_NO(String CC_NO) {
        this.CC_NO = CC_NO;
    }

    public void setC_NO(String c_NO) {
        this.C_NO = c_NO;
    }

    public void setCustPoint(List<CustPointBean> CustPoint) {
        this.CustPoint = CustPoint;
    }

    public void setSTATUS(String STATUS) {
        this.STATUS = STATUS;
    }

}
