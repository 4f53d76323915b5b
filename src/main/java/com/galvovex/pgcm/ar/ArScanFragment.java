/*
 * Drives an AR scanning screen built on the Baidu DuMix SDK. onCreate inflates the AR layout into
 * a FrameLayout root, and setupArSession then creates the controller, GL view, content cloud and
 * case manager. GlRenderer reports its surfaces through onSurfacesReady and then
 * onSurfaceSizeChanged; the first size change calls controller setup, and the setup callback loads
 * the CLOUD_IR cloud recognition case. Recognition arrives in onArRecognized, which stops the scan
 * timer, downloads the matched case and loads it, then hides the scanning overlay. A timer shows a
 * "not recognized" dialog unless recognitionDone is already set. The lifecycle callbacks pause,
 * resume and release the controller, camera renderer and voice modules.
 */
package com.galvovex.pgcm.ar;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.SurfaceTexture;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.ar.ARType;
import com.baidu.ar.DefaultParams;
import com.baidu.ar.DefinedLuaListener;
import com.baidu.ar.DuMixCallback;
import com.baidu.ar.DuMixController;
import com.baidu.ar.DuMixErrorType;
import com.baidu.ar.DuMixInput;
import com.baidu.ar.DuMixOutput;
import com.baidu.ar.DuMixStateListener;
import com.baidu.ar.content.ContentCloud;
import com.baidu.ar.content.IARCaseInfo;
import com.baidu.ar.lua.LuaMsgListener;
import com.baidu.ar.photo.PhotoCallback;
import com.baidu.ar.record.RecordCallback;
import com.baidu.speech.utils.LogUtil;
import com.galvovex.pgcm.R;
import com.galvovex.pgcm.ar.download.ArCaseManager;
import com.galvovex.pgcm.ar.module.ArModule;
import com.galvovex.pgcm.ar.module.ArModuleFactory;
import com.galvovex.pgcm.ar.module.MicModule;
import com.galvovex.pgcm.ar.module.TtsModule;
import com.galvovex.pgcm.ar.render.ArCameraRenderer;
import com.galvovex.pgcm.base.BaseActivity;
import com.galvovex.pgcm.base.BaseFragment2;
import com.galvovex.pgcm.common.ColumnNavigator;
import com.galvovex.pgcm.digital.callback.ResultCallback;
import com.galvovex.pgcm.home.ui.ScanActivity;
import com.galvovex.pgcm.util.GlRenderer;
import com.galvovex.pgcm.util.StringUtils;
import com.galvovex.pgcm.widget.ScanCoverView;
import com.hjq.toast.ToastUtils;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ArScanFragment extends BaseFragment2 implements ArModule.ArModuleListener, GlRenderer.RendererListener,
        SurfaceTexture.OnFrameAvailableListener,View.OnClickListener {

    GLSurfaceView glView;
    TextView scanTipView;
    ScanCoverView scanCoverView;

    ImageView backButton;

    /**
     * Set to this fragment in setupArSession and handed to the Mic and Tts modules, so their
     * messages come back through showMessage.
     */
    private ArModule.ArModuleListener moduleListener;
    /**
     * Last input texture from the SDK, stored by both the state listener and onSurfacesReady;
     * onResume and the back button rebind the camera renderer to it.
     */
    private SurfaceTexture inputTexture;

    protected DuMixController duMixController;
    private DuMixCallback caseCallback;
    private MicModule micModule;
    private TtsModule ttsModule;
    private DuMixInput duMixInput;
    private DuMixOutput duMixOutput;
    ContentCloud contentCloud;
    Timer timeoutTimer;
    TimerTask timeoutTask;
    private FrameLayout rootLayout;
    private View layoutView;
    AVLoadingIndicatorView loadingView;
    ArCaseManager arCaseManager;

    private ArCameraRenderer cameraRenderer;
    /**
     * Set true on the UI thread once a downloaded case starts loading, and reset to false by
     * resetScan and the back button.
     */
    public boolean caseLoaded = false;


    /**
     * Camera input size, 1280x720. DuMixInput takes width then height, while DuMixOutput takes
     * them in the reverse order, and bindInputTexture configures the renderer with the same pair.
     */
    private int textureWidth = 1280;
    private int textureHeight = 720;

    /**
     * Guards onSurfaceSizeChanged so controller setup runs only on the first size report, and
     * later reports only resize the output.
     */
    private boolean outputSizeSet = false;

    private boolean frontCamera = false;

    /**
     * Once true, startTimeout builds its timer but does not schedule it, so the not-recognized
     * dialog cannot appear after a match.
     */
    boolean recognitionDone = false;

    /**
     * 15 * 1000 = 15000 ms of scanning before the not-recognized dialog is shown.
     */
    int scanTimeoutMillis = 15 * 1000;

    /**
     * Set by the record callbacks so onPause stops only a recording that is actually running.
     */
    private boolean recording = false;

    DefinedLuaListener definedLuaListener =  new DefinedLuaListener() {
        @Override
        public void onOpenUrl(String url, int i, HashMap<String, Object> hashMap) {
            // Opens the URL requested by the case script as a web page, titled "识别结果" (recognition
            // result).
            Bundle bundle = new Bundle();
            bundle.putString("url", url);
            bundle.putString("columnName", "识别结果");
            ColumnNavigator.openWebPage(context, bundle);

        }

        @Override
        public void onRequireSwitchCamera(int i) {

        }
    };


    LuaMsgListener luaMsgListener = new LuaMsgListener() {
        @Override
        public List<String> getMsgKeyListened() {
            // Only messages carrying the "event_id" key are delivered to onLuaMessage.
            List<String> luaMsgList = new ArrayList<String>();
            luaMsgList.add("event_id");
            return luaMsgList;
        }

        @Override
        public void onLuaMessage(HashMap<String, Object> value) {
            // Assumes every delivered message has a non-null event_id, since toString is called on
            // it directly.
            if (value.get("event_id").toString().equals("click_me")) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                    }
                });
            } else if (value.get("event_id").toString().equals("show_mic")) {
                // The mic module is created on the first "show_mic" event only and reused after
                // that.
                if (micModule == null) {
                    micModule = new MicModule(getActivity(), duMixController);
                    micModule.setListener(moduleListener);
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });

            } else if (value.get("event_id").toString().equals("tts")) {
                // The TTS module is created lazily on the first "tts" event and speaks the
                // message's event_text; that value must be present, or toString throws.
                if (ttsModule == null) {
                    ttsModule = new TtsModule(getActivity(), duMixController);
                    ttsModule.setListener(moduleListener);
                }
                String text = value.get("event_text").toString();
                ttsModule.speak(value.get("event_text").toString());
            }
        }
    };

    /**
     * Cancels only the Timer held in timeoutTimer, which is the one created by the most recent
     * startTimeout call; it must have run once, or the field is still null.
     */
    private void cancelTimeout() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                timeoutTimer.cancel();
            }
        });
    }



    private void downloadCase(final ARType arType, String caseId) {
        // The callback is registered before download starts, so no progress or result is lost.
        arCaseManager.setCaseLoadCallback(new ArCaseManager.CaseLoadCallback() {
            @Override
            public void onProgress(String arKey, int progress) {
                LogUtil.e("arKey = " + arKey + "progress = " + progress);
            }

            @Override
            public void onResult(IARCaseInfo iarCaseInfo, boolean success) {
                // A refused case, or one whose hardware needs are not met, shows a toast and
                // finishes the host activity.
                if (iarCaseInfo != null && (iarCaseInfo.isRefused() || !iarCaseInfo.isHardwareSatisfied())) {
                    showUnsupportedDevice();
                    getActivity().finish();
                }
                if (success && iarCaseInfo != null) {
                    ArScanFragment.this.showStatus("开始加载case");
                    onTrack2DLoaded(arType);
                    // View changes are posted to the UI thread because this result may arrive on
                    // another thread; the cast needs the host to be a ScanActivity.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            caseLoaded = true;
                            loadingView.setVisibility(View.GONE);
                            scanCoverView.setVisibility(View.GONE);
                            scanTipView.setVisibility(View.GONE);
                            ((ScanActivity) getActivity()).arFullScreen(true);
                        }
                    });
                    // Loads the downloaded case from the local path the case info reports, with
                    // the same AR type that recognition returned.
                    duMixController.loadCase(arType, iarCaseInfo.getArCasePath(), "");
                } else {
                    ArScanFragment.this.showStatus("加载case失败");

                }
            }
        });
        // Shows the spinner before the download starts; the success branch hides it again.
        loadingView.setVisibility(View.VISIBLE);
        ArScanFragment.this.showStatus("开始下载case");
        arCaseManager.download(contentCloud, caseId);
    }

    private void initDuMix() {
        DefaultParams defaultParams = new DefaultParams();
        // Uses the SDK's shared controller with default parameters.
        duMixController = DuMixController.getInstance(getActivity(), defaultParams);
        duMixController.setStateListener(new DuMixStateListener() {
            @Override
            public void onInputSurfaceTextureAttach(SurfaceTexture surfaceTexture) {
                // When the SDK attaches its input texture, the texture is stored and the camera
                // renderer is rebound so it writes into that texture.
                inputTexture = surfaceTexture;
                bindInputTexture(surfaceTexture, false);
            }
        });
    }

    private void initGlView() {
        // Sets up GLES 2.0 rendering on demand: frames are drawn only when onFrameAvailable calls
        // requestRender.
        glView.setEGLContextClientVersion(2);
        GlRenderer glRenderer = new GlRenderer(this);
        glView.setRenderer(glRenderer);
        glView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        glView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (duMixController != null) {
                    // Touches go to the controller so the loaded case can react; after onDestroy
                    // clears the controller, touches are not consumed.
                    return duMixController.onTouch(glView, motionEvent);
                }
                return false;
            }
        });
    }

    private void bindInputTexture(SurfaceTexture inputTexture, boolean cameraOpen) {
        // param camera not used.
        if (cameraRenderer == null) {
            cameraRenderer = new ArCameraRenderer();
        }
        // Any running renderer is stopped before it is reconfigured, so each call leaves a single
        // active configuration.
        cameraRenderer.stop();
        WindowManager wm = getActivity().getWindowManager();
        Display display = wm.getDefaultDisplay();
        // The current display rotation is passed to the renderer so the camera image matches the
        // screen orientation.
        int rotation = display.getRotation();
        cameraRenderer.configure(0, textureWidth, textureHeight, rotation);
        cameraRenderer.setInputTexture(inputTexture);
        cameraRenderer.start();
    }

    private void releaseCameraRenderer() {
        if (cameraRenderer != null) {
            cameraRenderer.stop();
            // Stops, releases and destroys the renderer, then clears the field so the next
            // bindInputTexture builds a fresh one.
            cameraRenderer.release();
            cameraRenderer.destroy();
            cameraRenderer = null;
        }
    }



    protected void initViews() {
        // With no gray setting and a blank theme colour, falls back to themeGray 2.
        if (themeData.themeGray == 0 && StringUtils.isBlank(themeData.themeColor)) {
            themeData.themeGray = 2;
        }
        // Removes earlier children so a repeated call does not stack two copies of the layout.
        rootLayout.removeAllViews();
        // The layout holds the capture buttons, GL view, scan overlay, back button and spinner,
        // and the fields below are bound from it.
        layoutView = activity.getLayoutInflater().inflate(R.layout.bdar_layout_arui, null);

        layoutView.findViewById(R.id.takepicture).setOnClickListener(this);
        layoutView.findViewById(R.id.startrecord).setOnClickListener(this);
        layoutView.findViewById(R.id.stoprecord).setOnClickListener(this);

        glView = (GLSurfaceView) layoutView.findViewById(R.id.bdar_view);
        scanTipView = (TextView) layoutView.findViewById(R.id.scan_ar_tip);
        scanCoverView = (ScanCoverView) layoutView.findViewById(R.id.scan_cover_view);
        backButton = (ImageView) layoutView.findViewById(R.id.bdar_titlebar_back);
        loadingView = (AVLoadingIndicatorView) layoutView.findViewById(R.id.avi);

        loadingView.setIndicatorColor(themeColor);
        rootLayout.addView(layoutView);


    }

    private void registerLuaListeners() {
        //设置lua消息监听，包含Lua定义的消息、页面跳转、URL等。
        duMixController.setDefinedLuaListener(definedLuaListener);
        //lua表中写入sdk的监听
        duMixController.addLuaMsgListener(luaMsgListener);
    }



    private void attachArModule(ARType arType) {
        // The factory may return null for a type with no module. When a module exists, its
        // recognition results come back to this fragment's onArRecognized.
        ArModule module = ArModuleFactory.createModule(arType, duMixController.getARProxyManager());
        if (module != null) {
            module.setListener(this);
        }
    }

    private void onTrack2DLoaded(ARType arType) {
        if (arType == ARType.TRACK_2D) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });
        }
    }

    private void showNotRecognized() {
        // Both buttons restart the same 15000 ms timeout, so closing the dialog either way starts
        // a new scan window.
        new AlertDialog.Builder(activity).setTitle("未发现识别图")
                .setMessage("请重新扫描\r\n如有疑问请点击右上角帮助")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startTimeout(scanTimeoutMillis);
                        dialog.dismiss();
                    }
                })
                .setPositiveButton("重新扫描", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startTimeout(scanTimeoutMillis);
                        dialog.dismiss();
                    }
                }).create().show();
    }

    private void startTimeout(final int  time) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Runs on the UI thread and replaces timeoutTimer with a new Timer each call.
                timeoutTimer = new Timer();
                timeoutTask = new TimerTask() {
                    @Override
                    public void run() {
                        // TimerTask runs on the Timer's own thread, so the dialog is posted back
                        // to the UI thread.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showNotRecognized();
                            }
                        });
                    }
                };
                // The flag is read when this runnable runs, so a match recorded before that point
                // stops the timer from being scheduled.
                if (!recognitionDone) {
                    timeoutTimer.schedule(timeoutTask, time);

                }
            }
        });
    }

    /**
     * Returns to scanning without rebinding the camera renderer. recognitionDone is cleared before
     * startTimeout so the new timer is scheduled.
     */
    public void resetScan() {
        caseLoaded = false;

        ((ScanActivity)getActivity()).arFullScreen(false);
        scanCoverView.setVisibility(View.VISIBLE);
        scanTipView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        if (duMixController != null) {
            duMixController.clearCase();
        }
        // Loading CLOUD_IR with empty paths switches the controller back to cloud recognition.
        duMixController.loadCase(ARType.CLOUD_IR, "", "");
        recognitionDone = false;
        startTimeout(scanTimeoutMillis);
    }



    @Override
    public void onArRecognized(ARType arType, String caseId) {
        // The flag is set first, so a startTimeout still queued will not schedule again; the
        // pending timer is then cancelled.
        recognitionDone = true;
        cancelTimeout();
        downloadCase(arType, caseId);
        attachArModule(arType);
    }
    protected void setCaseCallback(DuMixCallback caseCallback) {
        this.caseCallback = caseCallback;
    }
    @Override
    public void onSurfacesReady(SurfaceTexture inputTexture, SurfaceTexture outputTexture) {
        this.inputTexture = inputTexture;
        // Wraps the SDK input texture at 1280x720 and the output texture with the dimensions in
        // reverse order.
        duMixInput = new DuMixInput(this.inputTexture, textureWidth, textureHeight);
        duMixInput.setFrontCamera(frontCamera);
        duMixOutput = new DuMixOutput(outputTexture, textureHeight, textureWidth);

        // Each new output frame triggers onFrameAvailable, which asks the GL view to redraw.
        outputTexture.setOnFrameAvailableListener(this);
    }

    /**
     * Must run after initViews, because backButton and glView come from the inflated layout.
     * caseCallback is set here, before the first surface size change passes it to setup.
     */
    protected void setupArSession() {
        initDuMix();
        initGlView();
        setCaseCallback(duMixStateCallback);
        contentCloud = new ContentCloud(getActivity());
        arCaseManager = new ArCaseManager();
        moduleListener = this;
        registerLuaListeners();


        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Restores the scanning overlay, reloads cloud recognition, rebinds
                            // the camera renderer to the stored input texture, then restarts the
                            // timeout with recognitionDone already cleared.
                            caseLoaded=false;
                            ((ScanActivity)getActivity()).arFullScreen(false);
                            scanCoverView.setVisibility(View.VISIBLE);
                            scanTipView.setVisibility(View.VISIBLE);
                            loadingView.setVisibility(View.GONE);
                            if (duMixController != null) {
                                duMixController.clearCase();
                            }

                            duMixController.loadCase(ARType.CLOUD_IR, "", "");
                            bindInputTexture(inputTexture, false);
                            recognitionDone = false;
                            startTimeout(scanTimeoutMillis);
                        }
                    });
                }
                catch(Exception e){
                    e.printStackTrace();
                }
            }
        });


    }

    private DuMixCallback duMixStateCallback = new DuMixCallback() {
        @Override
        public void onSetup(boolean isSuccess, DuMixInput duMixInput, DuMixOutput duMixOutput) {
            // Once setup finishes, the cloud recognition case is loaded and its module attached,
            // whatever isSuccess reports.
            duMixController.loadCase(ARType.CLOUD_IR, "", "");
            ARType type = ARType.CLOUD_IR;
            attachArModule(type);
        }

        @Override
        public void onCaseCreate(boolean isSuccess, String errorMessage, String where) {

        }

        @Override
        public void onCaseDestroy() {

        }

        @Override
        public void onError(DuMixErrorType duMixErrorType, String s, String s1) {

        }

        @Override
        public void onRelease() {

        }
    };



    @Override
    public void onSurfaceSizeChanged(int surfaceWidth, int surfaceHeight) {
        try{
            // Needs onSurfacesReady to have run first, because duMixOutput is used here without a
            // check. Example: first 1080x1920 calls setup; a later 1920x1080 calls
            // changeOutputSize; a repeated 1920x1080 does nothing.
            if (!outputSizeSet) {
                duMixOutput.setOutputWidth(surfaceWidth);
                duMixOutput.setOutputHeight(surfaceHeight);
                if (duMixInput != null && duMixOutput != null) {
                    duMixController.setup(duMixInput, duMixOutput, caseCallback);
                }
                outputSizeSet = true;
            } else if (duMixOutput.getOutputWidth() != surfaceWidth
                    || duMixOutput.getOutputHeight() != surfaceHeight) {
                duMixController.changeOutputSize(surfaceWidth, surfaceHeight);
            }
        }
        catch(Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void showMessage(String msg) {
        // Module messages are routed into showStatus on the UI thread.
        showStatus(msg);
    }

    protected void showStatus(final String status) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String a = "endSuccess===>" + status;
            }
        });
    }

    public void showUnsupportedDevice() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.show("不支持该机型");
            }
        });
    }

    protected void initWidgets() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void readArguments(Bundle bundle) {

    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    public void showLoading() {
    }

    public void showError(String msg) {

    }

    public void hideLoading() {
    }

    public void showNetError() {
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.takepicture:
                // Storage permission is requested through the host BaseActivity before a picture
                // is written to the fixed path. A denial sends the user to the permission
                // settings.
                final String permission = context.getResources().getString(R.string.storage);
                ((BaseActivity)activity).showPermissionDialog(permission, new ResultCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean aBoolean) {

                        duMixController.takePicture("/sdcard/ardata/picture_.jpg", new PhotoCallback() {
                            @Override
                            public void onPictureTake(boolean state, final String msg) {
                                // The photo callback may come on another thread, so the toast is
                                // posted to the UI thread.
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtils.show(msg);
                                    }
                                });
                            }
                        });
                    }

                    @Override
                    public void onFail(Boolean aBoolean) {
                        ((BaseActivity)activity).onPermissionsGoSetting(permission);
                    }

                    @Override
                    public void onStart() {

                    }
                }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                break;
            case R.id.startrecord:
                final String permission1 = context.getResources().getString(R.string.storage);

                ((BaseActivity)activity).showPermissionDialog(permission1, new ResultCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean aBoolean) {
                        // Recording writes to a fixed path, with 10000 passed as the second
                        // argument. The start and complete callbacks keep the recording flag in
                        // step with the recorder.
                        duMixController.startRecord("/sdcard/ardata/record_.mp4", 10000, new RecordCallback() {
                            @Override
                            public void onRecorderStart(boolean snapshotSuccess) {
                                recording = true;
                                ToastUtils.show("开始录制");
                            }

                            @Override
                            @SuppressLint("StringFormatInvalid")
                            public void onRecorderProcess(int duration) {

                            }

                            @Override
                            public void onRecorderComplete(boolean state, final String msg) {
                                recording = false;
                                ToastUtils.show(msg);
                            }
                        });
                    }

                    @Override
                    public void onFail(Boolean aBoolean) {
                        ((BaseActivity)activity).onPermissionsGoSetting(permission1);
                    }

                    @Override
                    public void onStart() {

                    }
                }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                break;
            case R.id.stoprecord:
                // Stopping needs no permission check and is sent to the controller directly.
                duMixController.stopRecord();
                break;

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The root and its layout are built in onCreate, so onCreateView only returns the ready
        // root.
        rootLayout = new FrameLayout(activity);
        initViews();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return rootLayout;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releaseCameraRenderer();
        if (duMixController != null) {
            // The controller is released and nulled, so later null checks in touch, pause and
            // resume skip it.
            duMixController.release();
            duMixController = null;
        }
        if (ttsModule != null) {
            ttsModule.release();
        }
        if (micModule != null) {
            micModule.release();
        }
        if(arCaseManager != null){
            arCaseManager.release();
            arCaseManager = null;
        }
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        try{
            glView.requestRender();
        }
        catch(Exception e){
            e.printStackTrace();
        }

    }
    @Override
    public void onPause() {
        super.onPause();
        // A running recording is stopped first, while the controller is still active, before the
        // scene is paused.
        if(recording && duMixController != null){
            duMixController.stopRecord();
        }
        cancelTimeout();
        if (micModule != null) {
            micModule.pause();
        }
        if (ttsModule != null) {
            ttsModule.pause();
        }
        if (duMixController != null) {
            duMixController.pauseScene();
            duMixController.pause();
        }
        // The camera renderer is fully released on pause; onResume builds a new one via
        // bindInputTexture.
        releaseCameraRenderer();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume starts a new timeout, which is scheduled only while nothing has been
        // recognized.
        startTimeout(scanTimeoutMillis);
        bindInputTexture(inputTexture, false);
        if (duMixController != null) {
            duMixController.resumeScene();
            duMixController.resume();
        }
        if (ttsModule != null) {
            ttsModule.resume();
        }

    }



}
