/*
 * Holds one batch of points and its expiry time as strings; getPOINTInt parses the points and
 * gives 0 for empty or non-numeric text such as "1,000" or " 50".
 */
package com.pelmelia.app.model.backend;

public class PointExpireBean {

    private String EXPIRE_DATE;
    private String POINT;

    public String getEXPIRE_DATE() {
        return null == EXPIRE_DATE ? "" : EXPIRE_DATE;
    }

    public String getPOINT() {
        return null == POINT ? "" : POINT;
    }

    public int getPOINTInt() {
        int i = 0;
        try {
            i = Integer.parseInt(getPOINT());
        } catch (NumberFormatException ignored) {
        }

        return i;
    }

    public void setEXPIRE_DATE(String EXPIRE_DATE) {
        this.EXPIRE_DATE = EXPIRE_DATE;
    }

    public void setPOINT(String POINT) {
        this.POINT = POINT;
    }
}
