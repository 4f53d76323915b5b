/*
 * Renders one recommended-column section as an Android LinearLayout: a header with title, label
 * and more links, then one of several bodies chosen from the "titleType" and "subShowStyle" values
 * in the extras map. The constructor stores every argument in fields first, then calls initViews
 * (inflate, look up views, pick and fill the body), bindHeader (texts and more links, which need
 * titleType set by initViews) and initStrokeDrawable, in that order. Taps on articles funnel into
 * openArticle, which switches on the article type to start a detail activity and may report a
 * tracking event. While its window is visible the view also receives scroll callbacks that drive
 * its horizontal strip.
 */
package com.galvovex.pgcm.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galvovex.common.util.Logger2;
import com.galvovex.common.util.ViewGrayUtils;
import com.galvovex.pgcm.R;
import com.galvovex.pgcm.ReaderApplication;
import com.galvovex.pgcm.ThemeData;
import com.galvovex.pgcm.activites.ui.ActivitesDetailsActivity;
import com.galvovex.pgcm.audio.ui.AudioDialogActivity;
import com.galvovex.pgcm.account.LoginState;
import com.galvovex.pgcm.core.event.ActivityEventHub;
import com.galvovex.pgcm.mvp.view.BaseView;
import com.galvovex.pgcm.bean.Column;
import com.galvovex.pgcm.bean.RecSubColumn;
import com.galvovex.pgcm.common.ColumnNavigator;
import com.galvovex.pgcm.common.EventMessages;
import com.galvovex.pgcm.common.MapUtils;
import com.galvovex.pgcm.common.ReadRecord;
import com.galvovex.pgcm.core.cache.CacheManager;
import com.galvovex.pgcm.digital.callback.ResultCallback;
import com.galvovex.pgcm.digital.utils.ClickGuard;
import com.galvovex.pgcm.home.ui.trade.ColumnAdapter;
import com.galvovex.pgcm.home.ui.trade.ColumnBannerAdapter;
import com.galvovex.pgcm.jifenMall.CreditActivity;
import com.galvovex.pgcm.memberCenter.beans.Account;
import com.galvovex.pgcm.presenter.list.SubFollowPresenter;
import com.galvovex.pgcm.presenter.view.NetworkListener;
import com.galvovex.pgcm.newsdetail.ImageViewActivity;
import com.galvovex.pgcm.newsdetail.LinkAndAdvDetailService;
import com.galvovex.pgcm.newsdetail.LivingListItemDetailActivity;
import com.galvovex.pgcm.newsdetail.NewsDetailService;
import com.galvovex.pgcm.newsdetail.NewsSpecialActivity;
import com.galvovex.pgcm.newsdetail.bean.SeeLiving;
import com.galvovex.pgcm.util.AnalyticsTracker;
import com.galvovex.pgcm.util.DateUtils;
import com.galvovex.pgcm.util.DensityUtils;
import com.galvovex.pgcm.util.DrawableUtils;
import com.galvovex.pgcm.util.StringUtils;
import com.galvovex.pgcm.videoPlayer.ui.VideoDetailsActivity;
import com.galvovex.pgcm.view.RatioFrameLayout;
import com.galvovex.pgcm.welcome.presenter.MaidianPresenter;

import com.hjq.toast.ToastUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 特殊列表
 */
public class SingleSpecialHorizotalList  extends LinearLayout implements NetworkListener, View.OnClickListener,BaseView, ActivityEventHub.ScrollListener {
    /**
     * Application-wide theme state; themeGray, themeColor and isWiFi are read throughout to choose
     * grayed drawing, tint colors and whether images are loaded at all.
     */
    private ThemeData theme = (ThemeData) ReaderApplication.applicationContext;

    /**
     * Only getAccountInfo reads this cache, looking up the "login" entry.
     */
    private CacheManager cacheManager = CacheManager.get(ReaderApplication.applicationContext);
    private String title;
    /**
     * Copied from extras in initViews before the body is chosen; it selects the body layout and is
     * read again by bindHeader and bindSmallItem, so it is null when extras lack the key.
     */
    private String titleType;
    private SubFollowPresenter presenter = null;
    /**
     * "5" turns both item lists into a two-row banner and "4" lets the scroll callbacks move the
     * strip; the constructor sets it to "3" when extras exist but give no value, and leaves it
     * null when extras is null.
     */
    private String subShowStyle;
    /**
     * "1" makes the right-side "into" text visible, and with titleType "6" also shows the extra
     * more text in the four-story block.
     */
    private String subShowMoreType;
    private int sectionIndex=1;
    /**
     * Only the first sub-column is used: both header more links open it as a special page.
     */
    private List<RecSubColumn.RecSubsBean> subs;
    /**
     * Sent with subShowMoreCid in a column-select event when a more text is tapped.
     */
    private String subShowMoreCidName;
    /**
     * Parsed with Integer.valueOf in onClick, so a non-empty value must be numeric.
     */
    private String subShowMoreCid;
    /**
     * When non-empty it is drawn as a filled pill in dialogColor; when empty, plain colored bars
     * replace the pill.
     */
    private String labelText;
    private TextView titleSubTv;//带副标题的
    /**
     * Accent color taken from the application; used for label pills, the corner stroke, the
     * special-type outline and the list-style-2 tag outline.
     */
    private int dialogColor;
    private String liveStartTime;
    private String liveEndTime;
    private boolean showReadCount;
    private boolean showPublishTime;
    private int displayType;
    private Column column;
    private String columnKey;
    private boolean showTags;
    /**
     * Filled only by bindNormalList, one entry per article in list order, so an index in
     * openArticle points at the matching title; the other bodies leave it empty and openArticle
     * then skips recoloring.
     */
    List<TextView> titleTextViews = new ArrayList<>();

    /**
     * Builds the section fully from its arguments. The fields must be assigned before initViews,
     * because it reads articles, extras and labelText, and initViews must run before bindHeader,
     * which reads titleType and the title views. extras must be non-null whenever articles is
     * non-empty, since initViews calls containsKey on it.
     */
    public SingleSpecialHorizotalList(Context context, String title, String viewStyle, String columnKey,
                                      List<RecSubColumn.RecArticlesBean> articles, int sectionIndex, List<RecSubColumn.RecSubsBean> subs, boolean showTags, String labelText,
                                      String liveStartTime, String liveEndTime, HashMap<String, String> extras, String activeKey, boolean showReadCount, boolean showPublishTime, int displayType ,Column column) {
        super(context);
        this.context = context;
        this.title = title;
        this.viewStyle = viewStyle;
        this.columnKey = columnKey;
        this.articles = articles;
        this.sectionIndex = sectionIndex;
        this.subs = subs;
        this.showTags = showTags;
        this.labelText = labelText;
        this.liveStartTime = liveStartTime;
        this.liveEndTime = liveEndTime;
        this.extras = extras;
        this.activeKey = activeKey;
        this.showReadCount = showReadCount;
        this.showPublishTime = showPublishTime;
        this.displayType = displayType;
        this.column=column;
        // The "3" default applies only when extras exists; a null extras leaves subShowStyle null,
        // which matches neither "4" nor "5".
        if (extras != null) {
            subShowStyle = extras.get("subShowStyle");
            if (StringUtils.isEmpty(subShowStyle)) {
                subShowStyle = "3";
            }
        }
        initViews();
        bindHeader();
        initStrokeDrawable();
    }

    /**
     * Opens the detail screen for one article. A banner passes index -1 together with the tapped
     * article; list and story taps pass a position into articles and null, and the title at that
     * position is recolored as read. The article type picks the screen: 6 live, 20 activity, 1
     * photo set, 2 video (only when the new video details flag is on), 3 special, 7 news with
     * audio and incentive extras, 22 audio, 4 link, anything else plain news. Types 6, 1, 3, 7 and
     * 4 check ClickGuard first; the rest launch on every tap.
     */
    private void openArticle(final int clickIndex, RecSubColumn.RecArticlesBean webiewArticle) {
        RecSubColumn.RecArticlesBean articles2;
        if(webiewArticle!=null){
            articles2=webiewArticle;
        }else {
            // The size check guards the bodies that never fill titleTextViews; for the normal list
            // an index beyond the titles would throw.
            if(titleTextViews.size()>0&&titleTextViews.get(clickIndex)!=null) {
                titleTextViews.get(clickIndex)
                        .setTextColor(context.getResources().getColor(ReaderApplication.getInstace().isDarkMode
                                ? R.color.new_list_text_color_nomal_dark : R.color.dark_gray));
            }
            articles2 = articles.get(clickIndex);
        }

        // Runs before any branch, so column must be non-null for every tap.
        AnalyticsTracker.getInstance().trackArticleClick(""+articles2.getColumnID(),""+this.column.getColumnId(),this.column.getColumnName(),articles2.getTitle());

        int articleType = articles2.getArticleType();
        // The live screen receives the section's own start and end times from the constructor
        // rather than the article's per-item time fields.
        if (articleType == 6) {//直播
            SeeLiving seeLiving = new SeeLiving();
            seeLiving.fileId =String.valueOf(articles2.getFileID());
            seeLiving.linkID =String.valueOf(articles2.getLinkID());
            seeLiving.title = articles2.getTitle();
            if(!ClickGuard.isFastClick()) {
                Intent intent = new Intent(context, LivingListItemDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("seeLiving", seeLiving);
                bundle.putInt("column_id", articles2.getColumnID());


                bundle.putSerializable("liveStartTime", this.liveStartTime);
                bundle.putSerializable("liveEndTime", this.liveEndTime);
                bundle.putSerializable("liveJoinCount", articles2.getCountClick());
                bundle.putString("share_pic", articles2.getSharePic());
                intent.putExtras(bundle);// 各个参数传到二级界面，在二级页面取值来详情
                context.startActivity(intent);


                // Tracking is sent only when the config forces it; the reporter is created on
                // first use and reused for later taps.
                if (ReaderApplication.getInstace().configBean.OverallSetting.MaidianSDK.isOpenForce) {
                    if(tracker == null)
                        tracker = new MaidianPresenter();
                    tracker.reportEvent("news_page_click","{\"news_id\":\"" + seeLiving.fileId + "\",\"category_column_source\":\"直播\",\"section_source\":\"新闻图文列表栏\"}");
                }
            }
        } else if (articleType == 20) {//活动
            Intent mIntent = new Intent(context, ActivitesDetailsActivity.class);
            Bundle mBundle = new Bundle();
            String activites_sharePic = articles2.sharePic;
            mBundle.putString("activites_sharePic", activites_sharePic);
            int fileID = articles2.fileID;
            int linkID = articles2.linkID;
            // The activity id prefers the link id and falls back to the file id only when linkID
            // is 0; for example fileID 123 with linkID 0 gives "123", while linkID 45 gives "45".
            String articleID = String.valueOf((linkID == 0 ? fileID : linkID));
            mBundle.putString("activites_fileid", articleID + "");
            mBundle.putString("article_fileid", fileID + "");
            mBundle.putString("activites_ismine", "0");
            mBundle.putString("activites_columnName", articles2.title);
            mBundle.putInt("activites_activeListType", 0);
            mIntent.putExtras(mBundle);
            context.startActivity(mIntent);
        } else if (articleType == 1) {//组图
            if(!ClickGuard.isFastClick()) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("Column", column);
                bundle.putInt("news_id", articles2.getFileID());
                bundle.putString("news_title", articles2.getTitle());
                bundle.putString("news_abstract", articles2.getAbstractX());
                bundle.putInt("countComment", articles2.getCountDiscuss());
                bundle.putInt("countPraise", articles2.getCountPraise());
                bundle.putInt("discussClosed", articles2.getDiscussClosed());
                bundle.putInt("column_id", articles2.getColumnID());
                bundle.putString("share_pic", articles2.getSharePic());
                intent.putExtras(bundle);
                intent.setClass(context, ImageViewActivity.class);
                context.startActivity(intent);

                if (ReaderApplication.getInstace().configBean.OverallSetting.MaidianSDK.isOpenForce) {
                    if(tracker == null)
                        tracker = new MaidianPresenter();
                    tracker.reportEvent("news_page_click","{\"news_id\":\"" + articles2.getFileID() + "\",\"category_column_source\":\"组图\",\"section_source\":\"新闻图文列表栏\"}");
                }
            }
        } else if (articleType == 2 && ReaderApplication.getInstace().configBean.DetailsSetting.isUseNewOriginalVideDetails) {//视频
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putInt("countPraise", articles2.getCountPraise());
            bundle.putInt("countComment", articles2.getCountDiscuss());
            Logger2.info("dealItemClick", articles2.getCountDiscuss() + "");
            bundle.putInt("news_id", articles2.getFileID());
            bundle.putString("news_title", articles2.getTitle());
            bundle.putString("news_abstract", articles2.getAbstractX());
            bundle.putSerializable("Column", column);
            String leftImageUrl = articles2.getPic1();
            String shareImageUrl = articles2.getSharePic();
            bundle.putString("leftImageUrl", leftImageUrl);
            bundle.putString("share_pic", shareImageUrl);
            bundle.putString("column_url", articles2.getContentUrl());
            bundle.putInt("discussClosed", articles2.getDiscussClosed());
            bundle.putInt("column_id", articles2.getColumnID());
            bundle.putString("article_type", String.valueOf(articleType));
            bundle.putString("isShowReadCount", showReadCount + "");
            intent.putExtras(bundle);
            intent.setClass(context, VideoDetailsActivity.class);
            context.startActivity(intent);

            if (ReaderApplication.getInstace().configBean.OverallSetting.MaidianSDK.isOpenForce) {
                if(tracker == null)
                    tracker = new MaidianPresenter();
                tracker.reportEvent("news_page_click","{\"news_id\":\"" + articles2.getFileID() + "\",\"category_column_source\":\"视频\",\"section_source\":\"新闻图文列表栏\"}");
            }
        } else if (articleType == 3) {
            if(!ClickGuard.isFastClick()) {
                Intent intent = new Intent(context, NewsSpecialActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("Column", column);
                bundle.putString("specialTitle", articles2.getTitle());
                bundle.putString("abstract", articles2.getAbstractX());
                bundle.putString("linkID", articles2.getLinkID() + "");
                bundle.putString("fileID", articles2.getFileID() + "");
                bundle.putInt("specialSubArticlsDisplayRule", articles2.specialSubArticlsDisplayRule);
                bundle.putInt("column_id", articles2.getColumnID());
                bundle.putString("titleImageUrl", articles2.getPic1());
                bundle.putString("share_pic", articles2.getSharePic());
                intent.putExtras(bundle);
                context.startActivity(intent);

                if (ReaderApplication.getInstace().configBean.OverallSetting.MaidianSDK.isOpenForce) {
                    if(tracker == null)
                        tracker = new MaidianPresenter();
                    tracker.reportEvent("news_page_click","{\"news_id\":\"" + articles2.getFileID() + "\",\"category_column_source\":\"专题\",\"section_source\":\"新闻图文列表栏\"}");
                }
            }
        } else if (articleType == 7) {
            if(!ClickGuard.isFastClick()) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("Column", column);
                bundle.putInt("countPraise", articles2.getCountPraise());
                bundle.putInt("countComment", articles2.getCountDiscuss());
                Logger2.info("dealItemClick", articles2.getCountDiscuss() + "");
                bundle.putInt("news_id", articles2.getFileID());
                bundle.putString("news_title", articles2.getTitle());
                bundle.putString("news_abstract", articles2.getAbstractX());
                String leftImageUrl = articles2.getPic1();
                String shareImageUrl = articles2.getSharePic();
                // A missing image is detected as null, the literal text "null" or empty, and then
                // replaced by the section's "imgUrl" extra.
                if (leftImageUrl == null || "null".equalsIgnoreCase(leftImageUrl) || "".equalsIgnoreCase(leftImageUrl)) {
                    leftImageUrl = MapUtils.getString(extras, "imgUrl");
                }
                bundle.putString("leftImageUrl", leftImageUrl);
                bundle.putString("share_pic", shareImageUrl);
                bundle.putString("column_url", articles2.getContentUrl());
                bundle.putInt("discussClosed", articles2.getDiscussClosed());
                bundle.putInt("column_id", articles2.getColumnID());
                bundle.putString("article_version", articles2.getVersion() + "");

                // The audio URL and the incentive marker both come from the section extras, not
                // the article; "isactive" is set to 1 only when the value stored under activeKey
                // is non-empty and not the text "null".
                String audioUrl = MapUtils.getString(extras, "音频文件");
                bundle.putString("article_audiourl", audioUrl);
                String xcIncentiveID = MapUtils.getString(extras, activeKey);
                if (xcIncentiveID != null && !"null".equalsIgnoreCase(xcIncentiveID) && xcIncentiveID.length() > 0) {
                    bundle.putInt("isactive", 1);
                }

                intent.putExtras(bundle);
                intent.setClass(context, NewsDetailService.NewsDetailActivity.class);//跳转到NewsDetailService这个新闻稿详情里面去
                context.startActivity(intent);

                if (ReaderApplication.getInstace().configBean.OverallSetting.MaidianSDK.isOpenForce) {
                    if(tracker == null)
                        tracker = new MaidianPresenter();
                    tracker.reportEvent("news_page_click","{\"news_id\":\"" + articles2.getFileID() + "\",\"category_column_source\":\"图文\",\"section_source\":\"新闻图文列表栏\"}");
                }
            }

        } else if (articleType == 22) { //音频
            Intent intent = new Intent(context, AudioDialogActivity.class);
            Bundle bundle = new Bundle();
            bundle.putBoolean("isLinkInto", true);
            // The article is turned into a string map so the audio screen gets the origin column
            // when present and the plain column otherwise. Integer.parseInt throws
            // NumberFormatException if "fileID" is missing or not numeric.
            HashMap<String,String> audioExtras = MapUtils.objectToMap(articles2);
            if(audioExtras.containsKey("originColumnID")){
                bundle.putString("columnID", audioExtras.get("originColumnID")+"");
            } else {
                bundle.putString("columnID", audioExtras.get("columnID")+"");
            }
            bundle.putInt("playingID", Integer.parseInt(audioExtras.get("fileID")));
            bundle.putBoolean("showLoading", true);
            intent.putExtras(bundle);
            context.startActivity(intent);
        } else if (articleType == 4) {
            if(!ClickGuard.isFastClick()) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("Column", column);//同样是要放一个栏目实体类过去
                Logger2.debug("zzz", "dfjdakf:" + articles2.getTitle());
                bundle.putString("news_title", articles2.getTitle());
                bundle.putString("news_abstract", articles2.getAbstractX());
                bundle.putString("article_type", articleType + "");
                bundle.putInt("countPraise", articles2.getCountPraise());
                bundle.putInt("countComment", articles2.getCountDiscuss());

                if (4 == articleType) {
                    bundle.putInt("news_id", articles2.getFileID());
                    bundle.putString("newsLink", articles2.getContentUrl());//直接跳转到url
                    if (ReaderApplication.getInstace().configBean.OverallSetting.MaidianSDK.isOpenForce) {
                        if(tracker == null)
                            tracker = new MaidianPresenter();
                        tracker.reportEvent("news_page_click","{\"news_id\":\"" + articles2.getFileID() + "\",\"category_column_source\":\"链接\",\"section_source\":\"新闻图文列表栏\"}");
                    }
                } else {
                    bundle.putInt("news_id", MapUtils.getInt(extras, "advID"));
                    if (ReaderApplication.getInstace().configBean.OverallSetting.MaidianSDK.isOpenForce) {
                        if(tracker == null)
                            tracker = new MaidianPresenter();
                        tracker.reportEvent("news_page_click","{\"news_id\":\"" + articles2.getFileID() + "\",\"category_column_source\":\"广告\",\"section_source\":\"新闻图文列表栏\"}");
                    }
                }
                String leftImageUrl = articles2.getPic1();
                String shareImageUrl = articles2.getSharePic();
                if (leftImageUrl == null || "null".equalsIgnoreCase(leftImageUrl) || "".equalsIgnoreCase(leftImageUrl)) {
                    leftImageUrl = MapUtils.getString(extras, "imgUrl");
                }
                bundle.putString("leftImageUrl", leftImageUrl);
                bundle.putString("share_pic", shareImageUrl);
                bundle.putInt("discussClosed", articles2.getDiscussClosed());
                // column_id is added only when the section extras carry a "columnID" key, even
                // though the value put comes from the article.
                if (extras.containsKey("columnID")) {
                    bundle.putInt("column_id", articles2.getColumnID());
                }
                intent.putExtras(bundle);

                // Link routing has three tiers: mall URLs go through openAppLink, whose onStart
                // records the pending URL and, when logged out, flags that login came from the
                // mall; other URLs are offered to handleInnerUrl, and only when it returns false
                // does the code pick between the credit page, the link detail page or a toast.
                final String contentUrl = articles2.getContentUrl();
                if (StringUtils.isMallUrl(contentUrl)) {
                    StringUtils.openAppLink(contentUrl, context, true, new ResultCallback<String>() {
                        @Override
                        public void onStart() {
                            if (!LoginState.isLogin) {
                                ReaderApplication.getInstace().fromMaileJiFenLoginLoad = true;
                            }
                            ReaderApplication.getInstace().preparLoadMaileJifenUrl = contentUrl;
                        }

                        @Override
                        public void onSuccess(String s) {

                        }

                        @Override
                        public void onFail(String msg) {
                        }

                    });
                } else if (!StringUtils.handleInnerUrl(contentUrl, context, true)) {
                    // URLs containing the marker on this line open CreditActivity; when an account
                    // is cached its uid is appended, so "...?a=1" becomes "...?a=1&uid=42" for uid
                    // 42, and without an account the URL is passed unchanged.
                    if (contentUrl != null && contentUrl.toLowerCase() != null && contentUrl.contains("duiba")) {
                        Account loginBean = ReaderApplication.getInstace().getAccountInfo();
                        String url = contentUrl;
                        if (loginBean != null) {
                            url = contentUrl + "&uid=" + loginBean.getUid();
                        }
                        intent.putExtra("url", url);
                        Logger2.info("duiba url", url);
                        intent.setClass(this.context, CreditActivity.class);
                        this.context.startActivity(intent);
                    } else {
                        // A null or empty content URL shows the no-information toast instead of
                        // opening a blank link page.
                        if (contentUrl != null && !contentUrl.equals("")) {
                            intent.setClass(context, LinkAndAdvDetailService.LinkNewsDetailActivity.class);
                            context.startActivity(intent);
                        } else {
                            ToastUtils.show("暂无信息");
                        }
                    }

                }
            }
        } else {
            // Fallback for every type not matched above, including type 2 when the new video flag
            // is off; it opens the plain news detail with no fast-click check.
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("Column", column);
            bundle.putInt("countPraise", articles2.getCountPraise());
            bundle.putInt("countComment", articles2.getCountDiscuss());
            Logger2.info("dealItemClick", articles2.getCountDiscuss() + "");
            bundle.putInt("news_id", articles2.getFileID());
            bundle.putString("news_title", articles2.getTitle());
            bundle.putString("news_abstract", articles2.getAbstractX());
            String leftImageUrl = articles2.getPic1();
            String shareImageUrl = articles2.getSharePic();
            bundle.putString("leftImageUrl", leftImageUrl);
            bundle.putString("share_pic", shareImageUrl);
            bundle.putString("column_url", articles2.getContentUrl());
            bundle.putInt("discussClosed", articles2.getDiscussClosed());
            bundle.putInt("column_id", articles2.getColumnID());
            intent.putExtras(bundle);
            intent.setClass(context, NewsDetailService.NewsDetailActivity.class);//跳转到NewsDetailService这个新闻稿详情里面去
            context.startActivity(intent);

            if (ReaderApplication.getInstace().configBean.OverallSetting.MaidianSDK.isOpenForce) {
                if(tracker == null)
                    tracker = new MaidianPresenter();
                tracker.reportEvent("news_page_click","{\"news_id\":\"" + articles2.getFileID() + "\",\"category_column_source\":\"图文\",\"section_source\":\"新闻图文列表栏\"}");
            }
        }
    }

    /**
     * Formats a publish time for display. Null or empty input is returned unchanged; otherwise the
     * configured unify pattern is used when the unify flag is on, and the default DateUtils format
     * when it is off. Both unify branches call the same method with the same pattern.
     */
    private String formatTime(String dateStr) {

        boolean isUnifyPublishTimeFormat = ReaderApplication.getInstace().configBean.NewsListSetting.isUnifyPublishTimeFormat;
        String unifyPatternFormat = ReaderApplication.getInstace().configBean.NewsListSetting.unifyPatternFormat;

        String time = dateStr;
        if (dateStr != null && !dateStr.equals("")) {
            if (isUnifyPublishTimeFormat) {
                if (dateStr.contains("T") && dateStr.endsWith("Z")) {
                    time = DateUtils.formatTime(dateStr, unifyPatternFormat);
                } else {
                    time = DateUtils.formatTime(dateStr, unifyPatternFormat);
                }
            } else
                time = DateUtils.formatTime(dateStr);
        }
        return time;
    }

    /**
     * Classifies an item's live, activity or vote window against the current time. The returned
     * map has "livingStatus" "0" (not started), "1" (running), "2" (ended) or "", and "showTime"
     * for 0 and 1. It is empty when type is unknown, either time is empty, or either time fails to
     * parse.
     */
    private HashMap<String, String> buildLivingStatus(RecSubColumn.RecArticlesBean articles, String type) {
        HashMap<String, String> status = new HashMap<>();

        String startTimeStr = "";
        String endTimeStr = "";
        if ("living".equalsIgnoreCase(type)) {//直播
            startTimeStr = articles.直播开始时间;
            endTimeStr = articles.直播结束时间;
        } else if ("active".equalsIgnoreCase(type)) {//活动
            startTimeStr = articles.活动开始时间;
            endTimeStr = articles.活动结束时间;
        } else if ("vote".equalsIgnoreCase(type)) {//投票
            startTimeStr = articles.投票开始时间;
            endTimeStr = articles.投票结束时间;
        }


        if (StringUtils.isEmpty(startTimeStr)||StringUtils.isEmpty(endTimeStr)) {
            return status;
        }

        // All three values are parsed with the same minute pattern, so comparisons ignore seconds
        // and the current time is truncated the same way.
        Date nowDate = DateUtils.parseDate(DateUtils.getCurrentTime(), "yyyy-MM-dd HH:mm");
        Date sDate = DateUtils.parseDate(startTimeStr, "yyyy-MM-dd HH:mm");
        Date eDate = DateUtils.parseDate(endTimeStr, "yyyy-MM-dd HH:mm");

        if (sDate == null || eDate == null) {
            return status;
        }

        // A window whose end is not after its start counts as ended only when both strings are
        // identical; any other inverted window returns an empty map and draws no tag.
        if(!eDate.after(sDate)){//结束时间不晚于开始时间
            if(startTimeStr.equalsIgnoreCase(endTimeStr)){
                String showTime = DateUtils.getTimeDiff(nowDate, eDate);
                status.put("livingStatus", "2");
            }
            return status;
        }

        // Worked example with start 10:00 and end 12:00: at 09:30 the status is "0" with time
        // until 10:00; at 11:00 it is "1" with time until 12:00; at 12:30 it is "2" without
        // showTime. At exactly 10:00 or 12:00 neither strict comparison holds, so the final branch
        // stores "".
        if (nowDate.before(sDate)) {//未开始0
            String showTime = DateUtils.getTimeDiff(nowDate, sDate);
            status.put("livingStatus", "0");
            status.put("showTime", showTime);
        } else if (nowDate.after(sDate) && nowDate.before(eDate)) {//进行中1
            String showTime = DateUtils.getTimeDiff(nowDate, eDate);
            status.put("livingStatus", "1");
            status.put("showTime", showTime);
        } else if (nowDate.after(eDate)) {//已经结束2
            String showTime = DateUtils.getTimeDiff(nowDate, eDate);
            status.put("livingStatus", "2");

        } else {
            status.put("livingStatus", "");
        }

        return status;
    }


    private TypefaceTextView rightIntoTv;

    /**
     * Fills the header texts and wires the more links. titleMarquee is only looked up in initViews
     * when the same config flag is on, which keeps the marquee branch from touching a missing
     * view.
     */
    private void bindHeader() {

        titleTv.setText(StringUtils.isEmpty(title) ? "" : title);
        titleSubTv.setText(StringUtils.isEmpty(title) ? "" : title);


        if(ReaderApplication.getInstace().configBean.FenceSetting.jrnshSetting.open_jrnsh_config){
            // The marquee is used only for titleType "8" with a title longer than five characters;
            // title must be non-null here because its length is read after the type check.
            if(!StringUtils.isEmpty(titleType)&&"8".equalsIgnoreCase(titleType)&&title.length()>5){
                titleMarquee.setVisibility(VISIBLE);
                titleTv2.setVisibility(GONE);
                titleMarquee.setText(StringUtils.isEmpty(title) ? "" : title);
                titleMarquee.setTextColor(Color.parseColor("#333333"));
                titleMarquee.setScrollType(3);
                titleMarquee.setSpeedType(4);
            }else {
                titleTv2.setText(StringUtils.isEmpty(title) ? "" : title);
                titleTv2.setVisibility(VISIBLE);
                titleMarquee.setVisibility(GONE);

            }
        }else {
            titleTv2.setText(StringUtils.isEmpty(title) ? "" : title);
        }



        // viewStyle must be non-null; "5" hides both more texts while the more layouts keep their
        // click handlers unset.
        if (viewStyle.equals("5")) {
            moreTv.setVisibility(GONE);
            moreTv2.setVisibility(GONE);
        } else {
            moreTv.setVisibility(VISIBLE);
            moreTv2.setVisibility(VISIBLE);
            moreLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The fast-click check and the non-empty check run before any element of subs
                    // is read, so an empty subs list makes the tap do nothing.
                    if (!ClickGuard.isFastClick() && subs.size() > 0) {
                        // The more links open the first sub-column as a special page; with no
                        // sub-column they open nothing.
                        AnalyticsTracker.getInstance().trackArticleClick(""+subs.get(0).getColumnID(),""+column.getColumnId(),column.getColumnName(),subs.get(0).getColumnName());
                        Intent intent = new Intent(context, NewsSpecialActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("fileID", subs.get(0).getFileID() + "");
                        bundle.putInt("specialSubArticlsDisplayRule", subs.get(0).specialSubArticlsDisplayRule);
                        if (subs.size() > 0) {
                            bundle.putString("specialTitle", subs.get(0).getColumnName());
                            bundle.putString("linkID", subs.get(0).getColumnID() + "");
                            bundle.putString("titleImageUrl", subs.get(0).getImgUrl());
                        }
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }
                }
            });
            // The alternate more layout opens the same first sub-column but sends no tracking
            // event.
            moreLayoutAlt.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!ClickGuard.isFastClick() && subs.size() > 0) {
                        Intent intent = new Intent(context, NewsSpecialActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("fileID", subs.get(0).getFileID() + "");
                        bundle.putInt("specialSubArticlsDisplayRule", subs.get(0).specialSubArticlsDisplayRule);
                        if (subs.size() > 0) {
                            bundle.putString("specialTitle", subs.get(0).getColumnName());
                            bundle.putString("linkID", subs.get(0).getColumnID() + "");
                            bundle.putString("titleImageUrl", subs.get(0).getImgUrl());
                        }
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }
                }
            });
        }

        // Runs after the viewStyle choice, so a section whose articleType extra is "24" always
        // hides the first more text.
        if (extras != null) {
            if ("24".equals(extras.get("articleType"))) {
                moreTv.setVisibility(GONE);
            }
        }
    }

    /**
     * String options for the section. Keys read include subShowStyle, titleType, the subShowMore
     * values, recName, columnID, fileID, imgUrl, advID and articleType; columnID goes through
     * Integer.valueOf in several bodies and must be numeric there.
     */
    private HashMap<String, String> extras;
    private LinearLayout homeLayout;
    private TextView titleTv;
    private LinearLayout type1Click;
    private RelativeLayout type2Click;
    private RelativeLayout type3Click;
    private LinearLayout type4Click;

    private TypefaceTextView storyType1Time;
    private TypefaceTextView storyType2Time;
    private TypefaceTextView storyType3Time;
    private TypefaceTextView storyType4Time;
    private TypefaceTextView storyType4LivingTime;

    private ImageView storyType1Icon;
    private ImageView storyType1PlayIcon;
    private ImageView storyType4PlayIcon;
    private ImageView storyType4PlayIconRight;
    private ImageView storyType4Icon;
    /**
     * True when the config value newListImageIsLeft is "0"; it picks the left or right image slot
     * of the fourth story.
     */
    private boolean imageOnLeft;


    private TypefaceTextView moreTvNew;
    private TextView moreTv2;
    private TypefaceTextView storySubTypeTv2;
    private View subViewBottom2;

    // 副标题样式2
    private LinearLayout style2ParentLayout;
    private MarqueeViewCustom titleMarquee;
    private TypefaceTextView titleTv2;
    private RecyclerView style2Recycler;
    private View bottomSplitLine;
    private View topSplitLine;
    private RelativeLayout moreLayoutStyle2;
    // style3
    private RecyclerView style3Recycler;
    // league
    private RelativeLayout leagueParentLayout;
    private RecyclerView leagueRecycler;

    private TypefaceTextViewInCircle bigTitle;
    private TypefaceTextViewInCircle bigTypeLeft;
    private TypefaceTextViewInCircle bigCopyright;
    private TypefaceTextViewInCircle bigReadCount;
    private TypefaceTextViewInCircle bigPublishTime;
    private ImageView bigTypeIcon;
    private TypefaceTextViewInCircle bigLivingTime;
    private RoundImageView bigImage;
    private ImageView bigTagIcon;
    private LinearLayout bigContextLayout;
    private TypefaceTextViewInCircle bigTag;
    private TypefaceHelper typefaceHelper;

    private LinearLayout contextLayout;
    private TextView moreTv;
    private RelativeLayout moreLayout;
    private RelativeLayout moreLayoutAlt;

    /**
     * Created lazily by openArticle the first time tracking is forced on, then reused.
     */
    MaidianPresenter tracker ;
    private RoundImageView storyType1Img;
    private RoundImageView storyType4Img;
    private RoundImageView storyType4ImgRight;
    private TypefaceTextView storyType1Title;
    private TypefaceTextView storyType1LivingTag;
    private EllipsisTextView storyType4LivingTag;
    private TypefaceTextView storyType1LivingTime;
    private TypefaceTextView storyType1Abs;
    private TypefaceTextView storyType1See;
    private TypefaceTextView storyType2Title;
    private TypefaceTextView storyType2Abs;
    private TypefaceTextView storyType2See;
    private TypefaceTextView storyType3Abs;
    private TypefaceTextView storyType3See;
    private TypefaceTextView storyType3Title;
    private TypefaceTextView storyType4Title;
    private TypefaceTextView storyType4Abs;
    private TypefaceTextView storyType4See;

    private String activeKey;
    private LinearLayout titleTypeLayout;
    private LinearLayout styleParentLayout;
    private RatioFrameLayout ratioLayout;
    private RatioFrameLayout ratioLayoutRight;
    /**
     * Holds the normal and special item strips; its slide interception is turned on only for the
     * banner style, and the scroll callbacks move it when subShowStyle is "4".
     */
    private SlideHorizontalScrollView scrollView;

    private Context context;
    private List<RecSubColumn.RecArticlesBean> articles;
    private String viewStyle;

    /**
     * Rounded 8px outline in dialogColor, set by initStrokeDrawable and used as the gray-theme
     * background of live tags in applyLivingTag.
     */
    private GradientDrawable cornerDrawable;
    private void initStrokeDrawable() {
        cornerDrawable = new GradientDrawable();
        cornerDrawable.setCornerRadius(8);
        dialogColor = ReaderApplication.getInstace().dialogColor;
        cornerDrawable.setStroke(1, dialogColor);
    }
    /**
     * Body for titleTypes "2", "3" and "4". With subShowStyle "5" all articles go into a two-row
     * banner whose column count is the article count divided by two, rounded up: 5 articles give 3
     * columns and 4 give 2. Otherwise one card is inflated per article and bindSmallItem chooses
     * which parts of the card show.
     */
    private void bindSpecialItems(View topReturnView, final LinearLayout layout) {
        // 分栏样式图片显示
        titleTypeLayout.setVisibility(GONE);
        styleParentLayout.setVisibility(GONE);
        moreLayoutAlt.setVisibility(View.GONE);
        moreLayout.setVisibility(View.VISIBLE);


        if ("5".equalsIgnoreCase(subShowStyle)) {
            // Letting the strip intercept slides only for the banner style keeps the banner's
            // swipe and the plain strip's scroll apart.
            scrollView.setInterceptSlide(true);
            int columnSize = articles.size() % 2 == 0 ? (articles.size() / 2) : (articles.size() / 2 + 1);

            final GlobalRecBannerView banner = new GlobalRecBannerView(this, "2", context, articles, 2, columnSize);
            banner.setArticles(articles);
            layout.addView(banner);

            banner.setOnItemClick(new GlobalRecBannerView.OnItemClickListener() {

                public void onItemClick(RecSubColumn.RecArticlesBean articles) {
                    // Banner taps carry the article itself, so openArticle is given -1 and never
                    // indexes articles or titleTextViews.
                    openArticle(-1, articles);
                }
            });

        } else {
            scrollView.setInterceptSlide(false);

            for (int i = 0; i < articles.size(); i++) {
                RecSubColumn.RecArticlesBean articlesBean = articles.get(i);
                View recItemView = View.inflate(context, R.layout.news_list_special_col_item_new, null);
                layout.addView(recItemView);

                ImageView recItemImg = (ImageView) recItemView.findViewById(R.id.special_col_item_iv);
                TypefaceTextView recItemTitle = (TypefaceTextView) recItemView.findViewById(R.id.special_col_item_bottom_tv);
                LinearLayout recItemLay = (LinearLayout) recItemView.findViewById(R.id.special_col_item_lay);
                ImageView playIcon = (ImageView) recItemView.findViewById(R.id.center_icon);

                LinearLayout recPlainTextLayout = (LinearLayout) recItemView.findViewById(R.id.plain_text_layout);
                final TypefaceTextViewNoPadding plainSpecialItemTitle = (TypefaceTextViewNoPadding) recItemView.findViewById(R.id.special_col_item_plain_tv);
                TypefaceTextView specialPlainTime = (TypefaceTextView) recItemView.findViewById(R.id.special_col_item_plain_time);
                TypefaceTextView specialPlainSee = (TypefaceTextView) recItemView.findViewById(R.id.special_col_item_plain_see);

                // Only the last card gets an 8dp right margin so the strip does not end flush with
                // the screen edge; the params object is changed in place before the card is laid
                // out.
                if (i == articles.size() - 1) {
                    LinearLayout.MarginLayoutParams marglp = (LinearLayout.MarginLayoutParams) recItemLay.getLayoutParams();
                    marglp.rightMargin=DensityUtils.dip2px(context, 8);
                }

                bindSmallItem(articles.get(i), playIcon, recItemImg, recItemTitle, plainSpecialItemTitle, specialPlainSee, specialPlainTime, recPlainTextLayout);

                if (ReaderApplication.getInstace().isDarkMode) {
                    recPlainTextLayout.setBackground(context.getResources().getDrawable(R.drawable.selector_border_bg_dark));
                }

                // With exactly two cards each gets half the screen width minus 31dp; on a 1080px
                // screen at density 3 that is (1080 - 93) * 0.5 = 493px.
                if (articles.size() == 2) {
                    int maxWidth = (int) ((getResources().getDisplayMetrics().widthPixels - DensityUtils.dip2px(context, 31)) * 0.5);
                    ViewGroup.LayoutParams linkLp = recItemLay.getLayoutParams();
                    linkLp.width = maxWidth;
                    recItemLay.setLayoutParams(linkLp);
                }

                // The index is copied into a final local so each listener opens its own article;
                // these cards are not added to titleTextViews, so their titles are not recolored
                // on tap.
                final int finalI = i;
                recItemLay.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openArticle(finalI, null);

                    }
                });
            }
        }
    }

    /**
     * Default body and the body for titleType "5"/"6" sections that do not qualify for four
     * stories. The banner branch matches bindSpecialItems but passes style "1"; otherwise each
     * article gets an image card whose title view is recorded in titleTextViews at the same index
     * as the article.
     */
    private void bindNormalList(View topReturnView, final LinearLayout layout) {

        titleTypeLayout.setVisibility(GONE);
        styleParentLayout.setVisibility(GONE);
        moreLayoutAlt.setVisibility(View.GONE);
        scrollView.setVisibility(View.VISIBLE);
        moreLayout.setVisibility(View.VISIBLE);

        if ("5".equalsIgnoreCase(subShowStyle)) {
            scrollView.setInterceptSlide(true);
            int columnSize = articles.size() % 2 == 0 ? (articles.size() / 2) : (articles.size() / 2 + 1);
            final GlobalRecBannerView banner = new GlobalRecBannerView(this, "1", context, articles, 2, columnSize);
            banner.setArticles(articles);
            layout.addView(banner);

            banner.setOnItemClick(new GlobalRecBannerView.OnItemClickListener() {

                public void onItemClick(RecSubColumn.RecArticlesBean articles) {
                    openArticle(-1, articles);
                }
            });
        } else {
            scrollView.setInterceptSlide(false);
            for (int i = 0; i < articles.size(); i++) {
                // Items are inflated without a parent, so their layout params come from the
                // addView call on the line after.
                View item = View.inflate(context, R.layout.news_list_special_col_item, null);
                layout.addView(item);
                final ImageView iv = (ImageView) item.findViewById(R.id.special_col_item_iv);
                final TextView specialItemTitle = (TextView) item.findViewById(R.id.special_col_item_name_title);
                TextView specialItemTime = (TextView) item.findViewById(R.id.special_col_item_des_time);
                TextView specialItemReadnum = (TextView) item.findViewById(R.id.special_col_item_des_readnum);
                LinearLayout rl = (LinearLayout) item.findViewById(R.id.special_col_item_lay);
                LinearLayout homeLayout = (LinearLayout) item.findViewById(R.id.special_col_item_home_lay);
                ImageView imgTag = (ImageView) item.findViewById(R.id.center_icon);


                if (ReaderApplication.getInstace().isDarkMode) {
                    rl.setBackground(context.getResources().getDrawable(R.drawable.selector_news_bg_round_dark));
                }

                // Two items share the width the same way as in bindSpecialItems: half the screen
                // width minus 31dp each.
                if (articles.size() == 2) {
                    int maxWidth = (int) ((getResources().getDisplayMetrics().widthPixels - DensityUtils.dip2px(context, 31)) * 0.5);
                    ViewGroup.LayoutParams linkLp = rl.getLayoutParams();
                    linkLp.width = maxWidth;
                    rl.setLayoutParams(linkLp);
                }

                final int finalI = i;
                rl.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openArticle(finalI, null);
                    }
                });

                // The last card's container gets 30px right padding; every other card is reset to
                // zero so recycled padding cannot carry over.
                if (articles.size() == (i + 1)) {
                    homeLayout.setPadding(0, 0, 30, 0);
                } else {
                    homeLayout.setPadding(0, 0, 0, 0);
                }
                titleTextViews.add(specialItemTitle);
                bindListItem(articles.get(i), imgTag, specialItemTitle, specialItemTime, specialItemReadnum, iv);
            }
        }


    }

    /**
     * Inflates the section layout, caches every child view, sets the label style and attaches the
     * layout, then picks the body when there is at least one article. With a null or empty
     * articles list only the header shows and titleType stays null.
     */
    @SuppressLint("NewApi")
    private void initViews() {

        View view = LayoutInflater.from(context).inflate(R.layout.news_list_item_single_special, null);
        homeLayout = (LinearLayout) view.findViewById(R.id.item_special_home_zong);
        titleTv = (TextView) view.findViewById(R.id.item_special_title_tv);
        titleSubTv = (TextView) view.findViewById(R.id.item_special_title_tv2);

        contextLayout = (LinearLayout) view.findViewById(R.id.news_special_context_lay);
        moreLayout = (RelativeLayout) view.findViewById(R.id.rl_news_item_single_special_more);
        moreLayoutAlt = (RelativeLayout) view.findViewById(R.id.rl_news_item_single_special_more2);
        moreTv = (TextView) view.findViewById(R.id.news_sub_item_more_tv);
        moreTv2 = (TextView) view.findViewById(R.id.news_sub_item_more_tv2);
        TextView storySubType = (TextView) view.findViewById(R.id.news_list_item_single_sub_type);
        TextView storySubType2 = (TextView) view.findViewById(R.id.news_list_item_single_sub_type2);
        View storySubView = (View) view.findViewById(R.id.news_list_item_single_sub_view);
        View storySubViewBottom = (View) view.findViewById(R.id.news_list_item_single_sub_view2);

        titleTypeLayout = (LinearLayout) view.findViewById(R.id.titleTypeLayout);
        styleParentLayout = (LinearLayout) view.findViewById(R.id.new_style_parent_layout);
        scrollView = (SlideHorizontalScrollView) view.findViewById(R.id.horizontal_scrollview);
        storyType1Img = (RoundImageView) view.findViewById(R.id.story_tpye_1_img);
        storyType1Title = (TypefaceTextView) view.findViewById(R.id.story_tpye_1_tv);
        storyType1Abs = (TypefaceTextView) view.findViewById(R.id.story_tpye_1_abs);
        storyType1See = (TypefaceTextView) view.findViewById(R.id.story_tpye_1_see);
        storyType1Time = (TypefaceTextView) view.findViewById(R.id.story_tpye_1_time);
        storyType2Title = (TypefaceTextView) view.findViewById(R.id.story_tpye_2_tv);
        storyType2Abs = (TypefaceTextView) view.findViewById(R.id.story_tpye_2_abs);
        storyType2See = (TypefaceTextView) view.findViewById(R.id.story_tpye_2_see);
        storyType2Time = (TypefaceTextView) view.findViewById(R.id.story_tpye_2_time);
        storyType3Title = (TypefaceTextView) view.findViewById(R.id.story_tpye_3_tv);
        storyType3Abs = (TypefaceTextView) view.findViewById(R.id.story_tpye_3_abs);
        storyType3See = (TypefaceTextView) view.findViewById(R.id.story_tpye_3_see);
        storyType3Time = (TypefaceTextView) view.findViewById(R.id.story_tpye_3_time);
        storyType4Img = (RoundImageView) view.findViewById(R.id.story_tpye_4_img);
        storyType4ImgRight = (RoundImageView) view.findViewById(R.id.story_tpye_4_img_right);
        storyType4Title = (TypefaceTextView) view.findViewById(R.id.story_tpye_4_tv);
        storyType4Abs = (TypefaceTextView) view.findViewById(R.id.story_tpye_4_abs);
        storyType4See = (TypefaceTextView) view.findViewById(R.id.story_tpye_4_see);
        storyType4Time = (TypefaceTextView) view.findViewById(R.id.story_tpye_4_time);
        storyType1LivingTag = (TypefaceTextView) view.findViewById(R.id.story_tpye_1_living_tag);
        storyType4LivingTag = (EllipsisTextView) view.findViewById(R.id.story_tpye_4_living_tag);
        storyType1LivingTime = (TypefaceTextView) view.findViewById(R.id.story_tpye_1_living_time);
        storyType4LivingTime = (TypefaceTextView) view.findViewById(R.id.story_tpye_4_living_time);

        type1Click = (LinearLayout) view.findViewById(R.id.story_type1_click);
        type2Click = (RelativeLayout) view.findViewById(R.id.story_type2_click);
        type3Click = (RelativeLayout) view.findViewById(R.id.story_type3_click);
        type4Click = (LinearLayout) view.findViewById(R.id.story_type4_click);
        storyType1Icon = (ImageView) view.findViewById(R.id.story_tpye_1_icon);
        storyType1PlayIcon = (ImageView) view.findViewById(R.id.story_tpye_1_playicon);
        storyType4PlayIcon = (ImageView) view.findViewById(R.id.story_tpye_4_playicon);
        storyType4PlayIconRight = (ImageView) view.findViewById(R.id.story_tpye_4_playicon_right);
        storyType4Icon = (ImageView) view.findViewById(R.id.story_tpye_4_icon);
        storyType4Icon = (ImageView) view.findViewById(R.id.story_tpye_4_icon);
        ratioLayout = (RatioFrameLayout) view.findViewById(R.id.ratio2_layout);
        ratioLayoutRight = (RatioFrameLayout) view.findViewById(R.id.ratio2_layout_right);

        // All four story blocks report to this view's onClick, which maps their ids to article
        // positions 0 to 3.
        type1Click.setOnClickListener(this);
        type2Click.setOnClickListener(this);
        type3Click.setOnClickListener(this);
        type4Click.setOnClickListener(this);

        moreTvNew = (TypefaceTextView) view.findViewById(R.id.news_sub_item_more_tv_new);
        // 副标题样式2
        if(ReaderApplication.getInstace().configBean.FenceSetting.jrnshSetting.open_jrnsh_config){
            // Looked up only when the config flag is on; otherwise titleMarquee stays null, and
            // bindHeader reads it only under the same flag.
            titleMarquee = (MarqueeViewCustom)view.findViewById(R.id.item_special_title_tv2_2_marquee);
        }
        style2ParentLayout = view.findViewById(R.id.new_style2_parent_layout);
        rightIntoTv = (TypefaceTextView) view.findViewById(R.id.news_style2_right_into);
        storySubTypeTv2 = (TypefaceTextView) view.findViewById(R.id.news_list_item_single_sub_type2_2);
        subViewBottom2 = view.findViewById(R.id.news_list_item_single_sub_view2_2);
        titleTv2 = (TypefaceTextView) view.findViewById(R.id.item_special_title_tv2_2);
        style2Recycler = view.findViewById(R.id.new_style2_recyclerview);
        bottomSplitLine = view.findViewById(R.id.bottom_splite_line);
        topSplitLine = view.findViewById(R.id.top_splite_line);
        moreLayoutStyle2 =  view.findViewById(R.id.rl_news_item_single_special_more2_2);

        // style3
        style3Recycler = view.findViewById(R.id.new_style3_recy_layout);

        // league
        leagueParentLayout = view.findViewById(R.id.league_parent_layout);
        leagueRecycler = view.findViewById(R.id.league_reyclerview);

        // big
        bigTitle = view.findViewById(R.id.tv_news_item_title);
        bigTypeLeft = view.findViewById(R.id.tv_news_item_type_left);
        bigCopyright = view.findViewById(R.id.tv_news_item_copyright);
        bigReadCount = view.findViewById(R.id.tv_read_count);
        bigPublishTime = view.findViewById(R.id.tv_news_item_publish_time);
        bigTypeIcon = view.findViewById(R.id.tv_news_item_type);
        bigLivingTime = view.findViewById(R.id.tv_news_item_living_time);
        bigImage = view.findViewById(R.id.img_news_item_big_riv_image);
        bigTagIcon = view.findViewById(R.id.img_news_item_tag);
        bigContextLayout = view.findViewById(R.id.item_sub_home_big_context_lay);
        bigTag = view.findViewById(R.id.tv_news_item_tag);

        rightIntoTv.setOnClickListener(this);

        dialogColor = ReaderApplication.getInstace().dialogColor;
        // A non-empty label replaces the colored bars with white text on a rounded pill in
        // dialogColor; the same drawable object is set as the background of all three label views.
        if (labelText != null && !labelText.equals("")) {
            storySubType.setVisibility(View.VISIBLE);
            storySubType2.setVisibility(View.VISIBLE);
            storySubTypeTv2.setVisibility(View.VISIBLE);
            storySubView.setVisibility(GONE);
            storySubViewBottom.setVisibility(GONE);
            subViewBottom2.setVisibility(GONE);

            storySubType.setText(labelText);
            storySubType2.setText(labelText);
            storySubTypeTv2.setText(labelText);

            storySubType.setTextColor(context.getResources().getColor(R.color.white));
            storySubType2.setTextColor(context.getResources().getColor(R.color.white));

            GradientDrawable drawable = new GradientDrawable();
            drawable.setCornerRadius(5);
            drawable.setColor(dialogColor);
            storySubType.setBackgroundDrawable(drawable);
            storySubType2.setBackgroundDrawable(drawable);
            storySubTypeTv2.setBackgroundDrawable(drawable);

        } else {
            storySubView.setVisibility(View.VISIBLE);
            storySubViewBottom.setVisibility(View.VISIBLE);
            subViewBottom2.setVisibility(VISIBLE);
            storySubType.setVisibility(GONE);
            storySubType2.setVisibility(GONE);
            storySubTypeTv2.setVisibility(GONE);

            storySubView.setBackgroundColor(dialogColor);
            storySubViewBottom.setBackgroundColor(dialogColor);
            subViewBottom2.setBackgroundColor(dialogColor);
        }


        addView(view);
        // imageOnLeft is set after addView but before any body binds, and bindFourStories depends
        // on it.
        imageOnLeft = ReaderApplication.getInstace().configBean.NewsListSetting.newListImageIsLeft.equals("0") ? true : false;
        contextLayout.setOrientation(LinearLayout.HORIZONTAL);
        if (articles != null && articles.size() > 0) {

            if (extras.containsKey("titleType")) {
                titleType = extras.get("titleType");
            }
            if (extras.containsKey("subShowMoreType")) {
                subShowMoreType = extras.get("subShowMoreType");
            }
            if (extras.containsKey("subShowMoreCidName")) {
                subShowMoreCidName = extras.get("subShowMoreCidName");
            }
            if (extras.containsKey("subShowMoreCid")) {
                subShowMoreCid = extras.get("subShowMoreCid");
            }

            // INVISIBLE rather than GONE keeps the space of the into text when the more type is
            // not "1".
            if (!StringUtils.isEmpty(subShowMoreType) && "1".equalsIgnoreCase(subShowMoreType)) {
                rightIntoTv.setVisibility(View.VISIBLE);
            } else {
                rightIntoTv.setVisibility(INVISIBLE);
            }

            // titleType "13" routes to the same body as "10" but with the trimmed two-item
            // variant.
            boolean isTongYe = false;
            if (extras.containsKey("titleType") && "13".equalsIgnoreCase(titleType)) {
                isTongYe = true;
            }

            // Type 5 uses the four-story block only when there are exactly four articles, and the
            // scrolling list otherwise. Type 6 uses the four-story block whenever it has at least
            // three articles.
            if (extras.containsKey("titleType") && ("5".equalsIgnoreCase(titleType) || "6".equalsIgnoreCase(titleType))) {
                if ((articles.size() != 4) && (!"6".equalsIgnoreCase(titleType) || articles.size() < 3)) {
                    bindNormalList(view, contextLayout);
                } else {
                    // With titleType "6" and three articles this fills stories one to three and
                    // returns before the fourth.
                    bindFourStories();
                }

            } else if (extras.containsKey("titleType") && "2".equalsIgnoreCase(titleType) || (extras.containsKey("titleType") && "3".equalsIgnoreCase(titleType)) ||
                    (extras.containsKey("titleType") && "4".equalsIgnoreCase(titleType))) {
                bindSpecialItems(view, contextLayout);
            } else if (extras.containsKey("titleType") && "7".equalsIgnoreCase(titleType)) {
                setNewStyle23Views(2);
            } else if (extras.containsKey("titleType") && "8".equalsIgnoreCase(titleType)) {
                setNewStyle23Views(3);
            } else if (extras.containsKey("titleType") && "9".equalsIgnoreCase(titleType)) {
                setNewStyle23Views(4);
            }else if ((extras.containsKey("titleType") && "10".equalsIgnoreCase(titleType)) || isTongYe) {
                setNewStyleTongYeViews(isTongYe);
            } else if (extras.containsKey("titleType") && "11".equalsIgnoreCase(titleType)) {
                bindBigItem();
            } else {
                bindNormalList(view, contextLayout);
            }
        }
    }


    /**
     * Draws the state tag for a story. It does nothing when livingStatus is empty. The articleType
     * argument is the caller's selector (6 live, 0 activity, 7 vote), not necessarily the
     * article's own type, and picks the wording for each state. The second view shows the time
     * until start or end and is hidden once the window has ended.
     */
    private void applyLivingTag(HashMap<String, String> status, TypefaceTextView livingList, TypefaceTextView typefaceTextView, int articleType) {

        if (!StringUtils.isEmpty(status.get("livingStatus"))) {
            livingList.setVisibility(View.VISIBLE);
            // The generic "time + start" text is set first and stays only if the parsed state
            // leaves it untouched, for example a selector other than 6, 0 or 7.
            livingList.setText((String) status.get("showTime") + ReaderApplication.getInstace().getResources().getString(R.string.special_start));
            livingList.setBackgroundResource(R.drawable.news_item_type_bg_nomal);
            livingList.setTextColor(context.getResources().getColor(R.color.white));

            // An unparseable status stays -1 and reaches the final branch, which shows the generic
            // living text.
            int livingStatus = -1;
            if (!StringUtils.isEmpty(status.get("livingStatus"))) {
                try {
                    livingStatus = Integer.parseInt(status.get("livingStatus"));
                } catch (Exception e) {
                }
            }

            if (0 == livingStatus) {//未开始
                if (articleType == 6) {
                    livingList.setText(ReaderApplication.getInstace().getResources().getString(R.string.live_prepare));
                } else if (articleType == 0) {//活动
                    livingList.setText(ReaderApplication.getInstace().getResources().getString(R.string.special_wait_start));
                } else if (articleType == 7) {//投票
                    livingList.setText(ReaderApplication.getInstace().getResources().getString(R.string.special_wait_start));
                }
                if (theme.themeGray == 1) {
                    livingList.setTextColor(context.getResources().getColor(R.color.one_key_grey));
                    livingList.setBackgroundDrawable(cornerDrawable);
                } else {
                    livingList.setBackgroundResource(R.drawable.news_item_type_pre_start);
                }
                typefaceTextView.setVisibility(View.VISIBLE);
                typefaceTextView.setText((String) status.get("showTime") + ReaderApplication.getInstace().getResources().getString(R.string.special_start));

            } else if (1 == livingStatus) {//进行中
                if (articleType == 6) {
                    livingList.setText(ReaderApplication.getInstace().getResources().getString(R.string.live_going));
                } else if (articleType == 0) {//活动
                    livingList.setText(ReaderApplication.getInstace().getResources().getString(R.string.special_starting));
                } else if (articleType == 7) {//投票
                    livingList.setText(ReaderApplication.getInstace().getResources().getString(R.string.special_starting));
                }
                if (theme.themeGray == 1) {
                    livingList.setTextColor(context.getResources().getColor(R.color.one_key_grey));
                    livingList.setBackgroundDrawable(cornerDrawable);
                } else {
                    livingList.setBackgroundResource(R.drawable.news_item_type_starting);
                }
                typefaceTextView.setVisibility(View.VISIBLE);
                typefaceTextView.setText((String) status.get("showTime") + ReaderApplication.getInstace().getResources().getString(R.string.special_end));
            } else if (2 == livingStatus) {//已结束
                if (articleType == 6) {
                    livingList.setText(ReaderApplication.getInstace().getResources().getString(R.string.live_gone));
                } else if (articleType == 0) {//活动
                    livingList.setText(ReaderApplication.getInstace().getResources().getString(R.string.special_active_back));
                } else if (articleType == 7) {//投票
                    livingList.setText(ReaderApplication.getInstace().getResources().getString(R.string.special_vote_back));
                }

                if (theme.themeGray == 1) {
                    livingList.setTextColor(context.getResources().getColor(R.color.one_key_grey));
                    livingList.setBackgroundDrawable(cornerDrawable);
                } else {
                    livingList.setBackgroundResource(R.drawable.news_item_type_ending);

                }

                typefaceTextView.setVisibility(View.GONE);
            } else {//默认进行中
                livingList.setText(ReaderApplication.getInstace().getResources().getString(R.string.special_living));

                if (theme.themeGray == 1) {
                    livingList.setTextColor(context.getResources().getColor(R.color.one_key_grey));
                    livingList.setBackgroundDrawable(cornerDrawable);
                } else {
                    livingList.setTextColor(context.getResources().getColor(R.color.white));
                    livingList.setBackgroundResource(R.drawable.news_item_type_bg_nomal);
                }
            }

            // List style 2 runs last, so its rounded outline and dialogColor text override
            // whatever background and color the state branches chose, gray theme included.
            if (ReaderApplication.getInstace().configBean.NewsListSetting.news_list_style == 2) {
                livingList.setBackgroundDrawable(DrawableUtils.createRoundDrawable(30, 0, dialogColor, 1));
                livingList.setTextColor(dialogColor);
                livingList.setPadding(DensityUtils.dip2px(context, 5), DensityUtils.dip2px(context, 1.5f),
                        DensityUtils.dip2px(context, 5), DensityUtils.dip2px(context, 1.5f));
            }
        }
    }

    /**
     * Body for titleType "11": the first article becomes a large card and the rest go into a
     * horizontal ColumnAdapter list. Because the first article is removed from articles, the
     * shared list afterwards holds only the remainder; 5 articles give one big card and 4 list
     * items, while 1 article leaves the list hidden.
     */
    private void bindBigItem() {
        // 分栏样式图片显示
        titleTypeLayout.setVisibility(GONE);
        styleParentLayout.setVisibility(GONE);
        moreLayoutAlt.setVisibility(View.GONE);
        moreLayout.setVisibility(View.GONE);
        scrollView.setVisibility(View.GONE);
        bottomSplitLine.setVisibility(View.VISIBLE);
        topSplitLine.setVisibility(View.GONE);
        style3Recycler.setVisibility(View.GONE);
        style2Recycler.setVisibility(GONE);
        moreLayoutStyle2.setBackgroundColor(ReaderApplication.getInstace().isDarkMode ?
                context.getResources().getColor(R.color.card_bg_color_dark) : Color.WHITE);
        style2Recycler.setBackgroundColor(ReaderApplication.getInstace().isDarkMode ?
                context.getResources().getColor(R.color.card_bg_color_dark) : Color.WHITE);
        rightIntoTv.setText("进入");
        rightIntoTv.setCompoundDrawables(null, null, null, null);

        if (articles.size() > 0) {
            style2ParentLayout.setVisibility(VISIBLE);
            style2ParentLayout.setPadding(0, 0, 0, 0);

            leagueParentLayout.setVisibility(VISIBLE);


            GradientDrawable createDrawable = new GradientDrawable();
            createDrawable.setCornerRadius(45);

            if (theme.themeGray == 1) {
                createDrawable.setStroke(1, context.getResources().getColor(R.color.one_key_grey));
            } else if (theme.themeGray == 0 && !StringUtils.isEmpty(theme.themeColor)) {
                createDrawable.setStroke(1, context.getResources().getColor(R.color.living_type_end_color));
            } else {
                createDrawable.setStroke(1, dialogColor);
            }

            // The removal happens on the shared articles list, so any later reader of articles
            // sees it without this item.
            final RecSubColumn.RecArticlesBean bigItem = articles.get(0);
            articles.remove(0);

            String realPublishTime = bigItem.getRealPublishTime();
            String publishTime = bigItem.getPublishTime();
            final String articleType = bigItem.getArticleType() + "";
            bigTitle.setText(StringUtils.formatTitle(bigItem.getTitle(), context));

            if (typefaceHelper == null) {
                typefaceHelper = new TypefaceHelper(context);
            }
            typefaceHelper.applyFont(bigTitle);
            typefaceHelper.applyFontStyle(bigTitle);


            if (articleType != null && articleType.equals("6")) {
                bigReadCount.setVisibility(showReadCount ? View.VISIBLE : View.GONE);
            } else {
                bigReadCount.setVisibility(showReadCount ? View.VISIBLE : View.GONE);
            }

            // Live items count participants and the rest count reads, both from the same click
            // count.
            if ("6".equals(articleType)) {
                bigReadCount.setText(bigItem.getCountClick() + "人参与");
            } else {
                bigReadCount.setText(bigItem.getCountClick() + "阅读");
            }


            // Special items prefer the real publish time when present; every other case uses the
            // plain publish time, and an item with neither leaves the previous text in place.
            if (articleType.equals("3") && !StringUtils.isEmpty(realPublishTime)) {// 专题文章的时间
                bigPublishTime.setText(formatTime(realPublishTime));
            } else if (!StringUtils.isEmpty(publishTime)) {
                bigPublishTime.setText(formatTime(publishTime));
            }

            bigPublishTime.setVisibility(showPublishTime ? View.VISIBLE : View.GONE);


            if (!StringUtils.isEmpty(bigItem.getTag())) {
                bigTag.setVisibility(View.VISIBLE);

                String tag = bigItem.getTag();
                String tag2 = tag;
                // Tags longer than six characters are cut to the first six, so "ABCDEFGH" shows as
                // "ABCDEF".
                if (tag.length() > 6) {
                    tag2 = tag.substring(0, 6);
                }

                bigTag.setText(tag2);

            } else {
                bigTag.setVisibility(View.GONE);
            }

            bigCopyright.setVisibility(View.GONE);
            String newCopyRight = "";
            if (StringUtils.isEmpty(newCopyRight)) {

            } else {

            }
            bigLivingTime.setVisibility(View.GONE);
            // Specials show a text type label instead of the icon: gray text on a rounded outline
            // in the gray theme, the theme color on the outline when a theme color is set, and the
            // configured color on a fixed drawable otherwise.
            if (articleType.equals("3")) {// 专题
                bigTypeIcon.setVisibility(View.GONE);
                bigTypeLeft.setVisibility(View.VISIBLE);

                GradientDrawable shape1 = new GradientDrawable();
                shape1.setCornerRadius(45);
                dialogColor = ReaderApplication.getInstace().dialogColor;
                shape1.setStroke(1, dialogColor);

                if (theme.themeGray == 1) {
                    bigTypeLeft.setTextColor(context.getResources().getColor(R.color.one_key_grey));
                    bigTypeLeft.setBackgroundDrawable(shape1);

                } else if (theme.themeGray == 0 && !StringUtils.isEmpty(theme.themeColor)) {
                    bigTypeLeft.setTextColor(Color.parseColor(theme.themeColor));
                    bigTypeLeft.setBackgroundDrawable(shape1);
                } else {
                    bigTypeLeft.setTextColor(Color.parseColor(ReaderApplication.getInstace().configBean.OverallSetting.theme_color));
                    bigTypeLeft.setBackgroundResource(R.drawable.sub_item_type_zt);
                }
                bigTypeLeft.setText(ReaderApplication.getInstace().getResources().getString(R.string.special_title));
            } else if (articleType.equals("6")) {// 直播标签
                // Live items pick their icon from the computed state; running items switch the
                // time text to "until end" and ended items hide it. The publish time is always
                // hidden for live items, overriding the earlier showPublishTime choice.
                HashMap<String, String> status = buildLivingStatus(bigItem, "living");
                if (!StringUtils.isEmpty(status.get("livingStatus"))) {
                    bigLivingTime.setVisibility(View.VISIBLE);
                    bigLivingTime.setText((String) status.get("showTime") + ReaderApplication.getInstace().getResources().getString(R.string.special_start));
                    if ("0".equals(status.get("livingStatus"))) {//未开始
                        bigTypeIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.living_not_begin_icon));

                    } else if ("1".equals(status.get("livingStatus"))) {//进行中
                        bigTypeIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.living_icon));
                        bigLivingTime.setText((String) status.get("showTime") + ReaderApplication.getInstace().getResources().getString(R.string.special_end));
                    } else if ("2".equals(status.get("livingStatus"))) {//已结束
                        bigTypeIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.living_end_icon));
                        bigLivingTime.setVisibility(View.GONE);
                    }
                }

                bigTypeIcon.setVisibility(View.VISIBLE);
                bigPublishTime.setVisibility(View.GONE);

                if (theme.themeGray == 1) {
                    ViewGrayUtils.setGray(bigTypeIcon);
                }

            } else {// 其余左侧不要标签
                bigTypeIcon.setVisibility(View.GONE);
            }
            bigImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            bigImage.setAdjustViewBounds(true);
            // The placeholder is used when both the main and recommended pictures are missing;
            // otherwise the recommended picture wins, and it is loaded only on Wi-Fi.
            if (StringUtils.isEmpty(bigItem.getPic1()) && StringUtils.isBlank(bigItem.recommendedPic)) {
                bigImage.setImageDrawable(getResources().getDrawable(R.drawable.holder_31));
            } else {
                String smallImgResources = bigItem.getPic1();


                if (!StringUtils.isBlank(bigItem.recommendedPic)) {
                    smallImgResources = bigItem.recommendedPic;
                }

                if (theme.isWiFi) {
                    Glide.with(context).load(smallImgResources)
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                            .placeholder(getResources().getDrawable(R.drawable.holder_31))
                            .error(getResources().getDrawable(R.drawable.holder_31))
                            .into(bigImage);
                    if (theme.themeGray == 1) {
                        ViewGrayUtils.setGray(bigImage);
                    }
                } else {
                    bigImage.setImageDrawable(getResources().getDrawable(R.drawable.holder_31));
                }
            }

            // Video items show the tag icon, then the audio check runs: a non-empty audio path
            // shows the voice icon for any type, while without audio only the video icon drawable
            // is set and visibility stays as the video check left it.
            if (articleType.equals("2")) {// 表示是视频新闻
                //设置显示视频的标签
                bigTagIcon.setVisibility(View.VISIBLE);
            } else {
                bigTagIcon.setVisibility(View.GONE);
            }

            String audioPath = bigItem.音频文件;
            if (audioPath != null && audioPath.length() > 0) {
                bigTagIcon.setVisibility(View.VISIBLE);
                bigTagIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_sub_voice));
                bigTagIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
                bigTagIcon.setAdjustViewBounds(true);
            } else {
                bigTagIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_sub_video));
                bigTagIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
                bigTagIcon.setAdjustViewBounds(true);
            }


            // The read state is keyed by the section extras' "fileID" rather than the big item's
            // own id; the same check runs again after the click handler is attached, and that
            // later call sets the final color.
            if (ReadRecord.hasRecord(context, MapUtils.getInt(extras, "fileID"))) {
                bigTitle.setTextColor(context.getResources().getColor(R.color.dark_gray));
            } else {
                bigTitle.setTextColor(context.getResources().getColor(ReaderApplication.getInstace().isDarkMode ?
                        R.color.new_list_text_color_nomal_dark : R.color.new_list_text_color_nomal));
            }
            if (!StringUtils.isEmpty(articleType) && articleType.equals("3")) {// 表示是专题
                // 已读的话显示灰色.未读显示
                if (ReadRecord.hasRecord(context, MapUtils.getInt(extras, "fileID"))) {
                    bigTitle.setTextColor(context.getResources().getColor(R.color.dark_gray));
                } else {
                    bigTitle.setTextColor(context.getResources().getColor(ReaderApplication.getInstace().isDarkMode ?
                            R.color.new_list_text_color_nomal_dark : R.color.new_list_text_color_nomal));
                }
            }

            bigTag.setTextColor(context.getResources().getColor(R.color.sub_item_tag));
            // The tap grays the title at once, then routes by type. A type 4 item with a question
            // start time opens the question page and 22 opens the audio dialog, both judged by the
            // map's type; the rest follow the big item's type, and types not listed open nothing.
            // Integer.valueOf on the columnID extra throws NumberFormatException if it is missing
            // or not numeric.
            bigContextLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    bigTitle.setTextColor(context.getResources().getColor(R.color.dark_gray));
                    HashMap<String, String> map = MapUtils.objectToMap(bigItem);
                    map.put("columnFullColumn", extras.get("recName"));

                    AnalyticsTracker.getInstance().trackArticleClick(""+extras.get("columnID"),"","",extras.get("recName"));
                    String mapType = MapUtils.getString(map, "articleType");
                    String tbgbtj = (String) map.get("提问开始时间");

                    if (mapType.equalsIgnoreCase("4") && tbgbtj != null && !"null".equalsIgnoreCase(tbgbtj) && tbgbtj.length() > 0) {
                        ColumnNavigator.openQuestionDetail(context, map);
                    } else if ("22".equalsIgnoreCase(mapType)) {
                        Intent intent = new Intent(context, AudioDialogActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("isLinkInto", true);
                        if(map.containsKey("originColumnID")){
                            bundle.putString("columnID", map.get("originColumnID")+"");
                        } else{
                            bundle.putString("columnID", map.get("columnID")+"");
                        }
                        bundle.putInt("playingID", Integer.parseInt(map.get("fileID")));
                        bundle.putBoolean("showLoading", true);
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    } else if (mapType.equalsIgnoreCase("0")) {
                        ColumnNavigator.openNewsDetail(context, map, Integer.valueOf(extras.get("columnID")),column);
                    } else if (articleType.equalsIgnoreCase("2")) {
                        ColumnNavigator.openVideoDetail(context, map,column);
                    } else if (articleType.equalsIgnoreCase("21")) {
                        ColumnNavigator.openShortVideo(context, map,column);
                    } else if (articleType.equalsIgnoreCase("1")) {
                        ColumnNavigator.openImageDetail(context, map,Integer.valueOf(extras.get("columnID")),column);
                    } else if (articleType.equalsIgnoreCase("3")) {
                        ColumnNavigator.openSpecialDetail(context, map,column);
                    } else if (articleType.equalsIgnoreCase("4")) {
                        ColumnNavigator.openLinkDetail(context, map, articleType,column);
                    } else if (articleType.equalsIgnoreCase("6")) {
                        ColumnNavigator.openLiveDetail(context, map,column);
                    } else if (articleType.equals("7")) {
                        ColumnNavigator.openNewsDetail(context, map, Integer.valueOf(extras.get("columnID")),column);
                    } else if (articleType.equals("8")) {
                        ColumnNavigator.openLinkDetail(context, map, articleType,column);
                    }
                }
            });

            // 已读的话显示灰色.未读显示
            if (ReadRecord.hasRecord(context, MapUtils.getInt(extras, "fileID"))) {
                bigTitle.setTextColor(context.getResources().getColor(R.color.dark_gray));
            } else {
                bigTitle.setTextColor(context.getResources().getColor(!ReaderApplication.getInstace().isDarkMode ?
                        R.color.new_list_text_color_nomal : R.color.new_list_text_color_nomal_dark));
            }

            // After removing the big item the horizontal list is built only when something is
            // left; style 4 is passed to ColumnAdapter for this body.
            if (articles.size() > 0) {
                ColumnAdapter columnAdapter = new ColumnAdapter(4, extras.get("recName"), Integer.valueOf(extras.get("columnID")), context, articles,column);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
                linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                leagueRecycler.setLayoutManager(linearLayoutManager);
                leagueRecycler.setAdapter(columnAdapter);
                leagueRecycler.setVisibility(VISIBLE);
            } else {
                leagueRecycler.setVisibility(GONE);
            }
        } else {
            leagueParentLayout.setVisibility(GONE);
            style2ParentLayout.setVisibility(GONE);
        }
    }

    /**
     * Four-story block: story one has an image and state tag, stories two and three are text only,
     * and story four is optional with its image left or right. At least three articles are
     * required since positions 0 to 2 are read unconditionally; with three it returns before the
     * fourth.
     */
    private void bindFourStories() {
        style2ParentLayout.setVisibility(GONE);
        titleTypeLayout.setVisibility(VISIBLE);
        styleParentLayout.setVisibility(VISIBLE);
        moreLayout.setVisibility(GONE);
        scrollView.setVisibility(GONE);
        bottomSplitLine.setVisibility(View.GONE);

        if(ReaderApplication.getInstace().isDarkMode) {
            moreLayoutAlt.setBackground(context.getResources().getDrawable(R.drawable.white_top_radius_bg_dark));
            type4Click.setBackground(context.getResources().getDrawable(R.drawable.selector_news_bottom_radius_bg_dark));
            bottomSplitLine.setVisibility(View.VISIBLE);
            styleParentLayout.setBackgroundColor(context.getResources().getColor(R.color.card_bg_color_dark));
        } else {
            styleParentLayout.setBackgroundColor(context.getResources().getColor(R.color.gray_ededed));
        }
        // The extra more text shows only for titleType "6" with more type "1", and its taps go to
        // onClick.
        if ("6".equalsIgnoreCase(titleType) && !StringUtils.isEmpty(subShowMoreType) && "1".equalsIgnoreCase(subShowMoreType)) {
            moreTvNew.setVisibility(VISIBLE);
            moreTvNew.setOnClickListener(this);
        } else {
            moreTvNew.setVisibility(GONE);
        }

        RecSubColumn.RecArticlesBean firstBean = articles.get(0);
        // Tag priority is live (only when the article type is 6 and both live times are set), then
        // vote, then activity; the numbers passed to applyLivingTag choose the wording for each.
        if (firstBean.getArticleType() == 6 && (!StringUtils.isEmpty(firstBean.直播开始时间)) && (!StringUtils.isEmpty(firstBean.直播结束时间))) {
            HashMap<String, String> status = buildLivingStatus(firstBean, "living");
            applyLivingTag(status, storyType1LivingTag, storyType1LivingTime, 6);
        } else if ((!StringUtils.isEmpty(firstBean.投票开始时间)) && (!StringUtils.isEmpty(firstBean.投票结束时间))) {
            HashMap<String, String> status = buildLivingStatus(firstBean, "vote");
            applyLivingTag(status, storyType1LivingTag, storyType1LivingTime, 7);
        } else if ((!StringUtils.isEmpty(firstBean.活动开始时间)) && (!StringUtils.isEmpty(firstBean.活动结束时间))) {
            HashMap<String, String> status = buildLivingStatus(firstBean, "active");
            applyLivingTag(status, storyType1LivingTag, storyType1LivingTime, 0);
        }

        // Off Wi-Fi the fixed placeholder is shown and no load is started; on Wi-Fi the
        // recommended picture replaces the main one when it is not blank.
        if (!theme.isWiFi) {
            storyType1Img.setImageDrawable(getResources().getDrawable(R.drawable.holder_31));
        } else {
            String smallImgResources = firstBean.getPic1();
            if (!StringUtils.isBlank(firstBean.recommendedPic)) {
                smallImgResources = firstBean.recommendedPic;
            }
            Glide.with(context).load(smallImgResources).centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .placeholder(R.drawable.holder_31)
                    .into(storyType1Img);
        }

        storyType1Title.setText(StringUtils.formatTitle(firstBean.getTitle(), context));
        storyType1Time.setVisibility(showPublishTime ? View.VISIBLE : View.GONE);
        storyType1Time.setText(formatTime(firstBean.getPublishTime()));
        storyType1See.setVisibility(showReadCount ? View.VISIBLE : View.GONE);
        if (firstBean.getArticleType() == 6) {
            storyType1See.setText(firstBean.getCountClick() + "人参与");
        } else {
            storyType1See.setText(firstBean.getCountClick() + "阅读");
        }
        if (theme.themeGray == 1) {
            ViewGrayUtils.setGray(storyType1Img);
            ViewGrayUtils.setGray(storyType1Icon);
        } else {
            storyType1Icon.setColorFilter(Color.parseColor(theme.themeColor));
        }
        if (firstBean.getArticleType() == 2) {
            storyType1Icon.setVisibility(View.VISIBLE);
            storyType1PlayIcon.setVisibility(View.VISIBLE);
        } else {
            storyType1Icon.setVisibility(View.GONE);
            storyType1PlayIcon.setVisibility(View.GONE);
        }

        RecSubColumn.RecArticlesBean secondBean = articles.get(1);
        storyType2Title.setText(StringUtils.formatTitle(secondBean.getTitle(), context));
        storyType2Time.setVisibility(showPublishTime ? View.VISIBLE : View.GONE);
        storyType2Time.setText(formatTime(secondBean.getPublishTime()));
        storyType2See.setVisibility(showReadCount ? View.VISIBLE : View.GONE);
        if (secondBean.getArticleType() == 6) {
            storyType2See.setText(secondBean.getCountClick() + "人参与");
        } else {
            storyType2See.setText(secondBean.getCountClick() + "阅读");
        }

        RecSubColumn.RecArticlesBean thridBean = articles.get(2);
        storyType3Title.setText(StringUtils.formatTitle(thridBean.getTitle(), context));
        // Keeps stories two and three the same height once line counts are known. For example,
        // with two lines in story two and one in story three, both are set to two lines, story
        // three gets 2dp bottom padding and story two none. The listener removes itself and
        // returns false, which cancels this frame so the next one draws with the new line counts.
        storyType3Title.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // 让第二、三条标题行数一致
                int lines1 = storyType2Title.getLineCount();
                int lines2 = storyType3Title.getLineCount();
                if (lines1 != lines2) {
                    if (lines1 > lines2) {
                        storyType2Title.setLines(lines1);
                        storyType3Title.setPadding(0, 0, 0, DensityUtils.dip2px(context, 2));
                    } else {
                        storyType2Title.setLines(lines2);
                        storyType3Title.setPadding(0, 0, 0, DensityUtils.dip2px(context, 0));
                    }
                    if (lines1 > lines2) {
                        storyType3Title.setLines(lines1);
                        storyType2Title.setPadding(0, 0, 0, DensityUtils.dip2px(context, 0));
                    } else {
                        storyType3Title.setLines(lines2);
                        storyType2Title.setPadding(0, 0, 0, DensityUtils.dip2px(context, 2));
                    }
                }

                storyType3Title.getViewTreeObserver().removeOnPreDrawListener(this);
                return false;
            }
        });
        storyType3Time.setVisibility(showPublishTime ? View.VISIBLE : View.GONE);
        storyType3Time.setText(formatTime(thridBean.getPublishTime()));
        storyType3See.setVisibility(showReadCount ? View.VISIBLE : View.GONE);
        if (thridBean.getArticleType() == 6) {
            storyType3See.setText(thridBean.getCountClick() + "人参与");
        } else {
            storyType3See.setText(thridBean.getCountClick() + "阅读");
        }

        // With three articles stories one to three are filled and the fourth story views keep
        // their layout defaults.
        if (articles != null && articles.size() < 4) {
            return;
        }
        RecSubColumn.RecArticlesBean fourthBean = articles.get(3);
        if (fourthBean.getArticleType() == 6 && (!StringUtils.isEmpty(fourthBean.直播开始时间)) && (!StringUtils.isEmpty(fourthBean.直播结束时间))) {
            HashMap<String, String> status = buildLivingStatus(fourthBean, "living");
            applyLivingTag(status, storyType4LivingTag, storyType4LivingTime, 6);
        } else if ((!StringUtils.isEmpty(fourthBean.投票开始时间)) && (!StringUtils.isEmpty(fourthBean.投票结束时间))) {
            HashMap<String, String> status = buildLivingStatus(fourthBean, "vote");
            applyLivingTag(status, storyType4LivingTag, storyType4LivingTime, 7);
        } else if ((!StringUtils.isEmpty(fourthBean.活动开始时间)) && (!StringUtils.isEmpty(fourthBean.活动结束时间))) {
            HashMap<String, String> status = buildLivingStatus(fourthBean, "active");
            applyLivingTag(status, storyType4LivingTag, storyType4LivingTime, 0);
        }
        storyType4Title.setText(StringUtils.formatTitle(fourthBean.getTitle(), context));
        storyType4Time.setVisibility(showPublishTime ? View.VISIBLE : View.GONE);
        storyType4Time.setText(formatTime(fourthBean.getPublishTime()));

        // The publish time of story four is hidden whenever its tag text is cut with an ellipsis,
        // and also whenever publish times are off.
        storyType4LivingTag.setOnEllipsisListener(new EllipsisTextView.OnEllipsisListener() {

            public void onEllipsis(boolean ellipsis, int lineCount) {
                storyType4Time.setVisibility(ellipsis || (!showPublishTime) ? View.GONE : View.VISIBLE);
            }
        });

        storyType4See.setVisibility(showReadCount ? View.VISIBLE : View.GONE);
        if (fourthBean.getArticleType() == 6) {
            storyType4See.setText(fourthBean.getCountClick() + "人参与");
        } else {
            storyType4See.setText(fourthBean.getCountClick() + "阅读");
        }
        // The image and the placeholder go into whichever slot imageOnLeft selects; the other slot
        // is left untouched.
        if (!theme.isWiFi) {
            if (imageOnLeft) {
                storyType4Img.setImageDrawable(getResources().getDrawable(R.drawable.holder_43));
            } else {
                storyType4ImgRight.setImageDrawable(getResources().getDrawable(R.drawable.holder_43));
            }
        } else {
            String smallImgResources = fourthBean.getPic1();
            if (!StringUtils.isBlank(fourthBean.recommendedPic)) {
                smallImgResources = fourthBean.recommendedPic;
            }
            Glide.with(context).load(smallImgResources)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .placeholder(R.drawable.holder_43)
                    .into(imageOnLeft ? storyType4Img : storyType4ImgRight);
        }

        // The image frame is hidden only when both pictures are empty, so off Wi-Fi an item that
        // has a picture still keeps its frame showing the placeholder.
        if (StringUtils.isEmpty(fourthBean.getPic1()) && StringUtils.isEmpty(fourthBean.recommendedPic)) {
            if (imageOnLeft) {
                ratioLayout.setVisibility(View.GONE);
            } else {
                ratioLayoutRight.setVisibility(View.GONE);
            }
        } else {
            if (imageOnLeft) {
                ratioLayout.setVisibility(View.VISIBLE);
            } else {
                ratioLayoutRight.setVisibility(View.VISIBLE);
            }
        }

        if (theme.themeGray == 1) {
            ViewGrayUtils.setGray(imageOnLeft ? storyType4Img : storyType4ImgRight);
            ViewGrayUtils.setGray(storyType4Icon);
        } else {
            storyType4Icon.setColorFilter(Color.parseColor(theme.themeColor));
        }
        if (fourthBean.getArticleType() == 2) {
            storyType4Icon.setVisibility(View.VISIBLE);
            if (imageOnLeft) {
                storyType4PlayIcon.setVisibility(View.VISIBLE);
            } else {
                storyType4PlayIcon.setVisibility(View.VISIBLE);
            }
        } else {
            storyType4Icon.setVisibility(View.GONE);
            if (imageOnLeft) {
                storyType4PlayIcon.setVisibility(View.GONE);
            } else {
                storyType4PlayIconRight.setVisibility(View.GONE);
            }
        }

        // 已读的话显示灰色.未读显示
        if (ReadRecord.hasRecord(context, firstBean.getFileID())) {
            storyType1Title.setTextColor(context.getResources().getColor(R.color.dark_gray));
        } else {
            storyType1Title.setTextColor(context.getResources().getColor(ReaderApplication.getInstace().isDarkMode ?
                    R.color.new_list_text_color_nomal_dark : R.color.new_list_text_color_nomal));
        }
        if (ReadRecord.hasRecord(context, secondBean.getFileID())) {
            storyType2Title.setTextColor(context.getResources().getColor(R.color.dark_gray));
        } else {
            storyType2Title.setTextColor(context.getResources().getColor(ReaderApplication.getInstace().isDarkMode ?
                    R.color.new_list_text_color_nomal_dark : R.color.new_list_text_color_nomal));
        }
        if (ReadRecord.hasRecord(context, thridBean.getFileID())) {
            storyType3Title.setTextColor(context.getResources().getColor(R.color.dark_gray));
        } else {
            storyType3Title.setTextColor(context.getResources().getColor(ReaderApplication.getInstace().isDarkMode ?
                    R.color.new_list_text_color_nomal_dark : R.color.new_list_text_color_nomal));
        }
        if (ReadRecord.hasRecord(context, fourthBean.getFileID())) {
            storyType4Title.setTextColor(context.getResources().getColor(R.color.dark_gray));
        } else {
            storyType4Title.setTextColor(context.getResources().getColor(!ReaderApplication.getInstace().isDarkMode ?
                    R.color.new_list_text_color_nomal : R.color.new_list_text_color_nomal_dark));
        }
    }

    /**
     * getWidth is 0 before the first layout pass, so this returns minus the padding until the view
     * has been measured.
     */
    private int getAvailableWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    /**
     * Binds one normal-list card. The corner icon shows a play mark for video without audio, an
     * audio mark for any item with an audio file or type 22, and is INVISIBLE (keeping its space)
     * otherwise. The title color follows the item's read record, and the image loads only on
     * Wi-Fi, preferring the recommended picture.
     */
    public void bindListItem(RecSubColumn.RecArticlesBean recArticlesBean, ImageView iv, TextView specialItemTitle, TextView specialItemTime,
                             TextView specialItemReadnum, ImageView iv3) {
        int articleType = recArticlesBean.getArticleType();
        if (articleType == 2 && StringUtils.isEmpty(recArticlesBean.音频文件)) {
            iv.setImageDrawable(getResources().getDrawable(R.drawable.video_play_start));
            iv.setVisibility(View.VISIBLE);
        } else if (StringUtils.isEmpty(recArticlesBean.音频文件) && recArticlesBean.getArticleType()!= 22) {
            iv.setVisibility(View.INVISIBLE);
        } else {
            iv.setImageDrawable(getResources().getDrawable(R.drawable.audio_new_icon));
            iv.setVisibility(View.VISIBLE);
        }
        specialItemTitle.setText(StringUtils.formatTitle(recArticlesBean.getTitle(), context));

        // 已读的话显示灰色.未读显示
        if (ReadRecord.hasRecord(context, recArticlesBean.getFileID())) {
            specialItemTitle.setTextColor(context.getResources().getColor(R.color.dark_gray));
        } else {
            specialItemTitle.setTextColor(context.getResources().getColor(ReaderApplication.getInstace().isDarkMode ?
                    R.color.new_list_text_color_nomal_dark : R.color.new_list_text_color_nomal));
        }

        String time2 = recArticlesBean.getPublishTime();
        String countClick = recArticlesBean.getCountClick();
        Logger2.debug("zzz", "点击数：" + countClick);

        specialItemTime.setVisibility(showPublishTime ? View.VISIBLE : View.GONE);
        specialItemTime.setText(formatTime(time2));
        specialItemReadnum.setVisibility(showReadCount ? View.VISIBLE : View.GONE);
        // Live items label the count as participants, all other types as reads; the count string
        // is used as given, so a null count shows "null".
        if (recArticlesBean.getArticleType() == 6) {
            specialItemReadnum.setText(countClick + "人参与");
        } else {
            specialItemReadnum.setText(countClick + "阅读");
        }


        if (!theme.isWiFi) {
            iv3.setImageDrawable(context.getResources().getDrawable(R.drawable.holder_big_169));
        } else {
            String smallImgResources = recArticlesBean.getPic1();
            if (!StringUtils.isBlank(recArticlesBean.recommendedPic)) {
                smallImgResources = recArticlesBean.recommendedPic;
            }
            Glide.with(context).load(smallImgResources)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .placeholder(R.drawable.holder_big_169)
                    .into(iv3);
            if (theme.themeGray == 1) {
                ViewGrayUtils.setGray(iv3);
            }
        }
    }



    /**
     * Turns an upward scroll of the surrounding page into a rightward move of the strip, only when
     * subShowStyle is "4". The first callback after a reset has lastScrollX 0, so it moves nothing
     * and only stores the baseline. With baseline 100, an offset of -130 moves 30; an offset of 80
     * gives -20, which is replaced by 80.
     */
    public void onScrollUp(int scollX) {

        if (scrollView != null) {
            if ("4".equalsIgnoreCase(subShowStyle)) {
                int dx = 0;
                if (lastScrollX != 0) {
                    dx = Math.abs(scollX) - lastScrollX;
                    if (dx < 0) {
                        dx = Math.abs(scollX);
                    }
                }

                Logger2.info("types_25", "上滑：" + scollX + "  lifeLastScrollX ：" + lastScrollX + "  y2:" + dx);

                scrollView.scrollBy(dx, 0);
                // The absolute offset is stored so the next callback measures its change from
                // here.
                lastScrollX = Math.abs(scollX);
            }
        }


    }

    /**
     * Binds one small card for titleTypes "2", "3" and "4". Icons are skipped for "3", which shows
     * titles only; otherwise video without audio gets the play mark and any audio file gets the
     * audio mark. Afterwards "2" shows image and caption, "3" shows the plain text panel and "4"
     * shows the image alone. titleType must be non-null here.
     */
    public void bindSmallItem(RecSubColumn.RecArticlesBean thridLeftThree, ImageView centerIcon, ImageView smallImage,
                              TextView imgText, TextView plainText, TextView plainSee, TextView plainTime, LinearLayout plainLayout) {

        if (!"3".equalsIgnoreCase(titleType) && (2 == thridLeftThree.getArticleType() && StringUtils.isEmpty(thridLeftThree.音频文件))) {// 视频
            centerIcon.setImageDrawable(getResources().getDrawable(R.drawable.video_play_start));
            centerIcon.setVisibility(VISIBLE);
        } else if (!"3".equalsIgnoreCase(titleType) && !StringUtils.isEmpty(thridLeftThree.音频文件)) {//音频
            centerIcon.setImageDrawable(getResources().getDrawable(R.drawable.audio_new_icon));
            centerIcon.setVisibility(VISIBLE);
        } else {
            centerIcon.setVisibility(INVISIBLE);
        }



        imgText.setText(thridLeftThree.getTitle());

        plainText.setText(thridLeftThree.getTitle());
        plainSee.setVisibility(showReadCount ? View.VISIBLE : View.GONE);
        if (thridLeftThree.getArticleType() == 6) {
            plainSee.setText(thridLeftThree.getCountClick() + "人参与");
        } else {
            plainSee.setText(thridLeftThree.getCountClick() + "阅读");
        }
        plainTime.setVisibility(showPublishTime ? View.VISIBLE : View.GONE);
        plainTime.setText(formatTime(thridLeftThree.getPublishTime()));

        // Both the image and the plain text are always filled, so the later titleType switch only
        // toggles visibility.
        if (!theme.isWiFi) {
            smallImage.setImageDrawable(context.getResources().getDrawable(R.drawable.holder_big_169));
        } else {
            String smallImgResources = thridLeftThree.getPic1();
            if (!StringUtils.isBlank(thridLeftThree.recommendedPic)) {
                smallImgResources = thridLeftThree.recommendedPic;
            }
            Glide.with(context).load(smallImgResources)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .placeholder(R.drawable.holder_big_169)
                    .into(smallImage);
            if (theme.themeGray == 1) {
                ViewGrayUtils.setGray(smallImage);
            }
        }

        if (titleType.equalsIgnoreCase("2")) {//只显示图片和标题
            smallImage.setVisibility(VISIBLE);
            imgText.setVisibility(VISIBLE);
            plainLayout.setVisibility(GONE);
        } else if (titleType.equalsIgnoreCase("3")) {//只显示标题
            smallImage.setVisibility(GONE);
            imgText.setVisibility(GONE);
            plainLayout.setVisibility(VISIBLE);
            if (ReaderApplication.getInstace().isDarkMode) {
                plainLayout.setBackground(context.getResources().getDrawable(R.drawable.selector_news_bg_round_dark));
            }
        } else if (titleType.equalsIgnoreCase("4")) {//只显示图片
            imgText.setVisibility(GONE);
            plainLayout.setVisibility(GONE);
            smallImage.setVisibility(VISIBLE);
        }
    }

    /**
     * Baseline for the scroll callbacks: the absolute offset from the previous call, with 0
     * meaning no baseline yet.
     */
    private int lastScrollX = 0;


    /**
     * Clears the baseline so the next scroll callback starts fresh, and smoothly returns the strip
     * to its start.
     */
    public void onScrollReset() {
        if (scrollView != null) {
            if ("4".equalsIgnoreCase(subShowStyle)) {
                lastScrollX = 0;
                scrollView.smoothScrollTo(0, 0);
            }
        }
    }


    public void onScrollStop() {
        if (scrollView != null) {
            "4".equalsIgnoreCase(subShowStyle);
        }
    }


    /**
     * Turns a downward scroll into a leftward move of the strip, only for subShowStyle "4".
     * Without a baseline, or for offsets of 10 or less, the strip moves 1px right. Otherwise the
     * result is never positive: baseline 100 and offset 70 give -30, while offset 130 gives -30
     * first and then -100.
     */
    public void onScrollDown(int scollX) {
        if (scrollView != null) {
            if ("4".equalsIgnoreCase(subShowStyle)) {
                int dx = 1;
                if (lastScrollX != 0 && Math.abs(scollX) > 10) {
                    dx = lastScrollX - Math.abs(scollX);
                    if (dx < 0) {
                        dx = -lastScrollX;
                    }
                    if (dx > 0) {
                        dx = -dx;
                    }
                }

                Logger2.info("types_25", title + " 下滑：" + scollX + "  lifeLastScrollX ：" + lastScrollX + "  y2:" + dx);

                scrollView.scrollBy(dx, 0);
                lastScrollX = Math.abs(scollX);
            }
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showError(String error) {

    }

    @Override
    public void showNetError() {

    }

    /**
     * Reads the cached "login" entry and builds an Account from it; a missing or blank entry
     * returns null.
     */
    public Account getAccountInfo() {
        Account mAccount = null;
        String json_str = cacheManager.getAsString("login");
        if (json_str != null && !json_str.trim().equals("")) {
            mAccount = Account.objectFromData(json_str);
        }
        return mAccount;
    }

    /**
     * The four story blocks open articles 0 to 3. Both more texts post a column-select event with
     * the configured id and name, and do nothing when no id is set; Integer.valueOf throws on a
     * non-numeric id.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.story_type1_click:
                openArticle(0,null);
                break;
            case R.id.story_type2_click:
                openArticle(1,null);
                break;
            case R.id.story_type3_click:
                openArticle(2,null);
                break;
            case R.id.story_type4_click:
                openArticle(3,null);
                break;
            case R.id.news_sub_item_more_tv_new:
            case R.id.news_style2_right_into:
                if (!StringUtils.isEmpty(subShowMoreCid)) {
                    EventBus.getDefault().post(new EventMessages.ColumnSelectEvent(Integer.valueOf(subShowMoreCid), subShowMoreCidName));
                }
                break;

        }
    }

    /**
     * Registration follows window visibility, so a section that is off screen stops receiving
     * scroll callbacks and is registered again when it returns.
     */
    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility == View.VISIBLE) {
            ActivityEventHub.getInstance().register(this);
        } else {
            ActivityEventHub.getInstance().unregister(this);
        }
    }

    /**
     * The XML constructors never call initViews, so no child views exist; the scroll callbacks
     * check scrollView for null to handle this.
     */
    public SingleSpecialHorizotalList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SingleSpecialHorizotalList(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Shared body for recycler styles, where the parameter hides the field: 2 for titleType "7", 3
     * for "8" and 4 for "9". The bottom split line is hidden for styles 2 and 3 in light mode and
     * shown with a 12dp top margin otherwise. Style 4 drops the outer padding and uses flat
     * backgrounds; 2 and 3 get 13dp/12dp padding, rounded top and bottom backgrounds and an arrow
     * after the into text.
     */
    private void setNewStyle23Views(int titleType) {
        titleTypeLayout.setVisibility(View.GONE);
        leagueParentLayout.setVisibility(View.GONE);
        styleParentLayout.setVisibility(GONE);
        moreLayoutAlt.setVisibility(View.GONE);
        moreLayout.setVisibility(View.GONE);
        scrollView.setVisibility(View.GONE);
        if(titleType != 4 && !ReaderApplication.getInstace().isDarkMode) {
            bottomSplitLine.setVisibility(View.GONE);
        } else {
            bottomSplitLine.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams lp = (LayoutParams) bottomSplitLine.getLayoutParams();
            lp.topMargin = DensityUtils.dip2px(context, 12);
            bottomSplitLine.setLayoutParams(lp);
        }
            topSplitLine.setVisibility(View.GONE);

        style2ParentLayout.setVisibility(VISIBLE);
        style2ParentLayout.setPadding(
                titleType == 4 ? 0 : DensityUtils.dip2px(context, 13),
                titleType == 4 ? 0 : DensityUtils.dip2px(context, 12),
                titleType == 4 ? 0 : DensityUtils.dip2px(context, 13),
                titleType == 4 ? 0 : DensityUtils.dip2px(context, 12));
        style2Recycler.setPadding(
                DensityUtils.dip2px(context, 13),
                0,
                titleType == 4 ? 0 : DensityUtils.dip2px(context, 13),
                titleType == 2 || titleType == 3 ? DensityUtils.dip2px(context, 13) : 0);

        if(titleType == 4) {
            moreLayoutStyle2.setBackgroundColor(ReaderApplication.getInstace().isDarkMode ?
                    context.getResources().getColor(R.color.card_bg_color_dark) : Color.WHITE);
            style2Recycler.setBackgroundColor(ReaderApplication.getInstace().isDarkMode ?
                    context.getResources().getColor(R.color.card_bg_color_dark) : Color.WHITE);
        } else {
            moreLayoutStyle2.setBackground(context.getResources().getDrawable(ReaderApplication.getInstace().isDarkMode ?
                    R.drawable.white_top_radius_bg_dark : R.drawable.white_top_radius_bg));
            style2Recycler.setBackground(context.getResources().getDrawable(ReaderApplication.getInstace().isDarkMode ?
                    R.drawable.white_bottom_radius_bg_dark : R.drawable.white_bottom_radius_bg).mutate());
        }
        if (titleType == 2 || titleType == 3) {
            rightIntoTv.setText("进入");
            Drawable drawable = context.getResources().getDrawable(R.drawable.right_back_small);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            rightIntoTv.setCompoundDrawables(null, null, drawable, null);
        } else {
            rightIntoTv.setText("进入");
            rightIntoTv.setCompoundDrawables(null, null, null, null);
        }

        // Style 3 puts the first five articles at most into a banner. The banner gets its own new
        // list, so removing those five from articles afterwards leaves it intact; 8 articles give
        // 5 in the banner and 3 in the horizontal list below, while 5 or fewer give the banner
        // alone with a rounded bottom background.
        if(titleType == 3) {
            style3Recycler.setVisibility(VISIBLE);

            List<RecSubColumn.RecArticlesBean> pics = new ArrayList<>();
            for (int i = 0; i < (articles.size() > 5 ? 5 : articles.size()); i++) {
                pics.add(articles.get(i));
            }

            ColumnBannerAdapter classifyIconChildAdapter = new ColumnBannerAdapter(
                    context, extras.get("recName"), Integer.valueOf(extras.get("columnID")), pics, column);

            LinearLayoutManager iconChildLinearLayoutManager = new LinearLayoutManager(context);
            iconChildLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

            style3Recycler.setLayoutManager(iconChildLinearLayoutManager);
            style3Recycler.setAdapter(classifyIconChildAdapter);

            if(articles.size() > 5) {
                // 横向展示
                style2Recycler.setVisibility(VISIBLE);
                for (int i = 0; i < 5; i++) {
                    articles.remove(0);
                }


                ColumnAdapter columnAdapter = new ColumnAdapter(titleType, extras.get("recName"), Integer.valueOf(extras.get("columnID")), context, articles, column);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
                linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                style2Recycler.setLayoutManager(linearLayoutManager);
                style2Recycler.setAdapter(columnAdapter);

                style3Recycler.setBackgroundColor(ReaderApplication.getInstace().isDarkMode ?
                        context.getResources().getColor(R.color.item_bg_color_dark) : Color.WHITE);
            } else {
                style2Recycler.setVisibility(GONE);
                // The drawable is mutated first so changing its stroke and fill does not alter
                // other views that share the same resource.
                GradientDrawable drawable = (GradientDrawable) getResources().getDrawable(R.drawable.white_bottom_radius_bg).mutate();
                int color = ReaderApplication.getInstace().isDarkMode ?
                        context.getResources().getColor(R.color.item_bg_color_dark) : Color.WHITE;
                drawable.setStroke(DensityUtils.dip2px(context, 1), color);
                drawable.setColor(color);
                style3Recycler.setBackground(drawable);
            }
        } else {
            // Styles 2 and 4 skip the banner and show every article in one horizontal list.
            style3Recycler.setVisibility(View.GONE);
            style2Recycler.setVisibility(VISIBLE);

            style3Recycler.setBackgroundColor(ReaderApplication.getInstace().isDarkMode ?
                    context.getResources().getColor(R.color.item_bg_color_dark) : Color.WHITE);
            ColumnAdapter columnAdapter = new ColumnAdapter(titleType, extras.get("recName"), Integer.valueOf(extras.get("columnID")), context, articles, column);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            style2Recycler.setLayoutManager(linearLayoutManager);
            style2Recycler.setAdapter(columnAdapter);
        }
    }

    /**
     * Vertical news list for titleType "10" and for "13". For "13" only the first two articles are
     * kept, as a subList view of the original list, the style-two more bar and the into text are
     * hidden, and the first more layout is shown at 35dp high with no top split line.
     */
    private void setNewStyleTongYeViews(boolean isTongYe) {
        titleTypeLayout.setVisibility(View.GONE);
        styleParentLayout.setVisibility(GONE);
        moreLayoutAlt.setVisibility(View.GONE);
        moreLayout.setVisibility(View.GONE);
        scrollView.setVisibility(View.GONE);
        bottomSplitLine.setVisibility(View.VISIBLE);
        topSplitLine.setVisibility(View.VISIBLE);
        style3Recycler.setVisibility(View.GONE);
        leagueParentLayout.setVisibility(GONE);
        style2ParentLayout.setVisibility(VISIBLE);

        if (isTongYe) {
            moreLayoutStyle2.setVisibility(View.GONE);
            if (null != articles && articles.size() > 2) {
                articles = articles.subList(0, 2);
            }
            moreLayout.setVisibility(View.VISIBLE);
            rightIntoTv.setVisibility(View.GONE);
            ViewGroup.LayoutParams rlp = moreLayout.getLayoutParams();
            rlp.height = DensityUtils.dip2px(context, 35);
            moreLayout.setLayoutParams(rlp);
            topSplitLine.setVisibility(View.GONE);
        }

        // Both ternaries yield zero either way, so the outer layout and the list have no padding
        // in either variant.
        style2ParentLayout.setPadding(isTongYe ? DensityUtils.dip2px(context,0) : DensityUtils.dip2px(context, 0), 0,
                isTongYe ? DensityUtils.dip2px(context,0) : DensityUtils.dip2px(context, 0),
                0);
        style2Recycler.setPadding(isTongYe ? 0 : 0,
                0,
                isTongYe ? 0 : 0,
                0);

        moreLayoutStyle2.setBackgroundColor(ReaderApplication.getInstace().isDarkMode ?
                context.getResources().getColor(R.color.card_bg_color_dark) : Color.WHITE);
        style2Recycler.setBackground(null);
        rightIntoTv.setText("查看更多");
        rightIntoTv.setCompoundDrawables(null, null, null, null);
        // The adapter takes over rendering of each article and gets the section's tag and
        // publish-time flags; columnID must be a numeric extra for Integer.valueOf.
        OnlyNewsAdapter adapter = new OnlyNewsAdapter(context, extras.get("recName"), Integer.valueOf(extras.get("columnID")), articles, column);
        adapter.setShowTags(showTags);
        adapter.setShowPublishTime(showPublishTime);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        style2Recycler.setLayoutManager(linearLayoutManager);
        style2Recycler.setAdapter(adapter);
    }

}
