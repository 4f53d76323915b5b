/*
 * Changes the map tilt by tiltDelta, optionally around a screen pivot, reusing instances through a
 * static pool. Its structure matches RotateAnimation2: obtain, then apply, then release. Unlike
 * rotation, the anchor fields are never read here.
 */
package com.autonavi.amap.mapcore.animation;

import com.autonavi.ae.gmap.GLMapState;
import com.autonavi.ae.gmap.f.h;
import com.autonavi.amap.mapcore.IPoint;

/**
 * 表示地图倾斜的动画
 * 
 * @hide
 */
public class TiltAnimation extends MapAnimation {

	private static final h<TiltAnimation> pool = new h<TiltAnimation>(256);

	public static void clearPool() {
		pool.b();
	}

	public float tiltDelta = 0;
	public int pivotX = 0;
	public int pivotY = 0;

	public TiltAnimation(int type, float tiltDelta, int pivotX, int pivotY) {
		super(type);
		this.init(type, tiltDelta, pivotX, pivotY);
	}

	public static TiltAnimation obtain(int type, float tiltDelta, int pivotX, int pivotY) {
		TiltAnimation animation = pool.a();
		if (animation == null) {
			animation = new TiltAnimation(type, tiltDelta, pivotX, pivotY);
		} else {
			animation.reset();
			animation.init(type, tiltDelta, pivotX, pivotY);
		}
		return animation;
	}

	/**
	 * Adds tiltDelta to the value returned by glMapState.i(), then passes the sum to w and calls
	 * o().
	 */
	private void applyTilt(GLMapState glMapState) {
		float angle = this.tiltDelta;
		float tilt = glMapState.i() + angle;
		glMapState.w(tilt);
		glMapState.o();
	}

	private void init(int type, float tiltDelta, int pivotX, int pivotY) {
		this.setType(type);
		this.tiltDelta = tiltDelta;
		this.pivotX = pivotX;
		this.pivotY = pivotY;
	}

	@Override
	public void apply(GLMapState glMapState) {
		// rotateOnly also means tilt-only here: the pivot is skipped.
		if (this.rotateOnly) {
			 this.applyTilt(glMapState);
			 return;
		}

		int pivotX = this.pivotX;
		int pivotY = this.pivotY;
		IPoint screenPoint = null;
		IPoint anotherScreenPoint = null;
		// Only a positive coordinate enables the pivot, so (0, 0) tilts without one.
		if (pivotX > 0 || pivotY > 0) {
			screenPoint = IPoint.a();
			anotherScreenPoint = IPoint.a();
			this.computeScreenPoint(glMapState, pivotX, pivotY, screenPoint);
			glMapState.u(screenPoint.x, screenPoint.y);
		}
		
		this.applyTilt(glMapState);

		if (pivotX > 0 || pivotY > 0) {
			this.computeScreenPoint(glMapState, pivotX, pivotY, anotherScreenPoint);

			// Twice the pre-tilt point minus the post-tilt point. For example, (200, 300) before
			// and (200, 320) after give (200, 280).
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
