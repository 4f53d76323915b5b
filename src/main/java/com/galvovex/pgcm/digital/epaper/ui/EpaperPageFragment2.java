/*
 * Shows one issue of a paper as a vertical pager of page images, and opens an article from a
 * tapped page. refreshPage gets the paper id and date from layoutIdAndDate, or from the first
 * paper in EPaperRepository's cached list, loading that list first when it is empty. It then loads
 * the issue's layouts into the shared layouts list and rebuilds the pager. Tapping a page image
 * lists that layout's articles in a dialog, and choosing one starts the e-paper article detail
 * screen with shownPaperId. pageNumber follows the pager and survives a refresh, clamped to the
 * new page count.
 */
package com.galvovex.pgcm.digital.epaper.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.galvovex.pgcm.digital.callback.ResultCallback;
import com.galvovex.pgcm.digital.epaper.bean.EPaperLayoutResponse;
import com.galvovex.pgcm.digital.epaperhistory.bean.EPaperResponse;
import com.galvovex.pgcm.digital.repository.EPaperRepository;
import com.galvovex.pgcm.widget.VerticalViewPager;

import java.util.ArrayList;

/**
 * 读报的版面页：一期报纸的版面图上下翻页，点版面列出该版稿件，点稿件打开读报稿件详情。
 * layoutIdAndDate 为“报纸id:日期”（空为第一份报纸的最新一期）。
 */
public class EpaperPageFragment2 extends Fragment {

    public boolean isHomeLeft;
    /** 0 首页栏目，1 从列表切来 */
    public int fromType;
    /**
     * Read on every refreshPage; a change takes effect only on the next refreshPage call.
     */
    public String layoutIdAndDate;
    /** 当前版面（从 0 起） */
    public int pageNumber;
    /**
     * Null until onCreateView; moveToPage and the layout callback check it because refreshPage can
     * complete when no view exists.
     */
    private VerticalViewPager pager;
    /** 所显示这一期的报纸 id，稿件详情的模板要用 */
    private String shownPaperId = "";
    /**
     * Backs PagesAdapter; it is cleared and refilled in place on each successful load, so the
     * adapter always reads the current issue.
     */
    private final ArrayList<EPaperLayoutResponse.Layout> layouts = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        pager = new VerticalViewPager(getContext());
        pager.setAdapter(new PagesAdapter());
        // A parent fragment that implements OnFlingListener receives the pager's flings.
        if (getParentFragment() instanceof VerticalViewPager.OnFlingListener) {
            pager.setOnFlingListener((VerticalViewPager.OnFlingListener) getParentFragment());
        }
        // Keeps pageNumber in step with swipes so the next refresh can restore the same page.
        pager.addOnPageChangeListener(new androidx.viewpager.widget.ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                pageNumber = position;
            }
        });
        refreshPage();
        return pager;
    }

    /** 重新取版面 */
    public void refreshPage() {
        String paperId = "";
        String date = "";
        // Example: "7:" splits to just "7", because String.split drops trailing empty strings, so
        // paperId is "7" and date stays empty.
        if (layoutIdAndDate != null && layoutIdAndDate.contains(":")) {
            String[] values = layoutIdAndDate.split(":");
            paperId = values[0];
            date = values.length > 1 ? values[1] : "";
        } else {
            EPaperResponse papers = EPaperRepository.getInstance().getPaperResponse();
            // With no cached list, load it and retry; the retry finds the list cached because the
            // repository stores it before calling onSuccess. An empty or failed list leaves the
            // pager empty.
            if (papers == null || papers.papers == null || papers.papers.isEmpty()) {
                EPaperRepository.getInstance().loadPaperList(new ResultCallback<EPaperResponse>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(EPaperResponse response) {
                        if (!response.papers.isEmpty()) {
                            refreshPage();
                        }
                    }

                    @Override
                    public void onFail(EPaperResponse response) {
                    }
                }, null);
                return;
            }
            // id is a long, so concatenating it with "" gives its decimal text.
            paperId = papers.papers.get(0).id + "";
        }
        // Stored for the paperID extra that showArticles sends to the detail screen.
        shownPaperId = paperId;
        EPaperRepository.getInstance().loadPaperLayouts(paperId, date, new ResultCallback<EPaperLayoutResponse>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(EPaperLayoutResponse response) {
                layouts.clear();
                layouts.addAll(response.layouts);
                // Hands the issue's date to a parent EpaperFragment.
                if (getParentFragment() instanceof EpaperFragment) {
                    ((EpaperFragment) getParentFragment()).setIssueDate(response.date);
                }
                if (pager != null && pager.getAdapter() != null) {
                    pager.getAdapter().notifyDataSetChanged();
                    // Example: pageNumber 5 with 3 layouts selects 2; with no layouts, Math.max
                    // keeps the index at 0.
                    pager.setCurrentItem(Math.min(pageNumber, Math.max(layouts.size() - 1, 0)));
                }
            }

            @Override
            public void onFail(EPaperLayoutResponse response) {
            }
        });
    }

    /** 跳到第 page 版；-1 为最后一版 */
    public void moveToPage(int page) {
        if (pager == null || layouts.isEmpty()) {
            return;
        }
        // Any negative page means the last one, and a page past the end is clamped: 9 with 4
        // layouts selects 3.
        pager.setCurrentItem(page < 0 ? layouts.size() - 1 : Math.min(page, layouts.size() - 1));
    }

    private void showArticles(final EPaperLayoutResponse.Layout layout) {
        // Nothing happens for a layout without articles, or once the fragment has no context.
        if (layout.list == null || layout.list.isEmpty() || getContext() == null) {
            return;
        }
        String[] titles = new String[layout.list.size()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = layout.list.get(i).title;
        }
        // Dialog items follow layout.list order, so which indexes straight into it.
        new AlertDialog.Builder(getContext()).setTitle(layout.layoutName + " " + layout.name).setItems(titles, (dialog, which) -> {
            EPaperLayoutResponse.Article article = layout.list.get(which);
            Bundle b = new Bundle();
            b.putInt("news_id", article.id);
            b.putInt("column_id", 999999999);
            b.putString("news_title", article.title);
            b.putString("column_url", article.curl);
            b.putString("article_version", article.version);
            b.putString("news_abstract", "");
            b.putString("paperID", shownPaperId);
            startActivity(new Intent(getContext(), EpaperNewsDetailService.EpapaerNewsDetailActivity.class).putExtras(b));
        }).show();
    }

    private class PagesAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return layouts.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * POSITION_NONE makes notifyDataSetChanged destroy and re-create every page, so a new
         * issue's images replace the old ones instead of being kept by position.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final EPaperLayoutResponse.Layout layout = layouts.get(position);
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // Each page is a fresh ImageView filled by Glide; destroyItem removes it again.
            Glide.with(container.getContext()).load(layout.picUrl).into(imageView);
            imageView.setOnClickListener(v -> showArticles(layout));
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
