package com.galvovex.pgcm.newsdetail;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;
import com.bravizo.model.widget.AliyunScreenMode;
import com.bravizo.model.widget.AliyunVodPlayerView;
import com.galvovex.common.util.DeviceUtils;
import com.galvovex.common.util.Logger2;
import com.galvovex.common.util.NetworkState;
import com.galvovex.pgcm.R;
import com.galvovex.pgcm.ReaderApplication;
import com.galvovex.pgcm.account.LoginState;
import com.galvovex.pgcm.base.BaseAppCompatActivity;
import com.galvovex.pgcm.base.CommentBaseActivity;
import com.galvovex.pgcm.comment.ui.CommentListFragment;
import com.galvovex.pgcm.comment.ui.CommentListFragmentNew;
import com.galvovex.pgcm.login2.OneKeyLoginHelper;
import com.galvovex.pgcm.newsdetail.bean.LivingResponse;
import com.galvovex.pgcm.newsdetail.fragments.DetailLivingFragment;
import com.galvovex.pgcm.newsdetail.fragments.IntroductionFragment;
import com.galvovex.pgcm.newsdetail.model.LivingResponseEvent;
import com.galvovex.pgcm.newsdetail.view.DetailCallback;
import com.galvovex.pgcm.pay.listener.PayCallback;
import com.galvovex.pgcm.util.DensityUtils;
import com.galvovex.pgcm.util.NetworkUtils;
import com.galvovex.pgcm.util.StringUtils;
import java.util.ArrayList;

/**
 * Screen for one live item: a video player that can shrink to half size, three tabs in a
 * ViewPager, a collapsible description, and pay, share and comment actions.
 */
public class LivingListItemDetailActivity extends CommentBaseActivity  implements ViewPager.i, PayCallback, DetailCallback,View.OnClickListener {
    View pauseOverlayView;

    @BindView(R.id.player_parent_video_layout)
    RelativeLayout player_parent_video_layout;

    @BindView(R.id.player_layout)
    RelativeLayout player_layout;

    @BindView(R.id.see_list_item_detail__living_fragment__header_bg)
    ImageView   ivLiveHeader;
    @BindView(R.id.video_play_bg)
    ImageView videoPlayBg;
    @BindView(R.id.video_play_full_bg)
    ImageView videoPlayFullBg;
    @BindView(R.id.see_list_item_detail__living_fragment__header_title)
    TextView tvLiveDescription;
    @BindView(R.id.img_live_desc_show)
    ImageView img_live_desc_show;
    @BindView(R.id.live_state_text)
    TextView liveStateText;

    @BindView(R.id.ll_live_zoom)
    LinearLayout llLiveZoom;

    @BindView(R.id.channel_recyclerView)
    RecyclerView channelRecyclerView;

    @BindView(R.id.tran_img)
    ImageView tranImg;

    @BindView(R.id.video_line_bg)
    ImageView videoLineBg;

    @BindView(R.id.ll_live_order)
    LinearLayout llLiveOrder;

    @BindView(R.id.live_bottom_ll)
    LinearLayout liveBottomLL;
    @BindView(R.id.see_list_item_detail_btn_living)
    TextView seeListItemDetailBtnLiving;

    @BindView(R.id.see_list_item_Introduction_btn_living)
    TextView seeListItemIntroductionBtnLiving;

    @BindView(R.id.see_list_item_detail_btn_discussing)
    TextView seeListItemDetailBtnDiscussing;

    @BindView(R.id.viewpager_detail_fragment_content)
    ViewPager viewpagerDetailFragmentContent;

    @BindView(R.id.alivc_error_back_small)
    ImageView alivc_error_back_small;

    @BindView(R.id.alivc_title_back_small)
    ImageView alivc_title_back_small;

    @BindView(R.id.layout_error)
    public LinearLayout layoutError;

    @BindView(R.id.layout_live_refresh)
    RelativeLayout layoutLiveRefresh;

    /**
     * One handler serves every bound view; each branch is chosen by view id, so a new clickable
     * view needs its id both here and in a branch below.
     */
    @Override
    @OnClick({R.id.see_list_item_detail_back, R.id.see_list_item_detail_btn_living, R.id.see_list_item_detail_btn_discussing, R.id.see_list_item_Introduction_btn_living,R.id.img_live_desc_show,R.id.see_list_item_detail_share
            ,R.id.see_list_item_detail_tv_pay,R.id.see_list_item_detail_comment,R.id.see_list_item_detail_lay_user,R.id.alivc_error_back_small,R.id.alivc_title_back_small,R.id.layout_error,2131297813,R.id.ll_live_zoom,R.id.ll_live_order,R.id.btn_refresh_start})
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.see_list_item_detail_back) {
            // An item opened from a push notification closes through fromGetuiFinish() instead of
            // a plain finish().
            if (fromGetui) {
                fromGetuiFinish();
            } else {
                finish();
            }
        } else if (i == R.id.alivc_error_back_small) {
            // Clears the control view's showing flag before the screen mode is checked, so the
            // controls are not treated as visible after leaving full screen.
            if (playerView != null && playerView.getmControlView() != null) {
                playerView.getmControlView().showing = false;
            }
            // In full screen, back only returns to the small player; only from the small player
            // does it close the screen.
            if (playerView.getScreenMode() == AliyunScreenMode.Full) {
                //返回按钮(点击左上角的返回按钮是当前不是竖屏显示返回到竖屏
                playerView.changeScreenMode(AliyunScreenMode.Small, false);
            } else if (playerView.getScreenMode() == AliyunScreenMode.Small) {
                if (fromGetui) {
                    fromGetuiFinish();
                } else {
                    finish();
                }
            }
        } else if (i == R.id.alivc_title_back_small) {
            if (playerView.getScreenMode() == AliyunScreenMode.Full) {
                //返回按钮(点击左上角的返回按钮是当前不是竖屏显示返回到竖屏
                playerView.changeScreenMode(AliyunScreenMode.Small, false);
            } else if (playerView.getScreenMode() == AliyunScreenMode.Small) {
                if (fromGetui) {
                    fromGetuiFinish();
                } else {
                    finish();
                }
            }
        } else if (i==R.id.btn_refresh_start) {
            Logger2.d(BaseAppCompatActivity.TAG,BaseAppCompatActivity.TAG+",live_refresh:"+"111111");
            try {
                // The refresh button acts only when the device is not on Wi-Fi. It records that
                // the user accepted mobile data, both on this screen and in the shared
                // NetworkState, before rebuilding the header and player.
                if (!NetworkUtils.isWifiConnected(this)){
                    ignoreNetworkWarning = true;
                    NetworkState.getInstance().allowMobileNetwork = true;
                    layoutLiveRefresh.setVisibility(View.GONE);
                    setHeaderInfo(livingEvent);
                    // The player is built only for a broadcast that has not ended and whose detail
                    // has not loaded, so a repeated tap does not create a second player.
                    if (!endedBroadcast && !isDetailLoaded) {
                        initBraviZo(false);
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        else if (i == R.id.layout_error) {
            Logger2.d(BaseAppCompatActivity.TAG,BaseAppCompatActivity.TAG+",live_refresh:"+"000000");
            // Both overlays are hidden and isErrorShown is reset before reloading, so a new
            // failure during loadLiveData() can show the error view again.
            layoutError.setVisibility(View.GONE);
            layoutLiveRefresh.setVisibility(View.GONE);
            isErrorShown = false;
            loadLiveData();
        } else if (i == R.id.see_list_item_Introduction_btn_living) {
            viewpagerDetailFragmentContent.setCurrentItem(0);
            // channelId is a comma-separated list with one entry per tab in tab order (0
            // introduction, 1 live, 2 discussion), for example "1,2,3". With an empty channelId
            // the page still switches, but the tab styling is left untouched.
            if(!TextUtils.isEmpty(channelId)) {
                String[] channelIdList = channelId.split("\\,");
                String dirString = channelIdList[0];
                seeListItemIntroductionBtnLiving.setSelected(true);
                seeListItemDetailBtnLiving.setSelected(false);
                seeListItemDetailBtnDiscussing.setSelected(false);
                setTvLineStyle(true, seeListItemIntroductionBtnLiving);
                setTvLineStyle(false, seeListItemDetailBtnLiving);
                setTvLineStyle(false, seeListItemDetailBtnDiscussing);
                seeListItemDetailBtnLiving.setTextColor(getResources().getColor(R.color.text_color_999));
                seeListItemDetailBtnDiscussing.setTextColor(getResources().getColor(R.color.text_color_999));
                seeListItemIntroductionBtnLiving.setTextColor(dialogColor);
                // The entry for the selected tab picks the refresh: "2" reloads the live list and
                // "3" reloads comments. "1" does nothing. While realTimeRefresh is on, neither
                // refresh runs.
                if (dirString.equals("2")) {
                    if (livingFragment != null && !realTimeRefresh) {
                        livingFragment.refreshList();
                    }
                } else if (dirString.equals("1")) {
                } else if (dirString.equals("3")) {
                    if(discussClosed!=1){
                        if (!realTimeRefresh) {
                            // Only the old comment fragment is refreshed, and only when no
                            // CommentListFragmentNew exists.
                            if(commentListFragmentNew==null)
                            commentListFragment.refreshComments();
                        }
                    }
                }
                // The sort-order toggle shows only for a tab whose entry is "2", and only when
                // realTimeRefresh is off.
                if (!realTimeRefresh && dirString.equals("2")) {
                    llLiveOrder.setVisibility(View.VISIBLE);
                } else {
                    llLiveOrder.setVisibility(View.GONE);
                }
            }
        } else if (i == R.id.see_list_item_detail_btn_living) {
            viewpagerDetailFragmentContent.setCurrentItem(1);
            if(!TextUtils.isEmpty(channelId)) {
                String[] channelIdList = channelId.split("\\,");
                // Reads the second entry, so channelId must hold at least two entries when this
                // tab is tapped.
                String dirString = channelIdList[1];
                seeListItemIntroductionBtnLiving.setSelected(false);
                seeListItemDetailBtnLiving.setSelected(true);
                seeListItemDetailBtnDiscussing.setSelected(false);
                setTvLineStyle(true, seeListItemDetailBtnLiving);
                setTvLineStyle(false, seeListItemIntroductionBtnLiving);
                setTvLineStyle(false, seeListItemDetailBtnDiscussing);
                seeListItemDetailBtnLiving.setTextColor(dialogColor);
                seeListItemDetailBtnDiscussing.setTextColor(getResources().getColor(R.color.text_color_999));
                seeListItemIntroductionBtnLiving.setTextColor(getResources().getColor(R.color.text_color_999));
                if (dirString.equals("2")) {
                    if (livingFragment != null && !realTimeRefresh) {
                        livingFragment.refreshList();
                    }
                } else if (dirString.equals("1")) {
                } else if (dirString.equals("3")) {
                    if(discussClosed!=1){
                        if (!realTimeRefresh) {
                            if(commentListFragmentNew==null)
                            commentListFragment.refreshComments();
                        }
                    }
                }
                if (!realTimeRefresh && dirString.equals("2")) {
                    llLiveOrder.setVisibility(View.VISIBLE);
                } else {
                    llLiveOrder.setVisibility(View.GONE);
                }
            }
        } else if (i == R.id.see_list_item_detail_btn_discussing) {
            viewpagerDetailFragmentContent.setCurrentItem(2);
            if(!TextUtils.isEmpty(channelId)) {
                String[] channelIdList = channelId.split("\\,");
                // Reads the third entry, so channelId must hold at least three entries when this
                // tab is tapped.
                String dirString = channelIdList[2];
                seeListItemDetailBtnLiving.setSelected(false);
                seeListItemDetailBtnDiscussing.setSelected(true);
                seeListItemIntroductionBtnLiving.setSelected(false);
                setTvLineStyle(true, seeListItemDetailBtnDiscussing);
                setTvLineStyle(false, seeListItemDetailBtnLiving);
                setTvLineStyle(false, seeListItemIntroductionBtnLiving);
                seeListItemDetailBtnLiving.setTextColor(getResources().getColor(R.color.text_color_999));
                seeListItemDetailBtnDiscussing.setTextColor(dialogColor);
                seeListItemIntroductionBtnLiving.setTextColor(getResources().getColor(R.color.text_color_999));
                if (dirString.equals("2")) {
                    if (livingFragment != null&&!realTimeRefresh) {
                        livingFragment.refreshList();
                    }
                } else if (dirString.equals("1")) {
                } else if (dirString.equals("3")) {
                    if (discussClosed != 1) {
                        if(!realTimeRefresh) {
                            if(commentListFragmentNew==null)
                                commentListFragment.refreshComments();

                        }
                    }
                }
                if (!realTimeRefresh && dirString.equals("2")) {
                    llLiveOrder.setVisibility(View.VISIBLE);
                } else {
                    llLiveOrder.setVisibility(View.GONE);
                }
            }

        } else if (i == R.id.img_live_desc_show) {
            if (tvLiveDescription.getVisibility() == View.VISIBLE) {
                // isClickShowLiveDes is cleared before the early returns below, so it records the
                // collapse even if no fade-out animation runs.
                isClickShowLiveDes = false;
                // isDestroyed() is called only where DeviceUtils reports that the check is
                // supported. Either way, collapsing stops here if there is no fade-out animation.
                if (DeviceUtils.supportsDestroyedCheck()) {
                    if (isDestroyed() || fadeOutAnimation == null) {
                        return;
                    }
                } else {
                    if (fadeOutAnimation == null) {
                        return;
                    }
                }
                tvLiveDescription.clearAnimation();
                tvLiveDescription.startAnimation(fadeOutAnimation);
                // The same HTML text is pushed to both the header and the introduction tab so they
                // stay in step whichever one the user looks at.
                tvLiveDescription.setText(contentHtml);
                if (introductionFragment != null) {
                    introductionFragment.setIntroduction(contentHtml);
                }
                img_live_desc_show.setSelected(false);
                // DetailLivingFragment reads this static flag, so the collapsed state is shared by
                // every instance of that fragment.
                DetailLivingFragment.isDesCollapsed=true;
            } else if (tvLiveDescription.getVisibility() == View.GONE) {
                DetailLivingFragment.isDesCollapsed=false;
                isClickShowLiveDes = true;
                // Text, animation and visibility are applied together in one UI-thread block, so
                // the fade-in starts on a view that already holds the new text.
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        if (introductionFragment != null) {
                            introductionFragment.setIntroduction(contentHtml);
                        }
                        tvLiveDescription.setText(contentHtml);
                        tvLiveDescription.clearAnimation();
                        tvLiveDescription.startAnimation(fadeInAnimation);
                        tvLiveDescription.setVisibility(View.VISIBLE);
                    }
                });
                img_live_desc_show.setSelected(true);
            }
        } else if (i == R.id.ll_live_order) {
            if (livingFragment != null) {
                // isDesc flips between 0 and 1 on each tap; it is changed only when the live list
                // fragment exists.
                isDesc=isDesc==0?1:0;
                livingFragment.setSortOrder(isDesc);
            }
        }else if (i == R.id.see_list_item_detail_share) {
            shareShow();

        }else if (i == R.id.ll_live_zoom){
            // The pause overlay is inflated once and reused on later zoom toggles. Its click
            // listener is set again on every tap so it captures the current play icon.
            if(null==pauseOverlayView){
                pauseOverlayView = LayoutInflater.from(mContext).inflate(R.layout.aliplay_pause,null);
            }

            final ImageView playImage = (ImageView) pauseOverlayView.findViewById(R.id.play_video);
            pauseOverlayView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                        // Tapping the small player toggles play and pause and keeps
                        // currentPlayState in step, because the zoom animation uses that flag to
                        // decide whether to restart playback.
                        if (playerView.isPlaying()) {
                            playerView.pauseWithIcon(R.drawable.alivc_playstate_play);
                            LivingListItemDetailActivity.this.currentPlayState = false;
                            playImage.setVisibility(View.VISIBLE);
                        } else {
                            playerView.start();
                            LivingListItemDetailActivity.this.currentPlayState = true;
                            playImage.setVisibility(View.GONE);
                        }
                }
            });

            // The player layout is left as it is when the current stream has liveLineStatus 3; for
            // any other status, or with no current stream, it is shown.
            if(null!=currentStream&&currentStream.liveLineStatus==3){

            }else{
                player_layout.setVisibility(View.VISIBLE);
            }
            // Loading and prepared count as playing, so a stream that has not started yet still
            // resumes once the zoom ends.
            if(null!=playerView){
                if(playerView.isLoading()){
                    LivingListItemDetailActivity.this.currentPlayState  = true;
                }else if(playerView.isPrepared()){
                    LivingListItemDetailActivity.this.currentPlayState  = true;
                }else if(playerView.isPlaying()){
                    LivingListItemDetailActivity.this.currentPlayState  = true;
                }else{
                    LivingListItemDetailActivity.this.currentPlayState  = false;
                }
            }

            int width = DensityUtils.getScreenWidth(mContext);
            // The player height assumes 16:9 and uses integer division before multiplying. For
            // example, a width of 1080 gives 1080/16 = 67, and 67*9 = 603, not 607.5.
            final int height =  width/16*9;

            // zoomState 0 means full size and 1 means half size; it changes as soon as the tap is
            // handled, before the animation runs.
            if (zoomState==0){
                // shrink the player to half size
                zoomState=1;
                AnimatorSet set = new AnimatorSet();
                // The bottom area's top margin animates from the full height to half of it, for
                // example from 603 to 301, while the player scales down at the same rate.
                ValueAnimator valueAnimator=ValueAnimator.ofInt(height,(int)(height*0.5));
                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener(){
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        try {
                            int currentValue = Integer.parseInt(animation.getAnimatedValue() + "");

                            ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) liveBottomLL.getLayoutParams();
                            marginParams.topMargin=currentValue;
                            liveBottomLL.setLayoutParams(marginParams);


                            if(useBottomLayout){
                                if(null!=bottomChannelRecyclerView&&!fullScreen) {
                                    bottomChannelRecyclerView.setVisibility(View.VISIBLE);
                                }
                            }else
                            {
                                // When channelHidden is set, the channel list is left as it is.
                                if(!channelHidden)
                                channelRecyclerView.setVisibility(View.GONE);
                            }

                            int editnum=Integer.valueOf(animation.getAnimatedValue()+"");
                            // Within 5 px of the half height, the cover images are hidden so they
                            // do not show through behind the shrunken player.
                            if(editnum-((int)(height*0.5))<5){
                                videoPlayBg.setImageBitmap(coverBitmap2);
                                videoPlayBg.setVisibility(View.GONE);
                                videoPlayFullBg.setVisibility(View.GONE);
                                videoLineBg.setVisibility(View.GONE);
                                videoLineBg.setImageBitmap(null);
                                videoLineBg.setImageBitmap(coverBitmap2);

                            }
                            // At the end of the shrink, the control overlay is swapped for the
                            // pause overlay. It is removed first so it is never added twice.
                            if(editnum<=(int)(height*0.5)) {
                                videoLineBg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.livebg));
                                ivLiveHeader.setVisibility(View.GONE);
                                if(playerView!=null) {
                                    playerView.removeOverlayView(playerView.controlOverlay);
                                    playerView.removeOverlayView(pauseOverlayView);
                                    playerView.addOverlayView(pauseOverlayView);
                                    if (!currentPlayState) {
                                        playImage.setVisibility(View.VISIBLE);
                                    } else {
                                        playImage.setVisibility(View.GONE);
                                    }
                                }
                                // llLiveZoom is disabled while the end state is applied and
                                // enabled again on every frame, including the last one.
                                llLiveZoom.setEnabled(false);
                                player_layout.setVisibility(View.VISIBLE);
                                videoPlayBg.setVisibility(View.GONE);
                                if (currentPlayState)
                                    playerView.start();
                                int width2 = DensityUtils.getScreenWidth(mContext);
                                ViewGroup.LayoutParams marginParams1 = liveStateText.getLayoutParams();
                                // The status text width scales with the player. For example, at
                                // 301 of 603 on a 1080 px screen it is about 539 px.
                                marginParams1.width = (int) (((float)editnum/(float)height)*(float)(width2));
                                liveStateText.setLayoutParams(marginParams1);
                                }
                            llLiveZoom.setEnabled(true);
                            }catch (Exception e) {
                            e.printStackTrace();
                        }
                        }
                });
                // The pivot is the top-right corner, so the half-size player stays pinned to the
                // top right.
                player_parent_video_layout.setPivotX(width);
                player_parent_video_layout.setPivotY(0);
                ObjectAnimator objectAnimatorScaleX = ObjectAnimator.ofFloat(player_parent_video_layout, "scaleX", 1f, 0.5f);
                objectAnimatorScaleX.setDuration(300);
                objectAnimatorScaleX.start();
                ObjectAnimator objectAnimatorScaleY = ObjectAnimator.ofFloat(player_parent_video_layout, "scaleY", 1f, 0.5f);
                objectAnimatorScaleY.setDuration(300);
                objectAnimatorScaleY.start();
                // The set's 300 ms duration and decelerate interpolator apply to all three
                // animators, replacing the timing of the scale animators started above.
                set.setDuration(300);
                set.setInterpolator(new DecelerateInterpolator());
                set.play(valueAnimator).with(objectAnimatorScaleX).with(objectAnimatorScaleY);
                set.start();
                tranImg.setImageDrawable(getResources().getDrawable(R.drawable.live_zoom_bottom));
            }else {
                // restore the player to full size
                zoomState=0;
                AnimatorSet set = new AnimatorSet();
                // Reverse of the shrink: the margin grows from half the height back to the full
                // height, for example from 301 to 603.
                ValueAnimator valueAnimator = ValueAnimator.ofInt((int) (height * 0.5), height);
                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int currentValue = Integer.parseInt(animation.getAnimatedValue() + "");

                        ViewGroup.MarginLayoutParams marginParams2 = (ViewGroup.MarginLayoutParams) liveBottomLL.getLayoutParams();
                        marginParams2.topMargin = currentValue;
                        liveBottomLL.setLayoutParams(marginParams2);


                        int editnum = Integer.valueOf(animation.getAnimatedValue() + "");
                        // Only on the final frame is the control overlay restored and the pause
                        // overlay dropped. Clearing the pause overlay's listener stops taps on it
                        // from toggling playback after the restore.
                        if (editnum >= height) {
                            ivLiveHeader.setVisibility(View.GONE);
                            if (playerView != null) {
                                playerView.removeOverlayView(playerView.controlOverlay);
                                playerView.addOverlayView(playerView.controlOverlay);
                                playerView.removeOverlayView(pauseOverlayView);
                                pauseOverlayView.setOnClickListener(null);
                            }
                            player_layout.setVisibility(View.VISIBLE);
                            llLiveZoom.setEnabled(false);
                            if(currentPlayState)
                            playerView.start();
                            int width2 = DensityUtils.getScreenWidth(mContext);
                            ViewGroup.LayoutParams marginParams1 = liveStateText.getLayoutParams();
                            // At full size, the status text width is the screen width minus 200
                            // dp.
                            marginParams1.width = width2 - DensityUtils.dp2px(mContext, 200f);
                            liveStateText.setLayoutParams(marginParams1);


                        }
                        llLiveZoom.setEnabled(true);
                        // After the restore, the channel list shows whenever there are streams.
                        // With none, the bottom layout shows only outside full screen, and the top
                        // list is hidden unless channelHidden is set.
                        if(liveStreamArray.size()>0){
                            if(useBottomLayout) {
                                if(null!=bottomChannelRecyclerView) {
                                    bottomChannelRecyclerView.setVisibility(View.VISIBLE);
                                }
                            }else {
                                channelRecyclerView.setVisibility(View.VISIBLE);
                            }
                        }else{
                            if(useBottomLayout) {
                                if(null!=bottomChannelRecyclerView&&!fullScreen) {
                                    bottomChannelRecyclerView.setVisibility(View.VISIBLE);
                                }
                            }else{
                                if(!channelHidden)
                                channelRecyclerView.setVisibility(View.GONE);
                            }
                        }


                    }
                });
                player_parent_video_layout.setPivotX(width);
                player_parent_video_layout.setPivotY(0);
                ObjectAnimator objectAnimatorScaleX = ObjectAnimator.ofFloat(player_parent_video_layout, "scaleX", 0.5f, 1f);
                objectAnimatorScaleX.setDuration(300);
                objectAnimatorScaleX.start();
                ObjectAnimator objectAnimatorScaleY = ObjectAnimator.ofFloat(player_parent_video_layout, "scaleY", 0.5f, 1f);
                objectAnimatorScaleY.setDuration(300);
                objectAnimatorScaleY.start();
                set.setDuration(300);
                set.setInterpolator(new DecelerateInterpolator());
                set.play(valueAnimator).with(objectAnimatorScaleX).with(objectAnimatorScaleY);
                set.start();
                tranImg.setImageDrawable(getResources().getDrawable(R.drawable.live_zoom_top));
            }
        } else if (i == R.id.see_list_item_detail_tv_pay) {
            if(LoginState.isLoggedIn){
                // A logged-in user whose account type is above 0 and who has no mobile number is
                // asked to bind a phone when the config requires it. The pay dialog is still
                // opened right after that.
                if(null!=getAccountInfo()&&getAccountInfo().getuType()>0&&StringUtils.isEmpty(getAccountInfo().getMobile())&& ReaderApplication.getInstace().configBean.UserCenterSetting.isMustBingPhone){
                    Bundle mBundle = new Bundle();
                    mBundle.putBoolean("isBingPhone", true);
                    mBundle.putBoolean("isChangePhone", false);
                    new OneKeyLoginHelper(this, mContext, mBundle,true);
                }
                showPayDialog();
            }else{
                // A logged-out user is sent to login with flags that bring them back to this
                // detail screen.
                Bundle mBundle = new Bundle();
                mBundle.putBoolean("isdetail", true);
                mBundle.putBoolean("isRedirectLogin", true);
                new OneKeyLoginHelper(this, mContext, mBundle);
            }
        }else if (i == R.id.see_list_item_detail_comment) {

            Intent mIntent = new Intent();
            // Checks run in order: a login requirement (skipped when the config allows comments
            // without login), then phone binding, and only then the comment dialog.
            if(!LoginState.isLoggedIn&&!readApp.configBean.DetailsSetting.isOpenNotLoggedInCommitComment) {
                new OneKeyLoginHelper(this, mContext, null);
            } else if (null!= getAccountInfo()&&getAccountInfo().getuType()>0&&StringUtils.isEmpty(getAccountInfo().getMobile())&&ReaderApplication.getInstace().configBean.UserCenterSetting.isMustBingPhone) {
                Bundle mBundle = new Bundle();
                mBundle.putBoolean("isBingPhone", true);
                mBundle.putBoolean("isChangePhone", false);
                new OneKeyLoginHelper(this, mContext, mBundle,true);
            }else {
                showCommentComit(false);
                if (mMyBottomSheetDialog!=null){
                    mMyBottomSheetDialog.showDialog();
                }
            }
        }else if (i == R.id.see_list_item_detail_lay_user) {
            showCommentDialog();
        }
    }

    /**
     * Streams of this live item. Its size decides whether the channel list shows after the player
     * returns to full size.
     */
    public ArrayList<LivingResponse.MainEntity.liveStreamArray> liveStreamArray=new ArrayList<>();

    LivingResponse.MainEntity.liveStreamArray currentStream;

    IntroductionFragment introductionFragment;
    AliyunVodPlayerView playerView;
    private DetailLivingFragment livingFragment;
    private CommentListFragment commentListFragment;
    private CommentListFragmentNew commentListFragmentNew;
    RecyclerView bottomChannelRecyclerView;
    Bitmap coverBitmap2;
    String  channelId;
    /**
     * 0 = player at full size, 1 = player at half size.
     */
    int zoomState=0;
    /**
     * true places the channel list in bottomChannelRecyclerView; false uses channelRecyclerView.
     */
    boolean useBottomLayout=true;
    boolean isDetailLoaded = false;
    boolean endedBroadcast = false;
    private boolean isErrorShown = false;
    private boolean fromGetui = false;
    LivingResponseEvent livingEvent = null;
    private boolean ignoreNetworkWarning = false;
    /**
     * Sort order handed to the live list: only 0 or 1.
     */
    public int isDesc = 0;
    boolean fullScreen = false;
    boolean channelHidden = false;
    public boolean realTimeRefresh = false;

    AlphaAnimation fadeInAnimation;
    AlphaAnimation fadeOutAnimation;

    private String contentHtml = "";
    /**
     * Static, so the expanded state of the description is shared across instances of this screen.
     */
    public static boolean isClickShowLiveDes = true;
    private int discussClosed = 0;

    /**
     * Whether playback should resume after a zoom animation ends.
     */
    public boolean currentPlayState=false;
}
