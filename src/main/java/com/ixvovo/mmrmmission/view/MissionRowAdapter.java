package com.ixvovo.mmrmmission.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvovo.mmrmbase.widget.RecyclerViewBaseAdapter;
import com.pelmelia.app.R;

/**
 * The rows of the mission screens' lists (layout item_mission_row): a title, a line under it, and
 * what a tap on the row does.
 */
public class MissionRowAdapter extends RecyclerViewBaseAdapter<MissionRowAdapter.Row> {

    public MissionRowAdapter(Context context) {
        super(context);
        setFooterState(false);
    }

    @Override
    public RecyclerView.ViewHolder setViewHolder(ViewGroup parent, int viewType) {
        return new RowHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mission_row, parent, false));
    }

    @Override
    public void onBindData(RecyclerView.ViewHolder viewHolder, Row data, int viewType) {
        bindRow((RowHolder) viewHolder, data.title, data.text);
        viewHolder.itemView.setOnClickListener(data.onClick);
    }

    /** Shows the title and the line under it; an empty part is hidden. */
    public static void bindRow(RowHolder holder, CharSequence title, CharSequence text) {
        holder.title.setText(title);
        holder.title.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        holder.text.setText(text);
        holder.text.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    /** One row; onClick may be null. */
    public static class Row {
        final CharSequence title;
        final CharSequence text;
        final View.OnClickListener onClick;

        public Row(CharSequence title, CharSequence text, View.OnClickListener onClick) {
            this.title = title;
            this.text = text;
            this.onClick = onClick;
        }
    }

    public static class RowHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView text;

        public RowHolder(View view) {
            super(view);
            title = view.findViewById(R.id.tv_mission_row_title);
            text = view.findViewById(R.id.tv_mission_row_text);
        }
    }
}
