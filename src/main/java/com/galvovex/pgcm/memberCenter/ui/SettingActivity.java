/*
 * Builds the settings screen in code as a vertical list of switch rows and tap rows inside a
 * shared frame layout. Each switch writes its value to the cache as "true" or "false" and posts an
 * event. Clearing the cache empties Glide's memory cache and two cache folders. Rows appear in the
 * order they are added.
 */
package com.galvovex.pgcm.memberCenter.ui;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galvovex.pgcm.R;
import com.galvovex.pgcm.base.BaseActivity;
import com.galvovex.pgcm.common.AppPaths;
import com.galvovex.pgcm.common.EventMessages;
import com.galvovex.pgcm.util.DensityUtils;
import com.hjq.toast.ToastUtils;

import org.greenrobot.eventbus.EventBus;

import java.io.File;

/**
 * The settings of the user centre: dark mode, elder mode (larger text), pictures on mobile data,
 * clearing the cache, and the pages about the app and about privacy. A switched mode is kept
 * (CacheManager) and told to the open pages by its event.
 */
public class SettingActivity extends BaseActivity {

    private LinearLayout list;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_service_comon;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.navigation_left_setting);
    }

    @Override
    protected void initViews() {
        list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        ((ViewGroup) findViewById(R.id.service_comon_fl)).addView(list);

        // Dark mode posts a plain event and then recreates this page so that it redraws in the new
        // mode at once.
        addSwitch(R.string.setting_dark_mode, readApp.isDarkMode, new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                readApp.isDarkMode = isChecked;
                mCache.put("isDarkMode", String.valueOf(isChecked));
                EventBus.getDefault().post(new EventMessages.DarkModeSwitchEvent(isChecked));
                recreate();
            }
        });
        addSwitch(R.string.setting_older_version, readApp.olderVersion, new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                readApp.olderVersion = isChecked;
                mCache.put("olderVersion", String.valueOf(isChecked));
                // Sticky, so pages opened later still receive the current elder-mode value.
                EventBus.getDefault().postSticky(new EventMessages.OlderVersionEvent(isChecked));
            }
        });
        // Any stored value other than "false", including none at all, shows the switch on, so
        // pictures are on by default.
        addSwitch(R.string.setting_net_image, !"false".equals(mCache.getAsString("netImage")), new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mCache.put("netImage", String.valueOf(isChecked));
                EventBus.getDefault().postSticky(new EventMessages.NetImageEvent(isChecked));
            }
        });
        addItem(R.string.setting_clear_cache, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Glide.get(mContext).clearMemory();
                // Only the contents are removed; deleteFiles keeps the top folder itself.
                deleteFiles(getCacheDir());
                deleteFiles(new File(AppPaths.rootPath, "cache"));
                // The toast shows whether or not every file could be deleted.
                ToastUtils.show(getString(R.string.setting_clear_cache_done));
            }
        });
        addItem(R.string.setting_about, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, AboutActivity.class));
            }
        });
        addItem(R.string.setting_privacy, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, PersonPrivacyActivity.class));
            }
        });
    }

    private TextView newRow(int titleRes) {
        TextView title = new TextView(this);
        // 16dp padding on all sides, converted to pixels for the screen density.
        int padding = DensityUtils.dip2px(this, 16f);
        title.setPadding(padding, padding, padding, padding);
        title.setGravity(Gravity.CENTER_VERTICAL);
        title.setText(titleRes);
        return title;
    }

    private void addSwitch(int titleRes, boolean checked, CompoundButton.OnCheckedChangeListener listener) {
        LinearLayout row = new LinearLayout(this);
        row.setGravity(Gravity.CENTER_VERTICAL);
        // Zero width with weight 1 lets the title take the remaining width and pushes the switch
        // to the end of the row.
        row.addView(newRow(titleRes), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Switch toggle = new Switch(this);
        // The state is set before the listener is attached, so building the row does not fire it;
        // otherwise a checked dark-mode switch would recreate the page while it is being built.
        toggle.setChecked(checked);
        toggle.setOnCheckedChangeListener(listener);
        row.addView(toggle);
        list.addView(row);
    }

    private void addItem(int titleRes, View.OnClickListener listener) {
        TextView row = newRow(titleRes);
        row.setOnClickListener(listener);
        list.addView(row);
    }

    private static void deleteFiles(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        // listFiles gives null for a plain file or a read error, so such a path is left alone.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    // A folder is emptied first, since File.delete fails on a non-empty directory.
                    deleteFiles(child);
                }
                child.delete();
            }
        }
    }
}
