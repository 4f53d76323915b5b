/*
 * Lets the user pick episodes of an audio column and queue them for download. initData reads the
 * episodes that the column page left in readApp.mAcacheAudioDownloadArgs under
 * "downloadingListCacheKey" and registers this screen with the download manager. updateRows
 * rebuilds one line per episode from its title and the manager's state. downloadChecked queues the
 * ticked episodes that are neither downloaded nor already queued. The manager's start and finish
 * callbacks refresh the lines, and onDestroy unregisters the screen again.
 */
package com.galvovex.pgcm.audio.download;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.galvovex.pgcm.audio.bean.AudioColumnsBean;
import com.galvovex.pgcm.base.BaseActivity;
import com.galvovex.pgcm.common.FileSizeFormatter;
import com.galvovex.pgcm.download.core.DownloadManager;
import com.galvovex.pgcm.media.download.DownloadListener;
import com.galvovex.pgcm.media.download.DownloadTask;
import com.galvovex.pgcm.util.DateUtils;
import com.galvovex.pgcm.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 音频栏目的批量下载：音频栏目页把节目列表放在 readApp.mAcacheAudioDownloadArgs 的 "downloadingListCacheKey" 下，
 * 这里列出各节目和下载状态，勾选后加入下载队列。
 */
public class DownloadQueeActivity extends BaseActivity implements DownloadListener {

    /**
     * items and rows are parallel by index, so the list's checked position i always refers to
     * items.get(i).
     */
    private final ArrayList<AudioColumnsBean.ColumnBean.ListBean> items = new ArrayList<>();
    private final ArrayList<String> rows = new ArrayList<>();
    private ListView listView;
    private ArrayAdapter<String> adapter;

    @Override
    protected boolean isToolbarEnabled() {
        return false;
    }

    @Override
    protected void initViews() {
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        listView = new ListView(this);
        // Multiple choice lets several rows be ticked at once; the ticks are read back by position
        // in downloadChecked.
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        layout.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        Button downloadButton = new Button(this);
        downloadButton.setText("下载");
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downloadChecked();
            }
        });
        layout.addView(downloadButton);
        setContentView(layout);
    }

    @Override
    protected void initData() {
        List<?> list = readApp.mAcacheAudioDownloadArgs.getList("downloadingListCacheKey");
        if (list != null) {
            for (Object item : list) {
                // Each cached entry is cast to ListBean; an entry of any other type throws
                // ClassCastException.
                items.add((AudioColumnsBean.ColumnBean.ListBean) item);
            }
        }
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, rows);
        listView.setAdapter(adapter);
        updateRows();
        // Registered after the rows exist, because every callback rebuilds them; onDestroy removes
        // the listener so the manager stops calling this screen.
        readApp.downloadManager.addListener(this);
    }

    private void updateRows() {
        rows.clear();
        for (AudioColumnsBean.ColumnBean.ListBean item : items) {
            long state = readApp.downloadManager.getDownloadState("" + item.getFileID());
            // The four known states map to their labels; any other state gives an empty label, and
            // the line then shows only the title.
            String stateText = state == DownloadManager.STATE_FINISHED ? "已下载" : state == DownloadManager.STATE_DOWNLOADING ? "下载中"
                    : state == DownloadManager.STATE_WAITING ? "等待下载" : state == DownloadManager.STATE_FAILED ? "下载失败" : "";
            rows.add(item.getTitle() + (stateText.length() > 0 ? "  " + stateText : ""));
        }
        adapter.notifyDataSetChanged();
    }

    /** 勾选的、还没下载过的节目加入下载队列（时长、大小的写法同音频详情页）。 */
    private void downloadChecked() {
        for (int i = 0; i < items.size(); i++) {
            AudioColumnsBean.ColumnBean.ListBean item = items.get(i);
            // Skips a row that is unticked, already downloaded, or already has a task, so the same
            // episode is never queued twice.
            if (!listView.isItemChecked(i) || readApp.downloadManager.isDownloaded("" + item.getFileID())
                    || readApp.downloadManager.getTask("" + item.getFileID()) != null) {
                continue;
            }
            String audioSize = item.getAudioSize();
            if (StringUtils.isNumeric(audioSize)) {
                // A numeric size is formatted by FileSizeFormatter; any other text is passed on
                // unchanged.
                audioSize = FileSizeFormatter.formatSize(Long.valueOf(audioSize));
            }
            // An empty duration becomes "00:00"; otherwise it is parsed with Long.valueOf, which
            // throws NumberFormatException if the text is not a number.
            String audioLength = StringUtils.isEmpty(item.getAudioTime()) ? "00:00" : DateUtils.formatDuration(Long.valueOf(item.getAudioTime()));
            // The task is created, given the episode's pic1 as its picture, saved and then
            // started, in that order.
            readApp.downloadManager.addTask(item.getFileID(), item.getAudioUrl(), item.getTitle(), audioLength, item.getColumnID(), audioSize)
                    .setPic(item.getPic1()).save().start();
            // The tick is cleared once the episode is queued, so a second press does not try it
            // again.
            listView.setItemChecked(i, false);
        }
        // Runs once after the loop, even when nothing was queued.
        readApp.downloadManager.updateService(true);
        updateRows();
    }

    @Override
    public void onStarted(DownloadTask task) {
        updateRows();
    }

    @Override
    public void onProgress(DownloadTask task) {
    }

    @Override
    public void onFinished(boolean success, DownloadTask task) {
        updateRows();
    }

    @Override
    protected void onDestroy() {
        readApp.downloadManager.removeListener(this);
        super.onDestroy();
    }
}
