/*
 * Plays the video given by the "url" extra in a VideoView centred on a black full-screen frame.
 * initData cleans the address, wires the system controller and the completion and error listeners,
 * then starts playback; completion or error closes the screen. onPause saves the playback position
 * and onResume seeks back to it, and onDestroy stops playback.
 */
package com.galvovex.pgcm.activity;

import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.VideoView;

import com.galvovex.pgcm.base.BaseActivity;
import com.galvovex.pgcm.util.StringUtils;
import com.galvovex.pgcmCommon.util.ToastUtils;

/**
 * Plays one video full screen: extra "url" (a web address or a local path). Playback starts at
 * once with the system's controls; the screen closes when the video ends or cannot be played.
 */
public class VideoBraviZoViewActivity extends BaseActivity {

    /**
     * Raw extra as passed in; initData trims and cuts a copy, so getUrl still returns the uncut
     * value.
     */
    private String url;
    private VideoView videoView;
    /**
     * Milliseconds saved in onPause; it stays 0 until the first pause, so the first onResume does
     * not seek or restart.
     */
    private int position;

    @Override
    protected void readArguments(Bundle bundle) {
        url = bundle.getString("url");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return false;
    }

    @Override
    protected boolean isFullScreenTheme() {
        return true;
    }

    @Override
    protected void initViews() {
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        videoView = new VideoView(this);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        root.addView(videoView, lp);
        setContentView(root);
    }

    @Override
    protected void initData() {
        // Null, empty or blank addresses close the screen before any view is wired.
        if (StringUtils.isBlank(url)) {
            finish();
            return;
        }
        String source = url.trim();
        // Anything before the first "http" is dropped: with 4 characters in front of it,
        // substring(4) keeps the web address. At index 0 or with no "http" (-1), the string is
        // left as is.
        int http = source.indexOf("http");
        if (http > 0) {
            source = source.substring(http);
        }
        MediaController controller = new MediaController(this);
        controller.setAnchorView(videoView);
        videoView.setMediaController(controller);
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                finish();
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                ToastUtils.show(VideoBraviZoViewActivity.this, "视频无法播放");
                finish();
                // Returning true marks the error as handled, so the completion listener is not
                // also called.
                return true;
            }
        });
        // A leading "/" is taken as a local file path; anything else is parsed as a URI.
        if (source.startsWith("/")) {
            videoView.setVideoPath(source);
        } else {
            videoView.setVideoURI(Uri.parse(source));
        }
        videoView.start();
    }

    /** The address being played. */
    public String getUrl() {
        return url;
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (videoView != null) {
            position = videoView.getCurrentPosition();
            videoView.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resuming restarts playback only after an earlier pause saved a position above zero.
        if (videoView != null && position > 0) {
            videoView.seekTo(position);
            videoView.start();
        }
    }

    @Override
    protected void onDestroy() {
        if (videoView != null) {
            videoView.stopPlayback();
        }
        super.onDestroy();
    }
}
