package com.galvovex.pgcm.login2;

import android.app.Activity;
import android.content.Context;

import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;

/**
 * Base of the one-key login (authorization) page: holds the activity and the auth helper, and
 * configAuthPage lays the page out through configureAuthPage.
 */
public abstract class AuthPageBase {
    public Activity activity;
    public Context context;
    public PhoneNumberAuthHelper authHelper;

    public AuthPageBase(Activity activity, PhoneNumberAuthHelper authHelper, boolean bindPhone) {
        this.activity = activity;
        this.context = activity;
        this.authHelper = authHelper;
    }

    public static AuthPageBase newInstance(OneKeyLoginHelper loginHelper, Activity activity, PhoneNumberAuthHelper authHelper, boolean bindPhone) {
        return new OneKeyLoginManager(loginHelper, activity, authHelper, bindPhone);
    }

    public void configAuthPage() {
        configureAuthPage();
    }

    public abstract void configureAuthPage();
}
