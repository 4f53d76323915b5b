package com.galvovex.pgcm.welcome.presenter;

/**
 * Loads the app config with the start ads for the splash screen.
 */
public interface SplashPresenter {
    void loadConfig();
}
