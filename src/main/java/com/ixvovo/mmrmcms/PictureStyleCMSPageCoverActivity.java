/*
 * Shows one book as a swipeable pager of page covers, with a page toolbar, a page-list button and
 * a chapter search drawer. onCreate reads the book and start page ids from the intent, wires the
 * views and the drawer, then requests the book. A successful response flattens every chapter's
 * pages into the pager adapter, fills the drawer with one item per chapter and its page numbers,
 * and jumps to the requested page. The book, toolbar and pager fields and findPageIndex are shared
 * with CoverSearchClickListener. The list screen is started for result with request code 11 and
 * sends a chosen page id back through onActivityResult.
 */
package com.ixvovo.mmrmcms;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.WindowCompat;
import androidx.viewpager.widget.ViewPager;

import stream.IndexedValue;
import stream.StreamHelper;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.ixvovo.mmrmbase.BaseActivity;
import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmbase.helper.LinkBlockHelper;
import com.ixvovo.mmrmbase.model.local.SearchItemBean;
import com.ixvovo.mmrmbase.model.local.SearchModel;
import com.ixvovo.mmrmbase.widget.SearchDrawer;
import com.ixvovo.mmrmcms.model.backend.BookBean;
import com.ixvovo.mmrmcms.model.backend.CMSBookBody;
import com.ixvovo.mmrmcms.model.backend.CMSBookResponse;
import com.ixvovo.mmrmcms.model.backend.ChapterBean;
import com.ixvovo.mmrmcms.model.backend.PageBean;
import com.ixvovo.mmrmcms.network.CMSAPI;
import com.ixvovo.mmrmcms.widget.DMPageCoverViewPager;
import com.ixvovo.mmrmnetwork.model.LinkBlockBean;
import com.ixvovo.wmaapikit.network.ApiCallback;
import com.ixvovo.wmaapikit.network.ResponseCallback;

import adapters.PageCoverAdapter;

import config.AppConfigHolder;

import res.DimenRes;
import res.IdRes;
import res.LayoutRes;
import res.StringRes;

import java.util.ArrayList;
import java.util.List;

/**
 * ARouter resolves this path to the activity, so other modules open it by route string.
 */
@Route(path = "/cms/PictureStyleCMSPageCoverActivity")

public class PictureStyleCMSPageCoverActivity extends BaseActivity {

    /**
     * Package-private so CoverSearchClickListener can move it.
     */
    DMPageCoverViewPager coverViewPager;
    /**
     * Set only after a load that returns at least one chapter; findPageIndex, the page-list button
     * and the search listener all read it.
     */
    BookBean book;
    CMSPageToolbar toolbar;
    /**
     * Receives the book request's outcome. On failure a dialog and the error view are shown, and
     * tapping the error view calls loadBook again.
     */
    private final ResponseCallback bookCallback = new ResponseCallback() {
        @Override
        public void onRequestDone(String tag) {
            dismissProgressDialog();
        }

        @Override
        public void onRequestFailure(boolean isError, String tag, String errorMessage) {
            Utility.showRequestFailureDialog(mContext, isError, errorMessage);
            setErrorStatus(true);
        }

        @Override
        public void onRequestSuccess(Object baseResponse) {
            onBookLoaded((CMSBookResponse) baseResponse);
        }

        public void onBookLoaded(CMSBookResponse response) {
            setErrorStatus(false);
            // An empty chapter list shows the empty view and leaves book, the adapter and the
            // drawer as they were.
            if (!response.getData().getChapters().isEmpty()) {
                setEmptyStatus(false);
                book = response.getData();
                // Order matters: book must be set before setupPageAdapter walks it, and
                // setupPageAdapter sets firstPageId before bindBook hands it to the toolbar.
                setupPageAdapter();
                bindBook(response.getData());
                // -1 means no start page was asked for. An id that matches no page maps to index
                // 0, the first cover.
                if (initialPageId != -1) {
                    int pageIndex =
                            findPageIndex(initialPageId);
                    coverViewPager.setCurrentItem(pageIndex);
                }
            } else {
                setEmptyStatus(true);
            }
        }
    };
    /**
     * Stays 0 when the intent has no extras or no book id extra.
     */
    private int bookId;
    /**
     * -1 when the extra or the intent's extras are missing.
     */
    private int initialPageId;
    private SearchModel searchModel;
    private SearchDrawer searchDrawer;
    private ConstraintLayout rootLayout;
    /**
     * Running 1-based page number across chapters, advanced by collectPage.
     */
    private int pageCounter;
    /**
     * Id of the page numbered 1, used by bindBook as the toolbar's starting page.
     */
    private int firstPageId;

    // Position of the page with the given id across all chapters, 0 if none matches.
    final int findPageIndex(int pageId) {
        // Chapters are flattened in the same order setupPageAdapter uses, so the index equals the
        // adapter position. With chapters of 2 and 3 pages, the second chapter's first page is at
        // index 2. The fallback IndexedValue supplies the 0 when no page matches.
        return StreamHelper.of(book.getChapters())
                        .flatMap(chapter -> streamPages(chapter))
                        .findIndexed((index, item) -> isPageWithId(pageId, index, item))
                        .orElse(new IndexedValue(0, new PageBean()))
                        .getIndex();
    }

    private void readIntentIds() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            // A missing page id reads as -1, which means no start page.
            bookId = getIntent().getExtras().getInt("picture_style_cms_page_cover_book_id");
            initialPageId =
                    getIntent().getExtras().getInt("picture_style_cms_page_cover_page_id", -1);
        } else {
            initialPageId = -1;
        }
    }

    private void initSearch() {
        searchModel = new SearchModel();
        searchModel.setCancel_button_title(getString(AppConfigHolder.getInstance().getStringId("picstylecmspagecoversearch_b_back")));
        searchModel.setTitle(getString(AppConfigHolder.getInstance().getStringId("picstylecmspagecoversearch_title")));
        // Must run before a book response arrives, because setupPageAdapter fills searchModel and
        // builds searchDrawer.
        searchDrawer =
                new SearchDrawer(mContext).setDrawerButtonClickListener(new CoverSearchClickListener(this));
    }

    private void setupViews() {
        setNavTitleText(AppConfigHolder.getInstance().getStringId("picstylecmspagecover_title"));
        setEmptyViewContent(AppConfigHolder.getInstance().getDrawableId("img_edm_empty_n_n"), getString(AppConfigHolder.getInstance().getStringId("picstylecmspage_empty")));
        toolbar.setBackgroundColor(AppConfigHolder.getInstance().getColor("individual_cms_edm_content_btn_background"));
        // Each nav button is added only if its drawable exists, so a missing image leaves that
        // button out.
        if (Utility.checkResourceImageExist(mContext, AppConfigHolder.getInstance().getDrawableId("btn_cms_picstyle_index_n"))) {
            addNavRightButton(AppConfigHolder.getInstance().getDrawableId("btn_cms_picstyle_index_n"), this::openPageList);
        }
        if (Utility.checkResourceImageExist(mContext, AppConfigHolder.getInstance().getDrawableId("btn_cms_picstyle_chapter_n"))) {
            addNavRightButton(AppConfigHolder.getInstance().getDrawableId("btn_cms_picstyle_chapter_n"), this::openSearchDrawer);
        }
        setOnEmptyViewClickListener(this::onEmptyViewClick);
        setOnErrorViewClickListener(this::onErrorViewClick);
        toolbar.setPreviousPageButtonImage(AppConfigHolder.getInstance().getDrawableId("btn_cms_picstyle_prev_n"));
        toolbar.setNextPageButtonImage(AppConfigHolder.getInstance().getDrawableId("btn_cms_picstyle_next_n"));
        toolbar.setCenterTextTextSize(DimenRes.centerTextSize);
        toolbar.setCenterTextTextColor(androidx.core.content.ContextCompat.getColor(mContext, AppConfigHolder.getInstance().getColorId("individual_cms_edm_content_btn_text")));
        toolbar.setPageControlListener(new CMSPageToolbar.PageControlListener() {
            @Override
            public void onLinkClick(LinkBlockBean linkBlock) {
                LinkBlockHelper.linkBlock(mContext, linkBlock, new LinkBlockHelper.LinkBlockLoadListener() {
                    @Override
                    public void onStartLoad() {
                        showProgressDialog();
                    }

                    @Override
                    public void onFinishLoad() {
                        dismissProgressDialog();
                    }
                });
            }

            // The toolbar asks for a page, and the second argument is used as the pager item
            // index.
            @Override
            public void onPageRequested(int i, int i1) {
                coverViewPager.setCurrentItem(i1);
            }
        });

        coverViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Swipes are mirrored back into the toolbar by pager position.
                toolbar.setCurrentPageNumber(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private static StreamHelper.Stream<PageBean> streamPages(ChapterBean chapter) {
        return StreamHelper.of(chapter.getPages());
    }

    private static boolean isPageWithId(int pageId, int itemIndex, PageBean pageBean) {
        return pageBean.getPage_id() == pageId;
    }

    /**
     * The whole book travels as JSON under the list screen's book key, so the list needs no second
     * request. Request code 11 ties the result to onActivityResult, and the cast is needed because
     * starting an activity for a result needs an Activity.
     */
    private void openPageList(View view) {
        ARouter
                .getInstance()
                .build(getString(StringRes.routePageList))
                .withString("picture_style_cms_page_list_book",
                        new Gson().toJson(book))
                .navigation((Activity) mContext,
                        11);
    }

    private void openSearchDrawer(View view) {
        // Null until initSearch has run.
        if (searchDrawer != null) {
            searchDrawer.openDrawer();
        }
    }

    /**
     * Both the empty view and the error view retry by requesting the book again.
     */
    private void onEmptyViewClick(View view) {
        loadBook();
    }

    private void onErrorViewClick(View view) {
        loadBook();
    }

    /**
     * Appends the page to the flat adapter list and its number to the current chapter's list.
     * pageCounter carries across chapters, so after a 2-page first chapter the next chapter starts
     * at 3.
     */
    private void collectPage(List<PageBean> pages, List<Integer> pageNumbers, PageBean page) {
        pages.add(page);
        pageNumbers.add(++pageCounter);
        if (pageCounter == 1) {
            firstPageId = page.getPage_id();
        }
    }

    /**
     * Builds one drawer item per chapter. Its text is the lone page number, or the first and last
     * numbers as a range; pages 3, 4 and 5, for example, give 3 and 5. A chapter without pages
     * gets a title-only item.
     */
    private void collectChapter(List<PageBean> pages, List<SearchItemBean> searchItems, ChapterBean chapter) {
        List<Integer> pageNumbers = new ArrayList<>();
        streamPages(chapter).forEach(page -> collectPage(pages, pageNumbers, page));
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

    /**
     * Tapping a cover opens that page's own screen and passes only its id.
     */
    private void openPage(PageBean page) {
        int pageId = page.getPage_id();
        ARouter
                .getInstance()
                .build(getString(StringRes.routePage))
                .withInt("picture_style_cms_page_page_id", pageId)
                .navigation(mContext);
    }

    /**
     * Lets the adapter turn pager swiping on or off.
     */
    private void setPagingEnabled(boolean enabled) {
        coverViewPager.setPagingEnabled(enabled);
    }

    private void loadBook() {
        CMSBookBody.Params params = new CMSBookBody.Params();
        params.setBook_id(bookId);
        CMSBookBody cmsBookBody = new CMSBookBody(params);
        // The result arrives in bookCallback. This is called at start and from the empty and error
        // views.
        CMSAPI.getInstance().cmsBook(cmsBookBody, new ApiCallback(mContext, bookCallback));
    }

    /**
     * One pass over the chapters builds the drawer items and the flat page list, in the same order
     * findPageIndex walks.
     */
    private void setupPageAdapter() {
        List<SearchItemBean> searchItems = new ArrayList<>();
        List<PageBean> pages = new ArrayList<>();
        StreamHelper.of(book.getChapters()).forEach(chapter -> collectChapter(pages, searchItems, chapter));
        searchModel.setItems(searchItems);
        searchDrawer.setData(searchModel).build();
        PageCoverAdapter adapter = new PageCoverAdapter(pages);
        adapter.setOnPageClickListener(this::openPage);
        adapter.setOnPagingEnabledListener(this::setPagingEnabled);
        coverViewPager.setAdapter(adapter);
        resetStatusBar(getNavBarLayout());
    }


    private void bindBook(BookBean book) {
        toolbar.setCMSBook(book);
        // firstPageId is only valid once setupPageAdapter has numbered the pages.
        toolbar.setCurrentPage(firstPageId);
    }

    protected void findViews() {
        rootLayout = findViewById(IdRes.coverRootLayout);
        toolbar = findViewById(IdRes.cmsPageToolbar);
        coverViewPager = findViewById(IdRes.pageCoverViewPager);
    }

    @Override
    protected int getContentView() {
        return LayoutRes.pictureStyleCmsPageCover;
    }

    @Override
    protected void initStaturBarAndNavigationBar() {
        // From Android 15 the window draws behind the system bars; on older versions this method
        // does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
            setStatusBar(null);
            setNavigationBar(false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 11) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    // A missing extra reads as 0, which findPageIndex maps to index 0 unless some
                    // page has id 0.
                    int pageId = data.getIntExtra("picture_style_cms_page_cover_page_id", 0);
                    int index = findPageIndex(pageId);
                    coverViewPager.setCurrentItem(index);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be found before setupViews configures the toolbar and pager, and the drawer
        // must exist before loadBook's response fills it.
        findViews();
        readIntentIds();
        setupViews();
        initSearch();
        loadBook();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports the screen name each time the activity comes to the front.
        setGACurrentScreen(getString(StringRes.screenPageCover));
    }
}
