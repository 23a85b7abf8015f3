package ralvovo.gatikgreenergy.automation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Shows a camera's MJPEG stream: a reader thread takes each JPEG out of the multipart stream
 * and the view draws the latest one. Display mode 4 fits the frame to the view keeping its
 * shape; any other mode draws it at its own size.
 */
public class MjpegView extends View {

	private InputStream source;
	private Thread reader;
	private volatile boolean playing;
	private volatile Bitmap frame;
	private int displayMode;

	public MjpegView(Context context) {
		super(context);
		setBackgroundColor(Color.BLACK);
	}

	public void setSource(InputStream source) {
		this.source = source;
	}

	public void setDisplayMode(int mode) {
		displayMode = mode;
	}

	public void setPlaying(boolean play) {
		if (play && !playing && source != null) {
			playing = true;
			final InputStream in = source;
			reader = new Thread(new Runnable() {
				public void run() {
					readFrames(new BufferedInputStream(in));
				}
			});
			reader.start();
		} else if (!play) {
			playing = false;
		}
	}

	public void stopStream() {
		playing = false;
		if (reader == null && source != null) {
			try { source.close(); } catch (IOException e) {}
		}
		source = null;
		reader = null;
	}

	private void readFrames(InputStream in) {
		try {
			while (playing) {
				byte[] jpeg = nextJpeg(in);
				if (jpeg == null) break;
				Bitmap bitmap = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
				if (bitmap != null && playing) {
					frame = bitmap;
					postInvalidate();
				}
			}
		} catch (IOException e) {
		} finally {
			try { in.close(); } catch (IOException e) {}
		}
	}

	// the bytes from a JPEG start marker (FF D8) to its end marker (FF D9); null at the end of the stream
	private static byte[] nextJpeg(InputStream in) throws IOException {
		int previous = in.read(), current;
		while (true) {
			if (previous < 0 || (current = in.read()) < 0) return null;
			if (previous == 0xFF && current == 0xD8) break;
			previous = current;
		}
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		jpeg.write(0xFF);
		jpeg.write(0xD8);
		previous = 0xD8;
		while ((current = in.read()) >= 0) {
			jpeg.write(current);
			if (previous == 0xFF && current == 0xD9) return jpeg.toByteArray();
			previous = current;
		}
		return null;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Bitmap bitmap = frame;
		if (bitmap == null) return;
		int width = bitmap.getWidth(), height = bitmap.getHeight();
		if (displayMode == 4) {
			float scale = Math.min((float) getWidth() / width, (float) getHeight() / height);
			width = Math.round(width * scale);
			height = Math.round(height * scale);
		}
		int left = (getWidth() - width) / 2, top = (getHeight() - height) / 2;
		canvas.drawBitmap(bitmap, null, new Rect(left, top, left + width, top + height), null);
	}
}
