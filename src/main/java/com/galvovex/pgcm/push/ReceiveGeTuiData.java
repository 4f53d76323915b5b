package com.galvovex.pgcm.push;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.galvovex.pgcm.ReaderApplication;
import com.galvovex.pgcm.home.ui.HomeActivityNew;
import com.galvovex.pgcm.welcome.ui.SplashActivity;

/**
 * Started by a tap on a push notification: hands the push data (id, ti, uid, getuiData) to the home
 * screen, which opens the pushed article; when the app is not running the start screen comes
 * first and passes the data on.
 */
public class ReceiveGeTuiData extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getExtras() != null) {
            Bundle bundle = intent.getExtras();
            bundle.putBoolean("isFromManyGeTui", true);
            Intent open = new Intent(this, ReaderApplication.getInstace().isExistsHome ? HomeActivityNew.class : SplashActivity.class);
            open.putExtras(bundle);
            open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(open);
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }
}
