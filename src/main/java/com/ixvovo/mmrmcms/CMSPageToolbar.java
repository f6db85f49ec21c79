package com.ixvovo.mmrmcms;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvovo.mmrmcms.model.backend.BookBean;
import com.ixvovo.mmrmcms.model.backend.ChapterBean;
import com.ixvovo.mmrmcms.model.backend.PageBean;
import com.ixvovo.mmrmnetwork.model.LinkBlockBean;
import com.pelmelia.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The CMS book's page bar: previous and next buttons, the current page's number out of the
 * book's page count, and a link button shown when the current page has links. Pages are counted
 * chapter by chapter, the order the cover's pager uses.
 */
public class CMSPageToolbar extends LinearLayout {
    private final ImageView previousButton;
    private final TextView centerText;
    private final TextView linkButton;
    private final ImageView nextButton;
    private final List<PageBean> pages = new ArrayList<>();
    private int current;
    private PageControlListener pageControlListener;

    public CMSPageToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        previousButton = new ImageView(context);
        previousButton.setOnClickListener(v -> requestPage(current - 1));
        addView(previousButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        centerText = new TextView(context);
        centerText.setGravity(Gravity.CENTER);
        addView(centerText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        linkButton = new TextView(context);
        linkButton.setText(R.string.cms_page_link);
        linkButton.setGravity(Gravity.CENTER);
        linkButton.setVisibility(GONE);
        linkButton.setOnClickListener(v -> {
            if (pageControlListener != null) {
                pageControlListener.onLinkClick(pages.get(current).getLink_block());
            }
        });
        addView(linkButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        nextButton = new ImageView(context);
        nextButton.setOnClickListener(v -> requestPage(current + 1));
        addView(nextButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setPreviousPageButtonImage(int resId) {
        previousButton.setImageResource(resId);
    }

    public void setNextPageButtonImage(int resId) {
        nextButton.setImageResource(resId);
    }

    /** The page number's size, from a dimension resource. */
    public void setCenterTextTextSize(int dimenResId) {
        centerText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(dimenResId));
    }

    public void setCenterTextTextColor(int color) {
        centerText.setTextColor(color);
        linkButton.setTextColor(color);
    }

    public void setPageControlListener(PageControlListener listener) {
        this.pageControlListener = listener;
    }

    /** Takes the book's pages, in reading order, and shows the first. */
    public void setCMSBook(BookBean book) {
        pages.clear();
        for (ChapterBean chapter : book.getChapters()) {
            pages.addAll(chapter.getPages());
        }
        show(0);
    }

    /** Shows the page with that id; an unknown id shows the first page. */
    public void setCurrentPage(int pageId) {
        int index = 0;
        for (int i = 0; i < pages.size(); i++) {
            if (pages.get(i).getPage_id() == pageId) {
                index = i;
                break;
            }
        }
        show(index);
    }

    /** Shows the page at that position, counted from 0. */
    public void setCurrentPageNumber(int position) {
        show(position);
    }

    private void show(int position) {
        current = position;
        boolean valid = position >= 0 && position < pages.size();
        centerText.setText(valid ? getContext().getString(R.string.cms_page_number, position + 1, pages.size()) : "");
        linkButton.setVisibility(valid && !pages.get(position).getLink_block().getLinks().isEmpty() ? VISIBLE : GONE);
        previousButton.setEnabled(position > 0);
        nextButton.setEnabled(position < pages.size() - 1);
        // A button that leads nowhere is dimmed.
        previousButton.setAlpha(previousButton.isEnabled() ? 1f : 0.4f);
        nextButton.setAlpha(nextButton.isEnabled() ? 1f : 0.4f);
    }

    private void requestPage(int position) {
        if (position >= 0 && position < pages.size() && pageControlListener != null) {
            pageControlListener.onPageRequested(pages.get(position).getPage_id(), position);
        }
    }

    /** The bar's actions: a page's links to follow, and a page to move to (its id and position). */
    public interface PageControlListener {
        void onLinkClick(LinkBlockBean linkBlock);

        void onPageRequested(int pageId, int position);
    }
}
