/*
 * Shows a picker of e-paper editions: a three-column poster grid, a column of title tabs inside a
 * ScrollView, and a ViewPager with one EPaperPageFragment per paper. The intent supplies the
 * allowed papers ("showPaper") and the current selection ("currentEpaper", formatted "id:...").
 * initData wires the pager and starts the presenter, which later calls setLoading, then setView or
 * showError. setView filters and orders the papers, builds the grid and the tabs, and notifies the
 * pager adapter. Picking a grid poster or a date inside a page finishes the activity with result
 * code 2001 and a "selectData" string.
 */
package com.galvovex.pgcm.digital.epaperhistory.ui;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galvovex.common.util.DeviceUtils;
import com.galvovex.common.util.Logger2;
import com.galvovex.common.util.ViewGrayUtils;
import com.galvovex.pgcm.R;
import com.galvovex.pgcm.ReaderApplication;
import com.galvovex.pgcm.bean.NewColumn;
import com.galvovex.pgcm.digital.BaseFragmentActivity;
import com.galvovex.pgcm.digital.epaperhistory.bean.EPaperResponse;
import com.galvovex.pgcm.digital.mvp.presenter.EPaperPresenter;
import com.galvovex.pgcm.digital.mvp.presenter.EPaperPresenterImpl;
import com.galvovex.pgcm.digital.mvp.view.EPaperView;
import com.galvovex.pgcm.digital.utils.ClickGuard;
import com.galvovex.pgcm.util.BitmapUtils;
import com.galvovex.pgcm.util.NetworkUtils;
import com.galvovex.pgcm.util.StringUtils;
import com.galvovex.pgcm.widget.TypefaceTextView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

/**
 * Acts as the view for the e-paper presenter and as the listener for page fragments. titleViews,
 * iconViews and itemViews are parallel arrays indexed like epaperResponse.papers, and the pager
 * pages use the same indices.
 */
public class HistoryEpaperActivityNew extends BaseFragmentActivity implements EPaperView<EPaperResponse>,
        EPaperPageFragment.EPaperEventListener {
    private ImageView errorImage;

    private LinearLayout errorLayout;
    public ArrayList<NewColumn.showPaperBean> showPaper;
    private EPaperResponse epaperResponse;
    private EPaperPagerAdapter pagerAdapter;
    private MaterialProgressBar progressBar;
    private EPaperPresenter presenter;
    /**
     * Id parsed from the "currentEpaper" extra; 0 means nothing is preselected, so neither the
     * grid highlight nor the initial page jump applies.
     */
    private int currentPaperId;
    private GridView gridView;
    private LinearLayout oldLayout;
    private LinearLayout topLayout;
    /**
     * Index of the last page handled by onPageSelected; it starts at 0 to match the tab that
     * setView highlights first.
     */
    private int currentPage = 0;
    private TextView[] titleViews;
    private ImageView[] iconViews;
    private View[] itemViews;
    /**
     * Cached measurements: 0 means not measured yet, so the getters retry until the ScrollView has
     * been laid out with a nonzero height.
     */
    private int scrollViewHeight = 0;
    private int scrollCenter = 0;

    private ScrollView scrollView;
    private ViewPager viewPager;
    private boolean toolbarThemed = false;
    /**
     * Resets every other tab to the gray background and text colour and hides its icon, then shows
     * the chosen tab's icon on a white background; which must be a valid index into the arrays
     * built by setView.
     */
    private void updateTabSelection(int which) {
        for (int i = 0; i < titleViews.length; i++) {
            if (i != which) {
                iconViews[i].setVisibility(View.GONE);
                titleViews[i].setBackgroundResource(R.color.color_histroy_gray);
                titleViews[i].setTextColor(getResources().getColor(R.color.color_histroy_text));
            }
        }
        iconViews[which].setVisibility(View.VISIBLE);
        iconViews[which].setBackgroundResource(R.color.white);
        titleViews[which].setBackgroundResource(R.color.white);
    }
    /**
     * Scrolls so the middle of the chosen tab sits at the middle of the ScrollView. Example:
     * viewport 800 px gives a center of 400; a tab with top 1000 and height 100 scrolls to 1000 -
     * 400 + 50 = 650, putting its middle (1050) at 1050 - 650 = 400.
     */
    private void scrollToItem(int position) {
        int scrollTop = itemViews[position].getTop() - getScrollCenter();
        int offset = getViewHeight(itemViews[position]) / 2;
        scrollView.smoothScrollTo(0, scrollTop + offset);
    }
    /**
     * Half of the ScrollView height, computed once and then reused.
     */
    private int getScrollCenter() {
        if (scrollCenter == 0) {
            scrollCenter = getScrollViewHeight() / 2;
        }
        return scrollCenter;
    }
    /**
     * Uses the laid-out bounds, so it reads 0 before layout and is recomputed on the next call in
     * that case.
     */
    private int getScrollViewHeight() {
        if (scrollViewHeight == 0) {
            scrollViewHeight = scrollView.getBottom() - scrollView.getTop();
        }
        return scrollViewHeight;
    }
    private int getViewHeight(View v) {
        return v.getBottom() - v.getTop();
    }
    /**
     * Keeps the tab column in step with the pager: every page change, whether swiped or set by
     * code, ends up here.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            if (viewPager.getCurrentItem() != position) {
                viewPager.setCurrentItem(position);
            }
            // Only a real change of page restyles the tabs and scrolls, so repeated callbacks for
            // the same page do no work.
            if (currentPage != position) {
                updateTabSelection(position);
                scrollToItem(position);
            }
            currentPage = position;
        }

    };

    @Override
    protected String getTitleText() {
        return getString(R.string.forward_epaper);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_historypaper;
    }

    @Override
    protected void initViews() {
        overridePendingTransition(R.anim.slide_right_in, 0);
        initUI();
    }

    /**
     * Runs after initUI has found viewPager; the whole setup sits in one try, so any failure is
     * only printed and the screen stays without data.
     */
    @Override
    public void initData() {
        try {
        Intent intent = getIntent();
        showPaper = (ArrayList<NewColumn.showPaperBean>) intent.getSerializableExtra("showPaper");
        String currentEpaper = intent.getStringExtra("currentEpaper");
        // The extra may be missing, empty or the literal text "null"; each of these leaves
        // currentPaperId at 0.
        if (currentEpaper != null && !"null".equalsIgnoreCase(currentEpaper) && currentEpaper.length() > 0) {
            String[] temp = currentEpaper.split(":");
            // Needs at least two ":"-separated parts: "35:abc" gives 35, while "35" alone is
            // ignored, as is a non-numeric first part.
            if (temp != null && temp.length >= 2) {
                try {
                    currentPaperId = Integer.parseInt(temp[0]);
                } catch (Exception e) {
                }
            }
        }
        viewPager.addOnPageChangeListener(pageChangeListener);
        // The adapter reports 0 pages until setView stores a response, so attaching it here
        // creates no fragments yet.
        pagerAdapter = new EPaperPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // start() begins loading; results come back through setLoading, setView or showError.
        presenter = new EPaperPresenterImpl();
        presenter.attachView(this);
        presenter.start();
        }catch (Exception e){
            e.printStackTrace();
        }

    }
    /**
     * Finds the views and colours the title bar, its bottom line, the title text and the progress
     * bar from the app configuration and the theme data, then the status bar.
     */
    public void initUI(){
        if (DeviceUtils.isLollipopOrAbove()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            //取消设置透明状态栏,使 ContentView 内容不再覆盖状态栏
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            //设置状态栏颜色
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }
        // With gray mode off and no theme colour, gray mode is set to 2, a value the checks in
        // this activity (which only test for 1) treat as non-gray.
        if (themeData.themeGray == 0 && StringUtils.isBlank(themeData.themeColor)) {
            themeData.themeGray = 2;
        }
        errorLayout = (LinearLayout) findViewById(R.id.load_is_null);
        errorImage = (ImageView) findViewById(R.id.error_bg_image_view1);
        RelativeLayout titleBarView = (RelativeLayout) findViewById(R.id.title_bar_view_rl);
        View titleBarLine = (View) findViewById(R.id.title_bar_view_line);
        TypefaceTextView mTitle = (TypefaceTextView) findViewById(R.id.title_view_title);
        mTitle.setText("数字报");
        FrameLayout leftBtn = (FrameLayout) findViewById(R.id.title_btn_back);
        ImageView leftIcon = (ImageView) findViewById(R.id.image_left_back);
        gridView = (GridView) findViewById(R.id.gridView);
        oldLayout = (LinearLayout) findViewById(R.id.old_layout);
        oldLayout.setVisibility(View.GONE);
        gridView.setVisibility(View.VISIBLE);
        leftIcon.setImageDrawable(BitmapUtils.tintDrawable(getResources().getDrawable(R.drawable.new_title_imagebtn_back),
                ColorStateList.valueOf(iconColor)));
        leftBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(0, R.anim.slide_right_out);
            }
        });

        progressBar = (MaterialProgressBar) findViewById(R.id.epaper_load_progress_bar);
        scrollView = (ScrollView) findViewById(R.id.scrlllview);
        viewPager = (ViewPager) findViewById(R.id.pager_layout);
        topLayout = (LinearLayout) findViewById(R.id.layout_top);

        // A configured value that isThemeColor accepts means "use the theme colour" (dialogColor);
        // any other value is parsed as a colour string. toolbarThemed records the first case so
        // setStatusBarColor can match the toolbar.
        if (ReaderApplication.getInstace().isThemeColor(ReaderApplication.getInstace().configBean.TopOldSetting.toolbar_bg)) {
            titleBarView.setBackgroundColor(dialogColor);
            toolbarThemed = true;
        } else {
            titleBarView.setBackgroundColor(Color.parseColor(ReaderApplication.getInstace().configBean.TopOldSetting.toolbar_bg));
            if (themeData.themeGray == 1) {
                titleBarView.setBackgroundColor(dialogColor);
            }
        }
        if (ReaderApplication.getInstace().isThemeColor(ReaderApplication.getInstace().configBean.TopNewSetting.toolbar_bottom_line_color)) {
            titleBarLine.setBackgroundColor(dialogColor);
        } else {
            titleBarLine.setBackgroundColor(Color.parseColor(ReaderApplication.getInstace().configBean.TopNewSetting.toolbar_bottom_line_color));
            if (themeData.themeGray == 1) {
                titleBarLine.setBackgroundColor(dialogColor);
            }
        }
        if (ReaderApplication.getInstace().isThemeColor(ReaderApplication.getInstace().configBean.TopOldSetting.toolbar_font_bg)) {
            mTitle.setTextColor(dialogColor);
        } else {
            mTitle.setTextColor(Color.parseColor(ReaderApplication.getInstace().configBean.TopOldSetting.toolbar_font_bg));
        }
        // In gray mode the title is forced to white regardless of the configured font colour.
        if (themeData.themeGray == 1) {
            mTitle.setTextColor(getResources().getColor(R.color.white));
        }
        progressBar.setProgressTintList(ColorStateList.valueOf(dialogColor));
        setStatusBarColor();
    }
    /**
     * Grid adapter over the filtered papers; each cell shows a name and, on Wi-Fi, a poster, and
     * tapping it returns that paper as the result.
     */
    public class PaperListAdapter extends BaseAdapter {
        private List<EPaperResponse.Paper> papers;

        class ViewHolder {
            LinearLayout childLayout;
            TextView titleView;
            ImageView posterView;
            View blankView;
        }


        public PaperListAdapter(List<EPaperResponse.Paper> papers) {
            this.papers = papers;
        }

        @Override
        public int getCount() {
            // A null list counts as empty, so the grid shows nothing instead of failing.
            return papers == null ? 0 : papers.size();
        }

        @Override
        public Object getItem(int i) {
            return papers.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int i, View convertView, ViewGroup viewGroup) {
            final EPaperResponse.Paper data = this.papers.get(i);
            ViewHolder holder;
            // ViewHolder pattern: views are found once per inflated cell and reused through the
            // tag when the grid recycles convertView.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.epaper_list_item_layout, null);
                holder.titleView = (TextView) convertView.findViewById(R.id.title);
                holder.posterView = (ImageView) convertView.findViewById(R.id.img);
                holder.blankView = convertView.findViewById(R.id.blank_view);
                holder.childLayout = (LinearLayout) convertView.findViewById(R.id.child_layout);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.titleView.setText(data.name);

            if (ReaderApplication.getInstace().isDarkMode) {
                holder.titleView.setTextColor(getResources().getColor(R.color.title_text_color_dark));
            }

            int bgLoading = Color.parseColor("#E5E1E2");
            // The poster is fetched only when a URL is present and themeData reports Wi-Fi; gray
            // mode also applies the gray filter to the image.
            if (!StringUtils.isBlank(data.poster) && themeData.isWiFi) {
                Glide.with(mContext).load(data.poster).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).into(holder.posterView);
                if (themeData.themeGray == 1) {
                    ViewGrayUtils.setGray(holder.posterView);
                }
            }
            // The paper matching the id from the intent gets the selected background, in its dark
            // or light variant.
            if (data.id == currentPaperId) {
                holder.childLayout.setBackground(mContext.getResources().getDrawable(ReaderApplication.getInstace().isDarkMode ? R.drawable.epaper_item_shadow_select_dark : R.drawable.epaper_item_shadow_select));
            } else {
                holder.childLayout.setBackground(mContext.getResources().getDrawable(ReaderApplication.getInstace().isDarkMode ? R.drawable.epaper_item_shadow_dark : R.drawable.epaper_item_shadow));
            }

            holder.childLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (ClickGuard.isFastClick())
                        return;

                    if (epaperResponse != null) {
                        // The result string has the same "id:lastDate" shape that initData parses
                        // from "currentEpaper". Index i matches epaperResponse.papers because
                        // setView hands that same list to this adapter.
                        String selecttiemStr = epaperResponse.papers.get(i).id + ":" + epaperResponse.papers.get(i).lastDate;
                        Intent intent = new Intent();
                        intent.putExtra("selectData", selecttiemStr);
                        // Result code 2001 is also used by onSelectDateListener, so the caller
                        // receives both kinds of selection under one code in the "selectData"
                        // extra.
                        setResult(2001, intent);
                        finish();
                        overridePendingTransition(0, R.anim.slide_right_out);
                    }
                }
            });

            return convertView;
        }

    }
    @Override
    public void onBackPressed() {
        // The exit animation is set after finish so leaving slides out to the right, matching the
        // slide-in from initViews.
        super.onBackPressed();
        finish();
        overridePendingTransition(0, R.anim.slide_right_out);
    }

    @Override
    protected void readArguments(Bundle savedInstanceState) {

    }

    @Override
    protected boolean isTranslucent() {
        return true;
    }

    @Override
    protected boolean isSwipeBackEnabled() {
        return true;
    }

    @Override
    protected boolean isFullScreenTheme() {
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Assumes initData got far enough to create the presenter.
        presenter.detachView();
    }
    /**
     * The target page comes from the tab view's id, which setView sets to the tab's index, so it
     * equals position.
     */
    public void onItemClick(View v, int position) {
        if (ClickGuard.isFastClick())
            return;

        EPaperResponse.Paper paper = epaperResponse.papers.get(position);
        viewPager.setCurrentItem(v.getId());
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Analytics session tracking is paired between onResume and onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Called by a page fragment when a date is chosen; the string is passed through unchanged as
     * "selectData" with the same 2001 result as a grid tap.
     */
    @Override
    public void onSelectDateListener(String date) {
        Logger2.debug("onSelectDateListener : ", date);
        Intent intent = new Intent();
        intent.putExtra("selectData", date);
        setResult(2001, intent);
        finish();
        overridePendingTransition(0, R.anim.slide_right_out);
    }

    @Override
    public void onNetDisConnect() {

    }

    @Override
    public void onNetConnected(NetworkUtils.NetType type) {

    }

    /**
     * A right swipe closes the screen; a left swipe does nothing.
     */
    @Override
    public void rightMoveEvent() {
        finish();
    }

    @Override
    public void leftMoveEvent() {

    }

    /**
     * Retry entry point used by the error layout: a fast repeat tap is ignored, a missing
     * presenter is rebuilt and attached, and loading starts again.
     */
    public void refreshView() {
        if (ClickGuard.isFastClick())
            return;
        if (presenter == null) {
            presenter = new EPaperPresenterImpl();
            presenter.attachView(this);
        }
        presenter.start();
    }

    @Override
    public void setLoading(boolean pullRefresh) {
        // The flag only shows or hides the progress bar here.
        progressBar.setVisibility(pullRefresh ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showError(Throwable error) {
        // The error layout is kept visible until a later setView hides it; tapping it retries
        // through refreshView.
        errorLayout.setVisibility(View.VISIBLE);// 显示加载失败
        if (themeData.themeGray == 1) {
            ViewGrayUtils.setGray(errorImage);
        }
        errorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                refreshView();
            }
        });
    }

    @Override
    public void setView(EPaperResponse epaper) {
        errorLayout.setVisibility(View.GONE);
        this.epaperResponse = epaper;
        if (epaper == null || epaper.papers == null || epaper.papers.size() <= 0) {
            return;
        }
        // 只保留 showPaper 中的报纸，并按 showPaper 的顺序排列
        if (showPaper != null && showPaper.size() > 0) {
           List<EPaperResponse.Paper> leftList=new ArrayList<>();
            for (int i = 0; i < epaperResponse.papers.size(); i++) {
                EPaperResponse.Paper item=epaperResponse.papers.get(i);
                for (int j = 0; j < showPaper.size(); j++) {
                    NewColumn.showPaperBean showPaperItem = showPaper.get(j);
                    if (item.id == showPaperItem.id) {
                        leftList.add(item);
                        break;
                    }
                }
                if (leftList.size() == showPaper.size()) break;
            }
            List<EPaperResponse.Paper> sotedList=new ArrayList<>();
            for (int i = 0; i < showPaper.size(); i++) {
                NewColumn.showPaperBean showPaperItem = showPaper.get(i);

                for (int j = 0; j < leftList.size(); j++) {
                    if (showPaperItem.id==leftList.get(j).id){
                        sotedList.add(leftList.get(j));
                    }
                }
            }
            // If no response paper matches showPaper, the full unfiltered list is kept rather than
            // showing nothing.
            if (sotedList.size()>0){
                epaperResponse.papers=sotedList;
            }

        }
        // Arrays are sized to the final list, so tab index, grid position and pager page all refer
        // to the same paper.
        titleViews = new TextView[epaperResponse.papers.size()];
        iconViews = new ImageView[epaperResponse.papers.size()];
        itemViews = new View[epaperResponse.papers.size()];
        PaperListAdapter adapter = new PaperListAdapter(epaperResponse.papers);
        gridView.setNumColumns(3);
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gridView.setAdapter(adapter);
        TextView textView;
        ImageView imageView;
        for (int i = 0; i < epaperResponse.papers.size(); i++) {
            final EPaperResponse.Paper item= epaperResponse.papers.get(i);
            View layout = LayoutInflater.from(this).inflate(
                    R.layout.item_history_epaper, null);
            // The view id doubles as the page index read back by onItemClick.
            layout.setId(i);
            textView = (TextView) layout.findViewById(R.id.text);
            imageView = (ImageView) layout
                    .findViewById(R.id.iv_itemhistory_lefticon);
            // Gray mode tints the tab icon gray; otherwise it is tinted with the parsed theme
            // colour.
            if (themeData.themeGray == 1) {
                imageView.setImageDrawable(BitmapUtils
                        .tintDrawable(getResources().getDrawable(R.drawable.icon_vertical_read),
                                ColorStateList.valueOf(getResources().getColor(R.color.one_key_grey))));
            } else {
                imageView.setImageDrawable(BitmapUtils
                        .tintDrawable(getResources().getDrawable(R.drawable.icon_vertical_read),
                                ColorStateList.valueOf(Color.parseColor(themeData.themeColor))));
            }
            textView.setText(item.name);
            titleViews[i] = textView;
            final int position = i;
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClick(v, position);
                }
            });
            iconViews[i] = imageView;
            itemViews[i] = layout;
            topLayout.addView(layout);
        }
        // The first tab starts selected to match currentPage 0. Its icon, laid out with the
        // item_history_epaper layout, starts hidden unless shown here or by updateTabSelection.
        iconViews[0].setVisibility(View.VISIBLE);
        iconViews[0].setBackgroundResource(R.color.white);
        titleViews[0].setBackgroundResource(R.color.white);

         // Now that papers exist, the pager adapter reports a nonzero count and builds its
         // fragments.
         pagerAdapter.notifyDataSetChanged();
        // 定位到当前选中的报纸
        if (currentPaperId != 0) {
            for (int i = 0; i < epaper.papers.size(); i++) {
                if (epaper.papers.get(i).id == currentPaperId) {
                    viewPager.setCurrentItem(i);
                    break;
                }
            }
        }
        return;
    }
    /**
     * One EPaperPageFragment per paper; the state adapter can drop off-screen fragments and
     * rebuild them from the arguments set in getItem.
     */
    private class EPaperPagerAdapter extends FragmentStatePagerAdapter {

        public EPaperPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment =  new EPaperPageFragment();

            Bundle bundle = new Bundle();
            // The fragment gets the paper id as a long and its code; indices match
            // epaperResponse.papers.
            bundle.putLong("PER_EPAPER_ID", epaperResponse.papers.get(position).id);
            bundle.putString("PER_EPAPER_CODE", epaperResponse.papers.get(position).code);
            fragment.setArguments(bundle);

            return fragment;
        }

        @Override
        public int getCount() {
            // Zero pages before the response arrives, so getItem is never asked for a missing
            // paper.
            if (epaperResponse == null || epaperResponse.papers == null) {
                return 0;
            }
            return epaperResponse.papers.size();
        }
    }


    protected boolean isNetworkWatched() {
        return true;
    }

    protected int getExtraLayoutId() {
        return 0;
    }

    @Override
    protected int getDarkThemeRes() {
        return R.style.MyAppThemeDark;
    }

    @Override
    protected int getThemeRes() {
        return R.style.MyAppTheme;
    }

    @Override
    public void setStatusBarColor() {
        // Starts from the configured status colour; the theme colour replaces it when the config
        // asks for it or when the toolbar already uses it.
        int statusBarColor = Color.parseColor(readApp.configBean.TopNewSetting.toolbar_status_color);
        if (readApp.isThemeColor(readApp.configBean.TopNewSetting.toolbar_status_color)||toolbarThemed) {
            statusBarColor = dialogColor;
        }
        // A white status bar gets dark status icons on Android 6.0 and above so they stay visible.
        if (statusBarColor==getResources().getColor(R.color.white)){
            if (DeviceUtils.isMarshmallowOrAbove()) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }
        if (themeData.themeGray == 1) {
            if (DeviceUtils.isJellyBeanOrAbove()) {
                // setSystemUiVisibility replaces the whole flag set, so in gray mode this also
                // clears the light-status-bar flag set just above.
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            }
            statusBarColor = dialogColor;
        }
        //设置状态栏颜色
        if (DeviceUtils.isLollipopOrAbove()) {
            getWindow().setStatusBarColor(statusBarColor);
        }
    }
}
