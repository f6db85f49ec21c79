/*
 * Shows a list of CMS items as the pages of a ViewPager inside an inflated form layout, beside an
 * optional column of information items. Callers set options and data through the chained setters,
 * then call build, which makes one page view per item and starts auto-scroll. The display flags
 * are read when pages are built or when brand info is applied, so they affect only what is built
 * or applied after they are set. Pages are held in a list that matches shownItems index for index;
 * setBrandInfo and the page label rely on this. A main-thread Handler reposts one Runnable to
 * advance the pager until it is paused.
 */
package com.ixvovo.mmrmcms.formitem;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.ixvovo.mmrmbase.formitem.InformationItem;
import com.ixvovo.mmrmbase.model.backend.cms.CMSSearchListItemBean;
import com.ixvovo.mmrmbase.model.local.InformationModel;
import com.ixvovo.mmrmnetwork.model.brand.BrandInformationBean;
import com.pelmelia.app.R;

import java.util.ArrayList;
import java.util.List;

import form.BaseFormItem;
import me.relex.circleindicator.CircleIndicator;

/**
 * The home ad carousel: one page per CMS item (image, brand, date, title, description), paged
 * by hand or every few seconds by auto-scroll, with a page control of dots or of "n/total". A
 * column of information items may stand to its left.
 */
public class HomeAd extends BaseFormItem {
    /**
     * Five seconds between automatic page moves.
     */
    private static final long AUTO_SCROLL_INTERVAL_MS = 5000;
    private final Context context;
    private final LinearLayout leftContainer;
    private final ViewPager pager;
    private final TextView pageNumber;
    private final CircleIndicator indicator;
    private final List<InformationModel> leftData = new ArrayList<>();
    private final List<InformationItem> leftItems = new ArrayList<>();
    private final List<CMSSearchListItemBean> cmsData = new ArrayList<>();
    /**
     * A copy of cmsData taken by showPages; index i here matches index i in pages.
     */
    private final List<CMSSearchListItemBean> shownItems = new ArrayList<>();
    private final List<View> pages = new ArrayList<>();
    /**
     * Tied to the main looper, so the posted scroll runs on the UI thread, where the pager may be
     * changed.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * A single Runnable instance, so removeCallbacks cancels exactly what was posted.
     */
    private final Runnable autoScroll = this::scrollToNextPage;
    private InformationItemListener leftInformationItemListener;
    private AdClickListener adClickListener;
    private boolean brandImageHidden;
    private boolean brandLabelHidden;
    private boolean dateHidden;
    private boolean adDescriptionHidden;
    private String pagerControlType;
    private float adImageScale;
    /**
     * Starts paused; resumeAutoScroll, which build calls, clears it.
     */
    private boolean pause = true;

    public interface InformationItemListener {
        void onItemClick(InformationModel model);
    }

    public interface AdClickListener {
        void onAdClick(CMSSearchListItemBean bean);
    }

    public HomeAd(Context context) {
        super(context);
        this.context = context;
        leftContainer = getView().findViewById(R.id.home_ad_left_information);
        pageNumber = getView().findViewById(R.id.home_ad_page_number);
        indicator = getView().findViewById(R.id.home_ad_indicator);
        // With an image scale the pager is as high as its width times the scale; without one it
        // takes the height it is given.
        pager = new ViewPager(context) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                if (adImageScale > 0) {
                    // Example: a width of 1080 px and a scale of 0.5 give an exact height of 540
                    // px.
                    int height = Math.round(MeasureSpec.getSize(widthMeasureSpec) * adImageScale);
                    heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
                }
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        };
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The label is the position counted from 1 over the item count, such as "2/5".
                pageNumber.setText((position + 1) + "/" + shownItems.size());
            }
        });
        ((FrameLayout) getView().findViewById(R.id.home_ad_frame)).addView(pager, 0,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public int getLayoutId() {
        return R.layout.formview_item_home_ad;
    }

    @Override
    public String getErrorMsg() {
        return null;
    }

    /**
     * Builds the left column at once, one item per model, so its items exist before any ad data.
     */
    public HomeAd setLeftInformationData(List<InformationModel> data) {
        // leftData is kept for setTitleSourceData, in the same order as leftItems.
        leftData.clear();
        leftData.addAll(data);
        leftContainer.removeAllViews();
        leftItems.clear();
        for (InformationModel model : data) {
            InformationItem item = new InformationItem(context).setData(model);
            item.getView().setOnClickListener(view -> {
                if (leftInformationItemListener != null) {
                    leftInformationItemListener.onItemClick(model);
                }
            });
            // Height 0 with weight 1, so the items split the column's height equally.
            leftContainer.addView(item.getView(), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
            leftItems.add(item);
        }
        // An empty list hides the column.
        leftContainer.setVisibility(data.isEmpty() ? View.GONE : View.VISIBLE);
        return this;
    }

    public HomeAd setLeftInformationItemListener(InformationItemListener listener) {
        leftInformationItemListener = listener;
        return this;
    }

    public List<InformationItem> getLeftInformationItemList() {
        return leftItems;
    }

    /**
     * The column is shown only when it has items.
     */
    public void setLeftInformationBarVisibility(boolean visible) {
        leftContainer.setVisibility(visible && !leftItems.isEmpty() ? View.VISIBLE : View.GONE);
    }

    public void setTitleSourceData(String titleSource, String value) {
        // leftData and leftItems were filled together, so each model sits at the same index as its
        // item.
        InformationItem.applyTitleSource(leftData, leftItems, titleSource, value);
    }

    public HomeAd setBrandImageHidden(boolean hidden) {
        // Read by setBrandInfo, so it does not change pages that already show a brand.
        brandImageHidden = hidden;
        return this;
    }

    public HomeAd setBrandLabelHidden(boolean hidden) {
        brandLabelHidden = hidden;
        return this;
    }

    public HomeAd setDateHidden(boolean hidden) {
        // Read by createPage, so it applies only to pages built after it is set, at the next build
        // or clearData.
        dateHidden = hidden;
        return this;
    }

    public HomeAd setAdDescriptionHidden(boolean hidden) {
        // Like dateHidden, this is read only when pages are built.
        adDescriptionHidden = hidden;
        return this;
    }

    /**
     * "number" shows the page as "n/total"; any other type shows dots.
     */
    public HomeAd setPagerControlType(String type) {
        // Read in showPages, so it takes effect at the next build or clearData.
        pagerControlType = type;
        return this;
    }

    /**
     * Height of the ad image as a share of its width; 0 lets the ad take the height it is given.
     */
    public HomeAd setAdImageScale(float scale) {
        adImageScale = scale;
        // Asks for a new measure so the overridden onMeasure applies the new scale.
        pager.requestLayout();
        return this;
    }

    public HomeAd setAdClickListener(AdClickListener listener) {
        adClickListener = listener;
        return this;
    }

    public HomeAd setCMSData(List<CMSSearchListItemBean> data) {
        cmsData.clear();
        // The data is copied but not shown until build or clearData rebuilds the pages.
        cmsData.addAll(data);
        return this;
    }

    /**
     * Shows one page per item of the CMS data and starts auto-scroll.
     */
    public HomeAd build() {
        // Pages come first, because resumeAutoScroll schedules a move only when there is more than
        // one page.
        showPages();
        resumeAutoScroll();
        return this;
    }

    public void clearData() {
        cmsData.clear();
        // Rebuilds with no pages; a pending auto-scroll then finds too few pages and stops without
        // reposting.
        showPages();
    }

    private void showPages() {
        shownItems.clear();
        shownItems.addAll(cmsData);
        pages.clear();
        for (CMSSearchListItemBean item : shownItems) {
            pages.add(createPage(item));
        }
        // A new adapter each time. It hands out the prebuilt page views instead of creating them,
        // and each page's identity is the view itself.
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(pages.get(position));
                return pages.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // Example: three pages with type "number" show "1/3" and no dots. With any other type, the
        // dots show only when there are two or more pages.
        boolean number = "number".equals(pagerControlType);
        pageNumber.setVisibility(number && !pages.isEmpty() ? View.VISIBLE : View.GONE);
        pageNumber.setText(pages.isEmpty() ? "" : "1/" + pages.size());
        indicator.setVisibility(!number && pages.size() > 1 ? View.VISIBLE : View.GONE);
        // Bound after the new adapter is set, so the dots follow the current page count.
        indicator.setViewPager(pager);
    }

    private View createPage(CMSSearchListItemBean item) {
        // Inflated against the pager to get its layout params, but not attached; instantiateItem
        // attaches it.
        View page = LayoutInflater.from(context).inflate(R.layout.home_ad_page, pager, false);
        ImageView image = page.findViewById(R.id.home_ad_image);
        Glide.with(context).load(item.getFeature_image().getUrl()).placeholder(R.drawable.home_ad_placeholder)
                .error(R.drawable.home_ad_placeholder).into(image);
        TextView date = page.findViewById(R.id.home_ad_date);
        date.setText(item.getStart_datetime());
        date.setVisibility(dateHidden ? View.GONE : View.VISIBLE);
        ((TextView) page.findViewById(R.id.home_ad_title)).setText(item.getTitle());
        TextView description = page.findViewById(R.id.home_ad_description);
        description.setText(item.getDescription());
        description.setVisibility(adDescriptionHidden ? View.GONE : View.VISIBLE);
        page.setOnClickListener(view -> {
            if (adClickListener != null) {
                adClickListener.onAdClick(item);
            }
        });
        return page;
    }

    /**
     * Shows the brand's image and title on every page whose ad is of that brand, unless hidden.
     */
    public void setBrandInfo(int brandId, BrandInformationBean brand) {
        for (int i = 0; i < shownItems.size(); i++) {
            // Matched by index, since pages and shownItems share one order; every page with that
            // brand gets it.
            if (shownItems.get(i).getBrand_id() == brandId) {
                ImageView brandImage = pages.get(i).findViewById(R.id.home_ad_brand_image);
                brandImage.setVisibility(brandImageHidden ? View.GONE : View.VISIBLE);
                Glide.with(context).load(brand.getFeature_image_small().getUrl())
                        .placeholder(R.drawable.home_ad_placeholder).error(R.drawable.home_ad_placeholder).into(brandImage);
                TextView brandLabel = pages.get(i).findViewById(R.id.home_ad_brand_label);
                // INVISIBLE rather than GONE, so a hidden label still keeps its space.
                brandLabel.setVisibility(brandLabelHidden ? View.INVISIBLE : View.VISIBLE);
                brandLabel.setText(brand.getTitle());
            }
        }
    }

    public boolean isPause() {
        return pause;
    }

    public void pauseAutoScroll() {
        pause = true;
        // Drops any pending move, so the pager stops at its current page.
        handler.removeCallbacks(autoScroll);
    }

    /**
     * Pages move on only while there is more than one.
     */
    public void resumeAutoScroll() {
        pause = false;
        // Removes a pending post first, so repeated resumes keep a single scheduled move.
        handler.removeCallbacks(autoScroll);
        if (pages.size() > 1) {
            handler.postDelayed(autoScroll, AUTO_SCROLL_INTERVAL_MS);
        }
    }

    private void scrollToNextPage() {
        if (pages.size() <= 1) {
            return;
        }
        // Wraps back to the first page: with 3 pages, index 2 goes to 0. It then schedules the
        // next move.
        pager.setCurrentItem((pager.getCurrentItem() + 1) % pages.size(), true);
        handler.postDelayed(autoScroll, AUTO_SCROLL_INTERVAL_MS);
    }
}
