/*
 * Defines the members shared by overlays: visibility, id, z-index, identity comparison and type.
 */
package com.autonavi.amap.mapcore.interfaces;

import android.os.RemoteException;

/**
 * @hide
 */
public interface OverlayDelegate {

    void setVisible(boolean visible) throws RemoteException;

    String getId() throws RemoteException;

    float getZIndex() throws RemoteException;

    boolean isVisible() throws RemoteException;

    boolean isSameOverlay(OverlayDelegate overlay) throws RemoteException;

    int getOverlayType() throws RemoteException;

    /**
     * The only member here that declares no RemoteException.
     */
    void destroy();

}
