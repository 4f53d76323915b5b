/*
 * Shows an audio column's detail screen: a header with a cover image, title and play count over a
 * two-page pager holding an intro page and an audio list page. readArguments fills the fields from
 * the launching Bundle, then initViews picks the theme line color, sizes and fills the header and
 * builds the pages, so the arguments must be read before initViews runs. Tab taps and pager swipes
 * both go through updateTabStyles, which keeps the underline and text colors matched to the page.
 * The download button passes the list fragment's items to a download queue screen through a shared
 * application cache, and onDestroy reports the viewing time in seconds when analytics is forced
 * on.
 */
package com.galvovex.pgcm.audio.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.galvovex.common.util.ViewGrayUtils;
import com.galvovex.pgcm.R;
import com.galvovex.pgcm.ReaderApplication;
import com.galvovex.pgcm.ThemeData;
import com.galvovex.pgcm.home.ui.adapter.ColumnPagerAdapter;
import com.galvovex.pgcm.audio.download.DownloadCallback;
import com.galvovex.pgcm.audio.download.DownloadQueeActivity;
import com.galvovex.pgcm.audio.manager.AudioPlayerManager;
import com.galvovex.pgcm.base.BaseActivity;
import com.galvovex.pgcm.core.cache.AudioDownloadArgs;
import com.galvovex.pgcm.util.NetworkUtils;
import com.galvovex.pgcm.util.StatusBarUtils2;
import com.galvovex.pgcm.util.StringUtils;
import com.galvovex.pgcm.util.DensityUtils;
import com.galvovex.pgcm.welcome.presenter.MaidianPresenter;
import com.galvovex.pgcm.widget.NewShareAlertDialogRecyclerview;
import com.galvovex.pgcm.widget.ViewPagerSlide;
import com.galvovex.pgcm.widget.PreferenceUtils;
import com.hjq.toast.ToastUtils;

import java.util.ArrayList;

/**
 * Listens to its own pager so a swipe restyles the tabs the same way a tab tap does.
 */
public class AudioContentActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    @BindView(2131297843)
    ImageView left_back;            // 左上角返回按钮
    @BindView(R.id.bg_img_details)
    ImageView bg_img_details;       // 顶部背景图
    @BindView(R.id.click_count)
    TextView click_count;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.share_btn)
    ImageView share_btn;
    @BindView(R.id.left_img)
    ImageView left_img;            //左边图片
    @BindView(R.id.download_btn)
    ImageView download_btn;
    @BindView(R.id.intro_layout)
    LinearLayout intro_layout;
    @BindView(R.id.audio_layout)
    LinearLayout audio_layout;
    @BindView(R.id.intro_tv)
    TextView intro_tv;
    @BindView(R.id.audio_tv)
    TextView audio_tv;
    @BindView(R.id.intro_line)
    View intro_line;
    @BindView(R.id.audio_line)
    View audio_line;

    @BindView(R.id.top_layout)
    FrameLayout top_layout;

    @BindView(R.id.top_center_layout)
    LinearLayout top_center_layout;

    @BindView(R.id.viewpager)
    ViewPagerSlide vpNews;  //ViewPager

    @BindView(R.id.tab_parent_layout)
    RelativeLayout tab_parent_layout;
    /**
     * Set once in initViews and used as the background of both tab underlines.
     */
    private int lineColor; //直线颜色

    private int allowShare = 1;         // 是否允许分享
    /**
     * The initializer is overwritten in readArguments, whose default is 0, so a missing "ratio"
     * key selects the shorter 68dp image and the 16:9 placeholder rather than the 90dp, 4:3 ones.
     */
    private int ratio = 1;              // ratio参数
    /**
     * Fed to updateTabStyles, where 0 highlights the intro tab and any other value highlights the
     * audio tab; it only styles the tabs and does not move the pager.
     */
    private int introOrAudioPage = 1;   // 从哪个tab 进入
    private int showColRead;            // 是否显示阅读数
    private int showColPubTime;        // 是否显示发布时间

    private String topTitle;        // 标题
    private String totalCount;      // 音频总数
    private String clickCount;      // 点击量
    private String topImgUrl;       // 图片
    private String description;     // 栏目简介
    String columnId;          // 当前栏目ID
    String parentColumnId;
    String columnName;

    /**
     * Kept so the download button can read the list the audio page has loaded.
     */
    private AudioDetailsListFragment detailsFragment;
    private int currentPage;
    /**
     * themeGray selects the line color: 1 is the grey resource, 0 parses themeColor, and any other
     * value falls back to the configured overall theme color.
     */
    private ThemeData themeData = (ThemeData) ReaderApplication.applicationContext;
    MaidianPresenter analytics;
    /**
     * Seconds since the epoch, taken in initViews and subtracted from the end time in onDestroy.
     */
    long viewStartTime;

    @Override
    protected void readArguments(Bundle bundle) {
        ratio = bundle.getInt("ratio", 0);
        allowShare = bundle.getInt("allowShare", 1);
        introOrAudioPage = bundle.getInt("introOrAudioPage", 1);
        topTitle = bundle.getString("topTitle");
        totalCount = bundle.getString("total", "0");
        clickCount = bundle.getString("clickCount");
        topImgUrl = bundle.getString("topImgUrl");
        description = bundle.getString("description");
        columnId = bundle.getString("columnID");
        // Must run after columnId is read, because the fallback for a missing parent id is the
        // column's own id.
        parentColumnId = bundle.getString("parentColumnID", columnId);
        columnName = bundle.getString("columnName");
        // A blank cover URL falls back to the "colLifeBg" value, which may itself be null; later
        // code tests for blank before loading.
        if (StringUtils.isBlank(topImgUrl)) {
            topImgUrl = bundle.getString("colLifeBg");
        }

        // Both flags default to 0 when absent and are only forwarded to the audio list page.
        showColRead = bundle.getInt("ShowColRead");
        showColPubTime = bundle.getInt("ShowColPubTime");
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initViews() {
        // The header is drawn under the status bar, which is why applyHeaderLayout adds
        // staBarHeight to the header height and to the top margins.
        StatusBarUtils2.setImmersive(this);

        // Integer division drops the milliseconds, so the start and end times match the
        // whole-second values sent in onDestroy.
        viewStartTime = System.currentTimeMillis() / 1000;

        if (themeData.themeGray == 1) {
            lineColor = getResources().getColor(R.color.one_key_grey);
        } else if (themeData.themeGray == 0) {
            lineColor = Color.parseColor(themeData.themeColor);
        } else {
            lineColor = Color.parseColor(ReaderApplication.getInstace().configBean.OverallSetting.theme_color);
        }

        // Header setup runs first and applies the tab style from introOrAudioPage; setupPages then
        // registers the page listener, and its initial page change can restyle the tabs again.
        applyHeaderLayout();

        setupPages();
    }

    /**
     * 切换TAB更新样式
     *
     * @param position 当前位置
     */
    private void updateTabStyles(int position) {
        // Index 0 is the intro page and every other index is treated as the audio page, matching
        // the order in which setupPages adds the fragments.
        if (position == 0) {
            intro_line.setVisibility(View.VISIBLE);
            audio_line.setVisibility(View.INVISIBLE);
            intro_tv.setTextColor(readApp.isDarkMode ? getResources().getColor(R.color.title_text_color_dark) : Color.parseColor("#333333"));
            // The inactive tab uses the same grey in light and dark mode; only the active tab's
            // color depends on isDarkMode.
            audio_tv.setTextColor(Color.parseColor(("#888888")));
        } else {
            intro_line.setVisibility(View.INVISIBLE);
            audio_line.setVisibility(View.VISIBLE);
            audio_tv.setTextColor(readApp.isDarkMode ? getResources().getColor(R.color.title_text_color_dark) : Color.parseColor("#333333"));
            intro_tv.setTextColor(Color.parseColor(("#888888")));
        }

    }

    /**
     * Builds the pages in a fixed order, intro at index 0 and audio at index 1, which must stay in
     * step with the titles list and the indexes used by onClick and updateTabStyles.
     */
    private void setupPages() {
        ArrayList<Fragment> fragments = new ArrayList<>();
        ArrayList<String> titles = new ArrayList<>();

        titles.add("简介");
        titles.add("音频");

        // 栏目简介
        AudioIntroFragment introFragment = new AudioIntroFragment();
        Bundle introBundle = new Bundle();
        introBundle.putString("columnID", columnId);
        introBundle.putString("description", description);
        introFragment.setArguments(introBundle);
        fragments.add(introFragment);

        // 音频
        detailsFragment = new AudioDetailsListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("columnID", columnId);
        bundle.putString("clickCount", clickCount);
        bundle.putString("total", totalCount);
        bundle.putInt("ratio", ratio);
        bundle.putInt("ShowColPubTime", showColPubTime);
        bundle.putInt("ShowColRead", showColRead);
        detailsFragment.setArguments(bundle);
        fragments.add(detailsFragment);

        // The adapter receives the fragment and title lists in the same order, so titles.get(i)
        // labels fragments.get(i).
        ColumnPagerAdapter mColumnPagerAdapter = new ColumnPagerAdapter(getSupportFragmentManager(), fragments, titles);
        vpNews.setAdapter(mColumnPagerAdapter);
        vpNews.addOnPageChangeListener(this);
        // fragments.size() is 2, one past the last index; ViewPager clamps the index to count
        // minus 1, so the screen opens on the audio page, and because the listener is already
        // added, onPageSelected(1) styles the audio tab.
        vpNews.setCurrentItem(fragments.size());
    }

    /**
     * 切换Fragment
     *
     * @param position 目标页位置
     */
    private void switchPage(int position) {
        vpNews.setCurrentItem(position);
    }

    private void applyHeaderLayout() {
        ViewGroup.LayoutParams params1 = top_layout.getLayoutParams();
        // Header height is half the screen width plus the status bar height; for example, a 1080
        // px wide screen with a 72 px status bar gives 540 + 72 = 612 px.
        params1.height = StatusBarUtils2.getScreenWidth(mContext) / 2 + readApp.staBarHeight;
        top_layout.setLayoutParams(params1);

        FrameLayout.LayoutParams params2 = (FrameLayout.LayoutParams) top_center_layout.getLayoutParams();
        params2.topMargin = readApp.staBarHeight;
        top_center_layout.setLayoutParams(params2);

        // 分享按钮
        share_btn.setVisibility(allowShare == 1 ? View.VISIBLE : View.GONE);

        // 左边图片
        ViewGroup.LayoutParams params3 = left_img.getLayoutParams();
        // Width is fixed at 120dp; a height of 90dp gives a 4:3 box for ratio 1, and 68dp gives a
        // box close to 16:9 for any other ratio.
        params3.width = DensityUtils.dip2px(mContext, 120);
        if (ratio == 1) {
            params3.height = DensityUtils.dip2px(mContext, 90);
        } else {
            params3.height = DensityUtils.dip2px(mContext, 68);
        }
        left_img.setLayoutParams(params3);

        FrameLayout.LayoutParams params4 = (FrameLayout.LayoutParams) left_back.getLayoutParams();
        params4.topMargin = readApp.staBarHeight;
        left_back.setLayoutParams(params4);

        // Network images load only when the theme's Wi-Fi flag is set and a URL exists; otherwise
        // the bundled placeholder is shown directly and Glide is not called.
        if (themeData.isWiFi && !StringUtils.isBlank(topImgUrl)) {
            // 顶部背景图
            RequestBuilder mGlideRequest = (RequestBuilder) Glide.with(mContext).load(topImgUrl + AudioPlayerManager.imageSuffix).priority(Priority.HIGH);
            ((RequestBuilder) ((RequestBuilder) mGlideRequest
                    .placeholder(R.drawable.holder_audio_column_top_bg))
                    .transition(DrawableTransitionOptions.withCrossFade(AudioPlayerManager.fadeDuration))
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                    .into(bg_img_details);

        } else {
            bg_img_details.setImageDrawable(getResources().getDrawable(R.drawable.holder_audio_column_top_bg));
        }

        // Chosen with the same ratio test as the image height, so the placeholder's proportions
        // match the box it fills.
        int errorImg = ratio == 1 ? R.drawable.holder_big_43: R.drawable.holder_big_169;

        if (themeData.isWiFi && !StringUtils.isBlank(topImgUrl)) {
            RequestBuilder mGlideRequest = (RequestBuilder) Glide.with(mContext).load(topImgUrl + "?x-oss-process=image/resize,m_lfit,w_720,limit_1/auto-orient,1/format,webp").priority(Priority.HIGH);
            ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) mGlideRequest.diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                    .transition(DrawableTransitionOptions.withCrossFade(AudioPlayerManager.fadeDuration))
                    .placeholder(errorImg))
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                    .into(left_img);
        } else {
            left_img.setImageDrawable(getResources().getDrawable(errorImg));
        }

        // Greying is applied only on the Wi-Fi path, the same condition under which the network
        // images were requested.
        if (themeData.themeGray == 1 && themeData.isWiFi) {
            ViewGrayUtils.setGray(bg_img_details);
            ViewGrayUtils.setGray(left_img);
        }

        // 音频图标+点击数
        Drawable drawable = getResources().getDrawable(R.drawable.audio_small_icon2).mutate();
        drawable.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        // setCompoundDrawables draws nothing unless bounds are set, so the drawable's intrinsic
        // minimum size is used.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        click_count.setCompoundDrawables(drawable, null, null, null);
        // The click count string is parsed as a float before formatting, so it must hold a number.
        String str = StringUtils.formatCount(Float.valueOf(clickCount));
        click_count.setText(str);

        title.setText(topTitle);  // 标题

        // 主题色相关
        intro_line.setBackgroundColor(lineColor);
        audio_line.setBackgroundColor(lineColor);

        updateTabStyles(introOrAudioPage);

    }

    @Override
    protected String getTitleText() {
        return null;
    }

    @Override
    protected int getMenuResId() {
        return 0;
    }


    @Override
    protected int getThemeRes() {
        return R.style.TopicDetailTheme;
    }

    @Override
    protected int getDarkThemeRes() {
        return R.style.TopicDetailTheme_Dark;
    }

    @Override
    protected boolean isTranslucent() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.audio_content_details_layout;
    }

    @Override
    public void onNetDisConnect() {

    }

    @Override
    public void onNetConnected(NetworkUtils.NetType type) {

    }


    @OnClick({R.id.left_back, R.id.download_btn, R.id.share_btn, R.id.intro_layout, R.id.audio_layout})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_back:
                onBackPressed();
                break;
            case R.id.share_btn:
                // Config containing "1.3" maps to 1 and anything else to 2; the result is placed
                // in the share page name.
                boolean contains = ReaderApplication.getInstace().configBean.NewsListSetting.listThreeArticalImageShowNormalRatio.contains("1.3");
                int parseRatio = contains ? 1 : 2;

                // Removing "api/" turns the API base into the web page root that the share path is
                // appended to.
                String serverUrl = ("https://h5.mediahub.example/api/").replace("api/", "");
                // Builds the share page path from the column id, parent id and ratio; for example,
                // ids "12" and "5" with ratio 1 give "audioList/12_5_1_xpg.html".
                String shareAudioColumnUrl = serverUrl + "audioList/" + columnId + "_" + parentColumnId + "_" + parseRatio + "_xpg.html";

                // The URL is built by concatenation and is never blank, so in practice a blank
                // title alone stops the dialog from opening.
                if (!StringUtils.isBlank(topTitle) && !StringUtils.isBlank(shareAudioColumnUrl)) {
                    // A blank cover URL is replaced with an empty string so the dialog receives a
                    // non-null image URL.
                    if (StringUtils.isBlank(topImgUrl)) {
                        topImgUrl = "";
                    }

                    // A column id that is not numeric is passed to the dialog as -1.
                    NewShareAlertDialogRecyclerview alertDialog = new NewShareAlertDialogRecyclerview(mContext, topTitle,
                            (StringUtils.isNumeric(columnId) ? Integer.valueOf(columnId) : -1), columnName,
                            description, "0", "-1", topImgUrl, shareAudioColumnUrl, "0", "0", null, null);

                    alertDialog.setup((BaseActivity) this, false, 4);
                    alertDialog.setShareType("220");
                    // The dialog's column id joins both ids with a dash, for example "12-5".
                    alertDialog.setColumnId(columnId + "-" + parentColumnId);
                    alertDialog.initView();
                    alertDialog.show();
                }

                break;
            case R.id.download_btn:
                if (detailsFragment != null) {
                    // Reads the fragment's current list directly; it is final so the confirmation
                    // callback below can use it.
                    final ArrayList dataList = detailsFragment.dataList;

                    // A null or empty list makes the button do nothing, with no message.
                    if (dataList != null && dataList.size() > 0) {

                        // 网络检测
                        boolean netType = NetworkUtils.isNetworkAvailable(mContext);
                        // With no network a toast is shown and the method returns before any cache
                        // or preference access.
                        if(!netType) {
                            ToastUtils.show(getResources().getString(R.string.audio_intro_network_hint));
                            return;
                        }

                        // Boolean.valueOf gives true only for the text "true" (any case), so a
                        // missing or unset preference counts as not allowing downloads off Wi-Fi.
                        boolean isOpenDefaultDownload = Boolean.valueOf(PreferenceUtils.getString(mContext, "not_wifi_status_download_cache_"));

                        boolean isWiFi = NetworkUtils.isWifiConnected(mContext);

                        // The shared download cache is created on first use and then reused
                        // through the application object.
                        if (readApp.mAcacheAudioDownloadArgs == null)
                            readApp.mAcacheAudioDownloadArgs = AudioDownloadArgs.get(AudioContentActivity.this);

                        // A confirmation is needed only when off-Wi-Fi downloading is not enabled
                        // and Wi-Fi is not connected; otherwise the queue opens directly.
                        if ((!isOpenDefaultDownload) && (!isWiFi)) {       // 默认关闭,并且非wifi状态
                            ReaderApplication.getInstace().downloadManager.confirmDownload(mContext, "2", new DownloadCallback() {
                                @Override
                                public void onResult(boolean bool) {
                                    if (bool) {
                                        // The list is stored under the cache key before the queue
                                        // screen starts, so that screen can read it when it opens.
                                        readApp.mAcacheAudioDownloadArgs.put("downloadingListCacheKey", dataList);

                                        Intent intent = new Intent(mContext, DownloadQueeActivity.class);
                                        intent.putExtra("fromAudioColumnPage", true);
                                         startActivity(intent);
                                    }
                                }
                            });

                        } else {
                            readApp.mAcacheAudioDownloadArgs.put("downloadingListCacheKey", dataList);

                            Intent intent = new Intent(mContext, DownloadQueeActivity.class);
                            intent.putExtra("fromAudioColumnPage", true);
                            startActivity(intent);
                        }

                    }
                }

                break;
            case R.id.intro_layout:
                updateTabStyles(0);
                switchPage(0);
                break;
            case R.id.audio_layout:
                updateTabStyles(1);
                switchPage(1);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Reporting runs only when the analytics setting is forced on; the presenter is created
        // lazily here.
        if (ReaderApplication.getInstace().configBean.OverallSetting.MaidianSDK.isOpenForce) {

            if (analytics == null) {
                analytics = new MaidianPresenter();
            }

            long viewEndTime = System.currentTimeMillis() / 1000;
            long viewDurationEnd = viewEndTime;
            // Whole-second difference between open and close; for example, a start of 1000 and an
            // end of 1065 gives 65.
            long viewDuration = viewEndTime - viewStartTime;
            // The JSON is built by string concatenation, and every value, numbers included, is
            // sent as a quoted string.
            analytics.reportEvent("news_page_view", "{" +
                    "\"news_id\":\"" + columnId + "\"," +
                    "\"news_view_start\":\"" + viewStartTime + "\"," +
                    "\"news_view_duration_end\":\"" + viewDurationEnd + "\"," +
                    "\"news_view_duration\":\"" + viewDuration + "\"" +
                    "}");
        }
    }


    @Override
    public void onPageSelected(int position) {
        // Records the selected index, then restyles the tabs so swipes and tab taps leave the same
        // look.
        this.currentPage = position;
        updateTabStyles(position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
