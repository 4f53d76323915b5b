/*
 * Defines visibility, enabling, alpha and recycling for a displayable item.
 */
package com.autonavi.amap.mapcore.interfaces;

/**
 * @hide
 * 特征属性接口
 */
public interface ShowableDelegate {
	boolean isVisible();

	void setEnabled(boolean enabled);
	
	void recycle();
	
	float getAlpha();
}
