package com.galvovex.pgcm.home.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.galvovex.pgcm.ReaderApplication;
import com.galvovex.pgcm.home.model.BaoliaoPostBean;
import com.galvovex.pgcm.home.model.BaoliaoServiceBean;
import com.galvovex.pgcm.module.presenter.BaoliaoPresenterIml;
import com.galvovex.pgcm.topicPlus.ui.TopicService;

import java.util.ArrayList;

/**
 * Prepares the video of a tip-off (HomeBaoliaoFragment) as TopicService does a topic's, broadcasting the progress as
 * "BaoliaoReceiver" with the tip-off's background upload (extra "baoliaoPresenter", a BaoliaoServiceBean). The
 * upload (ReaderApplication.baoliaoPresenterIml) posts the tip-off once the video is ready, unless the page that
 * hears the progress, or its cancel, stopped it. The other extras are the tip-off's fields.
 */
public class BaoliaoService extends TopicService {
    public static final String ACTION = "BaoliaoReceiver";

    private BaoliaoPresenterIml presenter;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getExtras() != null) {
            Bundle extras = intent.getExtras();
            BaoliaoPostBean postBean = new BaoliaoPostBean();
            postBean.content = extras.getString("contentStr");
            postBean.topic = extras.getString("topicStr");
            postBean.userName = extras.getString("nameStr");
            postBean.phone = extras.getString("phoneStr");
            postBean.classifyID = extras.getInt("classifyID");
            postBean.locationAddress = extras.getString("location");
            postBean.locationLongitude = number(extras.get("longitude"));
            postBean.locationLatitude = number(extras.get("latitude"));
            postBean.reporterID = extras.getString("reporterID", "");
            postBean.reporterName = extras.getString("reporterName", "");
            presenter = new BaoliaoPresenterIml(postBean, (ArrayList<String>) extras.getSerializable("dataList"),
                    extras.getBoolean("fromUpdate"), extras.getString("updateTipoffID"), extras.getString("filePath"));
            ReaderApplication.getInstace().baoliaoPresenterIml = presenter;
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void sendBroadcast(Intent intent) {
        if (TopicService.ACTION.equals(intent.getAction())) {
            intent.setAction(ACTION);
            if (presenter != null) {
                intent.putExtra("baoliaoPresenter", new BaoliaoServiceBean(presenter));
                if (intent.getBooleanExtra("serviceYSWC", false)) {
                    final BaoliaoPresenterIml done = presenter;
                    final boolean ready = intent.getBooleanExtra("serviceSuccess", false);
                    // after the page has heard the broadcasts sent before
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (ready) {
                                done.handleServiceUpdate();
                            } else {
                                done.stopUpload();
                            }
                        }
                    });
                }
            }
        }
        super.sendBroadcast(intent);
    }

    private static double number(Object value) {
        return value instanceof Number ? ((Number) value).doubleValue() : 0;
    }
}
