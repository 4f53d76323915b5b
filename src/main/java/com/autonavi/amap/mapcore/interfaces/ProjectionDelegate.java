/*
 * Converts an IPoint to the type o and toggles animation.
 */
package com.autonavi.amap.mapcore.interfaces;

import com.amap.api.maps.model.o;
import com.autonavi.amap.mapcore.IPoint;

/**
 * @hide
 * 投影
 */
public interface ProjectionDelegate {

	o toLatLng(IPoint point);
	void setAnimationEnabled(boolean enabled);
}
