package ralvovo.gatikgreenergy.automation;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Loads a room's picture from its file, scaled down by powers of two while it stays at least
 * width x height.
 */
class BitmapLoader {
	static Bitmap loadScaled(String path, int width, int height) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height)
			sample *= 2;
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}
}
