/*
 * Rotates the map by deltaRotate around a screen pivot, reusing instances through a static pool. A
 * caller gets an instance from obtain, sets any view or anchor fields, runs apply on a GLMapState,
 * and then passes the instance to release.
 */
package com.autonavi.amap.mapcore.animation;

import com.autonavi.ae.gmap.GLMapState;
import com.autonavi.ae.gmap.f.h;
import com.autonavi.amap.mapcore.IPoint;

/**
 * 表示旋转地图的动画
 * @hide
 */
public class RotateAnimation2 extends MapAnimation {

	/**
	 * Shared by every instance of the class, and cleared only through clearPool.
	 */
	private static final h<RotateAnimation2> pool = new h<RotateAnimation2>(256);
	
	public static void clearPool() {
		pool.b();
	}
	
	public int pivotX = 0;
	public int pivotY = 0;

	public float deltaRotate = 0;
	
	public RotateAnimation2 (int type, float deltaRotate, int pivotX, int pivotY)  {
		super(type);
		this.init(type, deltaRotate, pivotX, pivotY);
		this.deltaRotate = deltaRotate;
		this.pivotX = pivotX;
		this.pivotY = pivotY;
	}
	
	/**
	 * A pooled instance is reset before init, so its view size, rotateOnly and anchor fields start
	 * at zero or false.
	 */
	public static RotateAnimation2 obtain(int type, float deltaRotate, int pivotX, int pivotY) {
		RotateAnimation2 animation = pool.a();
		if (animation == null) {
			animation = new RotateAnimation2(type, deltaRotate, pivotX, pivotY);
		} else {
			animation.reset();
			animation.init(type, deltaRotate, pivotX, pivotY);
		}
		return animation;
	}

	private void init(int type, float deltaRotate, int pivotX, int pivotY) {
		this.setType(type);
		this.deltaRotate = deltaRotate;
		this.pivotX = pivotX;
		this.pivotY = pivotY;
	}

	@Override
	public void apply(GLMapState glMapState) {
		float angle = this.deltaRotate;
		float rotate = glMapState.f() + angle;
		// With rotateOnly set, the angle is applied and the pivot is ignored.
		if (this.rotateOnly) {
			glMapState.t(rotate);
			glMapState.o();
			return;
		}

		int pivotX = this.pivotX;
		int pivotY = this.pivotY;
		
		// When an anchor is set, it takes the place of the pivot given at creation.
		if (this.anchored) {
			pivotX = this.anchorX;
			pivotY = this.anchorY;
		}
		
		IPoint screenPoint = null;
		IPoint anotherScreenPoint = null;
		// A pivot counts only if one coordinate is positive, so (0, 0) or negative values rotate
		// without pivot handling, while (0, 5) does use one.
		if (pivotX > 0 || pivotY > 0) {
			screenPoint = IPoint.a();
			anotherScreenPoint = IPoint.a();
			this.computeScreenPoint(glMapState, pivotX, pivotY, screenPoint);
			glMapState.u(screenPoint.x, screenPoint.y);
		}
		glMapState.t(rotate);
		glMapState.o();
						
		if (pivotX > 0 || pivotY > 0) {
			this.computeScreenPoint(glMapState, pivotX, pivotY, anotherScreenPoint);
		
			// S1 is the pivot's point before rotation and S2 its point after. The value passed is
			// S1 moved by S1 − S2; for example, S1 (100, 100) and S2 (110, 90) give (90, 110).
			int newScrX = screenPoint.x * 2 - anotherScreenPoint.x;
			int newScrY = screenPoint.y * 2 - anotherScreenPoint.y;
		
			glMapState.u(newScrX, newScrY);
			
			glMapState.o();
		}

		if (screenPoint != null) {
			screenPoint.c();
		}
		if (anotherScreenPoint != null) {
			anotherScreenPoint.c();
		}
	}

	public void release() {
		pool.d(this);
	}

}
