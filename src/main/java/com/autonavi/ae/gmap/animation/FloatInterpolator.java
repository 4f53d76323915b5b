/*
 * Interpolates a single float between from and to using the eased output of the base class.
 */
package com.autonavi.ae.gmap.animation;

/**
 * 浮点数插值器
 */
public class FloatInterpolator extends com.autonavi.ae.gmap.animation.BaseInterpolator {

    private float from;
    private float to;

    public FloatInterpolator() {
        reset();
    }

    @Override
    public void update() {
        changed = false;
        // Differences of 0.0001 or less count as no change, so isFinished stays false.
        if ((hasFrom && hasTo) && (Math.abs(to - from) > 0.0001)) changed = true;
        computed = true;
    }

    @Override
    public void reset() {
        super.reset();

        from = 0.0f;
        to = 0.0f;
    }

    /**
     * Linear blend by eased output, e.g. from 10, to 14, output 0.5 gives 12.
     */
    public float getValue() {
        return from + (to - from) * output;
    }

    public float getFrom() {
        return from;
    }

    public float getTo() {
        return to;
    }

    /**
     * Clearing computed makes the next isFinished call recheck the endpoints.
     */
    public void setFrom(float from) {
        this.from = from;
        hasFrom = true;
        computed = false;
    }

    public void setTo(float to) {
        this.to = to;
        hasTo = true;
        computed = false;
    }
}
