package com.galvovex.pgcm.base;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.galvovex.pgcm.ReaderApplication;
import com.galvovex.pgcm.ThemeData;
import com.galvovex.pgcm.core.cache.CacheManager;

/**
 * Root of the app's activities: gives every screen the application, its theme data, the file
 * cache and the theme colours.
 */
public abstract class BaseAppCompatActivity extends AppCompatActivity {

    public static final String TAG = "pgcm";

    public ReaderApplication readApp;
    public ThemeData themeData;
    public CacheManager mCache;
    public Context mContext;
    /** Theme colour (dark-mode and grey-mode aware), for dialogs, buttons and the status bar. */
    public int dialogColor;
    /** Colour of the toolbar icons. */
    public int iconColor;

    public BaseAppCompatActivity() {
        readApp = ReaderApplication.applicationContext;
        if (readApp instanceof ThemeData) {
            themeData = (ThemeData) readApp;
        }
        mContext = this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (readApp == null) {
            readApp = (ReaderApplication) getApplication();
            themeData = readApp instanceof ThemeData ? (ThemeData) readApp : null;
        }
        mCache = CacheManager.get(this);
        try {
            dialogColor = readApp.dialogColor != 0 ? readApp.dialogColor : readApp.getThemeColor(false);
        } catch (RuntimeException e) {
            dialogColor = readApp.dialogColor;
        }
        iconColor = readApp.iconColor != 0 ? readApp.iconColor : Color.WHITE;
        super.onCreate(savedInstanceState);
        ActivityStackManager.getInstance().push(this);
    }

    @Override
    protected void onDestroy() {
        ActivityStackManager.getInstance().remove(this);
        super.onDestroy();
    }
}
