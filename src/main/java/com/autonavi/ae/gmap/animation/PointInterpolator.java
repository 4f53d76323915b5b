/*
 * Interpolates an x and y pair between from and to with one shared eased output.
 */
package com.autonavi.ae.gmap.animation;

/**
 * 坐标插值器
 */
public class PointInterpolator extends com.autonavi.ae.gmap.animation.BaseInterpolator {

    public float fromX;
    public float toX;
    public float fromY;
    public float toY;

    public PointInterpolator() {
        reset();
    }

    @Override
    public void update() {
        changed = false;
        // A change on either axis above 0.0001 is enough to animate.
        if (hasFrom && hasTo &&
                (Math.abs((toX - fromX)) > 0.0001 || Math.abs((toY - fromY)) > 0.0001))
            changed = true;
        computed = true;
    }

    @Override
    public void reset() {
        super.reset();
        fromX = 0.0f;
        toX = 0.0f;
        fromY = 0.0f;
        toY = 0.0f;
    }

    /**
     * Example: from 100, to 40, output 0.5 gives 70.
     */
    public float getX() {
        return fromX + (toX - fromX) * output;
    }

    public float getY() {
        return fromY + (toY - fromY) * output;
    }

    public float getFromX() {
        return fromX;
    }

    public float getFromY() {
        return fromY;
    }

    public float getToX() {
        return toX;
    }

    public float getToY() {
        return toY;
    }

    /**
     * Clearing computed forces the next isFinished call to recheck the endpoints.
     */
    public void setFrom(float fromX, float fromY) {
        this.fromX = fromX;
        this.fromY = fromY;
        hasFrom = true;
        computed = false;
    }

    public void setTo(float toX, float toY) {
        this.toX = toX;
        this.toY = toY;
        hasTo = true;
        computed = false;
    }
}
