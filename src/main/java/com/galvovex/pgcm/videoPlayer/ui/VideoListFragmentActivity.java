/*
 * Hosts NewsColumnRvListFragment in a container built in code. The launch intent's extras are
 * copied into the fragment's arguments, and one of them sets the screen title. changeFullFlag and
 * setTabViewVisible are public, so hosted code can switch the screen orientation and the action
 * bar for full-screen playback.
 */
package com.galvovex.pgcm.videoPlayer.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.galvovex.pgcm.home.ui.newsFragments.NewsColumnRvListFragment;
import android.content.pm.ActivityInfo;

/**
 * 视频栏目页：NewsColumnRvListFragment（列表内播放，横屏全屏）。
 * The intent's extras are handed to the fragment as its arguments.
 */
public class VideoListFragmentActivity extends AppCompatActivity {

    /** 列表里的视频是否在全屏播放 */
    private boolean isFull;

    /** 全屏时隐藏标题栏 */
    public void setTabViewVisible(boolean visible) {
        // Does nothing when the activity has no support action bar, as under a theme without one.
        if (getSupportActionBar() != null) {
            if (visible) {
                getSupportActionBar().show();
            } else {
                getSupportActionBar().hide();
            }
        }
    }

    /** 进入/退出全屏：横屏或竖屏 */
    public void changeFullFlag(boolean full) {
        // Full screen fixes the orientation to landscape and leaving it fixes portrait; either way
        // the screen stops following the device until this is called again.
        isFull = full;
        setRequestedOrientation(full ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        // The container needs an id so the fragment transaction has a target to place the fragment
        // in.
        container.setId(View.generateViewId());
        setContentView(container);
        Bundle extras = getIntent().getExtras();
        // The title comes from theParentColumnName, else columnName, else title. The fallbacks are
        // evaluated first as default arguments, and each one applies only when the preferred key
        // is absent or maps to null.
        String title = extras == null ? null : extras.getString("theParentColumnName", extras.getString("columnName", extras.getString("title")));
        if (title != null) {
            setTitle(title);
        }
        // Only on first creation: after recreation the FragmentManager restores the fragment
        // itself, and replacing it here again would build a second one.
        if (savedInstanceState == null) {
            NewsColumnRvListFragment fragment = new NewsColumnRvListFragment();
            // The extras are copied into a new Bundle, so the fragment's arguments are a separate
            // Bundle from the intent's extras.
            fragment.setArguments(extras == null ? new Bundle() : new Bundle(extras));
            getSupportFragmentManager().beginTransaction().replace(container.getId(), fragment).commit();
        }
    }
}
