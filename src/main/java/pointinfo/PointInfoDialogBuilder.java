/*
 * Collects a point list and a unit through chained setters. build then turns each entry into one
 * line of the dialog message, made of its amount, a space and the unit, under a title looked up
 * through AppConfigHolder.
 */
package pointinfo;

import android.app.Dialog;
import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.ixvovo.mmrmnetwork.model.member.CurrentPointSummaryBean;

import java.util.ArrayList;
import java.util.List;

import config.AppConfigHolder;

/** A dialog listing the member's points, one line per point type with its unit. */
public class PointInfoDialogBuilder {

    private final Context context;
    private List pointList = new ArrayList();
    private String pointUnit = "";

    public PointInfoDialogBuilder(Context context) {
        this.context = context;
    }

    /** The member's points, one CurrentPointSummaryBean per point type. */
    public PointInfoDialogBuilder setPointList(List pointList) {
        this.pointList = pointList;
        return this;
    }

    public PointInfoDialogBuilder setPointUnit(String pointUnit) {
        this.pointUnit = pointUnit;
        return this;
    }

    public Dialog build() {
        StringBuilder message = new StringBuilder();
        // Every entry must be a CurrentPointSummaryBean, since each one is cast; an empty list
        // gives an empty message.
        for (Object item : pointList) {
            // The newline goes before every line but the first, so amounts 120 and 30 with unit
            // "pts" give "120 pts\n30 pts".
            if (message.length() > 0) {
                message.append('\n');
            }
            message.append(((CurrentPointSummaryBean) item).getAmount()).append(' ').append(pointUnit);
        }
        return new AlertDialog.Builder(context)
                .setTitle(AppConfigHolder.getInstance().getStringId("couponactivitylist_mypointtitle"))
                .setMessage(message.toString())
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
