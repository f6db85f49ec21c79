/*
 * Shows a book's chapters and pages in a two-column grid. Each chapter title is a full-width
 * header row, followed by its pages numbered across the whole book. The book arrives as JSON from
 * the cover screen's intent, and loadItems turns it into grid rows and chapter search items.
 * Choosing a page, in the grid or through ListSearchClickListener, ends the activity with that
 * page id as an OK result for the cover screen.
 */
package com.ixvovo.mmrmcms;

import theme.AppConfigManager;

import config.AppConfigHolder;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.core.view.WindowCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import stream.StreamHelper;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.Gson;
import com.ixvovo.mmrmbase.BaseActivity;
import com.ixvovo.mmrmbase.model.local.SearchItemBean;
import com.ixvovo.mmrmbase.model.local.SearchModel;
import com.ixvovo.mmrmbase.widget.SearchDrawer;
import com.ixvovo.mmrmcms.model.backend.BookBean;
import com.ixvovo.mmrmcms.model.backend.ChapterBean;
import com.ixvovo.mmrmcms.model.backend.PageBean;
import com.ixvovo.mmrmcms.model.local.CMSListData;

import adapters.PageListAdapter;

import res.IdRes;
import res.LayoutRes;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/cms/PictureStyleCMSPageListActivity")

public class PictureStyleCMSPageListActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private PageListAdapter adapter;
    /**
     * Package-private so ListSearchClickListener can search its chapters; null if the intent
     * carried no book.
     */
    BookBean book;
    /**
     * Rows in display order. The span lookup reads them, so they exist from construction and are
     * replaced in loadItems.
     */
    private List<CMSListData> items;
    /**
     * Running page number across chapters, starting from 0, so the first page gets 1.
     */
    private int pageCount;
    private SearchModel searchModel;
    private SearchDrawer searchDrawer;

    public PictureStyleCMSPageListActivity() {
        items = new ArrayList<>();
    }

    /**
     * The page id goes back under the cover screen's page extra key, which its onActivityResult
     * reads.
     */
    final void finishWithPage(int pageId) {
        Intent intent = new Intent();
        intent.putExtra("picture_style_cms_page_cover_page_id", pageId);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void readIntentBook() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            // Without extras book stays null, and loadItems then shows no rows.
            String strBook = getIntent().getExtras().getString("picture_style_cms_page_list_book");
            book = new Gson()
                    .fromJson(strBook, BookBean.class);
        }
    }

    private void initSearch() {
        searchModel = new SearchModel();
        searchModel.setCancel_button_title(getString(AppConfigHolder.getInstance().getStringId("picstylecmspagecoversearch_b_back")));
        searchModel.setTitle(getString(AppConfigHolder.getInstance().getStringId("picstylecmspagecoversearch_title")));
        searchDrawer = new SearchDrawer(mContext).setDrawerButtonClickListener(new ListSearchClickListener(this));
    }

    private void setupViews() {
        setNavTitleText(AppConfigHolder.getInstance().getStringId("picstylecmspagelist_title"));
        addNavLeftButtonImage(AppConfigHolder.getInstance().getDrawableId("btn_nav_close_std_n"), this::onBackClick);
        addNavRightButton(AppConfigHolder.getInstance().getDrawableId("btn_cms_picstyle_chapter_n"), this::onSearchClick);
        setEmptyViewContent(AppConfigHolder.getInstance().getDrawableId("img_edm_empty_n_n"), getString(AppConfigHolder.getInstance().getStringId("picstylecmspage_empty")));
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 2);
        // 1 is RecyclerView.VERTICAL.
        gridLayoutManager.setOrientation(1);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int span;
                if (!items.isEmpty()) {
                    // Items of type 10 take the whole row.
                    if (items.get(position).getItemType() ==
                            10) {
                        // 2 equals the grid's span count, so a header fills the row while pages
                        // sit two per row.
                        span = 2;
                    } else {
                        span = 1;
                    }
                } else {
                    // An empty list yields span 0.
                    span = 0;
                }
                return span;
            }
        });
        DividerItemDecoration itemDecoration = new DividerItemDecoration(mContext, gridLayoutManager.getOrientation());
        itemDecoration.setDrawable(AppConfigManager.getInstance().getDividerDrawable());
        adapter = new PageListAdapter(mContext);
        adapter.setFooterState(false);
        adapter.setOnItemClickListener(this::onItemSelected);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setLayoutManager(gridLayoutManager);
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    private void onSearchClick(View view) {
        searchDrawer.openDrawer();
    }

    private void onItemSelected(CMSListData data) {
        // Returns the chosen row's page id to the cover screen and closes the list.
        finishWithPage(data.getPageId());
    }

    /**
     * Numbers pages 1-based across chapters and records each number for the chapter's search text.
     * For example, after a 3-page first chapter the next page is 4.
     */
    private CMSListData buildPageItem(List<Integer> pageNumbers, PageBean page) {
        pageCount++;
        CMSListData item = new CMSListData(page);
        item.setPageNumber(pageCount);
        pageNumbers.add(pageCount);
        return item;
    }

    /**
     * Adds a header row, then one row per page, then one drawer item whose text is the lone page
     * number or the first-to-last range, in the same format the cover screen uses.
     */
    private void buildChapterItems(List<SearchItemBean> searchItems, ChapterBean chapter) {
        List<Integer> pageNumbers = new ArrayList<>();
        CMSListData data = new CMSListData(chapter.getTitle());
        items.add(data);
        items.addAll(StreamHelper.of(chapter.getPages())
                .map(page -> buildPageItem(pageNumbers, page))
                .toList());
        SearchItemBean searchItem = new SearchItemBean();
        searchItem.setItem_id(4);
        searchItem.setTitle(chapter.getTitle());
        if (!pageNumbers.isEmpty()) {
            if (pageNumbers.size() == 1) {
                searchItem.setText(getString(AppConfigHolder.getInstance().getStringId("picstylecmspagecoversearch_singlepagenumber"), pageNumbers.get(0)));
            } else {
                searchItem.setText(getString(AppConfigHolder.getInstance().getStringId("picstylecmspagecoversearch_pagerange"),
                        pageNumbers.get(0), pageNumbers.get(pageNumbers.size() - 1)));
            }
        }
        searchItems.add(searchItem);
    }

    private void loadItems() {
        // A null book gives an empty chapter list, which means no rows and no search items.
        List<ChapterBean> chapters = book != null ? book.getChapters() : new ArrayList<>();
        List<SearchItemBean> searchItems = new ArrayList<>();
        // A fresh list so the span lookup sees only the new rows.
        items = new ArrayList<>();
        StreamHelper.of(chapters)
                .forEach(chapter -> buildChapterItems(searchItems, chapter));
        searchModel.setItems(searchItems);
        searchDrawer.setData(searchModel).build();
        // Rows reach the adapter only after the drawer is built.
        adapter.addAll(items);
        resetStatusBar(getNavBarLayout());
    }

    protected void findViews() {
        recyclerView = findViewById(IdRes.pageListRecyclerView);
    }

    @Override
    protected int getContentView() {
        return LayoutRes.pictureStyleCmsPageList;
    }

    @Override
    protected void initStaturBarAndNavigationBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
            setStatusBar(null);
            setNavigationBar(false);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViews();
        // The book must be read before loadItems, and initSearch must come before loadItems, which
        // fills searchModel and builds searchDrawer.
        readIntentBook();
        setupViews();
        initSearch();
        loadItems();
    }
}
