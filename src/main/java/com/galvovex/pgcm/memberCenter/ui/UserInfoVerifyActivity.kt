/*
 * Runs the registration identity-check screen: the user enters a verification code and a name, and
 * the click handler sends both to UserInfoVerifyPresenter. initViews tints the status bar, the
 * cursors and the submit button with dialogColor, and it creates the presenter that the click
 * handler calls. The presenter answers through verifyResult, which parses a JSON reply, or through
 * showError. A success for an unregistered person opens NewRegisterActivity2 and closes this
 * screen. The need_login_into_app flag read in readArguments is passed on to that screen
 * unchanged.
 */
package com.galvovex.pgcm.memberCenter.ui

import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.Window
import android.view.WindowManager
import com.galvovex.common.util.DeviceUtils
import com.galvovex.pgcm.R
import com.galvovex.pgcm.base.BaseActivity
import com.galvovex.pgcm.digital.utils.ClickGuard
import com.galvovex.pgcm.login.UserInfoVerifyPresenter
import com.galvovex.pgcm.memberCenter.view.VerifyCodeView
import com.galvovex.pgcm.util.BitmapUtils
import com.galvovex.pgcm.util.NetworkUtils
import com.galvovex.pgcm.util.StringUtils
import com.galvovex.pgcm.util.ViewUtils
import com.galvovex.pgcm.widget.TypefaceEditText
import com.galvovex.pgcm.widget.TypefaceTextView
import com.hjq.toast.ToastUtils
import org.json.JSONObject

class UserInfoVerifyActivity : BaseActivity(), VerifyCodeView {

    /**
     * Created in initViews with this activity as its view, so replies arrive in verifyResult or
     * showError.
     */
    var userInfiVerifyPresentImpl: UserInfoVerifyPresenter? = null
    /**
     * Stays -1 until readArguments copies the launch value, and getInt yields 0 when the key is
     * absent.
     */
    var isForgetOrRegist = -1
    /**
     * Forwarded unchanged in the bundle for NewRegisterActivity2.
     */
    var isNeedLoginIntoApp = false
    /**
     * Guards against a second submit while a verify request is outstanding; reset when the answer
     * comes (verifyResult) or the request fails (showError).
     */
    var isEnable = true; // 验证输入信息

    override fun getDarkThemeRes(): Int {
        return R.style.MyAppThemeDark
    }

    override fun getThemeRes(): Int {
        return R.style.MyAppTheme
    }

    override fun isSwipeBackEnabled(): Boolean {
        return true
    }

    override fun getTitleText(): String {
        return "注册用户身份验证"
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_user_info_verify
    }

    override fun getMenuResId(): Int {
        return 0
    }

    override fun readArguments(bundle: Bundle?) {
        // The bundle must be non-null, because the !! throws a NullPointerException when no
        // arguments were passed.
        isForgetOrRegist = bundle!!.getInt("isForgetOrRegist")
        isNeedLoginIntoApp = bundle.getBoolean("need_login_into_app", false)
    }

    override fun initViews() {
        if (DeviceUtils.isLollipopOrAbove()) {
            val window: Window = getWindow()
            // 透明状态栏
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // Translucent status is cleared and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set because
            // setStatusBarColor only takes effect under those flags.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(dialogColor)
        }

        ViewUtils.setCursorColor(findViewById<TypefaceEditText>(R.id.edit_verify_pwd), dialogColor)
        ViewUtils.setCursorColor(findViewById<TypefaceEditText>(R.id.edit_verify_name), dialogColor)
        // Builds the default state as a 15px-rounded fill in dialogColor with a matching 1px
        // stroke, then hands it to createSelector with the same pressed drawable for the three
        // other slots.
        val drawable = GradientDrawable()
        drawable.setColor(dialogColor)
        drawable.cornerRadius = 15f
        drawable.setStroke(1, dialogColor)
        findViewById<TypefaceTextView>(R.id.btn_user_info_verify).setBackgroundDrawable(
            BitmapUtils.createSelector(
                this,
                drawable,
                R.drawable.first_quick_customize_ok_press,
                R.drawable.first_quick_customize_ok_press,
                R.drawable.first_quick_customize_ok_press
            )
        )
        userInfiVerifyPresentImpl = UserInfoVerifyPresenter(this)
    }

    override fun initData() {
        findViewById<TypefaceTextView>(R.id.btn_user_info_verify).setOnClickListener {

            // Checks run in this order: a pending request, then a rapid repeat tap, then an empty
            // code, then an empty name, so only the first missing field is toasted.
            if (!isEnable) return@setOnClickListener
            if (ClickGuard.isFastClick()) return@setOnClickListener

            if (StringUtils.isEmpty(findViewById<TypefaceEditText>(R.id.edit_verify_pwd).text.toString())) {
                ToastUtils.show("身份验证码不能为空")
                return@setOnClickListener
            }

            if (StringUtils.isEmpty(findViewById<TypefaceEditText>(R.id.edit_verify_name).text.toString())) {
                ToastUtils.show("姓名不能为空")
                return@setOnClickListener
            }

            // Cleared before the call so that taps arriving before the reply are dropped at the
            // first check.
            isEnable = false; // disable
            userInfiVerifyPresentImpl?.verifyUserInfo(findViewById<TypefaceEditText>(R.id.edit_verify_pwd).text.toString(),findViewById<TypefaceEditText>(R.id.edit_verify_name).text.toString())

        }

    }


    override fun showLoading() {
    }

    override fun hideLoading() {
    }

    override fun showError(msg: String?) {
        // Re-enables submitting so the user can retry after a failed request.
        isEnable = true
        ToastUtils.show(msg)
    }

    fun showException(msg: String?) {
    }

    override fun showNetError() {
    }

    override fun onNetConnected(networkType: NetworkUtils.NetType?) {
    }

    override fun onNetDisConnect() {
    }

    override fun verifyResult(result: String?) {
        // Reset before parsing, so a reply that makes JSONObject or getBoolean throw still leaves
        // the button usable.
        isEnable = true; // 开启输入信息

        val json = JSONObject(result)
        val success = json.getBoolean("success")
        if (success) {
            val otherId = json.getString("otherID")

            val isExist = json.getBoolean("isRegister")
            // isRegister false means the identity is new: the registration form opens in register
            // mode (isForgetOrRegist 0) with otherID, and finish removes this screen from the back
            // stack. isRegister true only shows a toast and keeps the screen open.
            if (!isExist){
                ToastUtils.show("验证成功，请开始注册")
                //验证通过后，跳表单
                val intent = Intent(mContext, NewRegisterActivity2::class.java)
                val bundle = Bundle()
                bundle.putInt("isForgetOrRegist", 0)
                bundle.putString("otherID", otherId)
                bundle.putBoolean("isFromVerify", true)
                bundle.putBoolean("need_login_into_app", isNeedLoginIntoApp)
                intent.putExtras(bundle)
                startActivity(intent)
                finish()
            }else{
                ToastUtils.show("该验证信息已被验证过，请确认后再提交。")

            }

        } else {
            // On failure the reply must carry msg, because getString throws when the key is
            // missing.
            val msg = json.getString("msg")
            ToastUtils.show(msg)
        }
    }
}
