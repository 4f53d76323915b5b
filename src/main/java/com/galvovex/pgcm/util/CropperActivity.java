/*
 * Shows a picture cut to its slot's ratio and saves that cut on confirm. readArguments fixes the
 * path and the ratio through parseRatio. initViews reads the file with decode, cuts its centre
 * with crop, shows the result and wires the two buttons. confirm writes the kept bitmap as JPEG
 * and hands its path back, so the cut is made once, before any button can be pressed.
 */
package com.galvovex.pgcm.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvovex.pgcm.R;
import com.galvovex.pgcm.base.BaseActivity;
import com.hjq.toast.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Crops a title picture to the ratio its slot needs: shows the picture "cropper_filePath" cut to the ratio (its
 * centre) and, on 确定, writes that part to the app's cache folder and returns it as "cropper_image" with "imgRatio"
 * (RESULT_OK). The ratio is "imgRatioFloat" (width / height) when above 0, else "imgRatio": "169" = 16:9, "43" = 4:3,
 * "11" = 1:1, or a number.
 */
public class CropperActivity extends BaseActivity {
    /**
     * Longest side, in pixels, that decode accepts before it doubles the sample size again.
     */
    private static final int MAX_SIDE = 1920;

    private String filePath = "";
    /**
     * Text form of the ratio, passed back unchanged with the result rather than the computed
     * float.
     */
    private String ratioText = "43";
    private float ratio = 4f / 3f;
    /**
     * Set in initViews; the button listeners are attached only when it is not null, so confirm
     * always has a bitmap.
     */
    private Bitmap cropped;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cropper;
    }

    @Override
    protected String getTitleText() {
        return "裁剪图片";
    }

    @Override
    protected void readArguments(Bundle bundle) {
        filePath = bundle.getString("cropper_filePath", "");
        ratioText = bundle.getString("imgRatio", "43");
        // A positive "imgRatioFloat" wins over the text code.
        ratio = parseRatio(ratioText, bundle.getFloat("imgRatioFloat", 0f));
    }

    /** width / height for the slot's ratio. */
    static float parseRatio(String text, float value) {
        if (value > 0) {
            return value;
        }
        // The codes are checked before parsing, so "169" means 16:9 and not 169:1.
        if ("169".equals(text)) {
            return 16f / 9f;
        }
        if ("43".equals(text)) {
            return 4f / 3f;
        }
        if ("11".equals(text)) {
            return 1f;
        }
        try {
            // Any other text is read as a number, for example "1.5" gives 1.5; zero, negative or
            // unparsable text falls back to 4:3.
            float parsed = Float.parseFloat(text);
            return parsed > 0 ? parsed : 4f / 3f;
        } catch (Exception e) {
            return 4f / 3f;
        }
    }

    @Override
    protected void initViews() {
        ImageView imageView = findViewById(R.id.cropper_image);
        TextView cancelView = findViewById(R.id.cropper_cancel);
        TextView confirmView = findViewById(R.id.cropper_confirm);
        // On an unreadable file the activity closes with a toast, without setting a result.
        cropped = crop(decode(filePath), ratio);
        if (cropped == null) {
            ToastUtils.show("图片无法打开");
            finish();
            return;
        }
        imageView.setImageBitmap(cropped);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(Activity.RESULT_CANCELED);
                finish();
            }
        });
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
    }

    private void confirm() {
        File dir = new File(getCacheDir(), "cropper");
        // A missing folder is created; if that fails, a toast shows and the activity stays open.
        if (!dir.exists() && !dir.mkdirs()) {
            ToastUtils.show("裁剪失败");
            return;
        }
        // The timestamp gives each confirmation its own file under cache/cropper.
        File out = new File(dir, "crop_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            cropped.compress(Bitmap.CompressFormat.JPEG, 90, stream);
        } catch (IOException e) {
            ToastUtils.show("裁剪失败");
            return;
        }
        Intent data = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("cropper_image", out.getAbsolutePath());
        bundle.putString("imgRatio", ratioText);
        data.putExtras(bundle);
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    /** The picture, scaled down so that its longer side is at most MAX_SIDE; null when it cannot be read. */
    static Bitmap decode(String path) {
        if (path == null || !new File(path).isFile()) {
            return null;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        int sample = 1;
        // Doubles the sample until the longer side fits: 4000x3000 goes 4000, 2000, 1000, so
        // sample 4 and a 1000x750 bitmap. When bounds cannot be read the sizes are -1, the loop
        // does not run and the full decode returns null.
        while (Math.max(bounds.outWidth, bounds.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /** The centre of the bitmap with the ratio width / height. */
    static Bitmap crop(Bitmap source, float ratio) {
        if (source == null || ratio <= 0) {
            return source;
        }
        int width = source.getWidth();
        int height = source.getHeight();
        int cropWidth = width;
        // Full width is tried first; if the matching height is too tall, the full height is kept
        // and the width derived instead. For example, 1600x900 at 1:1 gives 1600 > 900, so the cut
        // is 900x900 at x offset 350.
        int cropHeight = Math.round(width / ratio);
        if (cropHeight > height) {
            cropHeight = height;
            cropWidth = Math.round(height * ratio);
        }
        // Halving the spare pixels centres the cut; an odd remainder leaves the extra pixel on the
        // right or bottom.
        return Bitmap.createBitmap(source, (width - cropWidth) / 2, (height - cropHeight) / 2, cropWidth, cropHeight);
    }
}
