/*
 * Defines a marker backend: its rotation, anchor, dragging, position, visibility, identity, type,
 * alpha and scale. Removal is reported through a boolean.
 */
package com.autonavi.amap.mapcore.interfaces;

import android.os.RemoteException;

import com.amap.api.maps.model.LatLng;

/**
 * @hide
 * 
 */
public interface MarkerDelegate {

    void setRotateAngle(float rotate) throws RemoteException;

    float getRotateAngle();

    /**
     * Takes the two anchor values as floats, u first and then v.
     */
    void setAnchor(float u, float v) throws RemoteException;

    void setDraggable(boolean draggable);

    String getId() throws RemoteException;

    LatLng getPosition() throws RemoteException;

    void setPosition(LatLng latlng) throws RemoteException;

    float getAlpha();

    void setVisible(boolean visible) throws RemoteException;

    boolean isVisible() throws RemoteException;

    /**
     * Compares this marker with another delegate, so identity does not depend on reference
     * equality.
     */
    boolean isSameMarker(MarkerDelegate marker) throws RemoteException;

    int getMarkerType();

    boolean remove() throws RemoteException;

    float getScale();

}
