/*
 * Handles the page's "chooseImage" bridge call. It reads the requested image count, makes sure the
 * storage permission is held (asking through a dialog and then the permission helper if not), and
 * opens a multi-select image picker. The picker's result comes back through handleSelectResult,
 * which resets the shared path list and the uploaded URL list, then compresses and uploads each
 * chosen file. Each successful upload adds its returned URL, and once the URL count equals the
 * selected path count the page's callback gets one reply with every URL and both lists are
 * cleared. Compression or upload failures answer the same callback with an error, one per failed
 * image.
 */
package com.valvoza.shop.webcore.image.bridge;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import com.valvoza.shop.webcore.R;
import com.valvoza.shop.webcore.common.api.ApiConfig;
import com.valvoza.shop.webcore.jsapi.net.DownloadCallback;
import com.valvoza.shop.webcore.jsapi.net.DownloadManager;
import com.valvoza.shop.webcore.common.image.CompressListener;
import com.valvoza.shop.webcore.common.image.ImageCompressor;
import com.valvoza.shop.webcore.common.image.ImageFileUtils;
import com.valvoza.shop.webcore.common.image.ImageFilter;
import com.valvoza.shop.webcore.core.session.SessionManager;
import com.valvoza.shop.webcore.core.bridge.CallBackFunction;
import com.valvoza.shop.webcore.core.util.SdkConfig;
import com.valvoza.shop.webcore.handler.BaseHandler;
import com.valvoza.shop.webcore.jssdk.util.ToastUtil;
import com.valvoza.shop.webcore.jssdk.util.permission.PermissionCallback;
import com.valvoza.shop.webcore.jssdk.util.permission.PermissionHelper;
import com.valvoza.shop.webcore.jssdk.image.imageselector.ImageSelectorConfig;
import com.valvoza.shop.webcore.jssdk.image.imageselector.ImageSelectorEngine;
import com.valvoza.shop.webcore.jssdk.image.imageselector.ImageSelectorLauncher;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>Description : js 选择图片.</p>
 */
public class ChooseImageHandler extends BaseHandler {
    /**
     * Set by the latest handle call, and every later reply goes to it: compression errors, upload
     * errors and the final URL list. A new call therefore also redirects replies for uploads that
     * are still pending.
     */
    private CallBackFunction callback;
    /**
     * Static, so it is shared by every instance. The picker receives it as the selected list, and
     * upload completion compares its size with uploadedUrls.
     */
    public static List<String> selectedImagePaths = new ArrayList<>();
    /**
     * Collects server URLs as uploads succeed; it is cleared once every selected image has
     * uploaded, and again when a new selection arrives.
     */
    public List<String> uploadedUrls = new ArrayList<String>();

    public ChooseImageHandler(Context context) {
        super(context);
    }

    @Override
    public void handle(String data, CallBackFunction function) {
        this.callback = function;
        // Used when data is not valid JSON or has no integer "count", because getInt throws and
        // the catch leaves num unchanged. For example, "{}" gives 9 and {"count":3} gives 3.
        int num = 9;
        try {
            JSONObject jsonObject = new JSONObject(data);
            num = jsonObject.getInt("count");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestPermissionAndPick(num);
    }

    /**
     * If the permission is already granted the picker opens at once. Otherwise a dialog asks
     * first, and only the "允许" button leads to the real permission request, through
     * PermissionDialogListener, which carries the count on to openImagePicker.
     */
    private void requestPermissionAndPick(final int i) {
        final String[] permissions = new String[]{Manifest.permission.MANAGE_EXTERNAL_STORAGE};
        if (PermissionHelper.isGranted(context, permissions)) {
            openImagePicker(i);
        } else {
            new AlertDialog.Builder(context)
                    .setMessage("为保证选择图片成功，请允许使用手机的外部存储权限")
                    .setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Declining only closes the dialog, and the page's callback gets no
                            // reply.
                            dialog.dismiss();
                        }
                    }).setPositiveButton("允许", new PermissionDialogListener(i, permissions, this)).show();
        }

    }

    /**
     * Empties the shared list before handing it to the picker as its selected list, so the picker
     * starts with nothing preselected. The context is cast to Activity for the launch, so it must
     * be one.
     */
    final void openImagePicker(int maxNum) {
        if (selectedImagePaths.size() > 0) {
            selectedImagePaths.clear();
        }
        ImageSelectorConfig builder = new ImageSelectorConfig
                .ImageSelectorConfigBuilder(new ImageSelectorEngine())
                .setStatusBarColor(context.getResources().getColor(R.color.transparent))
                .setTitleBgColor(context.getResources().getColor(R.color.white))
                .setTitleColor(context.getResources().getColor(R.color.title_color))
                .setBtnTextColor(context.getResources().getColor(R.color.title_color))
                .setMaxNum(maxNum)
                .setSelectedList(selectedImagePaths)
                .setFilePath("/shopSdk/picture")
                .multiSelect()
                .setRequestCode(1002).build();
        ImageSelectorLauncher.start((Activity) context, builder);
    }

    /**
     * A null Intent or an empty "select_result" list leaves all state untouched and sends nothing.
     * Otherwise the selection is replaced, a toast lists the paths, and one compression is started
     * per path.
     */
    public void handleSelectResult(Intent data) {
        if (data == null) {
            return;
        }
        ArrayList<String> images = data.getStringArrayListExtra("select_result");
        if (ImageFileUtils.isListEmpty(images)) {
            return;
        }
        // Both lists are reset before any compression starts, so the completion check in
        // uploadImage counts against this selection only.
        selectedImagePaths.clear();
        uploadedUrls.clear();
        selectedImagePaths.addAll(images);
        ToastUtil.show("已选图片路径：\n" + selectedImagePaths.toString(), context);
        //上传图片
        for (String path : selectedImagePaths) {
            compressImage(path);
        }

    }

    /**
     * Quality 100 keeps full quality. The filter rejects empty names and GIFs; for those onError
     * runs instead of onSuccess, and the page is answered with an error.
     */
    private void compressImage(String realPath) {
        ImageCompressor.with(context)
                .load(new File(realPath))
                .setQuality(100)
                .setFilter(new ImageFilter() {
                    @Override
                    public boolean accept(String s) {
                        // The name is lowercased before the check, so "photo.JPG" is accepted and
                        // "anim.GIF" is rejected.
                        return !(TextUtils.isEmpty(s) || s.toLowerCase().endsWith(".gif"));
                    }
                })
                .setCompressListener(new CompressListener() {
                    @Override
                    public void onSuccess(File file) {
                        // A null result uploads nothing and sends no reply.
                        if (file != null) {
                            uploadImage(file.getPath());
                        }
                    }

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callback != null) {
                            // String.valueOf turns a null message into the text "null" instead of
                            // passing null.
                            callback.onCallBack(buildErrorResponse(String.valueOf(e.getMessage())));
                        }
                    }
                }).launch();
    }

    /**
     * Sends the file under the key upload_file, with the session token as the Cookie header, to
     * the configured base URL plus /common_h5/upload_file. An empty path returns before anything
     * is sent.
     */
    private void uploadImage(String realPath) {
        if (realPath.isEmpty()) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>(3);
        params.put("upload_file", new File(realPath));
        HashMap<String, String> header = new HashMap<>(2);
        header.put("Cookie", SessionManager.getInstance().getToken());
        SdkConfig.init(context.getApplicationContext(), "XIAO_E_SDK");
        String url = ApiConfig.getInstance().getBaseUrl() + "/common_h5/upload_file";
        DownloadManager.getInstance()
                .upload(true, url, params, header, new DownloadCallback() {
                    @Override
                    public void onProgress(long progress, long contentLength, String id) {

                    }

                    @Override
                    public void onSuccess(File file, String data) {
                        if (callback == null) {
                            return;
                        }
                        try {
                            // The response body must be JSON with an integer "code". Code 0 means
                            // success, and "data" then holds the URL string; any other code passes
                            // the whole raw body to the page as the error.
                            int code = new JSONObject(data).getInt("code");
                            if (code == 0) {
                                String dataInfo = new JSONObject(data).getString("data");
                                uploadedUrls.add(dataInfo);
                                // For example, with three images selected, the first two successes
                                // leave the counts at 2 and 3 and send nothing, and the third
                                // makes them 3 and 3, so a single reply {"code":0,"imgUrl":[...]}
                                // goes out. URLs appear in the order their uploads succeeded.
                                if (uploadedUrls.size() == selectedImagePaths.size()) {
                                    JSONObject jsonObject = new JSONObject();
                                    JSONArray callbackImgUrl = new JSONArray();
                                    for (int i = 0; i < uploadedUrls.size(); i++) {
                                        callbackImgUrl.put(uploadedUrls.get(i));
                                    }
                                    jsonObject.put("code", 0);
                                    jsonObject.put("imgUrl", callbackImgUrl);
                                    callback.onCallBack(jsonObject.toString());
                                    // Clearing both lists ends this selection, so the next
                                    // handleSelectResult starts from empty counts.
                                    uploadedUrls.clear();
                                    selectedImagePaths.clear();
                                }
                            } else {
                                callback.onCallBack(buildErrorResponse(data));
                            }
                        } catch (JSONException e) {
                            callback.onCallBack(buildErrorResponse(e.getMessage()));
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        // Only an error is sent. URLs already collected stay in the list until the
                        // next selection clears them.
                        callback.onCallBack(buildErrorResponse(error));
                    }

                });
    }

    @Override
    public String getHandlerName() {
        return "chooseImage";
    }

    /**
     * Listener for the "允许" button. It keeps the count and the permissions so that the
     * asynchronous permission result can open the picker with the count the page asked for.
     */
    class PermissionDialogListener implements DialogInterface.OnClickListener {
        private final int count;
        private final String[] permissions;
        private final ChooseImageHandler imageHandler;

        PermissionDialogListener(
                int count,
                String[] permissions,
                ChooseImageHandler imageHandler) {
            this.count = count;
            this.permissions = permissions;
            this.imageHandler = imageHandler;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            PermissionHelper.with(imageHandler.context).permissions(permissions).request(new PermissionResultCallback(this));
        }

        class PermissionResultCallback implements PermissionCallback {
            private final PermissionDialogListener listener;

            PermissionResultCallback(PermissionDialogListener permissionDialogListener) {
                this.listener = permissionDialogListener;
            }

            /**
             * The picker opens only when every permission was granted. A partial grant shows a
             * toast, and no path through this callback replies to the page.
             */
            @Override
            public void onGranted(List<String> grantedPermissions, boolean allGranted) {
                if (allGranted) {
                    listener.imageHandler.openImagePicker(listener.count);
                } else {
                    ToastUtil.show("获取权限成功，部分权限未正常授予", listener.imageHandler.context);
                }
            }

            @Override
            public void onDenied(List<String> deniedPermissions, boolean neverAskAgain) {
                // When the user has chosen never to be asked again, the system prompt will not
                // reappear, so the app settings page is opened instead.
                if (neverAskAgain) {
                    ToastUtil.show("被永久拒绝授权，请手动授予权限", listener.imageHandler.context);
                    PermissionHelper.openAppSettings(listener.imageHandler.context, permissions);
                } else {
                    ToastUtil.show("没有权限无法选择图片呦", listener.imageHandler.context);
                }
            }
        }
    }


}
