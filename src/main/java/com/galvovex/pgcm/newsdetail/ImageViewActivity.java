/*
 * Shows a news photo gallery in a ViewPager with one ImageViewerFragment per entry of the shared
 * images list, plus a header counter, caption, title and a bottom bar for comment, praise,
 * collect, share and download. Pages come either from the detail presenter, through
 * loadImageDetail ending in getImageViewData and loadStatCount ending in getArticleStatCount, or
 * from the image list handed over by the list page, which initData turns into entries for
 * setupImageListPager. The sticky ArticleRefreshEvent and the intent arguments set newsId,
 * entryFrom, imagePosition and the image list, so they must be in place before initData runs.
 * EventBus registration in initViews pairs with unregistration in onDestroy. Page callbacks keep
 * texts in sync, and setButtonBarInvisible either opens an ad page's target or toggles full-screen
 * mode.
 */
package com.galvovex.pgcm.newsdetail;

import android.Manifest;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.galvovex.common.util.DeviceUtils;
import com.galvovex.common.util.Logger2;
import com.galvovex.pgcm.R;
import com.galvovex.pgcm.ReaderApplication;
import com.galvovex.pgcm.ThemeData;
import com.galvovex.pgcm.account.LoginState;
import com.galvovex.pgcm.analytics.NewsAnalytics;
import com.galvovex.pgcm.base.BaseActivity;
import com.galvovex.pgcm.base.BaseAppCompatActivity;
import com.galvovex.pgcm.bean.AdvBean;
import com.galvovex.pgcm.bean.Column;
import com.galvovex.pgcm.bean.EventResponse;
import com.galvovex.pgcm.comment.ui.CommentActivity;
import com.galvovex.pgcm.common.ApiUrls;
import com.galvovex.pgcm.common.AppPaths;
import com.galvovex.pgcm.common.AnalyticsTracker;
import com.galvovex.pgcm.common.ArticleListParser;
import com.galvovex.pgcm.common.ReadRecord;
import com.galvovex.pgcm.common.EventMessages.MessageEvent;
import com.galvovex.pgcm.share.ServerConfig;
import com.galvovex.pgcm.network.api.service.ColumnApi;
import com.galvovex.pgcm.digital.callback.ResultCallback;
import com.galvovex.pgcm.digital.utils.ClickGuard;
import com.galvovex.pgcm.jifenMall.CreditActivity;
import com.galvovex.pgcm.login2.OneKeyLoginHelper;
import com.galvovex.pgcm.memberCenter.beans.Account;
import com.galvovex.pgcm.newsdetail.bean.ArticalStatCountBean;
import com.galvovex.pgcm.newsdetail.bean.ImageViewDetailResponse;
import com.galvovex.pgcm.newsdetail.bean.NewsDetailResponse;
import com.galvovex.pgcm.newsdetail.fragments.ImageViewerFragment;
import com.galvovex.pgcm.newsdetail.model.ActivityEventModel;
import com.galvovex.pgcm.newsdetail.model.ArticleRefreshEvent;
import com.galvovex.pgcm.newsdetail.model.CollectStore;
import com.galvovex.pgcm.newsdetail.model.PraiseStore;
import com.galvovex.pgcm.newsdetail.presenter.DetailPresenter;
import com.galvovex.pgcm.newsdetail.view.NewsDetailView;
import com.galvovex.pgcm.util.BitmapUtils;
import com.galvovex.pgcm.util.DrawableUtils;
import com.galvovex.pgcm.util.MediaUtil;
import com.galvovex.pgcm.util.NetworkUtils;
import com.galvovex.pgcm.util.StringUtils;
import com.galvovex.pgcm.welcome.presenter.MaidianPresenter;
import com.galvovex.pgcm.widget.ImageViewPager;
import com.galvovex.pgcm.widget.NewShareAlertDialogRecyclerview;
import com.galvovex.pgcm.widget.TypefaceTextView;
import com.hjq.toast.ToastUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

/**
 * Acts both as the pager's page listener and as the view the DetailPresenter reports loading,
 * error and data results to.
 */
public class ImageViewActivity extends BaseActivity implements
        ViewPager.OnPageChangeListener, NewsDetailView {

    private String TAG = "ImageViewActivity";

    /**
     * True while header, caption and bottom bar are shown; setButtonBarInvisible flips it on each
     * non-ad toggle.
     */
    private boolean barsVisible = true;
    private View rootView;
    /**
     * Set only by getImageViewData when the response holds at least one image; while null,
     * shareShow returns at once and titles fall back to fallbackTitle.
     */
    private ImageViewDetailResponse detailResponse;
    /**
     * Backing list of the pager adapter: getImageViewData replaces it with the response list,
     * initData appends list-page entries, and ads are appended as entries with imageType 1.
     */
    private ArrayList<ImageViewDetailResponse.ImagesEntity> images = new ArrayList<>();//图集实体
    public String columnFullName = ""; //统计所需，栏目名
    private String collectIcon = "";//收藏图片
    private int shareCount = 0;
    private int countPraise;
    private boolean isPraised = false;//是否已经点过赞了
    /**
     * newsId can later be overwritten by the magic_window_id extra in readArguments and by the
     * sticky event handler.
     */
    private int newsId, columnId;//图集列表页传过来
    private String newsTitle;//图集列表页传过来
    private String newsAbstract;//图集列表页传过来
    private String fullNodeName;
    private int parentColumnId;
    private String contentUrl;
    Column column;
    /**
     * Compared against "from_activity", "from_epaper" and "from_event" to pick the loading path in
     * initData and whether the bottom bar is shown.
     */
    private String entryFrom = "from_activity"; //入口来源打标
    private int shareClosed;
    private int discussClosed = 0;
    private int thumbsClosed;
    /**
     * Start page from the sticky event; getImageViewData falls back to page 0 when it is past the
     * end of images.
     */
    private int imagePosition = 0; // 起始图片位置
    private int commentCount = 0; //评论数
    private ImageViewPagerAdapter pagerAdapter;
    /**
     * Updated from onPageScrolled and read by setButtonBarInvisible to find the page that was
     * tapped.
     */
    private int currentPageIndex = 0;//当前页码
    /**
     * Stays at 20 until the pre-draw listener in setupImagePager measures the real title;
     * onPageSelected restores it as maxLines on non-ad pages after an ad page set one line.
     */
    private int titleLineCount = 20;//标题行数
    /**
     * The application context cast to ThemeData; its themeColor and themeGray are shared app-wide
     * and read by setProgressVisible and showError.
     */
    private ThemeData theme = (ThemeData) ReaderApplication.applicationContext;
    private ArrayList<NewsDetailResponse.ImagesBean.ImagearrayBean> imageArrayBeans;//图集列表页传过来
    private ArticalStatCountBean statCount;//图集列表页传过来
    private boolean isFromGeTui;
    private String sharePic;
    private String fallbackTitle;//从事件获取的图集标题
    MaidianPresenter pageViewPresenter;//页面停留时长收集
    /**
     * Seconds since epoch at initViews; onDestroy subtracts it from the end time to report the
     * view duration.
     */
    long viewStartTime;
    private NewsAnalytics analytics;
    /**
     * Image on the current page; used as the download source, as the share thumbnail when no
     * share_pic was passed, and in the collect flow.
     */
    private String currentImageUrl;//当前显示的图片
    /**
     * Cancelled and cleared in onDestroy when non-null.
     */
    private Call call;

    private DetailPresenter detailPresenter;

    @BindView(R.id.lldetail_back)
    LinearLayout llDetailBack;

    @BindView(R.id.image_viewpager)
    ImageViewPager imageViewpager;

    /**
     * Header in the form "3/10"; tvPageHeaderSingle holds only the "3/" part and tvPageHeaderSum
     * the total.
     */
    @BindView(R.id.tv_page_header)
    TypefaceTextView tvPageHeade;
    @BindView(R.id.tv_page_header_single)
    TypefaceTextView tvPageHeaderSingle;

    @BindView(R.id.tv_page_header_sum)
    TypefaceTextView tvPageHeaderSum;

    // 图片内容
    @BindView(R.id.tv_img_detail_content)
    TypefaceTextView tvImgDetailContent;
    @BindView(R.id.tv_img_detail_title)
    TypefaceTextView tvImgDetailTitle;
    @BindView(R.id.tv_img_detail_title_ad)
    TextView tvImgDetailTitleAd;
    @BindView(R.id.img_left_navagation_back)
    ImageView img_left_navagation_back;

    // 监听加载错误控件
    @BindView(R.id.fl_error_item)
    View layoutError;

    @BindView(R.id.ll_detail_bottom)
    LinearLayout llDetailBottom;

    @BindView(R.id.content_init_progressbar)
    MaterialProgressBar contentInitProgressbar;

    @BindView(R.id.img_btn_commont_viewer)
    ImageButton imgBtnCommontViewer;
    @BindView(R.id.img_btn_comment_publish)
    ImageButton imgBtnCommentPublish;
    @BindView(R.id.img_btn_detail_share)
    ImageButton imgBtnDetailShare;
    @BindView(R.id.img_btn_detail_collect)
    ImageButton imgBtnDetailCollect;

    /**
     * Spacer views made visible in getImageViewData, one for each of the share and praise buttons
     * that is removed, so the remaining buttons keep their spacing.
     */
    @BindView(R.id.blank_view1)
    View blank_view1;
    @BindView(R.id.blank_view2)
    View blank_view2;

    // 底部按钮的父布局
    @BindView(R.id.comment_parent_layout)
    LinearLayout comment_parent_layout;
    @BindView(R.id.layout_praise)
    LinearLayout layout_praise;
    @BindView(R.id.share_parent_layout)
    LinearLayout share_parent_layout;
    @BindView(R.id.collect_parent_layout)
    FrameLayout collect_parent_layout;

    // 点赞
    @BindView(R.id.img_detail_praise)
    ImageButton imgDetailPraise;
    @BindView(R.id.tv_detail_praise_num)
    TypefaceTextView tvDetailPraiseNum;

    @BindView(R.id.text_image_scrollview)
    ScrollView textImageScrollview;
    @BindView(R.id.content_botom)
    LinearLayout contentBotom;

    @BindView(R.id.tv_detail_comment_num)
    public TypefaceTextView commentNumTV;

    /**
     * Rebuilt by initAnimations on every full-screen toggle before being attached to the header,
     * caption and bottom views.
     */
    private Animation slideDownIn, slideUpIn, slideUpOut, slideDownOut;

    /**
     * The "cancle" buttons are the praised and collected states; showPriseBtn and showCollectBtn
     * show exactly one of each pair.
     */
    @BindView(R.id.img_detail_praise_cancle)
    ImageButton imgDetailPraiseCancle;
    @BindView(R.id.img_btn_detail_collect_cancle)
    ImageButton imgBtnDetailCollectCancle;
    @BindView(R.id.img_btn_detail_photo_download_news)
    ImageButton imgBtnDetailPhotoDownload;
    @BindView(R.id.layout_detail_download_image)
    RelativeLayout layoutDetailDownloadImage;
    @BindView(R.id.tv_detail_share_count_num)
    public TextView tv_detail_share_count_num;


    @Override
    protected boolean isSwipeBackEnabled() {
        return false;
    }

    /**
     * 夜间模式主题
     */
    @Override
    protected int getDarkThemeRes() {
        return R.style.ImageViewThemeDark;
    }

    @Override
    protected int getThemeRes() {
        return R.style.ImageViewTheme;
    }

    @Override
    protected int getMenuResId() {
        return 0;
    }


    @Override
    protected boolean isTranslucent() {
        return false;
    }

    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.tuji);
    }

    /**
     * Network changes are ignored here; a reload only happens when the user taps the error view,
     * which reruns initData.
     */
    @Override
    public void onNetConnected(NetworkUtils.NetType type) {

    }

    @Override
    public void onNetDisConnect() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.image_view_activity;
    }


    /**
     * Reads the list-page arguments; keys missing from the bundle leave ints at 0 and strings at
     * null, except the keys read with explicit defaults.
     */
    @Override
    protected void readArguments(Bundle argument) {
        if (argument != null) {
            column = (Column) argument.getSerializable("Column");
            columnId = argument.getInt("column_id");
            newsId = argument.getInt("news_id");
            newsTitle = argument.getString("news_title");
            newsAbstract = argument.getString("news_abstract");
            fullNodeName = argument.getString("fullNodeName");
            parentColumnId = argument.getInt("theParentColumnId");
            countPraise = argument.getInt("countPraise");
            contentUrl = argument.getString("contentUrl");
            discussClosed = argument.getInt("discussClosed");
            commentCount = argument.getInt("countComment");
            columnFullName = argument.getString("columnFullName");
            collectIcon = argument.getString("COLLECT_ICON", "");
            isFromGeTui = argument.getBoolean("isFromGeTui", false);
            sharePic = argument.getString("share_pic", "");

            entryFrom = argument.getString("isNewDetailStr", "from_activity");

            statCount = (ArticalStatCountBean) argument.getSerializable("articalStatCountBean");
            imageArrayBeans = (ArrayList<NewsDetailResponse.ImagesBean.ImagearrayBean>) argument.getSerializable("detailImgBeanArray");
        }
        // Fresh count of last-page scroll callbacks for this opening.
        scrollCount = 0;

        // The magic_window_id extra overrides newsId when it is non-null, not the text "null" in
        // any case, and non-empty; "1234" gives newsId 1234, while a non-numeric value throws
        // NumberFormatException, which is caught and printed, so the bundle's newsId stays.
        Intent it = getIntent();
        try {
            String openstring = it.getStringExtra("magic_window_id");
            if (openstring != null) {
                if (!openstring.equalsIgnoreCase("null")) {
                    if (openstring.length() > 0) {
                        newsId = Integer.parseInt(openstring);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * EventBus 回收分享时生成的截图 bitmap
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void distroyWxBitmap(MessageEvent event) {
        if (event == null || rootView == null || shareBitmap == null) {
            return;
        }
        // The drawing cache is released and turned off before the bitmap taken from it is
        // recycled, so the next capture builds a fresh cache.
        rootView.destroyDrawingCache();
        rootView.setDrawingCacheEnabled(false);
        if (shareBitmap != null && !shareBitmap.isRecycled()) {
            shareBitmap.recycle();
            shareBitmap = null;
        }
        if(!StringUtils.isEmpty(event.message)) {
            ToastUtils.show(event.message);
        }
    }

    /**
     * Screenshot of the whole decor view, taken from its drawing cache in shareShow and handed
     * cropped and compressed to the share dialog.
     */
    private Bitmap shareBitmap;

    /**
     * Binds theme-dependent visuals and registers for EventBus; registration delivers any pending
     * sticky ArticleRefreshEvent to getNewDetailImgData on the spot.
     */
    @Override
    protected void initViews() {

        // The isRegistered check keeps a second call from registering twice, which EventBus would
        // reject with an exception.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(ImageViewActivity.this);
        layoutDetailDownloadImage.setVisibility(View.GONE);
        // Start of the view-duration measurement reported in onDestroy.
        viewStartTime = (System.currentTimeMillis() / 1000);
        detailPresenter = new DetailPresenter(this);

        // Any exception while walking the config chain is printed and swallowed, leaving the
        // shared themeColor unchanged.
        try {
            String color = readApp.configresponse.theme.themeColor;
            if (color != null) {
                theme.themeColor = color;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // With the toolbar pinned to the top, the top-left back arrow is shown; entries from
        // activities hide the back row, and all other entries hide the bottom bar instead.
        if (readApp.configBean.DetailsSetting.DetailTopSetting.detailToolbarTopping) {
            img_left_navagation_back.setVisibility(View.VISIBLE);
            if ("from_activity".equals(entryFrom)) {
                llDetailBack.setVisibility(View.GONE);
            } else {
                llDetailBottom.setVisibility(View.GONE);
            }

        } else {
            img_left_navagation_back.setVisibility(View.GONE);
            llDetailBack.setVisibility(View.VISIBLE);
        }

        // Each button gets a selector built from the plain drawable and a copy tinted with
        // dialogColor, so its icon follows the theme color.
        Drawable drawable1 = getResources().getDrawable(R.drawable.ic_img_detail_bottom_comment_see_nomal);
        Bitmap bitmap1 = BitmapUtils.drawableToBitmap(drawable1);
        bitmap1 = BitmapUtils.tintBitmap(bitmap1, dialogColor);//根据主题颜色着色图片
        BitmapDrawable bitmapDrawable1 = new BitmapDrawable(bitmap1);
        imgBtnCommentPublish.setBackgroundDrawable(BitmapUtils.createSelector(mContext,
                getResources().getDrawable(R.drawable.ic_img_detail_bottom_comment_see_nomal),
                bitmapDrawable1, bitmapDrawable1, bitmapDrawable1));

        Drawable drawable2 = getResources().getDrawable(R.drawable.ic_img_detail_bottom_share_nomal);
        Bitmap bitmap2 = BitmapUtils.drawableToBitmap(drawable2);
        bitmap2 = BitmapUtils.tintBitmap(bitmap2, dialogColor);//根据主题颜色着色图片
        BitmapDrawable bitmapDrawable2 = new BitmapDrawable(bitmap2);
        imgBtnDetailShare.setBackgroundDrawable(BitmapUtils.createSelector(mContext,
                getResources().getDrawable(R.drawable.ic_img_detail_bottom_share_nomal),
                bitmapDrawable2, bitmapDrawable2, bitmapDrawable2));

        // The ad badge next to the title uses the same theme color as the tinted buttons.
        tvImgDetailTitleAd.setTextColor(dialogColor);
    }

    /**
     * One handler for every bound button; ClickGuard drops taps that come too close together
     * before any branch runs.
     */
    @OnClick({R.id.fl_error_item, R.id.img_left_navagation_back, R.id.lldetail_back,
            R.id.img_btn_commont_viewer, R.id.img_btn_comment_publish, R.id.img_btn_detail_collect,
            R.id.img_btn_detail_collect_cancle, R.id.img_detail_praise, R.id.img_detail_praise_cancle,
            R.id.img_btn_detail_photo_download_news, R.id.img_btn_detail_share})
    public void onClick(View v) {
        //防止快速点击
        if (ClickGuard.isFastClick()) {
            return;
        }
        switch (v.getId()) {

            // Retry reruns the whole load path of initData with the current entry fields.
            case R.id.fl_error_item://点击后重新刷新数据
                initData();
                break;
            case R.id.lldetail_back:
            case R.id.img_left_navagation_back:
                // Push-opened screens close through fromGetuiFinish, matching the back-key
                // handling in onKeyDown.
                if (isFromGeTui) {
                    fromGetuiFinish();
                } else {
                    finish();
                }
                break;
            // The prompt text defaults to the storage string; when isAuthorityDenied is false it
            // becomes storage_denied formatted with the app label, and the same text is shown
            // again by the settings prompt if permission is refused.
            case R.id.img_btn_detail_photo_download_news://下载图片
                String tipStr = mContext.getResources()
                        .getString(R.string.storage);
                if (!readApp.configBean.OverallSetting.isAuthorityDenied) {
                    tipStr = String
                            .format(mContext.getResources()
                                            .getString(R.string.storage_denied),
                                    "示例资讯");
                }
                final String permissionText = tipStr;

                // Download only starts after both storage permissions are granted; a refusal goes
                // to onPermissionsGoSetting instead.
                showPermissionDialog(permissionText, new ResultCallback<Boolean>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onFail(Boolean success) {
                        onPermissionsGoSetting(permissionText);
                    }

                    @Override
                    public void onSuccess(Boolean result) {
                        downloadImage();
                    }

                }, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);

                break;

            // The comment list opens for users with an account or when logged-out commenting is
            // allowed; otherwise one-key login starts with flags asking to come back to this
            // detail.
            case R.id.img_btn_commont_viewer://跳转评论列表
                if (getAccountInfo() != null || readApp.configBean.DetailsSetting.isOpenNotLoggedInCommitComment) {
                    Intent it = new Intent(mContext, CommentActivity.class);
                    Bundle b = new Bundle();
                    b.putBoolean("isInput", false);
                    b.putInt("newsid", newsId);
                    b.putString("topic", newsTitle);
                    b.putSerializable("Column", column);
                    b.putInt("sourceType", 0);
                    b.putInt("articleType", 1);
                    b.putString("columnFullName", columnFullName);
                    it.putExtras(b);
                    startActivity(it);
                } else {
                    Bundle b = new Bundle();
                    b.putBoolean("isdetail", true);
                    b.putBoolean("isRedirectLogin", true);
                    new OneKeyLoginHelper(ImageViewActivity.this, mContext, b);
                }
                break;
            case R.id.img_btn_comment_publish://跳转添加评论
                Intent intent = new Intent();
                // Accounts with uType above 0 and no mobile number are sent to phone binding first
                // when the config requires a bound phone.
                if (LoginState.isLogin || readApp.configBean.DetailsSetting.isOpenNotLoggedInCommitComment) {
                    if (getAccountInfo() != null && getAccountInfo().getuType() > 0 && StringUtils.isEmpty(getAccountInfo().getMobile()) && ReaderApplication.getInstace().configBean.UserCenterSetting.isMustBingPhone) {
                        Bundle b = new Bundle();
                        b.putBoolean("isBingPhone", true);
                        b.putBoolean("isChangePhone", false);
                        new OneKeyLoginHelper(ImageViewActivity.this, mContext, b, true);
                    } else {
                        intent.setClass(mContext, CommentActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("isInput", true);
                        bundle.putInt("newsid", newsId);
                        bundle.putString("topic", newsTitle);
                        bundle.putSerializable("Column", column);
                        bundle.putInt("sourceType", 0);
                        bundle.putInt("articleType", 1);
                        bundle.putString("columnFullName", columnFullName);

                        intent.putExtras(bundle);
                    }
                } else {
                    Bundle b = new Bundle();
                    b.putBoolean("isdetail", true);
                    b.putBoolean("isRedirectLogin", true);
                    new OneKeyLoginHelper(ImageViewActivity.this, mContext, b);
                    // Returns so the class-less intent below is not started for logged-out users.
                    return;
                }
                startActivity(intent);


                break;

            case R.id.img_btn_detail_share://分享
                shareShow();
                break;
            // Both praise buttons call praise(), which itself checks isPraised and only toasts
            // when the article is already praised.
            case R.id.img_detail_praise:
                praise();
                break;

            case R.id.img_btn_detail_collect://非收藏状态点击收藏
                onCollectClick(true);
                break;
            case R.id.img_btn_detail_collect_cancle://收藏状态点击取消
                onCollectClick(false);
                break;
            case R.id.img_detail_praise_cancle:
                praise();
                break;

            default:
                break;
        }
    }

    /**
     * Opens the share dialog; it needs detailResponse, so galleries built only from the list-page
     * images cannot be shared.
     */
    public void shareShow() {

        if (detailResponse == null) {
            return;
        }
        // With mini-program sharing on, any older screenshot is released first, then the current
        // screen is captured from the decor view's drawing cache.
        if (readApp.configBean.ShareSetting.isShowWxMinProgram) {
            distroyWxBitmap(new MessageEvent(false, ""));
            shareBitmap = Bitmap.createBitmap(getWindow().getDecorView().getRootView().getWidth(),
                    getWindow().getDecorView().getRootView().getHeight(), Bitmap.Config.ARGB_8888);
            rootView = getWindow().getDecorView().getRootView();
            rootView.setDrawingCacheEnabled(true);
            rootView.buildDrawingCache();
            shareBitmap = rootView.getDrawingCache();
        }
        String shareUrls = getShareUrl();

        // The dialog is created once and reused, so title, thumbnail, URL and screenshot are those
        // from the first open of this screen.
        if (shareAlertDialog == null) {
            shareAlertDialog = new NewShareAlertDialogRecyclerview(mContext,                     /* 上下文 */
                    detailResponse.getTitle(),                                    /* 文章标题 */
                    column != null ? column.columnId : -1,
                    "",
                    newsAbstract,                                                 /* 内容摘要 */
                    "0",
                    "0",
                    StringUtils.isEmpty(sharePic) ? currentImageUrl
                            : sharePic,  /* 分享缩略图 */
                    shareUrls,                                                 /* 链接地址 */
                    newsId + "",                                              /* 文章ID */
                    newsId + "",
                    BitmapUtils.compressBitmap(BitmapUtils.cropBitmap(shareBitmap, (shareBitmap == null ? 0 : shareBitmap.getHeight() - getStatusBarHeight()), true)),
                    null);
            shareAlertDialog.setup(this,
                    false,
                    4);
            shareAlertDialog.setShareType("0");
            if (!readApp.configBean.DetailsSetting.isShowNewsPoster) {
                shareAlertDialog.hidePosterButton();
            }
        }
        shareAlertDialog.show();
        // analytics is only created in initData under this same config flag.
        if (readApp.configBean.OverallSetting.MaidianSDK.use_news_analytics) {
            analytics.reportForward();
        }
    }

    /**
     * Stats handed in by the list page win over the server result; otherwise the first server
     * result is cached in statCount.
     */
    @Override
    public void getArticleStatCount(ArticalStatCountBean count) {

        if (statCount != null) {
            count = statCount;
        } else {
            statCount = count;
        }

        if (count != null) {
            isPraised = count.getIsPraise() == 1;
            showCollectBtn(count.getIsCollect() == 1);
            shareCount = count.getCountShare();
            countPraise = count.getCountPraise();//赞数
            //本地已记录点赞
            if (PraiseStore.getInstance().isPraised(newsId + "")) {
                isPraised = true;
                if (countPraise == 0) {
                    countPraise = 1;
                } else {
                    if (!LoginState.isLogin) {
                        countPraise += 1;
                    }
                }
            }
            showPriseBtn(isPraised);
            // Comments count as closed either per article (discussClosed 1) or through the global
            // switch.
            if (discussClosed == 1 || checkCloseAllComment()) {
                //评论关闭
                imgBtnCommentPublish.setVisibility(View.INVISIBLE);
                commentNumTV.setVisibility(View.INVISIBLE);
            } else {
                imgBtnCommentPublish.setVisibility(View.VISIBLE);
                // The comment count shows only when the config value is "1" and there is at least
                // one comment, e.g. 1530 formatted by StringUtils.formatCount.
                if ("1".equals(readApp.configBean.DetailsSetting.isShowDiscussCount) && count.getCountDiscuss() > 0) {
                    commentNumTV.setText(StringUtils.formatCount(Float.valueOf(count.getCountDiscuss())));
                    commentNumTV.setVisibility(View.VISIBLE);
                    //评论数字体
                    DrawableUtils.applyNumberFont(commentNumTV);
                } else {
                    commentNumTV.setVisibility(View.GONE);
                }
            }
            //分享数
            if (readApp.configBean.DetailsSetting.news_details_show_share_count) {
                if (shareCount > 0) {
                    tv_detail_share_count_num.setVisibility(View.VISIBLE);
                    tv_detail_share_count_num.setText(StringUtils.formatCount(Float.valueOf(shareCount)));
                    //分享数字体
                    DrawableUtils.applyNumberFont(tv_detail_share_count_num);
                }
            }
            // Counts of zero or less hide the praise label.
            tvDetailPraiseNum.setVisibility(count.getCountPraise() <= 0 ? View.GONE :
                    View.VISIBLE);
            tvDetailPraiseNum.setText(String.valueOf(count.getCountPraise()));
            //点赞数字体
            DrawableUtils.applyNumberFont(tvDetailPraiseNum);
            // Not-yet-praised articles with praises get a themed selector on the praise button.
            if (!isPraised) {
                if (count.getCountPraise() > 0) {
                    Drawable drawable1 = getResources().getDrawable(R.drawable.ic_img_detail_bottom_dianzan_nomal);
                    Bitmap bitmap1 = BitmapUtils.drawableToBitmap(drawable1);
                    bitmap1 = BitmapUtils.tintBitmap(bitmap1, dialogColor);//根据主题颜色着色图片
                    BitmapDrawable bitmapDrawable1 = new BitmapDrawable(bitmap1);

                    imgDetailPraise.setImageDrawable(null);
                    imgDetailPraise.setBackgroundDrawable(BitmapUtils.createSelector(mContext,
                            getResources().getDrawable(R.drawable.ic_img_detail_bottom_dianzan_nomal),
                            bitmapDrawable1, bitmapDrawable1, bitmapDrawable1));
                }
            }
            // Logged-out users have no server collect state, so the local CollectStore decides the
            // collect button.
            if (!LoginState.isLogin) {
                refreshCollectState();
            }
        }
    }

    /**
     * Counts onPageScrolled callbacks on the last page; reset by both pager setups and by
     * getImageViewData.
     */
    private int scrollCount;

    /**
     * 在最后一页继续滑动时打开评论列表
     */
    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {
        Logger2.debug("onPageScrolled", position + " : " + positionOffset
                + " : " + positionOffsetPixels);
        if (images != null && position == images.size() - 1) {
            if (scrollCount >= 3) {
                if (discussClosed != 1 && !checkCloseAllComment()) {
                    Intent intent = new Intent(mContext,
                            CommentActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isInput", false);
                    bundle.putInt("newsid", newsId);
                    bundle.putString("topic", newsTitle);
                    bundle.putSerializable("Column", column);
                    bundle.putInt("sourceType", 0);
                    bundle.putInt("articleType", 1);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
            scrollCount++;
        }

        // Stored for setButtonBarInvisible, which needs the page under the tap.
        currentPageIndex = position;

    }

    /**
     * 监听器回调
     */
    @Override
    public void onPageSelected(int position) {
        tvPageHeade.setText((position + 1) + "/" + images.size());

        tvPageHeaderSingle.setText((position + 1) + "/");
        ImageViewDetailResponse.ImagesEntity item = images.get(position);

        tvImgDetailContent.setText(item.getSummary());//图片描述
        if (item.imageType == 1
                && !StringUtils.isEmpty(item.advTitle)) {
            tvImgDetailTitleAd.setVisibility(View.VISIBLE);
            tvImgDetailTitleAd.setText(item.adSubscript);
            tvImgDetailTitle.setText(item.advTitle);
            tvImgDetailTitle.setMaxLines(1);
        } else {
            tvImgDetailTitle.setText(detailResponse!=null?detailResponse.getTitle():fallbackTitle);
            tvImgDetailTitleAd.setVisibility(View.GONE);
            tvImgDetailTitle.setMaxLines(titleLineCount);
        }
        currentImageUrl = images.get(position).getImageUrl();
        //文字区域回到顶部
        textImageScrollview.scrollTo(1, 1);
        // Without an image URL the download button keeps its previous visibility.
        if (currentImageUrl == null || currentImageUrl.equals("")) return;
        // SVG images cannot be downloaded here, so the download button is hidden for them.
        if (currentImageUrl.contains(".svg") || currentImageUrl.contains(".SVG")) {
            imgBtnDetailPhotoDownload.setVisibility(View.INVISIBLE);
        } else {
            imgBtnDetailPhotoDownload.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        Logger2.debug("onPageScrollStateChanged", state + " :  : ");
    }

    //点赞
    private void praise() {
        //如果已经被赞了？
        if (!isPraised) {
            ActivityEventModel.getInstance().submitEvent(newsId + "", "0", "2", "0", new ResultCallback<EventResponse>() {
                @Override
                public void onFail(EventResponse response) {
                    // The store's return value decides isPraised, and the count shown is the
                    // incremented local count, e.g. 7 becomes 8.
                    isPraised = PraiseStore.getInstance().savePraise(mContext, newsId + "");
                    showPriseBtn(isPraised);
                    ToastUtils.show(getResources().getString(R.string.prise_sucess));

                    tvDetailPraiseNum.setText("" + (++countPraise));
                    // The label is revealed on this path only while praise is not closed for the
                    // article.
                    if (tvDetailPraiseNum.getVisibility() != View.VISIBLE && thumbsClosed != 1) {
                        tvDetailPraiseNum.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onSuccess(EventResponse response) {

                    if (response != null && response.isSuccess()) {
                        try {
                            isPraised = PraiseStore.getInstance().savePraise(mContext, newsId + "");
                            ToastUtils.show(getResources().getString(R.string.prise_sucess));
                            com.galvovex.pgcm.util.AnalyticsTracker.getInstance().trackPraise(columnId + "",
                                    column != null ? column.getColumnId() + "" : "",
                                    column != null ? column.getColumnName() : "",
                                    newsTitle, getShareUrl(), 4);
                            // A zero count from the server falls back to the local count plus one,
                            // e.g. countPraise 7 shows 8.
                            int count = response.getCountPraise(); //点赞之后的数量
                            if (count == 0) {
                                count = countPraise + 1;
                            }
                            tvDetailPraiseNum.setText(StringUtils.formatCount(count));
                            if (tvDetailPraiseNum.getVisibility() != View.VISIBLE) {
                                tvDetailPraiseNum.setVisibility(View.VISIBLE);
                            }
                            showPriseBtn(true);
                            AnalyticsTracker.getInstance().trackArticleLike(newsTitle, columnFullName, +newsId + "");

                            if (analytics != null && readApp.configBean.OverallSetting.MaidianSDK.use_news_analytics) {
                                analytics.reportPraise();
                            }
                        } catch (Exception e) {
                            onFail(null);
                        }
                    } else {
                        onFail(null);
                    }
                }

                @Override
                public void onStart() {
                }
            });
        } else {
            ToastUtils.show(getResources().getString(R.string.had_prise));
        }
    }


    /**
     * Shows exactly one of the two praise buttons and tints the pressed drawable of the praised
     * button with dialogColor on every call.
     */
    public void showPriseBtn(boolean isPriseed) {
        imgDetailPraise.setVisibility(!isPriseed ? View.VISIBLE : View.GONE);
        imgDetailPraiseCancle.setVisibility(!isPriseed ? View.GONE : View.VISIBLE);

        Drawable drawable2 = getResources().getDrawable(R.drawable.ic_img_detail_bottom_dianzan_press);
        Bitmap bitmap2 = BitmapUtils.drawableToBitmap(drawable2);
        bitmap2 = BitmapUtils.tintBitmap(bitmap2, dialogColor);//根据主题颜色着色图片
        BitmapDrawable bitmapDrawable2 = new BitmapDrawable(bitmap2);
        imgDetailPraiseCancle.setBackgroundDrawable(bitmapDrawable2);
    }

    /**
     * Same swap for the collect pair: the collected button gets the pressed drawable tinted with
     * dialogColor.
     */
    public void showCollectBtn(boolean isCollected) {
        imgBtnDetailCollect.setVisibility(!isCollected ? View.VISIBLE : View.GONE);
        imgBtnDetailCollectCancle.setVisibility(!isCollected ? View.GONE : View.VISIBLE);

        Drawable drawable2 = getResources().getDrawable(R.drawable.ic_img_detail_bottom_collect_press);
        Bitmap bitmap2 = BitmapUtils.drawableToBitmap(drawable2);
        bitmap2 = BitmapUtils.tintBitmap(bitmap2, dialogColor);//根据主题颜色着色图片
        BitmapDrawable bitmapDrawable2 = new BitmapDrawable(bitmap2);
        imgBtnDetailCollectCancle.setBackgroundDrawable(bitmapDrawable2);
    }

    // "6" 收藏，"7" 取消收藏
    private void collectOrCancel(final String eventBehaviour) {
        // onFail does nothing, so a failed request leaves the button state and local store as they
        // were.
        ActivityEventModel.getInstance().submitEvent(newsId + "", "0", eventBehaviour, "0", new ResultCallback<EventResponse>() {
            @Override
            public void onFail(EventResponse response) {

            }

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(EventResponse response) {
                // For a collect request the button follows the server's success flag; a cancel
                // always shows the uncollected state.
                boolean isSuccess = response.isSuccess();
                if ("6".equalsIgnoreCase(eventBehaviour)) {
                    com.galvovex.pgcm.util.AnalyticsTracker.getInstance()
                            .trackCollect(true,
                                    columnId + "",
                                    column != null ? column.getColumnId() + "" : "",
                                    column != null ? column.getColumnName() :"",
                                    newsTitle,
                                    getShareUrl(),
                                    4);
                    showCollectBtn(isSuccess);
                    AnalyticsTracker.getInstance().trackArticleCollected(newsTitle, columnFullName, getShareUrl(), newsId + "");
                    ToastUtils.show(isSuccess ? getResources().getString(R.string.collect_success)
                            : getResources().getString(R.string.collect_fail));
                } else if ("7".equalsIgnoreCase(eventBehaviour)) {
                    com.galvovex.pgcm.util.AnalyticsTracker.getInstance()
                            .trackCollect(false,
                                    columnId + "",
                                    column != null ? column.getColumnId() + "" : "",
                                    column != null ? column.getColumnName() : "",
                                    newsTitle,
                                    getShareUrl(),
                                    4);
                    showCollectBtn(false);
                    ToastUtils.show(getResources().getString(R.string.collect_cancle));
                }
            }
        });
    }

    /**
     * isFrom true means collect, false means cancel; isDestroyed needs API 17, hence the version
     * check before it.
     */
    private void onCollectClick(boolean isFrom) {
        if (DeviceUtils.isJellyBeanMr1OrAbove()) {
            if (isDestroyed()) {
                return;
            }
        }


        if (LoginState.isLogin) {
            //true：收藏；false：取消收藏
            if (isFrom) {
                // An empty current image falls back to the first image of the server response.
                if (currentImageUrl == null||currentImageUrl.length()<=0) {
                    if(detailResponse!=null&&detailResponse.getImages()!=null&&detailResponse.getImages().size()>0)
                        currentImageUrl = detailResponse.getImages().get(0).getImageUrl();
                }
                if (detailResponse != null && detailResponse.getTitle() != null) {
                    collectOrCancel("6");
                } else {
                    // Without a server title, collecting needs the event-supplied title and a
                    // positive news id, and the collected event is tracked before the request is
                    // sent.
                    if(!StringUtils.isEmpty(fallbackTitle)&&newsId>0) {
                        String img = imageArrayBeans.get(imageViewpager.getCurrentItem()).imageUrl;
                        AnalyticsTracker.getInstance().trackArticleCollected(newsTitle, columnFullName, getShareUrl(), newsId + "");
                        collectOrCancel("6");
                    }
                }

            } else {
                // The local record is removed right away, without waiting for the server's answer.
                collectOrCancel("7");
                CollectStore.getInstance().removeCollect(newsId + "");
            }
        } else {
            // Logged-out users are sent to one-key login with no extra arguments.
            new OneKeyLoginHelper(
                    ImageViewActivity.this, mContext, null);
        }
    }

    /**
     * Remaining-time tracking is sent on every pause, not just when the screen closes.
     */
    @Override
    protected void onPause() {
        super.onPause();
        com.galvovex.pgcm.util.AnalyticsTracker.getInstance().trackPageRemainTime("" + columnId, column != null ? "" + column.getColumnId() : "", column != null ? "" + column.getColumnName() : "", newsTitle, "", 1.0f);
    }

    /**
     * Unregisters, sends leave and back analytics, reports view duration and cancels any pending
     * call.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(ImageViewActivity.this);
        if (readApp.configBean.OverallSetting.MaidianSDK.use_news_analytics) {
            analytics.reportLeave();
        }
        // The true flag marks the leaving report; getImageViewData sends the same report with
        // false after data arrives.
        commitDataShowAnalysis(columnFullName, columnId + "", newsId + "", true, newsTitle, 4);

        //页面停留时长收集
        if (ReaderApplication.getInstace().configBean.OverallSetting.MaidianSDK.isOpenForce) {
            if (pageViewPresenter == null) {
                pageViewPresenter = new MaidianPresenter();
            }
            long viewEndTime = (System.currentTimeMillis() / 1000);
            // Builds the JSON by string concatenation; all values are numbers, so start 1000 and
            // end 1042 give a duration of "42".
            String contentStr = "{\"news_id\":\"" + newsId + "\",\"news_view_start\":\"" + viewStartTime + "\",\"news_view_duration_end\":\"" + viewEndTime + "\",\"news_view_duration\":\"" + (viewEndTime - viewStartTime) + "\"}";
            pageViewPresenter.reportEvent("news_page_view", contentStr);
        }

        if (call != null) {
            call.cancel();
            call = null;
        }

        commitDataBackAnalysis(columnFullName, newsId + "");
        if (detailPresenter != null) {
            detailPresenter.detachView();
        }
    }

    /**
     * Downloads the current image under the last path segment of its URL, so ".../a/b/pic.jpg"
     * saves as "pic.jpg" and a query string stays part of the name.
     */
    private void downloadImage() {
        Logger2.debug(BaseAppCompatActivity.TAG, BaseAppCompatActivity.TAG + "-downloadImage-imageUrl:" + currentImageUrl);
        if (currentImageUrl == null || currentImageUrl.equals("")) return;
        ToastUtils.show(getResources().getString(R.string.setting_down));
        String[] splitUrl = currentImageUrl.split("/");
        String picFileName = splitUrl[splitUrl.length - 1];
        ColumnApi.getInstance().downloadFile(currentImageUrl, picFileName, new ResultCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Logger2.debug(BaseAppCompatActivity.TAG, BaseAppCompatActivity.TAG + "-downloadImage-result:" + result);
                if (result != null && !result.equals("")) {

                    try {
                        File file = new File(result);
                        // Android 10 and above save through AppPaths.saveImageToGallery, older
                        // versions insert into MediaStore; both then ask the media scanner to
                        // index the file.
                        if (DeviceUtils.isAndroidQOrAbove()) {
                            AppPaths.saveImageToGallery(file.getName(), file.getAbsolutePath(), mContext);
                            MediaUtil.scanFile(mContext, file.getAbsolutePath());
                        } else {
                            MediaStore.Images.Media.insertImage(mContext.getContentResolver(),
                                    file.getAbsolutePath(), file.getName(), file.getName());
                            MediaUtil.scanFile(mContext, file.getAbsolutePath());
                        }

                        // Toasts go through runOnUiThread so they run on the main thread whichever
                        // thread delivers the download callback.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.show(getResources().getString(R.string.setting_down_success));
                            }
                        });
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFail(String exception) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.show(getResources().getString(R.string.down_fail_2));
                    }
                });
            }
        });
    }

    /**
     * newsId 123 gives "<base URL>/news_detail?newsid=123_xpg"; also used as the article URL in
     * praise and collect analytics.
     */
    private String getShareUrl() {
        return ServerConfig.getInstance().getBaseUrl() + "/news_detail?newsid=" + newsId + "_xpg";
    }

    /**
     * INVISIBLE rather than GONE keeps the bar's layout space while its buttons disappear.
     */
    private void hideBottomViews() {
        //隐藏底下视图
        comment_parent_layout.setVisibility(View.INVISIBLE);
        layout_praise.setVisibility(View.INVISIBLE);
        share_parent_layout.setVisibility(View.INVISIBLE);
        collect_parent_layout.setVisibility(View.INVISIBLE);
    }


    /**
     * Hides content, bottom bar, error view and download layout while loading; the comment button
     * follows the closed rules, and its count the commentCount from the arguments.
     */
    @Override
    public void showLoading() {
        setProgressVisible(View.VISIBLE);//显示等待进度条
        contentBotom.setVisibility(View.GONE);
        llDetailBottom.setVisibility(View.GONE);

        layoutError.setVisibility(View.GONE);

        layoutDetailDownloadImage.setVisibility(View.GONE); // 隐藏显示下载图标的布局

        if (discussClosed == 1 || checkCloseAllComment()) {
            imgBtnCommentPublish.setVisibility(View.INVISIBLE);
            commentNumTV.setVisibility(View.INVISIBLE);
        } else {
            imgBtnCommentPublish.setVisibility(View.VISIBLE);
            if ("1".equals(readApp.configBean.DetailsSetting.isShowDiscussCount) && commentCount > 0) {
                commentNumTV.setVisibility(View.VISIBLE);
            } else {
                commentNumTV.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public void showError(String errorCode) {
        setProgressVisible(android.view.View.GONE);//隐藏等待进度条
        layoutError.setVisibility(View.VISIBLE);

        // In gray theme mode a saturation of 0 turns the error image into grayscale.
        if (theme.themeGray == 1) {

            ColorMatrix cm = new ColorMatrix();
            cm.setSaturation(0);
            ColorMatrixColorFilter grayColorFilter = new ColorMatrixColorFilter(cm);
            errorIv.setColorFilter(grayColorFilter);
        }

    }

    @BindView(R.id.error_iv)
    ImageView errorIv;

    public void showException(String msg) {

    }

    @Override
    public void hideLoading() {

        setProgressVisible(android.view.View.GONE);//隐藏等待进度条
    }

    /**
     * Does nothing unless the shared theme color is set; gray mode tints the bar grey, otherwise
     * Color.parseColor needs a form such as "#RRGGBB" or "#AARRGGBB" and throws
     * IllegalArgumentException on other text.
     */
    public void setProgressVisible(int visi) {
        if (theme != null && theme.themeColor != null) {
            if (theme.themeGray == 1) {
                contentInitProgressbar.setProgressTintList(ColorStateList.valueOf(getResources().getColor(R.color.one_key_grey)));
            } else {
                contentInitProgressbar.setProgressTintList(ColorStateList.valueOf(Color.parseColor(theme.themeColor)));
            }
            contentInitProgressbar.setVisibility(visi);
        }
    }

    @Override
    public void showNetError() {
    }

    /**
     * Presenter callback with the server gallery; on success it replaces images, applies close
     * flags, appends a random ad and rebuilds the pager at the start page.
     */
    @Override
    public void getImageViewData(ImageViewDetailResponse data) {
        scrollCount = 0;
        if (data != null && data.getImages() != null && data.getImages().size() > 0) {
            detailResponse = data;
            // The cast needs the response list to be an ArrayList at runtime, since ads are
            // appended to it below.
            images = (ArrayList<ImageViewDetailResponse.ImagesEntity>) data.getImages();
            discussClosed = detailResponse.getDiscussClosed();
            shareClosed = detailResponse.getShareClosed();
            thumbsClosed = detailResponse.getThumbsClosed();
            // The config switch forces praise off for every article regardless of the server flag.
            if (readApp.configBean.DetailsSetting.news_details_hide_all_like_button) {
                thumbsClosed = 1;
            }
            // num counts removed buttons: one removed shows blank_view1, two removed show both
            // spacers.
            int num = 0;
            if (shareClosed == 1) {
                share_parent_layout.setVisibility(View.GONE);
                num++;
            }

            if (thumbsClosed == 1) {//点赞关闭？
                layout_praise.setVisibility(View.GONE);
                num++;
            }
            if (num == 1) {
                blank_view1.setVisibility(View.VISIBLE);
            } else if (num == 2) {
                blank_view1.setVisibility(View.VISIBLE);
                blank_view2.setVisibility(View.VISIBLE);
            }

            // Unexpired ads become ImagesEntity pages with imageType 1; one is picked at random
            // and appended, e.g. 3 valid ads give pos 0 to 2 and 10 images become 11 pages.
            List<AdvBean> listTemp = data.adv;
            if (null != listTemp && listTemp.size() > 0) {
                ArrayList<ImageViewDetailResponse.ImagesEntity> advList = new ArrayList<>();
                for (AdvBean advBean : data.adv) {
                    //广告有效数据
                    if (ArticleListParser.isNotExpired(advBean.endTime)) {
                        ImageViewDetailResponse.ImagesEntity itemTemp = new ImageViewDetailResponse.ImagesEntity();
                        itemTemp.setImageUrl(advBean.imgUrl);
                        itemTemp.advTitle = advBean.title;
                        itemTemp.advID = advBean.advID;
                        itemTemp.contentUrl = advBean.contentUrl;
                        itemTemp.type = (advBean.type) + "";
                        itemTemp.imageType = 1;//1为广告
                        itemTemp.adSubscript = advBean.adSubscript;
                        itemTemp.adArticleType = advBean.adArticleType;
                        itemTemp.adLinkType = advBean.adLinkType;
                        itemTemp.articleID = advBean.articleID;
                        itemTemp.articleLinkID = advBean.articleLinkID;
                        advList.add(itemTemp);
                    }
                }
                if (advList.size() > 0) {
                    Random random = new Random();
                    //随机选取一条广告追加到图集末尾
                    int pos = random.nextInt(advList.size());
                    if (pos > advList.size() - 1) {
                        pos = advList.size() - 1;
                    }
                    Logger2.debug(BaseAppCompatActivity.TAG, BaseAppCompatActivity.TAG + "cur-pos:" + pos);
                    ImageViewDetailResponse.ImagesEntity adImage = advList.get(pos);
                    images.add(adImage);
                }
            }

            // Starts on imagePosition only while it is inside the list; with 11 pages,
            // imagePosition 12 starts on page 0.
            if (imagePosition != 0) {
                if (images.size() > imagePosition) {
                    currentImageUrl = images.get(imagePosition).getImageUrl();
                    setupImagePager(imagePosition);
                } else {
                    currentImageUrl = images.get(0).getImageUrl();
                    setupImagePager(0);
                }
            } else {
                currentImageUrl = images.get(0).getImageUrl();
                setupImagePager(0);
            }
            setProgressVisible(android.view.View.GONE);//隐藏等待进度条


            layoutError.setVisibility(View.GONE);

            contentBotom.setVisibility(View.VISIBLE);
            // Same bottom-bar rule as in initViews: activity entries always show it, other entries
            // hide it when the toolbar is pinned at the top.
            if ("from_activity".equals(entryFrom)) {
                llDetailBottom.setVisibility(View.VISIBLE);
            } else {
                if (readApp.configBean.DetailsSetting.DetailTopSetting.detailToolbarTopping) {
                    llDetailBottom.setVisibility(View.GONE);
                } else {
                    llDetailBottom.setVisibility(View.VISIBLE);
                }
            }

            layoutDetailDownloadImage.setVisibility(View.GONE); // 隐藏显示下载图标的布局

        } else {
            // Without response images, the first unexpired ad in list order is appended to
            // whatever images already holds, and the pager is rebuilt from that.
            if (data != null) {
                List<AdvBean> listTemp = data.adv;
                if (null != listTemp && listTemp.size() > 0) {
                    for (AdvBean advBean : data.adv) {
                        //广告有效数据
                        if (ArticleListParser.isNotExpired(advBean.endTime)) {
                            ImageViewDetailResponse.ImagesEntity itemTemp = new ImageViewDetailResponse.ImagesEntity();
                            itemTemp.setImageUrl(advBean.imgUrl);
                            itemTemp.advTitle = advBean.title;
                            itemTemp.advID = advBean.advID;
                            itemTemp.contentUrl = advBean.contentUrl;
                            itemTemp.type = (advBean.type) + "";
                            itemTemp.imageType = 1;//1为广告
                            itemTemp.adArticleType = advBean.adArticleType;
                            itemTemp.adLinkType = advBean.adLinkType;
                            itemTemp.articleID = advBean.articleID;
                            itemTemp.articleLinkID = advBean.articleLinkID;
                            //插入广告数据
                            images.add(itemTemp);
                            break;
                        }
                    }

                    if (imagePosition != 0) {
                        if (images.size() > imagePosition) {
                            currentImageUrl = images.get(imagePosition).getImageUrl();
                            setupImagePager(imagePosition);
                        } else {
                            currentImageUrl = images.get(0).getImageUrl();
                            setupImagePager(0);
                        }
                    } else {
                        currentImageUrl = images.get(0).getImageUrl();
                        setupImagePager(0);
                    }
                    setProgressVisible(android.view.View.GONE);//隐藏等待进度条
                    layoutError.setVisibility(View.GONE);

                    contentBotom.setVisibility(View.VISIBLE);
                    llDetailBottom.setVisibility(View.VISIBLE);

                    layoutDetailDownloadImage.setVisibility(View.GONE); // 隐藏显示下载图标的布局

                } else {
                    // With no valid images and no ads, only the error view is hidden and the
                    // current pager stays.
                    layoutError.setVisibility(View.GONE);
                }
            } else {
                layoutError.setVisibility(View.GONE);
            }
        }

        commitDataShowAnalysis(columnFullName, columnId + "", newsId + "", false, newsTitle, 4);
    }

    /**
     * Sticky, so an event posted before this screen registered still arrives at registration; it
     * overwrites the routing fields read by initData.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getNewDetailImgData(ArticleRefreshEvent req) {
        newsId = req.getNewsId();
        entryFrom = req.getFrom();
        fallbackTitle = req.getTitle();
        imagePosition = req.getPosition();
        imageArrayBeans = req.getImageList();
        columnId = req.columnId;
        // Removing the sticky event keeps a later screen from receiving the same gallery again.
        EventBus.getDefault().removeStickyEvent(req);
    }

    /***
     * 图片新闻数据
     */
    @Override
    protected void initData() {

        HashMap<String, String> params = ApiUrls.getCommonParams();
        if ("from_activity".equals(entryFrom)) {
            detailPresenter.loadImageDetail(newsId, columnId, params.get("sid"));

            detailPresenter.loadStatCount(String.valueOf(newsId));
        } else if ("from_epaper".equals(entryFrom)) {
            hideBottomViews();
        }
        if ("from_event".equals(entryFrom)) {
            detailPresenter.loadImageDetail(newsId, columnId, params.get("sid"));
            //隐藏底下视图
            hideBottomViews();
        } else {
            setProgressVisible(android.view.View.GONE);//隐藏等待进度条
            if (imageArrayBeans != null && imageArrayBeans.size() > 0) {
                for (int i = 0; i < imageArrayBeans.size(); i++) {
                    NewsDetailResponse.ImagesBean.ImagearrayBean imgItem = imageArrayBeans.get(i);
                    ImageViewDetailResponse.ImagesEntity item = new ImageViewDetailResponse.ImagesEntity();

                    String imgUrl = imageArrayBeans.get(i).imageUrl;

                    String summary = imageArrayBeans.get(i).summary;
                    // Entries without an image URL are still added as empty pages, keeping page
                    // numbers aligned with the passed list; captions are only copied for entries
                    // that have a URL.
                    if (imgUrl != null && !imgUrl.equals("")) {

                        item.setImageUrl(imgUrl);
                        if (summary != null && !summary.equals("")) {
                            item.setSummary(summary);
                        }
                    }
                    images.add(item);
                }

            }
            setupImageListPager(imagePosition);
        }
        //未记录过的文章上报打开事件
        if (!ReadRecord.hasRecord(mContext, Integer.valueOf(newsId))) {
            ActivityEventModel.getInstance().submitEvent(newsId + "", "0", "0", "0", null);
        }

        //金币任务 阅读文章
        commitJifenUserBehavior(newsId);
        // Creates the analytics client only under this flag; shareShow and onDestroy check the
        // same flag before using it.
        if (readApp.configBean.OverallSetting.MaidianSDK.use_news_analytics) {
            String uid = params.get("uid");
            analytics = NewsAnalytics.getInstance(mContext);
            analytics.setBaseInfo(uid, "", "", "", newsId + "", getShareUrl(), readApp.configBean.OverallSetting.MaidianSDK.news_analytics_organization_id);
            analytics.reportComeIn();
        }

        markReadStatus(newsId);
        // Shows the argument comment count only when it is positive, leaving the label text
        // untouched otherwise.
        if (commentCount > 0) {
            commentNumTV.setText(commentCount + "");
        }
    }

    /**
     * Collect state from the local store only; getArticleStatCount uses it for logged-out users.
     */
    private void refreshCollectState() {
        CollectStore store = CollectStore.getInstance();
        boolean flag = store.isCollected(newsId + "");
        showCollectBtn(flag);
    }

    /**
     * 键盘监听 Back key pressed
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (isFromGeTui && keyCode == KeyEvent.KEYCODE_BACK) {
            fromGetuiFinish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    //  Adapter
    private class ImageViewPagerAdapter extends FragmentPagerAdapter {

        public ImageViewPagerAdapter() {
            super(getSupportFragmentManager());
        }

        // 已添加的页面返回 POSITION_NONE（-2），让 ViewPager 重新创建页面
        @Override
        public int getItemPosition(Object object) {
            Fragment f = (Fragment) object;
            if (f.isAdded()) {
                return -2;
            } else {
                return super.getItemPosition(object);
            }
        }

        // 页数
        @Override
        public int getCount() {
            return images.size();
        }

        // 创建指定位置的图片页
        @Override
        public Fragment getItem(int position) {

            // Each page is a new fragment carrying its entry as a serialized argument.
            Fragment f = new ImageViewerFragment();
            Bundle b = new Bundle();
            b.putSerializable("imgEntity", images.get(position));
            f.setArguments(b);

            return f;
        }

    }

    /**
     * 设置轮播图
     *
     * @param position
     */
    private void setupImagePager(int position) {
        pagerAdapter = new ImageViewPagerAdapter();
        imageViewpager.setAdapter(pagerAdapter);
        // The offscreen limit equals the page count, so all pages stay alive; 11 pages keep 11
        // fragments.
        if (images.size() > 0) {
            imageViewpager.setOffscreenPageLimit(images.size());
        }
        //选择监听器
        imageViewpager.addOnPageChangeListener(this);

        // Out-of-range positions leave the pager on its first page.
        if (position < images.size()) {
            //设置当前选中的图片
            imageViewpager.setCurrentItem(position);
        }

        if (images != null && images.size() > 0) {
            tvImgDetailContent.setText(images.get(0).getSummary());//图片描述
        }
        // Position 0 gives "1/", position 3 gives "4/", then the total is appended for the full
        // header.
        String pageHeaderSingle = "1/";

        if (position != 0) {
            pageHeaderSingle = (position + 1) + "/";
            if (images != null && position < images.size()) {
                ImageViewDetailResponse.ImagesEntity entity = images.get(position);
                if (entity != null) {
                    tvImgDetailContent.setText(entity.getSummary());//图片描述

                    if (entity.imageType == 1
                            && !StringUtils.isEmpty(entity.advTitle)) {
                        tvImgDetailTitleAd.setVisibility(View.VISIBLE);
                        tvImgDetailTitleAd.setText(entity.adSubscript);
                        tvImgDetailTitle.setText(entity.advTitle);
                    } else {
                        tvImgDetailTitle.setText(detailResponse!=null?detailResponse.getTitle():fallbackTitle);
                        tvImgDetailTitleAd.setVisibility(View.GONE);
                    }
                }
            }
        } else if (position == 0 && images != null && images.size() > 0) {
            ImageViewDetailResponse.ImagesEntity entity = images.get(0);
            tvImgDetailContent.setText(entity.getSummary());
            if (entity.imageType == 1
                    && !StringUtils.isEmpty(entity.advTitle)) {
                tvImgDetailTitleAd.setVisibility(View.VISIBLE);
                tvImgDetailTitleAd.setText(entity.adSubscript);
                tvImgDetailTitle.setText(entity.advTitle);
            } else {
                tvImgDetailTitle.setText(detailResponse!=null?detailResponse.getTitle():fallbackTitle);
                tvImgDetailTitleAd.setVisibility(View.GONE);

                // 记录标题实际行数，供切换页面时恢复
                tvImgDetailTitle.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        titleLineCount = tvImgDetailTitle.getLineCount();
                        tvImgDetailTitle.getViewTreeObserver().removeOnPreDrawListener(this);
                        return false;
                    }
                });
            }
        }
        // With 11 pages at position 3 the header reads "4/11" and the total label "11".
        tvPageHeade.setText(pageHeaderSingle + images.size());
        tvPageHeaderSingle.setText(pageHeaderSingle);
        tvPageHeaderSum.setText(images.size() + "");

        scrollCount = 0;
    }

    /**
     * 设置轮播图list
     *
     * @param position
     */
    private void setupImageListPager(int position) {
        pagerAdapter = new ImageViewPagerAdapter();
        imageViewpager.setAdapter(pagerAdapter);
        if (imageArrayBeans != null && imageArrayBeans.size() > 0) {
            imageViewpager.setOffscreenPageLimit(imageArrayBeans.size());
        }
        imageViewpager.addOnPageChangeListener(this);
        imageViewpager.setCurrentItem(position);
        textImageScrollview.scrollTo(1, 1);

        if (images != null && images.size() > 0) {
            ImageViewDetailResponse.ImagesEntity entity = images.get(0);
            tvImgDetailContent.setText(entity.getSummary());//图片描述

            if (entity.imageType == 1
                    && !StringUtils.isEmpty(entity.advTitle)) {
                tvImgDetailTitleAd.setVisibility(View.VISIBLE);
                tvImgDetailTitleAd.setText(entity.adSubscript);
                tvImgDetailTitle.setText(entity.advTitle);
            } else {
                tvImgDetailTitle.setText(detailResponse!=null?detailResponse.getTitle():fallbackTitle);
                tvImgDetailTitleAd.setVisibility(View.GONE);
            }
            // For imagePosition 2 with 8 pages the header shows "3/8", while the single header
            // gets the raw value "2".
            tvPageHeade.setText((imagePosition + 1) + "/" + images.size());
        }
        tvPageHeaderSingle.setText(imagePosition + "");
        scrollCount = 0;
    }

    /**
     * On a titled ad page, opens the ad's target and returns; on any other page, toggles
     * full-screen mode by hiding or restoring header, caption and bottom bars.
     */
    public void setButtonBarInvisible() {
        Logger2.info("imageType:", currentPageIndex + "");
        if (images.size() > currentPageIndex && images.get(currentPageIndex).imageType == 1
                && !StringUtils.isEmpty(images.get(currentPageIndex).advTitle)) {

            ImageViewDetailResponse.ImagesEntity item = images.get(currentPageIndex);
            Logger2.info("imageType:", item.advTitle);
            if (ClickGuard.isFastClick()) return;
            String linkUrl = item.contentUrl;//链接URL
            // adLinkType 1 opens a URL: links containing the checked marker go to CreditActivity
            // with the account uid appended as a query parameter, other non-empty links open the
            // link detail screen.
            if(item.adLinkType==1){
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("news_title", item.advTitle);
                bundle.putString("article_type", "8");
                bundle.putInt("news_id", item.advID);
                String adUrl = item.getImageUrl();
                String share_pic = item.getSharePic();


                bundle.putString("leftImageUrl", adUrl);
                bundle.putString("share_pic", share_pic);                         //分享图片
                intent.putExtras(bundle);
                if (linkUrl != null && linkUrl.toLowerCase() != null && linkUrl.contains("duiba")) {
                    Account account = ReaderApplication.getInstace().getAccountInfo();
                    if (account != null) {
                        linkUrl += "&uid=" + account.getUid();
                    }
                    //跳公用积分页
                    intent.putExtra("url", linkUrl);
                    Logger2.debug("duiba url", linkUrl);
                    intent.setClass(mContext, CreditActivity.class);
                    mContext.startActivity(intent);
                } else if (!StringUtils.isEmpty(linkUrl)) {
                    //跳广告页
                    intent.setClass(mContext, LinkAndAdvDetailService.LinkNewsDetailActivity.class);
                    mContext.startActivity(intent);
                }
            }else if(item.adLinkType==2){
                int adArticleType = item.adArticleType;
                int articleLinkID = item.articleLinkID;
                int articleID = item.articleID;
                String title = item.advTitle;
                Bundle bundle = new Bundle();

                // For article types 6 and 3, id uses articleLinkID; type 20 uses it for aid; e.g.
                // type 3, link 50, article 9 gives id 50 and aid 9.
                bundle.putInt("id", (adArticleType == 6 || adArticleType == 3) ? articleLinkID : articleID);

                bundle.putInt("aid", (adArticleType == 20 ? articleLinkID : articleID));
                bundle.putString("ti", title);
                bundle.putInt("ty", adArticleType);
                bundle.putString("link", linkUrl);
                Intent intent = getActivityFromLinkType(bundle);
                // getActivityFromLinkType returns null when no screen matches the type, and the
                // tap is then ignored.
                if (intent == null) {//没有找到对应的页面
                    return;
                }
                mContext.startActivity(intent);
            }
            return;
        }
        // Animations are rebuilt and old ones cleared so a quick second tap starts from a fresh
        // state.
        initAnimations();
        tvPageHeade.clearAnimation();
        contentBotom.clearAnimation();
        layoutDetailDownloadImage.clearAnimation();
        textImageScrollview.clearAnimation();
        // Entering full screen shows the download row, hiding its button for SVG images as in
        // onPageSelected.
        if (barsVisible) {
            tvPageHeade.setVisibility(View.GONE);
            textImageScrollview.setVisibility(View.INVISIBLE);
            contentBotom.setVisibility(View.GONE);
            llDetailBottom.setVisibility(View.GONE);
            layoutDetailDownloadImage.setVisibility(View.VISIBLE); // 图集全屏时显示下载图标的布局
            if (currentImageUrl != null && !currentImageUrl.equals("")) {
                if (currentImageUrl.contains(".svg") || currentImageUrl.contains(".SVG")) {
                    imgBtnDetailPhotoDownload.setVisibility(View.INVISIBLE);
                } else {
                    imgBtnDetailPhotoDownload.setVisibility(View.VISIBLE);
                }
            }

            barsVisible = false;
            contentBotom.setAnimation(slideDownOut);
            layoutDetailDownloadImage.setAnimation(slideUpIn); // 图集全屏时显示下载图标的布局加动画效果
            textImageScrollview.setAnimation(slideDownOut);
            tvPageHeade.setAnimation(slideUpOut);
        } else {
            tvPageHeade.setVisibility(View.VISIBLE);
            textImageScrollview.setVisibility(View.VISIBLE);
            contentBotom.setVisibility(View.VISIBLE);
            // Restoring uses the same bottom-bar rule as getImageViewData, so full screen does not
            // bring back a bar the entry hides.
            if ("from_activity".equals(entryFrom)) {
                llDetailBottom.setVisibility(View.VISIBLE);
            } else {
                if (readApp.configBean.DetailsSetting.DetailTopSetting.detailToolbarTopping) {
                    llDetailBottom.setVisibility(View.GONE);
                } else {
                    llDetailBottom.setVisibility(View.VISIBLE);
                }
            }
            layoutDetailDownloadImage.setVisibility(View.GONE); // 恢复显示下载图标的布局
            barsVisible = true;
            contentBotom.setAnimation(slideUpIn);
            layoutDetailDownloadImage.setAnimation(slideDownOut); // 图集全屏时显示下载图标的布局加动画效果
            textImageScrollview.setAnimation(slideUpIn);
            tvPageHeade.setAnimation(slideDownIn);

        }

    }

    /**
     * Offsets are fractions of each view's own height over 300 ms: slideDownIn moves from one
     * height above to place, slideUpOut the reverse, slideUpIn from one height below, slideDownOut
     * back down.
     */
    private void initAnimations() {
        slideDownIn = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF, 0);
        slideDownIn.setDuration(300);
        slideUpOut = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
        slideUpOut.setDuration(300);

        slideUpIn = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0);
        slideUpIn.setDuration(300);
        slideDownOut = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);
        slideDownOut.setDuration(300);

    }

    /**
     * Horizontal gesture callbacks are not used here; paging is left to the ViewPager.
     */
    @Override
    public void leftMoveEvent() {

    }

    @Override
    public void rightMoveEvent() {

    }

}
