/*
 * Holds a member's current level figures and the next (upgrade) level figures, the latter in the
 * _U fields. The header view treats an empty next level code as "no next level" and then uses the
 * renewal set. Level codes map to drawable icons through getLevelIconResource. Percentages are
 * rounded to ints on a 0 to PERCENTAGE_MAX scale.
 */
package com.pelmelia.app.model.backend;

import androidx.annotation.StringDef;

import com.pelmelia.app.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class LevelInfoBean {

    /**
     * Maximum of the header's progress bar; the percentage getters do not clamp to it, so 120
     * would be passed on as is.
     */
    public static final int PERCENTAGE_MAX = 100;

    /**
     * Level codes accepted by LevelCode; getLevelIconResource has a drawable for each of these
     * fourteen codes.
     */
    public static final String TA = "TA";
    public static final String TB = "TB";
    public static final String VA = "VA";
    public static final String VB = "VB";
    public static final String VC = "VC";
    public static final String WA = "WA";
    public static final String WB = "WB";
    public static final String WC = "WC";
    public static final String XA = "XA";
    public static final String XB = "XB";
    public static final String XC = "XC";
    public static final String XD = "XD";
    public static final String XE = "XE";
    public static final String XZ = "XZ";

    /**
     * Source-only annotation for lint checks on level code parameters; at run time any string can
     * still be passed.
     */
    @Retention(RetentionPolicy.SOURCE)
    @StringDef({TA, TB, VA, VB, VC, WA, WB, WC, XA, XB, XC, XD, XE, XZ})
    public @interface LevelCode {
    }

    //目前等級
    private int BASL_CND;//目前等級消費 C_NO
    /**
     * Point balance shown by the header's point label; a plain int, 0 unless set.
     */
    private int POINT;
    private String CRD_NAME;//目前等級 CC_NO
    private String CRD_NO;
    private String STATUS;
    private double DIFF_COMP;//目前等級百分比 C_NO
    private int DIFF_AMT;//目前等級距離下個等級消費金額 C_NO
    private String CRD_MSG;//目前等級訊息內容 C_NO
    private double C_TAMT;//目前等級累積金額 CC_NO
    //升級後等級
    private int BASL_CND_U;//升級消費 C_NO
    private String CRD_NAME_U;//升級目標 CC_NO
    private String CRD_NO_U;
    private double DIFF_COMP_U;//升級百分比 C_NO
    private int DIFF_AMT_U;//升級距離下個等級消費金額 C_NO
    private String CRD_MSG_U;//升級訊息內容
    private String C_NO;
    private String CC_NO;

    public int getBASL_CND() {
        return BASL_CND;
    }

    public int getBASL_CND_U() {
        return BASL_CND_U;
    }

    public String getCC_NO() {
        return null == CC_NO ? "" : CC_NO;
    }

    public String getC_NO() {
        return null == C_NO ? "" : C_NO;
    }

    public double getC_TAMT() {
        return C_TAMT;
    }

    /**
     * CRD_NO is the current level code and CRD_NO_U the next one; both getters turn null into "",
     * so switch and isEmpty checks never see null.
     */
    public String getCurrentLevelCode() {
        return null == CRD_NO ? "" : CRD_NO;
    }

    public int getCurrentLevelIconResource() {
        return getLevelIconResource(getCurrentLevelCode());
    }

    /**
     * Current level name used on the level card and by addLevelNameView; "" when CRD_NAME is null.
     */
    public String getCurrentLevelName() {
        return null == CRD_NAME ? "" : CRD_NAME;
    }

    public int getDIFF_AMT() {
        return DIFF_AMT;
    }

    public int getDIFF_AMT_U() {
        return DIFF_AMT_U;
    }

    public double getDIFF_COMP() {
        return DIFF_COMP;
    }

    public double getDIFF_COMP_U() {
        return DIFF_COMP_U;
    }

    /**
     * Exact, case-sensitive match: "XA" gives the XA drawable, while "xa", "" or any other code
     * gives 0, Android's value for no resource. Passing null directly would throw, but the two
     * getters above never pass null.
     */
    public int getLevelIconResource(@LevelCode String levelCode) {
        int resourceId;
        switch (levelCode) {
            case XA:
                resourceId = R.drawable.img_member_xa;
                break;
            case XB:
                resourceId = R.drawable.img_member_xb;
                break;
            case XC:
                resourceId = R.drawable.img_member_xc;
                break;
            case XD:
                resourceId = R.drawable.img_member_xd;
                break;
            case XE:
                resourceId = R.drawable.img_member_xe;
                break;
            case XZ:
                resourceId = R.drawable.img_member_xz;
                break;
            case TA:
                resourceId = R.drawable.img_member_ta;
                break;
            case TB:
                resourceId = R.drawable.img_member_tb;
                break;
            case VA:
                resourceId = R.drawable.img_member_va;
                break;
            case VB:
                resourceId = R.drawable.img_member_vb;
                break;
            case VC:
                resourceId = R.drawable.img_member_vc;
                break;
            case WA:
                resourceId = R.drawable.img_member_wa;
                break;
            case WB:
                resourceId = R.drawable.img_member_wb;
                break;
            case WC:
                resourceId = R.drawable.img_member_wc;
                break;
            default:
                resourceId = 0;
        }

        return resourceId;
    }

    /**
     * Empty when there is no next level; the header's three builders all branch on this.
     */
    public String getNextLevelCode() {
        return null == CRD_NO_U ? "" : CRD_NO_U;
    }

    public int getNextLevelIconResource() {
        return getLevelIconResource(getNextLevelCode());
    }

    public String getNextLevelName() {
        return null == CRD_NAME_U ? "" : CRD_NAME_U;
    }

    public int getPOINT() {
        return POINT;
    }

    /**
     * Renewal text comes from CRD_MSG and upgrade text from CRD_MSG_U; the header picks one by
     * whether a next level code exists.
     */
    public String getRenewLevelDescription() {
        return null == CRD_MSG ? "" : CRD_MSG;
    }

    /**
     * Rounds DIFF_COMP half up to an int: 49.5 gives 50, 49.4 gives 49, and NaN gives 0.
     */
    public int getRenewLevelPercentage() {
        int percentage = 0;
        try {
            percentage = (int) Math.round(getDIFF_COMP());
        } catch (NumberFormatException ignored) {
        }

        return percentage;
    }

    public String getSTATUS() {
        return null == STATUS ? "" : STATUS;
    }

    public String getUpgradeLevelDescription() {
        return null == CRD_MSG_U ? "" : CRD_MSG_U;
    }

    /**
     * Applies the same rounding as getRenewLevelPercentage to DIFF_COMP_U for the next level.
     */
    public int getUpgradeLevelPercentage() {
        int percentage = 0;
        try {
            percentage = (int) Math.round(getDIFF_COMP_U());
        } catch (NumberFormatException ignored) {
        }

        return percentage;
    }

    public void setBASL_CND(int BASL_CND) {
        this.BASL_CND = BASL_CND;
    }

    public void setBASL_CND_U(int BASL_CND_U) {
        this.BASL_CND_U = BASL_CND_U;
    }

    public void setCC_NO(String CC_NO) {
        this.CC_NO = CC_NO;
    }

    public void setCRD_MSG(String CRD_MSG) {
        this.CRD_MSG = CRD_MSG;
    }

    public void setCRD_MSG_U(String CRD_MSG_U) {
        this.CRD_MSG_U = CRD_MSG_U;
    }

    public void setCRD_NAME(String CRD_NAME) {
        this.CRD_NAME = CRD_NAME;
    }

    public void setCRD_NAME_U(String CRD_NAME_U) {
        this.CRD_NAME_U = CRD_NAME_U;
    }

    public void setCRD_NO(String CRD_NO) {
        this.CRD_NO = CRD_NO;
    }

    public void setCRD_NO_U(String CRD_NO_U) {
        this.CRD_NO_U = CRD_NO_U;
    }

    public void setC_NO(String c_NO) {
        this.C_NO = c_NO;
    }

    public void setC_TAMT(double c_TAMT) {
        this.C_TAMT = c_TAMT;
    }

    public void setDIFF_AMT(int DIFF_AMT) {
        this.DIFF_AMT = DIFF_AMT;
    }

    public void setDIFF_AMT_U(int DIFF_AMT_U) {
        this.DIFF_AMT_U = DIFF_AMT_U;
    }

    public void setDIFF_COMP(double DIFF_COMP) {
        this.DIFF_COMP = DIFF_COMP;
    }

    public void setDIFF_COMP_U(double DIFF_COMP_U) {
        this.DIFF_COMP_U = DIFF_COMP_U;
    }

    public void setPOINT(int POINT) {
        this.POINT = POINT;
    }

    public void setSTATUS(String STATUS) {
        this.STATUS = STATUS;
    }
}
