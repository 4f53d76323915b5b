package com.galvovex.pgcm.newsdetail;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.hardware.display.DisplayManager;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import com.bravizo.model.widget.AliyunVodPlayerView;
import com.galvovex.common.util.DeviceUtils;
import com.galvovex.common.util.Logger2;
import com.galvovex.pgcm.R;
import com.galvovex.pgcm.base.CommentBaseActivity;
import com.galvovex.pgcm.bean.Column;
import com.galvovex.pgcm.newsdetail.bean.LivingResponse;
import com.galvovex.pgcm.newsdetail.callback.DetailCallback;
import com.galvovex.pgcm.share.ShareHelper;
import com.galvovex.pgcm.pay.callback.PayCallback;
import com.galvovex.pgcm.util.BitmapUtils;
import com.galvovex.pgcm.util.DensityUtils;
import com.hjq.toast.m;
import java.nio.ByteBuffer;
import java.util.ArrayList;

public class LivingListItemDetailActivity extends CommentBaseActivity implements View.OnClickListener,ViewPager.i, PayCallback, DetailCallback {

    Column column;
    AliyunVodPlayerView playerView;
    private int columnId;
    public ArrayList<LivingResponse.MainEntity.liveStreamArray> liveStreamArray = new ArrayList<>();
    int zoomState = 0;//0是大，1是小

    @BindView(R.id.live_state_text)
    TextView liveStateText;
    @BindView(R.id.tran_img)
    ImageView tranImg;
    @BindView(R.id.see_list_item_detail__living_fragment__header_bg)
    ImageView ivLiveHeader;

    View pauseOverlayView;
    Bitmap coverBitmap2;

    @BindView(R.id.video_line_bg)
    ImageView videoLineBg;
    @BindView(R.id.video_play_full_bg)
    ImageView videoPlayFullBg;

    @BindView(R.id.player_layout)
    RelativeLayout player_layout;
    @BindView(R.id.player_parent_layout)
    RelativeLayout player_parent_layout;

    @BindView(R.id.zoom_bg)
    View zoomBg;

    @BindView(R.id.ll_live_zoom)
    LinearLayout llLiveZoom;

    @BindView(R.id.channel_recyclerView)
    RecyclerView channelRecyclerView;

    RecyclerView pageRecyclerView;

    boolean channelListShown = true;

    boolean isDetailLoaded = false;

    boolean endedBroadcast = false;

    @BindView(R.id.video_play_bg)
    ImageView videoPlayBg;//未播放的背景
    boolean fullScreen = false;
    //是否播放，判断是播放还是暂停标志位
    public boolean currentPlayState;

    /***分享参数***/
    private String shareTitle;
    private String shareDesc;
    private String shareLink;
    private String replayUrl;
    private String shareAuthor;
    private String shareExtra2;
    private String isHidden;

    /**
     * 截屏分享变量
     */
    //截屏分享-截取高度
    private int cropOffset;
    private MediaProjectionManager projectionManager;

    private class FragmentListAdapter extends androidx.fragment.app.k {

        public FragmentListAdapter(androidx.fragment.app.g fm) {
            super(fm);
        }


        @Override
        public int h() {
            return fragments.size();
        }

        @Override
        public Fragment y(int position) {
            return fragments.get(position);
        }

    }



    /**
     * Switches the player between full height and half height with a 300 ms animation; zoomState 0
     * shrinks it and 1 grows it, and the state flips as soon as the animation starts, not when it
     * ends.
     */
    public void liveZoom(){

        // The pause overlay is inflated once and reused on every zoom toggle.
        if(pauseOverlayView==null){
            pauseOverlayView = LayoutInflater.from(mContext).inflate(R.layout.aliplay_pause, null);
        }
        ImageView playVideoView= (ImageView) pauseOverlayView.findViewById(R.id.play_video);
        // In the small view, tapping the overlay toggles play and pause and keeps currentPlayState
        // and the play icon in step with the player.
        pauseOverlayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(playerView.p0()){
                    playerView.A0(R.drawable.alivc_playstate_play);
                    currentPlayState=false;
                    playVideoView.setVisibility(View.VISIBLE);
                }else{
                    playerView.a1();
                    currentPlayState=true;
                    playVideoView.setVisibility(View.GONE);
                }
            }
        });
        zoomBg.setVisibility(View.GONE);

        player_layout.setVisibility(View.GONE);

        // The play state is recorded before the player is paused below, so playback can resume
        // when the animation reaches its end size.
        if(playerView!=null){
            if(playerView.p0()){
                currentPlayState=true;
            }else{
                currentPlayState=false;
            }
        }


        if(playerView!=null){
            playerView.z0();
        }


        int screenWidth = DensityUtils.getScreenWidth(mContext);

        // The full height is a 16:9 box at screen width; the integer division runs first, so a
        // width of 1080 gives 1080/16=67, times 9 = 603, not 607.5.
        final int fullHeight = screenWidth/16*9;
        ViewGroup.LayoutParams layoutParams2 = videoLineBg.getLayoutParams();
        // The line background is sized to half the full player, matching the small state.
        layoutParams2.height = (int)(fullHeight * 0.5);
        layoutParams2.width = (int)(screenWidth * 0.5);
        videoLineBg.setLayoutParams(layoutParams2);

        if(zoomState == 0){
            ValueAnimator valueAnimator = ValueAnimator.ofInt(fullHeight,(int)(fullHeight*0.5));
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    if(channelListShown){
                        if(pageRecyclerView !=null && !fullScreen)
                            pageRecyclerView.setVisibility(View.VISIBLE);
                    }else{
                        channelRecyclerView.setVisibility(View.GONE);
                    }


                    Integer value = Integer.valueOf(animation.getAnimatedValue() + "");
                    // Within 5 px of the target the cover images are reset, since the animated
                    // integer values may skip the exact end value on some frames.
                    if((value - (int)(fullHeight*0.5))<5){
                        //视频背景恢复默认
                        videoPlayBg.setImageBitmap(coverBitmap2);
                        videoPlayBg.setVisibility(View.GONE);

                        videoPlayFullBg.setVisibility(View.GONE);
                        videoLineBg.setVisibility(View.GONE);
                        videoLineBg.setImageBitmap(null);
                        videoLineBg.setImageBitmap(coverBitmap2);
                    }

                    // This block runs once the animation reaches the half height, and on any later
                    // frames at that size.
                    if(value<=(int)(fullHeight*0.5)){
                        videoLineBg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.livebg));
                        ivLiveHeader.setVisibility(View.GONE);
                        if(playerView!=null){

                            // The player's own view h and the overlay are removed first so the
                            // overlay is added only once even when this block runs on several
                            // frames.
                            playerView.G0(playerView.h);
                            playerView.G0(pauseOverlayView);

                            playerView.V(pauseOverlayView);


                            if(playerView.p0()){
                                playVideoView.setVisibility(View.VISIBLE);
                            }else{
                                playVideoView.setVisibility(View.GONE);
                            }
                            // A paused player always shows the play icon, overriding the check
                            // above.
                            if(!currentPlayState){
                                playVideoView.setVisibility(View.VISIBLE);
                            }
                        }
                        llLiveZoom.setEnabled(false);
                        // After a broadcast ends the zoom background is always shown; during a
                        // live broadcast it is shown only once the detail has loaded.
                        if(!endedBroadcast){
                            if(isDetailLoaded){
                                zoomBg.setVisibility(View.VISIBLE);
                            }else{
                                zoomBg.setVisibility(View.GONE);
                            }

                        }else{
                            zoomBg.setVisibility(View.VISIBLE);
                        }

                        player_layout.setVisibility(View.VISIBLE);
                        videoPlayBg.setVisibility(View.GONE);
                        if(currentPlayState){
                            playerView.a1();
                        }

                        int screenWidth = DensityUtils.getScreenWidth(mContext);
                        ViewGroup.LayoutParams layoutParams3 = liveStateText.getLayoutParams();
                        // The status text width follows the player's scale; at the half height it
                        // is half the screen width.
                        layoutParams3.width = (int)(((float)(value)/(fullHeight)) *screenWidth);
                        liveStateText.setLayoutParams(layoutParams3);
                    }
                    // Any disable above is undone at the end of every frame, so the zoom control
                    // ends up enabled after each frame.
                    llLiveZoom.setEnabled(true);
                    ViewGroup.LayoutParams layoutParams = player_parent_layout.getLayoutParams();
                    layoutParams.height = value;
                    player_parent_layout.setLayoutParams(layoutParams);

                }
            });
            valueAnimator.setTarget(player_parent_layout);
            valueAnimator.setDuration(300).start();
            tranImg.setImageDrawable(getResources().getDrawable(R.drawable.live_zoom_bottom));
            zoomState = 1;
        }else{
            ValueAnimator valueAnimator = ValueAnimator.ofInt((int)(fullHeight*0.5),fullHeight);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    Integer value = Integer.valueOf(animation.getAnimatedValue() + "");
                    // Same 5 px tolerance as in the shrink path, here measured against the full
                    // height.
                    if((fullHeight-value)<5){
                        videoPlayBg.setVisibility(View.GONE);

                        videoPlayFullBg.setImageBitmap(coverBitmap2);
                        videoPlayFullBg.setVisibility(View.GONE);
                        videoLineBg.setVisibility(View.GONE);
                        videoLineBg.setImageBitmap(null);
                        videoLineBg.setImageBitmap(coverBitmap2);

                    }
                    if(value>=fullHeight){
                        ivLiveHeader.setVisibility(View.GONE);
                        if(playerView!=null){

                            // Restores the player's own view h and removes the overlay with its
                            // click handler, so taps no longer toggle playback at full size.
                            playerView.G0(playerView.h);
                            playerView.V(playerView.h);

                            playerView.G0(pauseOverlayView);
                            pauseOverlayView.setOnClickListener(null);

                            if(playerView.p0()){
                                playVideoView.setVisibility(View.VISIBLE);
                            }else{
                                playVideoView.setVisibility(View.GONE);
                            }
                        }
                        if(!endedBroadcast){
                            if(isDetailLoaded){
                                zoomBg.setVisibility(View.VISIBLE);
                            }else{
                                zoomBg.setVisibility(View.GONE);
                            }

                        }else{
                            zoomBg.setVisibility(View.VISIBLE);
                        }
                        videoLineBg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.livebg));
                        player_layout.setVisibility(View.VISIBLE);

                        llLiveZoom.setEnabled(false);
                        videoPlayFullBg.setVisibility(View.GONE);

                        if(currentPlayState){
                            playerView.a1();
                        }

                        int screenWidth = DensityUtils.getScreenWidth(mContext);
                        ViewGroup.LayoutParams layoutParams3 = liveStateText.getLayoutParams();
                        // At full size the status text leaves 200 dp of the screen width for the
                        // other header items.
                        layoutParams3.width = screenWidth - DensityUtils.dip2px(mContext,200);
                        liveStateText.setLayoutParams(layoutParams3);
                    }


                    llLiveZoom.setEnabled(true);

                    ViewGroup.LayoutParams layoutParams = player_parent_layout.getLayoutParams();
                    layoutParams.height = value;
                    // Width scales with the height to keep the 16:9 ratio; at the full height this
                    // is the whole screen width.
                    layoutParams.width = (int)(((float)(value)/(fullHeight)) *screenWidth);
                    player_parent_layout.setLayoutParams(layoutParams);

                    // With streams present the channel list is shown again; with none it follows
                    // the same rule as the shrink path, hidden in full screen.
                    if(liveStreamArray.size()>0){
                        if(channelListShown){
                            if(pageRecyclerView !=null){
                                pageRecyclerView.setVisibility(View.VISIBLE);
                            }
                        }else{
                            channelRecyclerView.setVisibility(View.VISIBLE);
                        }
                    }else{
                        if(channelListShown){
                            if(pageRecyclerView !=null && !fullScreen)
                                pageRecyclerView.setVisibility(View.VISIBLE);
                        }else{
                            channelRecyclerView.setVisibility(View.GONE);
                        }
                    }

                }
            });
            valueAnimator.setTarget(player_parent_layout);
            valueAnimator.setDuration(300).start();
            zoomState = 0;
            tranImg.setImageDrawable(getResources().getDrawable(R.drawable.live_zoom_top));
        }




    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 221 is the screen capture permission request; any other result passes
        // through to the superclass only.
        if (requestCode == 221) {
            if (resultCode == Activity.RESULT_OK) {
                if (DeviceUtils.supportsScreenCapture()) {
                    m.j("正在截屏分享，请稍后");
                    // The reader uses the app's recorded screen size and holds at most two images,
                    // and the virtual display below mirrors into its surface.
                    ImageReader imageReader = ImageReader.newInstance(readApp.screenWidth, readApp.screenHeight, PixelFormat.RGBA_8888, 2);
                    MediaProjection mediaProjection = projectionManager.getMediaProjection(resultCode, data);
                    mediaProjection.createVirtualDisplay("ScreenCapture", readApp.screenWidth, readApp.screenHeight, getResources().getDisplayMetrics().densityDpi, DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, imageReader.getSurface(), null, null);
                    Handler handler = new Handler();
                    // The capture waits 300 ms so the virtual display has a chance to deliver a
                    // frame; if no image has arrived by then the share is dropped without notice.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Image image = null;
                            Bitmap bitmap = null;
                            if (DeviceUtils.supportsImageReader()) {
                                image = imageReader.acquireLatestImage();
                            }
                            // Returns without sharing when the reader has no frame yet or the
                            // device check fails, so nothing is shared in either case.
                            if (image == null) {
                                return;
                            }
                            if (DeviceUtils.supportsImageReader()) {
                                int width = image.getWidth();
                                int height = image.getHeight();
                                final Image.Plane[] planes = image.getPlanes();
                                final ByteBuffer buffer = planes[0].getBuffer();
                                int pixelStride = planes[0].getPixelStride();
                                int rowStride = planes[0].getRowStride();
                                // Bytes of padding at the end of each row; it is zero when rows
                                // are tightly packed.
                                int rowPadding = rowStride - pixelStride * width;
                                // create bitmap
                                bitmap = Bitmap.createBitmap(width + rowPadding / pixelStride, height, Bitmap.Config.ARGB_8888);
                                bitmap.copyPixelsFromBuffer(buffer);
                                // Crops off the padding columns so the shared image has exactly
                                // the captured width and height.
                                bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height);
                                image.close();
                                if (bitmap != null) {
                                    // The bottom cropOffset pixels are cut from the capture before
                                    // compression and sharing.
                                    ShareHelper.shareWxMiniProgram(mContext, shareTitle, shareDesc, shareLink, replayUrl, shareAuthor, BitmapUtils.compressForShare(BitmapUtils.cropToHeight(bitmap, height - cropOffset,  true)), shareExtra2, isHidden, column, "" + columnId);
                                }
                            }
                        }
                    }, 300);
                }
            } else {
                // When the user declines capture, the share still goes out with the app icon, or
                // the new share icon if the config asks for it.
                Logger2.log("share", "拒绝了权限,传默认logo");
                Bitmap defaultBmp = BitmapFactory.decodeResource(this.getResources(), R.drawable.icon);
                if (readApp.configBean.ShareSetting.isShareImageUseNewShareIcon) defaultBmp = BitmapFactory.decodeResource(this.getResources(), R.drawable.new_share_icon);
                ShareHelper.shareWxMiniProgram(mContext, shareTitle, shareDesc, shareLink, replayUrl, shareAuthor, BitmapUtils.compressForShare(defaultBmp), shareExtra2, isHidden, column, "" + columnId);
            }
        }
    }

}
