/*
 * Static helpers that turn Android bitmaps into compressed bytes, Base64 text or other bitmaps by
 * rotating, scaling, centre-cropping, stamping a text tag or greying them, and that find the
 * darkest and brightest pixel of a region. Each method takes the bitmap as an argument and keeps
 * no state between calls. The fixed-size helpers chain together: scaling to the target size comes
 * first, then a centred crop. Compression failures are passed to ExceptionHandler and give null
 * instead of an exception.
 */
package jsg.mobile.core.system;

import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;

import jsg.mobile.core.ExceptionHandler;
import jsg.mobile.core.ui.adapter.Tvs;
import jsg.mobile.core.ui.graphics.ExtDrawable;

public final class Bmp {
	public static byte[] toJpegBytes(Bitmap bmp) {
		return toJpegBytes(100, bmp);
	}

	public static byte[] toJpegBytes(int quality, Bitmap bmp) {
		return toBytes(CompressFormat.JPEG, quality, bmp);
	}

	public static byte[] toPngBytes(Bitmap bmp) {
		return toBytes(CompressFormat.PNG, bmp);
	}

	/**
	 * Compresses into an in-memory buffer and returns its bytes. For PNG the quality argument is
	 * ignored because Android's PNG encoder is lossless. Any failure, including a null bitmap, is
	 * passed to ExceptionHandler and the result is null.
	 */
	public static byte[] toBytes(CompressFormat type, int quality, Bitmap bmp) {
		try {
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			bmp.compress(type, quality, stream);
			byte[] out = stream.toByteArray();
			stream.close();
			return out;
		} catch (Exception e) {
			ExceptionHandler.handle(e);
			return null;
		}
	}

	public static byte[] toBytes(CompressFormat type, Bitmap bmp) {
		return toBytes(type, 100, bmp);
	}

	public static void toStream(CompressFormat type, int quality, Bitmap bmp, OutputStream stream) {
		try {
			bmp.compress(type, quality, stream);
			// Closes the caller's stream after writing, so the stream can't be reused afterwards.
			stream.close();
		} catch (Exception e) {
			ExceptionHandler.handle(e);
		}
	}

	public static Bitmap rotateBitmap(Bitmap source, int rotation) {
		Matrix matrix = new Matrix();
		// The rotation is in degrees. The filtered createBitmap returns a new bitmap whose bounds
		// grow to fit angles that are not multiples of 90.
		matrix.postRotate(rotation);
		return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
	}

	public static Bitmap scaleBitmapToWidth(int width, Bitmap original) {
		// The padding adds the remainder rather than rounding to a multiple of 8: 100 becomes 104
		// and 101 becomes 106.
		width = width + (width % 8);

		int dwidth;
		int dheight;

		// The longer side gets the padded target and the other side keeps the aspect ratio. For
		// example, 400x200 with width 100 gives 104x52.
		if (original.getWidth() > original.getHeight()) {
			dwidth = width;
			dheight = (int) (width * (original.getHeight() * 1f / original.getWidth() * 1f));
		} else {
			dwidth = (int) (width * (original.getWidth() * 1f / original.getHeight() * 1f));
			dheight = width;
		}

		Bitmap dsthumb = Bitmap.createScaledBitmap(original, dwidth, dheight, true);
		return dsthumb;
	}

	public static Bitmap scaleBitmapToHeight(int height, Bitmap original) {
		height = height + (height % 8);

		int dheight;
		int dwidth;

		if (original.getWidth() < original.getHeight()) {
			dwidth = height;
			dheight = (int) (height * (original.getHeight() * 1f / original.getWidth() * 1f));
		} else {
			dwidth = (int) (height * (original.getWidth() * 1f / original.getHeight() * 1f));
			dheight = height;
		}

		Bitmap dsthumb = Bitmap.createScaledBitmap(original, dwidth, dheight, true);
		return dsthumb;
	}

	public static Bitmap scaleBitmap(Bitmap original, int sf) {
		Bitmap dsthumb = scaleBitmap(original, sf, sf);
		return dsthumb;
	}

	public static Bitmap scaleBitmap(Bitmap original, int sfx, int sfy) {
		// The factors are whole-number multipliers, so 1 returns the same size and 2 doubles each
		// side.
		Bitmap dsthumb = Bitmap.createScaledBitmap(original, original.getWidth() * sfx, original.getHeight() * sfy,
				true);
		return dsthumb;
	}

	public static Bitmap scaleBitmapToSize(Bitmap original, int width, int height) {
		Bitmap dsthumb = Bitmap.createScaledBitmap(original, width, height, true);
		return dsthumb;
	}

	public static Bitmap toFixedSize(Bitmap original, int size) {
		// Height is handled first and width second, so the width step sees the bitmap already
		// scaled and cropped to the target height.
		return toFixedWidthClip(toFixedHeightClip(original, size), size);
	}

	public static Bitmap toFixedWidthClip(Bitmap original, int width) {
		Bitmap oneSize = scaleBitmapToWidth(width, original);
		if (oneSize.getWidth() > width) {
			// Crops evenly from both sides. With target 100, scaling pads to 104, so 2 pixels are
			// cut from each side and the result is exactly 100 wide.
			oneSize = Bitmap.createBitmap(oneSize, (oneSize.getWidth() - width) / 2, 0, width, oneSize.getHeight());
		}
		return oneSize;
	}

	public static Bitmap toFixedHeightClip(Bitmap original, int height) {
		Bitmap oneSize = scaleBitmapToHeight(height, original);
		if (oneSize.getHeight() > height) {
			oneSize = Bitmap.createBitmap(oneSize, 0, (oneSize.getHeight() - height) / 2, oneSize.getWidth(), height);
		}
		return oneSize;
	}

	public static Bitmap tagBitmap(Bitmap original, int fontSizeInPX, Object tag) {
		// Draws on a mutable ARGB_8888 copy, so the original bitmap is left unchanged.
		Bitmap result = original.copy(Config.ARGB_8888, true);
		Canvas canvas = new Canvas(result);
		Bitmap text = new ExtDrawable(Tvs.makeText(true, fontSizeInPX, Str.valueOf(tag)), -2, -2).toBitmap();
		// Places the tag in the bottom-right corner, 10 px from the right edge and 5 px from the
		// bottom.
		int x = result.getWidth() - text.getWidth() - 10;
		int y = result.getHeight() - text.getHeight() - 5;
		canvas.drawBitmap(text, x, y, null);
		return result;
	}

	/**
	 * Works in place, so the bitmap must be mutable or setPixel throws. The same object is
	 * returned.
	 */
	public static Bitmap toMonoChrom(Bitmap data) {
		float[] hsv = new float[3];
		// x walks rows and y walks columns, so getPixel(y, x) reads column y of row x.
		for (int x = 0; x < data.getHeight(); x++) {
			for (int y = 0; y < data.getWidth(); y++) {
				Color.colorToHSV(data.getPixel(y, x), hsv);
				// Setting saturation to zero keeps the brightness (V) and leaves a grey.
				// HSVToColor also makes each pixel fully opaque.
				hsv[1] = 0;
				data.setPixel(y, x, Color.HSVToColor(hsv));
			}
		}
		return data;

	}

	public static Bitmap createFromBytes(byte[] source) {
		// BitmapFactory returns null if the bytes can't be decoded.
		return BitmapFactory.decodeByteArray(source, 0, source.length);
	}

	public static String toBase64(Bitmap bmp) {
		return toBase64(toPngBytes(bmp));
	}

	public static String toBase64(byte[] bytes) {
		// NO_WRAP keeps the result on one line.
		return Base64.encodeToString(bytes, Base64.NO_WRAP);
	}

	public static int[] getDarkestAndBrightesColors(Bitmap data, int startx, int starty, int endx, int endy) {
		int[] results = new int[2];
		float[] hsv = new float[3];
		int darkest = 10000;
		int brightest = -10000;
		float darkestValue = Float.MAX_VALUE;
		float brightestValue = -Float.MAX_VALUE;
		// The end bounds are exclusive. Brightness is judged by HSV value, and on a tie the first
		// pixel found is kept.
		for (int x = starty; x < endy; x++) {
			for (int y = startx; y < endx; y++) {
				int color = data.getPixel(y, x);
				Color.colorToHSV(color, hsv);
				float val = hsv[2];
				if (val > brightestValue) {
					brightestValue = val;
					brightest = color;
				}
				if (val < darkestValue) {
					darkestValue = val;
					darkest = color;
				}
			}
		}
		// If the region is empty the loops never run, so the results stay at the initial 10000 and
		// -10000, which are not pixel colours.
		results[0] = darkest;
		results[1] = brightest;
		return results;
	}

	public static int[] getDarkestAndBrightesColors(Bitmap data) {
		return getDarkestAndBrightesColors(data, 0, 0, data.getWidth(), data.getHeight());
	}

}
