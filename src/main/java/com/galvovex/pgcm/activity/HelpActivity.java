package com.galvovex.pgcm.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.galvovex.common.util.ViewGrayUtils;
import com.galvovex.pgcm.base.BaseActivity;
import com.galvovex.pgcm.home.ui.HomeActivityNew;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The guide shown on the first launch: the pictures in assets/guide (in name order), one per
 * screen; a tap shows the next one, and after the last the home screen opens with the extras the
 * splash screen passed (extra "isGray": grey pictures). Without guide pictures the home screen opens
 * at once. The home screen closes this one (finishHelpActivity) once it is visible.
 */
public class HelpActivity extends BaseActivity {

    public static final String GUIDE_DIR = "guide";

    private static WeakReference<HelpActivity> current;

    private Bundle extras;
    private boolean gray;
    private final List<String> pages = new ArrayList<>();
    private int index;
    private ImageView imageView;

    /** Closes the guide if it is open. */
    public static void finishHelpActivity() {
        HelpActivity activity = current == null ? null : current.get();
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    @Override
    protected void readArguments(Bundle bundle) {
        extras = bundle;
        gray = bundle.getBoolean("isGray", false);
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
        current = new WeakReference<>(this);
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.WHITE);
        imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        root.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                next();
            }
        });
        setContentView(root);
    }

    @Override
    protected void initData() {
        try {
            String[] names = getAssets().list(GUIDE_DIR);
            if (names != null) {
                Arrays.sort(names);
                for (String name : names) {
                    String lower = name.toLowerCase();
                    if (lower.endsWith(".png") || lower.endsWith(".jpg") || lower.endsWith(".jpeg") || lower.endsWith(".webp")) {
                        pages.add(GUIDE_DIR + "/" + name);
                    }
                }
            }
        } catch (Exception ignored) {
            // no guide
        }
        index = -1;
        next();
    }

    /** Shows the next guide picture, or opens the home screen after the last. */
    void next() {
        index++;
        if (index >= pages.size()) {
            openHome();
            return;
        }
        try (InputStream in = getAssets().open(pages.get(index))) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            imageView.setImageBitmap(bitmap);
            if (gray) {
                ViewGrayUtils.setGray(imageView);
            }
        } catch (Exception e) {
            next();
        }
    }

    /** The page shown (0-based), -1 before the first. */
    public int getPageIndex() {
        return index;
    }

    void openHome() {
        Intent intent = new Intent(this, HomeActivityNew.class);
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        if (current != null && current.get() == this) {
            current = null;
        }
        super.onDestroy();
    }
}
