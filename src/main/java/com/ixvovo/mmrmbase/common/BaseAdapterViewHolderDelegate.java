package com.ixvovo.mmrmbase.common;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A screen's own touch on a list row: an adapter that is handed one calls it after filling each
 * row with its data.
 */
public interface BaseAdapterViewHolderDelegate {

    void onBindViewHolder(RecyclerView.ViewHolder holder, Object data);
}
