package com.galvovex.pgcm.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The device's place, by the AMap location SDK: one shared location client; the last place found
 * (province, city, county, address, latitude, longitude) is kept in static fields and in the
 * preferences "city_utils", so the static getters answer at once (with "" / 0 before any fix).
 * A LocationCallback set with setLocationCallback is told the next place (or the known one at
 * once), once.
 */
public class CityUtils {

    /** Told a place once: latitude and longitude as text, and the SDK's record. */
    public interface LocationCallback {
        default void onLocation(String latitude, String longitude, AMapLocation location) {
        }
    }

    private static final String PREFS = "city_utils";

    private static volatile String province = "";
    private static volatile String city = "";
    private static volatile String county = "";
    private static volatile String address = "";
    private static volatile double latitude;
    private static volatile double longitude;
    private static volatile boolean located;
    private static boolean loaded;

    private static AMapLocationClient client;
    private static boolean started;
    private static final List<LocationCallback> pending = new ArrayList<>();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Context context;

    public CityUtils(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        load(this.context);
    }

    /** Starts locating (once a fix comes, the client stops). */
    public void startLocation() {
        synchronized (CityUtils.class) {
            if (started) {
                return;
            }
            try {
                AMapLocationClient.updatePrivacyShow(context, true, true);
                AMapLocationClient.updatePrivacyAgree(context, true);
                if (client == null) {
                    client = new AMapLocationClient(context);
                    AMapLocationClientOption option = new AMapLocationClientOption();
                    option.setOnceLocation(true);
                    option.setNeedAddress(true);
                    client.setLocationOption(option);
                    client.setLocationListener(new AMapLocationListener() {
                        @Override
                        public void onLocationChanged(AMapLocation location) {
                            onLocated(location);
                        }
                    });
                }
                client.startLocation();
                started = true;
            } catch (Throwable e) {
                // no location service on this device
                started = false;
            }
        }
    }

    public boolean isStarted() {
        synchronized (CityUtils.class) {
            return started;
        }
    }

    /** Stops locating. */
    public void stop() {
        synchronized (CityUtils.class) {
            if (client != null) {
                try {
                    client.stopLocation();
                } catch (Throwable ignored) {
                    // already stopped
                }
            }
            started = false;
        }
    }

    /** The callback is told the known place now, or else the next one. */
    public void setLocationCallback(final LocationCallback callback) {
        if (callback == null) {
            return;
        }
        if (located) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    callback.onLocation(String.valueOf(latitude), String.valueOf(longitude), null);
                }
            });
            return;
        }
        synchronized (pending) {
            pending.add(callback);
        }
    }

    /** Takes a place (the SDK's listener; also usable to set a place by hand). */
    public static void onLocated(final AMapLocation location) {
        synchronized (CityUtils.class) {
            started = false;
        }
        if (location == null || location.getErrorCode() != 0) {
            return;
        }
        setPlace(location.getProvince(), location.getCity(), location.getDistrict(), location.getAddress(),
                location.getLatitude(), location.getLongitude());
        final List<LocationCallback> toTell;
        synchronized (pending) {
            toTell = new ArrayList<>(pending);
            pending.clear();
        }
        Runnable tell = new Runnable() {
            @Override
            public void run() {
                for (LocationCallback cb : toTell) {
                    cb.onLocation(String.valueOf(latitude), String.valueOf(longitude), location);
                }
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            tell.run();
        } else {
            MAIN.post(tell);
        }
    }

    /** Stores a place (kept in the preferences too). */
    public static void setPlace(String provinceName, String cityName, String countyName, String addressText, double lat, double lng) {
        province = StringUtils.safe(provinceName);
        city = StringUtils.safe(cityName);
        county = StringUtils.safe(countyName);
        address = StringUtils.safe(addressText);
        latitude = lat;
        longitude = lng;
        located = true;
        try {
            Context ctx = com.galvovex.pgcm.ReaderApplication.applicationContext;
            if (ctx != null) {
                ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                        .putString("province", province).putString("city", city).putString("county", county)
                        .putString("address", address).putString("latitude", String.valueOf(lat))
                        .putString("longitude", String.valueOf(lng)).apply();
            }
        } catch (Exception ignored) {
            // not kept
        }
    }

    private static synchronized void load(Context context) {
        if (loaded || located || context == null) {
            return;
        }
        loaded = true;
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (!sp.contains("city")) {
            return;
        }
        province = sp.getString("province", "");
        city = sp.getString("city", "");
        county = sp.getString("county", "");
        address = sp.getString("address", "");
        latitude = StringUtils.toDouble(sp.getString("latitude", "0"));
        longitude = StringUtils.toDouble(sp.getString("longitude", "0"));
        located = true;
    }

    /** The city ("" before any fix). */
    public static String getCity() {
        return city;
    }

    public static String getProvince() {
        return province;
    }

    /** The county / district. */
    public static String getCounty() {
        return county;
    }

    /** Province, city and county together (to look a column's place name up in it). */
    public static String getCityName() {
        return province + city + county;
    }

    public static String getAddress() {
        return address;
    }

    public static double getLatitude() {
        return latitude;
    }

    public static double getLongitude() {
        return longitude;
    }

    /** Forgets the place (tests, logout of location). */
    public static void reset() {
        province = city = county = address = "";
        latitude = longitude = 0;
        located = false;
        synchronized (pending) {
            pending.clear();
        }
    }
}
