/*
 * Custom view that draws filled, outlined polygons from a flat int array given to setData,
 * flipping y against the shared height. It can also draw the shared pixel buffer as a bitmap.
 * Width, height, pixels and paint are static, so every instance shares them and the last
 * constructor or setData call wins. Drawing some polygon types also writes preferences.
 */
package app.trial;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.preference.PreferenceManager;
import android.view.View;

public class PathView extends View {
	static {
		System.loadLibrary("My3D");
	}
	
	private static short width;
	private static short height;
	static final Paint paint = new Paint();

	final Path path = new Path();
	boolean bitmapMode = false;
	boolean started = false;

	static private int[] pixels;
	int pointCount;
	final int[][] points = new int[64][2];

	Activity activity;
	
	public PathView(Activity hostActivity, short w, short h) {
		super(hostActivity);

    	paint.setAntiAlias(true);

		activity = hostActivity;
		//width/height werden gesetzt, wenn Breite > 0
		started = false;
		// A width of zero or less keeps the previous static size and pixel buffer; otherwise the
		// buffer is reused if large enough and cleared over width*height.
		if(w > 0) {
			width = w;
			height = h;
			if(pixels == null || pixels.length < w * h) pixels = new int[w * h];
			for(int i=0; i<width * height; i++) pixels[i] = 0;
		}
	}
	
	private void savePreference(final String key,final String data) {
		
		final SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(activity);
		final SharedPreferences.Editor editor = sharedPref.edit();
		editor.putString(key,data);
		editor.commit();
	}

	int data[];
	
	public void setData(final int[] data, final short height) {

		this.data = data;
		// Changes the static height used to flip y for every PathView instance.
		PathView.height = height;
		bitmapMode = false;

	}

	@Override
	public void onDraw(Canvas canvas) {
		
		//Stroke
		boolean pathStarted;

		int fillColor = 0;
		int type = 0;

		// je Block: Punktzahl n, Typ, A, R, G, B, dann n Punktpaare x/y
		int dataLen;

		for(int j=0; j<this.data.length; ) {
			pathStarted = false;
			pointCount = 0;

			// A block holds n, type, A, R, G, B and then n x/y pairs, so it is 2n+6 ints long; n =
			// 0 gives 4 and ends drawing, acting as a terminator.
			dataLen = (this.data[j] << 1) + 4;   // * 2 + 4;
			if (dataLen != 4) {
				type = this.data[j + 1];
			} else {
				break;
			}

			for (int i = 0; i < dataLen; i += 2) {
				if (i == 0) {
					// Packs the four colour bytes as ARGB, e.g. 255,0,128,0 gives 0xFF008000.
					fillColor = ((this.data[j + 2] & 0xFF) << 24) + ((this.data[j + 3] & 0xFF) << 16) + ((this.data[j + 4] & 0xFF) << 8) + (this.data[j + 5] & 0xFF);
					} if (i > 3) {
						//Path data for new Path
						points[pointCount][0] = this.data[j + i + 2];
						// Steps i = 4, 6, … up to 2n+2 read exactly n points; for n = 3, dataLen
						// is 10 and i = 4, 6, 8. n must not exceed 64, the capacity of points.
						points[pointCount][1] = height - this.data[j + i + 3];
						pointCount++;
				}
			}
			// A single point builds no path and draws nothing, though its fill colour is still set
			// on the paint.
			if (pointCount > 1) {
				for (int i = 0; i < pointCount; i++) {
					if (!pathStarted) {
						path.moveTo(points[i][0], points[i][1]);
						pathStarted = true;
					} else {
						path.lineTo(points[i][0], points[i][1]);
					}
				}
			}
				paint.setColor(fillColor);

				if(pointCount > 1) {
					//Polygon-Pathes
					paint.setStyle(Paint.Style.FILL);
					canvas.drawPath(path, paint);
				}

			//Stroke
			paint.setStyle(Paint.Style.STROKE);

			// Any other type keeps whatever stroke width the shared paint last had, and the fill
			// colour as the stroke colour.
			switch(type) {
				case 0:
					paint.setColor(0xFF000000);
					paint.setStrokeWidth(2.0f);
					break;
				case 1:
					paint.setColor(0xFFFF0000);
					paint.setStrokeWidth(3.0f);
					savePreference("select", "2");
					break;
				case 2:
					paint.setColor(0xFFFF0000);
					paint.setStrokeWidth(9.0f);
					savePreference("select", "2");
					break;
				case 3:
					paint.setColor(0xFF0000FF);
					paint.setStrokeWidth(5.0f);
					break;
				case 4:
					paint.setColor(0xFF000000);
					paint.setStrokeWidth(3.0f);
					break;
				default:
			}

			if(pointCount > 1) {
				canvas.drawPath(path, paint);
			}
			if (pointCount > 1) path.rewind();
			// Skips the whole 2n+6-int block to reach the next block's count.
			j += dataLen + 2;
		}

		// No code shown here sets bitmapMode to true; setData clears it.
		if (bitmapMode) {
			final Bitmap bitmap = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
			canvas.drawBitmap(bitmap, 0, 0, paint);
			savePreference("trshow","0");
		}
	}


	@Override

	public boolean performClick() {

		super.performClick();
		// Always reports the click as handled.
		return true;
	}

}
