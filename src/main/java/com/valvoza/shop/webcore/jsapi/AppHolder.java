package com.valvoza.shop.webcore.jsapi;

import android.app.Application;

/**
 * The application that ValvoZaWeb.init was given.
 */
public class AppHolder {

    public static Application app;
}
