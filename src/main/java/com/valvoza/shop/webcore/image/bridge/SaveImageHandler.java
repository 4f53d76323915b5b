/*
 * Handles the page's "saveImage" bridge call. Once the storage permission is confirmed, directly
 * or through a dialog and the permission helper, it reads "imagePath" from the page's JSON and
 * writes the image under shopSdk/image on external storage, named by the current time to the
 * second. A base64 PNG or JPEG data URI is decoded and written on the calling thread. Any other
 * value is handed to ImageFileUtils.resolveImageSource inside an AsyncTask, with a progress dialog
 * shown while it runs. Either way a saved file is passed to ImageFileUtils.scanFile, a toast shows
 * its path, and the page gets a success or error reply.
 */
package com.valvoza.shop.webcore.image.bridge;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;

import com.valvoza.shop.webcore.R;
import com.valvoza.shop.webcore.common.image.ImageFileUtils;
import com.valvoza.shop.webcore.core.bridge.CallBackFunction;
import com.valvoza.shop.webcore.handler.BaseHandler;
import com.valvoza.shop.webcore.jssdk.util.ToastUtil;
import com.valvoza.shop.webcore.jssdk.util.permission.PermissionCallback;
import com.valvoza.shop.webcore.jssdk.util.permission.PermissionHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>Description : js保存图片.</p>
 */
public class SaveImageHandler extends BaseHandler {
    private CallBackFunction callback;
    private String imageData;
    /**
     * Created once in the constructor and reused by every background save, while callback and
     * imageData are overwritten by each handle call.
     */
    private final ProgressDialog progressDialog;

    public SaveImageHandler(Context context) {
        super(context);
        progressDialog = new ProgressDialog(context);
    }

    @Override
    public void handle(String data, CallBackFunction function) {
        imageData = data;
        callback = function;
        requestPermissionAndSave();
    }

    /**
     * Declining in the dialog, or being denied in the permission request, sends no reply to the
     * page.
     */
    private void requestPermissionAndSave() {
        final String[] permissions = new String[]{Manifest.permission.MANAGE_EXTERNAL_STORAGE};
        if (PermissionHelper.isGranted(context, permissions)) {
            saveImage();
        } else {
            new AlertDialog.Builder(context)
                    .setMessage("为保证图片保存成功，请允许使用手机的外部存储权限")
                    .setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).setPositiveButton("允许", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    PermissionHelper.with(context).permissions(permissions).request(new PermissionCallback() {
                        @Override
                        public void onGranted(List<String> grantedPermissions, boolean allGranted) {
                            if (allGranted) {
                                saveImage();
                            } else {
                                ToastUtil.show(context.getString(R.string.part_permission_tip), context);
                            }
                        }

                        @Override
                        public void onDenied(List<String> deniedPermissions, boolean neverAskAgain) {
                            if (neverAskAgain) {
                                ToastUtil.show("被永久拒绝授权，请手动授予权限", context);
                                PermissionHelper.openAppSettings(context, permissions);
                            } else {
                                ToastUtil.show("没有权限无法保存图片呦", context);
                            }
                        }
                    });
                }
            }).show();
        }
    }

    private void saveImage() {
        if (callback == null) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(imageData);
            String imagePath = jsonObject.getString("imagePath");
            // The check is a substring match, so "data:image/jpeg;base64,/9j..." takes this
            // branch. The decoded bytes are written unchanged, so a JPEG payload ends up in a file
            // named .png.
            if (imagePath.contains("data:image/png;base64,") || imagePath.contains("data:image/jpeg;base64,")) {
                // split(",")[1] takes the text between the first and second comma, which is the
                // whole payload when the payload contains no comma.
                String base64Str = imagePath.split(",")[1];
                // Base64.decode throws IllegalArgumentException on malformed input, and the catch
                // below turns that into an error reply.
                byte[] bytes = Base64.decode(base64Str, Base64.DEFAULT);
                // The name has one-second resolution, so two saves in the same second share a
                // path, and FileOutputStream replaces the earlier file.
                String mFilePath = Environment.getExternalStorageDirectory() + "/shopSdk/image/"
                        + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())
                        + ".png";
                File file = new File(mFilePath);
                if (!file.getParentFile().exists()) {//指定的文件夹是否存在，如果不存在，则创建文件夹
                    file.getParentFile().mkdirs();
                }
                FileOutputStream fileOutputStream = new FileOutputStream(mFilePath);//输出流，将字节写入到此文件输出流中
                fileOutputStream.write(bytes);//将指定 byte 数组写入此文件输出流
                fileOutputStream.flush();//刷新此输出流并强制写出所有缓冲的输出字节
                fileOutputStream.close();//关闭此文件输出流并释放与此流有关的所有系统资源。
                ToastUtil.show("已保存到：" + mFilePath, context);
                ImageFileUtils.scanFile(context, mFilePath);
            } else {
                // The background save sends its own reply once it has finished.
                saveImageFromUrl(imagePath);
                return;
            }
            JSONObject callResponse = new JSONObject();
            callResponse.put("action", "保存图片");
            // Reached only after a data URI has been written, because the other branch returns
            // first.
            callback.onCallBack(buildSuccessResponse(callResponse));
        } catch (JSONException | IOException | IllegalArgumentException e) {
            callback.onCallBack(buildErrorResponse(e.getMessage()));
        }

    }

    @SuppressLint("StaticFieldLeak")
    private void saveImageFromUrl(final String imgSrc) {
        // Copied into a local so that a later handle call replacing the field does not redirect
        // this save's reply. An empty source is rejected at once with a toast and an error reply.
        final CallBackFunction function = callback;
        if (TextUtils.isEmpty(imgSrc)) {
            ToastUtil.show("无效的图片资源", context);
            function.onCallBack(buildErrorResponse("无效的图片资源"));
            return;
        }
        new AsyncTask<Void, Void, String>(
        ) {
            @Override
            protected void onPreExecute() {
                // onPreExecute runs on the UI thread before doInBackground starts, so the dialog
                // is visible during the work, and onPostExecute dismisses it on the UI thread
                // afterwards.
                progressDialog.setMessage("正在保存...");
                progressDialog.show();
            }

            @Override
            protected String doInBackground(Void... params) {
                String fileName = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
                String path = Environment.getExternalStorageDirectory() + "/shopSdk/image/"
                        + fileName + ".png";
                // Resolving the source and writing the bitmap both run off the UI thread, inside
                // doInBackground.
                Bitmap imageBitmap = ImageFileUtils.resolveImageSource(context, imgSrc);
                // A null return path means the write failed, and onPostExecute then reports an
                // error.
                boolean isBool = ImageFileUtils.writeToFile(imageBitmap, path);
                if (isBool) {
                    return path;
                }
                return null;
            }

            @Override
            protected void onPostExecute(String result) {
                progressDialog.dismiss();
                // A non-null result is the written path, which is scanned and reported as success;
                // null produces the fixed "保存图片失败" error.
                if (result != null) {
                    ToastUtil.show("已保存到：" + result, context);
                    ImageFileUtils.scanFile(context, result);
                    try {
                        JSONObject callResponse = new JSONObject();
                        callResponse.put("action", "保存图片");
                        function.onCallBack(buildSuccessResponse(callResponse));
                    } catch (JSONException e) {
                        function.onCallBack(buildErrorResponse(e.getMessage()));
                    }
                } else {
                    function.onCallBack(buildErrorResponse("保存图片失败"));
                }
            }
        }.execute();
    }

    @Override
    public String getHandlerName() {
        return "saveImage";
    }
}
