/*
 * Shows a bottom-sheet dialog that previews a generated poster image from the device poster
 * directory and offers share channels read from app configuration. The dialog must be shown before
 * loadPoster runs, because onCreate binds the views that loadPoster and the layout helpers use.
 * loadPoster starts the Glide load and, once the bitmap size is known, calls the epaper or news
 * layout routine to size and place the preview. Clicking a channel either saves the poster to the
 * gallery or passes the file to ShareHelper, asking for storage permission first when needed. On
 * dismissal the poster file is deleted unless a gallery save set savingToGallery.
 */
package com.galvovex.pgcm.widget;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.galvovex.common.util.DeviceUtils;
import com.galvovex.common.util.Logger2;
import com.galvovex.common.util.ViewGrayUtils;
import com.galvovex.pgcm.R;
import com.galvovex.pgcm.ReaderApplication;
import com.galvovex.pgcm.ThemeData;
import com.galvovex.pgcm.base.BaseActivity;
import com.galvovex.pgcm.common.AppPaths;
import com.galvovex.pgcm.common.EventMessages;
import com.galvovex.pgcm.common.PermissionChecker;
import com.galvovex.pgcm.digital.callback.ResultCallback;
import com.galvovex.pgcm.newsdetail.model.ActivityEventModel;
import com.galvovex.pgcm.share.ShareHelper;
import com.galvovex.pgcm.util.AnimationUtil;
import com.galvovex.pgcm.util.BitmapUtils;
import com.galvovex.pgcm.util.DensityUtils;
import com.galvovex.pgcm.util.MediaUtil;
import com.galvovex.pgcm.util.StatusBarUtils2;
import com.galvovex.pgcm.util.StringUtils;
import com.galvovex.pgcm.view.CircleImageView;
import com.hjq.toast.ToastUtils;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;

/**
 * Used as a one-shot dialog: the constructor marks it as showing and later dismissal paths clear
 * that mark.
 */
public class PosterAlertDialog extends Dialog {
    ShareItemClickListener itemClickListener;
    /**
     * Process-wide flag shared by every instance: set true in the constructor and reset to false
     * when the cancel button or a completed share action dismisses the dialog.
     */
    public static boolean isDialogShowing = false;
    private String shareTitle = "";
    private String shareContent = "";
    private String posterPath = "";
    /**
     * Set at the end of loadPoster, right after the Glide load is started rather than when it
     * finishes; share clicks are refused until it is true.
     */
    private boolean posterReady = false;
    private Activity activity;
    private Context context;
    private RecyclerView shareRecycler;
    private RelativeLayout bottomLayout, parentLayout;
    private ImageView shareImage, loadingView;
    private ArrayList<ShareItem> shareItems;
    /**
     * 1 selects the epaper loading icon and layout, 2 the news ones; any other value gets the news
     * icon but no layout pass in onCreate.
     */
    private int posterType = 1;
    private ThemeData themeData = (ThemeData)
            ReaderApplication.applicationContext;
    public int shareMode = 0;// 0:保存分享海报 1:分享海报、
    private int selectedIndex = -1;
    /**
     * Tells onDismiss to keep the poster file; savePosterToGallery sets it before dismissing and
     * onDismiss clears it again.
     */
    private boolean savingToGallery = false;
    private String newsId="";
    private String newsType = "";
    /**
     * Pixel size of the loaded poster bitmap; both stay 0 until onResourceReady runs, which the
     * news layout uses to tell a measured poster from the placeholder.
     */
    private double posterHeight,posterWidth;

    /**
     * Marks the static showing flag at construction, before show() is called; the activity is
     * later cast to BaseActivity for permission dialogs, so it must be one.
     */
    public PosterAlertDialog(Context context, Activity activity, int posterType,String newsId,String type) {
        super(context);
        this.context = context;
        this.activity = activity;
        this.newsId = newsId;
        this.newsType = type;
        this.posterType = posterType;
        isDialogShowing = true;
    }

    /**
     * The name is joined to the poster directory, so posterPath points at a file that is deleted
     * on dismissal unless it is saved to the gallery first.
     */
    public void loadPoster(String posterName, String posterContent) {
        this.posterPath = DeviceUtils.getPosterDir(getContext()) + "/" + posterName;
        this.shareTitle = posterName;
        this.shareContent = posterContent;
        Glide.with(context).load(this.posterPath).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                // The bitmap is converted only to read its size; the dimensions feed the second,
                // network-driven layout pass.
                if (resource != null){
                    Bitmap mBitmap = BitmapUtils.drawableToBitmap(resource);
                    posterHeight = mBitmap.getHeight();
                    posterWidth = mBitmap.getWidth();
                    Logger2.debug("poster","比例："+(posterHeight / posterWidth));
                    Logger2.debug("poster","获得的高度："+parentLayout.getLayoutParams().width * (posterHeight / posterWidth));
                    // Type 2 gets the news layout and every other type the epaper layout; the
                    // epaper routine itself does nothing unless posterType is 1.
                    if (posterType == 2) {
                        layoutNewsPoster(true);
                    } else {
                        layoutEpaperPoster(true);
                    }
                }
                return false;
            }
        }).into(shareImage);
        // Applies the app-wide gray theme to the preview when the theme flag is 1.
        if ( themeData.themeGray == 1) {
            ViewGrayUtils.setGray(shareImage);
        }
        loadingView.setVisibility(View.GONE);
        shareImage.setVisibility(View.VISIBLE);
        // Unlocks the share buttons even though the image may still be loading; the loading view
        // is hidden at the same moment for the same reason.
        posterReady = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        window.setWindowAnimations(R.style.MyDialogStyle);
        window.setContentView(R.layout.dialog_epaper_share);
        window.getDecorView().setPadding(0, 0, 0, 0);
        // Full-width, content-height window with no decor padding and a transparent background, so
        // only the layout's own rounded bottom card and preview show.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TypefaceTextView cancelBtn = (TypefaceTextView) findViewById(R.id.tv_cancle);
        View splitView = findViewById(R.id.splite_line);
        bottomLayout = (RelativeLayout) findViewById(R.id.bottom_layout);
        parentLayout = (RelativeLayout) findViewById(R.id.parent_layout);
        shareRecycler = (RecyclerView) findViewById(R.id.share_layout);
        shareImage = (ImageView) findViewById(R.id.shareImg);
        loadingView = (ImageView) findViewById(R.id.loadingView);
        // Recolors the bottom card's GradientDrawable in place, which assumes the layout gives
        // bottomLayout a GradientDrawable background.
        if (ReaderApplication.getInstace().isDarkMode) {
            GradientDrawable drawable = (GradientDrawable) bottomLayout.getBackground();
            drawable.setColor(this.context.getResources().getColor(R.color.card_bg_color_dark));
            splitView.setBackgroundColor(this.context.getResources().getColor(R.color.item_divider_color_dark));
            cancelBtn.setTextColor(this.context.getResources().getColor(R.color.title_text_color_dark));
        }
        shareImage.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        loadingView.setImageDrawable(posterType == 1 ? context.getResources().getDrawable(R.drawable.epaper_share_loading_icon) :
                context.getResources().getDrawable(R.drawable.news_share_loading_icon));
        // First layout pass with no poster size yet; it sizes the preview area for the loading
        // icon from screen dimensions only.
        if (posterType == 1) {
            layoutEpaperPoster(false);
        } else if (posterType == 2) {
            layoutNewsPoster(false);
        }
        initShareItems();
        parentLayout.startAnimation(AnimationUtil.getEnterAnimation(200));
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (isShowing()) {
                    dismiss();
                    isDialogShowing = false;
                }
            }
        });
        // Posts event code 1001 so listeners learn the poster dialog closed, then decides whether
        // the poster file survives.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                EventBus.getDefault().post(new EventMessages.EventMessage(1001,"poster","poster"));
                // Without a pending gallery save the temporary poster is removed, and only when
                // external storage is writable; any exception from the delete is printed and
                // ignored.
                if (!savingToGallery) {
                    if (DeviceUtils.isStorageWritable()) {
                        try {
                            File file = new File(posterPath);
                            if (file.exists() && file.isFile()) {
                                file.delete();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // Resets the flag so a later dismissal of the same dialog would delete the
                    // file again.
                    savingToGallery = false;
                    if (DeviceUtils.isAndroidQOrAbove()) {
                        ToastUtils.show(context
                                .getResources()
                                .getString(
                                        R.string.setting_down_success));
                    }
                }
            }
        });
        setCancelable(false);
    }

    /**
     * Sizes the epaper preview; with fromNetWork it fits the real poster aspect ratio, otherwise
     * it applies placeholder fractions of the screen.
     */
    private void layoutEpaperPoster(boolean fromNetWork) {
        // 根据海报得出来的手机高度
        if (posterType == 1) {
            if (fromNetWork) {
                // Height that keeps the poster's aspect at the current layout width, e.g. width
                // 600 and a 1000x2000 poster give 600 * 2.0 = 1200.
                final double posterH = parentLayout.getLayoutParams().width * (posterHeight / posterWidth);
                Logger2.debug("poster","type==1,获得的海报高度:"+posterH);
                DensityUtils.setHeight(parentLayout,(int) posterH);
                // The bottom card's height is only known after layout, so the margin math runs in
                // a one-shot global layout callback that unregisters itself first.
                bottomLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        bottomLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        int bottomHeight = bottomLayout.getMeasuredHeight();
                        int totHeight = StatusBarUtils2.getScreenHeight(context) - bottomHeight;
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) parentLayout.getLayoutParams();
                        // When the poster would not fit above the bottom card it is shrunk: on
                        // screens taller than 1920 real pixels the height becomes realHeight /
                        // 1.7, and the width is rebuilt from the poster ratio, e.g. 2400 / 1.7 =
                        // 1411 high and 705 wide for a 1:2 poster.
                        if (posterH > totHeight){
                            if (StatusBarUtils2.getRealScreenHeight(context) > 1920) {
                                params.height = (int) (StatusBarUtils2.getRealScreenHeight(context) / 1.7);
                            }
                            double posterRatio = posterWidth/posterHeight;
                            params.width = (int)(params.height * posterRatio);
                        }
                        // A quarter of the space left above the card becomes the top margin, minus
                        // 10dp and the status bar; e.g. totHeight 1800 and posterH 1200 give 600 /
                        // 4 = 150 before those subtractions, clamped at 0.
                        double shengYu = totHeight - posterH;
                        double topMarginHeight = shengYu/4;
                        Logger2.debug("poster","bottom height："+bottomHeight);
                        Logger2.debug("poster","dialog里面除了底部 上面一截灰色区域的height："+totHeight);
                        Logger2.debug("poster","灰色区域除了海报高度 剩余的空间高度："+shengYu);
                        Logger2.debug("poster","topMargin高度："+topMarginHeight);
                        params.topMargin = (int) (topMarginHeight) - DensityUtils.dip2px(context, 10) - StatusBarUtils2.getStatusBarHeight(context);
                        if (params.topMargin < 0){
                            params.topMargin = 0;
                        }
                        parentLayout.setLayoutParams(params);
                    }
                });
            } else {
                // Placeholder sizing: tall screens get height realHeight / 1.8 and width
                // screenWidth / 1.5, others only width screenWidth / 1.8.
                if (StatusBarUtils2.getRealScreenHeight(context) > 1920) {
                    DensityUtils.setHeight(parentLayout,(int) (StatusBarUtils2.getRealScreenHeight(context) / 1.8));
                    DensityUtils.setWidth(parentLayout,(int) (StatusBarUtils2.getScreenWidth(context) / 1.5));
                } else {
                    DensityUtils.setWidth(parentLayout,(int) (StatusBarUtils2.getScreenWidth(context) / 1.8));
                }
            }
        }
    }

    /**
     * Sizes and vertically centers the news preview above the bottom card, using looser divisors
     * once the real poster size is known.
     */
    private void layoutNewsPoster(boolean fromNetWork) {
        // 根据海报得出来的手机高度
        if (posterType == 2) {
            // Network pass: width screenWidth / 1.15 and fallback height screenHeight / 1.5;
            // placeholder pass: width / 1.5 and height / 2.5.
            double dividedHeight = fromNetWork ? 1.5 : 2.5;
            final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) parentLayout.getLayoutParams();
            double width = fromNetWork ? 1.15 : 1.5;
            boolean isPicSmall;
            // For any measured poster with positive sides the ratio test passes, so this follows
            // whether posterHeight is nonzero; before loadPoster finishes it is 0 and the
            // fixed-fraction height is used.
            if (posterHeight != 0 &&
                    (posterHeight <= posterWidth ||
                    (posterHeight / posterWidth) > 0)){
                isPicSmall = true;
            } else {
                isPicSmall = false;
            }

            // Runs once after layout so bottomLayout.getTop() and its measured height are real
            // values rather than 0.
            bottomLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    bottomLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    params.width = (int) (StatusBarUtils2.getScreenWidth(context) / width);
                    if (isPicSmall){
                        //根据原图比例来适应
                        double picLWRatio = (posterWidth/posterHeight);
                        // Height that keeps the poster aspect at the chosen width, e.g. width 939
                        // and a 1000x1500 poster give 939 / 0.667, about 1408.
                        double dialogH = params.width/picLWRatio;
                        // If that height would reach into the bottom card, the height is fixed to
                        // a screen fraction and the width derived from the poster ratio instead,
                        // e.g. 2340 / 1.5 = 1560 high and 1560 / 1.5 = 1040 wide.
                        if (dialogH < bottomLayout.getTop()){
                            params.height = (int) dialogH;
                        }else {
                            params.height = (int) (StatusBarUtils2.getScreenHeight(context) / dividedHeight);
                            double hwRatio = posterHeight / posterWidth;
                            params.width = (int) (params.height/ (hwRatio));
                        }
                    }else {
                        params.height = (int) (StatusBarUtils2.getScreenHeight(context) / dividedHeight);
                    }

                    int bottomHeight = bottomLayout.getMeasuredHeight();
                    int totHeight = StatusBarUtils2.getScreenHeight(context) -
                            bottomHeight;
                    // Centers the preview in the space above the card, then subtracts 10dp and the
                    // stored status bar height, never going below 0.
                    int topMarginHeight = (totHeight - params.height) / 2;

                    params.topMargin =(topMarginHeight ) -
                            DensityUtils.dip2px(context, 10) - ReaderApplication.getInstace().staBarHeight;
                    if (params.topMargin < 0){
                        params.topMargin = 0;
                    }
                    parentLayout.setLayoutParams(params);
                }
            });
        }
    }

    /**
     * Builds the channel list from the configured string, wires a horizontal RecyclerView and
     * installs the click handler that runs the chosen action.
     */
    private void initShareItems() {
        shareItems = new ArrayList<>();
        // Entries are separated by ";" and each holds name, platform and enabled flag separated by
        // ","; e.g. "Save,download,1;QQ,qq,0" yields one item for download. An entry with fewer
        // than three fields throws here.
        String[] shareIntems = ReaderApplication
                .getInstace().configBean.ShareSetting.epaper_share_channel.split(";");
        for (int i = 0; i < shareIntems.length; i++) {
            String[] itemDetail = shareIntems[i].split(",");
            if (itemDetail[2].equals("1")) {
                // "wechatmoments" is tested before "wechat" because it also contains "wechat"; a
                // platform matching none of these keys gets icon 0.
                int icon = itemDetail[1].contains("download") ? R.drawable.share_download_icon :
                        itemDetail[1].contains("wechatmoments") ? R.drawable.share_wechatmements :
                                itemDetail[1].contains("wechat") ? R.drawable.share_wechat :
                                        itemDetail[1].contains("qq") ? R.drawable.share_qq :
                                                itemDetail[1].contains("qzone") ? R.drawable.share_qzone :
                                                        itemDetail[1].contains("sina") ? R.drawable.share_sina :
                                                                0;
                ShareItem shareItem = new ShareItem(itemDetail[0], itemDetail[1], icon);
                shareItems.add(shareItem);
            }
        }
        shareItemAdapter2 adapter = new shareItemAdapter2();
        shareRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        shareRecycler.setAdapter(adapter);
        adapter.setItemClickListener(new ShareItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // posterPath is empty until loadPoster is called, so clicks before that only show
                // a "generating" toast.
                if (StringUtils.isEmpty(posterPath) || !posterReady) {
                    ToastUtils.show("图片生成中...");
                } else {
                    selectedIndex = position;
                    try{
                        // Event reporting is best-effort: any exception is swallowed so the share
                        // still proceeds.
                        ActivityEventModel.getInstance().submitEvent(newsId, newsType, "11", shareItems.get(position).platform, null);
                    }catch (Exception e){

                    }

                    // Case strings must match the configured platform exactly; an unmatched
                    // platform runs no action but the dialog may still be dismissed below. Each
                    // branch passes its own target code to requestStoragePermission, matching the
                    // codes handled in onSuccess.
                    switch (shareItems.get(position).platform) {
                        case "download":
                            shareMode = 0;
                            if (PermissionChecker.hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                savePosterToGallery();
                            }else {
                                requestStoragePermission(0);
                            }
                            break;
                        case "wechat":
                            shareMode = 1;
                            if (PermissionChecker.hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                ShareHelper.getInstance(context).shareImage(shareContent, posterPath, new Wechat());
                            }else {
                                requestStoragePermission(1);
                            }
                            break;
                        case "wechatmoments":
                            shareMode = 1;
                            if (PermissionChecker.hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                ShareHelper.getInstance(context).shareImage(shareContent, posterPath, new WechatMoments());
                            }else {
                                requestStoragePermission(2);
                            }
                            break;
                        case "qq":
                            shareMode = 1;
                            if (PermissionChecker.hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                ShareHelper.getInstance(context).shareImage(shareContent, posterPath, new QQ());
                            }else {
                                requestStoragePermission(3);
                            }
                            break;
                        case "qzone":
                            shareMode = 1;
                            if (PermissionChecker.hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                ShareHelper.getInstance(context).shareImage(shareContent, posterPath, new QZone());
                            }else {
                                requestStoragePermission(4);
                            }
                            break;
                        case "sinaweibo":
                            shareMode = 1;
                            if (PermissionChecker.hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                ShareHelper.getInstance(context).shareImage(shareContent, posterPath, new SinaWeibo());
                            }else {
                                requestStoragePermission(5);
                            }
                            break;
                    }

                    // The dialog is dismissed right after the action is started. While a
                    // permission request is still pending it stays open, so the poster file is
                    // kept until the grant runs the action.
                    if (isShowing() && PermissionChecker.hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        dismiss();
                        isDialogShowing = false;
                    } else {
                        if (isShowing()) {
                            isDialogShowing = true;
                        }
                    }
                }

            }
        });
    }

    // shareTarget 0:保存 1:微信 2:朋友圈 3:QQ 4:QQ空间 5:微博
    public void requestStoragePermission(final int shareTarget) {
        String settingMessage;
        // Picks the wording for the permission prompt from the global authority-denied setting;
        // the same message is reused if the user is sent to settings.
        if (ReaderApplication.getInstace().configBean.OverallSetting.isAuthorityDenied){
            settingMessage = context.getResources().getString(R.string.storage);
        }else {
            settingMessage = String.format(context.getResources().getString(R.string.storage_denied), "示例资讯");
        }
        final String finalSettingMessage = settingMessage;

        ((BaseActivity) activity)
                .showPermissionDialog(finalSettingMessage,
                        new ResultCallback<Boolean>() {
                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onSuccess(Boolean flag) {
                                // Repeats the action that was blocked by the missing permission,
                                // using the target code passed in from the click handler.
                                if(shareTarget==0){
                                    savePosterToGallery();
                                }else if(shareTarget==1){
                                    ShareHelper.getInstance(context).shareImage(shareContent, posterPath, new Wechat());
                                }else if(shareTarget==2){
                                    ShareHelper.getInstance(context).shareImage(shareContent, posterPath, new WechatMoments());
                                }else if(shareTarget==3){
                                    ShareHelper.getInstance(context).shareImage(shareContent, posterPath, new QQ());
                                }else if(shareTarget==4){
                                    ShareHelper.getInstance(context).shareImage(shareContent, posterPath, new QZone());
                                }else if(shareTarget==5){
                                    ShareHelper.getInstance(context).shareImage(shareContent, posterPath, new SinaWeibo());
                                }
                                // Only dismisses after the action started, so the poster file is
                                // still on disk while ShareHelper or the gallery save reads it.
                                if (isShowing()) {
                                    dismiss();
                                    isDialogShowing = false;
                                }
                            }

                            // A refused permission leaves the dialog open and hands the message to
                            // the activity to guide the user to system settings.
                            @Override
                            public void onFail(Boolean flag) {
                                ((BaseActivity) activity).onPermissionsGoSetting(finalSettingMessage);
                            }
                        },
                        Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Display name, exact platform key used by the click switch, and icon resource for one
     * configured channel.
     */
    private class ShareItem {
        public String name;
        public String platform;
        public int iconRes;

        public ShareItem(String name, String platform, int iconRes) {
            this.name = name;
            this.platform = platform;
            this.iconRes = iconRes;
        }
    }

    public interface ShareItemClickListener {
        void onItemClick(View v, int position);
    }

    public void refreshShareList() {
        RecyclerView recyclerView = shareRecycler;
    }

    /**
     * savingToGallery is raised before dismiss so onDismiss keeps the poster file instead of
     * deleting it.
     */
    public void savePosterToGallery() {
        savingToGallery = true;
        // Android Q and above copy the file through AppPaths; older versions insert it into
        // MediaStore with the file name as title and description. Both paths then ask the media
        // scanner to index the file.
        if (DeviceUtils.isAndroidQOrAbove()) {
            AppPaths.saveImageToGallery(shareTitle, posterPath, getContext());
            MediaUtil.scanFile(context, posterPath);
        } else {
            try {
                File file = new File(posterPath);
                // Throws FileNotFoundException when the poster file is absent; it is only printed
                // and the success toast below is still shown.
                MediaStore.Images.Media.insertImage(context.getContentResolver(),
                        file.getAbsolutePath(), file.getName(), file.getName());
                MediaUtil.scanFile(context, file.getAbsolutePath());
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
        // The showing flag is not cleared here; the click handler or permission callback that
        // called this method clears it after its own dismiss check.
        if (isShowing()) {
            dismiss();
        }
        ToastUtils.show(context.getResources().getString(R.string.setting_down_success));
    }

    /**
     * Binds the dialog's shareItems to item views and forwards clicks to the listener stored on
     * the enclosing dialog.
     */
    public class shareItemAdapter2 extends RecyclerView.Adapter<shareItemAdapter2.ViewHolder> {
        private int itemWidth = 0;

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.share_item_layout, parent, false);
            ViewHolder viewHolder = new ViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            ShareItem item = shareItems.get(position);
            holder.share_name.setText(item.name);
            if (ReaderApplication.getInstace().isDarkMode) {
                holder.share_name.setTextColor(context.getResources().getColor(R.color.title_text_color_dark));
            }
            Glide.with(context).load(item.iconRes)
                    .centerCrop().into(holder.share_icon);
            if ( themeData.themeGray == 1) {
                ViewGrayUtils.setGray(holder.share_icon);
            }
            // Computed once and cached: (screenWidth - 20dp) / 4.5, so about four and a half items
            // fit across, e.g. (1080 - 60) / 4.5 = 226 pixels.
            if (itemWidth == 0) {
                itemWidth =
                        (int) ((ReaderApplication.getInstace().screenWidth - DensityUtils.dip2px(context, 20)) / 4.5);
            }
            ViewGroup.LayoutParams lp = holder.parent_layout.getLayoutParams();
            lp.width = itemWidth;
            holder.parent_layout.setLayoutParams(lp);
            // The bound position is captured in the click listener, which holds because the list
            // is never changed after initShareItems builds it.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(holder.itemView, position);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return shareItems.size();
        }

        /**
         * Stores the listener on the outer dialog's field, which the item click listeners read
         * when a click happens.
         */
        public void setItemClickListener(ShareItemClickListener listener) {
            itemClickListener = listener;
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.share_icon)
            CircleImageView share_icon;
            @BindView(R.id.share_name)
            TypefaceTextView share_name;
            @BindView(R.id.parent_layout)
            LinearLayout parent_layout;

            /**
             * ButterKnife fills the three annotated views from the inflated item layout, so they
             * are usable right after construction.
             */
            public ViewHolder(View view) {
                super(view);
                ButterKnife.bind(this, view);
            }
        }
    }
}
