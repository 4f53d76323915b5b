/*
 * Opens PictureSelector's image gallery, styled and limited by an ImageSelectorConfig, and turns
 * its result into an ordinary activity result. The chosen items are reduced to their real file
 * paths. They are delivered through a PendingIntent made by the activity itself, so the caller
 * handles the selection in onActivityResult just as if it had started an activity for a result.
 */
package com.valvoza.shop.webcore.jssdk.image.imageselector;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Environment;

import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectModeConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.luck.picture.lib.style.PictureSelectorStyle;
import com.luck.picture.lib.style.SelectMainStyle;
import com.luck.picture.lib.style.TitleBarStyle;

import java.util.ArrayList;

/**
 * 打开图片选择器（PictureSelector）。选好后 activity 的 onActivityResult 收到 config 的 requestCode、RESULT_OK 和
 * extra "select_result"（所选图片的路径列表）
 */
public class ImageSelectorLauncher {

    public static void start(final Activity activity, final ImageSelectorConfig config) {
        PictureSelectorStyle style = new PictureSelectorStyle();
        SelectMainStyle mainStyle = new SelectMainStyle();
        mainStyle.setStatusBarColor(config.statusBarColor);
        // The normal and the selected state of the select button both use btnTextColor.
        mainStyle.setSelectNormalTextColor(config.btnTextColor);
        mainStyle.setSelectTextColor(config.btnTextColor);
        style.setSelectMainStyle(mainStyle);
        TitleBarStyle titleStyle = new TitleBarStyle();
        titleStyle.setTitleBackgroundColor(config.titleBgColor);
        titleStyle.setTitleTextColor(config.titleColor);
        style.setTitleBarStyle(titleStyle);

        ArrayList<LocalMedia> selected = new ArrayList<>();
        // Earlier picks are turned back into LocalMedia, so the gallery opens with them already
        // marked.
        for (String path : config.selectedList) {
            selected.add(LocalMedia.generateLocalMedia(activity, path));
        }
        PictureSelector.create(activity)
                .openGallery(SelectMimeType.ofImage())
                .setImageEngine(config.engine)
                .setSelectorUIStyle(style)
                .setSelectionMode(config.multiSelect ? SelectModeConfig.MULTIPLE : SelectModeConfig.SINGLE)
                .setMaxSelectNum(config.maxNum)
                .setSelectedData(selected)
                .setOutputCameraDir(Environment.getExternalStorageDirectory() + config.filePath)
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        // One path per chosen item, in the order the picker returns them.
                        ArrayList<String> paths = new ArrayList<>();
                        for (LocalMedia media : result) {
                            paths.add(media.getRealPath());
                        }
                        Intent data = new Intent().putStringArrayListExtra("select_result", paths);
                        try {
                            // createPendingResult targets this activity's own onActivityResult
                            // under the config's requestCode. FLAG_ONE_SHOT allows a single send,
                            // and FLAG_IMMUTABLE stops the extras from being filled in by another
                            // sender.
                            activity.createPendingResult(config.requestCode, data,
                                    PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE).send(Activity.RESULT_OK);
                        } catch (PendingIntent.CanceledException e) {
                            // If the pending result was cancelled, the stack trace is printed and
                            // the selection is not delivered.
                            e.printStackTrace();
                        }
                    }

                    // Cancelling sends no result, so onActivityResult is not called for this
                    // request code.
                    @Override
                    public void onCancel() {
                    }
                });
    }
}
