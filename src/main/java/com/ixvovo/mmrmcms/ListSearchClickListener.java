/*
 * Handles taps in the page list's chapter search drawer. The first chapter whose title equals the
 * tapped item's title is looked up in the list activity's book, and its first page id is handed
 * back to the cover screen through finishWithPage, which closes the list. Cancel, OK and view-mode
 * events are ignored.
 */
package com.ixvovo.mmrmcms;

import android.text.TextUtils;

import stream.StreamHelper;

import com.ixvovo.mmrmbase.model.local.SearchItemBean;
import com.ixvovo.mmrmbase.widget.SearchDrawer;
import com.ixvovo.mmrmcms.model.backend.ChapterBean;
import com.ixvovo.mmrmcms.model.backend.PageBean;

class ListSearchClickListener implements SearchDrawer.SearchDrawerButtonClickListener {
    final PictureStyleCMSPageListActivity activity;

    ListSearchClickListener(PictureStyleCMSPageListActivity activity) {
        this.activity = activity;
    }

    private static boolean matchesChapterTitle(SearchItemBean searchItem, ChapterBean chapter) {
        return TextUtils.equals(searchItem.getTitle(), chapter.getTitle());
    }

    @Override
    public void onItemClick(SearchItemBean searchItem) {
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
        // A chapter without pages leaves the list open and returns nothing.
        if (!chapter.getPages().isEmpty()) {
            int pageId = chapter.getPages().get(0).getPage_id();
            activity.finishWithPage(pageId);
        }
    }
}
