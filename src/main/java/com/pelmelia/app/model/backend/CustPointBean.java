/*
 * Holds one point transaction record from the backend. String getters turn null into an empty
 * string, and the amount getters format doubles for display. getTransactionType turns the PTL_TYPE
 * code into a localized label.
 */
package com.pelmelia.app.model.backend;

import android.content.Context;

import androidx.annotation.StringDef;

import com.pelmelia.app.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.text.DecimalFormat;

public class CustPointBean {

    /**
     * Source-only marker limiting PTL_TYPE values to the ten codes below; lint checks it where the
     * annotation is used, but nothing checks it at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    @StringDef({AD, BA, GP, PA, PC, PD, PR, RT, SP, YD})
    public @interface TransactionType {
    }

    /**
     * PTL_TYPE values; each one has its own case in getTransactionType.
     */
    public static final String AD = "AD"; //Admin進行加減點
    public static final String BA = "BA"; //Banner點點樂
    public static final String GP = "GP"; //Game Point轉點
    public static final String PA = "PA"; //商品桶抽獎
    public static final String PC = "PC"; //問卷
    public static final String PD = "PD"; //生日禮
    public static final String PR = "PR"; //假購加點
    public static final String RT = "RT"; //會員退貨
    public static final String SP = "SP"; //Spin&GO轉點
    public static final String YD = "YD"; //申請好友推薦碼

    private String BRAND;
    private String EXPIRE_DATE;
    /**
     * PNT_CHG and PNT_NEW are plain ints, so they read 0 unless set rather than empty.
     */
    private int PNT_CHG;
    private int PNT_NEW;
    private String PTL_FROM;
    private String PTL_TYPE;
    private String REMARK;
    private String SL_DATE;
    private String SL_INVNO;
    private String SL_KEY;
    private String S_NAME;
    private String S_NO;
    /**
     * Amounts are doubles defaulting to 0.0; getDiscountAmount and getSalesAmount format them for
     * display.
     */
    private double DSC_AMT;
    private double SL_AMT;

    /**
     * Every String getter here maps null to "", so callers need no null checks; numeric getters
     * return the raw field.
     */
    public String getBRAND() {
        return null == BRAND ? "" : BRAND;
    }

    public double getDSC_AMT() {
        return DSC_AMT;
    }

    /**
     * Formats with at most two decimals, no trailing zeros and no grouping: 12.0 gives "12", 3.456
     * gives "3.46", 1234.5 gives "1234.5". DecimalFormat follows the default locale, so the
     * separator may be a comma.
     */
    public String getDiscountAmount() {
        return new DecimalFormat("#.##").format(getDSC_AMT());
    }

    public String getEXPIRE_DATE() {
        return null == EXPIRE_DATE ? "" : EXPIRE_DATE;
    }

    public int getPNT_CHG() {
        return PNT_CHG;
    }

    public int getPNT_NEW() {
        return PNT_NEW;
    }

    public String getPTL_FROM() {
        return null == PTL_FROM ? "" : PTL_FROM;
    }

    public String getPTL_TYPE() {
        return null == PTL_TYPE ? "" : PTL_TYPE;
    }

    public String getREMARK() {
        return null == REMARK ? "" : REMARK;
    }

    public double getSL_AMT() {
        return SL_AMT;
    }

    public String getSL_DATE() {
        return null == SL_DATE ? "" : SL_DATE;
    }

    public String getSL_INVNO() {
        return null == SL_INVNO ? "" : SL_INVNO;
    }

    public String getSL_KEY() {
        return null == SL_KEY ? "" : SL_KEY;
    }

    public String getS_NAME() {
        return null == S_NAME ? "" : S_NAME;
    }

    public String getS_NO() {
        return null == S_NO ? "" : S_NO;
    }

    /**
     * Uses the same two-decimal format as getDiscountAmount, applied to SL_AMT.
     */
    public String getSalesAmount() {
        return new DecimalFormat("#.##").format(getSL_AMT());
    }

    /**
     * Matches the code exactly, case included: "GP" gives the game string, while "gp", an empty
     * code or an unknown code gives "". getPTL_TYPE never returns null, so the switch cannot throw
     * on a missing type.
     */
    public String getTransactionType(Context context) {
        @TransactionType String ptlType = getPTL_TYPE();
        switch (ptlType) {
            case AD:
                return context.getString(R.string.member_home_record_detail_admin);
            case BA:
                return context.getString(R.string.member_home_record_detail_banner);
            case GP:
                return context.getString(R.string.member_home_record_detail_game);
            case PA:
                return context.getString(R.string.member_home_record_detail_pulameister);
            case PC:
                return context.getString(R.string.member_home_record_detail_survey);
            case PD:
                return context.getString(R.string.member_home_record_detail_birthdaygift);
            case PR:
                return context.getString(R.string.member_home_record_detail_import);
            case RT:
                return context.getString(R.string.member_home_record_detail_returned);
            case SP:
                return context.getString(R.string.member_home_record_detail_spinandgo);
            case YD:
                return context.getString(R.string.member_home_record_detail_referral);
            default:
                return "";
        }
    }

    public void setBRAND(String BRAND) {
        this.BRAND = BRAND;
    }

    public void setDSC_AMT(double DSC_AMT) {
        this.DSC_AMT = DSC_AMT;
    }

    public void setEXPIRE_DATE(String EXPIRE_DATE) {
        this.EXPIRE_DATE = EXPIRE_DATE;
    }

    public void setPNT_CHG(int PNT_CHG) {
        this.PNT_CHG = PNT_CHG;
    }

    public void setPNT_NEW(int PNT_NEW) {
        this.PNT_NEW = PNT_NEW;
    }

    public void setPTL_FROM(String PTL_FROM) {
        this.PTL_FROM = PTL_FROM;
    }

    public void setPTL_TYPE(String PTL_TYPE) {
        this.PTL_TYPE = PTL_TYPE;
    }

    public void setREMARK(String REMARK) {
        this.REMARK = REMARK;
    }

    public void setSL_AMT(double SL_AMT) {
        this.SL_AMT = SL_AMT;
    }

    public void setSL_DATE(String SL_DATE) {
        this.SL_DATE = SL_DATE;
    }

    public void setSL_INVNO(String SL_INVNO) {
        this.SL_INVNO = SL_INVNO;
    }

    public void setSL_KEY(String SL_KEY) {
        this.SL_KEY = SL_KEY;
    }

    public void setS_NAME(String s_NAME) {
        S_NAME = s_NAME;
    }

    public void setS_NO(String s_NO) {
        this.S_NO = s_NO;
    }
}
