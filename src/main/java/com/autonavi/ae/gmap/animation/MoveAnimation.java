/*
 * Plays a fling-style pan that decelerates from a velocity over a duration. setVelocity creates
 * the interpolator and must come before the first update, whose start call turns velocity into a
 * screen-space distance. Each frame moves the map by the eased step since the previous frame.
 */
package com.autonavi.ae.gmap.animation;

import android.os.SystemClock;

import com.autonavi.ae.gmap.GLMapState;
import com.autonavi.amap.mapcore.FPoint;
import com.autonavi.amap.mapcore.IPoint;

/**
 * 移动动画
 */

public class MoveAnimation extends BaseAnimation {
	private float velocityX;
	private float velocityY;
	private boolean prepared;
	private boolean animating;
	private int startX;
	private int startY;
	private int lastX;
	private int lastY;
	private IPoint targetPoint;
	private PointInterpolator interpolator;
	
	/**
	 * 移动动画
	 * @param duration 动画时长
	 * @param startX 起点X
	 * @param startY 起点Y
	 */
	public MoveAnimation(int duration,int startX,int startY) {
		this.startX = startX;
		this.startY = startY;
		this.lastX = startX;
		this.lastY = startY;
		interpolator = null;
		reset();
		this.duration = duration;
	}
	
	@Override
	public void update(Object object) {
		GLMapState mapState = (GLMapState)object;
		if (mapState == null)
			return;
		
		// Lazily computes the target the first time the animation runs.
		if (!prepared) {
			start(object);
		}
		
		if (finished) {
			return;
		}
		
		// Unlike MapAnimation, a zero duration is not checked here before dividing.
		elapsed = SystemClock.uptimeMillis() - startTime;
		float amount = (float) elapsed / duration;
		if (amount > 1.0f) {
			amount = 1.0f;
			finished = true;
		}
		
		if (amount >= 0.0f && amount <= 1.0f) { // actual update logic
			
			// Each frame passes a screen point offset from startX/startY by the step since the
			// previous frame and centers the map there, so motion adds up step by step.
			if (animating) {
				interpolator.applyEasing(amount);

				int curX = (int) interpolator.getX();
				int curY = (int) interpolator.getY();
				FPoint fPoint = FPoint.obtain();
				mapState.screenToMapPoint(startX + curX - lastX, startY + curY - lastY, fPoint);
				mapState.setMapCenter(fPoint.x, fPoint.y);
				lastX = curX;
				lastY = curY;
				fPoint.recycle();
			}
		}
	}
	
	public void start(Object object) {
		GLMapState mapState = (GLMapState)object;
		if (mapState == null)
			return;
		prepared = false;
		finished = true;
		// Distance is velocity times duration / 2000, e.g. 1000 px/s over 500 ms gives 250 px.
		int dx = (int) (velocityX * duration / 2000);
		int dy = (int) (velocityY * duration / 2000);
		// Both axes must give a non-zero shift, so a purely horizontal or vertical fling does not
		// animate.
		if (Math.abs(dx) != 0 && Math.abs(dy) != 0) {
			if (targetPoint == null) {
				targetPoint = IPoint.obtain();
			}
			mapState.getGeoCenter(targetPoint);
			finished = false;
			interpolator.setFrom(startX, startY);
			// The map moves opposite to the fling offset, ending at start minus the distance.
			interpolator.setTo(startX - dx, startY - dy);
			// Animating is true only when the two endpoints differ.
			animating = interpolator.isFinished();
		}

		prepared = true;
		startTime = SystemClock.uptimeMillis();
	}
	
	public void reset() {
		if(interpolator!=null){
			interpolator.reset();
		}
		velocityX = 0;
		velocityY = 0;
		animating = false;
		prepared = false;
	}
	
	/**
	 * 设置移动速度
	 */
	public void setVelocity(float velocityX, float velocityY) {
		interpolator = null;
		this.velocityX = velocityX;
		this.velocityY = velocityY;
		interpolator = new PointInterpolator();
		// Ease-out with param 1.2, i.e. exponent 2.4, so the pan slows toward the end.
		interpolator.setEasing(2, 1.2f);
		animating = false;
		prepared = false;
	}
}
