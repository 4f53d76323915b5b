/*
 * Drives a user-center screen: a list of menu entries built from configuration, topped by a header
 * view that shows either a login prompt or the signed-in user's nickname, avatar and score.
 * initViews builds the menu and attaches the adapter. olderVersionSwitch then inflates and binds
 * the header and registers for EventBus events, and getMyJifen fills the header from the cached
 * account. Third-party sign-in runs from onClick through authorizePlatform to the ShareSDK
 * callbacks onComplete, onError and onCancel, and handleThirdPartyUser and buildLoginParams pass a
 * parameter map to AccountLoginService, whose answer arrives in loginComplete. Login, logout,
 * score and avatar events all funnel into refreshAccountView, while isAuthorize and a set of
 * per-platform flags are shared by the click, callback and logout paths to block repeat
 * authorizations.
 */
package com.galvovex.pgcm.home.ui

import android.Manifest
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.AdapterView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import cn.sharesdk.facebook.Facebook
import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.sina.weibo.SinaWeibo
import cn.sharesdk.tencent.qzone.QZone
import cn.sharesdk.wechat.friends.Wechat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.galvovex.common.util.Logger2
import com.galvovex.common.util.ViewGrayUtils
import com.galvovex.pgcm.R
import com.galvovex.pgcm.ReaderApplication
import com.galvovex.pgcm.account.LoginManager
import com.galvovex.pgcm.account.LoginState
import com.galvovex.pgcm.baoliao.ui.BaoLiaoActivity
import com.galvovex.pgcm.base.BaseActivity
import com.galvovex.pgcm.base.BaseFragment2
import com.galvovex.pgcm.base.PermissionActivity
import com.galvovex.pgcm.common.ApiUrls
import com.galvovex.pgcm.common.ColumnNavigator
import com.galvovex.pgcm.common.EventMessages
import com.galvovex.pgcm.common.EventMessages.JiFenEvent
import com.galvovex.pgcm.common.EventMessages.LoginEvent
import com.galvovex.pgcm.common.EventMessages.LogoutEvent
import com.galvovex.pgcm.common.EventMessages.OlderVersionEvent
import com.galvovex.pgcm.common.EventMessages.UserInfoEvent
import com.galvovex.pgcm.common.EventMessages.UserPicEvent
import com.galvovex.pgcm.common.EventMessages.UserStateEvent
import com.galvovex.pgcm.common.MapUtils
import com.galvovex.pgcm.common.StatisticsManager
import com.galvovex.pgcm.common.reminder.ReminderManager
import com.galvovex.pgcm.share.ServerConfig
import com.galvovex.pgcm.digital.callback.ResultCallback
import com.galvovex.pgcm.digital.epaper.helper.ArticleDigitalHelper
import com.galvovex.pgcm.digital.utils.ClickGuard
import com.galvovex.pgcm.home.ui.adapter.UserCenterAdapter2
import com.galvovex.pgcm.home.ui.HomeInviteCodeWebViewActivity
import com.galvovex.pgcm.jifenMall.CreditActivity
import com.galvovex.pgcm.login.AccountLoginService
import com.galvovex.pgcm.login.JsBridgeHelper
import com.galvovex.pgcm.memberCenter.view.LoginView
import com.galvovex.pgcm.login2.OneKeyLoginHelper
import com.galvovex.pgcm.memberCenter.beans.Account
import com.galvovex.pgcm.memberCenter.beans.AccountBaseInfo
import com.galvovex.pgcm.memberCenter.ui.AboutActivity
import com.galvovex.pgcm.memberCenter.ui.MyMemberCenterActivity
import com.galvovex.pgcm.memberCenter.ui.SettingActivity
import com.galvovex.pgcm.search.ui.SearchNewsActivity
import com.galvovex.pgcm.socialHub.ShareHelper
import com.galvovex.pgcm.systemMsg.SystemMsgActivity
import com.galvovex.pgcm.util.AppInstallUtils
import com.galvovex.pgcm.util.CityUtils
import com.galvovex.pgcm.util.StringUtils
import com.galvovex.pgcm.welcome.presenter.MaidianPresenter
import com.galvovex.pgcm.widget.WaveView
import com.galvovex.pgcm.widget.materialdialogs.MaterialDialog
import com.google.gson.Gson
import com.hjq.toast.ToastUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.ArrayList
import java.util.Collections
import java.util.HashMap

/**
 * Acts as the view for AccountLoginService through LoginView and as ShareSDK's
 * PlatformActionListener, so both server login results and third-party authorization callbacks
 * land in this fragment. The four LoginView loading and error hooks are empty, so progress
 * feedback comes only from the authorizing dialog and toasts.
 */
class UserCenterFragment() : BaseFragment2(), View.OnClickListener, LoginView, PlatformActionListener {
    /**
     * Tag passed to Logger2 for the authorization and third-party login debug lines.
     */
    private val TAG = "HomeUserCenterFragmentK"
    /**
     * Account delivered by the latest loginComplete that received a non-null account; the header
     * text and phone click handlers read it for the bind-phone check, and loginout zeroes its ids.
     */
    private var userAccount: Account? = null
    private var userCenterAdapter: UserCenterAdapter2? = null
    /**
     * Interaction data from the latest JiFenEvent that carried one; forwarded to
     * MyInteractionActivity and cleared when the header switches to the logged-out state.
     */
    private var interactionEntity: AccountBaseInfo.InteractionEntity? = null
    /**
     * Set to true by getMyJifen once a cached account is found.
     */
    private var first = false
    /**
     * Progress dialog from showAuthorizingDialog, kept so dismissAuthorizingDialog can close it
     * after login completes, fails or is cancelled, or after the user logs out.
     */
    private var materialDialog: MaterialDialog? = null
    /**
     * Created and started in initUserLeftList with this fragment as its view; handleThirdPartyUser
     * sends it the login parameters, and it answers through loginComplete.
     */
    private var loginPresenter: AccountLoginService? = null
    /**
     * While true, dismissAuthorizingDialog leaves the dialog open; loginComplete resets it to
     * false at its end.
     */
    private var isCustomDialog = false
    /**
     * Per-platform guards raised by authorizePlatform: while one is true, tapping the same
     * platform icon shows a waiting toast instead of starting a second authorization. onError,
     * onCancel, loginout and a failed loginComplete clear all four.
     */
    private var isTencentClick = false
    private var isSinaClick = false
    private var isWechatClick = false
    private var isFacebookClick = false
    /**
     * Gate read by onComplete: callbacks are processed only after authorizePlatform has raised it,
     * and error, cancel, logout and onDestroy lower it again.
     */
    private var isAuthorize = false
    /**
     * Server-side user type code chosen in handleThirdPartyUser ("1" SinaWeibo, "2" QZone, "3"
     * Wechat, "4" facebook, empty otherwise); loginComplete maps it back to a platform name for
     * the reported login event.
     */
    private var loginType = ""
    /**
     * Created only on a successful login, and only when forced event reporting is switched on in
     * the configuration.
     */
    private var maidianPresenter: MaidianPresenter? = null
    /**
     * The three header states: loginLayout shows the signed-in user, newLoginLayout is shown when
     * logged out, and refreshAccountView hides noLoginLayout in both cases. Every header view
     * field is rebound each time olderVersionSwitch inflates a new header.
     */
    private var loginLayout: LinearLayout? = null
    private var newLoginLayout: LinearLayout? = null
    private var noLoginLayout: LinearLayout? = null
    private var nicknameText: TextView? = null
    private var jifenText: TextView? = null
    private var headImageView: ImageView? = null
    private var shadowImageView: ImageView? = null
    private var shadowTextView: TextView? = null
    private var nameTagImageView: ImageView? = null
    private var facebookImageView: ImageView? = null
    /**
     * Header currently attached to the list; olderVersionSwitch removes it before inflating a
     * replacement, so the list keeps a single header.
     */
    private var headerView: View? = null
    /**
     * 授权消息类型
     */
    private val MSG_LOGGING = 2
    /**
     * Codes sent in EventMessages: onComplete posts MSG_AUTH_COMPLETE and then MSG_LOGGING,
     * onCancel posts MSG_AUTH_CANCEL, and onError posts MSG_AUTH_ERROR.
     */
    private val MSG_AUTH_CANCEL = 3
    private val MSG_AUTH_ERROR = 4
    private val MSG_AUTH_COMPLETE = 5
    /**
     * Every menu entry parsed from configuration, sorted but not yet filtered. homeTabBeanList
     * keeps only the visible entries and is the list handed to the adapter, so its index order
     * matches the rows under the header.
     */
    private val columnBeans: ArrayList<PageUiState> = ArrayList<PageUiState>()
    private val homeTabBeanList: ArrayList<PageUiState> = ArrayList<PageUiState>()
    /**
     * Platform key derived in onComplete from the Platform's string form; it keeps its previous
     * value when no known name matches.
     */
    private var platformName = ""
    /**
     * URL of the avatar last shown; loading is skipped when the incoming faceUrl equals it, so a
     * refresh with an unchanged URL does not fetch the image again.
     */
    private var imgUrl = ""

    fun initBundle(savedInstanceState: Bundle?) {

    }

    /**
     * The layout must contain the ListView user_center_mlv, which initViews and olderVersionSwitch
     * look up by id.
     */
    override fun getLayoutId(): Int = R.layout.fragment_user_center

    fun initExtra() {
    }

    override fun initData() {
    }

    fun loadData() {
    }

    override fun initViews() {
        // Order matters. initUserLeftList fills homeTabBeanList before the adapter is built on it,
        // olderVersionSwitch then binds the header views and registers for events, and getMyJifen
        // writes into jifenText, which is non-null only once the header is bound.
        initUserLeftList()
        // The third argument compares two different string literals, so it is false.
        userCenterAdapter = UserCenterAdapter2(homeTabBeanList, context, "xpg" == "syrb")
        requireView().findViewById<ListView>(R.id.user_center_mlv).setAdapter(userCenterAdapter)
        // Runs the same header setup that an OlderVersionEvent triggers, using the stored setting.
        // olderVersionSwitch reads appConfig.olderVersion rather than the event, so the event
        // value only causes the rebuild.
        val olderVersion = appConfig.olderVersion
        olderVersionSwitch(OlderVersionEvent(olderVersion))
        getMyJifen()
    }

    /**
     * When logged in with an account, opens the score page in HomeInviteCodeWebViewActivity, with
     * the uid and the fixed sid in the query string and the configured score unit in the title.
     * Otherwise it opens the one-key login flow with isdetail set.
     */
    private fun onJifenIconClick(v: View) {
        if (ClickGuard.isFastClick()) return
        val intent = Intent()
        val bundle = Bundle()
        if (LoginState.isLogin && accountInfo != null) {
            val userId = accountInfo!!.uid
            bundle.putString("url", ServerConfig.getInstance().getBaseUrl() + "/myScore?uid=" + userId + "&sid=xpg")
            bundle.putString("isInviteCode", "1")
            bundle.putBoolean("isMall", true)
            bundle.putString("columnName", "我的" + appConfig.configBean.OverallSetting.scoreMallUnit)
            intent.putExtras(bundle)
            intent.setClass(context, HomeInviteCodeWebViewActivity::class.java)
            startActivity(intent)
        } else {
            val daoliuBundle = Bundle()
            daoliuBundle.putBoolean("isdetail", true)
            OneKeyLoginHelper(activity, context, daoliuBundle)
        }
    }

    /**
     * Same behavior as onJifenIconClick, bound to the score text instead of the icon.
     */
    private fun onJifenTextClick(v: View) {
        if (ClickGuard.isFastClick()) return
        val intent = Intent()
        val bundle = Bundle()
        if (LoginState.isLogin && accountInfo != null) {
            val userId = accountInfo!!.uid
            bundle.putString("url", ServerConfig.getInstance().getBaseUrl() + "/myScore?uid=" + userId + "&sid=xpg")
            bundle.putString("isInviteCode", "1")
            bundle.putBoolean("isMall", true)
            bundle.putString("columnName", "我的" + appConfig.configBean.OverallSetting.scoreMallUnit)
            intent.putExtras(bundle)
            intent.setClass(context, HomeInviteCodeWebViewActivity::class.java)
            startActivity(intent)
        } else {
            val daoliuBundle = Bundle()
            daoliuBundle.putBoolean("isdetail", true)
            OneKeyLoginHelper(activity, context, daoliuBundle)
        }
    }


    /**
     * Sets the params' bottom margin to the wave height plus 12 pixels; a height of 30.7 truncates
     * to 30, giving a margin of 42.
     */
    private fun setWaveMargin(layoutParams: FrameLayout.LayoutParams, high: Float) {
        layoutParams.setMargins(0, 0, 0, high.toInt() + 12)
    }

    /**
     * 侧滑栏的列表
     */
    private fun onLeftMenuItemClick(pa: AdapterView<*>?, v: View?, p: Int, id: Long) {
        // Position 0 is the header that olderVersionSwitch adds as non-selectable, so menu rows
        // start at 1 and p = 1 maps to homeTabBeanList[0]. Each branch compares the row title with
        // a configured name, so a row whose title matches no name does nothing on click.
        val bean = homeTabBeanList[p - 1]
        val intent = Intent()
        val bundle = Bundle()
        val leftName = bean.title
        // Score page entry: same URL as the header score icon, but the title is the menu name and
        // the click is counted before the page opens. Logged-out users go to login with
        // isRedirectLogin set.
        if (leftName == ReaderApplication.getInstace().configBean.UserCenterSetting.UserLeftSetting.navigation_left_wodejifen) {
            if (LoginState.isLogin && accountInfo != null) {
                val bl_jifen = Bundle()
                val userId = ReaderApplication.getInstace().accountInfo.uid
                bl_jifen.putString("url", ServerConfig.getInstance().getBaseUrl() + "/myScore?uid=" + userId + "&sid=xpg")
                bl_jifen.putString(
                    "isInviteCode",
                    "1"
                )
                bl_jifen.putBoolean("isMall", true)
                bl_jifen.putString("columnName", ReaderApplication.getInstace().configBean.UserCenterSetting.UserLeftSetting.navigation_left_wodejifen)
                intent.putExtras(bl_jifen)
                intent.setClass(activity, HomeInviteCodeWebViewActivity::class.java)
                (activity as BaseActivity).AnalysisColumnClickCount(
                    "left_function",
                    "home_left_select_click",
                    ReaderApplication.getInstace().configBean.UserCenterSetting.UserLeftSetting.navigation_left_wodejifen
                )
                startActivity(intent)
            } else {
                val daoliuBundles = Bundle()
                daoliuBundles.putBoolean("isRedirectLogin", true)
                OneKeyLoginHelper(activity, context, daoliuBundles)
            }
        } else if (leftName == ReaderApplication.getInstace().configBean.UserCenterSetting.UserLeftSetting.navigation_left_jubao) {
            if (ClickGuard.isFastClick()) return
            // Report entry: opens ReportActivity with target, targetID and targetType all set to
            // "0".
            intent.setClass(context, ReportActivity::class.java)
            bundle.putString("target", "0")
            bundle.putString("targetID", "0")
            bundle.putString("targetType", "0")
            intent.putExtras(bundle)
            startActivity(intent)
            (activity as BaseActivity).AnalysisColumnClickCount(
                "left_function",
                "home_tab_select_click",
                ReaderApplication.getInstace().configBean.UserCenterSetting.UserLeftSetting.navigation_left_jubao
            )
        } else if (leftName == ReaderApplication.getInstace().configBean.UserCenterSetting.UserLeftSetting.navigation_left_zhanneixin) {
            // Messages entry, for logged-in users only; the click is counted under the interaction
            // category with the configured my-messages label rather than this row's title.
            if (LoginState.isLogin && accountInfo != null) {
                intent.setClass(context, SystemMsgActivity::class.java)
                intent.putExtras(bundle)
                startActivity(intent)
                (activity as BaseActivity).AnalysisColumnClickCount(
                    "my_interaction",
                    "my_interaction_click",
                    ReaderApplication.getInstace().configBean.UserCenterSetting.UserLeftSetting.interaction_my_msg
                )
            } else {
                val daoliuBundles = Bundle()
                daoliuBundles.putBoolean("isRedirectLogin", true)
                OneKeyLoginHelper(activity, context, daoliuBundles)
            }
        } else if (leftName == ReaderApplication.getInstace().configBean.UserCenterSetting.UserLeftSetting.navigation_left_jifen) {
            if (ClickGuard.isFastClick()) return
            // Score mall entry: a configured custom link wins and opens in the web view. Otherwise
            // StringUtils.openAppLink is tried, and CreditActivity with the configured mall URL is
            // opened when that returns false. Once past the fast-click guard, the click is counted
            // on every path.
            var htmlUrl = appConfig.configBean.UserCenterSetting.custom_jifen_link_url
            if (!StringUtils.isBlank(htmlUrl)) {
                val htmlIntent = Intent()
                val webViewBundle = Bundle()
                webViewBundle.putString(
                    "columnName",
                    ReaderApplication.getInstace().configBean.UserCenterSetting.UserLeftSetting.navigation_left_jifen
                )
                webViewBundle.putString("url", htmlUrl)
                htmlIntent.putExtras(webViewBundle)
                htmlIntent.setClass(
                    context!!,
                    HomeInviteCodeWebViewActivity::class.java
                )
                startActivity(htmlIntent)
            } else {
                if (!StringUtils.openAppLink("home", activity, true, null)) {
                    intent.setClass(context, CreditActivity::class.java)
                    intent.putExtra("url", appConfig?.configresponse?.duibaMallUrl)
                    intent.putExtras(bundle)
                    startActivity(intent)
                }
            }
            (activity as BaseActivity).AnalysisColumnClickCount(
                "left_function",
                "home_tab_select_click",
                ReaderApplication.getInstace().configBean.UserCenterSetting.UserLeftSetting.navigation_left_jifen
            )
        }else if
        (leftName == ReaderApplication.getInstace().configBean.UserCenterSetting.UserLeftSetting.youZanLeftName) {
            if (ClickGuard.isFastClick()) return
            // The store opens only after privacy consent. Without consent, the activity's privacy
            // dialog is shown and onYouZanPrivacyResult handles the answer; that answer does not
            // open the store.
            if (appConfig.isAgreePrivacy) {
                intent.setClass(context, YouZanBasicActivity::class.java)
                startActivity(intent)
                (activity as BaseActivity).AnalysisColumnClickCount(
                    "left_function",
                    "home_tab_select_click",
                    ReaderApplication.getInstace().configBean.UserCenterSetting.UserLeftSetting.youZanLeftName
                )
            } else {
                if (activity is BaseActivity) {
                    (activity as BaseActivity).showPrivacyDialog()
                    (activity as BaseActivity).setmOnPrivacyClickListener { onclickType ->
                        onYouZanPrivacyResult(onclickType)
                    }
                }
            }
        } else if (leftName == ReaderApplication.getInstace().configBean.UserCenterSetting.UserLeftSetting.navigation_left_active) {
            if (ClickGuard.isFastClick()) return
            intent.setClass(context, MyInteractionActivity::class.java)
            // Passes the last interaction data received from a JiFenEvent, when there is any.
            if (interactionEntity != null) {
                intent.putExtra(
                    "interaction",
                    interactionEntity
                )
            }
            startActivity(intent)
            (activity as BaseActivity).AnalysisColumnClickCount(
                "left_function",
                "home_tab_select_click",
                ReaderApplication.getInstace().configBean.UserCenterSetting.UserLeftSetting.navigation_left_active
            )
        } else if (leftName == ReaderApplication.getInstace().configBean.UserCenterSetting.UserLeftSetting.navigation_left_comment) {
            if (ClickGuard.isFastClick()) return
            // The comments entry (mctype 1) requires login, while the favorites entry below
            // (mctype 4) opens MyMemberCenterActivity without a login check.
            if (LoginState.isLogin && accountInfo != null) {
                intent.setClass(context, MyMemberCenterActivity::class.java)
                bundle.putInt("mctype", 1)
                intent.putExtras(bundle)
                startActivity(intent)
                (activity as BaseActivity).AnalysisColumnClickCount(
                    "left_function",
                    "home_tab_select_click",
                    ReaderApplication.getInstace().configBean.UserCenterSetting.UserLeftSetting.navigation_left_comment
                )
            } else {
                OneKeyLoginHelper(activity, context, null)
            }
        } else if (leftName == ReaderApplication.getInstace().configBean.UserCenterSetting.UserLeftSetting.navigation_left_collect) {
            if (ClickGuard.isFastClick()) return
            intent.setClass(context, MyMemberCenterActivity::class.java)
            bundle.putInt("mctype", 4)
            intent.putExtras(bundle)
            startActivity(intent)
            (activity as BaseActivity).AnalysisColumnClickCount(
                "tab_function",
                "home_tab_select_click",
                ReaderApplication.getInstace().configBean.UserCenterSetting.UserLeftSetting.navigation_left_collect
            )
        } else if (leftName == ReaderApplication.getInstace().configBean.UserCenterSetting.UserLeftSetting.navigation_left_search) {
            if (ClickGuard.isFastClick()) return
            // Search opens with columnId "0" and the empty shared bundle.
            intent.putExtra("columnId", "0")
            intent.setClass(context, SearchNewsActivity::class.java)
            intent.putExtras(bundle)
            startActivity(intent)
            (activity as BaseActivity).AnalysisColumnClickCount(
                "tab_function",
                "home_tab_select_click",
                ReaderApplication.getInstace().configBean.UserCenterSetting.UserLeftSetting.navigation_left_search
            )
        } else if (leftName == ReaderApplication.getInstace().configBean.UserCenterSetting.UserLeftSetting.navigation_left_pager) {
            // Opens the paper through ArticleDigitalHelper; the click is counted right after the
            // call.
            ArticleDigitalHelper(context).openPaper("1", null)
            (activity as BaseActivity).AnalysisColumnClickCount(
                "tab_function",
                "home_tab_select_click",
                ReaderApplication.getInstace().configBean.UserCenterSetting.UserLeftSetting.navigation_left_pager
            )
        } else if (leftName == ReaderApplication.getInstace().configBean.UserCenterSetting.UserLeftSetting.navigation_left_baoliao) {
            // A pending upload blocks a new report. The login check runs only when ReminderManager
            // reports no upload in progress, and onBaoliaoPermitted opens the editor once the
            // check passes.
            if (!ReminderManager.getInstance().isUploading()) {
                if (ClickGuard.isFastClick()) return
                LoginManager.getInstance().checkLogin(context) { code ->
                    onBaoliaoPermitted(intent, bundle, code)
                }
            } else {
                ToastUtils.show(resources.getString(R.string.baoliao_uploading_waiting))
            }
        } else if (leftName == ReaderApplication.getInstace().configBean.UserCenterSetting.UserLeftSetting.navigation_left_setting) {
            if (ClickGuard.isFastClick()) return
            // The setting and about entries open their activities and then count the click.
            intent.setClass(context, SettingActivity::class.java)
            intent.putExtras(bundle)
            startActivity(intent)
            (activity as BaseActivity).AnalysisColumnClickCount(
                "tab_function",
                "home_tab_select_click",
                ReaderApplication.getInstace().configBean.UserCenterSetting.UserLeftSetting.navigation_left_setting
            )
        } else if (leftName == ReaderApplication.getInstace().configBean.UserCenterSetting.UserLeftSetting.navigation_left_about) {
            if (ClickGuard.isFastClick()) return
            intent.setClass(context, AboutActivity::class.java)
            startActivity(intent)
            (activity as BaseActivity).AnalysisColumnClickCount(
                "tab_function",
                "home_tab_select_click",
                ReaderApplication.getInstace().configBean.UserCenterSetting.UserLeftSetting.navigation_left_about
            )
        } else if (leftName ==
            ReaderApplication.getInstace().configBean.UserCenterSetting.UserLeftSetting.navigation_left_qrc_scan
        ) {
            if (ClickGuard.isFastClick()) return
            // Scanner entry: asks for the camera permission with this explanation. On success it
            // opens ScanActivity, adding the AR extras when the AR SDK is enabled; on failure the
            // permission activity sends the user toward settings with the same tip. The callback
            // captures the intent and bundle and fills them only on success.
            val tip = context.resources.getString(R.string.camera_can)
            (activity as BaseActivity).showPermissionDialog(
                tip,
                object : ResultCallback<Boolean?> {
                    override fun onSuccess(t: Boolean?) {
                        intent.setClass(context, ScanActivity::class.java)
                        if (appConfig.configBean.OverallSetting.ArSDK.use_ar) {
                            bundle.putString("ar_key", "")
                            bundle.putInt("ar_type", 7)
                            bundle.putString("ar_path", "")
                        }
                        intent.putExtras(bundle)
                        startActivity(intent)
                        (activity as BaseActivity).AnalysisColumnClickCount(
                            "tab_function",
                            "home_tab_select_click",
                            ReaderApplication.getInstace().configBean.UserCenterSetting.UserLeftSetting.navigation_left_qrc_scan
                        )
                    }

                    override fun onStart() { }

                    override fun onFail(t: Boolean?) = (activity as PermissionActivity).onPermissionsGoSetting(tip)
                },
                Manifest.permission.CAMERA
            )
        } else if (leftName == ReaderApplication.getInstace().configBean.UserCenterSetting.UserLeftSetting.navigation_left_yaoqing) {
            if (ClickGuard.isFastClick()) return
            val link_bundle = Bundle()
            // Without an account, the invite URL is built from an empty code and a count of 0;
            // with one, the account's code and count are used.
            var inviteCode = ""
            var inviteNum = 0
            val accountInfo = accountInfo
            accountInfo?.let {
                val userId = accountInfo.uid
                inviteCode = accountInfo.inviteCode
                inviteNum = accountInfo.inviteNum
            }
            link_bundle.putString("url", ApiUrls.inviteCodeUrl(inviteCode, inviteNum))
            link_bundle.putString("columnName", resources.getString(R.string.share_invite_code))
            link_bundle.putString(
                "isInviteCode",
                "1"
            )
            intent.putExtras(link_bundle)
            intent.setClass(context, HomeInviteCodeWebViewActivity::class.java)
            startActivity(intent)
        } else if (leftName == ReaderApplication.getInstace().configBean.UserCenterSetting.UserLeftSetting.navigation_left_block) {
            if (ClickGuard.isFastClick()) return
            // The block list entry delegates entirely to ColumnNavigator.
            ColumnNavigator.openBlockList(activity)
        }
    }

    /**
     * 根据缓存的账号刷新头部和积分
     */
    fun getMyJifen() {
        // Shows the cached account in the header. When there is an account, it also writes the
        // score with the configured unit, so a score of 120 and unit X gives "120X", and passes
        // the uid to StatisticsManager.
        val login = getAccountInfo()
        refreshAccountView(login)
        if (login != null) {
            first = true
            val jifen = login.scores
            jifenText!!.setText(jifen.toString() + appConfig.configBean.OverallSetting.scoreMallUnit)
            StatisticsManager.getInstance()
                .setUserId("" + login.uid)
        }
    }

    /**
     * The four platform privacy handlers share one shape: they clear the activity's dialog
     * reference and, on consent, initialize the SDKs and check the phone-state permission. They do
     * not restart the authorization, so the user taps the icon again after agreeing.
     */
    private fun  onQqPrivacyResult(homeActivity: BaseActivity, result: Boolean) {
        homeActivity.materialPrivacyDialog = null
        if (result) {
            homeActivity.initSDKMethod()
            homeActivity.checkReadPhoneStatusPermissions()
        }
    }


    private fun onWechatPrivacyResult(homeActivity: BaseActivity, result: Boolean) {
        homeActivity.materialPrivacyDialog = null
        if (result) {
            homeActivity.initSDKMethod()
            homeActivity.checkReadPhoneStatusPermissions()
        }
    }

    private fun onSinaPrivacyResult(homeActivity: BaseActivity, result: Boolean) {
        homeActivity.materialPrivacyDialog = null
        if (result) {
            homeActivity.initSDKMethod()
            homeActivity.checkReadPhoneStatusPermissions()
        }
    }

    private fun onFacebookPrivacyResult(homeActivity: BaseActivity, result: Boolean) {
        homeActivity.materialPrivacyDialog = null
        if (result) {
            homeActivity.initSDKMethod()
            homeActivity.checkReadPhoneStatusPermissions()
        }
    }
    /**
     * 授权loading
     */
    private fun showAuthorizingDialog(tipTxt: String) {
        // Builds a non-cancelable, indeterminate progress dialog tinted with the theme color and
        // shows it at once. Each call replaces the stored reference, so dismissAuthorizingDialog
        // reaches only the latest dialog.
        materialDialog = MaterialDialog.MaterialDialogBuilder(activity)
            .content(tipTxt)
            .cancelable(false)
            .widgetColor(themeColor)
            .progress(
                true,
                0
            )
            .typeface(ReaderApplication.getInstace().getTypeface(), ReaderApplication.getInstace().getTypeface()).show()
    }

    private fun authorizePlatform(plat: Platform, qZoneOrSina: String?) {
        // Raising isAuthorize before any callback can arrive lets onComplete accept the result.
        isAuthorize = true
        Logger2.debug(TAG, "authorize执行了")
        Logger2.debug(TAG, "plat==$plat-authorize-$qZoneOrSina")
        // The marker string selects which per-platform guard to raise. The Facebook marker is
        // matched ignoring case and the others exactly; null or an unknown marker raises no guard.
        if (qZoneOrSina != null && qZoneOrSina == "isAuthorizeQQ") {
            isTencentClick = true
        } else if (qZoneOrSina != null && qZoneOrSina == "isAuthorizeSina") {
            isSinaClick = true
        } else if (qZoneOrSina != null && qZoneOrSina == "isAuthorizeWechat") {
            isWechatClick = true
        } else if (qZoneOrSina?.equals("isAuthorizeFacebook",ignoreCase = true) == true) {
            isFacebookClick = true
        }

        // Drops any stored authorization, so showUser goes through a fresh authorization and
        // returns current profile data.
        plat.removeAccount(true)
        // Routes onComplete, onError and onCancel to this fragment, and must be set before
        // showUser is called.
        plat.setPlatformActionListener(this)
        // true不使用SSO授权，false使用SSO授权
        plat.SSOSetting(false)
        // 获取用户资料
        plat.showUser(null)
    }

    /**
     * 处理第三方登录返回的用户信息
     *
     * @param platform
     */
    private fun handleThirdPartyUser(platform: String, res: HashMap<String, Any>?, thirdPlatform: String) {
        // Marks the user as logged in before the server call, then picks the user type and the
        // profile keys by platform. SinaWeibo reads name and avatar_large, QZone reads nickname
        // and figureurl_qq_2, and Wechat and facebook read nickname and headimgurl; only Wechat
        // also reads unionid. A null or empty map skips the server login while both LoginState
        // flags stay set.
        var nickName = ""
        var userPhoto = ""
        var unionid = ""
        LoginState.isLogin = true
        LoginState.isLoginComplete = true
        if (null != res && res.size > 0) {
            when (platform) {
                "SinaWeibo" -> {
                    loginType = "1"
                    nickName = MapUtils.getString(
                        res,
                        "name"
                    )
                    userPhoto = MapUtils.getString(
                        res,
                        "avatar_large"
                    )
                }
                "QZone" -> {
                    loginType = "2"
                    nickName = MapUtils.getString(
                        res,
                        "nickname"
                    )
                    userPhoto = MapUtils.getString(
                        res,
                        "figureurl_qq_2"
                    )
                }
                "Wechat" -> {
                    loginType = "3"
                    nickName = MapUtils.getString(
                        res,
                        "nickname"
                    )
                    userPhoto = MapUtils.getString(
                        res,
                        "headimgurl"
                    )
                    unionid = MapUtils.getString(
                        res,
                        "unionid"
                    )
                }
                "facebook" -> {
                    loginType = "4"
                    nickName = MapUtils.getString(
                        res,
                        "nickname"
                    )
                    userPhoto = MapUtils.getString(
                        res,
                        "headimgurl"
                    )

                }
                else -> {
                    loginType = ""
                }
            }
            Logger2.debug(TAG, "NICKNAME===$nickName,userPhoto===$userPhoto,userId===$thirdPlatform")
            // The third-party id and the Wechat unionid are saved through JsBridgeHelper before
            // the request; for non-Wechat platforms the saved unionid is empty.
            JsBridgeHelper.getInstance().saveUserId(thirdPlatform) //记录第三方用户登录userId
            JsBridgeHelper.getInstance().saveUnionId(activity, unionid) //记录微信用户unionid
            // Sends the parameters and the photo URL; AccountLoginService reports back through
            // loginComplete.
            val params = buildLoginParams(loginType, nickName, thirdPlatform, unionid)
            loginPresenter?.thirdPartyLogin(params, userPhoto)
        }
    }

    /**
     * 关闭授权loading
     */
    private fun dismissAuthorizingDialog() {
        // Closes only a dialog that is showing, and only while isCustomDialog is false; with no
        // dialog, or on a second call, it does nothing.
        if (null != materialDialog) {
            if (materialDialog!!.isShowing && !isCustomDialog) {
                materialDialog!!.dismiss()
            }
        }
    }

    fun refreshAccountView(account: Account?) {
        // The header shows the account only when an account is given and LoginState also reports a
        // login. Otherwise it switches to the logged-out layout and forgets the interaction data.
        // For example, loginout passes an account with uid 0 while logged out, and that lands in
        // the else branch.
        if (null != account && LoginState.isLogin) {
            newLoginLayout!!.visibility = GONE
            noLoginLayout!!.visibility = GONE
            loginLayout!!.visibility = VISIBLE
            nicknameText!!.text = account.nickName
            jifenText!!.text =
                account.scores.toString() + appConfig.configBean.OverallSetting.scoreMallUnit
            // An empty faceUrl leaves both the current avatar and imgUrl unchanged.
            if (!StringUtils.isEmpty(account.faceUrl)) {
                //判断是否是无图模式
                if (!themeData.isWiFi) {
                    // When isWiFi is false, a local placeholder is shown instead of the network
                    // image.
                    headImageView!!.setImageDrawable(
                        context.resources.getDrawable(
                            R.drawable.sub_normal_icon11
                        )
                    )
                } else if (!account.faceUrl.equals(imgUrl)) {
                    // Both the Glide memory cache and the disk cache are skipped, so each load
                    // fetches from the network. When the gray theme is on, grayscale is applied to
                    // the view right after the load starts.
                    val builder = Glide.with(context)
                        .load(account.faceUrl)
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                    builder.into(headImageView!!)
                    if (themeData.themeGray == 1) { //设为灰度
                        ViewGrayUtils.setGray(headImageView)
                    }
                }
                imgUrl = account.faceUrl
            }
            // The visibility of the shadow indicator and the name tag follows the LoginState flags
            // on every refresh.
            if (LoginState.getInstance().shadowMode) {
                shadowImageView!!.visibility = VISIBLE
                shadowTextView!!.visibility = VISIBLE
            } else {
                shadowImageView!!.visibility = GONE
                shadowTextView!!.visibility = GONE
            }
            if (LoginState.getInstance().showNameTag) {
                nameTagImageView!!.visibility = VISIBLE
            } else {
                nameTagImageView!!.visibility = GONE
            }
        } else {
            noLoginLayout!!.visibility = GONE
            loginLayout!!.visibility = GONE
            newLoginLayout!!.visibility = VISIBLE
            userCenterAdapter?.setInteractionEntity(null)
            interactionEntity = null
        }
    }

    /**
     * 更新我的积分
     *
     * @param jiFenMessageEvent
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun getUserJiFenScore(
        jiFenMessageEvent: JiFenEvent
    ) {
        // Sticky, so a score change posted before this fragment registered is still applied.
        // addScore is added first and a positive score then replaces the total: with 100 stored,
        // addScore 5 and score 0 give 105, while addScore 5 and score 200 give 200. A positive
        // inviteNum replaces the stored count.
        var accountInfo = getAccountInfo()
        refreshAccountView(accountInfo)
            if (jiFenMessageEvent.addScore > 0) {
                accountInfo!!.scores += jiFenMessageEvent.addScore
            }
            if (jiFenMessageEvent.score > 0) {
                accountInfo!!.scores = jiFenMessageEvent.score
            }
            if (jiFenMessageEvent.inviteNum > 0) {
                accountInfo!!.inviteNum = jiFenMessageEvent.inviteNum
            }
            // Interaction data is applied whether or not there is an account.
            if (jiFenMessageEvent.interaction != null) {
                interactionEntity = jiFenMessageEvent.interaction
                userCenterAdapter!!.setInteractionEntity(jiFenMessageEvent.interaction)
            }
            // The header text and avatar are redrawn from the updated values because
            // refreshAccountView ran before the changes.
            if (accountInfo != null) {
                jifenText!!.text = accountInfo.scores.toString() + appConfig.configBean.OverallSetting.scoreMallUnit
                nicknameText!!.text = accountInfo.nickName
                if (!accountInfo.faceUrl.equals(imgUrl)) {
                    val builder = Glide.with(context)
                        .load(accountInfo.faceUrl)
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        builder.into(headImageView!!)
                }
                if (themeData.themeGray == 1) { //设为灰度
                    ViewGrayUtils.setGray(headImageView)
                }
                imgUrl = accountInfo.faceUrl
            }
            // The changed account is serialized and handed to the activity's updateAccountInfo.
            val json = Gson().toJson(accountInfo)
            (activity as BaseActivity).updateAccountInfo(json)
        // Removing the sticky event keeps it from being applied again on a later registration,
        // which would add addScore a second time.
        EventBus.getDefault().removeStickyEvent(jiFenMessageEvent)
    }

    /**
     * For example, ("3", "Nick", "abc", "u1") yields sid xpg, code abc, uType 3, nickName Nick,
     * owncity from CityUtils and unionid u1; any other type gets no unionid key. The third-party
     * id is also cached under thirdCode.
     */
    fun buildLoginParams(loginType: String, nickName: String, thirdId: String, unionid: String): HashMap<String, String> {
        val params = HashMap<String, String>()
        params["sid"] = "xpg"
        params["code"] = thirdId
        mCache.put("thirdCode", thirdId)
        params["uType"] = loginType
        params["nickName"] = nickName
        params["owncity"] = CityUtils.getCity()
        if (loginType == "3") {
            params["unionid"] = unionid
        }
        return params
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun olderVersionSwitch(olderVersionEvent: OlderVersionEvent?) {
        // Rebuilds the header from scratch: it detaches the old header, inflates the older or
        // standard layout according to appConfig.olderVersion, rebinds every header field and
        // listener, and registers for EventBus once. The event argument is never read, so
        // initViews can call this with any value.
        if (headerView != null) {
            requireView().findViewById<ListView>(R.id.user_center_mlv).removeHeaderView(headerView)
        }
        headerView = LayoutInflater.from(context)
            .inflate(if (appConfig.olderVersion) R.layout.view_user_header_older else R.layout.view_user_header, null)
        val oldPhone = headerView!!.findViewById<TextView>(R.id.phone_tv)
        val oldQQ = headerView!!.findViewById<TextView>(R.id.qq_tv)
        val oldWechat = headerView!!.findViewById<TextView>(R.id.wechat_tv)
        val oldSina = headerView!!.findViewById<TextView>(R.id.sina_tv)
        val oldFacebook = headerView!!.findViewById<TextView>(R.id.facebook_tv)
        // The text login entries appear only in the older layout. Phone is shown there without a
        // condition, and each of the others is gated by its own configuration switch.
        if (appConfig.olderVersion) {
            oldPhone.visibility = VISIBLE
            if (appConfig.configBean.UserCenterSetting.isShowQQLogin) {
                oldQQ.visibility = VISIBLE
            } else {
                oldQQ.visibility = GONE
            }
            if (appConfig.configBean.UserCenterSetting.isShowWeiXinLogin) {
                oldWechat.visibility = VISIBLE
            } else {
                oldWechat.visibility = GONE
            }
            if (appConfig.configBean.UserCenterSetting.isShowWeiBoLogin) {
                oldSina.visibility = VISIBLE
            } else {
                oldSina.visibility = GONE
            }
            if (appConfig.configBean.UserCenterSetting.isShowFacebook) {
                oldFacebook.visibility = VISIBLE
            } else {
                oldFacebook.visibility = GONE
            }
        } else {
            oldPhone.visibility = GONE
            oldQQ.visibility = GONE
            oldWechat.visibility = GONE
            oldSina.visibility = GONE
            oldFacebook.visibility = GONE
        }
        // Added as non-selectable, so taps on the header never reach onLeftMenuItemClick, and menu
        // positions are shifted by one.
        requireView().findViewById<ListView>(R.id.user_center_mlv).addHeaderView(headerView, null, false)
        val wave = headerView!!.findViewById<WaveView>(R.id.user_header_wv)
        val login = headerView!!.findViewById<TextView>(R.id.user_header_login_tv)
        val nologin_jifen = headerView!!.findViewById<TextView>(R.id.user_header_no_jifen_tv) //  未登录点击积分跳转登录注册界面
        nicknameText = headerView!!.findViewById<TextView>(R.id.user_nickname)
        jifenText = headerView!!.findViewById<TextView>(R.id.user_jifen_txt)
        headImageView = headerView!!.findViewById<ImageView>(R.id.user_head_img)
        val jifenImageView = headerView!!.findViewById<ImageView>(R.id.user_header_jifen_iv)
        facebookImageView = headerView!!.findViewById<ImageView>(R.id.img_facebook)
        val tencentImageView = headerView!!.findViewById<ImageView>(R.id.user_header_qq_iv)
        val wechatImageView = headerView!!.findViewById<ImageView>(R.id.user_header_wechat_iv)
        val phoneImageView = headerView!!.findViewById<ImageView>(R.id.user_header_phone_iv)
        val sinaImageView = headerView!!.findViewById<ImageView>(R.id.user_header_sina_iv)

        //顶部控制登录状态的ui
        loginLayout = headerView!!.findViewById<LinearLayout>(R.id.user_header_login_lay)
        shadowImageView = headerView!!.findViewById<ImageView>(R.id.header_shadow_img)
        shadowTextView = headerView!!.findViewById<TextView>(R.id.header_shadow_tv)
        nameTagImageView = headerView!!.findViewById<ImageView>(R.id.name_right_tag)
        newLoginLayout = headerView!!.findViewById<LinearLayout>(R.id.user_header_new_login_lay)
        noLoginLayout = headerView!!.findViewById<LinearLayout>(R.id.user_header_no_login_lay)
        //是否显示Facebook登录
        if (appConfig.configBean.UserCenterSetting.isShowFacebook) {
            facebookImageView!!.visibility = VISIBLE
        } else {
            facebookImageView!!.visibility = GONE
        }
        // Dark mode paints both wave colors black.
        if (appConfig.isDarkMode) {
            wave.setWaveColor(
                Color.BLACK,
                Color.BLACK
            )
        }
        // Registration happens here, after the header fields are bound, because EventBus delivers
        // pending sticky events during register and those handlers write into nicknameText,
        // jifenText and the layouts. The isRegistered check keeps repeated header rebuilds from
        // registering twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        login.setOnClickListener { v -> onLoginTextClick(v)}
        nologin_jifen.setOnClickListener { v -> onNoJifenTextClick(v)}
        nicknameText!!.setOnClickListener { view -> onNicknameClick(view) }
        headImageView!!.setOnClickListener { view -> onAvatarClick(view) }
        jifenImageView.setOnClickListener { v -> onJifenIconClick(v)}

        jifenText!!.setOnClickListener { v -> onJifenTextClick(v)}
        // The icon login entries follow the same configuration switches as the text entries; the
        // phone icon is not hidden here.
        if (appConfig.configBean.UserCenterSetting.isShowQQLogin) {
            tencentImageView.visibility = VISIBLE
        } else {
            tencentImageView.visibility = GONE
        }
        if (appConfig.configBean.UserCenterSetting.isShowWeiXinLogin) {
            wechatImageView.visibility = VISIBLE
        } else {
            wechatImageView.visibility = GONE
        }
        if (appConfig.configBean.UserCenterSetting.isShowWeiBoLogin) {
            sinaImageView.visibility = VISIBLE
        } else {
            sinaImageView.visibility = GONE
        }
        // The platform icons and the phone icon go through onClick, which dispatches on the view
        // id.
        facebookImageView!!.setOnClickListener(this)
        phoneImageView.setOnClickListener(this)
        tencentImageView.setOnClickListener(this)
        wechatImageView.setOnClickListener(this)
        sinaImageView.setOnClickListener(this)
        // These layout params receive the wave height through setWaveMargin on each animation
        // update.
        val layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        )
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM
        wave.setOnWaveAnimationListener { high -> setWaveMargin(layoutParams,high)}
        if (themeData.themeGray == 1) { //设为灰度
            ViewGrayUtils.setGray(phoneImageView)
            ViewGrayUtils.setGray(tencentImageView)
            ViewGrayUtils.setGray(wechatImageView)
            ViewGrayUtils.setGray(sinaImageView)
            ViewGrayUtils.setGray(facebookImageView)
        }
        headerView!!.setBackgroundColor(themeColor)
        val listView = requireView().findViewById<ListView>(R.id.user_center_mlv)
        // The item listener is set again on each rebuild, on the same ListView.
        if (listView != null) {
            listView.onItemClickListener =
                AdapterView.OnItemClickListener { pa, v, p, id -> onLeftMenuItemClick(pa, v, p, id)}
        }
    }

    /**
     * On consent it only initializes the SDKs and does not open the store, so the user taps the
     * entry again.
     */
    private fun onYouZanPrivacyResult(result: Boolean) {
        (activity as BaseActivity).materialPrivacyDialog = null
        if (result) {
            (activity as BaseActivity).initSDKMethod()
        }
    }

    /**
     * Receives the result of LoginManager.checkLogin. Only a true result opens BaoLiaoActivity,
     * flagged as launched from the side menu and given the shared empty bundle, and counts the
     * click.
     */
    private fun onBaoliaoPermitted(intent: Intent, bundle: Bundle, code: Boolean) {
        if (code) {
            intent.setClass(context, BaoLiaoActivity::class.java)
            intent.putExtra("isHomeLeft", true)
            intent.putExtras(bundle)
            startActivity(intent)
            (activity as BaseActivity).AnalysisColumnClickCount(
                "tab_function",
                "home_tab_select_click",
                ReaderApplication.getInstace().configBean.UserCenterSetting.UserLeftSetting.navigation_left_baoliao
            )
        }
    }

    /**
     * When logged in, an account with a user type above 0, no mobile number and the
     * must-bind-phone switch on goes to the bind-phone flow; everyone else opens the user center.
     * This handler reads userAccount, which only loginComplete assigns, so without a login in this
     * fragment the bind check is skipped.
     */
    private fun onLoginTextClick(v: View) {
        if (ClickGuard.isFastClick()) return
        val intent = Intent()
        if (LoginState.isLogin) {
            if (null != userAccount) { //用户必须要绑定手机设置开启&&没有绑定手机号
                if (userAccount!!.uType > 0 && StringUtils.isEmpty(
                        userAccount!!.mobile
                    ) && ReaderApplication.getInstace().configBean.UserCenterSetting.isMustBingPhone
                ) {
                    val bundleDaoliu = Bundle()
                    bundleDaoliu.putBoolean("isBingPhone", true)
                    bundleDaoliu.putBoolean("isChangePhone", false)
                    OneKeyLoginHelper(activity, context, bundleDaoliu, true)
                } else {
                    ShareHelper().openUserCenter(context)
                }
            } else {
                ShareHelper().openUserCenter(context)
            }
        } else {
            val bundle = Bundle()
            OneKeyLoginHelper(activity, context, bundle)
        }
    }

    /**
     * Same flow as onLoginTextClick, except that a logged-out user reaches login with no extras.
     */
    private fun onNoJifenTextClick(v: View) {
        if (ClickGuard.isFastClick()) return
        val intent = Intent()
        if (LoginState.isLogin) {
            if (null != userAccount) { //用户必须要绑定手机设置开启&&没有绑定手机号
                if (userAccount!!.uType > 0 && StringUtils.isEmpty(
                        userAccount!!.mobile
                    ) && ReaderApplication.getInstace().configBean.UserCenterSetting.isMustBingPhone
                ) {
                    val bundle = Bundle()
                    bundle.putBoolean("isBingPhone", true)
                    bundle.putBoolean("isChangePhone", false)
                    OneKeyLoginHelper(activity, context, bundle, true)
                } else {
                    ShareHelper().openUserCenter(context)
                }
            } else {
                ShareHelper().openUserCenter(context)
            }
        } else {
            // 跳转登录页面
            OneKeyLoginHelper(activity, context, null)
        }
    }

    /**
     * Same bind-phone rule as the header text handlers, but it reads accountInfo instead of
     * userAccount.
     */
    private fun onNicknameClick(view: View) {
        if (ClickGuard.isFastClick()) return
        val intent = Intent()
        if (LoginState.isLogin) {
            val account = accountInfo
            if (null != account) { //用户必须要绑定手机设置开启&&没有绑定手机号
                if (account.uType > 0 && StringUtils.isEmpty(account.mobile) && ReaderApplication.getInstace().configBean.UserCenterSetting.isMustBingPhone) {
                    val bundleDaoliu = Bundle()
                    bundleDaoliu.putBoolean("isBingPhone", true)
                    bundleDaoliu.putBoolean("isChangePhone", false)
                    OneKeyLoginHelper(activity, context, bundleDaoliu, true)
                } else {
                    ShareHelper().openUserCenter(context)
                }
            } else {
                ShareHelper().openUserCenter(context)
            }
        } else {
            // 跳转登录页面
            OneKeyLoginHelper(activity, context, null)
        }
    }

    /**
     * Identical to onNicknameClick, bound to the avatar.
     */
    private fun onAvatarClick(view: View) {
        if (ClickGuard.isFastClick()) return
        val intent = Intent()
        if (LoginState.isLogin) {
            val account = accountInfo
            if (null != account) { //用户必须要绑定手机设置开启&&没有绑定手机号
                if (account.uType > 0 && StringUtils.isEmpty(account.mobile) && ReaderApplication.getInstace().configBean.UserCenterSetting.isMustBingPhone) {
                    val bundleDaoliu = Bundle()
                    bundleDaoliu.putBoolean("isBingPhone", true)
                    bundleDaoliu.putBoolean("isChangePhone", false)
                    OneKeyLoginHelper(activity, context, bundleDaoliu, true)
                } else {
                    ShareHelper().openUserCenter(context)
                }
            } else {
                ShareHelper().openUserCenter(context)
            }
        } else {
            // 跳转登录页面
            OneKeyLoginHelper(activity, context, null)
        }
    }

    fun initUserLeftList() {
        // Creates and starts AccountLoginService with this fragment as its LoginView, so
        // third-party logins started from the header have a receiver for loginComplete.
        loginPresenter = AccountLoginService(activity, this@UserCenterFragment)
        loginPresenter?.start()
        val tabBeanComparator = HomeTabBeanComparatorA()
        // Collects one configuration string per possible entry; the report and block entries are
        // added only when they are non-null.
        val home_tab_name = ArrayList<String>()
        val leftName = ReaderApplication.getInstace().configBean.UserCenterSetting.UserLeftSetting
        home_tab_name.add(leftName.home_left_name.home_left_zhanneixin)
        home_tab_name.add(leftName.home_left_name.home_left_jifenshangcheng)
        home_tab_name.add(leftName.home_left_name.home_left_youzanshangcheng)
        home_tab_name.add(leftName.home_left_name.home_left_active)
        home_tab_name.add(leftName.home_left_name.home_left_zhuanjifen)
        home_tab_name.add(leftName.home_left_name.home_left_comment)
        home_tab_name.add(leftName.home_left_name.home_left_collect)
        home_tab_name.add(leftName.home_left_name.home_left_search)
        home_tab_name.add(leftName.home_left_name.home_left_paper)
        home_tab_name.add(leftName.home_left_name.home_left_baoliao)
        home_tab_name.add(leftName.home_left_name.home_left_setting)
        home_tab_name.add(leftName.home_left_name.home_left_qrscan)
        home_tab_name.add(leftName.home_left_name.home_left_about)
        home_tab_name.add(leftName.home_left_name.home_left_yaoqing)
        //不为空时才显示
        var jubao = leftName.home_left_name.home_left_jubao
        if (jubao != null) {
            home_tab_name.add(jubao)
        }
        var black = leftName.home_left_name.home_left_block
        if (black != null) {
            home_tab_name.add(black)
        }
        for (tabColumn in home_tab_name) {
            // Each string is comma-separated: title, icon key, visibility code and an Int.
            // Trailing empty fields are dropped, so fewer than four fields, or an empty fourth
            // field, makes the indexing below throw. For example, "Search,search,1,8" gives the
            // title Search, the search icon, a visible entry and pageSize 8.
            val homeTabItem = tabColumn.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            var s = ""
            var pageIndex = 0
            // The first branch whose substring occurs in the key wins, so branch order decides
            // keys that contain more than one of them. An unmatched key leaves pageIndex 0 and an
            // empty url.
            when {
                homeTabItem[1].contains("zhanneixin") -> {
                    pageIndex = R.drawable.icon_tab_zhanneixin
                    s = "icon_tab_zhanneixin"
                }
                homeTabItem[1].contains("jifen") -> {
                    pageIndex = R.drawable.icon_tab_jifen_mall
                    s = "icon_tab_jifen_mall"
                }
                homeTabItem[1].contains("youzan") -> {
                    pageIndex = R.drawable.icon_tab_youzan_mall
                    s = "icon_tab_youzan_mall"
                }
                homeTabItem[1].contains("active") -> {
                    pageIndex = R.drawable.icon_tab_my_active
                    s = "icon_tab_my_active"
                }
                homeTabItem[1].contains("zhuanjifen") -> {
                    pageIndex = R.drawable.icon_tab_my_zhuanjifen
                    s = "icon_tab_my_zhuanjifen"
                }
                homeTabItem[1].contains("comment") -> {
                    pageIndex = R.drawable.icon_tab_my_comment
                    s = "icon_tab_my_comment"
                }
                homeTabItem[1].contains("collect") -> {
                    pageIndex = R.drawable.icon_left_my_collect
                    s = "icon_left_my_collect"
                }
                homeTabItem[1].contains("search") -> {
                    pageIndex = R.drawable.icon_tab_search
                    s = "icon_tab_search"
                }
                homeTabItem[1].contains("pager") -> {
                    pageIndex = R.drawable.icon_tab_pager
                    s = "icon_tab_pager"
                }
                homeTabItem[1].contains("baoliao") -> {
                    pageIndex = R.drawable.icon_tab_baoliao
                    s = "icon_tab_baoliao"
                }
                homeTabItem[1].contains("setting") -> {
                    pageIndex = R.drawable.icon_tab_setting
                    s = "icon_tab_setting"
                }
                homeTabItem[1].contains("qrc_scan") -> {
                    pageIndex = R.drawable.icon_tab_qrc_scan
                    s = "icon_tab_qrc_scan"
                }
                homeTabItem[1].contains("about") -> {
                    pageIndex = R.drawable.icon_tab_about
                    s = "icon_tab_about"
                }
                homeTabItem[1].contains("yaoqing") -> {
                    pageIndex = R.drawable.icon_tab_yaoqing
                    s = "icon_tab_yaoqing"
                }
                homeTabItem[1].contains("jubao") -> {
                    pageIndex = R.drawable.icon_tab_jubao
                    s = "icon_tab_jubao"
                }
            }
            val tab = PageUiState()
            tab.title = homeTabItem[0]
            tab.pageIndex = pageIndex
            tab.url = s
            // Visibility codes "1" and "2" both mean shown; any other value hides the entry.
            tab.isLoading = (homeTabItem[2] == "1" || homeTabItem[2] == "2")
            // toInt throws NumberFormatException when the fourth field is not numeric.
            tab.pageSize = homeTabItem[3].toInt()
            tab.isRefreshing = false
            columnBeans.add(tab)
        }
        // Sorted with HomeTabBeanComparatorA before filtering, so hidden entries do not change the
        // relative order of the visible ones.
        Collections.sort(columnBeans, tabBeanComparator)

        // 过滤
        for (i in columnBeans.indices) {
            // Copies the visible entries, in sorted order, into the adapter's list.
            if (columnBeans[i].isLoading) {
                homeTabBeanList.add(columnBeans[i])
            }
            if (i == columnBeans.size - 1) break
        }
    }

    /**
     * 用户信息更新事件
     *
     * @param event
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun updateUserInfo(event: UserInfoEvent) {
        // Forwards the uid to StatisticsManager only when the event says updated and an account
        // exists; the sticky event is removed either way.
        if (event.isUpdated && null != userAccount) {
            Logger2.debug(logTag, "$logTag-update user info")
            StatisticsManager.getInstance().setUserId(userAccount!!.uid.toString() + "")
        }
        EventBus.getDefault().removeStickyEvent(event)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun updateUserPic(event: UserPicEvent) {
        // The event is not removed, so its bitmap is applied again whenever this fragment
        // registers anew.
        if (event.bitmap != null) headImageView!!.setImageBitmap(event.bitmap)
    }

    /**
     * 重新 刷新账号信息
     * @param event
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun refreshLoginInfo(
        event: LoginEvent
    ) {
        // Also receives the sticky LoginEvent that loginComplete posts. Because that event is not
        // removed, later registrations redraw the header from that account.
        refreshAccountView(event.account)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun loginout(event: LogoutEvent) {
        // Clears all authorization state, so the next platform tap starts a fresh authorization.
        isAuthorize = false
        isTencentClick = false
        isSinaClick = false
        isWechatClick = false
        isFacebookClick = false
        dismissAuthorizingDialog()
        // When logged out, the stored account gets uid 0, userID "0" and success false.
        // refreshAccountView then shows the logged-out layout because LoginState.isLogin is false.
        if (!LoginState.isLogin) {
            userAccount!!.uid = 0
            userAccount!!.userID = "0"
            userAccount!!.success = false
        }
        refreshAccountView(userAccount)
    }

    override fun showLoading() {

    }

    override fun hideLoading() {

    }

    override fun showError(msg: String?) {

    }

    override fun showNetError() {

    }

    override fun loginComplete(account: Account?, success: Boolean) {
        // A null account means failure: the guards are cleared, the state is set to logged out,
        // the dialog is closed and a failure toast is shown. With an account, the full login
        // handling below runs only when both success and account.isSuccess are true: the account
        // is cached under login and user_id, LoginState is updated, a sticky LoginEvent is posted
        // (refreshLoginInfo here receives it too) and the dialog is closed.
        if (account != null) {
            userAccount = account
            LoginState.isLoginComplete = success
            if (success) {
                var loginType = ""
                // Maps the stored user type code back to a name; "3" becomes Wechat, and an
                // unknown code leaves the name empty in the reported JSON.
                if (this@UserCenterFragment.loginType == "2") {
                    loginType = "QQ"
                } else if (this@UserCenterFragment.loginType == "1") {
                    loginType = "SinaWeibo"
                } else if (this@UserCenterFragment.loginType == "3") {
                    loginType = "Wechat"
                } else if (this@UserCenterFragment.loginType == "4") {
                    loginType = "facebook"
                }
                if (account.isSuccess) {
                    if (ReaderApplication.getInstace().configBean.OverallSetting.MaidianSDK.isOpenForce) {
                        maidianPresenter = MaidianPresenter()
                        maidianPresenter?.reportEvent(
                            "login_app",
                            "{\"login_type\":\"$loginType\",\"is_success\":true}"
                        )
                    }
                    // The old login entry is removed before the new JSON is written.
                    mCache.remove("login")
                    mCache.put("user_id", account.uid.toString())
                    mCache.put("login", Gson().toJson(account))
                    LoginState.isLogin = true
                    LoginState.getInstance().apply { userName = account.nickName; nickName = account.nickName }
                    EventBus.getDefault().postSticky(
                        LoginEvent(
                            account
                        )
                    )
                    ToastUtils.show(resources.getString(R.string.login_success))
                    dismissAuthorizingDialog()

                    // Reports action "1" for a first registration and "2" for an ordinary login.
                    if (account.isFirstRegister) {
                        StatisticsManager.getInstance().reportUserAction("1", "0")
                    } else {
                        StatisticsManager.getInstance().reportUserAction("2", "0")
                    }

                    //用户必须要绑定手机设置开启&&没有绑定手机号
                    val accountInfo = accountInfo
                    // The bind-phone rule again, checked against accountInfo right after login, so
                    // a user who must bind a phone is taken to that flow at once.
                    if (accountInfo != null) {
                        if (accountInfo.uType > 0 && ReaderApplication.getInstace().configBean.UserCenterSetting.isMustBingPhone && StringUtils.isEmpty(
                                accountInfo.mobile
                            )
                        ) {
                            val bundleDaoliu = Bundle()
                            bundleDaoliu.putBoolean("isBingPhone", true)
                            bundleDaoliu.putBoolean("isChangePhone", false)
                            OneKeyLoginHelper(activity, context, bundleDaoliu, true)
                        }
                        StatisticsManager.getInstance().setUserId("" + accountInfo.uid)
                    }
                }
                // UserStateEvent(true) is posted whenever success is true, including when
                // account.isSuccess is false.
                EventBus.getDefault().postSticky(
                    UserStateEvent(
                        true
                    )
                )
            }
        } else {
            isTencentClick = false
            isSinaClick = false
            isWechatClick = false
            isFacebookClick = false
            LoginState.isLogin = false
            dismissAuthorizingDialog()
            ToastUtils.show(resources.getString(R.string.login_fail))
        }
        // Reset on every completion, success or failure, so the next dismiss call can close the
        // dialog.
        isCustomDialog = false
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Closes any authorizing dialog and lowers isAuthorize, so onComplete ignores a late
        // callback. It then unregisters from EventBus, to which olderVersionSwitch registered the
        // fragment.
        dismissAuthorizingDialog()
        isAuthorize = false
        EventBus.getDefault().unregister(this)
    }

    override fun onClick(v: View?) {
        if (ClickGuard.isFastClick()) return
        val intent = Intent()
        val bundle = Bundle()
        // Each platform first checks the cached consent string, which must equal "true". Without
        // consent, "false" is stored, the activity's privacy dialog is shown and the matching
        // privacy handler takes the answer. With consent, Sina, Wechat and QQ also need their app
        // installed, while Facebook does not; the authorizing dialog then appears, and a raised
        // guard turns the tap into a waiting toast instead of a second authorization.
        when (v?.id) {
            R.id.img_facebook -> {
                val isPrivatePolicy =
                    mCache.getAsString("cache_private_where_or_not_approve")
                if (!StringUtils.isEmpty(isPrivatePolicy) && isPrivatePolicy == "true") {
                    // Rewrites the cached consent and copies it into appConfig.isAgreePrivacy, so
                    // both stay in step.
                    mCache.put("cache_private_where_or_not_approve", "true")
                    appConfig.isAgreePrivacy = true
                    val authDialogMsg: String = resources.getString(R.string.login_shouquanzhong)
                    showAuthorizingDialog(authDialogMsg)
                    if (isFacebookClick) {
                        ToastUtils.show(resources.getString(R.string.login_waiting))
                    } else {
                        authorizePlatform(Facebook(), "isAuthorizeFacebook")
                    }
                } else {
                    mCache.put("cache_private_where_or_not_approve", "false")
                    appConfig.isAgreePrivacy = false
                    val homeActivity = activity as BaseActivity
                    homeActivity.showPrivacyDialog()
                    homeActivity.setmOnPrivacyClickListener { onclickType ->
                        onFacebookPrivacyResult(homeActivity, onclickType)
                    }
                }
            }
            R.id.user_header_sina_iv -> {
                val privatePolicy =
                    mCache.getAsString("cache_private_where_or_not_approve")
                if (!StringUtils.isEmpty(privatePolicy) && privatePolicy == "true") {
                    if (AppInstallUtils.isAppInstalled(
                            context,
                            "com.sina.weibo"
                        )
                    ) {
                        mCache.put("cache_private_where_or_not_approve", "true")
                        appConfig.isAgreePrivacy = true
                        val authDialogMsg: String = resources.getString(R.string.login_shouquanzhong)
                        showAuthorizingDialog(authDialogMsg)
                        if (isSinaClick) {
                            ToastUtils.show(resources.getString(R.string.login_waiting))
                        } else {
                            authorizePlatform(SinaWeibo(), "isAuthorizeSina")
                        }
                    } else {
                        ToastUtils.show(context.getString(R.string.open_error_not_install_sina))
                    }
                } else { //隐私政策未同意
                    mCache.put("cache_private_where_or_not_approve", "false")
                    appConfig.isAgreePrivacy = false
                    val homeActivity = activity as BaseActivity
                    homeActivity.showPrivacyDialog()
                    homeActivity.setmOnPrivacyClickListener { onclickType ->
                        onSinaPrivacyResult(homeActivity, onclickType)
                    }
                }
            }
            R.id.user_header_wechat_iv -> {
                val wechatPolicy =
                    mCache.getAsString("cache_private_where_or_not_approve")
                if (!StringUtils.isEmpty(wechatPolicy) && wechatPolicy == "true") {
                    if (AppInstallUtils.isAppInstalled(
                            context,
                            "com.tencent.mm"
                        )
                    ) {
                        mCache.put("cache_private_where_or_not_approve", "true")
                        appConfig.isAgreePrivacy = true
                        val authDialogMsg: String = resources.getString(R.string.login_shouquanzhong)
                        showAuthorizingDialog(authDialogMsg)
                        if (isWechatClick) {
                            ToastUtils.show(resources.getString(R.string.login_waiting))
                        } else {
                            // Wechat is looked up by name from ShareSDK rather than constructed; a
                            // null lookup skips the authorization.
                            val plat = ShareSDK.getPlatform(Wechat.NAME)
                            if (plat != null) {
                                authorizePlatform(plat, "isAuthorizeWechat")
                            }
                        }
                    } else {
                        ToastUtils.show(context.getString(R.string.open_error_not_install_wechat))
                    }
                } else {
                    mCache.put("cache_private_where_or_not_approve", "false")
                    appConfig.isAgreePrivacy = false
                    val homeActivity = activity as BaseActivity
                    homeActivity.showPrivacyDialog()
                    homeActivity.setmOnPrivacyClickListener { onclickType ->
                        onWechatPrivacyResult(homeActivity, onclickType)
                    }
                }
            }
            R.id.user_header_qq_iv -> {
                val qqPolicy =
                    mCache.getAsString("cache_private_where_or_not_approve")
                if (!StringUtils.isEmpty(qqPolicy) && qqPolicy == "true") {
                    if (AppInstallUtils.isAppInstalled(
                            context,
                            "com.tencent.mobileqq"
                        )
                    ) {
                        mCache.put("cache_private_where_or_not_approve", "true")
                        appConfig.isAgreePrivacy = true
                        val authDialogMsg: String = resources.getString(R.string.login_shouquanzhong)
                        showAuthorizingDialog(authDialogMsg)
                        if (isTencentClick) {
                            ToastUtils.show(resources.getString(R.string.login_waiting))
                        } else {
                            authorizePlatform(QZone(), "isAuthorizeQQ")
                        }
                    } else {
                        ToastUtils.show(context.getString(R.string.open_error_not_install_qq))
                    }
                } else {
                    mCache.put("cache_private_where_or_not_approve", "false")
                    appConfig.isAgreePrivacy = false
                    val homeActivity = activity as BaseActivity
                    homeActivity.showPrivacyDialog()
                    homeActivity.setmOnPrivacyClickListener { onclickType ->
                        onQqPrivacyResult(homeActivity, onclickType)
                    }
                }
            }
            R.id.user_header_phone_iv -> {
                // Phone icon: when logged in, the same bind-phone rule as the header text applies;
                // logged-out users reach login with isNewLogin set.
                if (LoginState.isLogin) {
                    if (null != userAccount) { //用户必须要绑定手机设置开启&&没有绑定手机号
                        if (userAccount!!.uType > 0 && StringUtils.isEmpty(
                                userAccount!!.mobile
                            ) && ReaderApplication.getInstace().configBean.UserCenterSetting.isMustBingPhone
                        ) {
                            val bundleDaoliu = Bundle()
                            bundleDaoliu.putBoolean("isBingPhone", true)
                            bundleDaoliu.putBoolean("isChangePhone", false)
                            OneKeyLoginHelper(activity, context, bundleDaoliu, true)
                        } else {
                            ShareHelper().openUserCenter(context)
                        }
                    } else {
                        ShareHelper().openUserCenter(context)
                    }
                    startActivity(intent)
                } else {
                    bundle.putBoolean("isNewLogin", true)
                    OneKeyLoginHelper(activity, context, bundle)
                }
            }
        }
    }

    override fun onComplete(plat: Platform, action: Int, res: HashMap<String, Any>) {
        // Ignored unless authorizePlatform has raised isAuthorize. For the user-info action it
        // posts the completion message and then a logging-in message that names the platform,
        // using localized names for QZone, SinaWeibo and Wechat and the platform's own name
        // otherwise.
        if (isAuthorize) {
            if (action == Platform.ACTION_USER_INFOR) {
                EventBus.getDefault().post(
                    EventMessages(
                        MSG_AUTH_COMPLETE,
                        resources.getString(R.string.auth_complete)
                    )
                )
                var name = when {
                    QZone.NAME == plat.name -> resources.getString(R.string.ssdk_qq)
                    SinaWeibo.NAME == plat.name -> resources.getString(R.string.ssdk_sinaweibo)
                    Wechat.NAME == plat.name -> resources.getString(R.string.weixin)
                    else -> plat.name
                }
                EventBus.getDefault().post(
                    EventMessages(
                        MSG_LOGGING,
                        resources.getString(R.string.logining, name)
                    )
                )
            }
            Logger2.debug(TAG, "res===$res")
            Logger2.debug(TAG, "User Name===" + plat.db.userName)
            Logger2.debug(TAG, "User ID===" + plat.db.userId)
            // Checked in this order; the key it finds selects the profile fields in
            // handleThirdPartyUser.
            when {
                plat.toString().contains("SinaWeibo") -> {
                    platformName = "SinaWeibo"
                }
                plat.toString().contains("QZone") -> {
                    platformName = "QZone"
                }
                plat.toString().contains("Wechat") -> {
                    platformName = "Wechat"
                }
                plat.toString().contains("facebook") -> {
                    platformName = "facebook"
                }
            }
            // The platform's stored userId becomes the third-party code sent to the server.
            handleThirdPartyUser(platformName, res, plat.db.userId)
        }
    }

    override fun onError(plat: Platform, action: Int, t: Throwable) {
        // Only a failure of the user-info action resets the guards and the dialog; failures of
        // other actions just print the stack trace.
        if (action == Platform.ACTION_USER_INFOR) {
            isAuthorize = false
            isTencentClick = false
            isSinaClick = false
            isWechatClick = false
            isFacebookClick = false
            dismissAuthorizingDialog()
            EventBus.getDefault().post(
                EventMessages(
                    MSG_AUTH_ERROR,
                    resources.getString(R.string.auth_error)
                )
            )
        }
        t.printStackTrace()
    }

    override fun onCancel(plat: Platform, action: Int) {
        // Cancelling the user-info request resets state as onError does and posts MSG_AUTH_CANCEL;
        // cancellations of other actions are ignored.
        if (action == Platform.ACTION_USER_INFOR) {
            isAuthorize = false
            isTencentClick = false
            isSinaClick = false
            isWechatClick = false
            isFacebookClick = false
            dismissAuthorizingDialog()
            EventBus.getDefault().post(
                EventMessages(
                    MSG_AUTH_CANCEL,
                    resources.getString(R.string.auth_cancel)
                )
            )
        }
    }
}
