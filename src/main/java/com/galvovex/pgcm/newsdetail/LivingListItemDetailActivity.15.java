package com.galvovex.pgcm.newsdetail;

import android.content.res.Configuration;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.bravizo.model.interfaces.ViewAction;
import com.bravizo.model.widget.AliyunVodPlayerView;
import com.aliyun.player.nativeclass.PlayerConfig;
import com.aliyun.player.source.UrlSource;
import com.galvovex.common.util.Logger2;
import com.galvovex.pgcm.R;
import com.galvovex.pgcm.base.CommentBaseActivity;
import com.galvovex.pgcm.common.reminder.ReminderBean;
import com.galvovex.pgcm.common.WebViewUtils;
import com.galvovex.pgcm.common.reminder.ReminderHelper;
import com.galvovex.pgcm.common.reminder.ReminderManager;
import com.galvovex.pgcm.newsdetail.bean.LivingResponse;
import com.galvovex.pgcm.newsdetail.bean.SeeLiving;
import com.galvovex.pgcm.newsdetail.view.DetailCallback;
import com.galvovex.pgcm.pay.view.PayCallback;
import com.galvovex.pgcm.util.BitmapUtils;
import com.galvovex.pgcm.util.DateUtils;
import com.galvovex.pgcm.util.NetworkUtils;
import com.hjq.toast.ToastUtils;
import java.util.ArrayList;
import java.util.Date;

public class LivingListItemDetailActivity extends CommentBaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener
        , PayCallback, DetailCallback {
    boolean useBottomLayout = true;


    @BindView(R.id.iv_header_top)
    View ivHeaderTop;


    @BindView(R.id.img_live_order)
    ImageView imgLiveOrder;
    @BindView(R.id.tv_live_order)
    TextView tvLiveOrder;
    AliyunVodPlayerView playerView;

    @BindView(R.id.channel_recyclerView)
    RecyclerView channelRecyclerView;
    RecyclerView bottomChannelRecyclerView;
    @BindView(R.id.btn_startAlert)
    TextView btn_startAlert;

    private SeeLiving seeLiving;

    /**
     * order 0 shows the normal order icon; any other value shows the reversed one. The value is
     * kept in isDesc.
     */
    public void updateLiveOrderInfo(int order) {
        isDesc = order;
        tvLiveOrder.setText("");
        if(order==0){
            imgLiveOrder.setImageDrawable(getResources().getDrawable(R.drawable.ic_live_order));
        }else{
            imgLiveOrder.setImageDrawable(getResources().getDrawable(R.drawable.ic_live_order_flashbook));
        }
        // The label is grey in its normal state and uses dialogColor in the other three states.
        tvLiveOrder.setTextColor(BitmapUtils.createColorStateList(this.getResources().getColor(R.color.text_color_999),dialogColor,dialogColor,dialogColor));
    }
    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, Configuration newConfig) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig);
        inPipMode = isInPictureInPictureMode;
        Logger2.log("PictureInPicture", "onPictureInPictureModeChanged 含Configuration=========" + newConfig.orientation);
        // The flag is mirrored on the application object so code outside this activity can see the
        // mode.
        readApp.isInPictureInPictureMode = isInPictureInPictureMode;
        // Media controls are only needed while in picture-in-picture, so their receiver is
        // registered on entering that mode.
        if (isInPictureInPictureMode) {
            registerMediaReceiver();
        } else {
            unregisterNetworkReceiver();
            // The delay lets the window settle back to full size before the live controls are
            // hidden again.
            getWindow().getDecorView().postDelayed(() -> setLivingControlsVisible(false), 200);
        }
    }
    @Override
    protected boolean isImmersiveEnabled() {
        return false;
    }

    @Override
    protected int getThemeRes() {
        return R.style.TopicDetailTheme;
    }

    @Override
    protected int getDarkThemeRes() {
        return R.style.TopicDetailTheme_Dark;
    }

    @Override
    protected boolean isTranslucentEnabled() {
        return false;
    }
    @Override
    protected int getOlderLayoutRes() {
        return R.layout.living_list_item_detail_activity_land_older;
    }
    @Override
    protected int getLayoutRes() {
        return R.layout.living_list_item_detail_activity_land;
    }

    /**
     * Stores the url in playSource even when there is no player view to receive it.
     */
    public void setPlaySource(String url,String LiveName) {
        UrlSource urlSource = new UrlSource();
        playSource= url;
        urlSource.setUri(url);
        ivHeaderTop.setVisibility(8);
        if(playerView != null) {
            PlayerConfig playerConfig = playerView.getPlayerConfig();

            // Thirty second network timeout with five retries before the player reports an error.
            playerConfig.mNetworkTimeout = 30000;  // 30秒超时
            playerConfig.mNetworkRetryCount = 5;  // 重试5次

            playerConfig.mUserAgent = WebViewUtils.getUserAgent();
            playerView.setPlayerConfig(playerConfig);

            //设置视频源
            urlSource.setTitle(LiveName);
            // The second argument is false, so the source is handed over without being started
            // here.
            playerView.setUrlSource(urlSource, false);
            playerView.getmControlView().setSourceReady(true);
            // 设置视频标题。
            playerView.getmControlView().setTitleTxt(LiveName);
        }
        // The later steps need the player, its surface and its control view, so any missing one
        // stops here.
        if(playerView == null || playerView.getPlayerView()==null || playerView.getmControlView()==null){
            return;
        }
        // The video surface and controls start hidden after a new source is set.
        playerView.getPlayerView().setVisibility(View.GONE);
        playerView.getmControlView().hide(ViewAction.HideType.Normal);
        if(useBottomLayout){
            // The bottom channel list is shown only outside full screen.
            if(bottomChannelRecyclerView!=null&&!fullScreen)
                bottomChannelRecyclerView.setVisibility(View.VISIBLE);
        }else {
            if(!channelHidden)
                channelRecyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onNetConnected(NetworkUtils.NetType type) {

    }

    @Override
    public void onNetDisConnect() {

    }

    private ArrayList<Fragment> fragments = new ArrayList<>();
    public int  isDesc=0;
    boolean fullScreen=false;
    boolean channelHidden=false;

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showNetError() {

    }

    @Override
    public void showException(String msg) {

    }

    @Override
    public void leftMoveEvent() {

    }

    @Override
    public void getLivingDataFromRealTime(LivingResponse data) {

    }

    @Override
    public void getLivingDataFromRealTimeRefresh(LivingResponse data) {

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    private String playSource="";
    public class LiveAlertClickListener implements View.OnClickListener{
        TextView statusView;
        String fileIdText;
        String linkIdText;
        String title;
        public Date startTime;
        public LiveAlertClickListener(TextView textView,String startTime,String fileId, String linkId,String title){
            this.statusView=textView;
            // Only minute precision is kept, so the alarm time never carries seconds.
            this.startTime= DateUtils.parseDate(startTime,"yyyy-MM-dd HH:mm");
            this.fileIdText=fileId;
            this.linkIdText=linkId;
            this.title=title;
        }
        /**
         * Lets the same listener be reused when the start time changes, without rebuilding it.
         */
        public void setStartTime(String startTime){
            this.startTime=DateUtils.parseDate(startTime,"yyyy-MM-dd HH:mm");
        }
        @Override
        public void onClick(View view) {
            ReminderBean bean =new ReminderBean();
            // Integer.valueOf throws NumberFormatException when the id text is null, empty or not
            // numeric, which ends the click before any reminder is added or removed.
            bean.setFileId(Integer.valueOf(fileIdText));
            bean.setLinkID(Integer.valueOf(linkIdText));
            bean.setTitle(title);
            // startTime is null when the text could not be parsed as "yyyy-MM-dd HH:mm"; then
            // nothing is stored and only a toast is shown.
            if(startTime!=null) {
                bean.setAlarm(startTime.getTime());
                // The reminder lookup uses the ids held on seeLiving, not the fileId and linkId
                // given to this listener, so the toggle follows whichever item seeLiving points to
                // when the click happens.
                if (!ReminderHelper.hasReminder(context, seeLiving.fileId, seeLiving.linkID)) {
                    ReminderManager.getInstance().addReminder(bean);
                    statusView.setText(getResources().getString(R.string.live_started_alert));
                    ToastUtils.show(getResources().getString(R.string.live_started_alert));
                    GradientDrawable gradientDrawable2 = new GradientDrawable();
                    gradientDrawable2.setColor(context.getResources().getColor(R.color.text_color_999));
                    gradientDrawable2.setCornerRadius(36.0F);
                    btn_startAlert.setBackgroundDrawable(BitmapUtils.createStateListDrawable(context, gradientDrawable2,
                            getResources().getDrawable(R.drawable.shape_live_alert_gray),
                            getResources().getDrawable(R.drawable.shape_live_alert_gray),
                            getResources().getDrawable(R.drawable.shape_live_alert_gray)));
                    // A failure while scheduling the alarm is only printed; the reminder has
                    // already been added and the button already shows the set state.
                    try {
                        // 开播前两分钟提醒
                        ReminderHelper.addAlarm(context, bean, startTime.getTime() - 2 * 1000 * 60);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    ReminderManager.getInstance().deleteReminder(bean);
                    ReminderHelper.cancelAlarm(context, bean);
                    statusView.setText(getResources().getString(R.string.live_start_alert));
                    ToastUtils.show(getResources().getString(R.string.special_cancle_alert));

                    GradientDrawable gradientDrawable = new GradientDrawable();
                    gradientDrawable.setColor(dialogColor);
                    gradientDrawable.setCornerRadius(36.0F);
                    btn_startAlert.setBackgroundDrawable(BitmapUtils.createStateListDrawable(context, gradientDrawable,
                            getResources().getDrawable(R.drawable.shape_live_alert_gray),
                            getResources().getDrawable(R.drawable.shape_live_alert_gray),
                            getResources().getDrawable(R.drawable.shape_live_alert_gray)));
                }
            }else{
                ToastUtils.show(getResources().getString(R.string.special_alert_start_no));
            }
        }
    }

    boolean inPipMode=false;

    /**
     * Pages come straight from the fragments list; its size is the page count and its order is the
     * page order.
     */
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
}
