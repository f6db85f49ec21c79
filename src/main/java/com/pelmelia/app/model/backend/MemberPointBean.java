/*
 * Holds a member's point summary: totals and period fields as strings, plus a list of point
 * batches with expiry times. getPoint adds up the batch points instead of reading a stored total.
 */
package com.pelmelia.app.model.backend;

import com.annimon.stream.Stream;

import java.util.ArrayList;
import java.util.List;

public class MemberPointBean {

    private String CC_NO;
    private String C_NO;
    private String C_TAMT;
    private String C_TCOUNT;
    private String STATUS;
    private String SL_START_DATE;
    private String SL_END_DATE;

    private List<PointExpireBean> POINT_EXPIRE;

    public String getCC_NO() {
        return null == CC_NO ? "" : CC_NO;
    }

    public String getC_NO() {
        return null == C_NO ? "" : C_NO;
    }

    /**
     * C_TAMT is a string here, unlike the double of the same name in LevelInfoBean.
     */
    public String getC_TAMT() {
        return null == C_TAMT ? "" : C_TAMT;
    }

    public String getC_TCOUNT() {
        return null == C_TCOUNT ? "" : C_TCOUNT;
    }

    /**
     * A missing list becomes a new empty list, so getPoint returns 0 and changes to that list are
     * not kept.
     */
    public List<PointExpireBean> getPOINT_EXPIRE() {
        return null == POINT_EXPIRE ? new ArrayList<PointExpireBean>() : POINT_EXPIRE;
    }

    /**
     * Sums each batch through getPOINTInt, where unparsable entries count as 0: points "120",
     * "abc" and "30" give 150. The sum is an int and wraps on overflow.
     */
    public int getPoint() {
        return Stream.of(getPOINT_EXPIRE())
                .mapToInt(PointExpireBean::getPOINTInt)
                .sum();
    }

    public String getSL_END_DATE() {
        return null == SL_END_DATE ? "" : SL_END_DATE;
    }

    public String getSL_START_DATE() {
        return null == SL_START_DATE ? "" : SL_START_DATE;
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

    public void setC_TAMT(String c_TAMT) {
        this.C_TAMT = c_TAMT;
    }

    public void setC_TCOUNT(String c_TCOUNT) {
        this.C_TCOUNT = c_TCOUNT;
    }

    public void setPOINT_EXPIRE(List<PointExpireBean> POINT_EXPIRE) {
        this.POINT_EXPIRE = POINT_EXPIRE;
    }

    public void setSL_END_DATE(String SL_END_DATE) {
        this.SL_END_DATE = SL_END_DATE;
    }

    public void setSL_START_DATE(String SL_START_DATE) {
        this.SL_START_DATE = SL_START_DATE;
    }

    public void setSTATUS(String STATUS) {
        this.STATUS = STATUS;
    }
}
