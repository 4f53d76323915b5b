/*
 * Defines the map fragment backend. Its callbacks mirror the Android Fragment lifecycle, so a host
 * forwards each lifecycle event, and getMapDelegate exposes the MapViewDelegate behind it.
 */
package com.autonavi.amap.mapcore.interfaces;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.amap.api.maps.AMapOptions;

/**
 * @hide
 */
public interface MapFragmentDelegate {

    MapViewDelegate getMapDelegate() throws RemoteException;

    void onCreate(Bundle savedInstanceState) throws RemoteException;

    void onStart() throws RemoteException;

    void onDestroy() throws RemoteException;

    void onPause() throws RemoteException;

    void onResume() throws RemoteException;

    void onSaveInstanceState(Bundle outState) throws RemoteException;

    View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) throws RemoteException;

    /**
     * Takes the hosting Activity, the AMapOptions and any saved state together.
     */
    void init(Activity activity, AMapOptions aMapOptions, Bundle savedInstanceState) throws RemoteException;

    void onLowMemory() throws RemoteException;

    /**
     * Unlike the lifecycle calls, setContext and setVisibility declare no RemoteException.
     */
    void setContext(Context context);

    void setVisibility(int visibility);

}
