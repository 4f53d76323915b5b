package com.galvovex.pgcm.home.ui;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galvovex.pgcm.R;
import com.galvovex.pgcm.audio.bean.AudioArticleBean;
import com.galvovex.pgcm.home.ui.adapter.CustomFollowColumnAdapter;
import com.galvovex.pgcm.search.ui.SearchNewsActivity;
import com.galvovex.pgcm.util.StringUtils;
import com.galvovex.pgcm.widget.MarqueeView;
import com.galvovex.pgcm.widget.tabSlideLayout.TabSlideLayout;

/**
 * The home screen that the splash and login open (ReaderApplication.userNewHome). It is the home
 * of HomeActivity with the parts of the new template: the big picture behind the top bars and its
 * fading, the title of a single-column page, the followed-columns panel, and the hot-search
 * marquee in the search box.
 */
public class HomeActivityNew extends HomeActivity {

    public View status_bar_view;
    public View flNewsNiceTabContaner;
    public TextView column_title;
    public View custom_follow_column_layout;
    public TextView custom_follow_column_tv;
    public GridView custom_follow_gridview;
    public View custom_follow_column_edit;
    public CustomFollowColumnAdapter customFollowColumnAdapter;
    public int customFollowColumnColorIndex;
    public MarqueeView marqueeView;
    ImageView topBigBgImg;

    /** URL of the big top picture; empty when the current page has none. */
    public String topBigImgUrl = "";
    public boolean TopBgisLoadSuccess;
    public boolean inIndex0Page;
    public boolean inIndex0PageNotQuick;
    public float lastRedImgAlpha = -1.0f;
    public float lastColumnsBgAlpha = -1.0f;

    @Override
    protected void initData() {
        status_bar_view = findViewById(R.id.status_bar_view);
        flNewsNiceTabContaner = findViewById(R.id.fl_news_nice_tab_contaner);
        column_title = findViewById(R.id.column_title);
        custom_follow_column_layout = findViewById(R.id.custom_follow_column_layout);
        custom_follow_column_tv = findViewById(R.id.custom_follow_column_tv);
        custom_follow_gridview = findViewById(R.id.custom_follow_gridview);
        custom_follow_column_edit = findViewById(R.id.custom_follow_column_edit);
        topBigBgImg = findViewById(R.id.top_big_bg_img);
        super.initData();
        readApp.homeActivityNew = this;
        // The search box of the toolbar shows the hot articles once they are loaded.
        if (searchHintText != null) {
            mToolbar.post(new LoadHotSearchTask(this, searchHintText, mToolbar));
        }
    }

    public View getTabSlideLayout(String columnID, int pos, int count) {
        getTabSlideLayout(columnID, pos);
        return newsTabSlideViews.get(columnID);
    }

    public TabSlideLayout getCurrentTabSlideLayout() {
        return tabSlideLayout;
    }

    /** The pinned first tab of a column page shows that column's name as the page title. */
    public void setFixedColumnListener(TabSlideLayout layout) {
        if (column_title != null && layout.fixedColumn != null) {
            column_title.setText(layout.fixedColumn.columnName);
        }
    }

    public void setShowColumns(boolean show, int index) {
        setShowTabLayout(show);
        if (column_title != null) {
            column_title.setVisibility(show ? View.GONE : View.VISIBLE);
        }
    }

    /** Shows or hides the + of the toolbar; while the column editor is open or sliding in, the + stays hidden. */
    public void setCustomColumnIcon(boolean show) {
        if (imgNewsSubcribe != null && popViewSubScribe.getVisibility() != View.VISIBLE && popViewSubScribe.getAnimation() == null) {
            imgNewsSubcribe.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /** Video full screen hides the bars of the home, and leaving it shows them again. */
    public void fullScreenHideShowViews(boolean fullScreen, int columnPosition, int pagerPosition) {
        if (currentIndex == columnPosition || columnPosition < 0) {
            setTabViewVisible(!fullScreen);
        }
    }

    /** Alpha of the red picture over the toolbar (1 = fully shown). */
    public void setTopRedImgAlpha(float alpha, boolean save) {
        if (floatingImage != null) {
            floatingImage.setAlpha(alpha);
        }
        if (save) {
            lastRedImgAlpha = alpha;
        }
    }

    /** Alpha of the column bar's background over the big picture. */
    public void setTopColumnsBgAlpha(float alpha, boolean save) {
        if (contentFrame != null && contentFrame.getBackground() != null) {
            contentFrame.getBackground().mutate().setAlpha((int) (Math.max(0f, Math.min(1f, alpha)) * 255));
        }
        if (save) {
            lastColumnsBgAlpha = alpha;
        }
    }

    /** Shows url as the big picture behind the top bars; an empty url hides it. */
    public void setTopBigBgImg(String url, int position) {
        if (topBigBgImg == null) {
            return;
        }
        if (StringUtils.isEmpty(url)) {
            topBigBgImg.setVisibility(View.GONE);
            TopBgisLoadSuccess = false;
            return;
        }
        if (position == 0) {
            topBigImgUrl = url;
        }
        topBigBgImg.setVisibility(View.VISIBLE);
        Glide.with(mContext).load(url).into(topBigBgImg);
        TopBgisLoadSuccess = true;
    }

    /** Height of the big picture, which grows while the list is pulled down. */
    public void setTopBigBgImgWH(int height) {
        if (topBigBgImg != null) {
            ViewGroup.LayoutParams params = topBigBgImg.getLayoutParams();
            params.height = height;
            topBigBgImg.setLayoutParams(params);
        }
    }

    /** A hot article of the marquee opens the search with it. */
    public void openSearch(AudioArticleBean article) {
        Intent intent = new Intent(mContext, SearchNewsActivity.class);
        intent.putExtra("columnID", "0");
        intent.putExtra("hotArticle", article);
        startActivity(intent);
    }
}
