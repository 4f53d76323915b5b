/*
 * Hosts SmallVideoFragment in a container built in code. The fragment receives a copy of the
 * launch extras as its arguments, and the screen is titled from those extras.
 */
package com.galvovex.pgcm.smallVideo;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.galvovex.pgcm.smallVideo.fragment.SmallVideoFragment;

/**
 * 小视频栏目页：SmallVideoFragment。
 * The intent's extras are handed to the fragment as its arguments.
 */
public class SmallVideoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        // The generated id lets the fragment manager find the container again when it places or
        // restores the fragment.
        container.setId(View.generateViewId());
        setContentView(container);
        Bundle extras = getIntent().getExtras();
        // Title order is theParentColumnName, then columnName, then title. Each fallback is used
        // only when the key before it is absent or null.
        String title = extras == null ? null : extras.getString("theParentColumnName", extras.getString("columnName", extras.getString("title")));
        if (title != null) {
            setTitle(title);
        }
        // After recreation the fragment manager restores the existing fragment, so adding another
        // here would stack a second copy.
        if (savedInstanceState == null) {
            SmallVideoFragment fragment = new SmallVideoFragment();
            fragment.setArguments(extras == null ? new Bundle() : new Bundle(extras));
            getSupportFragmentManager().beginTransaction().replace(container.getId(), fragment).commit();
        }
    }
}
