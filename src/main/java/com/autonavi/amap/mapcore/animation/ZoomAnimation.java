/*
 * Changes the zoom level by zoomDelta, keeps the result between 0 and 65, and snaps a decrease
 * that stays above 40 down to 40.
 */
package com.autonavi.amap.mapcore.animation;

import com.autonavi.ae.gmap.GLMapState;
import com.autonavi.ae.gmap.f.h;

/**
 * 表示缩放地图的动画
 * @hide
 */
public class ZoomAnimation extends MapAnimation {
	public float zoomDelta = 0;
	
	private static final h<ZoomAnimation> pool = new h<ZoomAnimation>(256);
	public static void clearPool() {
		pool.b();
	}
	
	public ZoomAnimation(int type, float zoomDelta) {
		super(type);
		this.zoomDelta = zoomDelta;
	}
	
	/**
	 * Here init runs on both the new and the pooled path, after reset on a reused instance.
	 */
	public static ZoomAnimation obtain(int type, float zoomDelta) {
		ZoomAnimation animation = pool.a();
		if (animation == null) {
			animation = new ZoomAnimation(type, zoomDelta);
		} else {
			animation.reset();
		}
		animation.init(type, zoomDelta);
		return animation;
	}

	private void init(int type, float zoomDelta) {
		this.setType(type);
		this.zoomDelta = zoomDelta;
	}

	@Override
	public void apply(GLMapState glMapState) {
		// For example, 42 with a delta of -1 becomes 40, 42 with +1 stays 43, 60 with +10 becomes
		// 65, and 1 with -3 becomes 0.
		float zoomLevel = glMapState.d() + zoomDelta;
		if (zoomLevel < 0) {
			zoomLevel = 0;
		} else if (zoomLevel > 65.0F) {
			zoomLevel = 65.0F;
		} else if (glMapState.d() > 40.0F 
				&& zoomLevel > 40.0F) {
			// only a decrease from above 40 is snapped down to 40
			if (glMapState.d() > zoomLevel) {
				zoomLevel = 40.0F;
			}
		}
		
		glMapState.s(zoomLevel);
		glMapState.o();
	}

	public void release() {
		pool.d(this);
	}

}
