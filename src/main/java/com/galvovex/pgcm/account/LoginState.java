package com.galvovex.pgcm.account;

import com.galvovex.pgcm.ReaderApplication;
import com.galvovex.pgcm.memberCenter.beans.Account;
import com.galvovex.pgcm.memberCenter.beans.AccountBaseInfo;

/**
 * 当前登录状态。isLogin 在类加载时取自缓存中保存的登录账号（CacheManager 的 "login"），
 * 之后由登录与退出登录更新。
 */
public class LoginState {

    private static LoginState instance;

    /** A user is logged in. */
    public static boolean isLogin = storedLogin();
    /** The login went through a third-party platform (WeChat, QQ, Weibo ...). */
    public static boolean thirdPartyLogin = false;
    /** The last login attempt has finished. */
    public static boolean isLoginComplete = false;
    /** The one-key login is registering a new user. */
    public static boolean isRegister = false;
    /** The user centre must reload the account. */
    public static boolean needRefresh = false;
    public static boolean canSwitchAuthor = false;
    public static boolean showDrawerLogin = false;
    /** Base info of the logged-in user, from getUserBaseInfo. */
    public static AccountBaseInfo baseInfo;

    /** Comma-separated user group ids of the logged-in user. */
    public String userGroupIds = "";
    /** Nickname of the logged-in user: the stored login's, then set at each login. */
    public String userName = storedNickName();
    /** The same nickname, under the name that the personal info and activity pages read. */
    public String nickName = userName;
    public boolean isNicknameAuditing = false;
    public boolean isFaceAuditing = false;
    public String auditNickName;
    public String auditFaceUrl;
    public boolean shadowMode = false;
    public String shadowAvatarUrl;
    public boolean showNameTag = false;
    public boolean showNameAudit = false;
    public boolean showAuditingHeadIcon = false;

    public static synchronized LoginState getInstance() {
        if (instance == null) {
            instance = new LoginState();
        }
        return instance;
    }

    private static boolean storedLogin() {
        ReaderApplication app = ReaderApplication.applicationContext;
        return app != null && app.mCache != null && app.getAccountInfo() != null;
    }

    private static String storedNickName() {
        ReaderApplication app = ReaderApplication.applicationContext;
        Account account = app != null && app.mCache != null ? app.getAccountInfo() : null;
        return account != null && account.getNickName() != null ? account.getNickName() : "";
    }

    /** Cookie that the H5 pages need for the logged-in user ("" without one). */
    public String getH5Cookie() {
        return baseInfo != null && baseInfo.getNac_h5_cookie() != null ? baseInfo.getNac_h5_cookie() : "";
    }

    /** Forgets the logged-in user (logout). */
    public static synchronized void clearLoginInfo() {
        isLogin = false;
        thirdPartyLogin = false;
        isLoginComplete = false;
        baseInfo = null;
        instance = null;
    }
}
