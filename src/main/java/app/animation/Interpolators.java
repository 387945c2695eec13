/*
 * Holds shared interpolator instances and two float helpers for animations. The five interpolator
 * fields are single static instances that any caller can reuse. The helpers are pure functions:
 * lerp blends two values by a fraction, and mapRangeClamped turns an input position into that
 * fraction and clamps it at both ends.
 */
package app.animation;

import android.animation.TimeInterpolator;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.BounceInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;

/** Shared time interpolators and interpolation helpers. */
public class Interpolators {

    public static final TimeInterpolator linearInterpolator = new LinearInterpolator();
    public static final TimeInterpolator overshootInterpolator = new OvershootInterpolator();
    public static final TimeInterpolator anticipateInterpolator = new AnticipateInterpolator();
    public static final TimeInterpolator bounceInterpolator = new BounceInterpolator();
    public static final TimeInterpolator decelerateInterpolator = new DecelerateInterpolator();

    // linear interpolation between a and b by fraction t
    public static float lerp(float a, float b, float t) {
        // For example, lerp(10, 20, 0.25) gives 12.5. A t outside 0..1 extrapolates past a or b.
        return a + t * (b - a);
    }

    // interpolates between a1 and a2 while s runs from b1 to b2, clamped outside that range
    public static float mapRangeClamped(float a1, float a2, float b1, float b2, float s) {
        if (s < b1) return a1;
        if (s > b2) return a2;
        // For example, with a1=0, a2=100, b1=10 and b2=20, an s of 15 gives the fraction 0.5 and
        // returns 50, while an s of 5 returns 0.
        return lerp(a1, a2, (s - b1) / (b2 - b1));
    }
}
