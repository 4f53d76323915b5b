package com.galvovex.pgcm.module.presenter;

import com.galvovex.pgcm.home.model.BaoliaoPostBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * The background upload of a tip-off whose video BaoliaoService prepares (ReaderApplication.baoliaoPresenterIml while
 * it runs). When the service has prepared the video, handleServiceUpdate() posts the tip-off with it, unless
 * stopUpload() came first: the tip-off page that hears the service's progress posts it itself, and the page's cancel
 * drops it. The service's broadcasts carry it (a copy) in a BaoliaoServiceBean, so "stopped" is kept per upload id.
 */
public class BaoliaoPresenterIml implements Serializable {

    private static final Set<Long> STOPPED = Collections.synchronizedSet(new HashSet<Long>());

    private final long id = System.nanoTime();
    private final BaoliaoPostBean postBean;
    private final ArrayList<String> paths;
    private final boolean isUpdate;
    private final String updateTipoffId;
    private final String videoPath;

    public BaoliaoPresenterIml(BaoliaoPostBean postBean, ArrayList<String> paths, boolean isUpdate, String updateTipoffId,
                               String videoPath) {
        this.postBean = postBean;
        this.paths = paths == null ? new ArrayList<String>() : paths;
        this.isUpdate = isUpdate;
        this.updateTipoffId = updateTipoffId;
        this.videoPath = videoPath;
    }

    /** Nothing is posted by this upload any more. */
    public void stopUpload() {
        STOPPED.add(id);
    }

    public boolean isStopped() {
        return STOPPED.contains(id);
    }

    /** The video is ready at videoPath: the tip-off goes out with it in place of the source (the first path). */
    public void handleServiceUpdate() {
        if (isStopped()) {
            return;
        }
        stopUpload();
        ArrayList<String> files = new ArrayList<>(paths);
        if (!files.isEmpty()) {
            files.set(0, videoPath);
        }
        BaoliaoSubmitPresenter presenter = new BaoliaoSubmitPresenter(null);
        presenter.isUpdate = isUpdate;
        presenter.updateTipoffId = updateTipoffId;
        presenter.classifyId = postBean.classifyID;
        presenter.submitVideo(postBean, files, "video");
    }
}
