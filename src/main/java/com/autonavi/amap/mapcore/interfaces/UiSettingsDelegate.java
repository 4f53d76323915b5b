/*
 * Turns on or off, and reads, the map's scale, location button, compass, zoom, rotate, scroll and
 * tilt controls, and also sets the logo position.
 */
package com.autonavi.amap.mapcore.interfaces;

import android.os.RemoteException;

/**
 * @hide
 * 地图ui控制接口对象
 */
public interface UiSettingsDelegate {

    void setScaleControlsEnabled(boolean scaleControlsEnabled) throws RemoteException;

    void setMyLocationButtonEnabled(boolean myLocationButtonEnabled) throws RemoteException;

    void setZoomGesturesEnabled(boolean zoomGesturesEnabled) throws RemoteException;

    boolean isZoomGesturesEnabled() throws RemoteException;

    void setRotateGesturesEnabled(boolean rotateGesturesEnabled) throws RemoteException;

    boolean isRotateGesturesEnabled() throws RemoteException;

    void setScrollGesturesEnabled(boolean scrollGesturesEnabled) throws RemoteException;

    void setTiltGesturesEnabled(boolean tiltGesturesEnabled) throws RemoteException;

    boolean isScrollGesturesEnabled() throws RemoteException;

    boolean isMyLocationButtonEnabled() throws RemoteException;

    /**
     * MapViewDelegate also has a setLogoPosition with the same int argument.
     */
    void setLogoPosition(int pos) throws RemoteException;

    void setCompassEnabled(boolean compass) throws RemoteException;

    /**
     * Unlike the other getters here, isCompassEnabled declares no RemoteException.
     */
    boolean isCompassEnabled();

    boolean isTiltGesturesEnabled() throws RemoteException;
}
