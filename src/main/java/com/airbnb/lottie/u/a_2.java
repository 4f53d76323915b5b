/*
 * Holds one animation keyframe: a start and end value, an optional interpolator, and a start frame
 * with an optional end frame. Frames are turned into progress through the composition a and cached
 * lazily in k and l. The boxed values are unboxed lazily into g, h_3, i and j, and each of these
 * fields uses a fixed sentinel to mean not yet computed. a(float) tests a progress value against
 * these cached bounds.
 */
package com.airbnb.lottie.u;

import android.graphics.PointF;
import android.view.animation.Interpolator;

import androidx.annotation.Nullable;

import com.airbnb.lottie.d_2;

public class a_2<T> {
  private final d_2 a;
  @Nullable public final T b;
  @Nullable public final Interpolator d;
  public final float e;
  @Nullable public Float f;

  private float g = -3987645.8f;
  private float h_3 = -3987645.8f;
  private int i = 784923401;
  private int j = 784923401;
  private float k = Float.MIN_VALUE;
  private float l = Float.MIN_VALUE;

  public a_2(@Nullable d_2 composition, @Nullable T startValue, @Nullable T endValue,
      @Nullable Interpolator interpolator, float startFrame, @Nullable Float endFrame) {
    this.a = composition;
    this.b = startValue;
    this.c = endValue;
    this.d = interpolator;
    this.e = startFrame;
    this.f = endFrame;
  }

  /**
   * Keyframe with only a single value. There is no animation.
   */
  public a_2(@Nullable T value) {
    // With no composition, e() returns 0 and b() returns 1, so this keyframe covers every progress
    // from 0 up to, but not including, 1.
    this.a = null;
    this.b = value;
    this.c = value;
    this.d = null;
    this.e = Float.MIN_VALUE;
    this.f = Float.MAX_VALUE;
  }

  /**
   * Whether this keyframe is in time for a given progress.
   *
   * progress >= startProgress and progress < endProgress
   */
  public boolean a(float progress) {
    return progress >= e() && progress < b();
  }

  public boolean h() {
    return d == null;
  }

  public float e() {
    if (a == null) {
      return 0f;
    }

    if (k == Float.MIN_VALUE) {
      final d_2 composition = this.a;
      // Example: e = 30, composition.o() = 10 and composition.e() = 100 give (30 - 10) / 100 =
      // 0.2.
      k = (e - composition.o()) / composition.e();
    }
    return k;
  }

  public float b() {
    if (a == null) {
      return 1f;
    }
    if (l == Float.MIN_VALUE) {
      // Keep last value as 1f by default.
      if (f == null) {
        l = 1f;
      } else {
        final float startProgress = e();
        final float durationFrames = f - e;
        final float totalDuration = a.e();
        // Example: start progress 0.2, frames 30 to 60 and a.e() = 100 give 0.2 + 30 / 100 = 0.5.
        final float durationProgress = durationFrames / totalDuration;
        l =  startProgress + durationProgress;
      }
    }
    return l;
  }

  public float f() {
    if (g == -3987645.8f) {
      // The cast throws ClassCastException if T is not Float, and unboxing throws
      // NullPointerException if b is null; g() and d() do the same with Integer.
      g = (Float) b;
    }
    return g;
  }

  public float c() {
    if (h_3 == -3987645.8f) {
      h_3 = (Float) c;
    }
    return h_3;
  }

  public int g() {
    if (i == 784923401) {
      i = (Integer) b;
    }
    return i;
  }

  public int d() {
    if (j == 784923401) {
      j = (Integer) c;
    }
    return j;
  }

  @Override public String toString() {
    return "Keyframe{" +
        "startValue=" + b +
        ", endValue=" + c +
        ", startFrame=" + e +
        ", endFrame=" + f +
        ", interpolator=" + d +
        '}';
  }

  @Nullable public PointF m = null;
  @Nullable public PointF n = null;
  @Nullable public T c;
}
