/*
 * Defines a circle overlay on top of OverlayDelegate: center, radius, fill and stroke can be set,
 * and only the colors and stroke width can be read back. Every method may throw RemoteException.
 */
package com.autonavi.amap.mapcore.interfaces;

import android.os.RemoteException;

import com.amap.api.maps.model.LatLng;

public interface CircleDelegate extends OverlayDelegate {

	void setCenter(LatLng center) throws RemoteException;

	void setRadius(double radius) throws RemoteException;

	void setFillColor(int color) throws RemoteException;

	void setStrokeColor(int color) throws RemoteException;

	void setStrokeWidth(float width) throws RemoteException;

	int getFillColor() throws RemoteException;

	int getStrokeColor() throws RemoteException;

	float getStrokeWidth() throws RemoteException;
}
