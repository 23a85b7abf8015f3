package ralvovo.gatikgreenergy.automation;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Loads an image file scaled down to about the size it is shown at.
 */
public class BitmapLoader {

	/**
	 * Decodes the file at path, sampled down by powers of two while both sides stay at least
	 * width and height. Returns null when the file can't be decoded.
	 */
	public static Bitmap loadScaled(String path, int width, int height) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);

		int sampleSize = 1;
		while ((options.outWidth / (sampleSize * 2) >= width)
				&& (options.outHeight / (sampleSize * 2) >= height)) {
			sampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		return BitmapFactory.decodeFile(path, options);
	}
}
