/*
 * Checks the Interpolators helpers under Robolectric. It covers plain linear blending, clamped
 * mapping of one range onto another, and the shape of the shared curve instances at sample points.
 */
package app.animation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InterpolatorsTest {

    @Test
    public void interpolatesAndMapsRanges() {
        assertEquals(2.5f, Interpolators.lerp(2f, 3f, 0.5f), 1e-6);
        // The output range comes first and the input range second. A value of -1 in 0..1 clamps to
        // 10 and a value of 2 clamps to 20, while 3, halfway through 2..4, maps to 15.
        assertEquals(10f, Interpolators.mapRangeClamped(10f, 20f, 0f, 1f, -1f), 1e-6);
        assertEquals(20f, Interpolators.mapRangeClamped(10f, 20f, 0f, 1f, 2f), 1e-6);
        assertEquals(15f, Interpolators.mapRangeClamped(10f, 20f, 2f, 4f, 3f), 1e-6);

        assertEquals(0.5f, Interpolators.linearInterpolator.getInterpolation(0.5f), 1e-6);
        // The decelerating curve is already three quarters along at half time. Overshoot rises
        // past 1 late in the curve, and anticipate dips below 0 early on.
        assertEquals(0.75f, Interpolators.decelerateInterpolator.getInterpolation(0.5f), 1e-6);
        assertTrue(Interpolators.overshootInterpolator.getInterpolation(0.8f) > 1f);
        assertTrue(Interpolators.anticipateInterpolator.getInterpolation(0.2f) < 0f);
        assertEquals(1f, Interpolators.bounceInterpolator.getInterpolation(1f), 1e-3);
        assertTrue(Interpolators.bounceInterpolator.getInterpolation(0.5f) > 0.5f);
    }
}
