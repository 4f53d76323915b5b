/*
 * Shows a full-screen sheet of share targets for one article and sends a tap to the matching share
 * path. onCreate sizes the window and calls initShareItems, which filters the channel list from
 * resources, sets up ShareHelper and wires the grid to an adapter over shareItems. A tap starts a
 * poster download through sharePoster, copies text to the clipboard, opens a mini-program share,
 * or hands the article fields to ShareHelper with a platform object. After any tap the dialog
 * closes and an event naming the channel is posted on EventBus. shareMiniProgram reads
 * shareHelper, so it works only after initShareItems has run.
 */
package com.galvovex.pgcm.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.email.Email;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.bumptech.glide.Glide;
import com.galvovex.pgcm.R;
import com.galvovex.pgcm.ReaderApplication;
import com.galvovex.pgcm.ThemeData;
import com.galvovex.pgcm.newsdetail.model.ActivityEventModel;
import com.galvovex.pgcm.common.ApiUrls;
import com.galvovex.pgcm.common.EventMessages;
import com.galvovex.pgcm.core.network.http.HttpClient;
import com.galvovex.pgcm.share.MiniProgramShare;
import com.galvovex.pgcm.share.ShareHelper;
import com.galvovex.pgcm.util.AnimationUtil;
import com.galvovex.pgcm.util.StatusBarUtils;
import com.galvovex.pgcm.util.StringUtils;
import com.galvovex.pgcm.view.CircleImageView;
import com.galvovex.common.util.ViewGrayUtils;
import com.galvovex.pgcmCommon.util.ToastUtils;

import org.greenrobot.eventbus.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class NewShareAlertDialog extends Dialog {
    private String sourceId = "";
    private String shareTitle = "";
    private String shareText = "";
    private String channelId = "";
    private String fileType = "";
    private String articleId = "";
    private String shareUrl = "";
    private String linkId = "";
    private String shareContent = "";
    private GridView shareGrid;
    private ArrayList<ShareItem> shareItems;
    private ShareHelper shareHelper;
    private Bitmap thumbnail;
    /**
     * Assumes the application context is a ThemeData; its themeGray flag decides whether icons are
     * drawn gray.
     */
    private ThemeData themeData = (ThemeData) ReaderApplication.applicationContext;
    private MiniProgramShare miniProgramShare;
    /**
     * Must be cleared through setShowPoster before the dialog is created to hide the poster entry,
     * since initShareItems reads it only once.
     */
    private boolean showPoster = true; //默认显示

    Context context;
    Activity activity;

    /**
     * Stores the share fields as passed, so any of them may replace the empty-string defaults with
     * null; thumbnail is used only when no miniProgramShare is given.
     */
    public NewShareAlertDialog(Context context, String homeSourceId, Activity activity, String shareTitle, String shareText,
                               String channelId, String fileType, String articleId,String linkId,String url, Bitmap thumbnail,
                               String shareContent, MiniProgramShare miniProgramShare) {
        super(context);
        this.context = context;
        sourceId = homeSourceId;
        this.activity = activity;
        this.shareText = shareText;
        this.shareTitle = shareTitle;
        this.channelId = channelId;
        this.fileType = fileType;
        this.articleId = articleId;
        shareUrl = url;
        this.linkId = linkId;
        this.thumbnail = thumbnail;
        this.shareContent = shareContent;
        this.miniProgramShare = miniProgramShare;
    }
    public void setShowPoster(boolean showPoster){
        this.showPoster = showPoster;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window dialogWindow = getWindow();
        dialogWindow.setWindowAnimations(R.style.MyDialogStyle);
        dialogWindow.setContentView(R.layout.new_share_dialog_layout);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Height is the screen minus the status bar and width is the full screen, so the parent
        // layout covers everything below the status bar.
        params.height = StatusBarUtils.getScreenHeight(context) - StatusBarUtils.getStatusBarHeight(context);
        params.width = StatusBarUtils.getScreenWidth(context);
        getWindow().setAttributes(params);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        shareGrid = (GridView) findViewById(R.id.share_layout);
        findViewById(R.id.parent_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Must follow the findViewById for shareGrid, because initShareItems sets its adapter and
        // click listener.
        initShareItems();
        findViewById(R.id.parent_layout).startAnimation(AnimationUtil.createFadeIn(200));
    }

    public class shareItemAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Returns 0 before initShareItems has built the list.
            return shareItems == null ? 0 : shareItems.size();
        }

        @Override
        public Object getItem(int i) {
            return shareItems.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            MyViewHolder holder;
            // A row is inflated and given a holder only when no convertView is offered; otherwise
            // the holder stored in its tag is reused.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.share_item_layout, viewGroup, false);
                holder = new MyViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (MyViewHolder) convertView.getTag();
            }
            ShareItem item = shareItems.get(position);
            holder.share_name.setText(item.name);
            Glide.with(context)
                    .load(item.iconRes)
                    .dontAnimate()
                    .into(holder.share_icon);
            // A themeGray of 1 turns the icon gray after Glide has been given the resource.
            if (themeData.themeGray == 1) {
                ViewGrayUtils.setGray(holder.share_icon);
            }
            return convertView;
        }

        class MyViewHolder {
            @BindView(R.id.share_icon)
            CircleImageView share_icon;
            @BindView(R.id.share_name)
            TypefaceTextView share_name;

            public MyViewHolder(View rootView) {
                ButterKnife.bind(this, rootView);
            }
        }
    }

    /**
     * Opens the poster dialog at once and downloads the poster image in the background;
     * PosterShareCallback later hands the file to that dialog or closes both dialogs on failure.
     */
    private void sharePoster() {
        final PosterAlertDialog posterDialog = new PosterAlertDialog(context, activity, 2, articleId, fileType);
        posterDialog.show();

        String sid = ApiUrls.getCommonParams().get("sid");
        // The type argument is "2" for fileType "6" and "1" for any other value; the remaining
        // query parts are passed empty.
        final String posterUrl = ApiUrls.getSharePosterUrl(sid, "", articleId + "",
                "6".equals(fileType) ? "2":"1",
                "", "", "");

        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA);
        String datetime = format.format(new Date());

        // The name embeds the current time to the second, so downloads started in different
        // seconds write different files in the poster directory.
        final String posterPath = "posterPage" + datetime + ".png";

        HttpClient.getInstance().download(posterUrl, com.galvovex.common.util.DeviceUtils.getPosterDir(context) + "/" + posterPath, new PosterShareCallback(this, posterDialog, posterPath, posterUrl));

    }

    /**
     * Builds the mini-program page path from fileType and shares it, then reports event "11" for
     * the article.
     */
    private void shareMiniProgram() {
        String congratulatoryUrl = "https://h5.media.example/api/";
        String congratulatoryPath = congratulatoryUrl.replace("api/", "");

        String text = shareHelper.createShareText(context, shareUrl, shareUrl);//分享文字内容
        String imageurl = congratulatoryPath + "/home_view?sid=" + context.getResources().getString(R.string.post_sid);

        // Example: fileType "6", articleId "42" and linkId "7" give
        // pages/liveDetail/index?fileId=42&linkId=7; an unlisted fileType falls back to the detail
        // page with id and title.
        String path;
        if ("3".equals(fileType)) {
            path = "pages/special/index?fileId=" + articleId + "&linkId=" + linkId;
        } else if ("6".equals(fileType)) {
            path = "pages/liveDetail/index?fileId=" + articleId + "&linkId=" + linkId;
        } else if ("10".equals(fileType)){
            path = "pages/ePaperDetail/detail?articleID=" + articleId;
        } else {
            path = "pages/detail/detail?id=" + articleId + "&title=" + shareTitle;
        }
        // An empty share text is replaced by a sentence built from three string resources, and the
        // field keeps it, so later shares from this dialog reuse it.
        if (StringUtils.isEmpty(shareText)) {
            shareText = context.getResources().getString(R.string.share_left_text) + context.getResources().getString(R.string.app_name) + context.getResources().getString(R.string.share_right_text);
        }
        // A supplied MiniProgramShare receives the prepared text and image URL; without one,
        // ShareHelper shares directly and uses the bitmap thumbnail instead.
        if (miniProgramShare != null) {
            miniProgramShare.share(context.getString(R.string.WxMinProgramID), //appid
                    path,
                    shareUrl,
                    text, imageurl, shareText, shareTitle);
        } else {
            ShareHelper.shareWxMiniProgram(context, //上下文
                    context.getString(R.string.WxMinProgramID), //appid
                    path,
                    null, null, shareUrl,
                    thumbnail, shareText, shareTitle, null, articleId + "");
        }

        ActivityEventModel.getInstance().submitEvent(articleId + "", sourceId, "11", "0", null);
    }

    private void initShareItems() {
        shareItems = new ArrayList<>();
        Resources resources = context.getResources();
        // Each news_share_channel entry is a comma-separated triple of label, platform name and a
        // flag that must be "1" to show; an entry with fewer than three parts throws.
        TypedArray icons = context.getResources().obtainTypedArray(R.array.news_share_icons);
        String[] titles = resources.getStringArray(R.array.news_share_channel);
        for (int i = 0; i < titles.length; i++) {
            int j = 0;
            // Takes the first icon whose resource name contains the platform name and adds one
            // item for it, so the grid follows the order of the channel array, not the icon array.
            for (j = 0; j < icons.length(); j++) {
                String[] titleArr = titles[i].split(",");
                String res = icons.getResources().getResourceName(icons.getResourceId(j, 0));
                String platformName = titleArr[1];
                // Mini-program icons are skipped when isShowWxMinProgram is false or fileType is
                // "-1", and poster icons when showPoster is false; skipping does not end the scan,
                // so a later icon can still match the same platform name.
                if ( (res.contains("wx_program") && (!context.getResources().getBoolean(R.bool.isShowWxMinProgram) || "-1".equals(fileType))) ||
                        (res.contains("create_poster") && !showPoster )){
                    //如果指定了不显示小程序，则略过
                    //如果指定了不显示海报，则略过
                } else if (res.contains(platformName) && titleArr[2].equals("1")) {
                    ShareItem item = new ShareItem(titleArr[0], platformName, icons.getResourceId(j, 0));
                    shareItems.add(item);
                    // break keeps one item per channel entry even when several icon names contain
                    // the platform name.
                    break;
                }
            }
        }

        shareHelper = ShareHelper.getInstance(context);
        // The article's ids and the value "3" are passed to ShareHelper as they are.
        shareHelper.setShareInfo(sourceId, articleId, channelId, "3");
        final shareItemAdapter adapter = new shareItemAdapter();
        shareGrid.setAdapter(adapter);
        shareGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The share link is worked out on the first tap if none was given, and articleId
                // must then parse as an int or Integer.valueOf throws.
                if (StringUtils.isEmpty(shareContent)) {
                    shareContent = shareHelper.getNewsDetailUrl(Integer.valueOf(articleId), context);
                }
                // Matching is by substring on the channel name, so order matters: wechatmoments is
                // tested before wechat, because a moments channel also contains "wechat".
                if (shareItems.get(i).channel.contains("create_poster_icon")) {
                    sharePoster();
                } else if (shareItems.get(i).channel.contains("wechatmoments")) {
                    shareHelper.shareNews(shareText, shareTitle, shareUrl, "", shareContent, new WechatMoments(), articleId, null);
                } else if (shareItems.get(i).channel.contains("wechat")) {
                    shareHelper.shareNews(shareText, shareTitle, shareUrl, "", shareContent, new Wechat(), articleId, null);
                } else if (shareItems.get(i).channel.contains("qq")) {
                    shareHelper.shareNews(shareText, shareTitle, shareUrl, "", shareContent, new QQ(), articleId, null);
                } else if (shareItems.get(i).channel.contains("qzone")) {
                    shareHelper.shareNews(shareText, shareTitle, shareUrl, "", shareContent, new QZone(), articleId, null);
                } else if (shareItems.get(i).channel.contains("sinaweibo")) {
                    shareHelper.shareNews(shareText, shareTitle, shareUrl, "", shareContent, new SinaWeibo(), articleId, null);
                } else if (shareItems.get(i).channel.contains("message")) {
                    shareHelper.shareNews(shareText, shareTitle, shareUrl, "", shareContent, new ShortMessage(), articleId, null);
                } else if (shareItems.get(i).channel.contains("email")) {
                    shareHelper.shareNews(shareText, shareTitle, shareUrl, "", shareContent, new Email(), articleId, null);
                } else if (shareItems.get(i).channel.contains("copy")) {
                    // Copies the title and the link on two lines, labelled with the app name, then
                    // confirms with a toast.
                    String allUrl = shareTitle + "\n" + shareContent;
                    android.content.ClipboardManager cbm = (android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData myClip = ClipData.newPlainText(context.getString(R.string.app_name), allUrl);
                    cbm.setPrimaryClip(myClip);
                    ToastUtils.show(ReaderApplication.getInstace().getApplicationContext(), ReaderApplication.getInstace().getResources().getString(R.string.share_title_already_copy));
                } else if (shareItems.get(i).channel.contains("wx_program")) {
                    shareMiniProgram();
                }
                //统计
                if (NewShareAlertDialog.this.isShowing()) {
                    NewShareAlertDialog.this.dismiss();
                }
                // Posted with code 1000 and the channel name for every tap, even one whose channel
                // matched no branch.
                EventBus.getDefault().post(new EventMessages.EventMessage(1000, shareItems.get(i).channel, "share"));
            }
        });
    }

    /**
     * One grid entry: the label shown, the platform name that picks the share branch on tap, and
     * the icon resource id loaded by Glide.
     */
    private class ShareItem {
        public String name;
        public String channel;
        public int iconRes;

        public ShareItem(String name, String channel, int iconRes) {
            this.name = name;
            this.channel = channel;
            this.iconRes = iconRes;
        }
    }
}
