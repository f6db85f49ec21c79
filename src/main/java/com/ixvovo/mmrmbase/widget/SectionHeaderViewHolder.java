package com.ixvovo.mmrmbase.widget;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelmelia.app.R;

/** A list's section header row, such as a month above its records. */
public class SectionHeaderViewHolder extends RecyclerView.ViewHolder {
    public TextView mSectionHeader;

    public SectionHeaderViewHolder(View view) {
        super(view);
        mSectionHeader = view.findViewById(R.id.section_header_text);
    }
}
