/*
 * Represents one row of a point transfer history list. A row is either a section header that
 * carries only a title, or a data row built from a CustPointBean with a date, an amount and the
 * names of both parties. viewType tells the two kinds apart. The header constructor leaves the
 * data fields null and the data constructor leaves headerTitle null, and each string getter turns
 * null into an empty string. getMeta turns a row into three labelled key/value pairs for display.
 */
package com.pelmelia.app.model.local;

import android.content.Context;
import android.text.TextUtils;

import com.pelmelia.app.model.backend.CustPointBean;
import com.ixvovo.mmrmnetwork.model.KeyValueBean;

import java.util.ArrayList;
import java.util.List;

import res.StringRes;

public class PointTransferHistoryData {
    /**
     * The constructors set only these two values, but setViewType accepts any int.
     */
    public static final int VIEW_TYPE_SECTION_HEADER = 10;
    public static final int VIEW_TYPE_DATA = 12;

    public @interface PointTransferHistoryDataListViewTypeDef {

    }

    private String headerTitle;

    private String date;

    private int amount;

    private String transferorName;

    private String receiverName;

    private int viewType;

    public int getAmount() {
        return amount;
    }

    public String getDate() {
        return date != null ? date : "";
    }

    public String getHeaderTitle() {
        return headerTitle != null ? headerTitle : "";
    }

    public void setHeaderTitle(String headerTitle) {
        this.headerTitle = headerTitle;
    }

    /**
     * Labels are read through the given Context from string resources, and values go through the
     * null-safe getters. A header row therefore still yields three pairs, each with an empty
     * value.
     */
    public List<KeyValueBean> getMeta(Context context) {
        List<KeyValueBean> meta = new ArrayList<>();

        KeyValueBean dateBean = new KeyValueBean();
        dateBean.setKey(context.getString(StringRes.pointTransferDateLabel));
        dateBean.setValue(getDate());
        meta.add(dateBean);

        KeyValueBean transferorBean = new KeyValueBean();
        transferorBean.setKey(context.getString(StringRes.pointTransferTransferorLabel));
        transferorBean.setValue(getTransferorName());
        meta.add(transferorBean);

        KeyValueBean receiverBean = new KeyValueBean();
        receiverBean.setKey(context.getString(StringRes.pointTransferReceiverLabel));
        receiverBean.setValue(getReceiverName());
        meta.add(receiverBean);

        return meta;
    }

    public String getReceiverName() {
        return receiverName != null ? receiverName : "";
    }

    public String getTransferorName() {
        return transferorName != null ? transferorName : "";
    }

    public int getViewType() {
        return viewType;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public PointTransferHistoryData(CustPointBean custPointBean, String memberName) {
        this.viewType = VIEW_TYPE_DATA;
        this.date = custPointBean.getSL_DATE();

        // For PTL_TYPE "SP" the member is the transferor and REMARK names the receiver.
        if (TextUtils.equals(custPointBean.getPTL_TYPE(), "SP")) {
            this.transferorName = memberName;
            this.receiverName = custPointBean.getREMARK();
        }

        // "GP" swaps the roles: the member receives and REMARK names the transferor. Any other
        // type leaves both names null, so their getters return "".
        if (TextUtils.equals(custPointBean.getPTL_TYPE(), "GP")) {
            this.receiverName = memberName;
            this.transferorName = custPointBean.getREMARK();
        }

        // PNT_CHG is stored unchanged, including its sign.
        this.amount = custPointBean.getPNT_CHG();
    }

    /**
     * Header rows leave amount at 0 and the date and names null.
     */
    public PointTransferHistoryData(String headerTitle) {
        this.viewType = VIEW_TYPE_SECTION_HEADER;
        this.headerTitle = headerTitle;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }

    public void setTransferorName(String transferorName) {
        this.transferorName = transferorName;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }
}
