/*
 * Lets the user pick pictures for a post. onCreate reads the already-picked paths and the limit
 * from the extras, then opens the picture selector with those paths preselected. The selector's
 * callback passes the outcome to answer, which returns it under "dataList" with RESULT_OK and
 * finishes. A cancel also returns RESULT_OK, carrying the list it was given.
 */
package com.galvovex.pgcm.common.multiplechoicealbun;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.galvovex.pgcm.widget.MediaSelectorConfig;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;

import java.util.ArrayList;

/**
 * Picks pictures for a post (相册多选): opens the picture selector with the pictures of "dataList" already picked,
 * up to "selectedImgNum" (9) in all, and returns the picked pictures' paths as "dataList" (RESULT_OK). Cancelling
 * returns the list it was given. The other extras (activityType, whoCalled, modifyPosition, isAddChangeSingleImage)
 * name the caller and are not needed.
 */
public class AlbumActivity extends AppCompatActivity {
    /**
     * Paths from the caller's extras, kept as a field so a cancel can hand them back unchanged.
     */
    private ArrayList<String> given = new ArrayList<>();
    /**
     * Set by the first answer, so a second selector callback cannot set the result or finish
     * again.
     */
    private boolean answered;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        int max = 9;
        if (extras != null) {
            if (extras.getStringArrayList("dataList") != null) {
                given = extras.getStringArrayList("dataList");
            }
            max = extras.getInt("selectedImgNum", 9);
        }
        // A recreated activity opens no new selector; only the first creation launches the
        // picking.
        if (savedInstanceState != null) {
            return;
        }
        ArrayList<LocalMedia> selected = new ArrayList<>();
        for (String path : given) {
            // Entries starting with this marker are not files and are left out of the
            // preselection, so a confirmed pick returns only real paths.
            if (path != null && !path.startsWith("show_add_new_image_btn")) {
                selected.add(LocalMedia.generateLocalMedia(this, path));
            }
        }
        PictureSelector.create(this).openGallery(SelectMimeType.ofImage())
                .setImageEngine(MediaSelectorConfig.createImageEngine())
                .setMaxSelectNum(Math.max(1, max))
                .setSelectedData(selected)
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        ArrayList<String> paths = new ArrayList<>();
                        if (result != null) {
                            for (LocalMedia media : result) {
                                paths.add(media.getAvailablePath());
                            }
                        }
                        answer(paths);
                    }

                    @Override
                    public void onCancel() {
                        answer(given);
                    }
                });
    }

    private void answer(ArrayList<String> paths) {
        if (answered) {
            return;
        }
        answered = true;
        Intent data = new Intent();
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("dataList", paths);
        data.putExtras(bundle);
        setResult(RESULT_OK, data);
        finish();
    }
}
