/*
 * Handles taps in the cover screen's chapter search drawer. A tapped item is matched by title
 * against the chapters of the activity's loaded book, and the first match moves the toolbar and
 * the cover pager to that chapter's first page. Cancel, OK and view-mode events do nothing.
 */
package com.ixvovo.mmrmcms;

import android.text.TextUtils;

import stream.StreamHelper;

import com.ixvovo.mmrmbase.model.local.SearchItemBean;
import com.ixvovo.mmrmbase.widget.SearchDrawer;
import com.ixvovo.mmrmcms.model.backend.ChapterBean;
import com.ixvovo.mmrmcms.model.backend.PageBean;

class CoverSearchClickListener implements SearchDrawer.SearchDrawerButtonClickListener {

    final PictureStyleCMSPageCoverActivity activity;

    CoverSearchClickListener(PictureStyleCMSPageCoverActivity activity) {
        this.activity = activity;
    }

    private static boolean matchesChapterTitle(SearchItemBean searchItem, ChapterBean chapter) {
        return TextUtils.equals(searchItem.getTitle(), chapter.getTitle());
    }

    @Override
    public void onItemClick(SearchItemBean searchItem) {
        // Items carry only a title, so chapters that share a title resolve to the first one in
        // book order.
        StreamHelper.of(activity.book.getChapters())
                .filter(chapter -> matchesChapterTitle(searchItem, chapter))
                .findFirst()
                .ifPresent(chapter -> openChapter(chapter));
    }

    @Override
    public void onCancelClick() {

    }

    @Override
    public void onOkClick(String keyword) {

    }

    @Override
    public void onViewModeChange(int mode) {

    }

    private void openChapter(ChapterBean chapter) {
        // A chapter with no pages moves nothing.
        if (!chapter.getPages().isEmpty()) {
            int pageId = chapter.getPages().get(0).getPage_id();
            activity.toolbar.setCurrentPage(pageId);
            // The pager position is the page's flat index across all chapters, not its position
            // within the chapter.
            int pageIndex = activity.findPageIndex(pageId);
            activity.coverViewPager.setCurrentItem(pageIndex);
        }
    }
}
