package com.galvovex.pgcm.newsdetail;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import com.bravizo.model.widget.AliyunScreenMode;
import com.bravizo.model.widget.AliyunVodPlayerView;
import com.galvovex.common.util.Logger2;
import com.galvovex.common.util.NetworkState;
import com.galvovex.pgcm.R;
import com.galvovex.pgcm.ReaderApplication;
import com.galvovex.pgcm.analytics.NewsAnalytics;
import com.galvovex.pgcm.base.CommentBaseActivity;
import com.galvovex.pgcm.bean.Column;
import com.galvovex.pgcm.comment.ui.CommentListFragmentNew;
import com.galvovex.pgcm.newsdetail.bean.SeeLiving;
import com.galvovex.pgcm.newsdetail.presenter.DetailPresenter;
import com.galvovex.pgcm.newsdetail.view.DetailCallback;
import com.galvovex.pgcm.newsdetail.fragments.DetailLivingFragment;
import com.galvovex.pgcm.pay.view.PayCallback;
import com.galvovex.pgcm.pay.presenter.ArticlePayUserListPresenter;
import com.galvovex.pgcm.util.AnalyticsTracker;
import com.galvovex.pgcm.util.DensityUtils;
import com.galvovex.pgcm.util.LiveInfoHolder;
import com.galvovex.pgcm.util.NetworkUtils;
import com.galvovex.pgcm.util.StatusBarUtils2;
import com.galvovex.pgcm.welcome.presenter.MaidianPresenter;
import java.util.Timer;
import java.util.TimerTask;
import org.greenrobot.eventbus.EventBus;

public class LivingListItemDetailActivity extends CommentBaseActivity implements View.OnClickListener ,ViewPager.OnPageChangeListener,
PayCallback, DetailCallback {

    private CommentListFragmentNew commentFragment;
    private DetailLivingFragment livingFragment;
    private int columnId;
    String pageTypes;
    private SeeLiving seeLiving;
    Column column;
    private NewsAnalytics analyticsHelper;
    MaidianPresenter viewStatPresenter;


    private boolean resumeOnReturn = false;
    private boolean fromGetui = false;

    private ArticlePayUserListPresenter payPresenter = null;

    @BindView(R.id.channel_recyclerView)
    RecyclerView channelRecyclerView;

    boolean channelListShown = true;

    @BindView(R.id.alivc_error_back_small)
    ImageView alivc_error_back_small;

    public String columnFullName;


    AliyunVodPlayerView playerView;
    @BindView(R.id.see_list_item_detail_footer)
    LinearLayout seeListItemDetailFooter;
    @BindView(R.id.see_list_item_Introduction_btn_living)
    TextView seeListItemIntroductionBtnLiving;
    @BindView(R.id.see_list_item_detail_btn_living)
    TextView seeListItemDetailBtnLiving;
    @BindView(R.id.see_list_item_detail_btn_discussing)
    TextView seeListItemDetailBtnDiscussing;
    @BindView(R.id.v_living_content)
    View vLivingContent;
    @BindView(R.id.ll_live_order)
    LinearLayout llLiveOrder;

    boolean backVisible = false;
    public Timer fc_mTimer;
    public java.util.TimerTask fc_mNewdataTask;
    public boolean realTimeRefresh = false;
    public int currentPosition = 0;
    public int livingPageInPosition = -1;
    public int commentPageInPosition = -1;

    private LiveInfoHolder liveInfo;
    private DetailPresenter detailPresenter;

    RecyclerView pageRecyclerView;

    private boolean inPictureInPicture = false;
    private boolean newIntentReceived = false;
    private boolean restoreFullScreen = false;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Full screen exactly when the new orientation is landscape.
        setFullScreen(!(newConfig.orientation != Configuration.ORIENTATION_LANDSCAPE));

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // API 26 throws if a translucent activity requests a fixed orientation, so there it stays
        // unspecified.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isTranslucent()) {
            // on API 26 a translucent activity keeps an unspecified orientation
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // The orientation is requested before super.onCreate so the first layout already uses it.
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (readApp.configBean.OverallSetting.MaidianSDK.use_news_analytics) {
            analyticsHelper.reportLeave();
        }

        // seeLiving is dereferenced here and again below without a null check, so it must be set
        // by the time this activity is destroyed.
        commitDataShowAnalysis(columnFullName, columnId + "", seeLiving.fileId, true, newsTitle, 2);

        if(ReaderApplication.getInstace().configBean.OverallSetting.MaidianSDK.isOpenForce) {
            if(viewStatPresenter==null)
                viewStatPresenter = new MaidianPresenter();
            // Falls back to "0" when seeLiving is null; the event JSON is built by hand, so the id
            // and times are inserted as plain quoted strings.
            String columnIdT = seeLiving!=null? seeLiving.fileId : "0";
            // Seconds since the epoch, matching the unit of startTime; the duration field is the
            // difference in seconds.
            long currentTime = System.currentTimeMillis()/1000;
            viewStatPresenter.sendEvent("news_page_view", "{\"news_id\":\"" + columnIdT
                + "\",\"news_view_start\":\""+ startTime +"\",\"news_view_duration_end\":\""+ currentTime +"\",\"news_view_duration\":\""+(currentTime-startTime)+"\"}");
        }
        EventBus.getDefault().unregister(this);
        // Cancels any running report timer first so the call below takes the fresh-timer path and
        // sends one final report without scheduling another.
        resetTimer();
        resumeTimer(true);

        commitDataBackAnalysis(columnFullName, seeLiving.fileId + "");
        if (playerView != null) {
            playerView.u0();
        }

        if(payPresenter != null){
            payPresenter.cancelRequests();
            payPresenter = null;
        }
        if(detailPresenter != null){
            detailPresenter.detachView();
            detailPresenter = null;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0){
            int currentOrientation = getResources().getConfiguration().orientation;
            // Back while in landscape only returns to portrait. A second back then leaves the
            // page.
            if(currentOrientation == Configuration.ORIENTATION_LANDSCAPE){
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                return true;
            }
            else {
                // Pages opened from a push notification leave through fromGetuiFinish instead of
                // the default back handling.
                if(fromGetui && keyCode==KeyEvent.KEYCODE_BACK){
                    fromGetuiFinish();
                    return true;
                }
                return super.onKeyDown(keyCode, event);
            }
        }else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        newIntentReceived = true;
        // getExtras() must not be null here; the intent is expected to carry the "seeLiving"
        // extra.
        SeeLiving seeLiving = (SeeLiving)intent.getExtras().getSerializable("seeLiving");
        if(seeLiving != null){
            if(this.seeLiving != null){
                // A new intent for the item already showing is ignored; any other item, or an
                // intent with no item, reloads the page.
                if(!seeLiving.linkID.equals(this.seeLiving.linkID)){
                    handleNewIntent(intent);
                }
            }else{
                handleNewIntent(intent);
            }
        }else{
            handleNewIntent(intent);
        }
        Logger2.debug("PictureInPicture","onNewIntent=========");
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (!TextUtils.isEmpty(pageTypes)){
            // pageTypes is a comma-separated list with one type per page, indexed by page
            // position; it must have at least as many entries as there are pages or the lookup
            // below overflows.
            String[] strArray = pageTypes.split("\\,");

            String pagetype = strArray[position];

            // The live-order bar shows only on a page of type "2" while the stream is not
            // refreshing in real time.
            if(!realTimeRefresh && pagetype.equals("2") ) {
                llLiveOrder.setVisibility(View.VISIBLE);
            }else {
                llLiveOrder.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public void onPageSelected(int position) {
        currentPosition = position;

        // Only one fragment refreshes in real time at once: the live page polls while the comment
        // page stops, and the reverse. Any other page stops both.
        if (position == livingPageInPosition && realTimeRefresh) {
            seeListItemDetailFooter.setVisibility(View.GONE);
            if(livingFragment != null) {
                // Resets the live fragment's counter before it restarts polling.
                livingFragment.refreshCount = 0;
                livingFragment.startRealTimeRefresh();
            }
            if(commentFragment != null){
                commentFragment.stopRealTimeRefresh();
            }
        } else if (position == commentPageInPosition && realTimeRefresh) {
            seeListItemDetailFooter.setVisibility(View.VISIBLE);
            if(commentFragment != null)
                commentFragment.refreshComments();
            if(livingFragment != null)
                livingFragment.stopRealTimeRefresh();
        } else {
            seeListItemDetailFooter.setVisibility(realTimeRefresh ? View.GONE : View.VISIBLE);
            if(livingFragment != null)
                livingFragment.stopRealTimeRefresh();
            if(commentFragment != null)
                commentFragment.stopRealTimeRefresh();
        }
        // Tabs map to fixed positions: 0 is the introduction, 1 is the live feed and 2 is the
        // discussion. The selected tab gets the underline and dialogColor, and the others turn
        // grey.
        if (position == 0) {
            seeListItemIntroductionBtnLiving.setSelected(true);
            seeListItemDetailBtnLiving.setSelected(false);
            seeListItemDetailBtnDiscussing.setSelected(false);
            setTvLineStyle(true, seeListItemIntroductionBtnLiving);
            setTvLineStyle(false, seeListItemDetailBtnLiving);
            setTvLineStyle(false, seeListItemDetailBtnDiscussing);
            seeListItemDetailBtnLiving.setTextColor(getResources().getColor(R.color.text_color_999));
            seeListItemDetailBtnDiscussing.setTextColor(getResources().getColor(R.color.text_color_999));
            seeListItemIntroductionBtnLiving.setTextColor(dialogColor);


        } else if (position == 1) {
            seeListItemIntroductionBtnLiving.setSelected(false);
            seeListItemDetailBtnLiving.setSelected(true);
            seeListItemDetailBtnDiscussing.setSelected(false);
            setTvLineStyle(false, seeListItemIntroductionBtnLiving);
            setTvLineStyle(true, seeListItemDetailBtnLiving);
            setTvLineStyle(false, seeListItemDetailBtnDiscussing);
            seeListItemDetailBtnLiving.setTextColor(dialogColor);
            seeListItemDetailBtnDiscussing.setTextColor(getResources().getColor(R.color.text_color_999));
            seeListItemIntroductionBtnLiving.setTextColor(getResources().getColor(R.color.text_color_999));

        } else if (position == 2) {

            seeListItemDetailBtnLiving.setSelected(false);
            seeListItemDetailBtnDiscussing.setSelected(true);
            seeListItemIntroductionBtnLiving.setSelected(false);
            setTvLineStyle(false, seeListItemIntroductionBtnLiving);
            setTvLineStyle(false, seeListItemDetailBtnLiving);
            setTvLineStyle(true, seeListItemDetailBtnDiscussing);
            seeListItemDetailBtnLiving.setTextColor(getResources().getColor(R.color.text_color_999));
            seeListItemDetailBtnDiscussing.setTextColor(dialogColor);
            seeListItemIntroductionBtnLiving.setTextColor(getResources().getColor(R.color.text_color_999));

        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback keeps going while the activity is, or is about to be, in picture-in-picture;
        // otherwise it pauses and onResume restarts it.
        if(!isPIP() && !inPictureInPicture){
            if(playerView != null && playerView.p0()){
                playerView.z0();
                resumeOnReturn = true;
            }
        }
    }

    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode){
        super.onPictureInPictureModeChanged(isInPictureInPictureMode);
        inPictureInPicture = isInPictureInPictureMode;
        Logger2.debug("PictureInPicture","onPictureInPictureModeChanged=========");

        readApp.isInPictureInPictureMode = isInPictureInPictureMode;

        hidePipHintDelayed();
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (resumeOnReturn) {
            resumeOnReturn = false;
            // Playback resumes only on a live connection or when the user has allowed playing
            // without one.
            if (
                    NetworkUtils.isConnected(context) ||
                            NetworkState.getInstance().allowPlay)
                if (playerView != null && !playerView.p0()) {
                    // A full-screen session cut off earlier is put back into landscape full screen
                    // before playback restarts.
                    if (restoreFullScreen){
                        restoreFullScreen = false;
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        playerView.setScreenMode(AliyunScreenMode.Full);
                        playerView.getmControlView().setScreenModeStatus(AliyunScreenMode.Full);
                        playerView.e1();
                    }
                    playerView.a1();
                }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Clears the flag so the next onNewIntent is seen as new.
        newIntentReceived = false;

        AnalyticsTracker.getInstance().trackPageRemainTime("" + columnId, column != null ? "" + column.getColumnId() : "", column != null ? "" + column.getColumnName() : "", "直播", "", 1.0f);
        // Pauses here as well as in onPause, because with picture-in-picture onPause may skip the
        // pause.
        if (playerView != null && playerView.p0()) {
            playerView.z0();
            resumeOnReturn = true;
        }
        unregisterNetworkReceiver();

        // When the picture-in-picture window is closed, the activity stops, and finishing it keeps
        // a hidden copy from staying on the back stack.
        if (isPIP()) {
            finish();
        }
    }

    public void resetTimer() {
        if (fc_mTimer != null) {
            fc_mTimer.cancel();
            // Both the timer and its task are cancelled and nulled so that resumeTimer sees
            // fc_mTimer == null and builds a fresh pair; a cancelled java.util.Timer cannot be
            // scheduled again.
            fc_mTimer = null;
        }
        if (fc_mNewdataTask != null) {
            fc_mNewdataTask.cancel();
            fc_mNewdataTask = null;
        }
    }

    /**
     * Reports live-play analytics for this item. With isFirst true it sends a single report and
     * schedules nothing; with isFirst false it also starts a repeating report every
     * livePlayInterval seconds. It does nothing when tracking is off or liveInfo is null, and
     * nothing new while a timer is already running.
     */
    public void resumeTimer(boolean isFirst) {

        if(!AnalyticsTracker.getInstance().isTrackerEnabled() || liveInfo == null)
            return;

        if(fc_mTimer == null){
            // A missing seeLiving reports link "0" with an empty title. The + "" turns a null
            // linkID or title into the text "null" rather than failing.
            String linkID = seeLiving != null ? (seeLiving.linkID + "") : "0";
            String title = seeLiving != null ? (seeLiving.title + "") : "";
            AnalyticsTracker.getInstance().trackLivePlay(linkID, title,1, liveInfo.liveStatus, isFirst);
            if(!isFirst) {
                String finalLinkID = linkID;
                String finalTitle = title;
                fc_mNewdataTask = new java.util.TimerTask() {
                    @Override
                    public void run() {

                        // This runs on the Timer's background thread and reads liveInfo each time,
                        // so it reports the live status current at that tick.
                        AnalyticsTracker.getInstance().trackLivePlay(finalLinkID, finalTitle, 1, liveInfo.liveStatus, isFirst);

                    }
                };
            }
        }


        if(fc_mTimer == null && !isFirst) {

            fc_mTimer = new Timer();
            // The interval is in seconds and is scaled to milliseconds for both the first delay
            // and the period; for example an interval of 30 gives 30000 ms before the first tick
            // and between ticks.
            fc_mTimer.schedule(fc_mNewdataTask, AnalyticsTracker.livePlayInterval * 1000, AnalyticsTracker.livePlayInterval * 1000);
        }
    }

    @Override
    public void rightMoveEvent() {
        if (fromGetui) {
            fromGetuiFinish();
        } else {
            finish();
        }
    }

    public void setBackVS() {
        if (backVisible) {
            alivc_error_back_small.setVisibility(View.VISIBLE);
            if (channelListShown) {
                // The backVisible check repeats the outer one; only the relevant list is shown,
                // depending on channelListShown.
                if (backVisible && pageRecyclerView != null) {
                    pageRecyclerView.setVisibility(View.VISIBLE);
                }
            } else {
                if (backVisible && channelRecyclerView != null)
                    channelRecyclerView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);

        StatusBarUtils2.setTransparentStatusBar(this);
        StatusBarUtils2.adjustStatusBar(this);
        // The content is pushed below the now transparent status bar by its height.
        DensityUtils.setTopMargin(vLivingContent, readApp.staBarHeight);

    }

}
