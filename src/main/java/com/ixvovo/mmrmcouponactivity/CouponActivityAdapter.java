/*
 * Binds coupon activity rows on top of RecyclerViewBaseAdapter, which supplies the data rows and
 * the footer. Display state is set from outside and includes the view mode, brand visibility, load
 * end and the two point information maps; each setter rebinds the whole list. A row's cost text
 * comes from its redeem type and, for point activities, from the first point condition, looked up
 * in one of the maps. Row and button taps go to the OnItemClickListener.
 */
package com.ixvovo.mmrmcouponactivity;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvovo.mmrmbase.helper.ImageHelper;
import com.ixvovo.mmrmbase.model.backend.couponactivity.PointConditionBean;
import com.ixvovo.mmrmbase.widget.RecyclerViewBaseAdapter;
import com.ixvovo.mmrmcouponactivity.model.local.CouponActivityData;
import com.ixvovo.mmrmnetwork.model.point.PointInformationResponseBean;
import com.pelmelia.app.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import config.AppConfigHolder;
import style.ViewStyler;

/**
 * The coupon activity list's rows: brand, title, redeem period, what a redemption costs and the
 * redeem button, with the activity's image in card mode (103) and without it in list mode (104).
 * The footer shows the end of the list once setLoadEnd is set.
 */
public class CouponActivityAdapter extends RecyclerViewBaseAdapter<CouponActivityData> {

    private OnItemClickListener onItemClickListener;
    private boolean showBrand = true;
    private boolean loadEnd;
    /**
     * 103 shows the image; any other value, such as 104, hides the image and skips loading it.
     */
    private int viewMode = 103;
    /**
     * Keyed by point id, with PointInformationResponseBean values. pointInfoMap serves activities
     * that have their own point conditions, and externalPointInfoMap serves those that only have
     * external ones.
     */
    private Map pointInfoMap = new HashMap();
    private Map externalPointInfoMap = new HashMap();

    public CouponActivityAdapter(Context context) {
        super(context);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setShowBrand(boolean showBrand) {
        this.showBrand = showBrand;
        notifyDataSetChanged();
    }

    public void setViewMode(int viewMode) {
        this.viewMode = viewMode;
        notifyDataSetChanged();
    }

    public void setLoadEnd(boolean loadEnd) {
        this.loadEnd = loadEnd;
        notifyDataSetChanged();
    }

    public void setPointInfoMap(Map pointInfoMap) {
        this.pointInfoMap = pointInfoMap;
        notifyDataSetChanged();
    }

    public void setExternalPointInfoMap(Map externalPointInfoMap) {
        this.externalPointInfoMap = externalPointInfoMap;
        notifyDataSetChanged();
    }

    /** Lets go of the listener when the screen closes. */
    public void release() {
        onItemClickListener = null;
    }

    @Override
    public RecyclerView.ViewHolder setViewHolder(ViewGroup parent, int viewType) {
        return new ActivityViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_coupon_activity, parent, false));
    }

    @Override
    public void onBindData(RecyclerView.ViewHolder viewHolder, CouponActivityData data, int viewType) {
        ActivityViewHolder holder = (ActivityViewHolder) viewHolder;
        AppConfigHolder config = AppConfigHolder.getInstance();
        holder.image.setVisibility(viewMode == 103 ? View.VISIBLE : View.GONE);
        if (viewMode == 103) {
            ImageHelper.loadImage(mContext, holder.image, data.getActivityImageUrl());
        }
        // The brand shows only when it is enabled and not empty. Its text is set either way, so a
        // recycled row does not keep an old brand.
        holder.brand.setVisibility(showBrand && !TextUtils.isEmpty(data.getBrandTitle()) ? View.VISIBLE : View.GONE);
        holder.brand.setText(data.getBrandTitle());
        holder.title.setText(data.getActivityTitle());
        holder.duration.setText(mContext.getString(config.getStringId("couponactivitylist_duration"),
                data.getActivityStartDatetime(), data.getActivityEndDatetime()));
        holder.cost.setText(getCostText(data));
        ViewStyler.apply(holder.redeem);
        // Only an opening activity can be redeemed. Any other status dims the button to half
        // opacity and takes its label from a key built from the status; for example, status
        // "ended" uses "couponactivitylist_b_ended".
        boolean opening = TextUtils.equals(data.getActivityStatus(), "opening");
        holder.redeem.setEnabled(opening);
        holder.redeem.setAlpha(opening ? 1f : 0.5f);
        holder.redeem.setText(config.getStringId(opening ? "couponactivitylist_b_redeem" : "couponactivitylist_b_" + data.getActivityStatus()));
        // The listener is read on each tap, not at bind time, so taps after release() do nothing.
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onActivityClick(data);
            }
        });
        holder.redeem.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onRedeemClick(data);
            }
        });
    }

    /** "Free", the code redemption, or the first point condition's cost with its point title. */
    private String getCostText(CouponActivityData data) {
        AppConfigHolder config = AppConfigHolder.getInstance();
        // Any redeem type other than "point" or "redeem_code" falls through to the free text.
        switch (data.getActivityRedeemType()) {
            case "point":
                // Activities without their own point conditions fall back to the external ones,
                // and the matching map supplies the point title. Example: a first external
                // condition of 50 points for point id 7 formats couponactivitylist_pointcost with
                // 50 and the title stored under 7 in externalPointInfoMap, or with an empty title
                // when 7 is absent.
                boolean external = data.getPointCondition().isEmpty();
                List<PointConditionBean> conditions = external ? data.getExternalPointCondition() : data.getPointCondition();
                // When neither list has conditions, the cost line is empty.
                if (conditions.isEmpty()) {
                    return "";
                }
                PointInformationResponseBean pointInfo = (PointInformationResponseBean)
                        (external ? externalPointInfoMap : pointInfoMap).get(conditions.get(0).getPoint_id());
                return mContext.getString(config.getStringId("couponactivitylist_pointcost"), conditions.get(0).getPoint(),
                        pointInfo == null ? "" : pointInfo.getTitle());
            case "redeem_code":
                return mContext.getString(config.getStringId("couponactivitylist_redeemcode"));
            default:
                return mContext.getString(config.getStringId("couponactivitylist_free"));
        }
    }

    @Override
    protected void onBindFooterItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        FooterViewHolder footer = (FooterViewHolder) holder;
        // The spinner shows while more rows may load; once setLoadEnd(true) is called, the
        // end-of-list text replaces it.
        footer.mProgressBar.setVisibility(loadEnd ? View.GONE : View.VISIBLE);
        footer.mFooterText.setVisibility(loadEnd ? View.VISIBLE : View.GONE);
    }

    /** A tap on a row, or on its redeem button. */
    public interface OnItemClickListener {
        void onActivityClick(CouponActivityData data);

        void onRedeemClick(CouponActivityData data);
    }

    /**
     * Looks up the row's views once for each inflated row, so binding does no view lookups.
     */
    static class ActivityViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView brand;
        final TextView title;
        final TextView duration;
        final TextView cost;
        final TextView redeem;

        ActivityViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.coupon_activity_image);
            brand = view.findViewById(R.id.coupon_activity_brand);
            title = view.findViewById(R.id.coupon_activity_title);
            duration = view.findViewById(R.id.coupon_activity_duration);
            cost = view.findViewById(R.id.coupon_activity_cost);
            redeem = view.findViewById(R.id.coupon_activity_redeem);
        }
    }
}
