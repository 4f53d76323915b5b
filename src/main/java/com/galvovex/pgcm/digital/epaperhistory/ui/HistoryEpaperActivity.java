/*
 * Shows a history of e-paper editions as a column of titled rows inside a ScrollView, next to a
 * ViewPager with one EPaperPageFragment per edition. initViews builds and colors the title bar.
 * initData then reads an optional preselected paper id from the intent, installs the pager adapter
 * and starts the presenter. The presenter reports back through setLoading, showError or setView.
 * setView stores the response, inflates one row per paper and refreshes the adapter. From then on,
 * each page change highlights the matching row and scrolls it to the middle of the ScrollView, and
 * a date picked inside a page finishes the activity with result code 2001.
 */
package com.galvovex.pgcm.digital.epaperhistory.ui;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.galvovex.common.util.DeviceUtils;
import com.galvovex.common.util.Logger2;
import com.galvovex.pgcm.R;
import com.galvovex.pgcm.ReaderApplication;
import com.galvovex.pgcm.digital.BaseFragmentActivity;
import com.galvovex.pgcm.digital.epaperhistory.bean.EPaperResponse;
import com.galvovex.pgcm.digital.mvp.presenter.EPaperPresenter;
import com.galvovex.pgcm.digital.mvp.presenter.EPaperPresenterImpl;
import com.galvovex.pgcm.digital.mvp.view.EPaperView;
import com.galvovex.pgcm.digital.utils.ClickGuard;
import com.galvovex.pgcm.util.BitmapUtils;
import com.galvovex.pgcm.util.NetworkUtils;
import com.galvovex.pgcm.widget.TypefaceTextView;
import com.umeng.analytics.MobclickAgent;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class HistoryEpaperActivity extends BaseFragmentActivity

        implements EPaperView<EPaperResponse>, EPaperPageFragment.EPaperEventListener {
    /**
     * Created in initData, or in refreshView if it is still null, and detached in onDestroy.
     */
    private EPaperPresenter presenter;
    private LinearLayout errorLayout;
    private ImageView errorImage;
    private ViewPager channelListShown;
    private LinearLayout topLayout;
    private MaterialProgressBar progressBar;
    private PaperPagerAdapter pagerAdapter;
    /**
     * Latest response from the presenter. Both getCount and getItem of the adapter read it, so it
     * must be assigned before notifyDataSetChanged runs.
     */
    private EPaperResponse paperResponse;
    private ScrollView scrollView;
    /**
     * titleViews, indicatorViews and itemViews are parallel arrays indexed by paper position and
     * filled in setView. They stay null until a non-empty response arrives, so highlightTab and
     * scrollToTab rely on setView having run.
     */
    private TextView[] titleViews;
    private ImageView[] indicatorViews;
    private View[] itemViews;
    /**
     * Last page handled by the listener; it starts at 0 to match row 0, which setView marks as
     * selected.
     */
    private int currentPage = 0;
    /**
     * scrollViewHeight and halfHeight cache layout sizes; 0 means not yet measured, so they are
     * recomputed on each call until layout gives a nonzero height.
     */
    private int scrollViewHeight = 0;
    private int halfHeight = 0;
    /**
     * Paper id parsed from the intent; 0 means no preselection.
     */
    private int selectedPaperId;
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {

            // The listener is attached to this same pager, so the guard avoids setting a page that
            // is already current.
            if (channelListShown.getCurrentItem() != position) {
                channelListShown.setCurrentItem(position);
            }

            // Rows are restyled and scrolled only on a real change. For example, moving from page
            // 0 to 2 highlights row 2 and scrolls to it, while selecting 2 again does nothing.
            if (currentPage != position) {

                highlightTab(position);
                scrollToTab(position);
            }
            currentPage = position;
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    @Override
    public void leftMoveEvent() {
    }

    /**
     * A right-move event from a page fragment closes the activity; left-move events are ignored.
     */
    @Override
    public void rightMoveEvent() {
        finish();
    }

    private class PaperPagerAdapter extends FragmentStatePagerAdapter {
        public PaperPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // Reports 0 pages until a response with papers is stored, so the pager stays empty
            // before setView.
            return paperResponse != null && paperResponse.papers != null ?
                    paperResponse.papers.size() : 0;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = new EPaperPageFragment();
            Bundle bundle = new Bundle();
            // Each fragment receives its paper's id and code as arguments under the keys
            // PER_EPAPER_ID and PER_EPAPER_CODE.
            bundle.putLong("PER_EPAPER_ID", paperResponse.papers.get(position).id);
            bundle.putString("PER_EPAPER_CODE", paperResponse.papers.get(position).code);
            fragment.setArguments(bundle);
            return fragment;
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_historypaper;
    }

    @Override
    protected void readArguments(Bundle bundle) {
    }

    @Override
    protected void initViews() {
        overridePendingTransition(R.anim.slide_right_in, 0);
        initUI();
    }

    @Override
    public void onNetConnected(NetworkUtils.NetType type) {
    }

    @Override
    public void onNetDisConnect() {
    }

    @Override
    public void initData() {
        try {
            // The extra is read as "id:rest". For "12:abc" the split gives two parts and
            // selectedPaperId becomes 12. A value without a colon, or with a non-numeric id,
            // leaves it at 0.
            String currentEpaperId = getIntent().getStringExtra("currentEpaper");
            // The literal text "null" is treated the same as a missing extra.
            if (currentEpaperId != null && !"null".equalsIgnoreCase(currentEpaperId)) {
                if (currentEpaperId.length() > 0) {
                    String[] values = currentEpaperId.split(":");
                    if (values != null && values.length >= 2) {
                        try {
                            this.selectedPaperId = Integer.parseInt(values[0]);
                        } catch (Exception e) {
                        }
                    }
                }
            }

            // The listener is registered before the adapter is set, so page selections caused by
            // setView are also handled.
            channelListShown.addOnPageChangeListener(pageChangeListener);
            pagerAdapter = new PaperPagerAdapter(getSupportFragmentManager());
            channelListShown.setAdapter(pagerAdapter);

            // start begins the load; its results come back through setLoading, showError and
            // setView.
            presenter = new EPaperPresenterImpl();
            presenter.attachView(this);
            presenter.start();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // This runs outside the try block, so the dark background is applied even if setup threw
        // and its exception was only printed.
        if (ReaderApplication.getInstace().isDarkMode) {
            scrollView.setBackgroundColor(getResources().getColor(R.color.item_bg_color_dark));
        }
    }

    /**
     * Pressing back finishes the activity and plays the slide-out animation, mirroring the
     * slide-in from initViews.
     */
    public void onBackPressed() {
        super.onBackPressed();

        finish();
        this.overridePendingTransition(0, R.anim.slide_right_out);
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.forward_epaper);
    }

    @Override
    protected boolean isSwipeBackEnabled() {
        return true;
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
    protected boolean isTranslucent() {
        return true;
    }

    protected boolean isApplyStatusBarColor() {
        return true;
    }

    public void initUI() {
        // The translucent-status flag ends up cleared, and DRAWS_SYSTEM_BAR_BACKGROUNDS stays set,
        // so the window color applied in setStatusBarColor is what shows in the status bar.
        if (DeviceUtils.isLollipopOrAbove()) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }
        errorLayout = (LinearLayout) findViewById(R.id.layout_error);
        errorImage = (ImageView) findViewById(R.id.error_img);
        RelativeLayout mTitleBar = (RelativeLayout) findViewById(R.id.title_bar_view_rl);
        View mLineTitle = findViewById(R.id.title_bar_view_line);
        TypefaceTextView mTitle = (TypefaceTextView) findViewById(R.id.title_view_title);
        mTitle.setText(getString(R.string.forward_epaper));
        final FrameLayout fl_back = (FrameLayout) findViewById(R.id.title_btn_back);
        ImageView title_Image_back = (ImageView) findViewById(R.id.image_left_back);
        // The back arrow is tinted with the inherited iconColor.
        title_Image_back.setImageDrawable(BitmapUtils.tintDrawable(getResources().getDrawable(R.drawable.new_title_imagebtn_back), ColorStateList.valueOf(iconColor)));
        fl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HistoryEpaperActivity.this.finish();
                overridePendingTransition(0, R.anim.slide_right_out);
            }
        });
        progressBar = (MaterialProgressBar) findViewById(R.id.progress_bar);
        scrollView = (ScrollView) findViewById(R.id.scrlllview);
        channelListShown = (ViewPager) findViewById(R.id.pager_layout);
        topLayout = (LinearLayout) findViewById(R.id.layout_top);

        // Each title-bar color comes from the config. A value that counts as the theme color is
        // replaced by dialogColor, any other value is parsed, and the gray theme forces
        // dialogColor either way.
        if (ReaderApplication.getInstace().isThemeColor(ReaderApplication.getInstace().configBean.TopOldSetting.toolbar_bg)) {
            mTitleBar.setBackgroundColor(dialogColor);
        } else {
            mTitleBar.setBackgroundColor(Color.parseColor(ReaderApplication.getInstace().configBean.TopOldSetting.toolbar_bg));
            if (themeData.themeGray == 1) {
                mTitleBar.setBackgroundColor(dialogColor);
            }
        }
        if (ReaderApplication.getInstace().isThemeColor(ReaderApplication.getInstace().configBean.TopNewSetting.toolbar_bottom_line_color)) {
            mLineTitle.setBackgroundColor(dialogColor);
        } else {
            mLineTitle.setBackgroundColor(Color.parseColor(ReaderApplication.getInstace().configBean.TopNewSetting.toolbar_bottom_line_color));
            if (themeData.themeGray == 1) {
                mLineTitle.setBackgroundColor(dialogColor);
            }
        }


        if (ReaderApplication.getInstace().isThemeColor(ReaderApplication.getInstace().configBean.TopOldSetting.toolbar_font_bg)) {
            mTitle.setTextColor(dialogColor);
        } else {
            mTitle.setTextColor(Color.parseColor(ReaderApplication.getInstace().configBean.TopOldSetting.toolbar_font_bg));
        }
        // The gray theme makes the title white regardless of the configured font color.
        if (themeData.themeGray == 1) {
            mTitle.setTextColor(getResources().getColor(R.color.white));
        }
        progressBar.setProgressTintList(ColorStateList.valueOf(dialogColor));

        setStatusBarColor();//需要默认设置一个状态栏的颜色
    }


    @Override
    protected boolean useEventBus() {
        return false;
    }

    protected int getExtraLayoutId() {
        return 0;
    }

    /**
     * Every other row gets its indicator hidden and its background and text reset to the gray or
     * dark colors. The selected row gets a visible indicator and a white or card background, but
     * its text color is left unchanged.
     */
    private void highlightTab(int page) {
        for (int i = 0; i < titleViews.length; i++) {
            if (i != page) {
                indicatorViews[i].setVisibility(View.GONE);
                titleViews[i].setBackgroundResource(ReaderApplication.getInstace().isDarkMode ? R.color.item_bg_color_dark : R.color.color_histroy_gray);
                titleViews[i].setTextColor(getResources().getColor(ReaderApplication.getInstace().isDarkMode ? R.color.title_text_color_dark : R.color.color_histroy_text));
            }
        }
        indicatorViews[page].setVisibility(View.VISIBLE);
        indicatorViews[page].setBackgroundResource(ReaderApplication.getInstace().isDarkMode ? R.color.card_bg_color_dark : R.color.white);
        titleViews[page].setBackgroundResource(ReaderApplication.getInstace().isDarkMode ? R.color.card_bg_color_dark : R.color.white);
    }

    private void scrollToTab(int currentTabPosition) {
        View selectedItemView = itemViews[currentTabPosition];

        // Centers the row in the ScrollView: top 600, ScrollView height 400 (half 200) and row
        // height 80 give 600 - 200 + 40 = 440.
        int scrollPos = selectedItemView.getTop() -
                getHalfHeight() +
                getViewHeight(selectedItemView) / 2;
        scrollView.smoothScrollTo(0, scrollPos);
    }

    private int getHalfHeight() {
        if (halfHeight == 0) {
            halfHeight = getScrollViewHeight() / 2;
        }
        return halfHeight;
    }

    private int getScrollViewHeight() {
        if (scrollViewHeight == 0) {
            // The height comes from layout positions, so it is 0 before the first layout pass.
            scrollViewHeight = scrollView.getBottom() - scrollView.getTop();
        }
        return scrollViewHeight;
    }

    private int getViewHeight(View itemView) {
        return itemView.getBottom() - itemView.getTop();
    }

    public void refreshView() {
        // Repeated fast taps on the error layout are dropped.
        if (ClickGuard.isFastClick())
            return;
        // Covers the case where initData failed before it created the presenter.
        if (presenter == null) {
            presenter = new EPaperPresenterImpl();
            presenter.attachView(this);
        }
        presenter.start();
    }

    public void onItemClick(View view, int postion) {
        if (ClickGuard.isFastClick())
            return;
        EPaperResponse.Paper paper = paperResponse.papers.get(postion);
        // setView gives each row an id equal to its index, so this selects the tapped paper's
        // page, and onPageSelected then updates the highlighting.
        channelListShown.setCurrentItem(view.getId());
    }

    @Override
    public void setLoading(boolean isLoading) {
        progressBar.setVisibility(isLoading ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showError(Throwable throwable) {
        // The error layout stays clickable, and a tap retries the load through refreshView.
        errorLayout.setVisibility(View.VISIBLE);
        //设置灰度
        if (themeData.themeGray == 1) {
            ColorMatrix cm = new ColorMatrix();
            // A saturation of 0 renders the error image in grayscale for the gray theme.
            cm.setSaturation(0);
            ColorMatrixColorFilter colorMatrixColorFilter = new ColorMatrixColorFilter(cm);
            errorImage.setColorFilter(colorMatrixColorFilter);
        }
        errorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                refreshView();
            }
        });
    }

    @Override
    public void setView(EPaperResponse response) {
        // The error view is hidden even for an empty response, and paperResponse is replaced
        // before the empty check, so the adapter count always follows the newest response.
        errorLayout.setVisibility(View.GONE);
        paperResponse = response;
        if (response == null || response.papers == null || response.papers.size() <= 0)
        {
            return;
        }
        titleViews = new TextView[response.papers.size()];
        indicatorViews = new ImageView[response.papers.size()];
        itemViews = new View[response.papers.size()];
        for (int a = 0; a < response.papers.size(); a++) {
            final EPaperResponse.Paper paper = response.papers.get(a);
            View item = LayoutInflater.from(this).inflate(R.layout.item_history_epaper, null);
            // The row id doubles as the paper index that onItemClick passes to the pager.
            item.setId(a);
            TextView title = (TextView) item.findViewById(R.id.text);
            ImageView indicator = (ImageView) item.findViewById(R.id.iv_itemhistory_lefticon);
            // The indicator icon is tinted gray in the gray theme and with the parsed theme color
            // otherwise.
            if (themeData.themeGray == 1) {
                indicator.setImageDrawable(BitmapUtils.tintDrawable(getResources().getDrawable(R.drawable.icon_vertical_read), ColorStateList.valueOf(getResources().getColor(R.color.one_key_grey))));
            } else {
                indicator.setImageDrawable(BitmapUtils.tintDrawable(getResources().getDrawable(R.drawable.icon_vertical_read), ColorStateList.valueOf(Color.parseColor(themeData.themeColor))));
            }
            title.setText(paper.name);
            titleViews[a] = title;
            // A final copy of the index for the click listener.
            final int b = a;
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HistoryEpaperActivity.this.onItemClick(v, b);
                }
            });
            indicatorViews[a] = indicator;
            itemViews[a] = item;
            topLayout.addView(item);
        }
        // Row 0 starts out selected, matching the initial currentPage of 0.
        indicatorViews[0].setVisibility(View.VISIBLE);
        indicatorViews[0].setBackgroundResource(ReaderApplication.getInstace().isDarkMode ? R.color.card_bg_color_dark : R.color.white);
        titleViews[0].setBackgroundResource(ReaderApplication.getInstace().isDarkMode ? R.color.card_bg_color_dark : R.color.white);
        // Prompts the pager to build fragments for the newly stored paper list.
        pagerAdapter.notifyDataSetChanged();

        // Jumps to the preselected paper. The first matching id wins, and without a match the
        // pager stays on page 0. Setting the page fires onPageSelected, which highlights and
        // scrolls to that row.
        if (selectedPaperId != 0) {
            for (int a = 0; a < response.papers.size(); a++) {
                if (response.papers.get(a).id == selectedPaperId) {
                    channelListShown.setCurrentItem(a);
                    break;
                }
            }
        }
    }

    @Override
    public void onSelectDateListener(String currentDate) {
        // Returns the chosen date string under "selectData" with result code 2001, then closes
        // with the slide-out animation.
        Logger2.debug("onSelectDateListener : ", currentDate);
        Intent intent = new Intent();
        intent.putExtra("selectData", currentDate);
        setResult(2001, intent);
        finish();
        overridePendingTransition(0, R.anim.slide_right_out);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics are reported only once privacy consent is given and the SDK is initialized;
        // onPause checks the same two flags.
        if (ReaderApplication.getInstace().isAgreePrivacy && ReaderApplication.getInstace().isInitedSDK) MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (ReaderApplication.getInstace().isAgreePrivacy && ReaderApplication.getInstace().isInitedSDK) MobclickAgent.onPause(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the presenter's reference to this view.
        presenter.detachView();
    }

    @Override
    public void setStatusBarColor() {
        int color = Color.parseColor(ReaderApplication.getInstace().configBean.TopNewSetting.toolbar_status_color);
        // A status color equal to the configured theme color is replaced by dialogColor.
        if (color == Color.parseColor(ReaderApplication.getInstace().configBean.OverallSetting.theme_color)) {
            color = dialogColor;
        }
        if (color == getResources().getColor(R.color.white)) {
            if (DeviceUtils.isMarshmallowOrAbove()) {
                // A white status bar switches to dark status icons on Marshmallow and above.
                this.getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }
        if (themeData.themeGray == 1) {
            // In the gray theme, setSystemUiVisibility overwrites the flags with LAYOUT_STABLE
            // only, which drops any light-status-bar flag set above, and the color becomes
            // dialogColor.
            if (DeviceUtils.isJellyBeanOrAbove()) {
                this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            }
            color = dialogColor;
        }
        if (DeviceUtils.isLollipopOrAbove()) {
            this.getWindow().setStatusBarColor(color);//需要默认设置一个状态栏的颜色
        }
    }
}
