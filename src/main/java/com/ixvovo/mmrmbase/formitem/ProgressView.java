package com.ixvovo.mmrmbase.formitem;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelmelia.app.R;

import form.BaseFormItem;

/**
 * A form item showing a title, a horizontal progress bar and a detail line below it; a title or
 * detail that is never set stays hidden. The setters return this so calls can be chained.
 */
public class ProgressView extends BaseFormItem {
    private final Context context;
    private final TextView title;
    private final ProgressBar progressBar;
    private final TextView detail;

    public ProgressView(Context context) {
        super(context);
        this.context = context;
        title = getView().findViewById(R.id.progress_title);
        progressBar = getView().findViewById(R.id.progress_bar);
        detail = getView().findViewById(R.id.progress_detail);
    }

    @Override
    public int getLayoutId() {
        return R.layout.formview_item_progress;
    }

    @Override
    public String getErrorMsg() {
        return null;
    }

    public ProgressView setTitleText(int resId) {
        title.setText(context.getString(resId));
        title.setVisibility(View.VISIBLE);
        return this;
    }

    public ProgressView setDetailText(String text) {
        detail.setText(text);
        detail.setVisibility(View.VISIBLE);
        return this;
    }

    /** A null drawable keeps the bar's own look. */
    public ProgressView setProgressDrawable(Drawable drawable) {
        if (drawable != null) {
            progressBar.setProgressDrawable(drawable);
        }
        return this;
    }

    public ProgressView setProgressBarMaxValue(int max) {
        progressBar.setMax(max);
        return this;
    }

    public ProgressView setProgressBarProgressValue(int progress) {
        progressBar.setProgress(progress);
        return this;
    }

    public ProgressView setPadding(int left, int top, int right, int bottom) {
        getView().setPadding(left, top, right, bottom);
        return this;
    }
}
