/*
 * Drives the tip-off form: the form's options are fetched into the view, and a submit runs on its
 * own thread. That thread uploads each local file in turn, reuses addresses already on the server,
 * then posts the form fields with the joined file addresses. Progress goes to ReminderManager, and
 * the outcome reaches the main thread: the view when there is one, otherwise a notification event.
 */
package com.galvovex.pgcm.module.presenter;

import android.os.Message;
import android.text.TextUtils;

import com.galvovex.pgcm.R;
import com.galvovex.pgcm.ReaderApplication;
import com.galvovex.pgcm.common.ApiUrls;
import com.galvovex.pgcm.common.AppConfigManager;
import com.galvovex.pgcm.common.EventMessages;
import com.galvovex.pgcm.common.reminder.ReminderManager;
import com.galvovex.pgcm.core.network.http.HttpClient;
import com.galvovex.pgcm.digital.callback.ResultCallback;
import com.galvovex.pgcm.home.model.BaoliaoPostBean;
import com.galvovex.pgcm.home.model.BaoliaoResponse;
import com.galvovex.pgcm.home.ui.HomeBaoliaoFragment;
import com.galvovex.pgcm.network.api.service.ColumnApi;
import com.galvovex.pgcm.util.StringUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;

/**
 * The tip-off form's presenter (爆料). loadData() reads the form's options (getTipOffConfigDy: the topic shown over the
 * form, whether the location row and the reporter picker show) into the view's applyDisplayOptions. submitPicture and
 * submitVideo upload the form's local files (uploadFileDy), keep the addresses that are already remote (an edited
 * tip-off), and post the tip-off (submitTipOffDy; with isUpdate, "fileID" names the tip-off that it replaces); the
 * reply goes to the view's onSubmitResult. Without a view (the background upload of BaoliaoPresenterIml) the result
 * is told by an EventMessages.VideoNotificationEvent.
 */
public class BaoliaoSubmitPresenter {

    /**
     * Set by the caller before submitting; when true the post also carries fileID with
     * updateTipoffId.
     */
    public boolean isUpdate;
    public String updateTipoffId = "";
    /**
     * Fallback classify id, used only when the bean's own classifyID is 0.
     */
    public int classifyId;

    private HomeBaoliaoFragment view;
    /**
     * Read by the upload thread and by finish on the main thread while cancel() writes it, hence
     * volatile; submit() clears it at each start.
     */
    private volatile boolean cancelled;
    private volatile Call call;

    public BaoliaoSubmitPresenter(HomeBaoliaoFragment view) {
        this.view = view;
    }

    /** The form's options. */
    public void loadData() {
        String url = ColumnApi.BASE_URL + "getTipOffConfigDy?sid=" + ApiUrls.getCommonParams().get("sid");
        ColumnApi.getInstance().requestGet(url, new ResultCallback<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String json) {
                if (view == null) {
                    return;
                }
                try {
                    JSONObject reply = new JSONObject(json);
                    JSONArray topics = reply.optJSONArray("topics");
                    StringBuilder topic = new StringBuilder();
                    // Topics are joined with four spaces between them, so ["a","b"] gives "a
                    // b"; a missing array leaves the text empty.
                    for (int i = 0; topics != null && i < topics.length(); i++) {
                        topic.append(i > 0 ? "    " : "").append(topics.optString(i));
                    }
                    // The second argument is true when there are no topics, whether the array is
                    // missing or empty.
                    view.applyDisplayOptions(topic.toString(), topics == null || topics.length() == 0,
                            reply.optBoolean("locationEnabled"), reply.optBoolean("reportPermission"));
                } catch (Exception e) {
                    view.showError(e.getMessage());
                }
            }

            @Override
            public void onFail(String message) {
                if (view != null) {
                    view.showError(message);
                }
            }
        });
    }

    public void submitPicture(BaoliaoPostBean postBean, ArrayList<String> paths, String mediaType) {
        submit(postBean, paths, AppConfigManager.TYPE_IMAGE);
    }

    public void submitVideo(BaoliaoPostBean postBean, ArrayList<String> paths, String mediaType) {
        submit(postBean, paths, AppConfigManager.TYPE_VIDEO);
    }

    /** Nothing more of the submit in flight is sent; its reply is dropped. */
    public void cancel() {
        cancelled = true;
        if (call != null) {
            call.cancel();
        }
    }

    /**
     * The paths are copied first so later changes to the caller's list do not reach the worker
     * thread, where uploads run synchronously one file at a time.
     */
    private void submit(final BaoliaoPostBean postBean, final ArrayList<String> paths, final int type) {
        cancelled = false;
        final ArrayList<String> files = new ArrayList<>(paths);
        new Thread(new Runnable() {
            @Override
            public void run() {
                ArrayList<String> urls = new ArrayList<>();
                // The cancelled check comes before each file, so a cancel during an upload takes
                // effect once that file has finished.
                for (int i = 0; i < files.size() && !cancelled; i++) {
                    String path = files.get(i);
                    // An entry starting with http (https included) is already on the server and is
                    // kept as it is; any other entry is treated as a local file.
                    String url = path.startsWith("http") ? path : AppConfigManager.getInstance().uploadFileSync(type, new File(path));
                    // A failed upload ends the whole submit with an empty reply, and nothing is
                    // posted.
                    if (url == null) {
                        finish("");
                        return;
                    }
                    urls.add(url);
                    // The denominator leaves one share for the post, so with three files progress
                    // reads 25, 50, 75 and never 100 here.
                    progress((i + 1) * 100 / (files.size() + 1));
                }
                // An empty path list skips the loop and posts with an empty file list.
                if (!cancelled) {
                    post(postBean, urls, type);
                }
            }
        }, "BaoliaoSubmit").start();
    }

    private void post(BaoliaoPostBean postBean, ArrayList<String> urls, int type) {
        HashMap<String, String> params = new HashMap<>();
        params.put("sid", ApiUrls.getCommonParams().get("sid"));
        params.put("uid", ApiUrls.getCommonParams().get("uid"));
        params.put("userName", StringUtils.safe(postBean.userName));
        params.put("phone", StringUtils.safe(postBean.phone));
        params.put("content", StringUtils.safe(postBean.content));
        params.put("topic", StringUtils.safe(postBean.topic));
        // The bean's own classifyID wins, and only 0 falls back to the presenter's classifyId;
        // with 0 and 7, "7" is sent.
        params.put("classifyID", String.valueOf(postBean.classifyID != 0 ? postBean.classifyID : classifyId));
        params.put("reporterID", StringUtils.safe(postBean.reporterID));
        params.put("reporterName", StringUtils.safe(postBean.reporterName));
        params.put("locationAddress", StringUtils.safe(postBean.locationAddress));
        params.put("locationLongitude", String.valueOf(postBean.locationLongitude));
        params.put("locationLatitude", String.valueOf(postBean.locationLatitude));
        // Only one of videos or pics is sent, chosen by type, holding the addresses comma-joined
        // in upload order.
        params.put(type == AppConfigManager.TYPE_VIDEO ? "videos" : "pics", TextUtils.join(",", urls));
        if (isUpdate) {
            params.put("fileID", StringUtils.safe(updateTipoffId));
        }
        call = ColumnApi.getInstance().post(ColumnApi.BASE_URL + "submitTipOffDy", params, new ResultCallback<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String reply) {
                finish(reply);
            }

            @Override
            public void onFail(String message) {
                finish("");
            }
        });
    }

    /**
     * Reports the same percent to the ReminderManager progress display and, when the manager has a
     * handler, also as a message carrying the percent and text.
     */
    private void progress(int percent) {
        ReminderManager.getInstance().updateProgress("上传中", percent);
        if (ReminderManager.getInstance().handler != null) {
            Message message = new Message();
            message.arg1 = 5;
            message.arg2 = percent;
            message.obj = "上传中";
            ReminderManager.getInstance().handler.sendMessage(message);
        }
    }

    private void finish(final String reply) {
        HttpClient.runOnMain(new Runnable() {
            @Override
            public void run() {
                // Checked again on the main thread, because cancel() may be called after the
                // result was queued.
                if (cancelled) {
                    return;
                }
                if (view != null) {
                    // With a view, the raw reply text goes to it and the notification path below
                    // is skipped.
                    view.onSubmitResult(reply);
                    return;
                }
                ReminderManager.getInstance().finish();
                boolean success;
                try {
                    // An empty or malformed reply counts as failure, as does one whose success
                    // flag is false.
                    BaoliaoResponse response = BaoliaoResponse.objectFromData(reply);
                    success = response != null && response.success;
                } catch (Exception e) {
                    success = false;
                }
                EventBus.getDefault().post(new EventMessages.VideoNotificationEvent(true, ReaderApplication.getInstace().getString(
                        success ? R.string.ask_submint_success : R.string.base_upload_fail), success));
            }
        });
    }
}
