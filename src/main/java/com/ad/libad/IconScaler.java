/*
 * Image-loader post-processing step that resizes each loaded bitmap to a square whose side is
 * Notifier's icon size.
 */
package com.ad.libad;

import android.content.Context;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.process.BitmapProcessor;

class IconScaler implements BitmapProcessor {
	private final Context context;

	IconScaler(Context context) {
		this.context = context;
	}

	@Override
	public Bitmap process(Bitmap bitmap) {
		try {
			// Scale to the launcher icon size
			int iconSize = Notifier.getIconSize(context);
			Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, iconSize,
					iconSize, false);
			// The source is recycled only when createScaledBitmap returned a new object; if it
			// returned the same bitmap, that one must stay usable.
			if (bitmap != null && bitmap != scaledBitmap) {
				bitmap.recycle();
			}
			bitmap = scaledBitmap;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}
}
