/*
 * Shared static helpers and state for the fly-card pages. They decide from a column style whether
 * a column opens in FlyCardHomeActivity, fix the card size from the screen width, and fill one
 * card's views from an article map. A single static AliyunVodPlayerView serves every card.
 * playVideo either toggles it when it already sits in the tapped card's video area, or releases it
 * and builds a new one there. The static player and scroll flags persist between calls until
 * release destroys the player and resets the flags.
 */
package com.galvovex.pgcm.flyCard;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravizo.model.widget.AliyunVodPlayerView;
import com.bumptech.glide.Glide;
import com.galvovex.pgcm.ReaderApplication;
import com.galvovex.pgcm.ThemeData;
import com.galvovex.pgcm.audio.bean.AudioColumnsBean;
import com.galvovex.pgcm.audio.manager.AudioPlayerManager;
import com.galvovex.pgcm.util.DateUtils;
import com.galvovex.pgcm.util.StringUtils;
import com.galvovex.pgcm.view.RatioFrameLayout;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * 飞卡（飞刊栏目的卡片式阅读）的公共部分：栏目样式判断与打开、卡片尺寸和叠放参数、卡片内容绑定、
 * 卡片里的视频播放器和音频稿件的播放，以及标签栏/翻页的滑动状态。
 */
public class FlyCardUtil {

    /** 栏目样式为"飞刊"的栏目用飞卡页打开 */
    public static final String FLY_CARD_STYLE = "飞刊";

    /**
     * Static scroll flags shared across the fly-card pages; release is the only method here that
     * resets them to false.
     */
    public static boolean isTabBarScrolling;
    public static boolean isViewPagerScrolling;
    public static boolean isViewPagerDragged;
    /** 播放器是从卡片上的播放按钮开的 */
    public static boolean isListVideo;
    /**
     * Holds at most one player, because playVideo always calls release before creating another
     * one.
     */
    public static AliyunVodPlayerView videoPlayerView;

    /** 叠放时最多显示的卡片数、卡片间距（dp）和每层的缩小比例 */
    public static int maxCardCount = 3;
    public static float cardSpacing = 10;
    public static float cardScaleStep = 0.05f;
    public static int cardWidth;
    public static int cardHeight;

    static {
        // Uses the system display metrics rather than a Context, so the size is fixed once when
        // the class loads. Example: a width of 1080 px at density 3 gives cardWidth 1080 - 120 =
        // 960 and cardHeight 960 * 4 / 3 = 1280.
        float density = Resources.getSystem().getDisplayMetrics().density;
        cardWidth = Resources.getSystem().getDisplayMetrics().widthPixels - (int) (40 * density);
        // Multiplies before dividing, so the integer division loses as little as possible.
        cardHeight = cardWidth * 4 / 3;
    }

    public static boolean isFlyCardStyle(String columnStyle) {
        // Calls equals on the constant, so a null style gives false instead of throwing.
        return FLY_CARD_STYLE.equals(columnStyle);
    }

    public static boolean isFlyCard(String columnStyle) {
        return isFlyCardStyle(columnStyle);
    }

    public static void openFlyCard(Context context, String columnId) {
        Intent intent = new Intent(context, FlyCardHomeActivity.class);
        // The column id travels to the activity under the extra key "cid".
        intent.putExtra("cid", columnId);
        context.startActivity(intent);
    }

    /** 直播稿件的状态：0 未开始，1 直播中，2 已结束（按直播开始、结束时间）。 */
    public static int getLiveStatus(HashMap<String, String> data) {
        // The null checks below treat a null parse result as "no bound" on that side.
        Date start = DateUtils.parseDate(data.get("直播开始时间"), "yyyy-MM-dd HH:mm");
        Date end = DateUtils.parseDate(data.get("直播结束时间"), "yyyy-MM-dd HH:mm");
        Date now = new Date();
        // The not-started check comes first, so a future start returns 0 even if the end time is
        // already past. When neither time is set, the result is 1.
        if (start != null && now.before(start)) {
            return 0;
        }
        // Example: now after the end gives 2; now between start and end, or with no end time,
        // gives 1.
        return end != null && now.after(end) ? 2 : 1;
    }

    /** 直播稿件底部的播放按钮：0 不显示（未开始），1 直播中，2 可看回放。 */
    public static int getAudioShowState(HashMap<String, String> data) {
        // Returns the live status unchanged, so the button codes are the same numbers as
        // getLiveStatus.
        return getLiveStatus(data);
    }

    /**
     * 一张卡片的内容：标题、摘要、题图，视频稿件显示播放按钮，直播稿件显示状态；没有数据时只显示提示。
     */
    public static void bindCardView(Context context, int position, HashMap<String, String> data, RatioFrameLayout ratioFrameLayout,
                                    RelativeLayout bottomLayout, TextView title, ImageView pic, TextView content, ImageView videoPlayIcon,
                                    ViewGroup videoLayout, View livingStatusLayout, TextView livingStatusTv, View.OnClickListener playListener) {
        // The ratio is set before the early return, so placeholder cards keep the same 16:9 shape
        // as real ones.
        ratioFrameLayout.setRatioCusCode(16f / 9);
        // Views are reused by the RecyclerView, so the placeholder branch clears every field it
        // shows. It leaves bottomLayout and videoLayout as they were.
        if ("true".equals(data.get("isNoData"))) {
            title.setText("暂无内容");
            content.setText("");
            pic.setImageDrawable(null);
            videoPlayIcon.setVisibility(View.GONE);
            livingStatusLayout.setVisibility(View.GONE);
            return;
        }
        String articleType = data.get("articleType");
        title.setText(data.get("title"));
        content.setText(StringUtils.stripHtml(data.get("abstract")));
        bottomLayout.setVisibility(View.VISIBLE);
        Glide.with(context).load(data.get("pic1")).centerCrop().into(pic);
        // Article types "2" and "21" count as video; every other type hides the play icon.
        boolean isVideo = "2".equals(articleType) || "21".equals(articleType);
        videoPlayIcon.setVisibility(isVideo ? View.VISIBLE : View.GONE);
        // Clears the listener for non-video cards so a reused icon keeps no earlier card's action.
        // playListener itself may be null, and then a visible icon does nothing on tap.
        videoPlayIcon.setOnClickListener(isVideo ? playListener : null);
        // The video area is hidden on every bind; only playVideo makes it visible again.
        if (videoLayout != null) {
            videoLayout.setVisibility(View.GONE);
        }
        // Type "6" is a live article; its status text follows the 0/1/2 codes of getLiveStatus.
        if ("6".equals(articleType)) {
            int status = getLiveStatus(data);
            livingStatusLayout.setVisibility(View.VISIBLE);
            livingStatusTv.setText(status == 0 ? "未开始" : status == 1 ? "直播中" : "已结束");
        } else {
            livingStatusLayout.setVisibility(View.GONE);
        }
    }

    /** 在卡片的视频区开始（或暂停、继续）这张卡片的视频。 */
    public static void playVideo(Context context, android.app.Activity activity, ViewGroup videoLayout, HashMap<String, String> data) {
        // The same parent means the tapped card already hosts the player, so the tap toggles pause
        // and resume instead of rebuilding the player.
        if (videoPlayerView != null && videoPlayerView.getParent() == videoLayout) {
            if (videoPlayerView.isPlaying()) {
                videoPlayerView.pause();
            } else {
                videoPlayerView.start();
            }
            return;
        }
        // Detaches and destroys any player in another card, and also resets the static scroll
        // flags.
        release();
        // The application instance must be a ThemeData for this cast. The gray flag is on when
        // themeGray is 1, and the click count is passed through as a string.
        videoPlayerView = new AliyunVodPlayerView(context, activity, ReaderApplication.getInstace().dialogColor, ((ThemeData) ReaderApplication.applicationContext).themeGray == 1, data.get("countClick"));
        // Clears whatever the video area held before, so the area contains only the new player.
        videoLayout.removeAllViews();
        videoLayout.addView(videoPlayerView);
        videoLayout.setVisibility(View.VISIBLE);
        videoPlayerView.startPlay(data.get("videoUrl"), data.get("title"));
        isListVideo = true;
    }

    /** 播放一篇音频稿件（栏目音频播放器，列表只有这一篇）。 */
    public void playAudio(HashMap<String, String> articleData) {
        // Converts the map to the bean through a Gson JSON round trip. Only keys that match the
        // bean's serialized field names are filled; the other fields keep their defaults.
        AudioColumnsBean.ColumnBean.ListBean bean = new Gson().fromJson(new Gson().toJson(articleData), AudioColumnsBean.ColumnBean.ListBean.class);
        ArrayList<AudioColumnsBean.ColumnBean.ListBean> list = new ArrayList<>();
        list.add(bean);
        // Replaces the player's list with a one-item list, so playback covers just this article.
        AudioPlayerManager.getInstance().setPlayList(list);
        AudioPlayerManager.getInstance().startPlay(true);
    }

    /** 离开飞卡页：释放卡片里的视频播放器，清掉滑动状态。 */
    public static void release() {
        if (videoPlayerView != null) {
            // Detaches the view before onDestroy, so no card layout keeps holding a destroyed
            // player.
            if (videoPlayerView.getParent() instanceof ViewGroup) {
                ((ViewGroup) videoPlayerView.getParent()).removeView(videoPlayerView);
            }
            videoPlayerView.onDestroy();
            videoPlayerView = null;
        }
        // The flags are reset even when no player existed.
        isListVideo = false;
        isTabBarScrolling = false;
        isViewPagerScrolling = false;
        isViewPagerDragged = false;
    }
}
