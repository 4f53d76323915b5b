/*
 * Adds title, snippet, clickability, flatness and a list of icons to MarkerDelegate.
 */
package com.autonavi.amap.mapcore.interfaces;

import android.os.RemoteException;

import com.amap.api.maps.model.BitmapDescriptor;

import java.util.ArrayList;

public interface MultiIconMarkerDelegate extends MarkerDelegate {

	String getTitle() throws RemoteException;

	String getSnippet() throws RemoteException;

	boolean isClickable();

	void setFlat(boolean flat) throws RemoteException;

	/**
	 * The icons are read as a list but set one at a time through setIcon.
	 */
	ArrayList<BitmapDescriptor> getIcons() throws RemoteException;

	void setIcon(BitmapDescriptor buildBitMap) throws RemoteException;
}
