/*
 * Binds a vertical list of short-video items, each a string map, into cards with a cover frame,
 * publish time, read count, source, author and editor, a collapsible title text, a related-news
 * bar and like, comment and share buttons. The constructor works out the theme colour and the show
 * or hide rules for read count, publish time and source once, from app config, the column and
 * theme data, and every bind reuses them. Callers supply the items, per-item stat counts, related
 * lists, delete flags, article info and the player view through setters before rows are bound.
 * Stats for one row can later be redrawn with updateStatsView. Likes go through the player view,
 * comments open a dialog fragment, and share and like actions can report to the news analytics
 * singleton.
 */
package com.galvovex.pgcm.smallVideo.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.galvovex.common.util.ViewGrayUtils;
import com.galvovex.pgcm.R;
import com.galvovex.pgcm.ReaderApplication;
import com.galvovex.pgcm.ThemeData;
import com.galvovex.pgcm.analytics.NewsAnalytics;
import com.galvovex.pgcm.bean.Column;
import com.galvovex.pgcm.common.AppPaths;
import com.galvovex.pgcm.share.ServerConfig;
import com.galvovex.pgcm.core.cache.CacheManager;
import com.galvovex.pgcm.digital.utils.ClickGuard;
import com.galvovex.pgcm.account.LoginState;
import com.galvovex.pgcm.memberCenter.beans.Account;
import com.galvovex.pgcm.newsdetail.bean.ArticalStatCountBean;
import com.galvovex.pgcm.newsdetail.model.PraiseStore;
import com.galvovex.pgcm.smallVideo.bean.SmallRelatedVideoBean;
import com.galvovex.pgcm.smallVideo.view.AliyunListPlayerView;
import com.galvovex.pgcm.util.AnalyticsTracker;
import com.galvovex.pgcm.util.BitmapUtils;
import com.galvovex.pgcm.util.DateUtils;
import com.galvovex.pgcm.util.DensityUtils;
import com.galvovex.pgcm.util.StringUtils;
import com.galvovex.pgcm.view.CommentDialogFragment;
import com.galvovex.pgcm.widget.NewShareAlertDialogRecyclerview;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SmallVideoListAdapter extends RecyclerView.Adapter<SmallVideoListAdapter.SmallVideoViewHolder> {
    /**
     * Used for inflation, resources and Glide, and cast to Activity or AppCompatActivity for the
     * lifecycle check, the share dialog and the comment dialog, so it must be an activity for
     * those paths.
     */
    private Context context;
    Drawable placeholderDrawable;
    CacheManager cacheManager;
    /**
     * Screen size in pixels, captured once in the constructor and used by loadCover to size cover
     * images.
     */
    private Point screenSize = new Point();
    private ThemeData themeData;
    /**
     * One map per row, read by key ("fileID", "title", "pic1", "videoUrl", "publishTime",
     * "countClick", "related" and so on); getItemCount and onBindViewHolder index straight into
     * it.
     */
    public ArrayList<HashMap<String, String>> videoItems = new ArrayList<>();
    public List<SmallRelatedVideoBean> relatedList = new ArrayList<>();
    /**
     * Related-video lists keyed by file id, used only when an item's own "related" value cannot be
     * parsed.
     */
    HashMap<String, List<SmallRelatedVideoBean>> relatedVideoMap = new HashMap<>();
    /**
     * Article data for the share dialog; showShareDialog reads this map, not the row that was
     * tapped.
     */
    public HashMap<String, String> articleInfo = new HashMap<>();
    AliyunListPlayerView playerView;
    /**
     * Per-file-id flag for showing the delete bar; a missing key hides it.
     */
    public HashMap<String, Boolean> deleteFlags = new HashMap<>();
    public Column column;
    String sourceTag = "";
    /**
     * Column id used in the tracking call and the like-analytics URL when no column is set.
     */
    String fallbackColumnId = "";
    /**
     * A single value for the whole adapter, overwritten by each bind or stats refresh that sees
     * stat data, so it reflects the last row processed; the like click sends its negation.
     */
    boolean isPraised = false;
    /**
     * Resolved colour used to tint the liked icon and the related popup header.
     */
    int themeColor;
    /**
     * Only assigned inside reportAnalytics, so reportForward and reportPraise are called right
     * after it.
     */
    private NewsAnalytics analytics;
    // 统计
    HashMap<String, ArticalStatCountBean> statCountMap;
    int listPosition = 0;
    /**
     * One expand state for the whole adapter, not per row; every abstract toggle flips it.
     */
    private boolean abstractExpanded = false;
    /**
     * Holds the most recently created holder, replaced on each onCreateViewHolder call.
     */
    public SmallVideoViewHolder viewHolder;
    /**
     * 是否显示作者编辑信息
     */
    public boolean showAuthor = false;
    /**
     * 是否显示阅读量
     */
    private boolean showReadCount = true;
    /**
     * 是否显示发布时间
     */
    private boolean showPublishTime = true;
    /**
     * 是否显示来源
     */
    private boolean showSource = false;
    /**
     * 视频摘要缓存
     */
    public HashMap<String, String> abstractCache = new HashMap<>();

    public void setFlagIgnored(boolean flagIgnored) {
    }

    /**
     * Replaces the fallback map by reference; rows already bound keep whatever list they found at
     * bind time.
     */
    public void setRelatedVideoMap(HashMap<String, List<SmallRelatedVideoBean>> relatedVideoMap) {
        this.relatedVideoMap = relatedVideoMap;
    }

    /**
     * Inflates the related-news sheet, fills its list with a RelateNewsAdapter built from the
     * given beans plus articleInfo and fallbackColumnId, and shows it from the bottom of the
     * screen.
     */
    private void showRelatedPopup(List<SmallRelatedVideoBean> smallRelatedVideoBeanList) {
        View popView = LayoutInflater.from(context).inflate(R.layout.small_video_relate_video, null);
        ImageView img_bj = popView.findViewById(R.id.img_bj);
        img_bj.setBackgroundColor(themeColor);
        RecyclerView related_news_list = popView.findViewById(R.id.relate_news_list);
        LinearLayout parent_layout=popView.findViewById(R.id.parent_layout);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        related_news_list.setLayoutManager(linearLayoutManager);

        // In dark mode only the outer layout is recoloured; the header keeps the theme colour set
        // above.
        if (ReaderApplication.getInstace().isDarkMode) {
            parent_layout.setBackgroundColor(context.getResources().getColor(R.color.card_bg_color_dark));
        }

        RelateNewsAdapter relateNewsAdapter = new RelateNewsAdapter(context, smallRelatedVideoBeanList,articleInfo,fallbackColumnId);
        related_news_list.setAdapter(relateNewsAdapter);
        // Full width and 82% of the app's stored screen height, e.g. 2340 px tall gives (int)
        // 1918.8 = 1918 px.
        PopupWindow popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, (int) (ReaderApplication.getInstace().screenHeight * 0.82));
        popupWindow.setFocusable(true);
        // A background together with focusable and outside-touchable lets a touch outside the
        // window or the back key dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.showAtLocation(popView, Gravity.BOTTOM, 0, 0);
        popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);

        // The close button dismisses the same window instance captured above.
        ImageView btn_close = popView.findViewById(R.id.btn_close);
        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Reads screen size, cache and theme data, then fixes themeColor and the three display flags
     * for the adapter's lifetime; later binds never recompute them.
     */
    public SmallVideoListAdapter(Context context, Column column) {
        this.context = context;
        this.column = column;
        // 屏幕尺寸
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Pixel size of the display the context belongs to; loadCover scales covers against these
        // two values.
        screenSize.x = displayMetrics.widthPixels;
        screenSize.y = displayMetrics.heightPixels;
        // Cache that holds the logged-in account JSON under the "login" key, read by
        // getLoginAccount.
        cacheManager= CacheManager.get(ReaderApplication.applicationContext);
        // The application object doubles as the shared ThemeData holder, so changes here are seen
        // app-wide.
        themeData = (ThemeData) ReaderApplication.applicationContext;
        // Any part of the config chain may be null; the exception is only logged and themeData
        // keeps its previous themeColor.
        try {
            if(ReaderApplication.getInstace().configresponse.theme.themeColor != null){
                themeData.themeColor = ReaderApplication.getInstace().configresponse.theme.themeColor;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // themeGray 1 forces a grey colour, 0 uses the theme's colour string, and any other value
        // falls back to the overall config colour; parseColor expects a colour string such as
        // "#RRGGBB".
        if (themeData.themeGray == 1) {
            themeColor = context.getResources().getColor(R.color.one_key_grey);
        } else if (themeData.themeGray == 0) {
            themeColor = Color.parseColor(themeData.themeColor);
        } else {
            themeColor = Color.parseColor(ReaderApplication.getInstace().configBean.OverallSetting.theme_color);
        }

        //记者编辑显示
        showAuthor = ReaderApplication.getInstace().configBean.NewsListSetting.small_video_list_show_author_compile;
        //阅读数显示
        String isShowReadCount = ReaderApplication.getInstace().configBean.NewsListSetting.isShowReadCount;
        // Read count: a global hide wins; otherwise a column with showColRead "1" hides it;
        // otherwise config value "0" hides it and anything else, including empty, shows it.
        if(themeData != null && themeData.isHideAllReadCount){ //栏目管理显示
            showReadCount = false;
        } else {
            // Example: column.showColRead null and config isShowReadCount "0" ends with
            // showReadCount false; config "1" or empty ends with true.
            if(column != null && themeData != null && !themeData.isHideAllReadCount) {
                String showColRead = column.showColRead;
                if (showColRead != null && showColRead.equals("1")) {
                    showReadCount = false;
                } else {
                    if (!StringUtils.isEmpty(isShowReadCount)) {
                        if (isShowReadCount.equals("0")) {
                            showReadCount = false;
                        } else {
                            showReadCount = true;
                        }
                    } else {
                        showReadCount = true;
                    }
                }
            } else { //App管理显示
                // With no column the config value alone decides, using the same "0" means hidden
                // rule.
                if (!StringUtils.isEmpty(isShowReadCount)) {
                    if (isShowReadCount.equals("0")) {
                        showReadCount = false;
                    } else {
                        showReadCount = true;
                    }
                } else {
                    showReadCount = true;
                }
            }
        }
        // 发表时间显示
        String isShowPublishTime = ReaderApplication.getInstace().configBean.NewsListSetting.isShowPublishTime;
        // Publish time follows the same precedence as read count: global hide, then column
        // showColPubTime "1", then config "0"; empty config shows it.
        if(themeData != null && themeData.isHideAllPublishDate) {
            showPublishTime = false;
        } else {
            if (themeData != null && !themeData.isHideAllPublishDate) {
                if(column != null) {
                    String showColPubTime = column.showColPubTime;
                    if (showColPubTime != null && showColPubTime.equals("1")) {
                        showPublishTime = false;
                    } else {
                        if (!StringUtils.isEmpty(isShowPublishTime)) {
                            if (isShowPublishTime.equals("0")) {
                                showPublishTime = false;
                            } else {
                                showPublishTime = true;
                            }
                        } else {
                            showPublishTime = true;
                        }
                    }
                } else{ //App管理显示
                    if (!StringUtils.isEmpty(isShowPublishTime)) {
                        if (isShowPublishTime.equals("0")) {
                            showPublishTime = false;
                        } else {
                            showPublishTime = true;
                        }
                    } else {
                        showPublishTime = true;
                    }
                }
            } else { //App管理显示
                if (!StringUtils.isEmpty(isShowPublishTime)) {
                    if (isShowPublishTime.equals("0")) {
                        showPublishTime = false;
                    } else {
                        showPublishTime = true;
                    }
                } else {
                    showPublishTime = true;
                }
            }
        }

        // Source stays hidden by default and only shows when not hidden globally, a column is set,
        // and its hideArticleSource is exactly "0"; a null value keeps it hidden.
        if(themeData != null && themeData.isHideArticleSource){ //栏目管理不显示
            showSource = false;
        } else {
            if(themeData != null && !themeData.isHideArticleSource) {  //栏目显示
                if(column != null) {
                    String hideArticleSource = column.hideArticleSource;
                    if (hideArticleSource != null && hideArticleSource.equals("0")) {
                        showSource = true;
                    }
                }
            }
        }
    }


    /**
     * Sets the analytics base info for one article: the uid is the cached account's id when logged
     * in and an account exists, otherwise empty, and the organisation id comes from config.
     */
    private void reportAnalytics(String articleId, String url) {
        Account account = getLoginAccount();
        String uid = "";
        if (LoginState.isLogin && account != null)
            uid = String.valueOf(account.getUid());
        analytics = NewsAnalytics.getInstance(context);
        analytics.setBaseInfo(uid, "", "", "",
                articleId, url,
                ReaderApplication.getInstace().configBean.OverallSetting.MaidianSDK.news_analytics_organization_id);
    }

    /**
     * Loads the cover into a custom target and resizes the ImageView to the bitmap's aspect ratio,
     * so the view size follows each image.
     */
    private void loadCover(SmallVideoListAdapter.SmallVideoViewHolder holder, String uri, ImageView thumbImage) {
        String coverUrlPath0 = uri + "?x-oss-process=video/snapshot,t_500";
        // A SimpleTarget with no size given lets Glide deliver the image without fitting it to the
        // view; the layout params set below decide the displayed size.
        Glide.with(context)
                .load(uri)
                .centerCrop()
                .dontAnimate()
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        int h;
                        int w;
                        // Width and height of the decoded bitmap drive the scaling branches below.
                        Bitmap bitmap = BitmapUtils.drawableToBitmap(resource);
                        w = bitmap.getWidth();
                        h = bitmap.getHeight();
                        int thumbImageWidth = screenSize.x;;
                        int thumbImageHeight = screenSize.y;
                        // Landscape: fit to screen width. Example: 1280x720 on a 1080 px wide
                        // screen gives 1080 x (1080*720/1280) = 1080 x 607.
                        if(bitmap.getWidth() > bitmap.getHeight()){
                            float desiredWidth = screenSize.x;
                            ViewGroup.LayoutParams params = thumbImage.getLayoutParams();
                            float desiredHeight = desiredWidth*bitmap.getHeight()/bitmap.getWidth();
                            params.width = (int) desiredWidth;
                            params.height = (int) desiredHeight;
                            thumbImage.setLayoutParams(params);
                            thumbImage.setImageBitmap(bitmap);
                        } else {
                            // Portrait or square: fit to screen height first. Example: 1080x2400
                            // on a 1080x2340 screen gives width 2340*1080/2400 = 1053, which fits,
                            // so 1053x2340.
                            float desiredHeight = screenSize.y;
                            ViewGroup.LayoutParams params = thumbImage.getLayoutParams();
                            float desiredWidth = desiredHeight*bitmap.getWidth()/bitmap.getHeight();
                            // If fitting the height makes it too wide, fit the width instead.
                            // Example: 720x1280 on 1080x2340 gives width 1316 > 1080, so 1080 x
                            // (1080*1280/720) = 1080x1920.
                            if(desiredWidth > screenSize.x) {
                                desiredWidth = screenSize.x;
                                params = thumbImage.getLayoutParams();
                                desiredHeight = desiredWidth*bitmap.getHeight()/bitmap.getWidth();
                                params.width = (int) desiredWidth;
                                params.height = (int) desiredHeight;
                                thumbImage.setLayoutParams(params);
                                thumbImage.setImageBitmap(bitmap);
                            } else {
                                params.width = (int) desiredWidth;
                                params.height = (int) desiredHeight;
                                thumbImage.setLayoutParams(params);
                                thumbImage.setImageBitmap(bitmap);
                            }
                        }
                    }
                });
    }

    /**
     * Builds the share link and dialog from articleInfo; a missing "fileID" or "columnID" becomes
     * the text "null" through String.valueOf.
     */
    public void showShareDialog() {
        HashMap<String, String> infoMap = articleInfo;
        String fileId = String.valueOf(infoMap.get("fileID"));
        String columName = infoMap.get("columnName");
        String title = infoMap.get("title");
        String sumary = infoMap.get("abstract");
        String picture = infoMap.get("pic1");
        // A non-empty "sharePic" replaces "pic1" as the share picture.
        if(!StringUtils.isEmpty(infoMap.get("sharePic"))) {
            picture = infoMap.get("sharePic");
        }
        String columnId = String.valueOf(infoMap.get("columnID"));
        // Example: fileID 123 and columnID 45 give base URL + "/detailsvd/123_45_xpg.html".
        String shareUrl = ServerConfig.getInstance().getBaseUrl() + "/detailsvd/" + fileId + "_" + columnId + "_xpg.html";

        NewShareAlertDialogRecyclerview dialog;
        // Without a column the dialog gets -1 as the column id.
        if(column != null) {
            dialog = new NewShareAlertDialogRecyclerview(context, title, column.columnId, columName, sumary, "0", "0", picture, shareUrl, fileId + "", fileId + "", null, null);
        } else {
            dialog = new NewShareAlertDialogRecyclerview(context, title, -1, columName, sumary, "0", "0", picture, shareUrl, fileId + "", fileId + "", null, null);
        }
        // The cast requires the adapter's context to be an AppCompatActivity.
        dialog.setup((AppCompatActivity) context, false, 0);
        dialog.setShareType("21");
        if(!ReaderApplication.getInstace().configBean.DetailsSetting.isShowNewsPoster) {
            //先隐藏生成海报按钮
            dialog.hidePosterButton();
        }

        dialog.show();
        // 轨迹分析之分享
        if (ReaderApplication.getInstace().configBean.OverallSetting.MaidianSDK.use_news_analytics) {
            // Base info must be set first, since reportAnalytics is what assigns the analytics
            // field used on the next line.
            reportAnalytics(fileId, shareUrl);
            analytics.reportForward();
        }
    }

    /**
     * Inflates one card and picks the placeholder drawable, then wraps the view in a new holder
     * that is also kept in the viewHolder field.
     */
    @Override
    public SmallVideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(context).inflate(R.layout.layout_list_player_recyclerview_item, parent, false);
        ThemeData themeData = (ThemeData) ReaderApplication.applicationContext;
        // A downloaded placeholder file under the app root path is used only when a placeholder
        // image is configured and that file exists; otherwise the bundled 16:9 drawable.
        if(themeData != null && !StringUtils.isEmpty(themeData.placeholderImg)){
            //设置底图
            String placeholderPath= AppPaths.rootPath;
            File placeholderFile=new File(placeholderPath+"/bitmap_md169.png");
            if(placeholderFile.exists()){
                placeholderDrawable=new BitmapDrawable(BitmapUtils.decodeFile(placeholderPath+"/bitmap_md169.png"));
            }else {
                placeholderDrawable=context.getResources().getDrawable(R.drawable.holder_big_169);
            }
        } else {
            placeholderDrawable = context.getResources().getDrawable(R.drawable.holder_big_169);
        }
        // The field is overwritten on every creation, so it points at the newest holder, not at a
        // particular row.
        viewHolder = new SmallVideoViewHolder(root);
        return viewHolder;
    }

    /**
     * A null item list counts as empty, so no rows are bound.
     */
    @Override
    public int getItemCount() {
        return videoItems == null ? 0 : videoItems.size();
    }

    /**
     * Parses the cached "login" JSON; returns null when the entry is missing or only whitespace.
     */
    public Account getLoginAccount() {
        Account account = null;
        String accountJson = cacheManager.getAsString("login");
        if (accountJson != null && !accountJson.trim().equals("")) {
            account = Account.objectFromData(accountJson);
        }
        return account;
    }

    /**
     * Redraws a row's comment count, like count and like icon from statCountMap for the given
     * article id, and falls back to local like state when there is no map or no entry.
     */
    public void updateStatsView(final SmallVideoViewHolder holder, String articleId) {
        if (statCountMap != null) {
            ArticalStatCountBean statCountBean = statCountMap.get(articleId);
            if (statCountBean != null) {
                // Tracking fires only when stat data exists for the article; without a column it
                // uses fallbackColumnId and the fixed small-video label.
                AnalyticsTracker.getInstance().trackArticle(articleId + "", column != null ? column.getColumnId() + "" : fallbackColumnId + "", column != null ? column.getColumnName() : "小视频", "小视频", "", 0);

                int commentCount = statCountBean.getCountDiscuss();
                // Zero comments shows the "评论" label instead of a number.
                if (commentCount == 0) {
                    holder.commentCountText.setText("评论");
                } else {
                    holder.commentCountText.setText(StringUtils.formatCount(commentCount));
                }

                Account account = getLoginAccount();
                int praiseCount = statCountBean.getCountPraise();
                if (praiseCount == 0) {
                    holder.praiseCountText.setText("点赞");
                } else {
                    holder.praiseCountText.setText(StringUtils.formatCount(praiseCount));
                }
                // Here login is judged by a cached account; onBindViewHolder instead checks
                // LoginState.isLogin.
                if (account != null) {
                    if (statCountBean.getIsPraise() == 1) {
                        isPraised = true;
                        holder.praiseImage.setImageDrawable(BitmapUtils.tintDrawable(context.getResources().getDrawable(R.drawable.prise), ColorStateList.valueOf(themeColor)));
                    } else {
                        isPraised = false;
                        Drawable nav_up = context.getResources().getDrawable(R.drawable.un_praise);
                        holder.praiseImage.setImageDrawable(nav_up);
                    }
                } else {
                    // 点击点赞还是本地统计
                    if (PraiseStore.getInstance().isPraised(articleId)) { // 本地已经点赞
                        // Logged out but liked on this device: the icon is tinted and the count
                        // shows at least one.
                        isPraised = true;
                        Drawable nav_up = context.getResources().getDrawable(R.drawable.prise);
                        holder.praiseImage.setImageDrawable(BitmapUtils.tintDrawable(nav_up, ColorStateList.valueOf(themeColor)));
                        // A server count of zero with a local like shows "1" so the user's own
                        // like is counted.
                        if (statCountBean.getCountPraise() == 0) {
                            holder.praiseCountText.setText("1");
                        } else {
                            holder.praiseCountText.setText(StringUtils.formatCount(statCountBean.getCountPraise()));
                        }
                    } else { // 本地没有点赞
                        isPraised = false;
                        Drawable nav_up = context.getResources().getDrawable(R.drawable.un_praise);
                        holder.praiseImage.setImageDrawable(nav_up);
                        if (statCountBean.getCountPraise() == 0) {
                            holder.praiseCountText.setText("点赞");
                        } else {
                            holder.praiseCountText.setText(StringUtils.formatCount(statCountBean.getCountPraise()));
                        }
                    }
                }
            } else {
                // No stats for this article: comments show the label and the like state comes only
                // from the local store.
                holder.commentCountText.setText("评论");
                if (PraiseStore.getInstance().isPraised(articleId)) { // 本地已经点赞
                    Drawable nav_up = context.getResources().getDrawable(R.drawable.prise);
                    holder.praiseImage.setImageDrawable(BitmapUtils.tintDrawable(nav_up, ColorStateList.valueOf(themeColor)));
                    holder.praiseCountText.setText("1");
                } else {
                    Drawable nav_up = context.getResources().getDrawable(R.drawable.un_praise);
                    holder.praiseImage.setImageDrawable(nav_up);
                }
            }
        } else {
            // No stats map at all: the same local-only rule, with the "点赞" label when not liked.
            holder.commentCountText.setText("评论");
            // 点赞还是本地统计
            if (PraiseStore.getInstance().isPraised(articleId)) { // 本地已经点赞
                Drawable nav_up = context.getResources().getDrawable(R.drawable.prise);
                holder.praiseImage.setImageDrawable(BitmapUtils.tintDrawable(nav_up, ColorStateList.valueOf(themeColor)));
                holder.praiseCountText.setText("1");
            } else { // 本地没有点赞
                holder.praiseCountText.setText("点赞");
                Drawable nav_up = context.getResources().getDrawable(R.drawable.un_praise);
                holder.praiseImage.setImageDrawable(nav_up);
            }
        }
    }

    /**
     * Fills every view of the row from its item map and attaches the click handlers; each visible
     * state is set on every bind because holders are recycled across items.
     */
    @Override
    public void onBindViewHolder(final SmallVideoViewHolder holder, int position) {
        final HashMap<String, String> map = videoItems.get(position);
        final String fileId = String.valueOf(map.get("fileID"));
        String uri;
        // Cover source order: "pic1", then "videoImgUrl", then a frame snapshot requested from the
        // video URL at time 0.
        if(!TextUtils.isEmpty(map.get("pic1"))){//列表没有封面时取详情返回的
            uri=map.get("pic1");
        }else if(!TextUtils.isEmpty(map.get("videoImgUrl"))){
            uri=map.get("videoImgUrl");
        }else {
            uri=map.get("videoUrl")+"?x-oss-process=video/snapshot,t_0";
        }
        ImageView thumbImage = holder.getThumbImage();
        // The cover is only requested when the context is an activity that passes the lifecycle
        // check below; otherwise no load is started for this bind.
        if(context != null && context instanceof Activity) {
            // isDestroyed exists only from API 17, so older versions check isFinishing alone.
            if (Build.VERSION.SDK_INT >= 17) {
                // 如果页面被销毁的时候加载图片会导致app crash
                if (!((Activity) context).isFinishing() || !((Activity) context).isDestroyed()) {
                    loadCover(holder, uri, thumbImage);
                }
            } else {
                if (!((Activity) context).isFinishing()) {
                    loadCover(holder, uri, thumbImage);
                }
            }
        }
        String publishTime;
        String unifyTime;
        // With the unified format flag the pattern from config is used; without it DateUtils'
        // default formatting is used.
        boolean isUnifyPublishTimeFormat = ReaderApplication.getInstace().configBean.NewsListSetting.isUnifyPublishTimeFormat;
        String news_time = map.get("publishTime");
        String unifyPatternFormat = ReaderApplication.getInstace().configBean.NewsListSetting.unifyPatternFormat;
        // An empty or missing publish time shows as empty text rather than hiding the view.
        if(showPublishTime) { // 添加发表时间显示
            if (news_time != null && !news_time.equals("")) {
                if(isUnifyPublishTimeFormat){
                    if(news_time.contains("T") && news_time.endsWith("Z")){
                        publishTime = DateUtils.formatTime(news_time,unifyPatternFormat);
                    } else {
                        publishTime = DateUtils.formatTime(news_time, unifyPatternFormat);
                    }
                } else {
                    publishTime = DateUtils.formatTime(news_time);
                }
            } else {
                publishTime = "";
            }
            holder.timeText.setText(publishTime);
        } else {
            // The flag is fixed for the adapter's lifetime, so a view hidden here never has to be
            // shown again on rebind.
            holder.timeText.setVisibility(View.GONE);
        }
        // 添加阅读数显示
        if(showReadCount) {
            // Read count is parsed as a float before formatting; a blank or missing value leaves
            // whatever text the view already held.
            Object countClick = map.get("countClick");
            if (countClick != null && !StringUtils.isBlank(countClick.toString())) {
                String countClickStr = StringUtils.formatCount(Float.valueOf(countClick.toString()));
                holder.readCountText.setText(countClickStr);
            }
        } else {
            holder.readCountLayout.setVisibility(View.GONE);
        }
        // 添加来源显示
        String source = map.get("source");
        // Source needs both a non-blank value and the adapter-wide showSource flag; both outcomes
        // set visibility since the value varies per item.
        if(!StringUtils.isBlank(source) && showSource) {
            holder.editorText.setText(source);
            holder.editorText.setVisibility(View.VISIBLE);
        } else {
            holder.editorText.setVisibility(View.GONE);
        }
        // Clears the previous item's stats and restores the unliked icon before this item's stats
        // are applied below.
        holder.praiseCountText.setText("");
        holder.sourceText.setText("");
        holder.commentCountText.setText("评论");
        // 设置点赞初始未选中效果
        holder.praiseImage.setImageDrawable(context.getResources().getDrawable(R.drawable.un_praise));
        // The title is what gets shown as the abstract text; a null or empty title becomes an
        // empty string.
        String abstractStr = map.get("title");
        if(abstractStr != null && !abstractStr.equals("")) {
            holder.videoAbstractLayout.setVisibility(View.VISIBLE);
        } else {
            holder.videoAbstractLayout.setVisibility(View.VISIBLE);
            abstractStr = "";
        }
        holder.abstractText.setVisibility(View.VISIBLE);

        // 默认显示
        if(abstractStr.length() < 50) {// 摘要过短 不可展开
            // Titles under 50 characters are shown whole and the expand link is hidden.
            holder.abstractText.setText(abstractStr);
            holder.abstractText.setVisibility(View.VISIBLE);
            holder.abstractShowText.setVisibility(View.GONE);
        } else{
            // Longer titles need the laid-out line count, so the check waits for the next global
            // layout pass.
            String compareStr = abstractStr;
            // The observer is captured so the listener can remove itself from the same instance it
            // was added to.
            ViewTreeObserver treeObserver = holder.abstractText.getViewTreeObserver();
            if(treeObserver != null && treeObserver.isAlive()){
                treeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Removing the listener first makes this run once per bind instead of on
                        // every later layout pass.
                        if (treeObserver!=null&&treeObserver.isAlive()){
                            treeObserver.removeGlobalOnLayoutListener(this);
                        }else {
                            holder.abstractText.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                        // A truncated text cached for this file id is reused directly, skipping
                        // the measurement.
                        String abstractStr = abstractCache.get(fileId);
                        if(!StringUtils.isBlank(abstractStr)) {//判断缓存
                            holder.abstractText.setText(abstractStr);
                            holder.abstractText.setVisibility(View.VISIBLE);
                            holder.abstractShowText.setText(context.getResources().getString(R.string.special_abstract_show));
                            holder.abstractShowText.setVisibility(View.VISIBLE);
                        }else {
                            // More than three lines: cut to the end of the third line, store the
                            // result in the cache and show the expand link.
                            if(holder.abstractText.getLineCount() > 3) { // 大于三行缩略处理
                                // getLineEnd(2) is the character offset where the third line ends;
                                // e.g. 60 gives the first 56 characters plus "...".
                                int index = holder.abstractText.getLayout().getLineEnd(2);
                                // Titles shorter than 4 characters are shown untrimmed with no
                                // expand link.
                                if(compareStr.length() >= 4) {
                                    abstractStr = compareStr.subSequence(0, index - 4) + "...";
                                    abstractCache.put(fileId, abstractStr);
                                    holder.abstractText.setText(abstractStr);
                                    holder.abstractText.setVisibility(View.VISIBLE);
                                    holder.abstractShowText.setText(context.getResources().getString(R.string.special_abstract_show));
                                    holder.abstractShowText.setVisibility(View.VISIBLE);
                                }else {
                                    holder.abstractText.setText(compareStr);
                                    holder.abstractText.setVisibility(View.VISIBLE);
                                    holder.abstractShowText.setVisibility(View.GONE);
                                }
                            } else {
                                holder.abstractText.setText(compareStr);
                                holder.abstractText.setVisibility(View.VISIBLE);
                                holder.abstractShowText.setVisibility(View.GONE);
                            }
                        }
                    }
                });
            }
            // Holds the full title as it was at bind time; the listener's truncated text is a
            // separate local and never reaches this value.
            String finalAbstractStr = abstractStr;
            holder.abstractShowText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps that ClickGuard reports as too fast are ignored so the toggle does not
                    // flip twice.
                    if (ClickGuard.isFastClick()) {
                        return;
                    }
                    if(!abstractExpanded) {// 展开
                        // Expanding shows the full title from the item map, not the cached
                        // truncated text.
                        String title = map.get("title");
                        // 用加长的文本测量行数，决定是否补一个换行
                        holder.abstractText.setText(title + "你好");
                        // If the title plus two extra characters needs more lines than the title
                        // alone, the title ends close to a line end, so a trailing newline is
                        // added.
                        int lineCount = holder.abstractText.getLineCount();
                        holder.abstractText.setText(title);
                        if(holder.abstractText.getLineCount() < lineCount) {
                            holder.abstractText.setText(title + "\n");
                        } else {
                            holder.abstractText.setText(title);
                        }
                        holder.abstractShowText.setText(context.getResources().getString(R.string.special_abstract_hide));
                    } else {
                        // Collapsing recomputes the cut from the current layout's third-line end
                        // and trims 4 characters before adding "...".
                        int index = holder.abstractText.getLayout().getLineEnd(2);
                        String collapsedStr = finalAbstractStr.subSequence(0, index - 4) + "...";
                        holder.abstractText.setText(collapsedStr);
                        holder.abstractShowText.setText(context.getResources().getString(R.string.special_abstract_show));
                    }
                    // The shared flag flips after each accepted tap, so the next tap on any row
                    // takes the opposite branch.
                    abstractExpanded = !abstractExpanded;
                }
            });
        }
        // 增加多条关联新闻的处理
        List<SmallRelatedVideoBean> smallRelatedVideoBeanList = new ArrayList<>();
        // The item's "related" value is parsed as JSON; any failure, including a missing key
        // making toString throw, falls back to relatedVideoMap for this file id, else an empty
        // list.
        try {
            smallRelatedVideoBeanList = SmallRelatedVideoBean.arraySmallRelatedBeanFromData(map.get("related").toString());
        } catch (Exception e) {
            e.printStackTrace();
            if (relatedVideoMap != null) {
                if(relatedVideoMap.get(fileId) != null)
                    smallRelatedVideoBeanList = relatedVideoMap.get(fileId);
            }
        }
        // 管理端是否可删除判断
        if(deleteFlags.get(fileId) != null) {
            // Unboxing is safe here because the null case was ruled out just above.
            boolean deleteFlag = deleteFlags.get(fileId);
            if(deleteFlag) {
                holder.deleteLayout.setVisibility(View.VISIBLE);
            } else {
                holder.deleteLayout.setVisibility(View.GONE);
            }
        } else {
            holder.deleteLayout.setVisibility(View.GONE);
        }
        // When related news exists, the bar shows the first entry's title and both the abstract
        // and button layouts get a 43 dp bottom margin so they sit above it.
        if(smallRelatedVideoBeanList.size() > 0) {
            holder.relatedLayout.setVisibility(View.VISIBLE);
            holder.relatedText.setText("相关新闻：" + smallRelatedVideoBeanList.get(0).getTitle());
            // 新增相关新闻 设置底部的间距
            ViewGroup.MarginLayoutParams layoutParamsAbstract = (ViewGroup.MarginLayoutParams) holder.abstractLayout.getLayoutParams();
            layoutParamsAbstract.bottomMargin = DensityUtils.dip2px(context, 43);
            holder.abstractLayout.setLayoutParams(layoutParamsAbstract);
            ViewGroup.MarginLayoutParams layoutParamsOperating = (ViewGroup.MarginLayoutParams) holder.operatingLayout.getLayoutParams();
            layoutParamsOperating.bottomMargin = DensityUtils.dip2px(context, 43);
            holder.operatingLayout.setLayoutParams(layoutParamsOperating);
        } else {
            holder.relatedLayout.setVisibility(View.GONE);
            // 新增相关新闻 设置底部的间距
            ViewGroup.MarginLayoutParams layoutParamsAbstract = (ViewGroup.MarginLayoutParams) holder.abstractLayout.getLayoutParams();
            // Without related news both margins go back to 0, undoing a 43 dp margin left on a
            // recycled holder.
            layoutParamsAbstract.bottomMargin = DensityUtils.dip2px(context, 0);
            holder.abstractLayout.setLayoutParams(layoutParamsAbstract);
            ViewGroup.MarginLayoutParams layoutParamsOperating = (ViewGroup.MarginLayoutParams) holder.operatingLayout.getLayoutParams();
            layoutParamsOperating.bottomMargin = DensityUtils.dip2px(context, 0);
            holder.operatingLayout.setLayoutParams(layoutParamsOperating);
        }
        // 如果是记者编辑显示
        if(showAuthor) {
            // Author and editor lines are only made visible when their value is non-blank; the
            // labels are prefixed in the code.
            holder.customLayout.setVisibility(View.VISIBLE);
            if(!StringUtils.isBlank(map.get("author"))) {// 如果记者不是空显示
                holder.authorText.setText("记者：" + map.get("author"));
                holder.authorText.setVisibility(View.VISIBLE);
            }
            if(!StringUtils.isBlank(map.get("editor"))) {// 如果编辑不是空显示
                holder.compileText.setText("编辑：" + map.get("editor"));
                holder.compileText.setVisibility(View.VISIBLE);
            }
        }
        // Dark mode recolours the row's text views; the light colours come from the layout.
        if(ReaderApplication.getInstace().isDarkMode){
            holder.sourceText.setTextColor(context.getResources().getColor(R.color.white_dark));
            holder.editorText.setTextColor(context.getResources().getColor(R.color.white_dark));
            holder.timeText.setTextColor(context.getResources().getColor(R.color.white_dark));
            holder.abstractText.setTextColor(context.getResources().getColor(R.color.white_dark));
            holder.abstractShowText.setTextColor(context.getResources().getColor(R.color.white_dark));
            holder.relatedText.setTextColor(context.getResources().getColor(R.color.white_dark));

            holder.netSpeedText.setTextColor(context.getResources().getColor(R.color.white_dark));
            holder.praiseCountText.setTextColor(context.getResources().getColor(R.color.white_dark));
            holder.commentCountText.setTextColor(context.getResources().getColor(R.color.white_dark));
            holder.shareText.setTextColor(context.getResources().getColor(R.color.white_dark));
        }
        // 是否允许分享
        if(String.valueOf(map.get("shareClosed")).equals("1")){
            // String.valueOf turns a missing key into "null", so only an explicit "1" in
            // "shareClosed" hides sharing; the like and comment checks below work the same way.
            holder.shareLayout.setVisibility(View.GONE);
        } else {
            holder.shareLayout.setVisibility(View.VISIBLE);
        }
        // Likes are also hidden when the config hides all like buttons, regardless of the item.
        if (String.valueOf(map.get("thumbsClosed")).equals("1")||ReaderApplication.getInstace().configBean.DetailsSetting.news_details_hide_all_like_button) {
            holder.priseLayout.setVisibility(View.GONE);
        } else {
            holder.priseLayout.setVisibility(View.VISIBLE);
        }
        if (String.valueOf(map.get("discussClosed")).equals("1")) {
            holder.commentLayout.setVisibility(View.GONE);
        } else {
            holder.commentLayout.setVisibility(View.VISIBLE);
        }
        // Repeats updateStatsView's stat rendering without the tracking call, using
        // LoginState.isLogin for the logged-in branch.
        if (statCountMap != null) {
            ArticalStatCountBean statCountBean = statCountMap.get(fileId);
            if (statCountBean != null) {
                int commentCount = statCountBean.getCountDiscuss();
                if (commentCount == 0) {
                    holder.commentCountText.setText("评论");
                } else {
                    holder.commentCountText.setText(StringUtils.formatCount(commentCount));
                }

                int praiseCount = statCountBean.getCountPraise();
                if (praiseCount == 0) {
                    holder.praiseCountText.setText("点赞");
                } else {
                    holder.praiseCountText.setText(StringUtils.formatCount(praiseCount));
                }
                // Logged in: the server's isPraise decides the icon. Logged out: the local store
                // decides, and a local like with a zero count shows "1".
                if (LoginState.isLogin) {
                    if (statCountBean.getIsPraise() == 1) {
                        isPraised = true;
                        holder.praiseImage.setImageDrawable(BitmapUtils.tintDrawable(context.getResources().getDrawable(R.drawable.prise), ColorStateList.valueOf(themeColor)));
                    } else {
                        isPraised = false;
                        Drawable nav_up = context.getResources().getDrawable(R.drawable.un_praise);
                        holder.praiseImage.setImageDrawable(nav_up);
                    }
                } else {
                    // 点击点赞还是本地统计
                    if (PraiseStore.getInstance().isPraised(fileId)) { // 本地已经点赞
                        isPraised = true;
                        Drawable nav_up = context.getResources().getDrawable(R.drawable.prise);
                        holder.praiseImage.setImageDrawable(BitmapUtils.tintDrawable(nav_up, ColorStateList.valueOf(themeColor)));
                        if (statCountBean.getCountPraise() == 0) {
                            holder.praiseCountText.setText("1");
                        } else {
                            holder.praiseCountText.setText(StringUtils.formatCount(statCountBean.getCountPraise()));
                        }
                    } else { // 本地没有点赞
                        isPraised = false;
                        Drawable nav_up = context.getResources().getDrawable(R.drawable.un_praise);
                        holder.praiseImage.setImageDrawable(nav_up);
                        if (statCountBean.getCountPraise() == 0) {
                            holder.praiseCountText.setText("点赞");
                        } else {
                            holder.praiseCountText.setText(StringUtils.formatCount(statCountBean.getCountPraise()));
                        }
                    }
                }
            }
        }
        // The like click sends the inverse of the shared isPraised to the player view;
        // setPlayerView must have been called before this runs.
        holder.priseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 重复点击拦截
                if (ClickGuard.isFastClick()) {
                    return;
                }
                playerView.praise(!isPraised, fileId);
                // 点赞轨迹统计
                if (!isPraised && ReaderApplication.getInstace().configBean.OverallSetting.MaidianSDK.use_news_analytics) {
                    // Analytics only fire when liking, not unliking, and the URL uses
                    // fallbackColumnId rather than the item's column.
                    String shareUrl = ServerConfig.getInstance().getBaseUrl() + "/detailsvd/" + fileId + "_" + fallbackColumnId + "_xpg.html";
                    reportAnalytics(fileId, shareUrl);
                    analytics.reportPraise();
                }
            }
        });
        // Parses the related list again at click time with the same fallback as the bind, then
        // opens the popup with it.
        holder.relatedLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<SmallRelatedVideoBean> smallRelatedVideoBeanList = new ArrayList<>();
                try {
                    smallRelatedVideoBeanList = SmallRelatedVideoBean.arraySmallRelatedBeanFromData(map.get("related").toString());
                } catch (Exception e) {
                    e.printStackTrace();
                    if (relatedVideoMap != null) {
                        if(relatedVideoMap.get(fileId) != null)
                            smallRelatedVideoBeanList = relatedVideoMap.get(fileId);
                    }
                }
                showRelatedPopup(smallRelatedVideoBeanList);
            }
        });
        // Shares articleInfo, not this row's map.
        holder.shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShareDialog();
            }
        });
        // Opens a new comment dialog for this row's article in the activity's fragment manager.
        holder.commentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentManager mFragmentManager = ((AppCompatActivity) context).getSupportFragmentManager();
                CommentDialogFragment commentDialogFragment = CommentDialogFragment.newInstance();
                // fileID must be a numeric string; anything else makes parseInt throw.
                commentDialogFragment.setArticleId(Integer.parseInt(String.valueOf(map.get("fileID"))));
                commentDialogFragment.setTitle(map.get("title"));
                commentDialogFragment.setColumn(column);
                // The fragment was created just above, so neither flag is set yet and the dialog
                // is shown on each tap.
                boolean isAdded = commentDialogFragment.isAdded();
                boolean isRemoving = commentDialogFragment.isDetached();
                if (!isAdded && !isRemoving) {
                    commentDialogFragment.showDialog(mFragmentManager, "commentdialog");
                }
            }
        });

        // 灰度设置
        if (themeData.themeGray == 1) {
            // With themeGray 1 the cover and like icon are greyed on each bind.
            ViewGrayUtils.setGray(holder.getThumbImage());
            ViewGrayUtils.setGray(holder.praiseImage);
        }
    }

    /**
     * Replaces the flag map by reference; rows pick up changes on their next bind.
     */
    public void setDeleteFlags(HashMap<String, Boolean> deleteFlags) {
        this.deleteFlags = deleteFlags;
    }

    public void setFallbackColumnId(String fallbackColumnId) {
        this.fallbackColumnId = fallbackColumnId;
    }

    public void setListPosition(int listPosition) {
        this.listPosition = listPosition;
    }

    /**
     * Replaces the backing list by reference; this setter does not itself notify the RecyclerView.
     */
    public void setVideoItems(ArrayList<HashMap<String, String>> videoItems) {
        this.videoItems = videoItems;
    }

    /**
     * Sets the map that showShareDialog reads.
     */
    public void setArticleInfo(HashMap<String, String> articleInfo) {
        this.articleInfo = articleInfo;
    }

    public void setSourceTag(String sourceTag) {
        this.sourceTag = sourceTag;
    }

    /**
     * Sets the stats used at bind time and by updateStatsView; null makes both fall back to local
     * like state.
     */
    public void setStatCountMap(HashMap<String, ArticalStatCountBean> statCountMap) {
        this.statCountMap = statCountMap;
    }

    /**
     * Required before any like tap, since the like handler calls this view's praise method.
     */
    public void setPlayerView(AliyunListPlayerView playerView) {
        this.playerView = playerView;
    }

    public void setRelatedList(List<SmallRelatedVideoBean> relatedList) {
        this.relatedList = relatedList;
    }

    /**
     * Looks up every view of a card once so binding can reuse the references.
     */
    public static class SmallVideoViewHolder extends RecyclerView.ViewHolder {

        public View rootView;
        TextView authorText;//记者
        TextView compileText;//编辑
        LinearLayout customLayout;
        public TextView timeText;//发布时间
        public TextView readCountText;
        public LinearLayout readCountLayout;
        public ImageView thumbImage;
        public ImageView playIcon;
        private FrameLayout playerRoot;
        private ViewGroup rootViewGroup;
        public TextView abstractText;
        public TextView abstractShowText;//展开摘要
        public LinearLayout operatingLayout;
        public LinearLayout abstractLayout;
        public TextView relatedText;// 关联文章
        RelativeLayout relatedLayout;
        public LinearLayout shareLayout;
        public LinearLayout commentLayout;
        public TextView editorText;//显示来源
        public TextView commentCountText;
        public TextView sourceText;//来源
        public TextView netSpeedText;
        public TextView shareText;
        public TextView praiseCountText;//点赞
        public ProgressBar loadingBar;//加载条
        public LinearLayout priseLayout;
        public ImageView praiseImage;
        private FrameLayout videoAbstractLayout;
        public LinearLayout deleteLayout;

        /**
         * Each lookup uses an id from the item layout; the casts assume the view types declared
         * there.
         */
        public SmallVideoViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            authorText = (TextView) rootView.findViewById(R.id.author);
            compileText = (TextView) rootView.findViewById(R.id.compile);
            customLayout = (LinearLayout) rootView.findViewById(R.id.custom_layout);
            timeText = (TextView) rootView.findViewById(R.id.time);
            readCountText = (TextView) rootView.findViewById(R.id.readCount);
            readCountLayout = (LinearLayout) rootView.findViewById(R.id.readCountLayout);
            thumbImage = (ImageView) rootView.findViewById(R.id.img_thumb);
            playIcon = (ImageView) rootView.findViewById(R.id.iv_play_icon);
            playerRoot = (FrameLayout) rootView.findViewById(R.id.list_player_root);
            rootViewGroup = (ViewGroup) rootView.findViewById(R.id.root_view);
            abstractText = (TextView) rootView.findViewById(R.id.tv_video_abstract);
            abstractShowText = (TextView) rootView.findViewById(R.id.tv_video_abstract_show);
            operatingLayout = (LinearLayout) rootView.findViewById(R.id.operating_layout);
            abstractLayout = (LinearLayout) rootView.findViewById(R.id.abstract_layout);
            // 相关视频
            relatedLayout = (RelativeLayout) rootView.findViewById(R.id.related_layout);
            // 点赞，评论跟分享
            shareLayout = (LinearLayout) rootView.findViewById(R.id.video_share);
            commentLayout = (LinearLayout) rootView.findViewById(R.id.comment_layout);
            commentCountText = (TextView) rootView.findViewById(R.id.comment_num);
            praiseCountText = (TextView) rootView.findViewById(R.id.praise_count);
            priseLayout = (LinearLayout) rootView.findViewById(R.id.prise_layout);
            editorText = (TextView) rootView.findViewById(R.id.editor);
            sourceText = (TextView) rootView.findViewById(R.id.tv_source);
            loadingBar = (ProgressBar) rootView.findViewById(R.id.loading_pbar);// 加载条
            netSpeedText = (TextView) rootView.findViewById(R.id.net_speed);// 加载网速
            relatedText = (TextView) rootView.findViewById(R.id.related_context);
            videoAbstractLayout = (FrameLayout) rootView.findViewById(R.id.video_abstract_layout);
            shareText = (TextView) rootView.findViewById(R.id.share_tv);
            praiseImage = (ImageView)rootView.findViewById(R.id.praise_img);

            // The delete bar, shown or hidden per item from deleteFlags.
            deleteLayout = (LinearLayout) rootView.findViewById(R.id.aritle_delete);
        }

        public LinearLayout getDeleteLayout() {
            return deleteLayout;
        }

        public ViewGroup getRootViewGroup() {
            return rootViewGroup;
        }

        /**
         * Used by binding for cover loading and for greying the cover.
         */
        public ImageView getThumbImage() {
            return thumbImage;
        }

        public ImageView getPlayIcon() {
            return playIcon;
        }
    }
}
