package com.galvovex.pgcm.topicPlus.ui;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Prepares the video of a topic discussion before it is posted: the file "videoPath" is written to "filePath" on a
 * worker thread, and the progress goes to the publishing screen as "TopicReceiver" broadcasts (this app only):
 * "servicePress" (int percent), "serviceProgres" (float percent), then "serviceSuccess" (true when the file is ready)
 * and "serviceYSWC" (the preparation ended). The other extras (dataList, topicID, discussID, uid, content, isOne) are
 * the post's, which the screen sends itself once the file is ready.
 * The app has no video transcoder, so the video is passed on unchanged (copied); the server takes any size.
 */
public class TopicService extends Service {
    public static final String ACTION = "TopicReceiver";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, final int startId) {
        if (intent == null) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        final String videoPath = intent.getStringExtra("videoPath");
        final String filePath = intent.getStringExtra("filePath");
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean success = prepare(videoPath, filePath);
                Intent done = progressIntent(100);
                done.putExtra("serviceSuccess", success);
                done.putExtra("serviceYSWC", true);
                sendBroadcast(done);
                stopSelf(startId);
            }
        }, "TopicService").start();
        return START_NOT_STICKY;
    }

    private Intent progressIntent(int percent) {
        Intent intent = new Intent(ACTION);
        intent.setPackage(getPackageName());
        intent.putExtra("servicePress", percent);
        intent.putExtra("serviceProgres", (float) percent);
        return intent;
    }

    /** Copies source to target, broadcasting the progress; false when either is missing or the copy fails. */
    private boolean prepare(String source, String target) {
        if (source == null || target == null) {
            return false;
        }
        File in = new File(source);
        if (!in.isFile()) {
            return false;
        }
        if (in.getAbsolutePath().equals(new File(target).getAbsolutePath())) {
            return true;
        }
        long total = Math.max(1, in.length());
        long done = 0;
        int lastPercent = -1;
        byte[] buffer = new byte[64 * 1024];
        try (InputStream input = new FileInputStream(in); OutputStream output = new FileOutputStream(target)) {
            int n;
            while ((n = input.read(buffer)) > 0) {
                output.write(buffer, 0, n);
                done += n;
                int percent = (int) (done * 99 / total);
                if (percent != lastPercent) {
                    lastPercent = percent;
                    sendBroadcast(progressIntent(percent));
                }
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
