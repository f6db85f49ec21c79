/*
 * Binds point activity rows into one layout. The view mode decides whether the brand image is
 * shown, and showBrand together with a non-empty brand title decides whether the brand line
 * appears. A cost rule picks between a point price, a code redemption and a free one. Row taps go
 * to onDetailClick and Redeem taps go to onRedeemClick. Each setter rebinds every row so a change
 * shows at once, and release stops any further callbacks.
 */
package com.ixvovo.mmrmpointactivity;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvovo.mmrmbase.helper.ImageHelper;
import com.ixvovo.mmrmbase.widget.RecyclerViewBaseAdapter;
import com.ixvovo.mmrmpointactivity.model.local.PointActivityData;

import config.AppConfigHolder;
import style.ViewStyler;

/**
 * The point activity list's rows: brand, title, what a redemption costs and the redeem button,
 * with the brand's image in card mode (103) and without it in list mode (104). The footer shows
 * the end of the list once setNoMoreData is set.
 */
public class PointActivityAdapter extends RecyclerViewBaseAdapter<PointActivityData> {

    private PointActivityItemListener itemListener;
    /**
     * The brand line is shown by default; callers turn it off, for instance when the app has a
     * single brand.
     */
    private boolean showBrand = true;
    private boolean noMoreData;
    /**
     * The adapter starts in card mode (103). Any other value, such as 104, hides the image.
     */
    private int viewMode = 103;

    public PointActivityAdapter(Context context) {
        super(context);
    }

    public void setItemListener(PointActivityItemListener itemListener) {
        this.itemListener = itemListener;
    }

    public void setShowBrand(boolean showBrand) {
        this.showBrand = showBrand;
        notifyDataSetChanged();
    }

    public void setViewMode(int viewMode) {
        this.viewMode = viewMode;
        notifyDataSetChanged();
    }

    public void setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        notifyDataSetChanged();
    }

    /** Lets go of the listener when the screen closes. */
    public void release() {
        // After this, taps are ignored, because both click handlers check for a null listener.
        itemListener = null;
    }

    @Override
    public RecyclerView.ViewHolder setViewHolder(ViewGroup parent, int viewType) {
        // The viewType is ignored: every row uses the same layout, and only viewMode changes how
        // it looks.
        return new ActivityViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_point_activity, parent, false));
    }

    @Override
    public void onBindData(RecyclerView.ViewHolder viewHolder, PointActivityData data, int viewType) {
        ActivityViewHolder holder = (ActivityViewHolder) viewHolder;
        AppConfigHolder config = AppConfigHolder.getInstance();
        // The image is loaded only in card mode, so list mode makes no image request.
        holder.image.setVisibility(viewMode == 103 ? View.VISIBLE : View.GONE);
        if (viewMode == 103) {
            ImageHelper.loadImage(mContext, holder.image, data.getBrandImageUrl());
        }
        // The brand text is set even when the brand line is hidden, so it is ready if the line
        // becomes visible.
        holder.brand.setVisibility(showBrand && !TextUtils.isEmpty(data.getBrandTitle()) ? View.VISIBLE : View.GONE);
        holder.brand.setText(data.getBrandTitle());
        holder.title.setText(data.getTitle());
        // A positive amount wins: 50 points shows the point-cost format with 50. At 0 or less, a
        // redeem type of "redeem_code" shows the code text, and anything else, null included,
        // shows the free text.
        holder.cost.setText(data.getPointAmount() > 0
                ? mContext.getString(config.getStringId("pointactivitylist_pointcost"), data.getPointAmount())
                : mContext.getString(config.getStringId(TextUtils.equals(data.getRedeemType(), "redeem_code")
                        ? "pointactivitylist_redeemcode" : "pointactivitylist_free")));
        // The button style is applied on every bind, so recycled rows are restyled the same way.
        ViewStyler.apply(holder.redeem);
        // setText gets the resource id, which TextView resolves to the string.
        holder.redeem.setText(config.getStringId("pointactivitylist_b_redeem"));
        holder.itemView.setOnClickListener(v -> {
            if (itemListener != null) {
                itemListener.onDetailClick(data);
            }
        });
        holder.redeem.setOnClickListener(v -> {
            if (itemListener != null) {
                itemListener.onRedeemClick(data);
            }
        });
    }

    @Override
    protected void onBindFooterItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        FooterViewHolder footer = (FooterViewHolder) holder;
        // With noMoreData the footer shows its end text in place of the spinner.
        footer.mProgressBar.setVisibility(noMoreData ? View.GONE : View.VISIBLE);
        footer.mFooterText.setVisibility(noMoreData ? View.VISIBLE : View.GONE);
    }

    /** A tap on a row's redeem button, or on the row. */
    public interface PointActivityItemListener {
        void onRedeemClick(PointActivityData data);

        void onDetailClick(PointActivityData data);
    }

    /**
     * The holder and its constructor are package-visible so the detail screen can bind a single
     * row in its own layout.
     */
    static class ActivityViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView brand;
        final TextView title;
        final TextView cost;
        final TextView redeem;

        ActivityViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.point_activity_image);
            brand = view.findViewById(R.id.point_activity_brand);
            title = view.findViewById(R.id.point_activity_title);
            cost = view.findViewById(R.id.point_activity_cost);
            redeem = view.findViewById(R.id.point_activity_redeem);
        }
    }
}
