/*
 * Reports whether an item is draggable and whether its info window is shown.
 */
package com.autonavi.amap.mapcore.interfaces;

public interface StateDelegate {
	boolean isDraggable();

	boolean isInfoWindowShown();

}
