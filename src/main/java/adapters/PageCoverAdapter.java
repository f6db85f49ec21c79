package adapters;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;

import com.ixvovo.mmrmcms.model.backend.PageBean;
import com.pelmelia.app.R;

import java.util.List;

/**
 * The CMS book's pages in the cover's pager, one view per page showing its title; a tap on a
 * page goes to the page click listener. The paging listener is where a page that takes swipes
 * itself (a zoomed picture) turns the pager's swiping off; these plain pages never do.
 */
public class PageCoverAdapter extends PagerAdapter {
    private final List<PageBean> pages;
    private OnPageClickListener onPageClickListener;
    private OnPagingEnabledListener onPagingEnabledListener;

    public PageCoverAdapter(List<PageBean> pages) {
        this.pages = pages;
    }

    public void setOnPageClickListener(OnPageClickListener listener) {
        this.onPageClickListener = listener;
    }

    public void setOnPagingEnabledListener(OnPagingEnabledListener listener) {
        this.onPagingEnabledListener = listener;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        PageBean page = pages.get(position);
        TextView view = new TextView(container.getContext());
        view.setGravity(Gravity.CENTER);
        view.setTextSize(24);
        view.setText(page.getTitle());
        view.setBackgroundColor(ContextCompat.getColor(container.getContext(), R.color.cms_cover_page_background));
        view.setTextColor(ContextCompat.getColor(container.getContext(), R.color.cms_cover_page_text));
        view.setOnClickListener(v -> {
            if (onPageClickListener != null) {
                onPageClickListener.onPageClick(page);
            }
        });
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    public interface OnPageClickListener {
        void onPageClick(PageBean page);
    }

    public interface OnPagingEnabledListener {
        void onPagingEnabled(boolean enabled);
    }
}
