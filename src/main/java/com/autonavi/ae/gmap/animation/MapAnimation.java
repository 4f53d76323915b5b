/*
 * Animates map zoom, center, rotation and tilt on a GLMapState over a duration. Setters choose
 * targets and easing; prepare, run lazily on the first update, reads the current state as start
 * values, drops kinds with nothing to change and records the start time. Each later update turns
 * elapsed time into progress and writes the eased values back to the state. Zoom can run in flying
 * mode as a first segment, a pause and a second segment through a separate interpolator.
 */
package com.autonavi.ae.gmap.animation;

import android.graphics.PointF;
import android.os.SystemClock;

import com.autonavi.ae.gmap.GLMapState;
import com.autonavi.amap.mapcore.FPoint;
import com.autonavi.amap.mapcore.IPoint;

/**
 * 动画类
 */
public class MapAnimation extends com.autonavi.ae.gmap.animation.BaseAnimation {

    boolean zooming;
    public boolean moving;
    boolean rotating;
    boolean tilting;
    boolean flying;
    /**
     * Flying-mode segment lengths in milliseconds; prepare splits duration minus pauseDuration
     * evenly into the two moving segments.
     */
    int firstDuration;
    int pauseDuration;
    int secondDuration;
    /**
     * Also drives plain, non-flying zoom.
     */
    com.autonavi.ae.gmap.animation.FloatInterpolator zoomInInterpolator = null;
    com.autonavi.ae.gmap.animation.FloatInterpolator zoomOutInterpolator = null;
    com.autonavi.ae.gmap.animation.PointInterpolator moveInterpolator = null;
    com.autonavi.ae.gmap.animation.FloatInterpolator rotateInterpolator = null;
    com.autonavi.ae.gmap.animation.FloatInterpolator tiltInterpolator = null;
    boolean started;

    public MapAnimation(int duration) {
        reset();
        this.duration = duration;
    }

    private void startZoom(float zoom, int type) {
        if (zoomInInterpolator == null) zoomInInterpolator = new com.autonavi.ae.gmap.animation.FloatInterpolator();
        zoomInInterpolator.reset();
        zoomInInterpolator.setEasing(type, 1.0f);
        zoomInInterpolator.setTo(zoom);
    }

    @Override
    public void update(Object mapState) {
        GLMapState EngineMapState = (GLMapState) mapState;
        if (EngineMapState == null) return;
        // Start values come from the map state at the first frame, not when the setters were
        // called.
        if (!started) {
            prepare(mapState);
        }

        if (finished) return;

        // Elapsed time counts from the startTime set in prepare.
        elapsed = SystemClock.uptimeMillis() - startTime; // 经历的时间
        if (duration == 0.0f) {
            finished = true;
            return;
        }
        // Progress is clamped to 1 and marks completion; a negative value, e.g. after a clock
        // jump, ends the animation without applying a frame.
        float amount = (float) elapsed / duration;// 计算经过的时间/总时间
        if (amount > 1.0f) {
            amount = 1.0f;
            finished = true;
        } else if (amount < 0.0f) {
            finished = true;
            return;
        }

        if (zooming) {
            EngineMapState.getZoom();
            float z;
            // Flying: ease the first segment to the intermediate zoom, hold it during the pause,
            // then ease the second segment; e.g. first 400 and pause 200 with elapsed 700 gives
            // second amount (700 - 600) / 400 = 0.25.
            if (flying) {
                if (elapsed <= firstDuration) {
                    zoomInInterpolator.applyEasing((float) elapsed / firstDuration);// 第一段动画时间
                    z = zoomInInterpolator.getValue();
                } else if (elapsed <= firstDuration + pauseDuration) {
                    z = zoomInInterpolator.getTo();
                } else {
                    float secondAmount = (float) (elapsed - firstDuration - pauseDuration) / secondDuration;
                    zoomOutInterpolator.applyEasing(secondAmount);
                    z = zoomOutInterpolator.getValue();
                }
                // The last frame snaps to the final zoom even if segment math fell short.
                if (finished) z = zoomOutInterpolator.getTo();
            } else {
                zoomInInterpolator.applyEasing(amount);
                z = zoomInInterpolator.getValue();
            }
            EngineMapState.setZoom(z);
        }

        // The center is reset to the geographic start, the target is converted to map coordinates
        // in that frame, and the center is moved the eased fraction between them, e.g. rate 0.25
        // covers a quarter of the distance.
        if (moveInterpolator != null && moving) {
            moveInterpolator.applyEasing(amount);
            int startX = (int) moveInterpolator.getFromX();
            int startY = (int) moveInterpolator.getFromY();
            int endX = (int) moveInterpolator.getToX();
            int endY = (int) moveInterpolator.getToY();
            float rate = moveInterpolator.getOutput();
            EngineMapState.setGeoCenter(startX, startY);
            // 返回frompoint
            PointF basePoint = EngineMapState.getMapCenter();
            float targetX = basePoint.x;
            float targetY = basePoint.y;
            FPoint topoint = FPoint.obtain();
            EngineMapState.geoToMapPoint(endX, endY, topoint);
            targetX = targetX + (topoint.x - targetX) * rate;
            targetY = targetY + (topoint.y - targetY) * rate;
            // 移动底图到该坐标
            EngineMapState.setMapCenter(targetX, targetY);
            // The pooled point is returned after use.
            topoint.recycle();
        }

        if (rotateInterpolator != null && rotating) {
            rotateInterpolator.applyEasing(amount);
            // Rotation and tilt are truncated to whole degrees when written.
            EngineMapState.setRotation((int) rotateInterpolator.getValue());
        }

        if (tiltInterpolator != null && tilting) {
            tiltInterpolator.applyEasing(amount);
            EngineMapState.setTilt((int) tiltInterpolator.getValue());
        }

    }

    public void prepare(Object mapState) {
        // Assumes finished until at least one kind is found to have work.
        finished = true;
        started = false;
        GLMapState EngineMapState = (GLMapState) mapState;
        if (EngineMapState == null)
            return;
        if (zooming) {
            // Without a zoom interpolator prepare ends here with finished still true, so update
            // returns at once and the other kinds are not prepared.
            if (zoomInInterpolator == null) {
                started = true;
                return;
            }
            float fromZoom = EngineMapState.getZoom();
            zoomInInterpolator.setFrom(fromZoom);
            if (flying) {
                float d1 = zoomInInterpolator.getTo() - fromZoom;
                float d2 = zoomOutInterpolator.getFrom() - zoomOutInterpolator.getTo();
                // If either flying segment is effectively zero, the flight collapses into one zoom
                // straight to the final level.
                if (Math.abs((double) d1) < 1e-06 || Math.abs((double) d2) < 1e-06) {
                    // 两段缩放近似接近时只动画一次
                    flying = false;
                    zoomInInterpolator.setTo(zoomOutInterpolator.getTo());
                    zoomInInterpolator.isFinished();
                    zoomOutInterpolator = null;
                } else {
                    zoomInInterpolator.isFinished();
                    zoomOutInterpolator.isFinished();
                }
            }
            // A plain zoom whose start and target match within 1e-6 is dropped.
            if (!flying) {
                float d3 = zoomInInterpolator.getFrom() - zoomInInterpolator.getTo();
                if (Math.abs((double) d3) < 1e-06) {
                    zooming = false;
                }
            }
            if (zooming) {
                if (flying) {
                    // Example: duration 1000 and pause 200 give 400 ms per segment.
                    firstDuration = (duration - pauseDuration) >> 1;
                    secondDuration = firstDuration;
                } else {
                    firstDuration = duration;
                }
            }
        }
        if (moving) {
            if (moveInterpolator != null) {
                IPoint mapCenter = IPoint.obtain();
                EngineMapState.getGeoCenter(mapCenter);

                int fromX = (int) mapCenter.x;
                int fromY = (int) mapCenter.y;
                mapCenter.recycle();
                moveInterpolator.setFrom(fromX, fromY);

                // Moving stays true only if the target differs from the current center.
                moving = moveInterpolator.isFinished();
            }
        }
        if (rotating) {
            if (rotateInterpolator != null) {
                float fromDir = EngineMapState.getRotation();
                float toDir = rotateInterpolator.getTo();
                // Picks the shorter way round: from 350 to 10 gives d = -340, so toDir becomes 370
                // and the map turns 20 degrees; from 200 to 0 becomes 360, d = 160.
                if ((double) fromDir > 180.0 && toDir == 0.0f) {
                    toDir = 360.0f;
                }
                int d = (int) toDir - (int) fromDir;
                if (d > 180) { // 角度
                    toDir -= 360.0f;
                } else if (d < -180) {
                    toDir += 360.0f;
                }
                rotateInterpolator.setFrom(fromDir);
                rotateInterpolator.setTo(toDir);
                rotating = rotateInterpolator.isFinished();
            }
        }
        if (tilting) {
            if (tiltInterpolator != null) {
                float fromTilt = EngineMapState.getTilt();
                tiltInterpolator.setFrom(fromTilt);
                tilting = tiltInterpolator.isFinished();
            }
        }
        // The animation counts as finished at once when no kind has anything to change.
        if (!moving && !zooming && !rotating && !tilting)
            finished = true;
        else
            finished = false;
        started = true;
        startTime = SystemClock.uptimeMillis();
    }

    public boolean isRunning() {
        return (tilting || rotating || moving || zooming);
    }

    /**
     * Sets duration to 0; the constructor assigns the real duration afterwards.
     */
    public void reset() {
        finished = false;
        started = false;
        zooming = false;
        moving = false;
        moveInterpolator = null;
        rotating = false;
        rotateInterpolator = null;
        flying = false;
        duration = 0;

        if (moveInterpolator != null) moveInterpolator.reset();
        if (zoomInInterpolator != null) zoomInInterpolator.reset();
        if (zoomOutInterpolator != null) zoomOutInterpolator.reset();
        if (tiltInterpolator != null) tiltInterpolator.reset();
    }

    /**
     * Targets outside 0 to 60 leave tilting off; the time argument is used as the easing type.
     */
    public void setTilt(float tilt, int time) {
        tilting = false;
        if (!(tilt <= 60 && tilt >= 0)) return;// tilt允许的取值
        // 限制3d显示的夹角
        tilting = true;
        if (tiltInterpolator == null) tiltInterpolator = new com.autonavi.ae.gmap.animation.FloatInterpolator();
        tiltInterpolator.reset();
        tiltInterpolator.setEasing(time, 1.0f);
        tiltInterpolator.setTo(tilt);
    }

    public void setRotation(float rotation, int time) {
        // Java's remainder keeps the sign, so -30 stays -30 and 370 becomes 10.
        rotation %= 360.0f;
        rotating = true;
        if (rotateInterpolator == null) rotateInterpolator = new com.autonavi.ae.gmap.animation.FloatInterpolator();
        rotateInterpolator.reset();
        rotateInterpolator.setEasing(time, 1.0f);
        rotateInterpolator.setTo(rotation);
        return;
    }

    public void setMove(int x, int y, int time) {
        // A non-positive coordinate leaves the move settings unchanged.
        if (x <= 0 || y <= 0) // 不有效的x和y
            return;
        moving = true;
        if (moveInterpolator == null) moveInterpolator = new com.autonavi.ae.gmap.animation.PointInterpolator();
        moveInterpolator.reset();
        moveInterpolator.setEasing(time, 1.0f);
        moveInterpolator.setTo(x, y);
        return;
    }

    /**
     * Zoom targets outside 3 to 20 disable zooming; flying and pause are reset here.
     */
    public void setZoom(float zoom, int time) {
        zooming = true;
        pauseDuration = 0;
        flying = false;
        if (MapAnimation.isValidZoom(zoom))
            startZoom(zoom, time);
        else {
            zooming = false;
        }
    }

    /**
     * Compares only which kinds are active, not targets or durations; AnimationQueue uses it to
     * replace a queued animation.
     */
    public boolean isSameAs(MapAnimation other) {
        if (tilting == other.tilting && rotating == other.rotating && zooming == other.zooming && moving == other.moving)
            return true;
        else
            return false;
    }


    public static boolean isValidZoom(float zoom) {
        return zoom >= 3.0f && zoom <= 20.0f;
    }

}
