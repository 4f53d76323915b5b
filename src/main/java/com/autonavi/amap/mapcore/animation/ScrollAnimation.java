/*
 * Moves the map by a pixel offset, reusing instances through a static pool. apply works out a
 * screen point from the view centre minus the offset and hands its mapped position to the map
 * state, so viewWidth and viewHeight must be set after obtain, because reset zeroes them.
 */
package com.autonavi.amap.mapcore.animation;

import com.autonavi.ae.gmap.GLMapState;
import com.autonavi.ae.gmap.f.h;
import com.autonavi.amap.mapcore.FPoint;

/**
 * 表示滑动地图的动画
 * @hide
 */
public class ScrollAnimation extends MapAnimation {

	private static final h<ScrollAnimation> pool = new h<ScrollAnimation>(1024);
	
	public static void clearPool() {
		pool.b();
	}
	
	public float deltaX = 0;
	public float deltaY = 0 ;

	/**
	 * Counts constructor calls only, so instances reused from the pool do not raise it.
	 */
	static int instanceCount = 0;
	
	/**
	 * create scroll animation
	 * @param type
	 * @param deltaX moving distance of X (in pixels)
	 * @param deltaY moving distance of Y (in pixels)
	 */
	public ScrollAnimation(int type, float deltaX, float deltaY) {
		super(type);
		this.deltaX = deltaX;
		this.deltaY = deltaY;
		instanceCount++;
	}
	
	/**
	 * Unlike the other animations' obtain, this one is synchronized on the class.
	 */
	public static synchronized ScrollAnimation obtain(int type, float deltaX, float deltaY) {
		ScrollAnimation animation = pool.a();
		if (animation == null) {
			animation = new ScrollAnimation(type, deltaX, deltaY);
		} else {
			animation.reset();
			animation.init(type, deltaX, deltaY);
		}
		return animation;
	}

	private void init(int type2, float deltaX2, float deltaY2) {
		this.setType(type2);
		this.deltaX = deltaX2;
		this.deltaY = deltaY2;
	}

	@Override
	public void apply(GLMapState glMapState) {
		// The cast truncates toward zero, so 2.7 becomes 2 and -2.7 becomes -2.
		int marginX = (int)deltaX;
		int marginY = (int)deltaY;
		// Halving by shift: a 1080 by 1920 view with deltaX 100 and deltaY -50 gives the screen
		// point (440, 1010).
		float x = (viewWidth >> 1);
		float y = (viewHeight >> 1);
		final FPoint fPoint = FPoint.a();
		glMapState.z((int) (x-marginX), (int) (y-marginY), fPoint);
		glMapState.v(fPoint.x, fPoint.y);
		
		glMapState.o();	
		fPoint.c();
	}

	public void release() {
		pool.d(this);
	}

}
