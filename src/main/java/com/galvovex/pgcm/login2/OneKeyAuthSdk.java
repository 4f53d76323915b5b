package com.galvovex.pgcm.login2;

import android.app.Application;

import java.io.File;

/**
 * Storage of the one-key login page: the files it keeps live under the app's files folder.
 */
public class OneKeyAuthSdk {
    private Application application;

    public OneKeyAuthSdk(Application application) {
        this.application = application;
    }

    public File getImageFile(String dir, String fileName) {
        File folder = new File(application.getFilesDir(), dir);
        folder.mkdirs();
        return new File(folder, fileName);
    }
}
