/*
 * Converts between drawables and bitmaps, tints them, and builds state selectors and colour lists
 * that share one state order. It also crops, shrinks and JPEG-encodes bitmaps for share
 * thumbnails, and writes bitmaps into the folder held in saveDir. compressBitmap builds on
 * compressForShare, and the int overload of createSelector turns resource ids into drawables
 * through drawable().
 */
package com.galvovex.pgcm.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import androidx.core.graphics.drawable.DrawableCompat;

import com.galvovex.pgcm.common.AppPaths;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

/**
 * 位图与着色、状态选择器
 */
public class BitmapUtils {

    /** Folder that saveBitmap writes to. */
    public static String saveDir = AppPaths.rootPath;

    public static Drawable tintDrawable(Drawable drawable, ColorStateList colors) {
        if (drawable == null) {
            return null;
        }
        // mutate() gives this drawable its own state so the tint does not reach other drawables
        // loaded from the same resource; wrap lets DrawableCompat apply the tint list.
        Drawable wrapped = DrawableCompat.wrap(drawable.mutate());
        DrawableCompat.setTintList(wrapped, colors);
        return wrapped;
    }

    public static Drawable tintDrawable(Drawable drawable, int color) {
        return tintDrawable(drawable, ColorStateList.valueOf(color));
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        // A BitmapDrawable's own bitmap is returned as it is, so changing or recycling the result
        // affects the drawable.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables without an intrinsic size report -1, so both sides are clamped to 1 and such a
        // drawable becomes a 1x1 bitmap.
        int w = Math.max(1, drawable.getIntrinsicWidth());
        int h = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * A copy of the bitmap with every visible pixel in color (alpha kept).
     */
    public static Bitmap tintBitmap(Bitmap bitmap, int color) {
        if (bitmap == null) {
            return null;
        }
        Bitmap out = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        // SRC_IN keeps each source pixel's alpha and replaces its colour, so transparent areas
        // stay transparent and half-transparent edges become half-transparent colour.
        paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        new Canvas(out).drawBitmap(bitmap, 0, 0, paint);
        return out;
    }

    /**
     * Background selector: pressed, focused, then unable (window not focused), else normal.
     */
    public static Drawable createSelector(Context context, Drawable normal, Drawable pressed, Drawable focused, Drawable unable) {
        // StateListDrawable takes the first row whose states all match, so order matters: any
        // enabled view stops at the third row, the focused and window-focused rows are reached
        // only when disabled, and the empty last row catches the rest.
        StateListDrawable bg = new StateListDrawable();
        bg.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}, pressed);
        bg.addState(new int[]{android.R.attr.state_enabled, android.R.attr.state_focused}, focused);
        bg.addState(new int[]{android.R.attr.state_enabled}, normal);
        bg.addState(new int[]{android.R.attr.state_focused}, focused);
        bg.addState(new int[]{android.R.attr.state_window_focused}, unable);
        bg.addState(new int[]{}, normal);
        return bg;
    }

    public static Drawable createSelector(Context context, Drawable normal, int pressed, int focused, int unable) {
        // drawable() turns an id of 0 into null, for a state without its own picture.
        return createSelector(context, normal, drawable(context, pressed), drawable(context, focused), drawable(context, unable));
    }

    private static Drawable drawable(Context context, int id) {
        return id == 0 ? null : context.getResources().getDrawable(id);
    }

    public static ColorStateList createColorStateList(int normal, int pressed, int focused, int unable) {
        // colors[i] belongs to states[i], and the rows repeat createSelector's order with the same
        // first-match rule; for example, an enabled view that is neither pressed nor focused gets
        // normal.
        int[] colors = new int[]{pressed, focused, normal, focused, unable, normal};
        int[][] states = new int[6][];
        states[0] = new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled};
        states[1] = new int[]{android.R.attr.state_enabled, android.R.attr.state_focused};
        states[2] = new int[]{android.R.attr.state_enabled};
        states[3] = new int[]{android.R.attr.state_focused};
        states[4] = new int[]{android.R.attr.state_window_focused};
        states[5] = new int[]{};
        return new ColorStateList(states, colors);
    }

    public static Bitmap decodeFile(String path) {
        // Returns null when the path is null or no file exists there; BitmapFactory also yields
        // null for a file it cannot decode.
        if (path == null || !new File(path).exists()) {
            return null;
        }
        return BitmapFactory.decodeFile(path);
    }

    /**
     * The top height pixels of the bitmap (all of it when height is not smaller); recycle frees the
     * source when a new bitmap was made.
     */
    public static Bitmap cropBitmap(Bitmap bitmap, int height, boolean recycle) {
        // A non-positive height, or one not below the bitmap's own, returns the input untouched
        // and never recycles it; for example, height 800 on a 600-high bitmap.
        if (bitmap == null || height <= 0 || height >= bitmap.getHeight()) {
            return bitmap;
        }
        Bitmap out = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), height);
        // The source is recycled only when a distinct bitmap came back, so the returned one stays
        // usable.
        if (recycle && out != bitmap) {
            bitmap.recycle();
        }
        return out;
    }

    /**
     * JPEG bytes of the bitmap, made smaller until they fit the 32 KB limit of share thumbnails.
     */
    public static byte[] compressBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        // compressForShare returns the input itself when it is already at most 300 px a side.
        Bitmap scaled = compressForShare(bitmap);
        int quality = 90;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        scaled.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // Each pass lowers quality by 10 and re-encodes into the reset stream (90, 80, … 10); at
        // 10 the loop stops even if the bytes still exceed 32 KB.
        while (out.size() > 32 * 1024 && quality > 10) {
            out.reset();
            quality -= 10;
            scaled.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        return out.toByteArray();
    }

    /**
     * The bitmap scaled down to at most 300 px on its longer side.
     */
    public static Bitmap compressForShare(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int max = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (max <= 300) {
            return bitmap;
        }
        // One factor keeps the aspect: 1200x800 gives scale 0.25 and 300x200. Sides are truncated
        // and clamped to at least 1, so 3000x5 becomes 300x1.
        float scale = 300f / max;
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * scale)),
                Math.max(1, (int) (bitmap.getHeight() * scale)), true);
    }

    /**
     * Writes the bitmap as JPEG to saveDir/fileName.
     */
    public static void saveBitmap(Bitmap bitmap, String fileName, int quality) {
        if (bitmap == null) {
            return;
        }
        // The folder is created on demand; the mkdirs result is not checked, and a failure shows
        // up as an exception when the stream opens, which is printed and swallowed.
        File dir = new File(saveDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // try-with-resources closes the stream after compressing, also when compress throws; an
        // existing file with that name is overwritten.
        try (FileOutputStream out = new FileOutputStream(new File(dir, fileName))) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
