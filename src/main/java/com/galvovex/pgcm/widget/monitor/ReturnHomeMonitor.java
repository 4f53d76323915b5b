package com.galvovex.pgcm.widget.monitor;

import android.os.CountDownTimer;

import com.galvovex.pgcm.ReaderApplication;
import com.galvovex.pgcm.base.ActivityStackManager;
import com.galvovex.pgcm.home.ui.HomeActivityNew;

/**
 * "Return to home" monitor (FenceSetting.isOpeanMonitorReturnHome): when a page stays idle for
 * MonitorReturnHomePageTime seconds the app goes back to the home screen, which then refreshes
 * its list (isMonitorTimerFinished). Only one timer runs at a time.
 */
public class ReturnHomeMonitor {

    /** False while something (a playing video) must keep the user on the page. */
    public static boolean enabled = true;

    private static CountDownTimer timer;

    /** A new timer of the given seconds (the running one is cancelled); call start() on it. */
    public static synchronized CountDownTimer create(long seconds, long interval) {
        cancel();
        timer = new CountDownTimer(Math.max(1, seconds) * 1000L, interval) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                if (!enabled) {
                    return;
                }
                ReaderApplication app = ReaderApplication.getInstace();
                if (app != null) {
                    app.isMonitorTimerFinished = true;
                }
                ActivityStackManager.getInstance().popToActivity(HomeActivityNew.class.getName());
            }
        };
        return timer;
    }

    public static synchronized void cancel() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
