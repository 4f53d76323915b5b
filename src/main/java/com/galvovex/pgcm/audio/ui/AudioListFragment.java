/*
 * Shows one audio column as a scrolling list with a header that plays the column's top tracks. On
 * becoming visible it checks the column's access rules, then has the list presenter load the
 * column; onColumnLoaded builds the header (date, cover, name, play button, track list) and the
 * child-column grid. The play button and item taps write the static fields of AudioPlayerManager
 * (current column, index, file id, play order, active flag), and player callbacks such as start,
 * pause, stop, firstFrameStart and the loading hooks update the play/pause icon, the loading bar
 * and the track list. When the host passes its toolbar, vertical drags slide that toolbar and a
 * bottom bar away and back, and scroll state slides a floating ad half aside and back.
 */
package com.galvovex.pgcm.audio.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galvovex.common.util.DeviceUtils;
import com.galvovex.common.util.Logger2;
import com.galvovex.common.util.ViewGrayUtils;
import com.galvovex.pgcm.R;
import com.galvovex.pgcm.ReaderApplication;
import com.galvovex.pgcm.adv.bean.ColumenAdvBean;
import com.galvovex.pgcm.adv.bean.FloatingAdvBean;
import com.galvovex.pgcm.adv.bean.NoOneFloatingAdvBean;
import com.galvovex.pgcm.api.adv.ColumnAdvRequest;
import com.galvovex.pgcm.audio.bean.AudioArticleBean;
import com.galvovex.pgcm.audio.bean.AudioColumnsBean;
import com.galvovex.pgcm.audioplay.listener.AudioPlayerListener;
import com.galvovex.pgcm.audioplay.presenter.AudioPlaylistPresenter;
import com.galvovex.pgcm.audioplay.view.AudioListView;
import com.galvovex.pgcm.base.BaseActivity;
import com.galvovex.pgcm.bean.NewColumn;
import com.galvovex.pgcm.common.ColumnNavigator;
import com.galvovex.pgcm.digital.HttpCallback;
import com.galvovex.pgcm.digital.callback.ResultCallback;
import com.galvovex.pgcm.home.ui.newsFragments.NewsViewPagerFragment;
import com.galvovex.pgcm.login2.OneKeyLoginHelper;
import com.galvovex.pgcm.util.StringUtils;
import com.galvovex.pgcm.util.DensityUtils;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class AudioListFragment extends com.galvovex.pgcm.base.BaseFragment2 implements AudioListView<AudioColumnsBean.ColumnsBean>, AudioPlayerListener {
    /**
     * The last type-11 ad entry kept by loadFloatingAdv; the ad click opens it, and
     * NoOneFloatingAdv shows the ad image again only when it is non-null.
     */
    ColumenAdvBean.ListBean floatingAdvBean;
    @BindView(R.id.img_Floating_home_msg)
    ImageView imgFloatingHomeMsg;
    /**
     * Kept in fields so animateToolbar can cancel a running animation before starting a new one
     * from the current translation.
     */
    ObjectAnimator toolbarAnimator = null;
    ObjectAnimator bottomAnimator = null;
    /**
     * Only checked for a running animation and cancelled in animateToolbar.
     */
    ValueAnimator scrollAnimator;
    private com.galvovex.pgcm.audioplay.presenter.AudioListPresenter listPresenter;
    private com.galvovex.pgcm.audioplay.adapter.AudioListAdapter listAdapter;
    /**
     * Set from loadImage's success tag; half of it (integer division, so 201 gives 100) is how far
     * the ad slides along X while the list scrolls.
     */
    int adTranslation = 0;
    /**
     * False while the ad is slid out; any non-idle scroll state sets it false, and the delayed
     * return sets it true again.
     */
    boolean adHidden = true;
    /**
     * Lets a scroll that starts within the 500 ms idle delay cancel the pending slide back: the
     * timer task only acts while this is still true.
     */
    boolean adPending = false;
    /**
     * True while the list has been scrolled 46dp to match a hidden toolbar, so the shift is
     * applied once and undone once.
     */
    boolean autoScrolled = false;
    private NewColumn column;
    private String columnId;
    private String parentColumnId;
    private AudioColumnsBean columnsBean;
    /**
     * Set once any non-null column answer arrives; the restriction page's click handler uses it to
     * decide whether to reload.
     */
    private boolean hasColumnResponse;
    /**
     * Taken from getSingleChildNum, capped at 3; 3 is a special case that gives the grid one span,
     * and any other value is used as the span count.
     */
    private int spanCount = 0;
    /**
     * Forwarded to both adapters and to AudioPlayerManager.playListType; defaults to 1 until the
     * column answer arrives.
     */
    private int childColumnRadio = 1;
    private int showPubTime = 0;
    private int showRead = 0;
    /**
     * onColumnLoaded appends each answer's child columns here; the grid adapter is built over it
     * and the drag handler reads its size.
     */
    private ArrayList<AudioColumnsBean.ColumnsBean> columnItems = new ArrayList<>();
    private com.galvovex.pgcm.audioplay.adapter.ColumnItemAdapter columnItemAdapter;
    /**
     * Written only when the sleep timer closes playback, from AudioPlayerManager.currentIndex.
     */
    private int lastPlayIndex = 0;
    private boolean isOneKeyGray = false;
    /**
     * Created on the first item tap, then reused for later taps.
     */
    private AudioPlaylistPresenter columnPresenter;
    /**
     * Read from the arguments; together with the config's scroll flag it turns on the list padding
     * and toolbar-drag handling.
     */
    boolean isHomeScroll = false;
    boolean showFloatingAdv = false;
    boolean noOneAdvVisible = false;
    /**
     * Updated on every scroll-state change; true when the list cannot scroll further up.
     */
    boolean atTop = true;
    /**
     * Only mode 0 enables toolbar sliding and the 46dp auto-scroll.
     */
    int toolbarMode = 0;
    int downY;
    int moveY;
    int downX;
    int moveX;
    private float lastTouchY = 0;
    private float prevTouchY = 0;
    /**
     * Position of the previous move event; each move compares against it, so only a jump over 20px
     * between two consecutive move events counts.
     */
    int lastY = 0;
    int lastX = 0;
    /**
     * Set true on the first play tap.
     */
    private boolean hasStartedPlay = false;
    /**
     * True after onPause, while hidden, or while not visible to the user; firstFrameStart skips
     * its delayed work when set.
     */
    private boolean fragmentHidden = false;
    /**
     * Lets start() show the loading bar once; firstFrameStart sets it true again while the player
     * is active.
     */
    private boolean needProgressReset = true;
    /**
     * Theme-tinted copies of the play and pause icons, made in initHeaderView; updatePlayIcon
     * swaps between them.
     */
    private Bitmap pauseIconBitmap;
    private Bitmap playIconBitmap;
    /**
     * Both come from the header and stay null until initHeaderView runs, so every callback that
     * touches them checks for null.
     */
    private ProgressBar loadingProgress;
    private ImageView playButton;
    @BindView(R.id.layout_error)
    LinearLayout layout_error;
    @BindView(R.id.layout_column_restrict_error)
    LinearLayout layout_column_restrict_error;
    @BindView(R.id.restrict_error_tv)
    TextView restrict_error_tv;
    @BindView(R.id.view_error_iv)
    ImageView view_error_iv;
    @BindView(R.id.view_error_tv)
    TextView view_error_tv;
    /**
     * These host views are set only by the second constructor; with the no-argument constructor
     * they stay null and toolbar sliding is off.
     */
    Toolbar toolbar;
    LinearLayout headerLayout;
    LinearLayout bottomLayout;
    View statusView;
    View topBarView;
    View bottomBarView;
    @BindView(R.id.recyclerview)
    XRecyclerView recyclerview;
    /**
     * True once an answer has top tracks (topCount above 0 and a non-empty list); it gates the
     * header and the loading bar.
     */
    private boolean hasColumnData;
    private View headerView;
    @BindView(2131296515)
    AVLoadingIndicatorView loadingView;

    /**
     * Leaves all host views null: animateToolbar returns at once, and the home-scroll padding
     * falls back to 46dp plus the status bar.
     */
    public AudioListFragment() {
    }

    /**
     * Stores the host views only when a toolbar is given, so a null toolbar gives the same state
     * as the no-argument constructor.
     */
    public AudioListFragment(Toolbar toolbar, LinearLayout bottomLayout, View statusView, LinearLayout headerLayout, View topBarView, int toolbarMode, View bottomBarView) {
        if (toolbar != null) {
            this.headerLayout = headerLayout;
            this.bottomLayout = bottomLayout;
            this.statusView = statusView;
            this.toolbar = toolbar;
            this.topBarView = topBarView;
            this.toolbarMode = toolbarMode;
            this.bottomBarView = bottomBarView;
        }
    }

    /**
     * Needs columnsBean with a column; setupRecyclerView calls it only when hasColumnData is true.
     */
    private void initHeaderView() {
        // The page asks for its column each time it shows, and each answer builds the header
        // anew: the one built before goes first.
        if (headerView != null) {
            recyclerview.removeHeaderView(headerView);
        }
        headerView = LayoutInflater.from(getContext()).inflate(R.layout.audio_list_header_layout, null);
        TextView top_time = headerView.findViewById(R.id.top_time);
        TextView more_tv = headerView.findViewById(R.id.more_tv);
        ImageView top_img = headerView.findViewById(R.id.top_img);
        TextView column_name = headerView.findViewById(R.id.column_name);
        loadingProgress = headerView.findViewById(R.id.loading_progress);
        playButton = headerView.findViewById(R.id.right_start_btn);
        RecyclerView rec_recyclerview = headerView.findViewById(R.id.rec_recyclerview);
        // Builds a "day/month" label with a two-digit day and a 1-based, unpadded month: 5 March
        // gives "05/3". The day before the slash is set at 100px and the rest at 40px.
        Calendar calendar = Calendar.getInstance();
        calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        String dayStr = day + "";
        // A day number has one or two digits, so this pads only days 1 to 9.
        if (dayStr.length() != 2) {
            dayStr = "0" + dayStr;
        }
        String timeStr = dayStr + "/" + (month + 1);
        SpannableStringBuilder timeSpannable = new SpannableStringBuilder(timeStr);
        timeSpannable.setSpan(new AbsoluteSizeSpan(100), 0, timeStr.indexOf("/"), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        timeSpannable.setSpan(new AbsoluteSizeSpan(40), timeStr.indexOf("/"), timeStr.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        top_time.setText(timeSpannable);
        loadingProgress.setBackgroundColor(themeColor);

        // tintBitmap may return null; each icon then falls back to its untinted resource.
        Bitmap originPlayBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.audio_play_icon);
        Bitmap originPauseBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.audio_pause_icon);
        playIconBitmap = com.galvovex.pgcm.util.BitmapUtils.tintBitmap(originPlayBitmap, themeColor);
        if (playIconBitmap == null) playIconBitmap = originPlayBitmap;
        pauseIconBitmap = com.galvovex.pgcm.util.BitmapUtils.tintBitmap(originPauseBitmap, themeColor);
        if (pauseIconBitmap == null) pauseIconBitmap = originPauseBitmap;
        // Starts on the pause icon only if the player is active and in the Playing state, so
        // returning to a page that is playing looks right.
        playButton.setImageBitmap(com.galvovex.pgcm.audio.manager.AudioPlayerManager.isActive && com.galvovex.pgcm.audio.manager.AudioPlayerManager.playState == com.galvovex.pgcm.audio.manager.AudioPlayerManager.PlayState.Playing ? pauseIconBitmap : playIconBitmap);

        // Off Wi-Fi only the placeholder is shown, and the column background image is not fetched.
        if (!com.galvovex.pgcm.util.NetworkUtils.isWifiConnected(context)) {
            top_img.setImageDrawable(getResources().getDrawable(R.drawable.holder_big_21));
        } else {
            Glide.with(getContext()).load(columnsBean.getColumn().getColLifeBg()).centerCrop().placeholder(R.drawable.holder_big_21)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(top_img);
        }
        column_name.setText(columnsBean.getColumn().getColumnName());
        if (isOneKeyGray) {
            ViewGrayUtils.setGray(playButton);
            ViewGrayUtils.setGray(top_img);
        }
        // Building the header already marks this column as current in the shared player state,
        // before anything is played.
        com.galvovex.pgcm.audio.manager.AudioPlayerManager.currentColumnId = columnsBean.getColumn().getColumnID();
        listAdapter = new com.galvovex.pgcm.audioplay.adapter.AudioListAdapter(columnsBean.getColumn().getList(), getContext(), isOneKeyGray, themeColor, childColumnRadio);
        listAdapter.setOnItemClickListener(new com.galvovex.pgcm.audioplay.adapter.AudioListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, AudioColumnsBean.ColumnBean.ListBean item) {
                if (columnPresenter == null) {
                    columnPresenter = new com.galvovex.pgcm.audioplay.presenter.AudioPlaylistPresenter(activity);
                }
                if (columnPresenter != null) {
                    // Each item tap sends a play request for that item.
                    columnPresenter.playIndex = 0;
                    columnPresenter.playFromList(columnId, item.getFileID() + "");
                }
            }
        });
        rec_recyclerview.setAdapter(listAdapter);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 1);
        rec_recyclerview.setLayoutManager(gridLayoutManager);
        // Each header build replaces the shared playlist with this column's top tracks and list
        // type.
        com.galvovex.pgcm.audio.manager.AudioPlayerManager.playListType = childColumnRadio;
        com.galvovex.pgcm.audio.manager.AudioPlayerManager.getInstance().setPlayList(columnsBean.getColumn().getList());
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no network the tap is ignored and no player state changes.
                if (!com.galvovex.pgcm.audio.manager.AudioPlayerManager.isNetworkAvailable()) {
                    return;
                }
                // Parses columnId, so it must hold a decimal integer; Integer.valueOf throws
                // NumberFormatException otherwise.
                com.galvovex.pgcm.audio.manager.AudioPlayerManager.currentColumnId = Integer.valueOf(columnId);
                boolean listChanged = false;
                // When FloatingView.get().q() is true, an index past the top tracks (past 4 when
                // getTopCount is 5) is reset with listChanged kept false, and a different
                // playlistId resets it and sets listChanged. When q() is false the index is always
                // reset and listChanged is set. Each reset gives 0 under playOrder 1 and -1
                // otherwise.
                if (com.imuxuan.floatingview.FloatingView.get().q()) {
                    if (columnsBean != null && com.galvovex.pgcm.audio.manager.AudioPlayerManager.currentIndex > columnsBean.getColumn().getTopCount() - 1) {
                        com.galvovex.pgcm.audio.manager.AudioPlayerManager.currentIndex = com.galvovex.pgcm.audio.manager.AudioPlayerManager.playOrder == 1 ? 0 : -1;
                        com.galvovex.pgcm.audio.manager.AudioPlayerManager.currentIndex = com.galvovex.pgcm.audio.manager.AudioPlayerManager.playOrder == 1 ? 0 : -1;
                        listChanged = false;
                    } else if (!columnId.equals(com.galvovex.pgcm.audio.manager.AudioPlayerManager.getInstance().playlistId)) {
                        com.galvovex.pgcm.audio.manager.AudioPlayerManager.currentIndex = com.galvovex.pgcm.audio.manager.AudioPlayerManager.playOrder == 1 ? 0 : -1;
                        com.galvovex.pgcm.audio.manager.AudioPlayerManager.currentIndex = com.galvovex.pgcm.audio.manager.AudioPlayerManager.playOrder == 1 ? 0 : -1;
                        listChanged = true;
                    }
                } else {
                    com.galvovex.pgcm.audio.manager.AudioPlayerManager.currentIndex = com.galvovex.pgcm.audio.manager.AudioPlayerManager.playOrder == 1 ? 0 : -1;
                    com.galvovex.pgcm.audio.manager.AudioPlayerManager.currentIndex = com.galvovex.pgcm.audio.manager.AudioPlayerManager.playOrder == 1 ? 0 : -1;
                    listChanged = true;
                }

                if (!hasStartedPlay) {
                    hasStartedPlay = true;
                }
                if (listAdapter != null) {
                    listAdapter.isDestroyed = false;
                }
                com.galvovex.pgcm.audio.manager.AudioPlayerManager.isActive = true;
                com.galvovex.pgcm.audio.manager.AudioPlayerManager.playListType = childColumnRadio;
                boolean trackChanged = false;
                // currentColumnId was just set from columnId, so these string comparisons only
                // differ when columnId's text is not the integer's plain form, for example "07"
                // against "7".
                if (com.galvovex.pgcm.audio.manager.AudioPlayerManager.currentColumnId == -1) {
                    trackChanged = true;
                }
                // Under playOrder 1 this overwrites whatever the -1 check set.
                if (com.galvovex.pgcm.audio.manager.AudioPlayerManager.playOrder == 1) {
                    trackChanged = !columnId.equals(com.galvovex.pgcm.audio.manager.AudioPlayerManager.currentColumnId + "");
                } else {
                    if (!isPlayingInThisFragment()) {
                        com.galvovex.pgcm.audio.manager.AudioPlayerManager.currentIndex = com.galvovex.pgcm.audio.manager.AudioPlayerManager.playOrder == 1 ? 0 : -1;
                        com.galvovex.pgcm.audio.manager.AudioPlayerManager.currentIndex = com.galvovex.pgcm.audio.manager.AudioPlayerManager.playOrder == 1 ? 0 : -1;
                    }
                    if (!trackChanged) {
                        trackChanged = !columnId.equals(com.galvovex.pgcm.audio.manager.AudioPlayerManager.currentColumnId + "");
                    }
                }
                // The playlist and current file id are refreshed only when the column has child
                // columns; with playOrder 1 and an index of 0 or more, the file id at that index
                // becomes currentFileId.
                if (columnsBean != null && columnsBean.getColumns() != null && columnsBean.getColumns().size() > 0) {
                    com.galvovex.pgcm.audio.manager.AudioPlayerManager.getInstance().setPlayList(columnsBean.getColumn().getList());
                    if (com.galvovex.pgcm.audio.manager.AudioPlayerManager.playOrder == 1 && com.galvovex.pgcm.audio.manager.AudioPlayerManager.currentIndex > -1) {
                        com.galvovex.pgcm.audio.manager.AudioPlayerManager.currentFileId = ((AudioColumnsBean.ColumnBean.ListBean) com.galvovex.pgcm.audio.manager.AudioPlayerManager.getInstance().getPlayList().get(com.galvovex.pgcm.audio.manager.AudioPlayerManager.currentIndex)).getFileID();
                    }
                }
                // Under playOrder 1 the player gets status 2 only when it is not seeking and
                // neither the list nor the track changed, and status 1 otherwise. Under any other
                // order playAll(true) runs on seeking, on a change, when another screen owns the
                // player, or after a manual switch; otherwise setPlayingState(false) is called.
                if (com.galvovex.pgcm.audio.manager.AudioPlayerManager.playOrder == 1) {
                    if (!com.galvovex.pgcm.audio.manager.AudioPlayerManager.isSeeking && !listChanged && !trackChanged) {
                        com.galvovex.pgcm.audio.manager.AudioPlayerManager.getInstance().setPlayStatus(2);
                    } else {
                        com.galvovex.pgcm.audio.manager.AudioPlayerManager.manualSwitch = false;
                        com.galvovex.pgcm.audio.manager.AudioPlayerManager.getInstance().setPlayStatus(1);
                    }
                } else {
                    if (com.galvovex.pgcm.audio.manager.AudioPlayerManager.isSeeking) {
                        com.galvovex.pgcm.audio.manager.AudioPlayerManager.manualSwitch = false;
                        com.galvovex.pgcm.audio.manager.AudioPlayerManager.getInstance().playAll(true);
                    } else if (listChanged || trackChanged
                            || !isPlayingInThisFragment()
                            || com.galvovex.pgcm.audio.manager.AudioPlayerManager.manualSwitch) {
                        com.galvovex.pgcm.audio.manager.AudioPlayerManager.manualSwitch = false;
                        com.galvovex.pgcm.audio.manager.AudioPlayerManager.getInstance().playAll(true);
                    } else {
                        com.galvovex.pgcm.audio.manager.AudioPlayerManager.getInstance().setPlayingState(false);
                    }
                }
                // Records this screen as the player owner, which isPlayingInThisFragment checks on
                // later taps.
                com.galvovex.pgcm.audio.manager.AudioPlayerManager.playerContext = context;
            }
        });
        if (getActivity() instanceof AudioListActivity) {
            ((AudioListActivity) getActivity()).setNetWorkListener(new AudioListActivity.NetworkListener() {
            });
        }
        // Opens the full column page using this column's id and name.
        more_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ColumnNavigator.openAudioColumn(activity, "" + columnsBean.getColumn().getColumnID()
                        , columnsBean.getColumn().getColumnName());
            }
        });
        // The header is attached only after all its listeners are set.
        recyclerview.addHeaderView(headerView);
    }

    // Toolbar的动画
    private void animateToolbar(int type, int newOffset, int oldOffset) {
        if (toolbar == null) return;
        String msg = newOffset + "<==========>" + oldOffset;
        if (toolbarAnimator != null && toolbarAnimator.isRunning()) {
            toolbarAnimator.cancel();
        }
        if (bottomAnimator != null && bottomAnimator.isRunning()) {
            bottomAnimator.cancel();
        }
        if (scrollAnimator != null && scrollAnimator.isRunning()) {
            scrollAnimator.cancel();
        }


        if ((newOffset - oldOffset) < 0) {// 手指上移，隐藏ToolBar
            // isZoom is a field on the application object, so it holds the hidden/shown state for
            // every page that uses it.
            if (!ReaderApplication.getInstace().isZoom) {
                // 46dp converted to pixels; at density 3 the toolbar goes to -138px.
                int hideOffset = -DensityUtils.dip2px(activity, 46.0F);

                toolbarAnimator = ObjectAnimator.ofFloat(toolbar, "translationY", toolbar.getTranslationY(), hideOffset);

                statusView.getLayoutParams();
                toolbarAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        super.onAnimationEnd(animator);
                        // Once the toolbar is hidden, the bottom bar is shown and, on Marshmallow
                        // or above, the status bar is switched to light-status-bar mode.
                        bottomBarView.setVisibility(View.VISIBLE);
                        if (DeviceUtils.isMarshmallowOrAbove()) {
                            getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                        }
                    }
                });
            }
        } else {// 手指下移，显示ToolBar
            statusView.getLayoutParams();
            if (ReaderApplication.getInstace().isZoom) {
                toolbarAnimator = ObjectAnimator.ofFloat(toolbar, "translationY", toolbar.getTranslationY(), 0.0F);

                toolbarAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        super.onAnimationEnd(animator);
                        // Once the toolbar is shown again the bottom bar is hidden, and on tablets
                        // the layout-stable system UI flag is set.
                        bottomBarView.setVisibility(View.GONE);
                        if (DeviceUtils.isTablet()) {
                            getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                        }
                    }
                });
            }
        }
        if (toolbarAnimator != null) {
            // Both slides take their duration from the same integer resource, so the toolbar and
            // bottom layout move in step.
            toolbarAnimator.setDuration((long) activity.getResources().getInteger(R.integer.ScrollAnimatorTime));
            toolbarAnimator.start();
            toolbarAnimator.setInterpolator(AnimationUtils.loadInterpolator(getActivity(), android.R.interpolator.linear));
        }
        // The bottom layout also moves up by 46dp when hiding and returns to 0 when showing.
        if ((newOffset - oldOffset) < 0) {
            ReaderApplication.getInstace().isZoom = true;
            bottomAnimator = ObjectAnimator.ofFloat(bottomLayout, "translationY", bottomLayout.getTranslationY(),
                    -DensityUtils.dip2px(activity, 46.0F));
        } else {
            bottomAnimator = ObjectAnimator.ofFloat(bottomLayout, "translationY", bottomLayout.getTranslationY(),
                    0.0F);
            ReaderApplication.getInstace().isZoom = false;
        }
        if (bottomAnimator != null) {
            bottomAnimator.setDuration((long) activity.getResources().getInteger(R.integer.ScrollAnimatorTime));
            bottomAnimator.setInterpolator(AnimationUtils.loadInterpolator(getActivity(), android.R.interpolator.linear));
            bottomAnimator.start();
        }
    }

    /**
     * Despite its name, this also reloads the column: the ad request runs only when ads are
     * enabled and the ad image is not already visible, but listPresenter.load() runs on every
     * call.
     */
    private void loadFloatingAdv() {
        if (showFloatingAdv && imgFloatingHomeMsg.getVisibility() != View.VISIBLE) {

            new ColumnAdvRequest().getColumnAdv(columnId + "", new HttpCallback<String>() {
                @Override
                public void onSuccess(String result, String errorCode) {
                    if (result != null) {
                        ColumenAdvBean tmpReadPage = ColumenAdvBean.objectFromData(result);
                        if (tmpReadPage.getSuccess()) {
                            List<ColumenAdvBean.ListBean> list = tmpReadPage.getList();
                            for (int j = 0; j < list.size(); j++) {
                                ColumenAdvBean.ListBean listBean = list.get(j);
                                // Only type-11 entries are used, and a link type of 4 is skipped
                                // when the config disables user contributions. The loop does not
                                // stop at a match, so the last match ends up in floatingAdvBean,
                                // and each match loads its image into the same view.
                                if (listBean.getType() == 11) {
                                    if (appConfig.configresponse != null && listBean.getAdLinkType() == 4 && appConfig.configresponse.userContribute == 0) {
                                        continue;
                                    }
                                    floatingAdvBean = listBean;

                                    loadImage(
                                            listBean.getImgUrl(),
                                            imgFloatingHomeMsg,new ResultCallback<Integer>() {
                                                @Override
                                                public void onSuccess(Integer tag) {
                                                    adTranslation = tag;
                                                }
                                                @Override
                                                public void onFail(Integer tag) {

                                                }
                                                @Override
                                                public void onStart() {
                                                }
                                            });

                                }
                            }
                        }
                    }
                }

                @Override
                public void onFail(String errorCode, String msg) {
                }
            });

            // Reassigned on each call; it opens whichever ad entry is current when tapped, and
            // does nothing before one is found.
            imgFloatingHomeMsg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (floatingAdvBean != null) {
                        ColumnNavigator.openAdvDetail(context, floatingAdvBean);
                    }
                }
            });

        }
        // The presenter is built once with the columnId known at that time; later calls reuse it
        // and only trigger load() again.
        if (listPresenter == null)
            listPresenter = new com.galvovex.pgcm.audioplay.presenter.AudioListPresenter(1, activity, this, 1, columnId, appConfig);
        listPresenter.load();
    }

    /**
     * The header is added only when the column has top tracks, and a new grid adapter is built on
     * every call. A spanCount of 3 gives a one-span grid, and any other value is used directly;
     * GridLayoutManager rejects a span count below 1.
     */
    private void setupRecyclerView() {
        isOneKeyGray = appConfig.isOneKeyGray;
        if (hasColumnData) {
            initHeaderView();
        }
        columnItemAdapter = new com.galvovex.pgcm.audioplay.adapter.ColumnItemAdapter(columnItems, getContext(), spanCount, childColumnRadio, columnId, showPubTime, showRead);
        // Passes the parent column id to the grid adapter when a column answer exists.
        if (null != columnsBean) {
            columnItemAdapter.setParentId(columnsBean.getColumn().getParentID());
        }
        recyclerview.setAdapter(columnItemAdapter);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), spanCount == 3 ? 1 : spanCount);
        recyclerview.setLayoutManager(gridLayoutManager);
        if (spanCount == 3) {
            recyclerview.z(true, 3);
        } else {
            recyclerview.z(false, 1);
        }
        // Load-more is on and pull-to-refresh is off, so onRefresh only clears the refresh state;
        // onLoadMore asks the presenter for the next page, which arrives in getNextData.
        recyclerview.setLoadingMoreEnabled(true);
        recyclerview.setPullRefreshEnabled(false);
        recyclerview.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                Logger2.debug("audio", "audio list onRefresh");
                recyclerview.refreshComplete();
            }

            @Override
            public void onLoadMore() {
                Logger2.debug("audio", "audio list onLoadMore");
                listPresenter.loadMore(1);
            }
        });
    }

    /**
     * Shows the shared error layout with the no-data image and text; a tap on it retries through
     * onViewClicked.
     */
    private void showNoData() {
        layout_error.setVisibility(View.VISIBLE);
        view_error_iv.setImageDrawable(getResources().getDrawable(R.drawable.ic_no_data_top_img));
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view_error_tv.getLayoutParams();
        params.topMargin = DensityUtils.dip2px(activity, 10.0F);
        view_error_tv.setLayoutParams(params);
        view_error_tv.setText(getResources().getString(R.string.str_not_data));
    }

    /**
     * Logged-in users outside the allowed group get the second hint, and everyone else gets the
     * first. The click listener is attached only when the layout goes from hidden to visible, so
     * repeated calls do not stack listeners.
     */
    private void updateRestrictError(boolean showError) {
        if (showError) {
            restrict_error_tv.setText(getResources().getString(!userGroupAllowed && com.galvovex.pgcm.account.LoginState.isLogin ? R.string.column_restrict_hint2 : R.string.column_restrict_hint));
            if (layout_column_restrict_error.getVisibility() != View.VISIBLE) {
                layout_column_restrict_error.setVisibility(View.VISIBLE);
                layout_column_restrict_error.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The tap does nothing for a logged-in user outside the group. A logged-in
                        // user hides the page, reloading if only a response flag was recorded, and
                        // anyone not logged in is sent to one-key login with "isdetail" set.
                        if (userGroupAllowed || !com.galvovex.pgcm.account.LoginState.isLogin) {
                            if (com.galvovex.pgcm.account.LoginState.isLogin && columnsBean != null) {
                                updateRestrictError(false);
                            } else if (com.galvovex.pgcm.account.LoginState.isLogin && hasColumnResponse) {
                                updateRestrictError(false);
                                // 加载数据
                                loadFloatingAdv();
                            } else {
                                Bundle bundle = new Bundle();
                                bundle.putBoolean("isdetail", true);
                                new OneKeyLoginHelper(activity, context, bundle);
                            }
                        }
                    }
                });
            }
        } else {
            if (layout_column_restrict_error.getVisibility() != View.GONE) {
                layout_column_restrict_error.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Compares class names, ignoring case, of the player owner and this fragment's context. Any
     * screen of the same activity class counts as a match, and a null owner gives an empty name
     * and false.
     */
    public boolean isPlayingInThisFragment() {
        String playerContextName = com.galvovex.pgcm.audio.manager.AudioPlayerManager.playerContext != null ?
                com.galvovex.pgcm.audio.manager.AudioPlayerManager.playerContext.getClass().getName() : "";
        if (playerContextName.equalsIgnoreCase(context.getClass().getName())) {
            return true;
        }
        return false;
    }

    /**
     * A visible no-one ad hides the floating ad, and a hidden one shows it again if an ad was
     * found. Only inside NewsViewPagerFragment does this also switch showFloatingAdv, which
     * loadFloatingAdv checks.
     */
    public void NoOneFloatingAdv(NoOneFloatingAdvBean advBean) {
        if (advBean != null) {
            if (advBean.isVs()) {
                if (getParentFragment() != null && getParentFragment() instanceof NewsViewPagerFragment) {
                    showFloatingAdv = false;
                }
                noOneAdvVisible = true;
                if (imgFloatingHomeMsg != null) {
                    imgFloatingHomeMsg.setVisibility(View.GONE);
                }
            } else {
                if (getParentFragment() != null && getParentFragment() instanceof NewsViewPagerFragment) {
                    showFloatingAdv = true;
                }
                noOneAdvVisible = false;
                if (floatingAdvBean != null && imgFloatingHomeMsg != null) {
                    imgFloatingHomeMsg.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.audio_list_fragment;
    }

    /**
     * Keys are read exactly as spelled here, including "paentcolumnID". Floating ads default to on
     * and home scrolling to off when a key is absent.
     */
    @Override
    protected void readArguments(Bundle arguments) {
        if (arguments != null) {
            columnId = arguments.getString("columnID");
            showFloatingAdv = arguments.getBoolean("isFloatAdv", true);
            isHomeScroll = arguments.getBoolean("isHomeScroll");
            parentColumnId = arguments.getString("paentcolumnID");
            column = (NewColumn) arguments.getSerializable("column");
        }
    }

    /**
     * 更新header播放按钮图标
     */
    public void updatePlayIcon(boolean isPlaying) {
        if (playButton != null) {
            playButton.setImageBitmap(isPlaying && com.galvovex.pgcm.audio.manager.AudioPlayerManager.isActive ? pauseIconBitmap : playIconBitmap);
        }
    }

    /**
     * Registers for player events, which onDestroyView unregisters, and shows the loading spinner
     * until onColumnLoaded hides it.
     */
    @Override
    protected void initViews() {
        com.galvovex.pgcm.audioplay.listener.AudioEventCenter.getInstance().register(this);
        loadingView.setIndicatorColor(themeColor);
        recyclerview.setItemViewCacheSize(20);
        recyclerview.setDrawingCacheEnabled(true);
        recyclerview.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        loadingView.setVisibility(View.VISIBLE);

        // With home scrolling on, the padding clears the shared header: 40dp plus the home toolbar
        // height plus the status bar when the toolbar header is shown, otherwise 46dp plus the
        // status bar.
        if(isHomeScroll&&appConfig.configBean.FenceSetting.isScroll){
            if(toolbar!=null && toolbarMode == 0 && appConfig.configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")) {

                recyclerview.setPadding(0, DensityUtils.dip2px(activity, 40.0F) + ReaderApplication.getInstace().homeToolbarTopHeight + appConfig.staBarHeight, 0, 0);
                // Returns false so the list still scrolls. A move slides the toolbar only when X
                // changed by less than 20px and Y by more than 20px since the last move, for
                // example lastY 300 to moveY 270 hides it. The list needs more than 2 items, or
                // more than 6 in the three-per-row layout.
                recyclerview.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        float y = event.getY();
                        toolbar.getTranslationY();
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                downY = (int) event.getY();
                                downX = (int) event.getX();
                                prevTouchY = downY;
                                lastY = downY;
                                break;
                            case MotionEvent.ACTION_UP:
                                break;
                            case MotionEvent.ACTION_MOVE:
                                moveY = (int) event.getY();
                                moveX = (int) event.getX();

                                String info = lastY + "Action_up" + moveY + "<==========>" + (moveY - lastY);
                                if(spanCount<3) {
                                    if (columnItems.size() > 2)
                                        if (Math.abs(moveX - lastX) < 20 && Math.abs(moveY - lastY) > 20) {
                                            animateToolbar(0, moveY, lastY);
                                        }
                                }else{
                                    if (columnItems.size() > 6)
                                        if (Math.abs(moveX - lastX) < 20 && Math.abs(moveY - lastY) > 20) {
                                            animateToolbar(0, moveY, lastY);
                                        }
                                }
                                prevTouchY = y;
                                lastY = moveY;
                                lastX = moveX;
                                break;
                        }
                        return false;
                    }
                });

            }else{
                recyclerview.setPadding(0, DensityUtils.dip2px(activity, 46.0F) + appConfig.staBarHeight, 0, 0);
            }
        }


        recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // canScrollVertically(-1) is false at the very top, so atTop is true there.
                atTop = !recyclerView.canScrollVertically(-1);

                // Skips ad motion only when floating ads are on and no ad entry was found; with
                // floating ads off, the motion below still runs.
                if ((floatingAdvBean == null || columnItems == null) && showFloatingAdv) {
                    return; // 没有浮动广告时不做广告动画
                }

                // State 0 is RecyclerView.SCROLL_STATE_IDLE, and once idle the ad returns after
                // 500 ms. The Timer task runs off the main thread, so the animation is posted to
                // the ad view.
                if (newState == 0) {
                    if (!adHidden) {
                        adPending = true;
                        new Timer().schedule(new TimerTask() {
                            @Override
                            public void run() {
                                if (adPending) {
                                    adPending = true;
                                    adHidden = true;
                                    EventBus.getDefault().post(new FloatingAdvBean(false));
                                    imgFloatingHomeMsg.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Slides back from half the ad offset to 0, for
                                            // example from 100px to 0 when adTranslation is 200.
                                            ObjectAnimator homemsg = ObjectAnimator.ofFloat(imgFloatingHomeMsg, "translationX",
                                                    adTranslation / 2, 0);
                                            homemsg.addListener(new AnimatorListenerAdapter() {
                                                @Override
                                                public void onAnimationEnd(Animator animation) {
                                                    super.onAnimationEnd(animation);
                                                }
                                            });
                                            homemsg.setDuration(500);
                                            homemsg.start();
                                            homemsg.setInterpolator(AnimationUtils.loadInterpolator(getActivity(), android.R.interpolator.linear));
                                        }
                                    });
                                }
                            }
                        }, 500);
                    }
                } else {
                    // While dragging or settling, an ad at rest is slid out by half its offset and
                    // listeners are told through EventBus. If the ad is already out, a pending
                    // return is cancelled.
                    if (adHidden) {
                        adPending = true;
                        recyclerview.post(new Runnable() {
                            @Override
                            public void run() {
                                EventBus.getDefault().post(new FloatingAdvBean(true));
                                imgFloatingHomeMsg.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        ObjectAnimator homemsg = ObjectAnimator.ofFloat(imgFloatingHomeMsg, "translationX",
                                                0, adTranslation / 2);
                                        homemsg.addListener(new AnimatorListenerAdapter() {
                                            @Override
                                            public void onAnimationEnd(Animator animation) {
                                                super.onAnimationEnd(animation);
                                            }
                                        });
                                        homemsg.setDuration(500);
                                        homemsg.start();
                                        homemsg.setInterpolator(AnimationUtils.loadInterpolator(getActivity(), android.R.interpolator.linear));
                                    }
                                });
                            }
                        });
                    } else {
                        if (adPending) {
                            adPending = false;
                        }
                    }
                    adHidden = false;

                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                String msg = "-------> ???" + dy;
            }
        });

        // userGroupAllowed is inherited and is only recomputed when a column was passed in the
        // arguments.
        if (column != null) {
            userGroupAllowed = ((BaseActivity) context).checkColumnContainUserGroupID(column.accessType, column.allowUserGroupID);
        }

        // A first load happens only when access is allowed and the parent fragment is visible;
        // otherwise the restriction page is shown.
        if (userGroupAllowed) {
            if (isFragmentVisible(getParentFragment())) {
                loadFloatingAdv();
            }
        } else {
            updateRestrictError(true);
        }
    }

    @Override
    protected void onFirstUserVisible() {
    }

    /**
     * When the shared toolbar is hidden and this list is at the top, the list scrolls 46dp so its
     * content lines up; autoScrolled stops the shift from repeating.
     */
    protected void scrollToZoomed() {
        if(toolbar!=null && toolbarMode == 0 && appConfig.configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")) {
            if (atTop && ReaderApplication.getInstace().isZoom && !autoScrolled) {
                recyclerview.scrollBy(0, DensityUtils.dip2px(activity, 46.0F));
                autoScrolled = true;
            }
        }
    }

    /**
     * Applies or undoes the 46dp shift to match the shared toolbar state, then runs the access
     * check. A restricted column loads only when allowed, logged in and not loaded yet, and
     * returns early in every restricted case. An open column (accessType 0) reloads each time the
     * page becomes visible.
     */
    @Override
    protected void onUserVisible() {
        if(isHomeScroll){
            if(toolbar!=null && toolbarMode == 0 && appConfig.configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")) {
                if (atTop && ReaderApplication.getInstace().isZoom && !autoScrolled) {
                    recyclerview.scrollBy(0, DensityUtils.dip2px(activity, 46.0F));
                    autoScrolled = true;
                } else if (atTop && !ReaderApplication.getInstace().isZoom && autoScrolled) {
                    recyclerview.scrollBy(0, -DensityUtils.dip2px(activity, 46.0F));
                    Logger2.warn(logTag, atTop + "-onUserInvisible之行到此-" + ReaderApplication.getInstace().isZoom);
                    autoScrolled = false;
                }
            }
        }
        // 判断是否设置了权限
        if (column != null) {
            int accessType = column.accessType;
            if (accessType != 0) {
                userGroupAllowed = ((BaseActivity) context).checkColumnContainUserGroupID(accessType, column.allowUserGroupID);
                if (userGroupAllowed) {
                    if (com.galvovex.pgcm.account.LoginState.isLogin) {
                        // 显示正常内容，加载数据
                        updateRestrictError(false);
                        if (columnsBean == null && isFragmentVisible(getParentFragment())) {
                            loadFloatingAdv();
                        }
                        return;
                    } else {
                        // 显示限制报错页
                        updateRestrictError(true);
                        return;
                    }
                } else {
                    // 显示限制报错页
                    updateRestrictError(true);
                    return;
                }
            }
        }
        if (isFragmentVisible(getParentFragment())) {
            loadFloatingAdv();
        }

    }

    /**
     * A keyword such as {"hideReadCount":1} sets showColRead to 1. Bad JSON or a missing key is
     * caught and the rest still runs. Child columns are appended, not replaced, and the spinner is
     * hidden on every path.
     */
    @Override
    public void onColumnLoaded(AudioColumnsBean audioColumnsBean) {
        columnsBean = audioColumnsBean;
        if (audioColumnsBean != null) {
            hasColumnResponse = true;

            try {
                if (!StringUtils.isEmpty(columnsBean.getColumn().getKeyword())) {
                    JSONObject keywordObject = new JSONObject(columnsBean.getColumn().getKeyword());
                    int i = keywordObject.getInt("hideReadCount");
                    if (1 == i) {
                        columnsBean.getColumn().setShowColRead(1);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            layout_error.setVisibility(View.GONE);
            if (columnsBean.getColumn() != null &&
                    columnsBean.getColumn().getTopCount() > 0 &&
                    columnsBean.getColumn().getList().size() > 0) {
                hasColumnData = true;
            }
            // Caps the span: 5 children per row gives 3, and 2 stays 2.
            spanCount = audioColumnsBean.getColumn().getSingleChildNum() >= 3 ? 3 : audioColumnsBean.getColumn().getSingleChildNum();
            childColumnRadio = audioColumnsBean.getColumn().getChildColumnRadio();
            showRead = audioColumnsBean.getColumn().getShowColRead();
            showPubTime = audioColumnsBean.getColumn().getShowColPubTime();
            columnItems.addAll(audioColumnsBean.getColumns());
            // The no-data view is shown only when there are neither child columns nor top tracks.
            if (columnItems.size() <= 0 && !hasColumnData) {
                showNoData();
            } else {
                setupRecyclerView();
            }
        } else {
            // A null answer clears hasColumnData and shows the no-data view; hasColumnResponse
            // keeps any earlier value.
            hasColumnData = false;
            showNoData();
        }
        loadingView.setVisibility(View.GONE);
    }

    /**
     * When a track finishes, the play icon returns and the list is redrawn, but only while the
     * player is marked active.
     */
    @Override
    public void onCompletion() {
        if (com.galvovex.pgcm.audio.manager.AudioPlayerManager.isActive) {
            updatePlayIcon(false);
            if (listAdapter != null) {
                listAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * When the sleep timer ends playback, the index is recorded, the timer minutes are cleared,
     * the closed flag is raised and SleepTimer is reset.
     */
    @Override
    public void onTimingClosed() {
        lastPlayIndex = com.galvovex.pgcm.audio.manager.AudioPlayerManager.currentIndex;
        updatePlayIcon(false);
        com.galvovex.pgcm.audio.manager.AudioPlayerManager.timingMinutes = 0;
        com.galvovex.pgcm.audio.manager.AudioPlayerManager.isTimingClosed = true;
        com.galvovex.pgcm.audioplay.timing.impl.SleepTimer.timerRunning = false;
        com.galvovex.pgcm.audioplay.timing.impl.SleepTimer.reset();
    }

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
    public void showError(String errorEvent) {

    }

    @Override
    public void getNewData(ArrayList<AudioColumnsBean.ColumnsBean> columnsBeans) {
    }

    /**
     * A page is appended only while the fragment is added, not detached and not being removed.
     * loadMoreComplete runs on every path, so the load-more footer stops even on an empty page.
     */
    @Override
    public void getNextData(ArrayList<AudioColumnsBean.ColumnsBean> columnsBeans) {
        if (columnItemAdapter != null) {
            if (columnsBeans.size() > 0) {
                if (recyclerview != null) {
                    if (!isDetached() && isAdded() && !isRemoving()) {
                        columnItemAdapter.appendData(columnsBeans);
                    }
                }
            }
        }
        if (recyclerview != null) {
            recyclerview.loadMoreComplete();
        }
    }

    @Override
    public void articleRecall(int position, String fileId) {
        // Returns when the adapter or list is missing or the position is past the end of the list.
        if (listAdapter == null || columnsBean == null || columnsBean.getColumn() == null || columnsBean.getColumn().getList() == null || columnsBean.getColumn().getList().size() <= position)
            return;
        List<AudioColumnsBean.ColumnBean.ListBean> list = columnsBean.getColumn().getList();
        // The track is marked as recalled only when the file id at that position matches, so a
        // shifted list is left alone: position 2 with "123" needs list item 2 to have file id 123.
        if (null != list && fileId.equalsIgnoreCase(list.get(position).getFileID() + "")) {
            list.get(position).setRecall(true);
            listAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The header's loading bar is shown or hidden only when the header exists and the player is
     * active.
     */
    @Override
    public void loadingStart() {
        if (hasColumnData) {
            if (loadingProgress != null && com.galvovex.pgcm.audio.manager.AudioPlayerManager.isActive) {
                loadingProgress.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void loadingEnd() {
        if (hasColumnData) {
            if (loadingProgress != null && com.galvovex.pgcm.audio.manager.AudioPlayerManager.isActive) {
                loadingProgress.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void start() {
        Logger2.debug("audio", "start listener");
        // Also reacts when this column is the current one, even if the active flag is off.
        if (com.galvovex.pgcm.audio.manager.AudioPlayerManager.isActive || columnId.equalsIgnoreCase(com.galvovex.pgcm.audio.manager.AudioPlayerManager.currentColumnId + "")) {
            updatePlayIcon(true);
            if (listAdapter != null) {
                listAdapter.notifyDataSetChanged();
            }
            // Shows the loading bar once per first-frame cycle; playInfoListener hides it when
            // progress arrives.
            if (needProgressReset && hasColumnData && loadingProgress != null && loadingProgress.getVisibility() != View.VISIBLE) {
                needProgressReset = false;
                loadingProgress.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void stop() {
        if (com.galvovex.pgcm.audio.manager.AudioPlayerManager.isActive) {
            updatePlayIcon(false);
            if (listAdapter != null) {
                listAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void pause() {
        if (com.galvovex.pgcm.audio.manager.AudioPlayerManager.isActive) {
            updatePlayIcon(false);
            if (listAdapter != null) {
                listAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void CanPlayLast(boolean flag) {

    }

    @Override
    public void CanPlayNext(boolean flag) {

    }

    @Override
    public void playLast() {
        Logger2.debug("audio", "playLast listener");
    }

    @Override
    public void playNext() {
        Logger2.debug("audio", "playNext listener");
    }

    /**
     * The first progress report means audio is playing, so the loading bar is hidden.
     */
    @Override
    public void playInfoListener(long position) {
        if (hasColumnData) {
            if (loadingProgress != null && loadingProgress.getVisibility() == View.VISIBLE) {
                loadingProgress.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void bufferListener(long position) {

    }

    /**
     * Hides the loading bar even without a header check, because playback cannot start.
     */
    @Override
    public void noMediaSource() {
        if (loadingProgress != null && loadingProgress.getVisibility() == View.VISIBLE) {
            loadingProgress.setVisibility(View.GONE);
        }
    }

    @Override
    public void firstFrameStart(int position) {
        Logger2.debug("audio", "firstFrameStart listener");
        // The delayed block runs 500 ms later on the decor view and acts only while the fragment
        // is still added and not detached; it then refreshes the player state and shows pause if
        // the player is active and Playing.
        if (!fragmentHidden) {
            com.imuxuan.floatingview.FloatingView.get().p();
            activity.getWindow().getDecorView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!com.imuxuan.floatingview.FloatingView.get().q() && !isDetached() && isAdded()) {
                        if (com.imuxuan.floatingview.FloatingView.get().m() == null) {
                            com.imuxuan.floatingview.FloatingView.get().e(context);
                        }
                        com.galvovex.pgcm.audio.manager.AudioPlayerManager.getInstance().refreshState();
                    }
                    // 正在播放时显示暂停图标
                    if (com.galvovex.pgcm.audio.manager.AudioPlayerManager.isActive && com.galvovex.pgcm.audio.manager.AudioPlayerManager.playState == com.galvovex.pgcm.audio.manager.AudioPlayerManager.PlayState.Playing) {
                        updatePlayIcon(true);
                    }
                }
            }, 500);
        }
        // While active, the loading bar is re-armed for the next start; otherwise the play icon is
        // shown and currentIndex is cleared to -1.
        if (com.galvovex.pgcm.audio.manager.AudioPlayerManager.isActive) {
            needProgressReset = true;
        } else {
            updatePlayIcon(false);
            com.galvovex.pgcm.audio.manager.AudioPlayerManager.currentIndex = -1;
        }
        if (listAdapter != null) {
            listAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void playingArticleData(AudioArticleBean articleBean) {

    }

    /**
     * A tap on the error layout hides it and retries the load through loadFloatingAdv.
     */
    @OnClick({R.id.layout_error})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.layout_error) {
            layout_error.setVisibility(View.GONE);
            loadFloatingAdv();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        fragmentHidden = !isVisibleToUser;
    }

    /**
     * Showing the page runs the same access check as onUserVisible but never reloads an open
     * column; a restricted column loads only when allowed, logged in and not loaded yet.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        fragmentHidden = hidden;
        if (!hidden) {
            // 判断是否设置了权限
            if (column != null) {
                int accessType = column.accessType;
                if (accessType != 0) {
                    userGroupAllowed = ((BaseActivity) context).checkColumnContainUserGroupID(accessType, column.allowUserGroupID);
                    if (userGroupAllowed) {
                        if (com.galvovex.pgcm.account.LoginState.isLogin) {
                            // 显示正常内容，加载数据
                            updateRestrictError(false);
                            if (columnsBean == null && isFragmentVisible(getParentFragment())) {
                                loadFloatingAdv();
                            }
                        } else {
                            // 显示限制报错页
                            updateRestrictError(true);
                            return;
                        }
                    } else {
                        // 显示限制报错页
                        updateRestrictError(true);
                        return;
                    }
                }
            }

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        fragmentHidden = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        fragmentHidden = true;
    }

    /**
     * Marks the track adapter as destroyed and redraws it; the next play tap clears the flag
     * again.
     */
    @Override
    public void destory() {
        if (listAdapter != null) {
            listAdapter.isDestroyed = true;
            listAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Balances the AudioEventCenter registration done in initViews, so player events stop reaching
     * a fragment with no views.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        com.galvovex.pgcm.audioplay.listener.AudioEventCenter.getInstance().unregister(this);
    }

    /**
     * Releases the list presenter; it is null if no load was ever started.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (listPresenter != null) listPresenter.destroy();
    }
}
