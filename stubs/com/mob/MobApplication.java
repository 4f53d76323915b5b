/*
 * Stand-in for MobTech's MobApplication (com.mob), which no registry serves: the Application base class
 * that the SDK asks apps to extend. It adds nothing to android.app.Application.
 */
package com.mob;

import android.app.Application;

public class MobApplication extends Application {
}
