/*
 * Builds and runs the user-center screen. It is a list whose header shows the avatar, nickname,
 * score and reward labels or the login entry points. Below that sit a paged grid of top tabs, a
 * horizontal strip of shortcut items and a config-driven side menu. initViews parses the tab
 * configuration into visible lists, then inflates the header and binds its views, then fills the
 * header from the current account; later steps read the lists and the bound views, so this order
 * matters. Third-party login goes from an icon click through a privacy gate and the ShareSDK
 * platform callbacks to a server request, whose result comes back through loginComplete. Sticky
 * EventBus events carry score, login, logout and avatar changes into the header, while a per-id
 * view cache and several authorization flags act as state shared by all these paths.
 */
package com.galvovex.pgcm.home.ui

import android.Manifest
import android.content.Intent
import android.graphics.Color
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.FrameLayout
import android.widget.GridView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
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
import com.galvovex.pgcm.location.presenter.SignUtils
import com.galvovex.pgcm.activites.ui.MyActivitesContainerActivity
import com.galvovex.pgcm.audio.download.DownloadActivity
import com.galvovex.pgcm.baoliao.ui.BaoLiaoActivity
import com.galvovex.pgcm.base.BaseActivity
import com.galvovex.pgcm.base.BaseFragment2
import com.galvovex.pgcm.base.PermissionActivity
import com.galvovex.pgcm.bean.ConfigBean
import com.galvovex.pgcm.bean.NewColumn
import com.galvovex.pgcm.common.ApiUrls
import com.galvovex.pgcm.common.ColumnNavigator
import com.galvovex.pgcm.common.EventMessages
import com.galvovex.pgcm.common.MapUtils
import com.galvovex.pgcm.common.StatisticsManager
import com.galvovex.pgcm.common.reminder.ReminderManager
import com.galvovex.pgcm.share.ServerConfig
import com.galvovex.pgcm.creation.views.CreationUserActivity
import com.galvovex.pgcm.digital.callback.ResultCallback
import com.galvovex.pgcm.digital.epaper.helper.ArticleDigitalHelper
import com.galvovex.pgcm.digital.utils.ClickGuard
import com.galvovex.pgcm.home.ui.adapter.HomeTopTabGridAdapter
import com.galvovex.pgcm.home.ui.adapter.UserCenterAdapter2
import com.galvovex.pgcm.home.ui.adapter.UserHorizontalAdapter
import com.galvovex.pgcm.home.ui.HomeInviteCodeWebViewActivity
import com.galvovex.pgcm.jifenMall.CreditActivity
import com.galvovex.pgcm.login.AccountLoginService
import com.galvovex.pgcm.login.JsBridgeHelper
import com.galvovex.pgcm.memberCenter.view.LoginView
import com.galvovex.pgcm.memberCenter.beans.Account
import com.galvovex.pgcm.memberCenter.beans.AccountBaseInfo
import com.galvovex.pgcm.memberCenter.ui.AboutActivity
import com.galvovex.pgcm.memberCenter.ui.MyMemberCenterActivity
import com.galvovex.pgcm.memberCenter.ui.SettingActivity
import com.galvovex.pgcm.login2.OneKeyLoginHelper
import com.galvovex.pgcm.political.ui.MyPoliticalListActivity
import com.galvovex.pgcm.push.PushHistoryListActivity
import com.galvovex.pgcm.search.ui.SearchNewsActivity
import com.galvovex.pgcm.socialHub.SocialUserActivity
import com.galvovex.pgcm.socialHub.ShareHelper
import com.galvovex.pgcm.socialHub.request.SocialDetailRequest
import com.galvovex.pgcm.systemMsg.SystemMsgActivity
import com.galvovex.pgcm.topicPlus.ui.MyTopicPlusHomeActivity
import com.galvovex.pgcm.util.AppInstallUtils
import com.galvovex.pgcm.util.CityUtils
import com.galvovex.pgcm.util.DensityUtils
import com.galvovex.pgcm.util.DrawableUtils
import com.galvovex.pgcm.util.StringUtils
import com.galvovex.pgcm.welcome.presenter.MaidianPresenter
import com.galvovex.pgcm.widget.CustomRoundView
import com.galvovex.pgcm.widget.WaveView
import com.galvovex.pgcm.widget.materialdialogs.MaterialDialog
import com.galvovex.pgcm.widget.shadowLayout.ShadowLayout
import com.google.gson.Gson
import com.hjq.toast.ToastUtils
import java.security.GeneralSecurityException
import java.util.concurrent.atomic.AtomicReference
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The fragment is its own click listener for the login icons. It is also the LoginView callback
 * handed to AccountLoginService and the ShareSDK PlatformActionListener for every authorization it
 * starts, so results from all three sources come back into this class.
 */
class HomeUserCenterFragment2 : BaseFragment2(), View.OnClickListener,
    LoginView, PlatformActionListener{
    /**
     * Holds the account delivered by a successful loginComplete. The logout handler edits this
     * object in place, while most other paths read the account fresh through getAccountInfo
     * instead.
     */
    private var account: Account? = null
    /**
     * Header views are looked up in olderVersionSwitch and stay null until it runs. The many !!
     * uses elsewhere depend on that call having happened from initViews first.
     */
    private var auditingHeadIcon: View? = null
    private var creditTextView: TextView? = null
    private var remunerationTextView: TextView? = null
    private var headImageView: ImageView? = null
    private var shadowImageView: ImageView? = null
    private var shadowTextView: TextView? = null
    private var nameTagImageView: ImageView? = null
    private var facebookImageView: ImageView? = null
    private var userDetailsTextView: TextView? = null
    /**
     * Read from the fragment arguments. When true, the top tab card gets an extra top margin so it
     * sits lower in the header.
     */
    private var isFromLeft = false
    private var leftMenuAdapter: UserCenterAdapter2? = null
    private var topTabPagerAdapter: GridPagerAdapter? = null
    /**
     * Picks between the two header layouts. It also changes text suffixes, which view ids are
     * bound and several visibility rules across the whole file.
     */
    private var isSyrbVersion = false
    /**
     * Last interaction data received from a score event. It is pushed into the menu adapter and
     * every grid adapter, and it is attached as an extra when the interaction menu item opens its
     * page.
     */
    private var interactionEntity: AccountBaseInfo.InteractionEntity? = null
    /**
     * Set once refreshScoreView has found an account to show.
     */
    private var isScoreLoaded = false
    private var headerView: View? = null
    /**
     * Progress dialog shown while a platform authorization runs. Each new authorization replaces
     * it, and dismissPendingDialog closes it.
     */
    private var materialDialog: MaterialDialog? = null

    /**
     * 登录接口调用类
     */
    private var userCenterPresenter: AccountLoginService? = null

    /**
     * 是否在登录过程中
     */
    private var isLoginInProgress = false
    /**
     * 是否在qq授权中
     */
    private var isQqAuthorizing = false
    /**
     * 是否在sina授权中
     */
    private var isSinaAuthorizing = false
    /**
     * 是否在wechat授权中
     */
    private var isWechatAuthorizing = false
    /**
     * 是否在facebook授权中
     */
    private var isFacebookAuthorizing = false

    /**
     * Overall authorization flag. startAuthorize sets it; cancel, error, logout and destroy clear
     * it. onComplete ignores platform callbacks while it is false.
     */
    private var isAuthorizing = false

    /**
     * Created only when a third-party login succeeds and the reporting SDK's force switch is on.
     */
    private var maidianPresenter: MaidianPresenter? = null

    //低版本注册页面调整
    private var loginLayout: LinearLayout? = null
    /**
     * Bound only for the non-syrb header. The ?. calls on these views let them stay null with the
     * other layout.
     */
    private var phoneTextView: TextView? = null
    private var qqTextView: TextView? = null
    private var wechatTextView: TextView? = null
    private var sinaTextView: TextView? = null
    private var facebookTextView: TextView? = null

    //新注册页面调整
    private var newLoginLayout: LinearLayout? = null
    /**
     * Both branches of updateHeaderView hide this layout. Only the logged-in layout or the new
     * login layout is ever made visible there.
     */
    private var noLoginLayout: LinearLayout? = null
    private var nameTextView: TextView? = null

    /**
     * Maps view ids to views found in the fragment root, so repeated lookups skip findViewById. It
     * is cleared in onDestroyView because the root view is rebuilt after that.
     */
    @JvmField
    var viewCache: MutableMap<Int, View> = LinkedHashMap()

    /**
     * Tag for the debug logs written along the authorization path.
     */
    private val logTag = "HomeUserCenterFragmentK"
    /**
     * Type codes passed as the first argument of the EventMessages posted during authorization.
     * onComplete posts authCompleteType and then loggingInType. onCancel posts authCancelType and
     * onError posts authErrorType.
     */
    private val loggingInType = 2  // 正在登录
    private val authCancelType = 3 // 授权取消
    private val authErrorType = 4 // 授权失败
    private val authCompleteType = 5 //授权成功

    /**
     * Every left menu entry parsed from config, in sorted order. visibleLeftMenuItems keeps only
     * the entries whose flag field was 1 or 2, and it is the list the ListView adapter holds.
     */
    private var allLeftMenuItems = ArrayList<PageUiState>()
    private var visibleLeftMenuItems = ArrayList<PageUiState>()
    /**
     * Horizontal shortcut items that passed the order filter, after sorting. horizontalTabItems is
     * the copy handed to the strip adapter.
     */
    private var rawHorizontalTabItems = ArrayList<ConfigBean.UserCenterSettingBean.HorizontalTabItemBean>()
    private var horizontalTabItems = ArrayList<ConfigBean.UserCenterSettingBean.HorizontalTabItemBean>()

    /**
     * Same split for the top grid tabs: every parsed entry, and the enabled ones that get paged
     * into grids.
     */
    private var allTopTabs = ArrayList<PageUiState>()
    private var visibleTopTabs = ArrayList<PageUiState>()
    /**
     * Platform name taken from the platform's toString in onComplete. If no known name matches, it
     * keeps its value from the previous authorization.
     */
    private var thirdPartyType = ""
    /**
     * Replaced by the reward unit carried in each score event while remuneration is enabled.
     */
    private var rewardUnit = "金币"
    private var rewardUrl = ""
    /**
     * Set from FenceSetting.open_remuneration when the non-syrb header is built. It controls
     * whether the reward label is shown and whether score events update it.
     */
    private var isRemunerationOpen = true      //用户悬赏/稿费开关
    /**
     * Numeric code for the platform of the current third-party login. handleAuthUserInfo sets it
     * and loginComplete maps it back to a label: 1 Weibo, 2 QQ, 3 WeChat, 4 Facebook.
     */
    private var loginType = ""
    /**
     * Ten tabs per ViewPager page, five per grid row. Both the page count and the click position
     * offset are computed from this page size.
     */
    private var topTabPageSize = 10
    /**
     * Column count given to every page's GridView.
     */
    private var topTabColumns = 5
    /**
     * These names are shared by all instances and writable from Java. loadTabConfig overwrites
     * msgTabName and commentTabName with the first field of the configured tab strings. The click
     * handlers then compare tab titles against these values, so the two must stay in step.
     */
    companion object {
        @JvmField
        var msgTabName = "消息"
        @JvmField
        var commentTabName = "评论"
        @JvmField
        var userAgreementTabName = "用户协议"
        @JvmField
        var privacyPolicyTabName = "隐私政策"
    }
    /**
     * Defaults that loadTabConfig replaces with the first comma field of each configured tab
     * string. This is what lets the grid click handler match the title actually shown on the tab.
     */
    private var collectTabName = "收藏"
    private var contributeTabName = "投稿"
    private var activityTabName = "活动"
    private var topicTabName = "话题"
    private var askTabName = "问答"
    private var politicsTabName = "问政"
    private var pushTabName = "推送"
    private var socialTabName = "圈子"
    private var downloadTabName = "下载"
    private var creationTabName = "创作中心"
    /**
     * URL of the avatar last sent to Glide. If the same URL comes again the reload is skipped;
     * logging out resets it to empty so the next login always loads the image.
     */
    private var lastFaceUrl = ""
    /**
     * One GridView and one adapter per ViewPager page, appended in page order. Score and logout
     * updates walk gridAdapters to push interaction data into every page.
     */
    private val gridViews = ArrayList<GridView>()
    private val gridAdapters = ArrayList<HomeTopTabGridAdapter>()
    /**
     * Nicknames longer than this are cut to this many characters and an ellipsis is added.
     */
    private var maxNameLength = 6

    override fun readArguments(bundle: Bundle?) {
        // The arguments bundle must be present because of the !! call. If the key is absent the
        // flag defaults to false.
        isFromLeft = bundle!!.getBoolean("fromLeftInto", false)
    }

    override fun initViews() {
        this.isSyrbVersion = "xpg" == "syrb"
        // Has to run first. It fills the menu, tab and horizontal lists that the adapter below and
        // the header built in olderVersionSwitch read, and it creates the login service that
        // third-party login uses.
        loadTabConfig()
        // The adapter holds visibleLeftMenuItems itself, so that list must already be complete
        // when it is built.
        this.leftMenuAdapter = UserCenterAdapter2(visibleLeftMenuItems, context, isSyrbVersion)
        val listView = findViewCached(R.id.user_center_mlv) as ListView
        listView.adapter = leftMenuAdapter

        // Builds and attaches the header directly, passing the same event type the bus delivers
        // when the older-version mode changes.
        olderVersionSwitch(EventMessages.OlderVersionEvent(appConfig.olderVersion))

        // Runs after the header views are bound, because updateHeaderView dereferences them with
        // !!.
        refreshScoreView()
    }

    /**
     * Sticky, so a score update posted before this fragment registered is still delivered. The
     * event is removed at the end so it is not delivered again on a later registration.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun getUserJiFenScore(jiFenMessageEvent: EventMessages.JiFenEvent) {
        // The header is redrawn from the stored account before the event's values are applied to
        // that account object, so the labels written below are the ones that reflect the event.
        val account = getAccountInfo()
        updateHeaderView(account)

        // addScore is an increment and score is an absolute value, and they are applied in that
        // order. Example: scores 100, addScore 5 and score 200 give 105 after the first step, then
        // 200.
        if (jiFenMessageEvent.addScore > 0 && account != null) {
            account.scores = account.scores + jiFenMessageEvent.addScore
        }

        //更新积分
        if (jiFenMessageEvent.score > 0 && account != null) {
            account.scores = jiFenMessageEvent.score
        }

        //更新邀请码
        if (jiFenMessageEvent.inviteNum > 0 && account != null) {
            account.inviteNum = jiFenMessageEvent.inviteNum
        }

        //更新互动信息
        if (jiFenMessageEvent.interaction != null) {
            interactionEntity = jiFenMessageEvent.interaction
            leftMenuAdapter!!.setInteractionEntity(jiFenMessageEvent.interaction)
            if (gridAdapters.size > 0) {
                for (index in 0 until gridAdapters.size) {
                    gridAdapters[index].setInteractionEntity(jiFenMessageEvent.interaction)
                }
            }
        }

        if (account != null) {
            // The label is the formatted score, then the configured score unit, then a trailing
            // arrow outside the syrb header.
            this.creditTextView!!.text =
                StringUtils.formatCount(account.scores.toFloat()) + appConfig.configBean.OverallSetting.scoreMallUnit + (if (!isSyrbVersion) " >" else "")

            // The reward text reads the event's userReward with !!. A score event must therefore
            // carry it whenever remuneration is enabled and an account exists.
            if(isRemunerationOpen){
                rewardUnit = jiFenMessageEvent.userReward.rewardUnit
                rewardUrl = jiFenMessageEvent.userReward.userRewardUrl
                remunerationTextView!!.text =
                    "${jiFenMessageEvent.userReward!!.canApplyRewardCount}${rewardUnit}${(if (isSyrbVersion) "" else " >")}"
            }

            // Example with maxNameLength 6: an eight-character nickname shows as its first six
            // characters followed by an ellipsis, while six characters or fewer show unchanged.
            if (account.nickName.length > maxNameLength) {
                val nameText = account.nickName.toString().substring(0, maxNameLength)
                nameTextView!!.text = "$nameText..."
            } else {
                nameTextView!!.text = account.nickName
            }

            // Bounds are set first because setCompoundDrawables draws with the drawable's own
            // bounds rather than its intrinsic size.
            val drawable = resources.getDrawable(R.drawable.auditing_name_icon_new)
            drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
            // The auditing badge appears on the right of the name only while the user is logged in
            // and the nickname is being audited.
            nameTextView!!.setCompoundDrawables(
                null,
                null,
                if(!LoginState.getInstance().isNicknameAuditing || !LoginState.isLogin) null else drawable,
                null
            )

            // The avatar is reloaded only when its URL changed. Memory and disk caching are both
            // bypassed for this request, so each load is fetched again rather than served from
            // Glide's caches.
            if (account.faceUrl != lastFaceUrl) {
                Glide.with(context)
                    .load(account.faceUrl)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .placeholder(R.drawable.sub_normal_icon11)
                    .into(headImageView!!)

                // In one-key gray mode the image view itself is desaturated once the load has been
                // queued.
                if (appConfig.isOneKeyGray) {
                    ViewGrayUtils.setGray(headImageView)
                }
            }
            lastFaceUrl = account.faceUrl
        } else {
            nameTextView!!.setCompoundDrawables(null, null, null, null)
        }
        (activity as BaseActivity).updateAccountInfo(Gson().toJson(account))

        EventBus.getDefault().removeStickyEvent(jiFenMessageEvent)
    }

    /**
     * 用户积分+名字+头像
     *
     * @param account
     */
    fun updateHeaderView(account: Account?) {
        // The logged-in layout needs both a stored account and the LoginState flag. If either is
        // missing, the method falls through to the visitor layout.
        if (account != null && LoginState.isLogin) {
            // After this method, exactly one of the three header sections is visible: the
            // logged-in layout here, or the new login layout in the visitor branch.
            newLoginLayout!!.visibility = View.GONE
            noLoginLayout!!.visibility = View.GONE
            loginLayout!!.visibility = View.VISIBLE

            if (account.nickName.length > maxNameLength) {
                val nameText = account.nickName.toString().substring(0, maxNameLength)
                nameTextView!!.text = "$nameText..."
            } else {
                nameTextView!!.text = account.nickName
            }

            val drawable = resources.getDrawable(R.drawable.auditing_name_icon_new)
            drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
            nameTextView!!.setCompoundDrawables(
                null,
                null,
                if(!LoginState.getInstance().isNicknameAuditing || !LoginState.isLogin) null else drawable,
                null
            )

            creditTextView!!.text =
                StringUtils.formatCount(account.scores.toFloat()) + appConfig.configBean.OverallSetting.scoreMallUnit + (if (!isSyrbVersion) " >" else "")

            // An empty face URL keeps whatever image is currently shown and leaves lastFaceUrl
            // unchanged.
            if (!StringUtils.isEmpty(account.faceUrl)) {
                // When the picture-loading consent flag is off, the placeholder icon is shown
                // instead of the remote image.
                if (!appConfig.isAgreeWifiLoadPic) {
                    headImageView!!.setImageDrawable(context.resources.getDrawable(R.drawable.sub_normal_icon11))
                } else {
                    if (account.faceUrl != lastFaceUrl) {
                        Glide.with(context)
                            .load(account.faceUrl)
                            .skipMemoryCache(true)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .placeholder(R.drawable.sub_normal_icon11)
                            .into(headImageView!!)

                        if (appConfig.isOneKeyGray) {
                            ViewGrayUtils.setGray(headImageView)
                        }
                    }
                }

                lastFaceUrl = account.faceUrl
            }

            // While the avatar is being audited, a shadow overlay and its label cover it. The
            // non-syrb header also shows the auditing icon.
            if (LoginState.getInstance().isFaceAuditing) {
                shadowImageView!!.visibility = View.VISIBLE
                shadowTextView!!.visibility = View.VISIBLE
                if (!isSyrbVersion) {
                    auditingHeadIcon!!.visibility = View.VISIBLE
                }
            } else {
                shadowImageView!!.visibility = View.GONE
                shadowTextView!!.visibility = View.GONE
                if (!isSyrbVersion) {
                    auditingHeadIcon!!.visibility = View.GONE
                }
            }

            // The name tag beside the nickname follows the nickname auditing flag alone.
            if(LoginState.getInstance().isNicknameAuditing){
                nameTagImageView!!.visibility = View.VISIBLE
            } else {
                nameTagImageView!!.visibility = View.GONE
            }
        } else {
            // Reset so the next login reloads the avatar even if its URL is unchanged.
            lastFaceUrl = ""
            if (!isSyrbVersion) {
                auditingHeadIcon!!.visibility = View.GONE
            }
            noLoginLayout!!.visibility = View.GONE
            loginLayout!!.visibility = View.GONE
            newLoginLayout!!.visibility = View.VISIBLE

            headImageView!!.setImageDrawable(context.resources.getDrawable(R.drawable.sub_normal_icon11))

            nameTextView!!.setCompoundDrawables(null, null, null, null)

            // Interaction data is cleared from the menu adapter and from every grid adapter, so
            // counts from the previous user are not left on screen.
            leftMenuAdapter?.setInteractionEntity(null)
            if (gridAdapters.size > 0) {
                for (index in 0 until gridAdapters.size) {
                    gridAdapters[index].setInteractionEntity(null)
                }
            }
            interactionEntity = null
        }

        // In the non-syrb header, the visitor texts overwrite whatever the branch above wrote, and
        // the details link is shown only while logged in.
        if (!isSyrbVersion) {
            if (LoginState.isLogin) {
                this.userDetailsTextView!!.visibility = View.VISIBLE
            } else {
                nameTextView!!.text = "点击登录"
                creditTextView!!.text = "我的积分 >"
                remunerationTextView!!.text = "我的稿酬 >"
                this.userDetailsTextView!!.visibility = View.GONE
            }
        }
    }

    /**
     * 登录返回用户信息
     *
     * @param loginAccount
     * @param isThirdLogin
     */
    override fun loginComplete(loginAccount: Account?, isThirdLogin: Boolean) {
        // A null account means failure. All per-platform flags are reset, the login flag is
        // cleared, the dialog is closed and a failure toast is shown.
        if (loginAccount != null) {
            account = loginAccount
            LoginState.thirdPartyLogin = isThirdLogin
            // Maps loginType back to a platform label for the analytics event. A login that is not
            // third-party always produces an empty label.
            val type = when (if(isThirdLogin) loginType else "") {
                "2" -> "QQ"
                "1" -> "SinaWeibo"
                "3" -> "Wechat"
                "4" -> "facebook"
                else -> ""
            }
            // Only third-party logins persist and announce the account here. For other logins only
            // the account field above is updated.
            if (isThirdLogin) {
                //登录成功后保存用户信息
                if (loginAccount.isSuccess) {
                    // The login is reported to the reporting SDK only when its force switch is on
                    // in the config; the payload carries the platform label and a success flag.
                    if(ReaderApplication.getInstace().configBean.OverallSetting.MaidianSDK.isOpenForce){
                        maidianPresenter = MaidianPresenter()
                        maidianPresenter?.reportEvent(
                            "login_app",
                            "{\"login_type\":\"$type\",\"is_success\":true}"
                        )
                    }

                    // The cached login JSON is replaced whole with the new account.
                    mCache.remove("login")
                    val json = Gson().toJson(loginAccount)
                    mCache.put("login", json)

                    LoginState.isLogin = true
                    LoginState.getInstance().apply { userName = loginAccount.nickName; nickName = loginAccount.nickName }

                    // Posted sticky, so subscribers that register later still receive the new
                    // account. That includes refreshLoginInfo in this fragment, which redraws the
                    // header.
                    EventBus.getDefault().postSticky(EventMessages.LoginEvent(loginAccount))

                    ToastUtils.show(resources.getString(R.string.login_success))

                    // Closes the authorization dialog unless isLoginInProgress is still set. That
                    // flag is cleared only at the end of this method.
                    dismissPendingDialog()

                    // Reports either a registration or a login, depending on whether the server
                    // marked this as the first registration.
                    if (loginAccount.isFirstRegister) {
                        //注册
                        StatisticsManager.getInstance().reportUserAction("1", "0")
                    } else {
                        //登录
                        StatisticsManager.getInstance().reportUserAction("2", "0")
                    }

                    // Reads the account back through getAccountInfo rather than using
                    // loginAccount, so the phone-binding check sees the stored copy.
                    val account = getAccountInfo()
                    if (account != null) {

                        // If binding a phone is mandatory and this account type has no mobile
                        // number, the phone-binding flow opens straight after login.
                        if (account.uType > 0 && ReaderApplication.getInstace().configBean.UserCenterSetting.isMustBingPhone &&
                            StringUtils.isEmpty(account.mobile)
                        ) {
                            val bundle = Bundle()
                            bundle.putBoolean("isBingPhone", true)
                            bundle.putBoolean("isChangePhone", false)
                            OneKeyLoginHelper(activity, context, bundle, true)
                        }

                        // The statistics user ID is set from the stored account's uid.
                        StatisticsManager.getInstance().setUserId("" + account.uid)
                    }
                }
                // Posted for every third-party login result that gets this far, successful or not.
                EventBus.getDefault().postSticky(EventMessages.UserStateEvent(true))
            }
        } else {
            this.isQqAuthorizing = false
            this.isSinaAuthorizing = false
            this.isWechatAuthorizing = false
            this.isFacebookAuthorizing = false

            LoginState.isLogin = false

            dismissPendingDialog()

            ToastUtils.show(resources.getString(R.string.login_fail))
        }
        // Cleared on both paths, after dismissPendingDialog has already run.
        this.isLoginInProgress = false
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun loginout(event: EventMessages.LogoutEvent) {
        // Clears the overall flag and every per-platform flag, so a new authorization can start
        // after logout.
        isAuthorizing = false
        this.isQqAuthorizing = false
        this.isSinaAuthorizing = false
        this.isWechatAuthorizing = false
        this.isFacebookAuthorizing = false

        dismissPendingDialog()

        // If the logout left the user logged out, the stored account is blanked in place (uid 0,
        // user ID "0", success false). It is then passed to updateHeaderView, which shows the
        // visitor layout because the login flag is false.
        if (!LoginState.isLogin) {
            account!!.uid = 0
            account!!.userID = "0"
            account!!.success = false
        }
        updateHeaderView(account)
    }

    /**
     * Called once from initViews, and again whenever an OlderVersionEvent is posted on the bus.
     * Each call removes the current header and builds a new one from scratch.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun olderVersionSwitch(event: EventMessages.OlderVersionEvent?) {
        // The previous header is removed first; otherwise the list would show two headers.
        if (headerView != null) {
            val listView = findViewCached(R.id.user_center_mlv) as ListView
            listView.removeHeaderView(headerView)
        }

        // The syrb header has its own layout, and in gray mode it only recolours its two divider
        // lines with the theme colour.
        if (isSyrbVersion) {
            headerView =
                LayoutInflater.from(context).inflate(R.layout.view_user_header_sy, null)

            val line1View = headerView!!.findViewById<View>(R.id.line_111)
            val line2View = headerView!!.findViewById<View>(R.id.line_222)

            if (appConfig.isOneKeyGray) {
                line1View.setBackgroundColor(themeColor)
                line2View.setBackgroundColor(themeColor)
            }
        } else {
            // The non-syrb header uses the older-version layout when that mode is on, and the new
            // layout otherwise.
            headerView = LayoutInflater.from(context).inflate(
                if (appConfig.olderVersion) R.layout.view_user_header_older_new
                else R.layout.view_user_header_new, null
            )

            this.userDetailsTextView =
                this.headerView!!.findViewById(R.id.top_tab_user_details)
            remunerationTextView =
                headerView!!.findViewById(R.id.top_tab_right_remuneration_tv)

            val topTabLayout =
                headerView!!.findViewById<View>(R.id.top_tabLayout) as ShadowLayout
            val shadowLayout =
                headerView!!.findViewById<View>(R.id.shadow_layout) as ShadowLayout
            val viewPager = headerView!!.findViewById<View>(R.id.view_pager)
                    as ViewPager
            val indicatorLayout =
                headerView!!.findViewById<View>(R.id.indicator_layout) as LinearLayout
            val indicator1 = headerView!!.findViewById<View>(R.id.indicator1) as ImageView
            val indicator2 = headerView!!.findViewById<View>(R.id.indicator2) as ImageView
            val topBgView = headerView!!.findViewById<View>(R.id.top_bg_view)
                    as CustomRoundView
            val horizontalView =
                headerView!!.findViewById<View>(R.id.horizontalScollView) as RecyclerView
            // The rounded background behind the top tabs takes the theme colour.
            topBgView.setColor(themeColor)

            // With no horizontal items the strip's card is hidden. Otherwise the strip is filled
            // after the next layout pass.
            if (horizontalTabItems.size == 0) {
                shadowLayout.visibility = View.GONE
            } else {
                // Posting delays the setup until the RecyclerView has been measured, so the width
                // passed to the adapter is its real laid-out width.
                horizontalView.post { openBaoLiaoIfAllowed(horizontalView,this ) }
            }

            // Dark mode gives both cards the dark card background.
            if (appConfig.isDarkMode) {
                shadowLayout.setLayoutBackground(resources.getColor(R.color.card_bg_color_dark))
                topTabLayout.setLayoutBackground(resources.getColor(R.color.card_bg_color_dark))
            }

            // When opened from the left entry, the top tab card is pushed down by 35dp.
            if (isFromLeft) {
                val params = topTabLayout.layoutParams as ViewGroup.MarginLayoutParams
                params.topMargin = DensityUtils.dip2px(context, 35.0f)
                topTabLayout.layoutParams = params
            }

            topTabPagerAdapter = GridPagerAdapter()
            viewPager.adapter = topTabPagerAdapter
            // Ceiling division of the visible tabs by the page size. With 10 per page: 12 tabs
            // leave remainder 2, giving 2 pages; 10 tabs give exactly 1; no tabs give 0 pages and
            // no grids at all.
            val pageCount =
                if (visibleTopTabs.size % topTabPageSize == 0) visibleTopTabs.size / topTabPageSize
                else visibleTopTabs.size / topTabPageSize + 1
            // The indicator row appears only with more than one page. The first indicator starts
            // with the theme-coloured drawable and the second with a translucent black one; the
            // page listener receives both views and both drawables.
            if (pageCount > 1) {
                indicatorLayout.visibility = View.VISIBLE
                val normalDrawable = DrawableUtils.createRoundDrawable(
                    DensityUtils.dip2px(context, 50.0f),
                    themeColor, true, 0
                )
                val selectedDrawable = DrawableUtils.createRoundDrawable(
                    DensityUtils.dip2px(
                        context,
                        50.0f
                    ), Color.parseColor("#30000000"), true, 0
                )

                indicator1.background = normalDrawable
                indicator2.background = selectedDrawable

                viewPager.addOnPageChangeListener(
                    BannerPageChangeListener(
                        AtomicReference<ImageView?>(indicator1),
                        AtomicReference<Drawable?>(normalDrawable),
                        AtomicReference<ImageView?>(indicator2),
                        AtomicReference<Drawable?>(selectedDrawable),
                        this
                    )
                )
            } else {
                // On a single page with five tabs or fewer, one row is enough. The card is set to
                // 150dp and the background behind it to 15dp less.
                if (visibleTopTabs.size <= 5) {
                    val topTabParams = topTabLayout.layoutParams
                    topTabParams.height = DensityUtils.dip2px(context, 150.0f)
                    topTabLayout.layoutParams = topTabParams

                    val topBgParams = topBgView.layoutParams
                    topBgParams.height = topTabParams.height - DensityUtils.dip2px(context, 15.0f)
                    topBgView.layoutParams = topBgParams
                }
            }

            // Each page gets its own GridView and adapter. Every adapter is given the full visible
            // list together with its page index.
            for (i in 0 until pageCount) {
                val gridView = GridView(context)
                val gridViewAdapter =
                    HomeTopTabGridAdapter(context, visibleTopTabs, i, themeColor)
                gridView.numColumns = topTabColumns
                gridView.adapter = gridViewAdapter
                // A transparent selector removes the default press highlight on grid cells.
                gridView.selector = ColorDrawable(0)
                gridViews.add(gridView)
                gridAdapters.add(gridViewAdapter)
                gridView.onItemClickListener =
                    AdapterView.OnItemClickListener { _, _, position, _ ->
                        // 第二页起的位置加上一页的数量
                        val addCount =
                            if (viewPager.currentItem > 0) 0 + topTabPageSize else 0
                        val tabItem = visibleTopTabs[position + addCount]
                        var intent = Intent()
                        val bundle = Bundle()
                        // Titles are compared with the tab-name fields that loadTabConfig filled
                        // from the same config strings. A title that matches none of them does
                        // nothing.
                        when (tabItem.getTitle()) {
                            // Most tabs open their page only for a logged-in user with a stored
                            // account. Otherwise they start the one-key login flow with the
                            // redirect flag set.
                            creationTabName -> {
                                if (LoginState.isLogin && getAccountInfo() != null) {
                                    intent.setClass(context, CreationUserActivity::class.java)
                                    bundle.putBoolean("openTopSwitch", true)
                                    bundle.putBoolean("isSubList", true)
                                    intent.putExtras(bundle)
                                    startActivity(intent)

                                    (activity as BaseActivity).AnalysisColumnClickCount(
                                        "my_interaction",
                                        "my_interaction_click",
                                        "创作中心"
                                    )
                                } else {
                                    val bundle = Bundle()
                                    bundle.putBoolean("isRedirectLogin", true)
                                    OneKeyLoginHelper(activity, context, bundle)
                                }
                            }
                            msgTabName -> {
                                if (LoginState.isLogin && getAccountInfo() != null) {
                                    intent.setClass(context, SystemMsgActivity::class.java)
                                    bundle.putString("title", msgTabName)
                                    intent.putExtras(bundle)
                                    startActivity(intent)

                                    (activity as BaseActivity).AnalysisColumnClickCount(
                                        "my_interaction",
                                        "my_interaction_click",
                                        ReaderApplication.getInstace().configBean.UserCenterSetting.UserLeftSetting.interaction_my_msg
                                    )
                                } else {
                                    val bundle = Bundle()
                                    bundle.putBoolean("isRedirectLogin", true)
                                    OneKeyLoginHelper(activity, context, bundle)
                                }
                            }
                            socialTabName -> {
                                if (LoginState.isLogin && getAccountInfo() != null) {
                                    // The signed-in user's uid is passed as the origin user for
                                    // the social page.
                                    intent.putExtra("originUid", getAccountInfo()!!.getUid().toString())
                                    intent.setClass(context, SocialUserActivity::class.java)
                                    intent.putExtras(bundle)
                                    startActivity(intent)
                                    (activity as BaseActivity).AnalysisColumnClickCount(
                                        "my_interaction",
                                        "my_interaction_click",
                                        ReaderApplication.getInstace().configBean.UserCenterSetting.UserLeftSetting.interaction_my_soical
                                    )
                                } else {
                                    val bundle = Bundle()
                                    bundle.putBoolean("isRedirectLogin", true)
                                    OneKeyLoginHelper(activity, context, bundle)
                                }
                            }
                            collectTabName -> if (LoginState.isLogin && getAccountInfo() != null) {
                                intent.setClass(
                                    context,
                                    MyMemberCenterActivity::class.java
                                )
                                // mctype selects which member-center tab opens. This file uses 4
                                // for favourites and 1 for comments.
                                bundle.putInt("mctype", 4)
                                intent.putExtras(bundle)
                                startActivity(intent)

                                (activity as BaseActivity).AnalysisColumnClickCount(
                                    "my_interaction",
                                    "my_interaction_click",
                                    ReaderApplication.getInstace().configBean.UserCenterSetting.UserLeftSetting.interaction_my_collect
                                )
                            } else {
                                val bundle = Bundle()
                                bundle.putBoolean("isRedirectLogin", true)
                                OneKeyLoginHelper(activity, context, bundle)
                            }
                            commentTabName -> if (LoginState.isLogin && getAccountInfo() != null) {
                                intent.setClass(
                                    context,
                                    MyMemberCenterActivity::class.java
                                )
                                bundle.putInt("mctype", 1)
                                intent.putExtras(bundle)
                                startActivity(intent)

                                (activity as BaseActivity).AnalysisColumnClickCount(
                                    "my_interaction",
                                    "my_interaction_click",
                                    ReaderApplication.getInstace().configBean.UserCenterSetting.UserLeftSetting.interactionmy_my_comment
                                )
                            } else {
                                val bundle = Bundle()
                                bundle.putBoolean("isRedirectLogin", true)
                                OneKeyLoginHelper(activity, context, bundle)
                            }
                            // Contributions are blocked with a notice while an upload is still
                            // running. Otherwise a fast-click guard and the login manager's check
                            // both come before the form opens.
                            contributeTabName -> if (ReminderManager.getInstance().isUploading()) {
                                ToastUtils.show(resources.getString(R.string.baoliao_uploading_waiting))
                            } else {
                                if (!ClickGuard.isFastClick()) {
                                    LoginManager.getInstance()
                                        .checkLogin(context) { success ->
                                            if (success) {
                                                intent.setClass(
                                                    context,
                                                    BaoLiaoActivity::class.java
                                                )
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
                                }
                            }
                            // The push history opens without any login check.
                            pushTabName -> {
                                intent = Intent()
                                intent.setClass(context, PushHistoryListActivity::class.java)
                                startActivity(intent)

                                (activity as BaseActivity).AnalysisColumnClickCount(
                                    "my_interaction",
                                    "my_interaction_click",
                                    getString(R.string.my_push)
                                )
                            }
                            downloadTabName -> if (LoginState.isLogin && getAccountInfo() != null) {
                                intent = Intent()
                                intent.setClass(context, DownloadActivity::class.java)
                                startActivity(intent)

                                (activity as BaseActivity).AnalysisColumnClickCount(
                                    "my_interaction",
                                    "my_interaction_click",
                                    "我的下载"
                                )
                            } else {
                                val bundle = Bundle()
                                bundle.putBoolean("isRedirectLogin", true)
                                OneKeyLoginHelper(activity, context, bundle)
                            }
                            activityTabName -> if (LoginState.isLogin && getAccountInfo() != null) {
                                intent = Intent()
                                intent.setClass(context, MyActivitesContainerActivity::class.java)
                                startActivity(intent)
                                (activity as BaseActivity).AnalysisColumnClickCount(
                                    "my_interaction",
                                    "my_interaction_click",
                                    getString(R.string.my_activity)
                                )
                            } else {
                                val bundle = Bundle()
                                bundle.putBoolean("isRedirectLogin", true)
                                OneKeyLoginHelper(activity, context, bundle)
                            }
                            topicTabName -> if (LoginState.isLogin && getAccountInfo() != null) {
                                intent = Intent()
                                bundle.putString(
                                    "columnName",
                                    ReaderApplication.getInstace().configBean.UserCenterSetting.UserLeftSetting.interaction_my_topic_plus
                                )
                                bundle.putString(
                                    "myTopicTitle",
                                    ReaderApplication.getInstace().configBean.UserCenterSetting.UserLeftSetting.interaction_my_topic_plus
                                )
                                intent.putExtras(bundle)
                                intent.setClass(context, MyTopicPlusHomeActivity::class.java)
                                startActivity(intent)
                                (activity as BaseActivity).AnalysisColumnClickCount(
                                    "my_interaction",
                                    "my_interaction_click",
                                    ReaderApplication.getInstace().configBean.UserCenterSetting.UserLeftSetting.interaction_my_topic_plus
                                )
                            } else {
                                val bundle = Bundle()
                                bundle.putBoolean("isRedirectLogin", true)
                                OneKeyLoginHelper(activity, context, bundle)
                            }
                            askTabName -> if (LoginState.isLogin && getAccountInfo() != null) {
                                // The ask page URL is built from the configured H5 base with its
                                // api/ segment removed, plus the uid and a signature. The
                                // signature comes from SignUtils.encrypt over the site code joined
                                // with the uid. If signing throws, the URL is left out and the
                                // page opens without it.
                                val uid = getAccountInfo().uid
                                try {
                                    bundle.putString(
                                        "url", "https://h5.newsapp.example/api/"
                                            .replace("api/", "") + "my_ask?sid=xpg&sc=xpg&uid=" +
                                                uid + "&sign=" + SignUtils.encrypt(
                                            "YOUR_SIGN_KEY",
                                            "xpg" + uid
                                        )
                                    )
                                } catch (e: GeneralSecurityException) {
                                    e.printStackTrace()
                                }
                                bundle.putString(
                                    "columnName", getString(R.string.my_ask)
                                )
                                intent.putExtras(bundle)
                                intent.setClass(
                                    context,
                                    HomeInviteCodeWebViewActivity::class.java
                                )

                                startActivity(intent)

                                (activity as BaseActivity).AnalysisColumnClickCount(
                                    "my_interaction",
                                    "my_interaction_click",
                                    ReaderApplication.getInstace().configBean.UserCenterSetting.UserLeftSetting.interaction_my_ask
                                )
                            } else {
                                val bundle = Bundle()
                                bundle.putBoolean("isRedirectLogin", true)
                                OneKeyLoginHelper(activity, context, bundle)
                            }
                            politicsTabName -> if (LoginState.isLogin && getAccountInfo() != null) {
                                intent = Intent()
                                val column = NewColumn()
                                column.columnName = getString(R.string.my_political)
                                // A placeholder column with id -1 and the localized title is
                                // passed, so the list page can open outside a real column.
                                column.columnID = -1
                                bundle.putString(
                                    "columnName", getString(R.string.my_political)
                                )
                                bundle.putBoolean("isMyPolitical", true)
                                bundle.putSerializable("column", column)
                                intent.putExtras(bundle)
                                intent.setClass(context, MyPoliticalListActivity::class.java)
                                startActivity(intent)
                                (activity as BaseActivity).AnalysisColumnClickCount(
                                    "my_interaction",
                                    "my_interaction_click",
                                    getString(R.string.my_political)
                                )
                            } else {
                                val bundle = Bundle()
                                bundle.putBoolean("isRedirectLogin", true)
                                OneKeyLoginHelper(activity, context, bundle)
                            }
                        }
                    }
            }

            // The pager adapter receives all the grids at once, after the loop.
            topTabPagerAdapter!!.setPages(gridViews)

            // Tapping the details text behaves like tapping the name, which opens the user center
            // or the login flow.
            userDetailsTextView!!.setOnClickListener { nameTextView!!.performClick() }
        }

        // Added as a non-selectable header. It takes list position 0 and shifts every menu item
        // down by one.
        val listView = findViewCached(R.id.user_center_mlv) as ListView
        listView.addHeaderView(headerView, null, false)

        val userHeaderWaveView = headerView!!.findViewById<View>(R.id.user_header_wv) as WaveView
        val userHeaderLoginTextView =
            headerView!!.findViewById<View>(R.id.user_header_login_tv) as TextView
        val userHeaderNoJifenTextView =
            headerView!!.findViewById<View>(R.id.user_header_no_jifen_tv) as TextView
        // The syrb-layout ids are read first. For the non-syrb header, the block below rebinds
        // these same fields to its top_tab views, and the later assignment wins.
        nameTextView = headerView!!.findViewById(R.id.user_header_name_tv)
        creditTextView = headerView!!.findViewById(R.id.user_header_credit_tv)
        headImageView = headerView!!.findViewById(R.id.user_header_head_img)

        val userHeaderJifenIcon =
            headerView!!.findViewById<View>(R.id.user_header_jifen_iv) as ImageView
        facebookImageView = headerView!!.findViewById(R.id.user_header_visitor_facebook_icon)
        val userHeaderVisitorQQIcon =
            headerView!!.findViewById<View>(R.id.user_header_qq_iv) as ImageView
        val userHeaderVisitorWechatIcon =
            headerView!!.findViewById<View>(R.id.user_header_wechat_iv) as ImageView
        val userHeaderVisitorPhoneIcon =
            headerView!!.findViewById<View>(R.id.user_header_phone_iv) as ImageView
        val userHeaderVisitorWeiboIcon =
            headerView!!.findViewById<View>(R.id.user_header_sina_iv) as ImageView

        //新样式
        if (!isSyrbVersion) {
            phoneTextView = headerView!!.findViewById(R.id.phone_tv)
            qqTextView = headerView!!.findViewById(R.id.qq_tv)
            wechatTextView = headerView!!.findViewById(R.id.wechat_tv)
            sinaTextView = headerView!!.findViewById(R.id.sina_tv)
            facebookTextView = headerView!!.findViewById(R.id.facebook_tv)
        }
        loginLayout = headerView!!.findViewById(R.id.user_header_login_lay)
        shadowImageView = headerView!!.findViewById(R.id.header_shadow_img)
        shadowTextView = headerView!!.findViewById(R.id.header_shadow_tv)
        nameTagImageView = headerView!!.findViewById(R.id.name_right_tag)
        newLoginLayout = headerView!!.findViewById(R.id.user_header_new_login_lay)
        noLoginLayout = headerView!!.findViewById(R.id.user_header_no_login_lay)

        // Listeners are attached further down, after this rebinding, so they end up on the views
        // that are actually shown.
        if (!isSyrbVersion) {
            nameTextView = headerView!!.findViewById(R.id.top_tab_name)
            auditingHeadIcon = headerView!!.findViewById(R.id.auditing_head_icon)
            headImageView = headerView!!.findViewById(R.id.top_tab_head)
            creditTextView = headerView!!.findViewById(R.id.top_tab_right_credit_tv)
            remunerationTextView = headerView!!.findViewById(R.id.top_tab_right_remuneration_tv)
            val userHeaderTopLay = headerView!!.findViewById<View>(R.id.user_header_top_lay)
            (userHeaderTopLay as FrameLayout).visibility = View.GONE

            //隐藏我的积分
            if (ReaderApplication.getInstace().configBean.UserCenterSetting.close_my_integral) {
                creditTextView!!.visibility = View.GONE
            }
            isRemunerationOpen = appConfig.configBean.FenceSetting.open_remuneration
            remunerationTextView!!.visibility = if(isRemunerationOpen) View.VISIBLE else View.GONE
        } else {
            // In the syrb layout the text login entries appear only in older-version mode, and
            // each platform entry also needs its own config switch.
            phoneTextView?.visibility = if(appConfig.olderVersion) View.VISIBLE else View.GONE
            qqTextView?.visibility = if(appConfig.olderVersion && appConfig.configBean.UserCenterSetting.isShowQQLogin) View.VISIBLE else View.GONE
            wechatTextView?.visibility = if(appConfig.olderVersion && appConfig.configBean.UserCenterSetting.isShowWeiXinLogin) View.VISIBLE else View.GONE
            sinaTextView?.visibility = if(appConfig.olderVersion && appConfig.configBean.UserCenterSetting.isShowWeiBoLogin) View.VISIBLE else View.GONE
            facebookTextView?.visibility = if(appConfig.olderVersion && appConfig.configBean.UserCenterSetting.isShowFacebook) View.VISIBLE else View.GONE

            if (appConfig.configBean.UserCenterSetting.isShowFacebook) {
                facebookImageView!!.visibility = View.VISIBLE
            } else {
                facebookImageView!!.visibility = View.GONE
            }

            if (appConfig.isDarkMode) {
                userHeaderWaveView.setWaveColor(Color.BLACK, Color.BLACK)
            }
        }

        // Registering here, after the header views are bound, lets sticky events delivered at
        // registration find non-null views. The check prevents a second registration when the
        // header is rebuilt, which EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // Header labels and the avatar route to the private handlers below. The platform icons
        // route to onClick.
        userHeaderLoginTextView.setOnClickListener { v: View -> onLoginTextClick(v) }
        userHeaderNoJifenTextView.setOnClickListener { v: View -> onNoJifenClick(v) }
        nameTextView!!.setOnClickListener { v: View -> onNameClick(v) }
        headImageView!!.setOnClickListener { view: View -> onHeadClick(view) }
        userHeaderJifenIcon.setOnClickListener { view: View -> onJifenIconClick(view) }
        if (remunerationTextView != null)
            remunerationTextView!!.setOnClickListener { view: View -> onRemunerationClick(view) }
        creditTextView!!.setOnClickListener { view: View -> onCreditClick(view) }
        // Each platform icon is shown or hidden by its config switch. The Facebook icon is handled
        // in the syrb branch above.
        if (appConfig.configBean.UserCenterSetting.isShowQQLogin) {
            userHeaderVisitorQQIcon.visibility = View.VISIBLE
        } else {
            userHeaderVisitorQQIcon.visibility = View.GONE
        }
        if (appConfig.configBean.UserCenterSetting.isShowWeiXinLogin) {
            userHeaderVisitorWechatIcon.visibility = View.VISIBLE
        } else {
            userHeaderVisitorWechatIcon.visibility = View.GONE
        }
        if (appConfig.configBean.UserCenterSetting.isShowWeiBoLogin) {
            userHeaderVisitorWeiboIcon.visibility = View.VISIBLE
        } else {
            userHeaderVisitorWeiboIcon.visibility = View.GONE
        }
        // These icons go to onClick, which runs the privacy check and then authorization for their
        // platform.
        facebookImageView!!.setOnClickListener(this)
        userHeaderVisitorPhoneIcon.setOnClickListener(this)
        userHeaderVisitorQQIcon.setOnClickListener(this)
        userHeaderVisitorWechatIcon.setOnClickListener(this)
        userHeaderVisitorWeiboIcon.setOnClickListener(this)
        val layoutParams =
            FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        layoutParams.gravity = Gravity.BOTTOM or Gravity.CENTER

        userHeaderWaveView.setOnWaveAnimationListener { y: Float ->
            layoutParams.setMargins(
                0,
                0,
                0,
                y.toInt() + 12
            )
        }

        // Gray mode desaturates every login icon and the avatar. The non-syrb header also swaps in
        // a desaturated score icon and repaints the labels' rounded backgrounds in the theme
        // colour.
        if (appConfig.isOneKeyGray) {
            ViewGrayUtils.setGray(userHeaderVisitorPhoneIcon)
            ViewGrayUtils.setGray(userHeaderVisitorQQIcon)
            ViewGrayUtils.setGray(userHeaderVisitorWechatIcon)
            ViewGrayUtils.setGray(userHeaderVisitorWeiboIcon)
            ViewGrayUtils.setGray(facebookImageView)
            ViewGrayUtils.setGray(headImageView)
            if (!isSyrbVersion) {
                val drawable = resources.getDrawable(R.drawable.credit_icon)
                drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                // A saturation of zero makes the colour matrix map each colour to its gray value.
                val matrix = ColorMatrix()
                matrix.setSaturation(0f)
                drawable.colorFilter = ColorMatrixColorFilter(matrix)
                creditTextView!!.setCompoundDrawables(drawable, null, null, null)
                creditTextView!!.setTextColor(Color.BLACK)
                val drawable1 = creditTextView!!.background as GradientDrawable
                drawable1.setColor(themeColor)

                val drawable2 = resources.getDrawable(R.drawable.credit_icon)
                drawable2.setBounds(0, 0, drawable2.minimumWidth, drawable2.minimumHeight)
                val matrix2 = ColorMatrix()
                matrix2.setSaturation(0f)
                drawable2.colorFilter = ColorMatrixColorFilter(matrix2)
                remunerationTextView!!.setCompoundDrawables(drawable, null, null, null)
                remunerationTextView!!.setTextColor(Color.BLACK)
                val drawable3 = remunerationTextView!!.background as GradientDrawable
                drawable3.setColor(themeColor)
            }
        }
        // The syrb header takes the theme colour as its whole background.
        if (isSyrbVersion) {
            headerView!!.setBackgroundColor(themeColor)
        }

        //点击item跳转到相应的页面
        val pointLv = findViewCached(R.id.user_center_mlv) as ListView?
        pointLv?.onItemClickListener =
            AdapterView.OnItemClickListener { parent, view1, position, _ ->
                val tabItem = visibleLeftMenuItems[position - 1]
                // Branches fill this intent and bundle themselves; a few build their own bundle
                // instead.
                val intent = Intent()
                val bundle = Bundle()
                // Branches compare against config values, so if two names are equal the first
                // branch wins. A title that matches none of them does nothing.
                when (val tabTitle = tabItem.getTitle()) {
                    ReaderApplication.getInstace().configBean.UserCenterSetting.UserLeftSetting.navigation_left_wodejifen -> if (LoginState.isLogin && getAccountInfo() != null) {
                        val bundle = Bundle()
                        // The score page URL is the server URL plus the uid and the site code.
                        // isMall and isInviteCode tell the web view how to present it.
                        val uid = ReaderApplication.getInstace().getAccountInfo().uid
                        bundle.putString(
                            "url",
                            ServerConfig.getInstance().getServerUrl() + "/myScore?uid=" + uid + "&sid=xpg"
                        )
                        bundle.putString("isInviteCode", "1")
                        bundle.putBoolean("isMall", true)
                        bundle.putString(
                            "columnName",
                            ReaderApplication.getInstace().configBean.UserCenterSetting.UserLeftSetting.navigation_left_wodejifen
                        )
                        intent.putExtras(bundle)
                        intent.setClass(activity, HomeInviteCodeWebViewActivity::class.java)
                        (activity as BaseActivity).AnalysisColumnClickCount(
                            "left_function",
                            "home_left_select_click",
                            ReaderApplication.getInstace().configBean.UserCenterSetting.UserLeftSetting.navigation_left_wodejifen
                        )
                        startActivity(intent)
                    } else {
                        val bundle = Bundle()
                        bundle.putBoolean("isRedirectLogin", true)
                        OneKeyLoginHelper(activity, context, bundle)
                    }
                    // Reporting opens with the target, target ID and target type all set to "0",
                    // meaning no particular item.
                    ReaderApplication.getInstace().configBean.UserCenterSetting.UserLeftSetting.navigation_left_jubao -> {
                        // Most branches return early on a fast repeat tap, before starting
                        // anything.
                        if (ClickGuard.isFastClick()) return@OnItemClickListener
                        intent.setClass(context, ReportActivity::class.java)

                        bundle.putString("target", "0")
                        bundle.putString("targetID", "0")
                        bundle.putString(
                            "targetType",
                            "0"
                        )
                        intent.putExtras(bundle)
                        startActivity(intent)
                        (activity as BaseActivity).AnalysisColumnClickCount(
                            "left_function",
                            "home_tab_select_click",
                            ReaderApplication.getInstace().configBean.UserCenterSetting.UserLeftSetting.navigation_left_jubao
                        )
                    }
                    ReaderApplication.getInstace().configBean.UserCenterSetting.UserLeftSetting.navigation_left_jifen -> {
                        if (ClickGuard.isFastClick()) return@OnItemClickListener

                        // A configured link takes priority. An app link goes to openAppLink and
                        // any other value opens in the web view. Without a configured link, the
                        // app's "home" link is tried, and only if that fails does the credit mall
                        // open with the configured mall URL.
                        val scoreMallUrl = appConfig.configBean.UserCenterSetting.custom_jifen_link_url

                        if (!StringUtils.isBlank(scoreMallUrl)) {
                            if (StringUtils.isAppLink(scoreMallUrl)) {
                                StringUtils.openAppLink(
                                    scoreMallUrl,
                                    activity,
                                    true,
                                    object : ResultCallback<String> {
                                        // Before the app link opens, a logged-out user is flagged
                                        // so the mall URL can be loaded after login. The pending
                                        // URL is stored either way.
                                        override fun onStart() {
                                            if (!LoginState.isLogin) {
                                                ReaderApplication.getInstace().fromMaileJiFenLoginLoad = true
                                            }
                                            ReaderApplication.getInstace().preparLoadMaileJifenUrl =
                                                scoreMallUrl
                                        }

                                        override fun onSuccess(s: String) {

                                        }

                                        override fun onFail(s: String) {

                                        }
                                    })
                            } else {
                                val intent = Intent()
                                val bundle1 = Bundle()
                                bundle1.putString(
                                    "columnName",
                                    ReaderApplication.getInstace().configBean.UserCenterSetting.UserLeftSetting.navigation_left_jifen
                                )
                                bundle1.putString("url", scoreMallUrl)
                                intent.putExtras(bundle1)
                                intent.setClass(context!!, HomeInviteCodeWebViewActivity::class.java)
                                startActivity(intent)
                            }
                        } else {
                            if (!StringUtils.openAppLink(
                                    "home",
                                    activity,
                                    true,
                                    null
                                )
                            ) {
                                intent.setClass(context, CreditActivity::class.java)
                                intent.putExtra(
                                    "url",
                                    appConfig?.configresponse?.duibaMallUrl
                                )
                                intent.putExtras(bundle)
                                startActivity(intent)
                            }
                        }
                        (activity as BaseActivity).AnalysisColumnClickCount(
                            "left_function",
                            "home_tab_select_click",
                            ReaderApplication.getInstace().configBean.UserCenterSetting.UserLeftSetting.navigation_left_jifen
                        )
                    }
                    ReaderApplication.getInstace().configBean.UserCenterSetting.UserLeftSetting.youZanLeftName -> {
                        if (ClickGuard.isFastClick()) return@OnItemClickListener

                        // The store opens only after privacy consent. Otherwise the privacy dialog
                        // is shown and its answer goes to onPrivacyDialogResult.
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

                                (activity as BaseActivity).setmOnPrivacyClickListener{ index: Boolean -> onPrivacyDialogResult(index)}
                            }
                        }
                    }
                    ReaderApplication.getInstace().configBean.UserCenterSetting.UserLeftSetting.navigation_left_active -> {
                        if (ClickGuard.isFastClick()) return@OnItemClickListener
                        intent.setClass(context, MyInteractionActivity::class.java)

                        // The latest interaction data, if there is any, travels with the intent.
                        interactionEntity?.let {
                            intent.putExtra("interaction", it)
                        }

                        startActivity(intent)
                        (activity as BaseActivity).AnalysisColumnClickCount(
                            "left_function",
                            "home_tab_select_click",
                            ReaderApplication.getInstace().configBean.UserCenterSetting.UserLeftSetting.navigation_left_active
                        )
                    }
                    ReaderApplication.getInstace().configBean.UserCenterSetting.UserLeftSetting.navigation_left_comment -> {
                        if (ClickGuard.isFastClick()) return@OnItemClickListener
                        // Here a logged-out user gets the login flow without the redirect flag
                        // used elsewhere.
                        if (LoginState.isLogin && getAccountInfo() != null) {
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
                    }
                    ReaderApplication.getInstace().configBean.UserCenterSetting.UserLeftSetting.navigation_left_zhanneixin -> if (LoginState.isLogin && getAccountInfo() != null) {
                        intent.setClass(context, SystemMsgActivity::class.java)
                        // The tapped title is passed as the message page's title.
                        bundle.putString("title", tabTitle)
                        intent.putExtras(bundle)
                        startActivity(intent)
                        (activity as BaseActivity).AnalysisColumnClickCount(
                            "my_interaction",
                            "my_interaction_click",
                            ReaderApplication.getInstace().configBean.UserCenterSetting.UserLeftSetting.interaction_my_msg
                        )
                    } else {
                        val bundle = Bundle()
                        bundle.putBoolean("isRedirectLogin", true)
                        OneKeyLoginHelper(activity, context, bundle)
                    }
                    // Favourites from the side menu open without a login check, unlike the
                    // favourites grid tab.
                    ReaderApplication.getInstace().configBean.UserCenterSetting.UserLeftSetting.navigation_left_collect -> {
                        if (ClickGuard.isFastClick()) return@OnItemClickListener
                        intent.setClass(context, MyMemberCenterActivity::class.java)
                        bundle.putInt("mctype", 4) //收藏
                        intent.putExtras(bundle)
                        startActivity(intent)
                        (activity as BaseActivity).AnalysisColumnClickCount(
                            "tab_function",
                            "home_tab_select_click",
                            ReaderApplication.getInstace().configBean.UserCenterSetting.UserLeftSetting.navigation_left_collect
                        )
                    }
                    ReaderApplication.getInstace().configBean.UserCenterSetting.UserLeftSetting.navigation_left_search -> {
                        if (ClickGuard.isFastClick()) return@OnItemClickListener
                        // Search opens with column id "0", not tied to any column.
                        intent.putExtra("columnId", "0")
                        intent.setClass(context, SearchNewsActivity::class.java)
                        intent.putExtras(bundle)
                        startActivity(intent)
                        (activity as BaseActivity).AnalysisColumnClickCount(
                            "tab_function",
                            "home_tab_select_click",
                            ReaderApplication.getInstace().configBean.UserCenterSetting.UserLeftSetting.navigation_left_search
                        )
                    }
                    //电子报
                    ReaderApplication.getInstace().configBean.UserCenterSetting.UserLeftSetting.navigation_left_pager -> {
                        // Opens the digital paper directly, with no fast-click guard or login
                        // check.
                        ArticleDigitalHelper(context).openPaper("1", null)
                        (activity as BaseActivity).AnalysisColumnClickCount(
                            "tab_function",
                            "home_tab_select_click",
                            ReaderApplication.getInstace().configBean.UserCenterSetting.UserLeftSetting.navigation_left_pager
                        )
                    }
                    ReaderApplication.getInstace().configBean.UserCenterSetting.UserLeftSetting.navigation_left_baoliao -> if (ReminderManager.getInstance().isUploading()) {
                        ToastUtils.show(resources.getString(R.string.baoliao_uploading_waiting))
                    } else {
                        if (ClickGuard.isFastClick()) return@OnItemClickListener
                        // The intent and bundle built here are completed by onBaoLiaoLoginResult
                        // once the login check reports back.
                        LoginManager.getInstance().checkLogin(context) { success ->
                            onBaoLiaoLoginResult(
                                intent,
                                bundle,
                                success
                            )
                        }
                    }
                    ReaderApplication.getInstace().configBean.UserCenterSetting.UserLeftSetting.navigation_left_setting -> {
                        if (ClickGuard.isFastClick()) return@OnItemClickListener
                        intent.setClass(context, SettingActivity::class.java)
                        intent.putExtras(bundle)
                        startActivity(intent)
                        (activity as BaseActivity).AnalysisColumnClickCount(
                            "tab_function",
                            "home_tab_select_click",
                            ReaderApplication.getInstace().configBean.UserCenterSetting.UserLeftSetting.navigation_left_setting
                        )
                    }
                    ReaderApplication.getInstace().configBean.UserCenterSetting.UserLeftSetting.navigation_left_about -> {
                        if (ClickGuard.isFastClick()) return@OnItemClickListener
                        intent.setClass(context, AboutActivity::class.java)
                        startActivity(intent)
                        (activity as BaseActivity).AnalysisColumnClickCount(
                            "tab_function",
                            "home_tab_select_click",
                            ReaderApplication.getInstace().configBean.UserCenterSetting.UserLeftSetting.navigation_left_about
                        )
                    }
                    ReaderApplication.getInstace().configBean.UserCenterSetting.UserLeftSetting.navigation_left_qrc_scan -> {
                        if (ClickGuard.isFastClick()) return@OnItemClickListener
                        // The camera permission is requested through the host activity together
                        // with an explanatory message. On refusal the user is sent to the
                        // permission settings.
                        val content = context.resources.getString(R.string.camera_can)
                        (activity as BaseActivity).showPermissionDialog(
                            content, object : ResultCallback<Boolean> {
                                override fun onStart() {}
                                override fun onSuccess(isFirst: Boolean) {
                                    intent.setClass(context, ScanActivity::class.java)
                                    // With AR enabled, the scanner receives fixed AR extras along
                                    // with the intent.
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

                                override fun onFail(isFirst: Boolean) {
                                    (activity as PermissionActivity).onPermissionsGoSetting(
                                        content
                                    )
                                }
                            }, Manifest.permission.CAMERA
                        )
                    }
                    ReaderApplication.getInstace().configBean.UserCenterSetting.UserLeftSetting.navigation_left_yaoqing -> {
                        if (ClickGuard.isFastClick()) return@OnItemClickListener
                        val bundle1 = Bundle()
                        var inviteCode = ""
                        var inviteNum = 0
                        // Without a stored account the invite page still opens, with an empty code
                        // and a count of 0.
                        if (getAccountInfo() != null) {
                            val uid = getAccountInfo().uid
                            inviteCode = getAccountInfo().inviteCode
                            inviteNum = getAccountInfo().inviteNum
                        }
                        val intentUrl =
                            ApiUrls.inviteCodeUrl(inviteCode, inviteNum)
                        bundle1.putString("url", intentUrl)
                        bundle1.putString(
                            "columnName",
                            resources.getString(R.string.share_invite_code)
                        )
                        bundle1.putString("isInviteCode", "1")
                        intent.putExtras(bundle1)
                        intent.setClass(
                            context,
                            HomeInviteCodeWebViewActivity::class.java
                        )
                        startActivity(intent)
                    }
                    //拉黑名单
                    ReaderApplication.getInstace().configBean.UserCenterSetting.UserLeftSetting.navigation_left_block -> {
                        if (ClickGuard.isFastClick()) return@OnItemClickListener
                        // The block list is opened through ColumnNavigator with the host activity.
                        ColumnNavigator.openBlockList(activity)
                    }
                    userAgreementTabName -> {
                        if (ClickGuard.isFastClick()) return@OnItemClickListener
                        // The agreement and privacy pages are static pages under the config URL,
                        // opened with sharing turned off.
                        val intentUrl = appConfig.configUrl + "/protocol.html"
                        val bundle = Bundle()
                        bundle.putString("url", intentUrl)
                        bundle.putString("columnName", resources.getString(R.string.user_rule))
                        bundle.putBoolean("isShowShare", false)
                        ColumnNavigator.openWebPage(
                            context,
                            bundle
                        )
                    }
                    privacyPolicyTabName -> {
                        if (ClickGuard.isFastClick()) return@OnItemClickListener
                        val intentUrl = appConfig.configUrl + "/privacy.html"
                        val bundle = Bundle()
                        bundle.putString("url", intentUrl)
                        bundle.putString("columnName", resources.getString(R.string.privacy_title_nor))
                        bundle.putBoolean("isShowShare", false)
                        ColumnNavigator.openWebPage(
                            context,
                            bundle
                        )
                    }
                }
            }
    }

    /**
     * The four header click handlers share one rule. A fast repeat tap is ignored and a logged-out
     * user gets the login flow. A logged-in user who must bind a phone but has none goes to phone
     * binding, and everyone else opens the user center. This handler and onNoJifenClick check the
     * account field; the name and head handlers read getAccountInfo.
     */
    private fun onLoginTextClick(view: View) {
        if (!ClickGuard.isFastClick()) {
            if (LoginState.isLogin) {
                if (account != null && account!!.uType > 0 && StringUtils.isEmpty(account!!.mobile)
                    && ReaderApplication.getInstace().configBean.UserCenterSetting.isMustBingPhone
                ) {
                    val bundle = Bundle()
                    bundle.putBoolean("isBingPhone", true)
                    bundle.putBoolean("isChangePhone", false)
                    OneKeyLoginHelper(activity, context, bundle, true)
                } else {
                    ShareHelper().openUserCenter(context)
                }
            } else {
                OneKeyLoginHelper(activity, context, null)
            }
        }
    }

    /**
     * Same routing as onLoginTextClick, reading the account field.
     */
    private fun onNoJifenClick(view: View) {
        if (!ClickGuard.isFastClick()) {
            if (LoginState.isLogin) {
                if (account != null && account!!.uType > 0 && StringUtils.isEmpty(account!!.mobile)
                    && ReaderApplication.getInstace().configBean.UserCenterSetting.isMustBingPhone
                ) {
                    val bundle = Bundle()
                    bundle.putBoolean("isBingPhone", true)
                    bundle.putBoolean("isChangePhone", false)
                    OneKeyLoginHelper(activity, context, bundle, true)
                } else {
                    ShareHelper().openUserCenter(context)
                }
            } else {
                OneKeyLoginHelper(activity, context, null)
            }
        }
    }

    /**
     * Same routing, but the account comes from getAccountInfo, which is called up to three times
     * in the condition.
     */
    private fun onNameClick(view: View) {
        if (!ClickGuard.isFastClick()) {
            if (LoginState.isLogin) {
                if (getAccountInfo() != null && getAccountInfo().uType > 0 && StringUtils.isEmpty(getAccountInfo().mobile)
                    && ReaderApplication.getInstace().configBean.UserCenterSetting.isMustBingPhone
                ) {
                    val bundle = Bundle()
                    bundle.putBoolean("isBingPhone", true)
                    bundle.putBoolean("isChangePhone", false)
                    OneKeyLoginHelper(activity, context, bundle, true)
                } else {
                    ShareHelper().openUserCenter(context)
                }
            } else {
                OneKeyLoginHelper(activity, context, null)
            }
        }
    }

    /**
     * Same routing as onNameClick, reached by tapping the avatar.
     */
    private fun onHeadClick(view: View) {
        if (!ClickGuard.isFastClick()) {
            if (LoginState.isLogin) {
                if (getAccountInfo() != null && getAccountInfo().uType > 0 && StringUtils.isEmpty(getAccountInfo().mobile)
                    && ReaderApplication.getInstace().configBean.UserCenterSetting.isMustBingPhone
                ) {
                    val bundle = Bundle()
                    bundle.putBoolean("isBingPhone", true)
                    bundle.putBoolean("isChangePhone", false)
                    OneKeyLoginHelper(activity, context, bundle, true)
                } else {
                    ShareHelper().openUserCenter(context)
                }
            } else {
                OneKeyLoginHelper(activity, context, null)
            }
        }
    }

    /**
     * Opens the score page built from the server URL and uid, titled with the configured score
     * unit. A logged-out user gets login with the detail flag set.
     */
    private fun onJifenIconClick(view: View) {
        if (!ClickGuard.isFastClick()) {
            val intent = Intent()
            val bundle = Bundle()
            if (LoginState.isLogin && getAccountInfo() != null) {
                val uid = getAccountInfo().uid
                bundle.putString("url", ServerConfig.getInstance().getServerUrl() + "/myScore?uid=" + uid + "&sid=xpg")
                bundle.putString("isInviteCode", "1")
                bundle.putBoolean("isMall", true)
                bundle.putString("columnName", "我的" + appConfig.configBean.OverallSetting.scoreMallUnit)
                intent.putExtras(bundle)
                intent.setClass(context, HomeInviteCodeWebViewActivity::class.java)
                startActivity(intent)
            } else {
                val bundle1 = Bundle()
                bundle1.putBoolean("isdetail", true)
                OneKeyLoginHelper(activity, context, bundle1)
            }
        }
    }

    /**
     * Opens the reward page only when a score event has supplied a non-empty reward URL. With an
     * empty URL, a logged-in tap does nothing.
     */
    private fun onRemunerationClick(view: View) {
        if (!ClickGuard.isFastClick()) {
            val intent = Intent()
            val bundle = Bundle()
            if (LoginState.isLogin && getAccountInfo() != null) {
                if ("" != rewardUrl) {
                    bundle.putString("web_url", rewardUrl)
                    intent.putExtras(bundle)
                    intent.setClass(context, RemunerationActivity::class.java)
                    startActivity(intent)
                }
            } else {
                val bundle1 = Bundle()
                bundle1.putBoolean("isdetail", true)
                OneKeyLoginHelper(activity, context, bundle1)
            }
        }
    }

    /**
     * Same behaviour as onJifenIconClick. The horizontal credit item reaches this handler by
     * performing a click on the label.
     */
    private fun onCreditClick(view: View) {
        if (!ClickGuard.isFastClick()) {
            val intent = Intent()
            val bundle = Bundle()
            if (LoginState.isLogin && getAccountInfo() != null) {
                val uid = getAccountInfo().uid
                bundle.putString("url", ServerConfig.getInstance().getServerUrl() + "/myScore?uid=" + uid + "&sid=xpg")
                bundle.putString("isInviteCode", "1")
                bundle.putBoolean("isMall", true)
                bundle.putString("columnName", "我的" + appConfig.configBean.OverallSetting.scoreMallUnit)
                intent.putExtras(bundle)
                intent.setClass(context, HomeInviteCodeWebViewActivity::class.java)
                startActivity(intent)
            } else {
                val bundle1 = Bundle()
                bundle1.putBoolean("isdetail", true)
                OneKeyLoginHelper(activity, context, bundle1)
            }
        }
    }

    /**
     * Clears the activity's privacy dialog reference, and initialises the SDKs only if the user
     * accepted.
     */
    private fun onPrivacyDialogResult(index: Boolean) {
        (activity as BaseActivity).materialPrivacyDialog = null
        if (index) {
            (activity as BaseActivity).initSDKMethod()
        }
    }

    /**
     * Receives the login manager's result. Only a true result opens the contribution form and
     * records the click.
     */
    private fun onBaoLiaoLoginResult(intent: Intent, bundle: Bundle, isFirst: Boolean) {
        if (isFirst) {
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

    private fun openBaoLiaoIfAllowed(horizontalView: RecyclerView,homeUserCenterFragment: HomeUserCenterFragment2) {
        // Called from a posted runnable, so the RecyclerView has been laid out and its width is
        // available for sizing the items.
        val width = horizontalView.width
        val horizontalLayoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL,false)

        horizontalView.layoutManager = horizontalLayoutManager
        val horizontalAdapter = UserHorizontalAdapter(horizontalTabItems,context,width)
        horizontalView.adapter = horizontalAdapter

        // Items are routed by icon name first. Cert opens the coupon page, credit reuses the score
        // label's click, and anything else is treated as a link held in the item's function field.
        horizontalAdapter.setOnItemClickListener { v, index, item ->
            val function = item.function
            val icon = item.icon

            if (icon.contains("icon_tab_cert")) {
                if(ClickGuard.isFastClick()) {
                    return@setOnItemClickListener
                }
                val intent = Intent()
                val bundle = Bundle()

                if (LoginState.isLogin && getAccountInfo() != null) {
                    val uid = getAccountInfo().uid
                    try {
                        // The coupon URL uses the same signing scheme as the ask page: the H5 base
                        // without api/, the site code and uid, and a signature over the site code
                        // joined with the uid.
                        bundle.putString(
                            "url", "https://h5.newsapp.example/api/".replace("api/", "") +
                                    "wenjuan/myCoupon?sid=xpg&uid=" + uid + "&sign=" +
                                    SignUtils.encrypt("YOUR_SIGN_KEY", "xpg" + uid)
                        )
                    } catch (e: GeneralSecurityException) {
                        e.printStackTrace()
                    }

                    bundle.putString(
                        "columnName", getString(R.string.my_duanhuanquan)
                    )
                    intent.putExtras(bundle)
                    intent.setClass(context, HomeInviteCodeWebViewActivity::class.java)

                    startActivity(intent)

                    (activity as BaseActivity).AnalysisColumnClickCount(
                        "my_interaction", "my_interaction_click", ReaderApplication.getInstace().configBean.UserCenterSetting.UserLeftSetting.interaction_my_duihuanquan)
                } else {
                    OneKeyLoginHelper(activity,context,null)
                }
            } else {
                // The credit item has no fast-click guard here because the label's own handler
                // applies one.
                if (icon.contains("icon_tab_credit")) {
                    creditTextView!!.performClick()
                } else {
                    if(ClickGuard.isFastClick()) {
                        return@setOnItemClickListener
                    }
                    val intent = Intent()
                    val bundle = Bundle()

                    if (LoginState.isLogin && getAccountInfo() != null) {
                        val uid = getAccountInfo().uid
                        try {
                            bundle.putString("url", function)
                        } catch (e: GeneralSecurityException) {
                            e.printStackTrace()
                        }

                        bundle.putString("columnName", item.name)
                        intent.putExtras(bundle)

                        // An app link goes straight to openAppLink. Otherwise the function text
                        // decides between the credit mall, the configured home URL, or the web
                        // view with the function as its URL.
                        if (StringUtils.isAppLink(function)) {
                            StringUtils.openAppLink(function, context,true,null)
                        } else {
                            if(function.contains("duiba")){
                                intent.setClass(context, CreditActivity::class.java)
                                startActivity(intent)
                            } else if(function.contains("小鹅通")){
                                bundle.putString("url",appConfig.configresponse.valvoza.app_home_url)
                                intent.putExtras(bundle)
                                intent.setClass(context, HomeInviteCodeWebViewActivity::class.java)
                                startActivity(intent)
                            } else {
                                intent.setClass(context, HomeInviteCodeWebViewActivity::class.java)
                                startActivity(intent)
                            }
                        }

                        (activity as BaseActivity).AnalysisColumnClickCount("my_interaction",
                            "my_interaction_click",item.name)
                    } else {
                        OneKeyLoginHelper(activity, context, null)
                    }
                }
            }
        }
    }


    /**
     * The four platform privacy handlers are identical. Each clears the activity's dialog
     * reference and, if the user accepted, initialises the SDKs and checks the phone-state
     * permission. None of them starts authorization, so the user has to tap the icon again.
     */
    private fun handleQqPrivacyResult(homeActivity: BaseActivity, index: Boolean) {
        homeActivity.materialPrivacyDialog = null
        if (index) {
            homeActivity.initSDKMethod()
            homeActivity.checkReadPhoneStatusPermissions()
        }
    }

    private fun handleWechatPrivacyResult(homeActivity: BaseActivity, index: Boolean) {
        homeActivity.materialPrivacyDialog = null
        if (index) {
            homeActivity.initSDKMethod()
            homeActivity.checkReadPhoneStatusPermissions()
        }
    }

    private fun handleSinaPrivacyResult(homeActivity: BaseActivity, index: Boolean) {
        homeActivity.materialPrivacyDialog = null
        if (index) {
            homeActivity.initSDKMethod()
            homeActivity.checkReadPhoneStatusPermissions()
        }
    }

    private fun handleFacebookPrivacyResult(homeActivity: BaseActivity, index: Boolean) {
        homeActivity.materialPrivacyDialog = null
        if (index) {
            homeActivity.initSDKMethod()
            homeActivity.checkReadPhoneStatusPermissions()
        }
    }

    /**
     * The progress dialog cannot be cancelled by the user. It stays up until dismissPendingDialog
     * closes it on completion, cancel, error, logout or destroy.
     */
    private fun showAuthDialog(title: String) {
        materialDialog = MaterialDialog.MaterialDialogBuilder(activity)
            .content(title)
            .cancelable(false)
            .widgetColor(themeColor)
            .progress(true, 0)
            .typeface(
                ReaderApplication.getInstace().getTypeface(),
                ReaderApplication.getInstace().getTypeface()
            )
            .show()
    }

    /**
     * Marks authorization as running overall and for the platform named by the tag. It then clears
     * any stored authorization so a fresh one is requested, routes callbacks to this fragment and
     * asks for user info. Results arrive in onComplete, onCancel or onError.
     */
    private fun startAuthorize(platform: Platform, tag: String?) {
        isAuthorizing = true
        Logger2.debug(logTag, "authorize执行了")

        Logger2.debug(logTag, "plat==" + platform + "-authorize-" + tag)
        // Tags are matched exactly, except the Facebook tag, which ignores case. An unknown tag
        // sets only the overall flag.
        if (tag != null && tag == "isAuthorizeQQ") {
            isQqAuthorizing = true
        } else if (tag != null && tag == "isAuthorizeSina") {
            isSinaAuthorizing = true
        } else if (tag != null && tag == "isAuthorizeWechat") {
            isWechatAuthorizing = true
        } else if (tag != null && tag.equals("isAuthorizeFacebook", ignoreCase = true)) {
            isFacebookAuthorizing = true
        }

        platform.removeAccount(true)
        platform.setPlatformActionListener(this)
        platform.SSOSetting(false)
        platform.showUser(null)
    }

    //登录需要获取用户信息，组装
    private fun handleAuthUserInfo(userType: String, infos: HashMap<String, Any>?, userId: String) {
        // The login flags are set before the map is checked. A null or empty map therefore returns
        // with them set and no request sent.
        LoginState.isLogin = true
        LoginState.thirdPartyLogin = true
        var nickName = ""
        var userPhoto = ""
        var unionid = ""
        if (infos != null && infos.size > 0) {
            // Each platform stores nickname and avatar under different keys, and only WeChat
            // supplies a unionid. An unknown type sends an empty loginType.
            when (userType) {
                Wechat.NAME -> {
                    loginType = "3"
                    nickName = MapUtils.getString(infos, "nickname")
                    userPhoto = MapUtils.getString(infos, "headimgurl")
                    unionid = MapUtils.getString(infos, "unionid")
                }
                QZone.NAME -> {
                    loginType = "2"
                    unionid = ""
                    //获取用户昵称
                    nickName = MapUtils.getString(infos, "nickname")
                    //获取用户头像
                    userPhoto = MapUtils.getString(infos, "figureurl_qq_2")
                }
                SinaWeibo.NAME -> {
                    loginType = "1"
                    unionid = ""
                    //获取用户昵称
                    nickName = MapUtils.getString(infos, "name")
                    //获取用户头像
                    userPhoto = MapUtils.getString(infos, "avatar_large")
                }
                "facebook" -> {
                    loginType = "4"
                    unionid = ""
                    //获取用户昵称
                    nickName = MapUtils.getString(infos, "nickname")
                    //获取用户头像
                    userPhoto = MapUtils.getString(infos, "headimgurl")
                }
                else -> {
                    loginType = ""
                }
            }
            Logger2.debug(logTag, "NICKNAME===$nickName,userPhoto===$userPhoto,userId===$userId")

            //保存登录信息
            JsBridgeHelper.getInstance().saveUserId(userId)
            JsBridgeHelper.getInstance().saveUnionId(activity, unionid)
            //请求登录接口
            val maps = buildLoginParams(loginType, nickName, userId, unionid)
            // Uses a ?. call: if loadTabConfig has not created the login service, no request is
            // made.
            userCenterPresenter?.thirdPartyLogin(maps, userPhoto)
        }
    }

    /**
     * 提示框显示中且不在登录过程中时关闭提示框
     */
    private fun dismissPendingDialog() {
        // Closes the dialog only while it is showing and no login is in progress.
        if (materialDialog != null) {
            if (materialDialog!!.isShowing && !isLoginInProgress) {
                materialDialog?.dismiss()
            }
        }
    }

    override fun showLoading() {

    }

    override fun hideLoading() {

    }

    override fun showNetError() {

    }

    override fun showError(msg: String?) {
    }

    override fun onClick(view: View?) {
        // A fast repeat tap is ignored before any branch runs.
        if (ClickGuard.isFastClick()) return
        val intent = Intent()
        val bundle = Bundle()
        when (view?.id) {
            R.id.user_header_qq_iv -> {
                // Privacy consent is read from the cache. Any value other than "true", including a
                // missing one, writes "false", shows the privacy dialog and stops without
                // authorizing.
                val first = mCache.getAsString("cache_private_where_or_not_approve")
                if (StringUtils.isEmpty(first) || first != "true") {
                    mCache.put("cache_private_where_or_not_approve", "false")
                    appConfig.isAgreePrivacy = false

                    val homeActivity = activity as BaseActivity
                    homeActivity.showPrivacyDialog()
                    homeActivity.setmOnPrivacyClickListener { index: Boolean ->
                        handleQqPrivacyResult(homeActivity, index)
                    }
                    return
                }
                // The QQ client must be installed. If it is not, a notice is shown and nothing is
                // recorded.
                val isInstalled = AppInstallUtils.isAppInstalled(context, "com.tencent.mobileqq")
                if (!isInstalled) {
                    ToastUtils.show(context.getString(R.string.open_error_not_install_qq))
                    return
                }

                // Consent is stored only after the install check has passed.
                mCache.put("cache_private_where_or_not_approve", "true")

                appConfig.isAgreePrivacy = true

                val authLoadText = resources.getString(R.string.login_shouquanzhong)
                showAuthDialog(authLoadText)

                // If QQ authorization is already running, a wait notice is shown instead of
                // starting another. The progress dialog has already been shown again by this
                // point.
                if (isQqAuthorizing) {
                    ToastUtils.show(resources.getString(R.string.login_waiting))
                } else {
                    val qq = QZone()
                    startAuthorize(qq, "isAuthorizeQQ")
                }
            }
            // Facebook has no client-install check, unlike QQ, WeChat and Weibo.
            R.id.user_header_visitor_facebook_icon -> {
                val first = mCache.getAsString("cache_private_where_or_not_approve")
                if (StringUtils.isEmpty(first) || first != "true") {
                    mCache.put("cache_private_where_or_not_approve", "false")
                    appConfig.isAgreePrivacy = false

                    val homeActivity = activity as BaseActivity
                    homeActivity.showPrivacyDialog()
                    homeActivity.setmOnPrivacyClickListener { index: Boolean ->
                        handleFacebookPrivacyResult(homeActivity, index)
                    }
                    return
                }
                mCache.put("cache_private_where_or_not_approve", "true")

                appConfig.isAgreePrivacy = true

                val authLoadText = resources.getString(R.string.login_shouquanzhong)
                showAuthDialog(authLoadText)
                if (isFacebookAuthorizing) {
                    ToastUtils.show(resources.getString(R.string.login_waiting))
                } else {
                    startAuthorize(Facebook(), "isAuthorizeFacebook")
                }
            }
            R.id.user_header_wechat_iv -> {
                val first = mCache.getAsString("cache_private_where_or_not_approve")
                if (StringUtils.isEmpty(first) || first != "true") {
                    mCache.put("cache_private_where_or_not_approve", "false")
                    appConfig.isAgreePrivacy = false

                    val homeActivity = activity as BaseActivity
                    homeActivity.showPrivacyDialog()
                    homeActivity.setmOnPrivacyClickListener { index: Boolean ->
                        handleWechatPrivacyResult(homeActivity, index)
                    }
                    return
                }
                val isInstalled = AppInstallUtils.isAppInstalled(context, "com.tencent.mm")
                if (!isInstalled) {
                    ToastUtils.show(context.getString(R.string.open_error_not_install_wechat))
                    return
                }

                mCache.put("cache_private_where_or_not_approve", "true")

                appConfig.isAgreePrivacy = true

                val authLoadText = resources.getString(R.string.login_shouquanzhong)
                showAuthDialog(authLoadText)

                if (isWechatAuthorizing) {
                    ToastUtils.show(resources.getString(R.string.login_waiting))
                } else {
                    // WeChat is taken from the ShareSDK registry rather than created new. If the
                    // registry returns null, authorization is not started.
                    val wechat = ShareSDK.getPlatform(Wechat.NAME)
                    if (wechat != null) {
                        startAuthorize(wechat, "isAuthorizeWechat")
                    }
                }
            }
            R.id.user_header_sina_iv -> {
                val first = mCache.getAsString("cache_private_where_or_not_approve")
                if (StringUtils.isEmpty(first) || first != "true") {
                    mCache.put("cache_private_where_or_not_approve", "false")
                    appConfig.isAgreePrivacy = false

                    val homeActivity = activity as BaseActivity
                    homeActivity.showPrivacyDialog()
                    homeActivity.setmOnPrivacyClickListener { index: Boolean ->
                        handleSinaPrivacyResult(homeActivity, index)
                    }
                    return
                }
                if (!AppInstallUtils.isAppInstalled(context, "com.sina.weibo")) {
                    //弹出提示
                    ToastUtils.show(context.getString(R.string.open_error_not_install_sina))
                    return
                }

                mCache.put("cache_private_where_or_not_approve", "true")

                appConfig.isAgreePrivacy = true

                val authLoadText = resources.getString(R.string.login_shouquanzhong)
                showAuthDialog(authLoadText)

                if (isSinaAuthorizing) {
                    ToastUtils.show(resources.getString(R.string.login_waiting))
                } else {
                    val sina = SinaWeibo()
                    startAuthorize(sina, "isAuthorizeSina")
                }
            }
            // The phone icon follows the header rule for logged-in users, and otherwise opens
            // login with the new-login flag.
            R.id.user_header_phone_iv -> if (LoginState.isLogin) {
                if (account != null && account!!.uType > 0 && StringUtils.isEmpty(account!!.mobile)
                    && ReaderApplication.getInstace().configBean.UserCenterSetting.isMustBingPhone
                ) {
                    val bundle = Bundle()
                    bundle.putBoolean("isBingPhone", true)
                    bundle.putBoolean("isChangePhone", false)
                    OneKeyLoginHelper(activity, context, bundle, true)
                } else {
                    ShareHelper().openUserCenter(context)
                }
            } else {
                bundle.putBoolean("isNewLogin", true)
                OneKeyLoginHelper(activity, context, bundle)
            }
        }
    }


    /**
     * Builds the third-party login request. It holds the site code, the platform user ID as code,
     * the platform type, the nickname and the city. The unionid is included only for WeChat (type
     * 3). The user ID is also cached under thirdCode.
     */
    fun buildLoginParams(
        type: String, nickName: String, userId: String,
        unionid: String
    ): HashMap<String, String> {
        val hashMap = HashMap<String, String>()
        hashMap["sid"] = "xpg"
        hashMap["code"] = userId
        mCache.put("thirdCode", userId)
        hashMap["uType"] = type
        hashMap["nickName"] = nickName
        hashMap["owncity"] = CityUtils.getCity()
        if (type == "3") {
            hashMap["unionid"] = unionid
        }
        return hashMap
    }

    /**
     * 刷新积分
     */
    fun refreshScoreView() {
        // Redraws the header. Then, if an account is stored, it overwrites the score label and
        // sets the statistics user ID.
        val account = getAccountInfo()
        updateHeaderView(account)

        if (account != null) {
            isScoreLoaded = true
            this.creditTextView!!.text =
                StringUtils.formatCount(account.scores.toFloat()) + appConfig.configBean.OverallSetting.scoreMallUnit + (if (!isSyrbVersion) " >" else "")
            StatisticsManager.getInstance().setUserId("" + account.uid)
        }
    }

    /**
     * 读取配置中的选项，并根据选项的order属性排序
     */
    fun loadTabConfig() {
        // When the social module name is blank it is fetched asynchronously, and the callback
        // writes it only if still blank. This pass builds the tabs with the current value, so a
        // name that arrives later shows up only when the tabs are built again.
        if(StringUtils.isBlank(appConfig.socialModuleName)){
            SocialDetailRequest(context)
                .getSocialModuleName(object : ResultCallback<String> {
                    override fun onStart() {}
                    override fun onSuccess(result: String) {
                        if(StringUtils.isBlank(appConfig.socialModuleName)){
                            appConfig.socialModuleName = result
                        }
                    }
                    override fun onFail(error: String) {}
                })
        }
        if (!isSyrbVersion) {
            // Each top tab config string has comma-separated fields: title, key, enabled flag and
            // order number. The first field becomes the title that click handling matches against.
            val comparators = HomeTabBeanComparatorD()
            val homeUserTopTab = appConfig.configBean.UserCenterSetting.home_user_top_tab
            val tabs = ArrayList<String>()

            //消息
            tabs.add(homeUserTopTab.msg)
            // Kotlin's split always returns at least one element, even for an empty string, so the
            // first field is always taken.
            var contents = homeUserTopTab.msg.split(",")
            if (contents.isNotEmpty()) {
                msgTabName = contents[0]
            }

            //收藏
            tabs.add(homeUserTopTab.collect)
            contents = homeUserTopTab.collect.split(",")
            if (contents.isNotEmpty()) {
                collectTabName = contents[0]
            }

            //评论
            tabs.add(homeUserTopTab.comment)
            contents =
                homeUserTopTab.comment.split(",")
            if (contents.isNotEmpty()) {
                commentTabName = contents[0]
            }

            //投稿
            tabs.add(homeUserTopTab.tougao)
            contents = homeUserTopTab.tougao.split(",")
            if (contents.isNotEmpty()) {
                contributeTabName = contents[0]
            }

            //推送
            tabs.add(homeUserTopTab.push)
            contents = homeUserTopTab.push.split(",")
            if (contents.isNotEmpty()) {
                pushTabName = contents[0]
            }

            //活动
            tabs.add(homeUserTopTab.activites)
            contents =
                homeUserTopTab.activites.split(",")
            if (contents.isNotEmpty()) {
                activityTabName = contents[0]
            }

            //话题
            tabs.add(homeUserTopTab.huati)
            contents = homeUserTopTab.huati.split(",")
            if (contents.isNotEmpty()) {
                topicTabName = contents[0]
            }

            //问答
            tabs.add(homeUserTopTab.wenda)
            contents = homeUserTopTab.wenda.split(",")
            if (contents.isNotEmpty()) {
                askTabName = contents[0]
            }

            //问政
            tabs.add(homeUserTopTab.wenzheng)
            contents =
                homeUserTopTab.wenzheng.split(",")
            if (contents.isNotEmpty()) {
                politicsTabName = contents[0]
            }

            //下载
            tabs.add(homeUserTopTab.download)
            contents =
                homeUserTopTab.download.split(",")
            if (contents.isNotEmpty()) {
                downloadTabName = contents[0]
            }

            //圈子
            if(!StringUtils.isBlank(appConfig.socialModuleName)){
                tabs.add(homeUserTopTab.social.replace("圈子",appConfig.socialModuleName))
                socialTabName = appConfig.socialModuleName
            } else {
                tabs.add(homeUserTopTab.social)
            }

            //创作中心
            if (homeUserTopTab.creation != null) {
                appConfig.configresponse?.let {
                    if ((it.userContribute == 1) || (it.userSubscribeEnable == 1)) {
                        tabs.add(homeUserTopTab.creation)
                    }
                }
            }

            val count = tabs.size
            for (index in 0 until count) {
                val tabVal = tabs[index]
                // Trailing empty fields are dropped. Each entry therefore needs at least four
                // fields before any trailing empties, or the indexing below throws, and the fourth
                // field must parse as an Int.
                val tabContents =
                    tabVal.split(",".toRegex()).dropLastWhile { it.isEmpty() }
                        .toTypedArray()
                var tabIcon = ""
                var drawableIcon = 0

                val tabName = tabContents[1]
                // The key is matched by substring from top to bottom, and the first hit sets both
                // the icon name and the drawable id. An unmatched key leaves an empty name and id
                // 0.
                when {
                    tabName.contains("msg") -> {
                        tabIcon = "icon_tab_msg"
                        drawableIcon = R.drawable.icon_tab_msg
                    }
                    tabName.contains("collect") -> {
                        tabIcon = "icon_tab_collect"
                        drawableIcon = R.drawable.icon_tab_collect
                    }
                    tabName.contains("comment") -> {
                        tabIcon = "icon_tab_comment"
                        drawableIcon = R.drawable.icon_tab_comment
                    }
                    tabName.contains("tougao") -> {
                        tabIcon = "icon_tab_tougao"
                        drawableIcon = R.drawable.icon_tab_tougao
                    }
                    tabName.contains("push") -> {
                        tabIcon = "icon_tab_push"
                        drawableIcon = R.drawable.icon_tab_push
                    }
                    tabName.contains("activites") -> {
                        tabIcon = "icon_tab_activites"
                        drawableIcon = R.drawable.icon_tab_activites
                    }
                    tabName.contains("huati") -> {
                        tabIcon = "icon_tab_huati"
                        drawableIcon = R.drawable.icon_tab_huati
                    }
                    tabName.contains("wenda") -> {
                        tabIcon = "icon_tab_wenda"
                        drawableIcon = R.drawable.icon_tab_wenda
                    }
                    tabName.contains("wenzheng") -> {
                        tabIcon = "icon_tab_wenzheng"
                        drawableIcon = R.drawable.icon_tab_wenzheng
                    }
                    tabName.contains("social") -> {
                        tabIcon = "icon_tab_social"
                        drawableIcon = R.drawable.icon_tab_social
                    }
                    tabName.contains("download") -> {
                        tabIcon = "icon_tab_download"
                        drawableIcon = R.drawable.icon_tab_download
                    }
                    tabName.contains("creation") -> {
                        tabIcon = "icon_tab_creation"
                        drawableIcon = R.drawable.icon_tab_creation
                    }
                }

                // PageUiState fields carry tab data here. The page index holds the drawable id,
                // url holds the icon name, loading holds whether the tab is enabled (flag 1 or 2)
                // and page size holds the order number.
                val tabItem = PageUiState()
                tabItem.setTitle(tabContents[0])
                tabItem.setPageIndex(drawableIcon)
                tabItem.setUrl(tabIcon)
                tabItem.setLoading(tabContents[2] == "1" || tabContents[2] == "2")
                tabItem.setPageSize(tabContents[3].toInt())
                tabItem.setRefreshing(false)
                allTopTabs.add(tabItem)
            }

            // Sorted with HomeTabBeanComparatorD before filtering, so visibleTopTabs keeps the
            // sorted order.
            allTopTabs.sortWith(comparators)

            // Copies the enabled tabs in order. An empty list skips the loop entirely.
            val size = allTopTabs.size - 1
            if (size >= 0) {
                for (i in 0..size) {
                    if (allTopTabs[i].isLoading()) {
                        visibleTopTabs.add(allTopTabs[i])
                    }

                    if (i == size) {
                        break
                    }
                }
            }
        }

        // The login service is created and started here for both header variants, before any
        // third-party login can use it.
        userCenterPresenter = AccountLoginService(activity, this)
        userCenterPresenter!!.start()

        val comparators = HomeTabBeanComparatorC()
        val res = ArrayList<String>()
        val left = ReaderApplication.getInstace().configBean.UserCenterSetting.UserLeftSetting
        // Optional entries are added only when configured. The rest are required strings and are
        // added unconditionally.
        left.home_left_name.home_left_wodequnzu?.let {
            res.add(it)
        }
        res.add(left.home_left_name.home_left_zhanneixin)
        res.add(left.home_left_name.home_left_jifenshangcheng)
        res.add(left.home_left_name.home_left_youzanshangcheng)
        res.add(left.home_left_name.home_left_active)
        res.add(left.home_left_name.home_left_zhuanjifen)
        res.add(left.home_left_name.home_left_comment)
        res.add(left.home_left_name.home_left_collect)
        res.add(left.home_left_name.home_left_search)
        res.add(left.home_left_name.home_left_paper)
        res.add(left.home_left_name.home_left_baoliao)
        res.add(left.home_left_name.home_left_setting)
        res.add(left.home_left_name.home_left_qrscan)
        res.add(left.home_left_name.home_left_about)
        res.add(left.home_left_name.home_left_yaoqing)
        left.home_left_name.home_left_jubao?.let {
            res.add(it)
        }
        left.home_left_name.home_left_block?.let {
            res.add(it)
        }

        // The agreement and privacy entries are built from the companion names. They are always
        // enabled, with order values 998 and 999.
        res.add("$userAgreementTabName,service_link,1,998")
        res.add("$privacyPolicyTabName,privacy_link,1,999")

        val count = res.size
        for (index in 0 until count) {
            val tabVal = res[index]
            val tabContents = tabVal.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            var tabIcon = ""
            var drawableIcon = 0
            val tabName = tabContents[1]
            // Same substring matching as for the top tabs, but any unmatched key falls back to the
            // baoliao icon.
            when {
                tabName.contains("zhanneixin") -> {
                    tabIcon = "icon_tab_zhanneixin"
                    drawableIcon = R.drawable.icon_tab_zhanneixin
                }
                tabName.contains("jifen") -> {
                    tabIcon = "icon_tab_jifen_mall"
                    drawableIcon = R.drawable.icon_tab_jifen_mall
                }
                tabName.contains("youzan") -> {
                    tabIcon = "icon_tab_youzan_mall"
                    drawableIcon = R.drawable.icon_tab_youzan_mall
                }
                tabName.contains("active") -> {
                    tabIcon = "icon_tab_my_active"
                    drawableIcon = R.drawable.icon_tab_my_active
                }
                tabName.contains("zhuanjifen") -> {
                    tabIcon = "icon_tab_my_zhuanjifen"
                    drawableIcon = R.drawable.icon_tab_my_zhuanjifen
                }
                tabName.contains("comment") -> {
                    tabIcon = "icon_tab_my_comment"
                    drawableIcon = R.drawable.icon_tab_my_comment
                }
                tabName.contains("collect") -> {
                    tabIcon = "icon_left_my_collect"
                    drawableIcon = R.drawable.icon_left_my_collect
                }
                tabName.contains("search") -> {
                    tabIcon = "icon_tab_search"
                    drawableIcon = R.drawable.icon_tab_search
                }
                tabName.contains("pager") -> {
                    tabIcon = "icon_tab_pager"
                    drawableIcon = R.drawable.icon_tab_pager
                }
                tabName.contains("baoliao") -> {
                    tabIcon = "icon_tab_baoliao"
                    drawableIcon = R.drawable.icon_tab_baoliao
                }
                tabName.contains("setting") -> {
                    tabIcon = "icon_tab_setting"
                    drawableIcon = R.drawable.icon_tab_setting
                }
                tabName.contains("qrc_scan") -> {
                    tabIcon = "icon_tab_qrc_scan"
                    drawableIcon = R.drawable.icon_tab_qrc_scan
                }
                tabName.contains("about") -> {
                    tabIcon = "icon_tab_about"
                    drawableIcon = R.drawable.icon_tab_about
                }
                tabName.contains("yaoqing") -> {
                    tabIcon = "icon_tab_yaoqing"
                    drawableIcon = R.drawable.icon_tab_yaoqing
                }
                tabName.contains("jubao") -> {
                    tabIcon = "icon_tab_jubao"
                    drawableIcon = R.drawable.icon_tab_jubao
                }
                // 其余选项默认使用爆料图标
                else -> {
                    tabIcon = "icon_tab_baoliao"
                    drawableIcon = R.drawable.icon_tab_baoliao
                }
            }

            val tabItem = PageUiState()
            tabItem.setTitle(tabContents[0])
            tabItem.setPageIndex(drawableIcon)
            tabItem.setUrl(tabIcon)
            tabItem.setLoading(tabContents[2] == "1" || tabContents[2] == "2")
            tabItem.setPageSize(tabContents[3].toInt())
            tabItem.setRefreshing(false)
            allLeftMenuItems.add(tabItem)
        }

        // Sorted with HomeTabBeanComparatorC. The enabled entries are then copied into the list
        // the menu adapter already holds.
        allLeftMenuItems.sortWith(comparators)

        val size = allLeftMenuItems.size - 1
        if (size >= 0) {
            for (i in 0..size) {
                if (allLeftMenuItems[i].isLoading()) {
                    visibleLeftMenuItems.add(allLeftMenuItems[i])
                }

                if (i == size) {
                    break
                }
            }
        }
        val hComparator = TabItemOrderComparator()
        val horizontalTabItem = ArrayList<ConfigBean.UserCenterSettingBean.HorizontalTabItemBean>()
        val h = ReaderApplication.getInstace().configBean.UserCenterSetting.horizontal_tab

        // The horizontal strip takes up to three configured items, each only when it is present
        // and has a non-negative order.
        h?.let {
            it.jifen?.let { jifen ->
                if(jifen.order >=0) horizontalTabItem.add(jifen)
            }
            it.duihuanquan?.let { duihuanquanTab ->
                if(duihuanquanTab.order >=0) horizontalTabItem.add(duihuanquanTab)
            }
            it.custom1?.let { custom1Tab ->
                if(custom1Tab.order >=0) horizontalTabItem.add(custom1Tab)
            }
            // The icon text picks a local drawable. Unmatched icons get 0.
            horizontalTabItem.forEach { item ->
                val itemIcon = item.icon
                var iconId = 0
                when {
                    itemIcon.contains("icon_tab_cert") -> iconId = R.drawable.icon_tab_cert
                    itemIcon.contains("icon_tab_credit") -> iconId = R.drawable.icon_tab_credit
                    itemIcon.contains("icon_tab_xiaoetong") -> iconId = R.drawable.icon_tab_xiaoetong
                }

                item.drawableIcon = iconId

                rawHorizontalTabItems.add(item)
            }

            // Sorted by TabItemOrderComparator, then copied into the list the strip adapter is
            // built from.
            rawHorizontalTabItems.sortWith(hComparator)

            horizontalTabItems.addAll(rawHorizontalTabItems)
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun updateUserInfo(event: EventMessages.UserInfoEvent) {
        // Sets the statistics user ID from the account field when the event reports an update,
        // then removes the sticky event.
        if (event.isUpdated && account != null) {
            Logger2.debug(logTag, "$logTag-update user info")
            StatisticsManager.getInstance().setUserId("" + account!!.uid)
        }

        EventBus.getDefault().removeStickyEvent(event)
    }

    /**
     * Sticky and never removed, so the last avatar bitmap is applied again whenever this fragment
     * registers.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun updateUserPic(event: EventMessages.UserPicEvent) {
        if (event.bitmap != null) {
            headImageView!!.setImageBitmap(event.bitmap)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_user_center
    }

    override fun initListener() {

    }

    fun initPresenter() {

    }

    fun loadData() {

    }

    open fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * Returns the cached view if there is one. Otherwise it looks the view up in the fragment root
     * and caches only non-null results, so a missing id is searched again next time. Before the
     * root exists it returns null.
     */
    open fun findViewCached(viewId: Int): View? {
        var view = viewCache[viewId]
        if (view == null) {
            view = getView()?.findViewById(viewId)
            if (view != null) {
                viewCache[viewId] = view
            }
        }
        return view
    }

    /**
     * Cached views belong to the destroyed view tree, so the cache is emptied here.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    /**
     * Dismisses any pending dialog, clears the overall authorization flag and unregisters the
     * fragment from the bus.
     */
    override fun onDestroy() {
        super.onDestroy()
        dismissPendingDialog()
        isAuthorizing = false
        EventBus.getDefault().unregister(this)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onStart() {
        super.onStart()
    }

    /**
     * Sticky: any login event, including the one loginComplete posts, redraws the header with the
     * account it carries.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun refreshLoginInfo(event: EventMessages.LoginEvent) {
        updateHeaderView(event.account)
    }

    /**
     * Only action code 8 resets the flags, closes the dialog and posts an error message. The stack
     * trace is printed for every error.
     */
    override fun onError(platform: Platform, i: Int, throwable: Throwable) {
        if (i == 8) {
            isAuthorizing = false
            this.isQqAuthorizing = false
            this.isSinaAuthorizing = false
            this.isWechatAuthorizing = false
            this.isFacebookAuthorizing = false

            dismissPendingDialog()

            EventBus.getDefault().post(EventMessages(authErrorType, resources.getString(R.string.auth_error)))
        }
        throwable.printStackTrace()
    }

    override fun onComplete(platform: Platform, i: Int, hashMap: HashMap<String, Any>) {
        // Callbacks are ignored unless an authorization started by startAuthorize is still marked
        // as running.
        if(this.isAuthorizing){
            // For action code 8, two messages go out: authorization complete, then a logging-in
            // message naming the platform. Platforms not listed fall back to the platform's own
            // name.
            if (i == 8) {
                EventBus.getDefault().post(
                    EventMessages(authCompleteType,
                        resources.getString(R.string.auth_complete)
                    )
                )

                val loginType = if (QZone.NAME == platform.getName()) {//qqzone
                    resources.getString(R.string.ssdk_qq)
                } else if (SinaWeibo.NAME == platform.getName()) {//weibo
                    resources.getString(R.string.ssdk_sinaweibo)
                } else if (Wechat.NAME == platform.getName()) {
                    resources.getString(R.string.weixin)
                } else {
                    platform.getName()
                }
                EventBus.getDefault().post(
                    EventMessages(
                        loggingInType,
                        resources.getString(R.string.logining, loginType)
                    )
                )
            }

            Logger2.debug(logTag, "res===$hashMap")
            Logger2.debug(logTag, "User Name===" + platform.db.userName)
            Logger2.debug(logTag, "User ID===" + platform.db.userId)

            // The platform type comes from the platform's toString, and the Facebook check looks
            // for lowercase text. The type, the returned user data and the user ID are passed to
            // handleAuthUserInfo.
            if (platform.toString().contains("SinaWeibo")) {//新浪
                thirdPartyType = "SinaWeibo"
            } else if (platform.toString().contains("QZone")) {//qq
                thirdPartyType = "QZone"
            } else if (platform.toString().contains("Wechat")) {//微信
                thirdPartyType = "Wechat"
            } else if (platform.toString().contains("facebook")) {//facebook
                thirdPartyType = "facebook"
            }
            handleAuthUserInfo(thirdPartyType, hashMap, platform.db.userId)
        }
    }

    override fun onCancel(platform: Platform, i: Int) {
        // Only action code 8 resets the flags, closes the dialog and posts the cancel message.
        // Other cancels are ignored.
        if (i == 8) {
            isAuthorizing = false
            this.isQqAuthorizing = false
            this.isSinaAuthorizing = false
            this.isWechatAuthorizing = false
            this.isFacebookAuthorizing = false

            dismissPendingDialog()

            EventBus.getDefault().post(EventMessages(authCancelType, resources.getString(R.string.auth_cancel)))
        }
    }
}
