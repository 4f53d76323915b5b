package com.autonavi.ae.gmap.animation;

/**
 * 动画基类
 */

public abstract class BaseAnimation {
	/**
	 * 默认动画时长
	 */
	protected int duration=300;
	/**
	 * 动画是否结束
	 */
	protected boolean finished=false;
	/**
	 * 动画开始时刻
	 */
	protected long startTime=-1;
	/**
	 * 动画经历的时间
	 */
	protected long elapsed=0;
	/**
	 * 获取动画是否结束
	 * @return 是否结束
	 */
	public boolean isFinished(){
		// Set by subclasses once elapsed time passes duration; AnimationQueue removes a finished
		// head on its next update.
		return finished;
	}
	/**
	 * 驱动动画进行
	 * @param mapState 底图状态
	 */
	abstract public void update(Object mapState);
}
