/*
 * loadBackground runs on the given executor. It makes sure a 1x1 PNG in the page colour exists at
 * the file authSdk gives for imageDir and fileName, decodes it, then switches to the activity's UI
 * thread to set the container's background. That background is a LayerDrawable of the bitmap with
 * a vertical gradient from themeColor to transparent drawn over it. The file is written only when
 * absent, so later calls reuse it.
 */
package com.galvovex.pgcm.login2;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.widget.RelativeLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.ExecutorService;

/**
 * Background of the one-key login page: the page colour (black in dark mode, else #F6F6F6) is
 * kept as an image file, made once off the UI thread, and the app's theme colour fades in from the
 * top.
 */
public class AuthBackgroundLoader {
    private OneKeyAuthSdk authSdk;
    private ExecutorService executor;
    private Activity activity;
    private String imageDir;
    private String fileName;

    public AuthBackgroundLoader(OneKeyAuthSdk authSdk, ExecutorService executor, Activity activity, String imageDir, String fileName) {
        this.authSdk = authSdk;
        this.executor = executor;
        this.activity = activity;
        this.imageDir = imageDir;
        this.fileName = fileName;
    }

    public void loadBackground(final RelativeLayout container, final String themeColor) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                File file = authSdk.getImageFile(imageDir, fileName);
                // Only a missing file is written; an existing one is reused as it is, whatever its
                // colour.
                if (!file.exists()) {
                    Bitmap page = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
                    // The colour follows the file name: a name starting with "black" gives black,
                    // and any other name gives #F6F6F6.
                    page.eraseColor(fileName.startsWith("black") ? Color.BLACK : Color.parseColor("#F6F6F6"));
                    try (FileOutputStream out = new FileOutputStream(file)) {
                        page.compress(Bitmap.CompressFormat.PNG, 100, out);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // File work and decoding stay on the executor; only the view change is posted to
                // the UI thread, where views must be touched.
                final Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // themeColor must be a string Color.parseColor accepts, such as "#RRGGBB"
                        // or "#AARRGGBB"; the band runs from it at the top to transparent at the
                        // bottom.
                        GradientDrawable themeBand = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                                new int[]{Color.parseColor(themeColor), Color.TRANSPARENT});
                        // Later layers draw on top, so the theme band covers the bitmap, which is
                        // stretched to the container's bounds.
                        container.setBackground(new LayerDrawable(new Drawable[]{new BitmapDrawable(activity.getResources(), bitmap), themeBand}));
                    }
                });
            }
        });
    }
}
