/*
 * Shows the episode list of one audio column, with a header holding a play button, an episode
 * count that also toggles the sort order, a loading spinner and a no-data panel. setupViews picks
 * a theme colour, registers for player events, builds the adapter and then the list presenter,
 * whose load() answers through getNewData and getColumnsDetailsData; paging runs from the
 * XRecyclerView load-more callback into getNextData. The fragment hands dataList to
 * AudioPlayerManager as its playlist and reads and writes that manager's static fields (sort
 * direction, current index and file id, column, play state) to keep list and player in step. Most
 * player callbacks just redraw the adapter so each item's play marker follows the player.
 */
package com.galvovex.pgcm.audio.ui;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.galvovex.pgcm.R;
import com.galvovex.pgcm.ReaderApplication;
import com.galvovex.pgcm.ThemeData;
import com.galvovex.pgcm.audio.bean.AudioArticleBean;
import com.galvovex.pgcm.audio.bean.AudioColumnsBean;
import com.galvovex.pgcm.audio.manager.AudioPlayerManager;
import com.galvovex.pgcm.base.BaseFragment2;
import com.galvovex.pgcm.audioplay.adapter.AudioListAdapter;
import com.galvovex.pgcm.audioplay.listener.AudioEventCenter;
import com.galvovex.pgcm.audioplay.listener.AudioPlayerListener;
import com.galvovex.pgcm.audioplay.presenter.AudioListPresenter;
import com.galvovex.pgcm.audioplay.presenter.AudioPlaylistPresenter;
import com.galvovex.pgcm.audioplay.view.AudioListView;
import com.galvovex.pgcm.util.DensityUtils;
import com.galvovex.pgcm.widget.FooterView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.Collections;

public class AudioDetailsListFragment extends BaseFragment2 implements AudioListView<AudioColumnsBean.ColumnBean.ListBean>, AudioPlayerListener {

    @BindView(R.id.recyclerview)
    XRecyclerView recyclerview;
    @BindView(R.id.play_btn)
    TextView play_btn;
    @BindView(R.id.sum_count)
    TextView sum_count;
    @BindView(R.id.top_header_play_layout)
    RelativeLayout top_header_play_layout;
    @BindView(R.id.splite_line)
    View splite_line;
    @BindView(R.id.view_error_tv)
    TextView view_error_tv;
    @BindView(R.id.view_error_iv)
    ImageView view_error_iv;
    @BindView(R.id.layout_error)
    LinearLayout layout_error;
    @BindView(R.id.avLoadingView)
    AVLoadingIndicatorView loadingView;

    private AudioListPresenter listPresenter;
    private AudioPlaylistPresenter playlistPresenter;

    private AudioListAdapter adapter;
    /**
     * Backing list of the adapter; it is cleared and refilled but never reassigned, so the adapter
     * and the player manager keep pointing at the same instance.
     */
    public ArrayList<AudioColumnsBean.ColumnBean.ListBean> dataList = new ArrayList<>();
    private String columnId;
    /**
     * Starts as the "total" argument, defaulting to "0", and is overwritten by the count from the
     * column details.
     */
    private String total;
    /**
     * Page number passed to the presenter; setupViews sets 1 for ascending order and leaves 0 for
     * descending, and the sort click sets it the same way.
     */
    private int page;
    private int ratio;
    private boolean isPlayMode = false;
    private int themeColor;
    private ThemeData themeData = (ThemeData) ReaderApplication.applicationContext;
    /**
     * A value of 0 here and in showColRead means the argument did not set it, so
     * getColumnsDetailsData fills it from the column.
     */
    private int showColPubTime;
    private int showColRead;
    private FooterView footerView;
    /**
     * Set by the sort click after hiding the list; getNewData clears it when fresh items arrive.
     */
    private boolean pendingReset = false;

    @Override
    protected int getLayoutId() {
        return R.layout.audio_details_list_fragment_layout;
    }

    @Override
    protected void initViews() {
        setupViews();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }

    /**
     * 初始化adapter
     */
    private void initAdapter() {
        // The adapter is created only once, but the layout manager and adapter are reattached on
        // every call.
        if (adapter == null) {
            // The adapter receives the current theme colour and display flags, so setupViews must
            // resolve themeColor before this runs.
            adapter = new AudioListAdapter(dataList, getContext(), isPlayMode, themeColor, ratio,this,showColPubTime,showColRead);
            adapter.setOnItemClickListener(new AudioListAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position, AudioColumnsBean.ColumnBean.ListBean info) {
                    if (playlistPresenter != null) {
                        // Resets the play index before asking the playlist presenter to play from
                        // this column, starting at the tapped item's file id as text.
                        playlistPresenter.playIndex = 0;
                        playlistPresenter.playFromList(columnId, info.getFileID() + "");
                    }
                }
            });
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerview.setLayoutManager(linearLayoutManager);
        recyclerview.setAdapter(adapter);
    }

    /**
     * 初始化presenter
     */
    private void initPresenter() {
        // The presenter is given page and columnId at construction, so both must be set before
        // this; load() triggers the first getNewData and getColumnsDetailsData.
        listPresenter = new AudioListPresenter(0, context, this, page, columnId,appConfig);
        listPresenter.load();
    }

    @Override
    protected void readArguments(Bundle arguments) {
        // With no bundle every field keeps its default, such as a null columnId and both display
        // flags at 0.
        if (arguments != null) {
            columnId = arguments.getString("columnID");
            total = arguments.getString("total", "0");
            ratio = arguments.getInt("ratio");
            showColRead = arguments.getInt("ShowColRead");
            showColPubTime = arguments.getInt("ShowColPubTime");
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showError(String s) {

    }

    /**
     * 初始化加载监听
     */
    private void initLoadingListener() {
        // Pull-to-refresh is turned off; only the load-more footer drives paging, with the current
        // page.
        recyclerview.setPullRefreshEnabled(false);
        recyclerview.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                if (listPresenter != null) {
                    listPresenter.refresh(page);
                }
            }

            @Override
            public void onLoadMore() {
                if (listPresenter != null) {
                    listPresenter.loadMore(page);
                }
            }


        });
    }

    @Override
    public void getNewData(ArrayList<AudioColumnsBean.ColumnBean.ListBean> list) {
        // The spinner is hidden for every result, empty or not.
        loadingView.setVisibility(View.GONE);
        // A non-empty result replaces the list; an empty one, or no adapter yet, shows the no-data
        // panel instead.
        if (list.size() > 0 && adapter != null) {
            // Clears the flag set by the sort click, whose reload hid the list.
            if (pendingReset) {
                pendingReset = false;
                recyclerview.setVisibility(View.VISIBLE);
            }
            top_header_play_layout.setVisibility(View.VISIBLE);
            splite_line.setVisibility(View.GONE);
            recyclerview.setVisibility(View.VISIBLE);
            layout_error.setVisibility(View.GONE);
            // Clearing and refilling keeps the same list instance the adapter and player already
            // hold.
            dataList.clear();
            dataList.addAll(list);
            adapter.notifyDataSetChanged();
            // Lets the player manager pick up the new items and redraw its state.
            AudioPlayerManager.getInstance().updateList();
            AudioPlayerManager.getInstance().refreshState();
        } else {
            top_header_play_layout.setVisibility(View.GONE);
            splite_line.setVisibility(View.GONE);
            recyclerview.setVisibility(View.GONE);
            layout_error.setVisibility(View.VISIBLE);
            // Resizes the no-data image to 110 by 110 dp with a 60 dp top margin, then sets the
            // icon and a 14 sp hint below it.
            LinearLayout.LayoutParams errorIVParams = (LinearLayout.LayoutParams) view_error_iv.getLayoutParams();
            errorIVParams.height = DensityUtils.dip2px(context, 110);
            errorIVParams.width = DensityUtils.dip2px(context, 110);
            errorIVParams.topMargin = DensityUtils.dip2px(context, 60);
            view_error_iv.setLayoutParams(errorIVParams);
            view_error_iv.setImageDrawable(getResources().getDrawable(R.drawable.audio_list_nodata_icon));
            layout_error.setGravity(Gravity.CENTER_HORIZONTAL);
            view_error_iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            LinearLayout.LayoutParams errorTVParams = (LinearLayout.LayoutParams) view_error_tv.getLayoutParams();
            errorTVParams.topMargin = DensityUtils.dip2px(context, 10);
            view_error_tv.setLayoutParams(errorTVParams);
            view_error_tv.setTextSize(14);
            view_error_tv.setText(getResources().getString(R.string.audio_nodata_hint));
        }
    }

    @Override
    public void getColumnsDetailsData(AudioColumnsBean.ColumnBean columnBean) {
        // A null column is ignored and the header keeps its previous count.
        if(columnBean!=null){
            total= columnBean.getTotal();
            // Builds the header label from the total; for example a total of "12" gives "共12集".
            sum_count.setText( "共" + total + "集");
            // Counts how many display flags were taken from the column, so the list is redrawn
            // only when one changed.
            int needRefresh = 0;
            // A non-zero argument wins; only an unset flag (0) takes the column's own setting. The
            // adapter is used unguarded here, which relies on initAdapter running before
            // initPresenter.
            if(showColPubTime==0){
                showColPubTime = columnBean.getShowColPubTime();
                adapter.setShowColPubTime(showColPubTime);
                needRefresh += 1;
            }
            if(showColRead==0){
                this.showColRead = columnBean.getShowColRead();
                adapter.setShowColRead( showColRead);
                needRefresh += 1;
            }
            if (needRefresh > 0 && adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void showNetError() {
    }

    @Override
    public void playLast() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void playNext() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void getNextData(ArrayList<AudioColumnsBean.ColumnBean.ListBean> list) {
        // Items are appended only when the page is non-empty and the fragment is still attached,
        // so a response arriving after the fragment leaves is dropped.
        if (adapter != null && list.size() > 0 && recyclerview != null && !isDetached() && isAdded() && !isRemoving()) {
            dataList.addAll(list);
            // In play mode the grown list is handed to the player again so it can reach the new
            // items.
            if (adapter.playMode) {
                AudioPlayerManager.getInstance().setPlayList(dataList);
            }
        }
        // The footer is always stopped; an empty page marks the end of the list.
        if (recyclerview != null) {
            recyclerview.loadMoreComplete();
            recyclerview.setNoMore(list.size() > 0 ? false : true);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in setupViews, so player events stop reaching a fragment
        // whose views are gone.
        AudioEventCenter.getInstance().unregister(this);
    }

    protected void setupViews() {
        // themeGray 1 uses the grey colour, 0 uses the app theme colour, and any other value uses
        // the configured overall theme colour; Color.parseColor throws on a malformed colour
        // string.
        if (themeData.themeGray == 1) {
            themeColor = getResources().getColor(R.color.one_key_grey);
        } else if (themeData.themeGray == 0) {
            themeColor = Color.parseColor(themeData.themeColor);
        } else {
            themeColor = Color.parseColor(ReaderApplication.getInstace().configBean.OverallSetting.theme_color);
        }
        //加载样式
        loadingView.setIndicatorColor(themeColor);
        //下拉加载样式
        footerView = new FooterView(context);
        footerView.applyTheme(themeColor, appConfig.isDarkMode);
        recyclerview.setFootView(footerView);
        // The spinner stays visible until the first getNewData hides it.
        loadingView.setVisibility(View.VISIBLE);
        AudioEventCenter.getInstance().register(this);

        //默认升序
        if (AudioPlayerManager.isDescending == false){
            page = 1;
            updateSortIcon(AudioPlayerManager.isDescending);
        }
        playlistPresenter = new AudioPlaylistPresenter(context);
        // The adapter must exist before the presenter starts loading, because the presenter
        // callbacks use it.
        initAdapter();
        initPresenter();
        initLoadingListener();
    }

    /**
     * True when the fragment is not attached or is being removed; the button and icon updates
     * return early in that case.
     */
    public boolean isUnavailable() {
        return !isAdded() || isDetached() || isRemoving();
    }

    /**
     * 更新排序图标
     * @param isDescending 排序
     */
    public void updateSortIcon(boolean isDescending){
        if(sum_count==null || isUnavailable()){
            return;
        }
        Drawable drawable;
        if(isDescending == true){
            drawable = getResources().getDrawable(R.drawable.audio_list_order_icon_down);
        }else{
            drawable = getResources().getDrawable(R.drawable.audio_list_order_icon_up);
        }

        // Reverses the loaded items in place so the new order shows at once; each call flips the
        // order again. At setup the list is still empty, so nothing is reversed.
        if (dataList != null && dataList.size() > 0 && adapter != null) {
            //翻转
            Collections.reverse(dataList);
            adapter.notifyDataSetChanged();
        }
        // setCompoundDrawables draws nothing unless the drawable has bounds, so they are set to
        // its minimum size first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight()); // 设置边界
        sum_count.setCompoundDrawables(drawable, null, null, null); // 画在左边
    }

    /**
     * 更新播放按钮样式
     * @param isPlaying 是否正在播放
     */
    public void updatePlayButton(boolean isPlaying){
        if(play_btn==null || isUnavailable()){
            return;
        }
        Drawable drawable;
        if(isPlaying == true){
            drawable = getResources().getDrawable(R.drawable.floating_pause_icon2);
        }else{
            drawable = getResources().getDrawable(R.drawable.floating_start_icon2);
        }
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight()); // 设置边界
        play_btn.setCompoundDrawables(drawable, null, null, null); // 画在左边

        // Every button update also re-hands the current list to the player.
        AudioPlayerManager.getInstance().setPlayList(dataList);
    }

    @OnClick({ R.id.play_btn, R.id.sum_count})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.play_btn:
                // The player gets this list before any start or stop below.
                AudioPlayerManager.getInstance().setPlayList(dataList);
                // When no file is selected yet, the file at the player's current index, or the
                // first one if the index is negative, becomes the current file.
                if(dataList.size()>0 && AudioPlayerManager.currentFileId<=0){
                    int index = AudioPlayerManager.currentIndex>=0? AudioPlayerManager.currentIndex: 0;
                    AudioPlayerManager.currentFileId = dataList.get(index).getFileID();

                }

                if (adapter != null) {
                    if (adapter.playMode) {
                        // Records whether the player's current column is this column.
                        if (AudioPlayerManager.currentColumnId == Integer.valueOf(columnId)){
                            AudioPlayerManager.sameColumn = true;
                        }else{
                            AudioPlayerManager.sameColumn = false;
                        }
                        if (!com.imuxuan.floatingview.FloatingView.get().q()) {
                            AudioPlayerManager.currentIndex = AudioPlayerManager.playOrder ==1? 0:-1;
                            AudioPlayerManager.getInstance().startPlay(true);
                        }else{
                            AudioPlayerManager.getInstance().stopPlay(false);
                        }
                    } else {
                        // Outside play mode the first item is selected through the adapter rather
                        // than starting the player directly.
                        if(dataList.size()>0){
                            AudioPlayerManager.sameColumn = false;
                            AudioPlayerManager.currentIndex = 0;
                            adapter.setPlayIndex(AudioPlayerManager.currentIndex,false);
                        }
                    }
                    // The button icon then follows the player's state after the click.
                    updatePlayButton(AudioPlayerManager.playState == AudioPlayerManager.PlayState.Playing);
                }

                break;
            // Sorting leaves play mode, flips the shared direction, reverses the shown items, then
            // hides the list, scrolls to the top, clears the no-more state and reloads;
            // pendingReset lets getNewData show the list again.
            case R.id.sum_count:
                updatePlayButton(false);
                if (adapter != null) {
                    adapter.playMode = false;
                }

                //排序
                AudioPlayerManager.isDescending = !AudioPlayerManager.isDescending;
                //page初始值
                page = AudioPlayerManager.isDescending? 0:1;
                updateSortIcon(AudioPlayerManager.isDescending);

                if (recyclerview != null) {
                    recyclerview.smoothScrollToPosition(0);
                    recyclerview.setVisibility(View.GONE);
                    recyclerview.setIsNoMore(false);
                    pendingReset = true;
                }
                if (listPresenter != null) {
                    listPresenter.refresh(page);
                }
                break;
            // Retries loading with the current page.
            case R.id.layout_error:
                if (listPresenter != null) {
                    listPresenter.refresh(page);
                }
                break;
        }
    }

    @Override
    public void loadingEnd() {

    }

    @Override
    public void loadingStart() {

    }

    /**
     * This and the playback callbacks below redraw the whole list so item play markers match the
     * player.
     */
    @Override
    public void start() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void pause() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void stop() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCompletion() {
        // A finished track also resets the header button to the play icon.
        updatePlayButton(false);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void destory() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void firstFrameStart(int oldState) {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void bufferListener(long filePosition) {

    }

    @Override
    public void playInfoListener(long position) {

    }

    @Override
    public void onTimingClosed() {

    }

    @Override
    public void articleRecall(int position, String articleId) {
        // Marks only the first item whose file id matches articleId, ignoring case, then redraws
        // this list and the player's own playlist adapter.
        if (adapter != null) {
            for (int i = 0; i < dataList.size(); i++) {
                // The file id is turned into text for the match; for example id 42 matches "42".
                if (articleId.equalsIgnoreCase(dataList.get(i).getFileID() + "")) {
                    dataList.get(i).setRecall(true);
                    break;
                }
            }
            adapter.notifyDataSetChanged();
        }

        if (AudioPlayerManager.getInstance().playListAdapter != null) {
            AudioPlayerManager.getInstance().playListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void noMediaSource() {
    }

    @Override
    public void playingArticleData(AudioArticleBean articleBean) {

    }
    @Override
    public void CanPlayLast(boolean hasLast) {

    }

    @Override
    public void CanPlayNext(boolean hasNext) {


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the presenter when the fragment itself is destroyed, after its views.
        if (listPresenter != null) {
            listPresenter.destroy();
        }
    }
}
