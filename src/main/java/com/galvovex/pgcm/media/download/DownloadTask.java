/*
 * Holds one audio download's details and hands the work back to its DownloadManager: save() asks
 * the manager to store all tasks and start() queues this task, and the setters return the same
 * instance so the calls chain.
 */
package com.galvovex.pgcm.media.download;

import com.galvovex.pgcm.download.core.DownloadManager;

import java.io.Serializable;

/**
 * One audio download: the file goes to savePath/title.mp3. state is one of DownloadManager's
 * STATE_ values. Built by DownloadManager.addTask, then setPic(..).save().start().
 */
public class DownloadTask implements Serializable {
    public int fileId;
    public long columnId;
    public String url;
    public String title;
    public String audioLength;
    public String size;
    public String pic;
    public String savePath;
    public int state = DownloadManager.STATE_WAITING;
    /**
     * Transient, so a deserialized task has no manager; setManager must run before save() or
     * start(), or they throw NullPointerException.
     */
    private transient DownloadManager manager;

    public DownloadTask(DownloadManager manager, int fileId, String url, String title, String audioLength, long columnId, String size, String savePath) {
        this.manager = manager;
        this.fileId = fileId;
        this.url = url;
        this.title = title;
        this.audioLength = audioLength;
        this.columnId = columnId;
        this.size = size;
        this.savePath = savePath;
    }

    public DownloadTask setPic(String pic) {
        this.pic = pic;
        return this;
    }

    public DownloadTask save() {
        manager.saveTasks();
        return this;
    }

    public void start() {
        manager.start(this);
    }

    public void setManager(DownloadManager manager) {
        this.manager = manager;
    }
}
