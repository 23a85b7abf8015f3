package ralvovo.gatikgreenergy.automation;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Loads an image file scaled down by powers of two while it stays at least the given size.
 */
class BitmapLoader {
	static Bitmap loadScaled(String path, int width, int height) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int scale = 1;
		while (options.outWidth / (scale * 2) >= width && options.outHeight / (scale * 2) >= height)
			scale *= 2;
		options.inJustDecodeBounds = false;
		options.inSampleSize = scale;
		return BitmapFactory.decodeFile(path, options);
	}
}
