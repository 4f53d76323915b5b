/*
 * Handles the outcome of a permission request for scanning. On success it opens ScanActivity from
 * the fragment, using the given intent and bundle, then records a click for the scan entry. On
 * failure it asks the host activity to send the user to permission settings with the tip text.
 */
package com.galvovex.pgcm.home.ui

import android.content.Intent
import android.os.Bundle

import com.galvovex.pgcm.ReaderApplication
import com.galvovex.pgcm.base.PermissionActivity
import com.galvovex.pgcm.digital.callback.ResultCallback
import com.galvovex.pgcm.userCenter.UserCenterActivity

class ScanPermissionCallback internal constructor(private val intent: Intent, private val fragment: HomeUserCenterFragment, private val bundle: Bundle, private val tip: String) : ResultCallback<Boolean?> {
    override fun onStart() {}
    override fun onSuccess(success: Boolean?) {
        intent.setClass(fragment.context, ScanActivity::class.java)
        // When the AR SDK is switched on in the app config, the bundle gets an empty AR key and
        // path plus ar_type 7 before it is attached to the intent.
        if (fragment.appConfig.configBean.OverallSetting.ArSDK.use_ar) {
            bundle.putString("ar_key", "")
            bundle.putInt("ar_type", 7)
            bundle.putString("ar_path", "")
        }
        intent.putExtras(bundle)
        fragment.startActivity(intent)
        // The click is counted only when the host is HomeActivity or UserCenterActivity; any other
        // host opens the scan without counting.
        if (fragment.getActivity() is HomeActivity) {
            (fragment.getActivity() as HomeActivity).AnalysisColumnClickCount("tab_function", "home_tab_select_click",
                    ReaderApplication.getInstace().configBean.UserCenterSetting.UserLeftSetting.navigation_left_qrc_scan)
        } else if (fragment.getActivity() is UserCenterActivity) {
            (fragment.getActivity() as UserCenterActivity).AnalysisColumnClickCount("tab_function", "home_tab_select_click",
                    ReaderApplication.getInstace().configBean.UserCenterSetting.UserLeftSetting.navigation_left_qrc_scan)
        }
    }

    /**
     * The host activity must be a PermissionActivity, or this cast throws.
     */
    override fun onFail(denied: Boolean?) {
        (fragment.getActivity() as PermissionActivity).onPermissionsGoSetting(tip)
    }
}
