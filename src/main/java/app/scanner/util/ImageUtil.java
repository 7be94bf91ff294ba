package app.scanner.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public class ImageUtil {

	/**
	 * The image file as a drawable for the context's resources, or null when it can't be decoded.
	 */
	public static Drawable loadImage(Context context, String path) {
		Bitmap bitmap = decodeImage(path);
		return bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap);
	}

	/**
	 * The image file as a Bitmap, or null when it can't be decoded.
	 */
	public static Bitmap decodeImage(String path) {
		return BitmapFactory.decodeFile(path);
	}
}
