/*
 * Renders PathView into a plain bitmap and reads single pixels back to check fill, stroke and
 * empty space. A second test builds a small view and then a larger one, to check that the second
 * construction still works.
 */
package app.trial;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PathViewTest {

    @Test
    public void drawsTheFilledAndStrokedPolygonsOfItsData() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PathView view = new PathView(activity, (short) 100, (short) 100);
        // a red triangle with a black stroke, then a blue square with a blue stroke; y counts upwards
        view.setData(new int[] {
                3, 0, 255, 255, 0, 0, 10, 10, 90, 10, 50, 90,
                4, 3, 255, 0, 0, 255, 60, 60, 90, 60, 90, 90, 60, 90,
                0}, (short) 100);
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // With y flipped in a 100-high view, bitmap row 70 is data height 30, which lies inside
        // the triangle and so shows the red fill. Row 90 is data height 10, the triangle's base
        // edge, which shows the black stroke.
        assertEquals(0xFFFF0000, bitmap.getPixel(50, 70));
        assertEquals(0xFF000000, bitmap.getPixel(50, 90));
        // Bitmap point (75,25) is data point (75,75), inside the square. Point (5,5) lies outside
        // both shapes and stays fully transparent.
        assertEquals(0xFF0000FF, bitmap.getPixel(75, 25));
        assertEquals(0, bitmap.getPixel(5, 5));
    }

    @Test
    public void aLargerViewAfterASmallerOneStarts() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Neither view is kept; the test passes as long as both constructors return without
        // throwing.
        new PathView(activity, (short) 10, (short) 10);
        new PathView(activity, (short) 200, (short) 200);
    }
}
