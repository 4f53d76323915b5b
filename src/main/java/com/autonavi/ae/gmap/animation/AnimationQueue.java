/*
 * Holds pending map animations in arrival order and advances only the head one per update call.
 * When the newest queued animation has the same set of active kinds as an incoming unfinished
 * animation that is not moving, the queued one is replaced. A finished head is removed on the next
 * update and reported to the listener with the callback stored by the most recent add.
 */
package com.autonavi.ae.gmap.animation;

import com.amap.api.maps.animation.AnimationCallback;
import com.autonavi.ae.gmap.GLMapState;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 动画序列
 */
public class AnimationQueue {
	private List<BaseAnimation> queue;
	private AnimationCallback mapState;
	private Listener listener;
	/**
	 * 实例化动画序列
	 */
	public AnimationQueue(){
		queue = Collections.synchronizedList(new ArrayList<>());
	}

	/**
	 * 添加动画到序列
	 * @param animation 待添加动画
	 */
	public void add(BaseAnimation animation,AnimationCallback mapState){
		if(animation==null) {
			return;
		}
		synchronized (queue) {
			// Coalescing applies only to MapAnimation pairs whose four active flags match and
			// whose incoming animation is not moving; a finished incoming animation is simply
			// appended.
			if (!animation.isFinished() && queue.size() > 0) {
				BaseAnimation top = queue.get(queue.size() - 1);
				if (top != null && animation instanceof MapAnimation && top instanceof MapAnimation &&
						((MapAnimation) animation).isSameAs((MapAnimation) top) &&
						!((MapAnimation) animation).moving) {
					queue.remove(top);
				}
			}
			queue.add(animation);
			// Only one callback is kept, so a later add overwrites the callback of animations
			// still queued.
			this.mapState=mapState;
		}
	}
	
	/**
	 * 清除动画序列
	 */
	public synchronized void clear(){
		queue.clear();
	}
	
	/**
	 * 推进动画播放
	 * @param mapState 底图状态
	 */
	public synchronized void update(GLMapState mapState){
		if (mapState == null) return;
		if(queue.size()>0){
			// Only the head advances; later animations wait until it finishes and is removed.
			BaseAnimation top=queue.get(0);
			if(top!=null) {
				// Removal happens on the call after the animation finished, so that frame does not
				// advance the next animation.
				if(top.isFinished()){
					if(listener!=null){
						listener.onFinish(this.mapState);
					}
					queue.remove(top);
				}else {
					top.update(mapState);
				}
			}
		}
	}
	/**
	 * 动画序列的长度
	 * @return 长度
	 */
	public synchronized int size(){
		return queue.size();
	}
	public AnimationCallback getMapState(){
		return this.mapState;
	}
	public void setListener(Listener listener){
		this.listener=listener;
	}
	public interface Listener{
		void onFinish(AnimationCallback mapState);
	}
}
