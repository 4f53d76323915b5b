package com.galvovex.pgcm.common;

import com.galvovex.pgcm.bean.NewColumn;

import java.util.ArrayList;

/**
 * The home screen's columns (its bottom / top tabs) and a few app-wide switches of the home shell.
 */
public class ColumnManager {

    private static ColumnManager instance;

    /** The home columns in tab order. */
    public ArrayList<NewColumn> columns = new ArrayList<>();
    /** The app is in the background (audio and players pause). */
    public boolean isInBackground = false;
    /** Audio playback is turned off for the home shell. */
    public boolean audioDisabled = false;
    /** A player keeps running while its page is left. */
    public boolean keepPlayerAlive = false;
    /** A WeChat subscribe message was requested and its answer is awaited. */
    public boolean wxSubscribeFlag = false;
    /** The next resume of the home screen does not reload. */
    public boolean blockResume = false;

    public static synchronized ColumnManager getInstance() {
        if (instance == null) {
            instance = new ColumnManager();
        }
        return instance;
    }
}
