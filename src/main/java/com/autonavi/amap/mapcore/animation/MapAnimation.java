/*
 * Base class for the map animations: it holds a type code, the view size, a rotate-only flag and
 * an optional anchor, which subclasses read in apply to change a GLMapState. The pooled subclasses
 * call reset() before reuse, and computeScreenPoint is the helper they use to turn a screen
 * position into an IPoint.
 */
package com.autonavi.amap.mapcore.animation;

import com.autonavi.ae.gmap.GLMapState;
import com.autonavi.amap.mapcore.FPoint;
import com.autonavi.amap.mapcore.IPoint;

/**
 * 表示地图动画
 * @hide
 */
public abstract class MapAnimation extends com.autonavi.ae.gmap.b_2 {
	private int type = 0;
	public int viewWidth = 0;
	public int viewHeight = 0;
	public boolean rotateOnly = false;
	public boolean anchored = false;
	public int anchorX;
	public int anchorY;

	public MapAnimation(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}

	public abstract void apply(GLMapState glMapState);

	/**
	 * Everything returns to zero or false, type included, so a caller must set the view size,
	 * flags and anchor again after obtaining a pooled subclass.
	 */
	public void reset() {
		this.viewWidth = 0;
		this.viewHeight = 0;
		this.type = 0;
		this.rotateOnly = false;
		this.anchored = false;
		this.anchorX = 0;
		this.anchorY = 0;
	}

	public void setType(int type) {
		this.type = type;
	}

	/**
	 * Passes the screen coordinates to glMapState.z, which fills a temporary FPoint from
	 * FPoint.a(). That FPoint's x and y go to glMapState.l to fill the caller's point, and c() is
	 * then called on the FPoint.
	 */
	protected void computeScreenPoint(GLMapState glMapState, int screenX, int screenY, IPoint point) {
		FPoint fPoint = FPoint.a();

		glMapState.z(screenX, screenY, fPoint);

		glMapState.l(fPoint.x, fPoint.y, point);

		fPoint.c();
	}
}
