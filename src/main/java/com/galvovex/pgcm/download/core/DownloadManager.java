/*
 * Tracks audio downloads in a LinkedHashMap keyed by the file id's decimal text, and persists them
 * as one ArrayList under CACHE_KEY through CacheManager. start marks a task as downloading, tells
 * listeners, and asks ColumnApi to fetch the file. finish stores the end state, saves the list and
 * tells listeners the outcome. A task counts as downloaded only when its state is finished and its
 * mp3 is on disk. showNetworkDialog asks before a download over mobile data.
 */
package com.galvovex.pgcm.download.core;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.galvovex.pgcm.audio.download.DownloadCallback;
import com.galvovex.pgcm.common.AppPaths;
import com.galvovex.pgcm.core.cache.CacheManager;
import com.galvovex.pgcm.digital.callback.ResultCallback;
import com.galvovex.pgcm.media.download.DownloadListener;
import com.galvovex.pgcm.media.download.DownloadTask;
import com.galvovex.pgcm.network.api.service.ColumnApi;
import com.galvovex.pgcm.widget.PreferenceUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Downloads of audio articles for listening offline: the tasks, keyed by the article's file id, are
 * kept in the cache so finished downloads survive a restart; listeners hear of each start and end.
 */
public class DownloadManager {
    /**
     * Values stored in DownloadTask.state; getDownloadState adds STATE_NONE for an unknown id.
     */
    public static final int STATE_NONE = -1;
    public static final int STATE_WAITING = 0;
    public static final int STATE_DOWNLOADING = 1;
    public static final int STATE_FINISHED = 2;
    public static final int STATE_FAILED = 3;
    private static final String CACHE_KEY = "audio_download_tasks";
    private Context context;
    /**
     * Keyed by the text of fileId, so file id 42 is looked up as "42"; insertion order carries
     * into the saved list.
     */
    private LinkedHashMap<String, DownloadTask> tasks = new LinkedHashMap<>();
    private ArrayList<DownloadListener> listeners = new ArrayList<>();

    public DownloadManager(Context context) {
        this.context = context;
        Object saved = CacheManager.get(context).getAsObject(CACHE_KEY);
        // An empty cache, or a value that is not a list, leaves tasks empty; each restored task is
        // linked back to this manager.
        if (saved instanceof ArrayList) {
            for (Object item : (ArrayList) saved) {
                DownloadTask task = (DownloadTask) item;
                task.setManager(this);
                tasks.put(task.fileId + "", task);
            }
        }
    }

    /**
     * A task with the same fileId replaces the old one; the new task is neither started nor saved
     * here.
     */
    public DownloadTask addTask(int fileId, String url, String title, String audioLength, int columnId, String size) {
        DownloadTask task = new DownloadTask(this, fileId, url, title, audioLength, columnId, size, AppPaths.downloadDir);
        tasks.put(fileId + "", task);
        return task;
    }

    public DownloadTask getTask(String fileId) {
        return tasks.get(fileId);
    }

    public void removeTask(DownloadTask task) {
        tasks.remove(task.fileId + "");
        // Deletes the task's mp3, then saves the shorter list.
        new File(task.savePath, task.title + ".mp3").delete();
        saveTasks();
    }

    public boolean isDownloaded(String fileId) {
        DownloadTask task = tasks.get(fileId);
        // Checking the file as well means an mp3 deleted outside the app reads as not downloaded,
        // even with a finished state.
        return task != null && task.state == STATE_FINISHED && new File(task.savePath, task.title + ".mp3").exists();
    }

    public long getDownloadState(String fileId) {
        DownloadTask task = tasks.get(fileId);
        return task == null ? STATE_NONE : task.state;
    }

    public void addListener(DownloadListener listener) {
        // Adding the same listener twice has no effect.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(DownloadListener listener) {
        listeners.remove(listener);
    }

    /**
     * Keeps the task list, with any new state, for the next start of the app.
     */
    public void updateService(boolean downloading) {
        saveTasks();
    }

    public void saveTasks() {
        CacheManager.get(context).put(CACHE_KEY, new ArrayList<>(tasks.values()));
    }

    public void start(final DownloadTask task) {
        task.state = STATE_DOWNLOADING;
        // Listeners are iterated over a copy so one can remove itself in its callback without a
        // ConcurrentModificationException.
        for (DownloadListener listener : new ArrayList<>(listeners)) {
            listener.onStarted(task);
        }
        ColumnApi.getInstance().downloadFile(task.url, task.title + ".mp3", new ResultCallback<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String path) {
                finish(task, STATE_FINISHED);
            }

            @Override
            public void onFail(String result) {
                finish(task, STATE_FAILED);
            }
        });
    }

    private void finish(DownloadTask task, int state) {
        task.state = state;
        // The state is set and saved before listeners run, so they see the final state and an
        // already persisted list.
        saveTasks();
        for (DownloadListener listener : new ArrayList<>(listeners)) {
            listener.onFinished(state == STATE_FINISHED, task);
        }
    }

    /**
     * Asks before downloading on mobile data; "确定" also allows it from then on.
     */
    public void showNetworkDialog(final Context context, String type, final DownloadCallback callback) {
        // Dismissing the dialog without a button calls neither handler, so callback is not called.
        new AlertDialog.Builder(context)
                .setMessage("当前为非WiFi网络，确定使用流量下载吗？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Agreeing also records the choice as "true" in preferences before
                        // reporting true.
                        PreferenceUtils.putString(context, "not_wifi_status_download_cache_", "true");
                        callback.onResult(true);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onResult(false);
                    }
                }).show();
    }

    public void confirmDownload(Context context, String type, DownloadCallback callback) {
        // Always shows the dialog; no network check is made here.
        showNetworkDialog(context, type, callback);
    }
}
