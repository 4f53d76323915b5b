/*
 * Hosts a scanning screen with a QR code mode and an AR mode, each shown by a fragment in its own
 * container: scan_qrcode holds QrCodeFragment and scan_ar holds ArScanFragment. currentMode
 * records the active mode. onClick flips it, swaps container visibility, recolors the bottom-bar
 * icons and labels, and replaces the fragment. onBackPressed reads it to decide whether back
 * resets an AR scan or leaves. Entering AR mode needs prior privacy agreement, and the privacy
 * dialog's listener initializes the SDK. The gallery button asks for storage permission and opens
 * a one-image picker, and onActivityResult posts the chosen path as a sticky EventBus event.
 */
package com.galvovex.pgcm.home.ui;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.ar.bean.DuMixARConfig;
import com.galvovex.common.util.DeviceUtils;
import com.galvovex.common.util.Logger2;
import com.galvovex.pgcm.R;
import com.galvovex.pgcm.ar.ArScanFragment;
import com.galvovex.pgcm.ar.ScanHelpActivity;
import com.galvovex.pgcm.base.BaseActivity;
import com.galvovex.pgcm.common.EventMessages;
import com.galvovex.pgcm.digital.callback.ResultCallback;
import com.galvovex.pgcm.activity.ActivityHelper;
import com.galvovex.pgcm.util.BitmapUtils;
import com.galvovex.pgcm.util.FileTypeUtil;
import com.galvovex.pgcm.util.NetworkUtils;
import com.galvovex.pgcm.widget.MediaSelectorConfig;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

public class ScanActivity extends BaseActivity {

    @BindView(R.id.view_toolbar_bottom_line)
    View viewToolbarBottomLine;
    @BindView(R.id.img_left_navagation_back)
    ImageView imgLeftNavagationBack;
    @BindView(R.id.scan_qrcode)
    FrameLayout scanQrCode;
    @BindView(R.id.scan_ar)
    FrameLayout scanAr;
    @BindView(R.id.img_right_submit)
    ImageView imgRightSubmit;
    @BindView(R.id.img_right_galley)
    TextView imgRightGalley;
    @BindView(R.id.ar_button)
    RelativeLayout arButton;
    @BindView(R.id.qrcode_button)
    RelativeLayout qrCodeButton;
    @BindView(R.id.ar_icon)
    ImageView arIcon;
    @BindView(R.id.ar_txt)
    TextView arTxt;
    @BindView(R.id.qrcode_icon)
    ImageView qrCodeIcon;
    @BindView(R.id.qrcode_txt)
    TextView qrCodeTxt;
    @BindView(R.id.scan_bottom)
    LinearLayout scanBottom;
    /**
     * Replaced by a new instance on each switch into AR mode and on each ar() call; null until the
     * first of those.
     */
    private ArScanFragment arFragment;
    private int permissionRequestCode = 9973;
    // 1: QR code scanning, 2: AR scanning
    private int currentMode = 1;
    /**
     * Replaced by a new instance each time QR mode is installed.
     */
    private QrCodeFragment sqFragment;
    /**
     * Filled only in onActivityResult; selectedPaths is cleared and rebuilt on each picker result,
     * so it holds only the latest selection.
     */
    private ArrayList<LocalMedia> selectedMedia;
    private ArrayList<String> selectedPaths = new ArrayList<>();
    private ActivityHelper activityHelper;

    /**
     * The picker allows exactly one image (minimum and maximum both 1), hides the camera entry and
     * includes GIFs.
     */
    private void openGallery() {
        // The picked media is delivered to onActivityResult with request code 188
        PictureSelector.create(ScanActivity.this)
                .openGallery(SelectMimeType.ofImage())
                .setImageEngine(MediaSelectorConfig.createImageEngine())
                .setMaxSelectNum(1)
                .setMinSelectNum(1)
                .setImageSpanCount(4)
                .setSelectionMode(1)
                .isPreviewImage(true)
                .isDisplayCamera(false)
                .isGif(true)
                .setSelectorUIStyle(DeviceUtils.getSelectorStyle(mContext))
                .setCompressEngine(new FileTypeUtil.ImageFilter())
                .setPermissionDeniedListener(new FileTypeUtil.PickCancelCallback())
                .isOpenClickSound(false)
                .forResult(188);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_scan;
    }

    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.arcode_title);
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected void readArguments(Bundle savedInstanceState) {
    }

    @Override
    protected int getMenuResId() {
        return 0;
    }

    @Override
    protected void initData() {
    }

    /**
     * Restarts AR scanning with a fresh fragment. The current ArScanFragment is removed, and a new
     * one carrying this activity's intent extras replaces whatever is in scan_ar. Does nothing
     * when the scan_ar container is not bound.
     */
    public void ar() {
        if (scanAr != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.remove(arFragment);
            arFragment = new ArScanFragment();
            arFragment.setArguments(getIntent().getExtras());
            transaction.replace(R.id.scan_ar, arFragment);
            // Uses commitAllowingStateLoss() here while the mode switches use commit(); keep that distinction if this is
            // changed.
            transaction.commitAllowingStateLoss();
        }
    }

    @Override
    protected void initViews() {
        if (DeviceUtils.isLollipopOrAbove()) {
            Window window = getWindow();
            // The translucent flag is added and immediately cleared so the window ends up drawing
            // its own system bar background in scan_color (set in setStatusBarColor).
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }
        // The status bar, toolbar, its bottom line and the toolbar buttons all get scan_color, so
        // the top area reads as one block.
        setStatusBarColor();
        mToolbar.setBackgroundColor(getResources().getColor(R.color.scan_color));
        viewToolbarBottomLine.setBackgroundColor(getResources().getColor(R.color.scan_color));
        imgRightSubmit.setBackgroundColor(getResources().getColor(R.color.scan_color));
        imgRightGalley.setBackgroundColor(getResources().getColor(R.color.scan_color));
        imgLeftNavagationBack.setBackgroundColor(getResources().getColor(R.color.scan_color));
        // Starts in QR mode, matching the initial currentMode of 1.
        scanQrCode.setVisibility(View.VISIBLE);
        scanAr.setVisibility(View.GONE);
        //判断是否开启ar功能
        if (readApp.configBean.OverallSetting.ArSDK.use_ar) {
            // Without the bottom bar there is no ar_button to tap, so the screen stays in QR mode.
            scanBottom.setVisibility(View.VISIBLE);
        } else {
            scanBottom.setVisibility(View.GONE);
        }
        activityHelper = new ActivityHelper(this);
        // The selected mode's icon and label use dialogColor and the other mode's use white;
        // onClick applies the mirrored pair when switching.
        arIcon.setImageDrawable(BitmapUtils.tintDrawable(getResources().getDrawable(R.drawable.ar_icon_normal), ColorStateList.valueOf(getResources().getColor(R.color.white))));
        qrCodeIcon.setImageDrawable(BitmapUtils.tintDrawable(getResources().getDrawable(R.drawable.qrcode_icon_normal), ColorStateList.valueOf(dialogColor)));
        arTxt.setTextColor(getResources().getColor(R.color.white));
        qrCodeTxt.setTextColor(dialogColor);
        // INVISIBLE rather than GONE keeps the help button's space in the toolbar while QR mode
        // hides it.
        imgRightSubmit.setVisibility(View.INVISIBLE);
        imgRightSubmit.setImageDrawable(BitmapUtils.tintDrawable(getResources().getDrawable(R.drawable.scan_help_icon), ColorStateList.valueOf(iconColor)));
        imgRightGalley.setVisibility(View.VISIBLE);
        imgRightGalley.setTextColor(iconColor);
        // When the privacy dialog closes, agreement initializes the SDK and checks phone-state
        // permission; either answer clears materialPrivacyDialog.
        setmOnPrivacyClickListener(new PrivacyClickListener() {
            @Override
            public void onPrivacyClick(boolean agreed) {
                Logger2.debug("privacy", "listener :" + agreed);
                if (agreed) {
                    initSDKMethod();
                    checkReadPhoneStatusPermissions();
                }
                materialPrivacyDialog = null;
            }
        });
        // Installs the QR fragment with the intent extras; currentMode is set again here so the
        // state and the shown fragment agree.
        if (scanQrCode != null) {
            currentMode = 1;
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            sqFragment = new QrCodeFragment();
            sqFragment.setArguments(getIntent().getExtras());
            transaction.replace(R.id.scan_qrcode, sqFragment);
            transaction.commit();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles only the picker's request code 188 with a non-null Intent; any other result goes
        // straight to super.
        if (requestCode == 188 && data != null) {
            try {
                selectedMedia = PictureSelector.obtainSelectorList(data);
                selectedPaths.clear();
                for (LocalMedia media : selectedMedia) {
                    // Android Q and above use the media's real path; earlier versions use its
                    // plain path.
                    String path = DeviceUtils.isAndroidQOrAbove() ? media.getRealPath() : media.getPath();
                    selectedPaths.add(path);
                }
                // Only the first path is posted, which with the one-image limit is the whole
                // selection. Sticky posting keeps the event for subscribers that register later.
                if (selectedPaths.size() > 0) {
                    EventBus.getDefault().postSticky(new EventMessages.ImageSelectedEvent(true, selectedPaths.get(0)));
                }
            } catch (Exception e) {
                // A failure while reading the picker result is printed and dropped, so
                // super.onActivityResult is still reached.
                e.printStackTrace();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // In AR mode, back first clears a loaded case. With currentMode 2 and caseLoaded true it
        // calls resetScan and the activity stays. With caseLoaded false, or in QR mode, back
        // leaves normally.
        if (arFragment != null && currentMode == 2) {
            if (!arFragment.caseLoaded) {
                super.onBackPressed();
            } else {
                arFragment.resetScan();
            }
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Network changes and the swipe events below need no reaction on this screen.
     */
    @Override
    public void onNetConnected(NetworkUtils.NetType type) {

    }

    @Override
    public void onNetDisConnect() {

    }

    @Override
    public void rightMoveEvent() {

    }

    @Override
    public void leftMoveEvent() {

    }

    @Override
    protected boolean isFullScreenTheme() {
        return false;
    }

    /**
     * true hides the toolbar and bottom bar; false shows both again.
     */
    public void arFullScreen(boolean isFullScreen) {
        if (isFullScreen) {
            mToolbar.setVisibility(View.GONE);
            scanBottom.setVisibility(View.GONE);
        } else {
            mToolbar.setVisibility(View.VISIBLE);
            scanBottom.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Dispatches clicks from the four bound views by id.
     */
    @OnClick({R.id.ar_button, R.id.qrcode_button, R.id.img_right_submit, R.id.img_right_galley})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ar_button:
                // Tapping the mode already shown does nothing.
                if (currentMode == 2) {
                    return;
                }
                // AR mode is entered only after privacy agreement; otherwise the privacy dialog
                // opens and the mode stays QR.
                if (readApp.isAgreePrivacy) {
                    currentMode = 2;
                    // The AR credentials from the app config are set before the AR fragment is
                    // created and committed below.
                    DuMixARConfig.setAppId(readApp.configBean.OverallSetting.ArSDK.dumixar_app_id);
                    DuMixARConfig.setAPIKey(readApp.configBean.OverallSetting.ArSDK.dumixar_api_key);
                    DuMixARConfig.setSecretKey(readApp.configBean.OverallSetting.ArSDK.dumixar_secret_key);
                    scanAr.setVisibility(View.VISIBLE);
                    scanQrCode.setVisibility(View.GONE);
                    arIcon.setImageDrawable(BitmapUtils.tintDrawable(getResources().getDrawable(R.drawable.ar_icon_normal), ColorStateList.valueOf(dialogColor)));
                    qrCodeIcon.setImageDrawable(BitmapUtils.tintDrawable(getResources().getDrawable(R.drawable.qrcode_icon_normal), ColorStateList.valueOf(getResources().getColor(R.color.white))));
                    arTxt.setTextColor(dialogColor);
                    qrCodeTxt.setTextColor(getResources().getColor(R.color.white));
                    // In AR mode the help button shows and the gallery button is removed from the
                    // layout.
                    imgRightSubmit.setVisibility(View.VISIBLE);
                    imgRightGalley.setVisibility(View.GONE);
                    if (scanAr != null) {
                        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                        // Removes the QR fragment and puts a new AR fragment into scan_ar.
                        transaction.remove(sqFragment);
                        arFragment = new ArScanFragment();
                        arFragment.setArguments(getIntent().getExtras());
                        transaction.replace(R.id.scan_ar, arFragment);
                        transaction.commit();
                    }
                } else {
                    showPrivacyDialog();
                }
                break;
            case R.id.qrcode_button:
                if (currentMode == 1) {
                    return;
                }
                // Switching back to QR mode needs no privacy check.
                currentMode = 1;
                scanAr.setVisibility(View.GONE);
                scanQrCode.setVisibility(View.VISIBLE);
                arIcon.setImageDrawable(BitmapUtils.tintDrawable(getResources().getDrawable(R.drawable.ar_icon_normal), ColorStateList.valueOf(getResources().getColor(R.color.white))));
                qrCodeIcon.setImageDrawable(BitmapUtils.tintDrawable(getResources().getDrawable(R.drawable.qrcode_icon_normal), ColorStateList.valueOf(dialogColor)));
                arTxt.setTextColor(getResources().getColor(R.color.white));
                qrCodeTxt.setTextColor(dialogColor);
                imgRightSubmit.setVisibility(View.INVISIBLE);
                imgRightSubmit.setImageDrawable(BitmapUtils.tintDrawable(getResources().getDrawable(R.drawable.scan_help_icon), ColorStateList.valueOf(iconColor)));
                imgRightGalley.setVisibility(View.VISIBLE);
                if (scanQrCode != null) {
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    // Removes the AR fragment and installs a new QR fragment in scan_qrcode.
                    transaction.remove(arFragment);
                    sqFragment = new QrCodeFragment();
                    sqFragment.setArguments(getIntent().getExtras());
                    transaction.replace(R.id.scan_qrcode, sqFragment);
                    transaction.commitAllowingStateLoss();
                }
                break;
            case R.id.img_right_galley:
                // Opens the picker only after the permission dialog reports success; a failure is
                // ignored.
                showPermissionDialog(mContext.getResources().getString(R.string.storage), new ResultCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean data) {
                        openGallery();
                    }

                    @Override
                    public void onFail(Boolean data) {

                    }

                    @Override
                    public void onStart() {

                    }
                }, "android.permission.WRITE_EXTERNAL_STORAGE");
                break;
            case R.id.img_right_submit:
                // Opens the help screen; its button is visible only in AR mode.
                Intent intent = new Intent(ScanActivity.this, ScanHelpActivity.class);
                startActivity(intent);
                break;
        }

    }

    @Override
    protected int getThemeRes() {
        return R.style.MyAppTheme;
    }

    @Override
    protected int getDarkThemeRes() {
        return R.style.MyAppThemeDark;
    }

    /**
     * On Jelly Bean and above keeps the layout stable; on Lollipop and above colors the status bar
     * scan_color.
     */
    @Override
    protected void setStatusBarColor() {
        if (DeviceUtils.isJellyBeanOrAbove()) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }

        if (DeviceUtils.isLollipopOrAbove()) {
            this.getWindow().setStatusBarColor(this.getResources().getColor(R.color.scan_color));
        }
    }
}
