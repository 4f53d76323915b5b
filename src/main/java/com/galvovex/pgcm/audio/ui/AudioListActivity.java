/*
 * Hosts AudioListFragment in a container built in code and passes it the launching intent's
 * extras. The title comes from those extras, and the fragment is added only on the first creation
 * of the activity. A NetworkListener can be stored here for the list page.
 */
package com.galvovex.pgcm.audio.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;


/**
 * 音频栏目页（ColumnNavigator.openAudioColumn，"columnID"、"columnName"）：AudioListFragment。
 * The intent's extras are handed to the fragment as its arguments.
 */
public class AudioListActivity extends AppCompatActivity {

    /** 网络变化的监听（音频列表页设置） */
    public interface NetworkListener {
        /**
         * Empty default, so implementers override only what they need.
         */
        default void onNetChanged(boolean connected) {
        }
    }

    private NetworkListener netWorkListener;

    public void setNetWorkListener(NetworkListener listener) {
        netWorkListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        // The fragment transaction needs a view id, and this container is not inflated from a
        // layout.
        container.setId(View.generateViewId());
        setContentView(container);
        Bundle extras = getIntent().getExtras();
        // Prefers theParentColumnName, then columnName, then title. For example, extras holding
        // only columnName use that value, and with no extras the title is left unchanged.
        String title = extras == null ? null : extras.getString("theParentColumnName", extras.getString("columnName", extras.getString("title")));
        if (title != null) {
            setTitle(title);
        }
        // On recreation the fragment manager restores the fragment, so adding it again would
        // create a second copy.
        if (savedInstanceState == null) {
            AudioListFragment fragment = new AudioListFragment();
            // Copies the extras so the fragment's arguments do not share the intent's bundle.
            fragment.setArguments(extras == null ? new Bundle() : new Bundle(extras));
            getSupportFragmentManager().beginTransaction().replace(container.getId(), fragment).commit();
        }
    }
}
