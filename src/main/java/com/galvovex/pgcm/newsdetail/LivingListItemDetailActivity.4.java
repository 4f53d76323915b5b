package com.galvovex.pgcm.newsdetail;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import com.galvovex.pgcm.R;
import com.galvovex.pgcm.base.CommentBaseActivity;
import com.galvovex.pgcm.bean.Column;
import com.galvovex.pgcm.newsdetail.bean.SeeLiving;
import com.galvovex.pgcm.newsdetail.presenter.DetailPresenter;
import com.galvovex.pgcm.newsdetail.view.DetailCallback;
import com.galvovex.pgcm.pay.presenter.ArticlePayUserListPresenter;
import com.galvovex.pgcm.pay.view.PayCallback;
import com.galvovex.pgcm.util.DensityUtils;
import java.util.Timer;
import java.util.TimerTask;

public class LivingListItemDetailActivity extends CommentBaseActivity implements View.OnClickListener, ViewPager.i, PayCallback, DetailCallback {

    Column column;
    private int columnId;
    @BindView(R.id.channel_recyclerView)
    RecyclerView channelRecyclerView;

    RecyclerView bottomChannelRecyclerView;

    @BindView(R.id.live_state_text)
    TextView liveStateText;

    @BindView(R.id.live_bottom_ll)
    LinearLayout liveBottomLL;

    @BindView(R.id.see_list_item_detail_header)
    RelativeLayout seeListItemDetailHeader;

    Timer refreshTimer;
    TimerTask hideChannelTask;
    private Bundle extrasBundle;
    private int discussClosed;
    private SeeLiving seeLiving;
    private DetailPresenter detailPresenter;
    boolean useBottomLayout = true;

    String playUrl = "";

    private boolean isMyComment = false;
    private boolean fromGetui = false;
    private int page = 0;
    private String shareContent;
    private ArticlePayUserListPresenter payPresenter = null;

    public int isDesc = 0;

    public boolean realTimeRefresh = false;

    public String columnFullName;

    private void initPayPresenter() {
        // The presenter is created and its first loads sent only once; later calls do nothing.
        // fileId must parse as an integer, or Integer.valueOf throws.
        if (payPresenter == null) {
            payPresenter = new ArticlePayUserListPresenter(this);
            payPresenter.loadPayUserList(seeLiving.fileId, page + "");
            payPresenter.loadArticle(Integer.valueOf(seeLiving.fileId), columnId);
        }
    }

    /***
     * 加载直播数据
     */
    private void loadLiveData() {

        // The presenter and screen size are set up once; later calls reuse them and only restart
        // loading.
        if (null == detailPresenter) {
            detailPresenter = new DetailPresenter(this);
            detailPresenter.init();
            Display display = getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            detailPresenter.setScreenSize(size);
        }

        // Paging is reset to the first page before every reload.
        detailPresenter.pageIndex = 0;
        detailPresenter.loadLiveDetail(false, seeLiving.linkID, seeLiving.fileId, null);
        // realTimeRefresh is passed as 1 or 0, together with isDesc for the list order.
        detailPresenter.loadLiveList(seeLiving.linkID,0,0,seeLiving.fileId,isDesc,realTimeRefresh?1:0,false);
        detailPresenter.loadLiveChannels(seeLiving.linkID, seeLiving.fileId, null);

    }

    private void initChannelLayout() {
        if (useBottomLayout) {
            // The bottom layout gets a horizontal channel strip and a 5 dp header margin; the
            // other branch uses the vertical side list and a 10 dp margin.
            View view = LayoutInflater.from(context).inflate(R.layout.live_bottom_recyclerview,null);
            View viewChild = liveBottomLL.getChildAt(0);
            // Only an existing RecyclerView in slot 0 is removed, so calling this again replaces
            // the bottom list instead of stacking a second one.
            if (viewChild != null && viewChild instanceof RecyclerView) {
                liveBottomLL.removeViewAt(0);
            }
            liveBottomLL.addView(view,0);
            bottomChannelRecyclerView = view.findViewById(R.id.channel_bottom_recyclerView);
            ViewGroup.MarginLayoutParams titleParam = (ViewGroup.MarginLayoutParams) seeListItemDetailHeader.getLayoutParams();
            titleParam.topMargin = DensityUtils.dipToPx(context, 5.0F);
            seeListItemDetailHeader.setLayoutParams(titleParam);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            bottomChannelRecyclerView.setLayoutManager(linearLayoutManager);
            ViewGroup.MarginLayoutParams adapterParam = (ViewGroup.MarginLayoutParams) bottomChannelRecyclerView.getLayoutParams();
            adapterParam.leftMargin = DensityUtils.dipToPx(context, 10.0F);
            bottomChannelRecyclerView.setLayoutParams(adapterParam);
            createBottomChannelAdapter();
        } else {
            ViewGroup.MarginLayoutParams titleParam = (ViewGroup.MarginLayoutParams) seeListItemDetailHeader.getLayoutParams();
            titleParam.topMargin = DensityUtils.dipToPx(context, 10.0F);
            seeListItemDetailHeader.setLayoutParams(titleParam);
            if (bottomChannelRecyclerView != null) {
                // The bottom strip is shown again only outside full screen.
                if (!fullScreen) {
                    bottomChannelRecyclerView.setVisibility(View.VISIBLE);
                }
            }
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
            channelRecyclerView.setLayoutManager(linearLayoutManager);
            ViewGroup.LayoutParams channelParam = channelRecyclerView.getLayoutParams();
            // The height is a 16:9 area over the screen width minus 90 dp; a 1080 px wide screen
            // gives 1080/16*9 = 603 px before the dp amount is subtracted. Integer division
            // truncates before the multiply.
            channelParam.height = DensityUtils.getScreenWidth(context)/16*9 - DensityUtils.dipToPx(context,90.0F);
            channelRecyclerView.setLayoutParams(channelParam);
            createChannelAdapter();
        }
    }

    boolean fullScreen = false;
    boolean channelHidden = false;
    @Override
    protected void initData2(Bundle extras) {
        extrasBundle = extras;
        column = (Column) extras.getSerializable("Column");

        seeLiving = (SeeLiving) extras.getSerializable("seeLiving");

        // An empty SeeLiving is used when none is passed, so later field reads do not hit a null
        // object.
        if (seeLiving == null) {
            seeLiving = new SeeLiving();
        }

        Intent intent = getIntent();
        /***设置id参数**/
        try {
            if (extras.containsKey("column_id")) {
                columnId = extras.getInt("column_id");
            }
            String windowUrl = intent.getStringExtra("magic_window_id");
            // The literal text "null" and an empty value are ignored; otherwise the extra replaces
            // both linkID and fileId.
            if (windowUrl != null && !windowUrl.equalsIgnoreCase("null") && windowUrl.length() > 0) {
                seeLiving.linkID = windowUrl;
                seeLiving.fileId = windowUrl;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        isMyComment = extras.getBoolean("isMyComment");
        fromGetui = extras.getBoolean("isFromGeTui");
        columnFullName = extras.getString("columnFullName");
        playUrl = extras.getString("liveVidoUrl");
        // Missing values fall back to 0 for discussClosed and "" for share_pic.
        discussClosed = extras.getInt("discussClosed",0);
        shareContent = extras.getString("share_pic", "");
    }

    @Override
    protected String getPageTitle() {
        return getResources().getString(R.string.special_living);
    }

    /***
     * 点击直播状态时显示频道列表，5秒后再隐藏
     */
    final void bindLiveStateClick() {
        liveStateText.setVisibility(View.VISIBLE);
        liveStateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (channelRecyclerView != null) {
                    channelRecyclerView.setVisibility(View.VISIBLE);
                }

                if (bottomChannelRecyclerView != null) {
                    bottomChannelRecyclerView.setVisibility(View.VISIBLE);
                }

                // The task cancels its own timer and nulls both fields after the first run, so the
                // 5000 ms period never repeats; the next click starts a fresh timer.
                hideChannelTask = new TimerTask() {
                    @Override
                    public void run() {
                        // Visibility changes must run on the UI thread, while TimerTask.run
                        // executes on the timer's own background thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The channel lists are hidden only while channelHidden is false;
                                // with it true the lists stay visible after the delay.
                                if (!channelHidden) {

                                    if (channelRecyclerView != null) {
                                        channelRecyclerView.setVisibility(View.GONE);
                                    }

                                    String log = "============>" + channelHidden;

                                    if (bottomChannelRecyclerView != null) {
                                        bottomChannelRecyclerView.setVisibility(View.GONE);
                                    }
                                }
                            }
                        });
                        refreshTimer.cancel();
                        refreshTimer = null;
                        hideChannelTask.cancel();
                        hideChannelTask = null;
                    }
                };

                // A new timer is started only when none is pending, so repeated clicks within 5
                // seconds do not push the hide back; the newest task object is stored but never
                // scheduled.
                if (refreshTimer == null) {
                    refreshTimer = new Timer();
                    refreshTimer.schedule(hideChannelTask, 5000L, 5000L);
                }
            }
        });
    }

}
