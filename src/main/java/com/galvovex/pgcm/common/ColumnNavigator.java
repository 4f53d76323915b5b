/*
 * Maps list rows, ads and columns to the activity that shows them, and fills each Intent's extras
 * under the key names those activities read. openArticle picks a target by the row's articleType
 * string, and openColumn picks one by the column's columnStyle. Most article openers share
 * articleBundle for the common detail extras and then add their own. Every opener except
 * openTopicSelect launches through start, which adds FLAG_ACTIVITY_NEW_TASK when the context is
 * not an Activity. Row values are read through ItemValues, so a row from any list works as long as
 * it uses the same keys.
 */
package com.galvovex.pgcm.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.galvovex.pgcm.activites.ui.ActivitesDetailsActivity;
import com.galvovex.pgcm.adv.bean.ColumenAdvBean;
import com.galvovex.pgcm.askbarPlus.ui.AskBarPlusQuestionDetailActivity;
import com.galvovex.pgcm.audio.ui.AudioDialogActivity;
import com.galvovex.pgcm.audio.ui.AudioListActivity;
import com.galvovex.pgcm.baoliao.ui.LinkBaoliaoDetailActivity;
import com.galvovex.pgcm.bean.Column;
import com.galvovex.pgcm.bean.ExchangeColumnBean;
import com.galvovex.pgcm.bean.NewColumn;
import com.galvovex.pgcm.digital.epaper.ui.EpaperNewsDetailService;
import com.galvovex.pgcm.home.model.TipOffListBean;
import com.galvovex.pgcm.home.ui.BlockListActivity;
import com.galvovex.pgcm.home.ui.HomeInviteCodeWebViewActivity;
import com.galvovex.pgcm.home.ui.newsFragments.NewsColumnListActivity;
import com.galvovex.pgcm.home.ui.service.ServiceComonActivityK;
import com.galvovex.pgcm.newsdetail.ImageViewActivity;
import com.galvovex.pgcm.newsdetail.LinkAndAdvDetailService;
import com.galvovex.pgcm.newsdetail.LivingListItemDetailActivity;
import com.galvovex.pgcm.newsdetail.NewsDetailService;
import com.galvovex.pgcm.newsdetail.NewsSpecialActivity;
import com.galvovex.pgcm.newsdetail.bean.SeeLiving;
import com.galvovex.pgcm.political.ui.LinkPoliticalDetailActivity;
import com.galvovex.pgcm.smallVideo.SmallVideoListPlayerActivity;
import com.galvovex.pgcm.tvcast.ui.TvCastDetailsActivity;
import com.galvovex.pgcm.videoPlayer.ui.VideoDetailsActivity;
import com.galvovex.pgcm.welcome.beans.ColumnClassifyResponse;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Opens the screen that shows an article, a column or a link, with the extras that screen reads.
 * Article rows are string maps as the lists hold them (fileID, title, articleType, columnID, ...).
 */
public class ColumnNavigator {

    /**
     * Opens an article row by its articleType: 0/7 news, 1 pictures, 2 video, 3 special, 4/8 link,
     * 6 live, 20 activity, 21 short video, 22 audio, 99 e-paper article.
     */
    public static void openArticle(Context context, HashMap<String, String> map, Column column) {
        // Read once for the branches that take it; the video, link, live, special and e-paper
        // openers read columnID again themselves.
        int columnId = ItemValues.getInt(map, "columnID");
        String articleType = ItemValues.getString(map, "articleType");
        // Matches on strings, so any value not listed, including "0" and "7", opens the news
        // detail. For example, "8" shares the "4" branch and ends in openLinkDetail with
        // article_type "8".
        switch (articleType) {
            case "1":
                openImageDetail(context, map, columnId, column);
                break;
            case "2":
                openVideoDetail(context, map, column);
                break;
            case "3":
                openSpecialDetail(context, map, column);
                break;
            case "4":
            case "8":
                openLinkDetail(context, map, articleType, column);
                break;
            case "6":
                openLiveDetail(context, map, column);
                break;
            case "20":
                // An activity row opens with list type 0 and isMine "0", and its title is passed
                // in as the column name.
                openActivityDetail(context, ItemValues.getString(map, "fileID"), 0, ItemValues.getString(map, "linkID"), "0",
                        ItemValues.getString(map, "title"), ItemValues.getString(map, "sharePic"), column);
                break;
            case "21":
                openShortVideo(context, map, column);
                break;
            case "22":
                // An audio article opens the audio dialog with its fileID as playingID and
                // isLinkInto true. Here columnID travels as a string, so 12 becomes "12".
                Bundle bundle = new Bundle();
                bundle.putBoolean("isLinkInto", true);
                bundle.putString("columnID", columnId + "");
                bundle.putInt("playingID", ItemValues.getInt(map, "fileID"));
                bundle.putBoolean("showLoading", true);
                start(context, AudioDialogActivity.class, bundle);
                break;
            case "99":
                openPaperArticleDetail(context, map, column);
                break;
            default:
                openNewsDetail(context, map, columnId, column);
                break;
        }
    }

    /**
     * These are the shared detail extras; some keys are renamed, for example fileID becomes
     * news_id, countDiscuss becomes countComment and contentUrl becomes column_url. Column is
     * added only when it is non-null.
     */
    private static Bundle articleBundle(HashMap<String, String> map, int columnId, Column column) {
        Bundle bundle = new Bundle();
        if (column != null) {
            bundle.putSerializable("Column", column);
        }
        bundle.putInt("news_id", ItemValues.getInt(map, "fileID"));
        bundle.putInt("column_id", columnId);
        bundle.putString("news_title", ItemValues.getString(map, "title"));
        bundle.putString("news_abstract", ItemValues.getString(map, "abstract"));
        bundle.putString("leftImageUrl", ItemValues.getString(map, "pic1"));
        bundle.putString("share_pic", ItemValues.getString(map, "sharePic"));
        bundle.putString("column_url", ItemValues.getString(map, "contentUrl"));
        bundle.putInt("countComment", ItemValues.getInt(map, "countDiscuss"));
        bundle.putInt("countPraise", ItemValues.getInt(map, "countPraise"));
        bundle.putInt("discussClosed", ItemValues.getInt(map, "discussClosed"));
        bundle.putString("article_type", ItemValues.getString(map, "articleType"));
        return bundle;
    }

    /**
     * Starting an activity from a non-Activity context, such as the application, requires
     * FLAG_ACTIVITY_NEW_TASK.
     */
    private static void start(Context context, Class<?> target, Bundle bundle) {
        Intent intent = new Intent(context, target);
        intent.putExtras(bundle);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void openNewsDetail(Context context, HashMap<String, String> map, int columnId) {
        openNewsDetail(context, map, columnId, null);
    }

    public static void openNewsDetail(Context context, HashMap<String, String> map, int columnId, Column column) {
        Bundle bundle = articleBundle(map, columnId, column);
        // News detail also gets the article's version and audio address on top of the shared
        // extras.
        bundle.putString("article_version", ItemValues.getString(map, "version"));
        bundle.putString("article_audiourl", ItemValues.getString(map, "audioUrl"));
        start(context, NewsDetailService.NewsDetailActivity.class, bundle);
    }

    public static void openImageDetail(Context context, HashMap<String, String> map, int columnId) {
        openImageDetail(context, map, columnId, null);
    }

    public static void openImageDetail(Context context, HashMap<String, String> map, int columnId, Column column) {
        start(context, ImageViewActivity.class, articleBundle(map, columnId, column));
    }

    public static void openVideoDetail(Context context, HashMap<String, String> map, Column column) {
        Bundle bundle = articleBundle(map, ItemValues.getInt(map, "columnID"), column);
        // The starting position goes in as the string "0", not as an int.
        bundle.putString("currentPos", "0");
        start(context, VideoDetailsActivity.class, bundle);
    }

    /**
     * A short video (type 21) plays in the vertical list player, starting with this one.
     */
    public static void openShortVideo(Context context, HashMap<String, String> map, Column column) {
        Bundle bundle = new Bundle();
        bundle.putString("aid", ItemValues.getString(map, "fileID"));
        ArrayList<HashMap<String, Object>> dataMapList = new ArrayList<>();
        // Wraps this row in a one-item list, so the vertical player starts at index 0 with only
        // this video.
        dataMapList.add(new HashMap<String, Object>(map));
        bundle.putSerializable("dataMapList", dataMapList);
        bundle.putInt("currentPostion", 0);
        bundle.putString("columnID", ItemValues.getString(map, "columnID"));
        start(context, SmallVideoListPlayerActivity.class, bundle);
    }

    public static void openSpecialDetail(Context context, HashMap<String, String> map) {
        openSpecialDetail(context, map, null);
    }

    public static void openSpecialDetail(Context context, HashMap<String, String> map, Column column) {
        Bundle bundle = new Bundle();
        if (column != null) {
            bundle.putSerializable("Column", column);
        }
        bundle.putString("specialTitle", ItemValues.getString(map, "title"));
        bundle.putString("abstract", ItemValues.getString(map, "abstract"));
        bundle.putString("linkID", ItemValues.getString(map, "linkID"));
        bundle.putString("fileID", ItemValues.getString(map, "fileID"));
        // The special's display rule travels as an int, next to its title, linkID, fileID and
        // header picture.
        bundle.putInt("specialSubArticlsDisplayRule", ItemValues.getInt(map, "specialSubArticlsDisplayRule"));
        bundle.putInt("column_id", ItemValues.getInt(map, "columnID"));
        bundle.putString("titleImageUrl", ItemValues.getString(map, "pic1"));
        bundle.putString("share_pic", ItemValues.getString(map, "sharePic"));
        start(context, NewsSpecialActivity.class, bundle);
    }

    /**
     * Link (4) and ad (8) articles: the page at contentUrl in the link detail screen.
     */
    public static void openLinkDetail(Context context, HashMap<String, String> map, String articleType, Column column) {
        Bundle bundle = articleBundle(map, ItemValues.getInt(map, "columnID"), column);
        // Overrides the article_type from articleBundle with the caller's value. newsLink carries
        // contentUrl, which is also sent as column_url.
        bundle.putString("article_type", articleType);
        bundle.putString("newsLink", ItemValues.getString(map, "contentUrl"));
        start(context, LinkAndAdvDetailService.LinkNewsDetailActivity.class, bundle);
    }

    public static void openLiveDetail(Context context, HashMap<String, String> map, Column column) {
        // A live row is packed into a SeeLiving (fileId, linkID, title); its fileID is also sent
        // on its own as aid.
        SeeLiving seeLiving = new SeeLiving();
        seeLiving.fileId = ItemValues.getString(map, "fileID");
        seeLiving.linkID = ItemValues.getString(map, "linkID");
        seeLiving.title = ItemValues.getString(map, "title");
        Bundle bundle = new Bundle();
        bundle.putSerializable("seeLiving", seeLiving);
        bundle.putString("aid", ItemValues.getString(map, "fileID"));
        bundle.putInt("column_id", ItemValues.getInt(map, "columnID"));
        bundle.putString("share_pic", ItemValues.getString(map, "sharePic"));
        if (column != null) {
            bundle.putSerializable("Column", column);
        }
        start(context, LivingListItemDetailActivity.class, bundle);
    }

    /**
     * An e-paper article (types 21 and 99 of the search and collect lists).
     */
    public static void openPaperArticleDetail(Context context, HashMap<String, String> map, Column column) {
        Bundle bundle = articleBundle(map, ItemValues.getInt(map, "columnID"), column);
        start(context, EpaperNewsDetailService.EpapaerNewsDetailActivity.class, bundle);
    }

    public static void openActivityDetail(Context context, String fileId, int activeListType, String linkId, String isMine,
                                          String columnName, String sharePic, Column column) {
        Bundle bundle = new Bundle();
        bundle.putString("activites_sharePic", sharePic);
        // linkID wins when it is set; otherwise fileID is used.
        bundle.putString("activites_fileid", linkId != null && !linkId.isEmpty() && !"0".equals(linkId) ? linkId : fileId);
        // article_fileid always keeps fileId. For example, linkId "58" and fileId "3" give
        // activites_fileid "58" and article_fileid "3"; with linkId "0", both are "3".
        bundle.putString("article_fileid", fileId);
        bundle.putString("activites_ismine", isMine);
        bundle.putString("activites_columnName", columnName);
        bundle.putInt("activites_activeListType", activeListType);
        if (column != null) {
            bundle.putSerializable("Column", column);
        }
        start(context, ActivitesDetailsActivity.class, bundle);
    }

    /**
     * A question of the ask bar (问答+).
     */
    public static void openQuestionDetail(Context context, HashMap<String, String> map) {
        Bundle bundle = new Bundle();
        bundle.putString("askbar_title", ItemValues.getString(map, "title"));
        bundle.putString("askbar_question_qid", ItemValues.getString(map, "fileID"));
        start(context, AskBarPlusQuestionDetailActivity.class, bundle);
    }

    /**
     * Audio article detail, with the audio player's current item.
     */
    public static void openAudioDetail(Context context, String title, String fileId, String columnId, String sharePic,
                                       String contentUrl, String version, boolean isAudio, int audioRatio, boolean isAudioDetailsInto) {
        Bundle bundle = new Bundle();
        bundle.putString("news_title", title);
        // fileId and columnId must be decimal integer strings, or Integer.parseInt throws
        // NumberFormatException before anything starts.
        bundle.putInt("news_id", Integer.parseInt(fileId));
        bundle.putInt("column_id", Integer.parseInt(columnId));
        bundle.putString("share_pic", sharePic);
        bundle.putString("column_url", contentUrl);
        bundle.putString("article_version", version);
        bundle.putBoolean("isAudio", isAudio);
        bundle.putInt("audioRatio", audioRatio);
        bundle.putBoolean("isAudioDetailsInto", isAudioDetailsInto);
        start(context, NewsDetailService.NewsDetailActivity.class, bundle);
    }

    /**
     * A political question (type 16, 政务信息, as LinkPoliticalDetailActivity marks it): its page.
     */
    public static void openImageGallery(Context context, String imageUrl, Integer fileId, int discussClosed, String title,
                                        String content, int columnId, boolean hideBottom) {
        Bundle bundle = new Bundle();
        // fileId is unboxed for putInt, so it must not be null.
        bundle.putInt("news_id", fileId);
        bundle.putInt("column_id", columnId);
        bundle.putString("news_title", title);
        bundle.putString("news_abstract", content);
        bundle.putString("share_pic", imageUrl);
        bundle.putInt("discussClosed", discussClosed);
        // When true, the political detail page hides all of its bottom buttons.
        bundle.putBoolean("hideAllBottomButton", hideBottom);
        start(context, LinkPoliticalDetailActivity.class, bundle);
    }

    public static void openTipOffDetail(Context context, TipOffListBean.TipOffList tipOff, String articleType, Column column) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("Column", column);
        // tipOff must not be null; its int fileID and its title become news_id and news_title.
        bundle.putInt("news_id", tipOff.fileID);
        bundle.putString("news_title", tipOff.title);
        bundle.putString("article_type", articleType);
        start(context, LinkBaoliaoDetailActivity.class, bundle);
    }

    /**
     * A web page: the bundle carries "url" and "columnName" (or "title"), and may carry
     * "isShowShare".
     */
    public static void openWebPage(Context context, Bundle bundle) {
        // title is copied into columnName only when columnName is absent, and the caller's bundle
        // is changed in place. For example, {url, title="Help"} gains columnName "Help".
        if (!bundle.containsKey("columnName") && bundle.containsKey("title")) {
            bundle.putString("columnName", bundle.getString("title"));
        }
        start(context, HomeInviteCodeWebViewActivity.class, bundle);
    }

    /**
     * A column ad: a link ad (adLinkType 1) opens its page, any other opens its article.
     */
    public static void openAdvDetail(Context context, ColumenAdvBean.ListBean adv) {
        // A null ad opens nothing.
        if (adv == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("news_title", adv.getTitle());
        // A link ad (type 1) sends contentUrl as both url and newsLink, with article_type "8". Any
        // other type opens the news detail with only its articleID and title.
        if (adv.getAdLinkType() == 1) {
            bundle.putString("url", adv.getContentUrl());
            bundle.putString("newsLink", adv.getContentUrl());
            bundle.putString("article_type", "8");
            start(context, LinkAndAdvDetailService.LinkNewsDetailActivity.class, bundle);
        } else {
            bundle.putInt("news_id", adv.getArticleID());
            start(context, NewsDetailService.NewsDetailActivity.class, bundle);
        }
    }

    /**
     * A column full screen: links in the web page, TV and radio in the channel player, the
     * column kinds that ServiceComonActivityK hosts there, any other as an article list.
     */
    public static void openColumn(Activity activity, Context context, NewColumn column) {
        Bundle bundle = new Bundle();
        // A null style is treated as "", which falls through to the article-list default.
        String style = column.columnStyle == null ? "" : column.columnStyle;
        switch (style) {
            case "外链":
                bundle.putString("url", column.linkUrl);
                bundle.putString("columnName", column.columnName);
                openWebPage(context, bundle);
                break;
            case "电视":
            case "广播":
                // TV and radio columns are converted to a ColumnBean before they reach the channel
                // player.
                openRadioTvColumn(context, ColumnClassifyResponse.ColumnBean.NewColumn2ColumnBean(column));
                break;
            case "政情":
            case "问答+":
            case "话题+":
            case "服务":
            case "服务分类":
                // The style tells ServiceComonActivityK which screen to build, and the column goes
                // in converted through ExchangeColumnBean.
                bundle.putString("style", style);
                bundle.putString("columnName", column.columnName);
                bundle.putSerializable("column", ExchangeColumnBean.exchangeNewColumn(column));
                // Prefers the activity, so the new screen stays in its task without the NEW_TASK
                // flag.
                start(activity != null ? activity : context, ServiceComonActivityK.class, bundle);
                break;
            case "音频":
                // The numeric columnID is sent as a string.
                openAudioColumn(context, column.columnID + "", column.columnName);
                break;
            default:
                bundle.putSerializable("column", ExchangeColumnBean.exchangeNewColumn(column));
                start(activity != null ? activity : context, NewsColumnListActivity.class, bundle);
                break;
        }
    }

    /**
     * A TV or radio column in the channel player.
     */
    public static void openRadioTvColumn(Context context, ColumnClassifyResponse.ColumnBean columnBean) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("column", columnBean);
        start(context, TvCastDetailsActivity.class, bundle);
    }

    /**
     * An audio column's list.
     */
    public static void openAudioColumn(Context context, String columnId, String columnName) {
        Bundle bundle = new Bundle();
        bundle.putString("columnID", columnId);
        bundle.putString("columnName", columnName);
        start(context, AudioListActivity.class, bundle);
    }

    /**
     * The topic list (话题+); with select true the picked topic comes back to activity under
     * requestCode.
     */
    public static void openTopicSelect(Activity activity, long topicId, boolean select, String title, int requestCode) {
        Bundle bundle = new Bundle();
        // Reuses the service host with the 话题+ style. selectTopicID marks the topic currently
        // chosen.
        bundle.putString("style", "话题+");
        bundle.putString("columnName", title);
        bundle.putBoolean("selectTopicList", select);
        bundle.putLong("selectTopicID", topicId);
        Intent intent = new Intent(activity, ServiceComonActivityK.class);
        intent.putExtras(bundle);
        // startActivityForResult needs an Activity, which is why start() is not used here. The
        // picked topic arrives in the activity's onActivityResult under requestCode.
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The users that the signed-in user has blocked (拉黑名单).
     */
    public static void openBlockList(Activity activity) {
        // The block list needs no extras, so an empty bundle is passed.
        start(activity, BlockListActivity.class, new Bundle());
    }
}
