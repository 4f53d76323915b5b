/*
 * Maps a 0 to 1 progress value through a selectable easing curve into output, which subclasses use
 * to blend a from value toward a to value. Subclasses set the endpoints and override update to
 * decide whether there is any change to animate, and isFinished computes that lazily.
 */
package com.autonavi.ae.gmap.animation;

/**
 * 动画插值器基类
 */
public abstract class BaseInterpolator {
	/**
	 *  从0到1的输入值
	 */
	protected float input;
	/**
	 *  从input缓动函数映射的输出值
	 */
	protected float output;
	/**
	 * 是否以初始化
	 */
	protected boolean computed=false;
	/**
	 * 起始值是否有修改
	 */
	protected boolean changed=false;
	/**
	 * 缓动类别
	 */
	protected int easingType=0;
	/**
	 * 缓动函数参数
	 */
	protected float easingParam=1.0f;
	/**
	 * 是否有起始值
	 */
	protected boolean hasFrom;
	/**
	 * 是否有结束值
	 */
	protected boolean hasTo;
	
	public BaseInterpolator(){
		computed=false;
		changed=false;
		hasFrom=false;
		hasTo=false;
	}
	public float getOutput() {
		return output;
	}
	/**
	 * Runs update lazily when endpoints changed since the last check; the result is true only when
	 * the subclass found both endpoints set and different, so animations use it as "has work to
	 * do".
	 */
	public boolean isFinished(){
		if(!computed){
			update();
		}
		return computed&&changed;
	}
	abstract public void update();
	public void reset(){
		computed=false;
		changed=false;
		easingType=0;
		easingParam=1.0f;
		computed=false;
		changed=false;
		hasFrom=false;
		hasTo=false;
	}
	public void setEasing(int type, float param) {
		easingType = type;
		easingParam = param;
	}
	
	/**
	 * 计算经过缓动函数映射后的结果
	 * @param input 从0到1的值
	 */
	public void applyEasing(float input) {
		// Only the raw progress is stored in the field; the local copy is reshaped below and
		// becomes output.
		this.input=input;
		switch (easingType) {
		case 0:
			break;
		case 1: // Ease-in
			input = (float) (Math.pow(input, easingParam * 2.0f));
			break;
		case 2: // Ease-out
			if (easingParam == 1.0f) {
				// With param 1 this is a plain quadratic ease-out, e.g. 0.5 gives 1 - 0.25 = 0.75.
				input = 1.0f - (1.0f - input) * (1.0f - input);
			} else {
				input = (float) (1.0 - Math.pow(1.0f - input, easingParam * 2.0f));
			}
			break;
		case 3: // Ease-in-out
			// Cosine curve from 0 to 1: input 0 gives cos(pi)/2 + 0.5 = 0, input 0.5 gives 0.5,
			// input 1 gives 1.
			input = (float) (Math.cos(((input + 1.0f) * Math.PI)) / 2.0 + 0.5);
			break;
		case 4:
			float tt;
			// Input is scaled and split into four quadratic pieces, each lifted by a fixed offset;
			// e.g. 0.2 gives tt 0.2245, below 0.3535, so 8 * 0.2245² ≈ 0.403.
			if ((tt = input * 1.1226f) < 0.3535f) {
				input = quadraticEase(tt);
			} else if (tt < 0.7408f) {
				input = quadraticEase(tt - 0.54719f) + 0.7f;
			} else if (tt < 0.9644f) {
				input = quadraticEase(tt - 0.8526f) + 0.9f;
			} else {
				input = quadraticEase(tt - 1.0435f) + 0.95f;
			}
			break;
		case 5: // cubic ease-out
			// With tc = input - 1, input 0 gives 1 * (-3 + 2) + 1 = 0 and input 1 gives 1.
			float tc = input-1;
			input = tc * tc * (3.0f * tc + 2.0f) + 1.0f;
			break;
		case 6: // triangle wave
			// Rises 0 to 1 over each half of a quarter pair, twice: 0.125 gives 0.5, 0.25 gives 1,
			// 0.5 gives 0; inputs outside 0 to 1 give 0.
			if (input < 0.0f) {
				input = 0.0f;
			} else if (input < 0.25f) {
				input = input * 4.0f;
			} else if (input < 0.5f) {
				input = 2.0f - input * 4.0f;
			} else if (input < 0.75f) {
				input = input * 4.0f - 2.0f;
			} else if (input <= 1.0f) {
				input = 4.0f - input * 4.0f;
			} else {
				input = 0.0f;
			}
			break;
		default:
			// Unknown easing types give output 0, so the value stays at the from endpoint.
			input = 0.0f;
			break;
		}
		output=input;
	}

	/**
	 * 二次缓动
	 */
	static float quadraticEase(float p) {
		return p * p * 8.0f;
	}
}
