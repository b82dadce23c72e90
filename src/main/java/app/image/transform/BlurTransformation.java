/*
 * Scales a bitmap through the superclass and then blurs it by a fixed radius. Radii below 25 first
 * try AppUtils.blurBitmap on the bitmap itself. Larger radii, or a RenderScript failure, go to
 * l1_2.c.
 */
package app.image.transform;

import android.graphics.Bitmap;
import android.renderscript.RSRuntimeException;

import com.google.android.gms.internal.play_billing.l1_2;

import app.core2.ActivityTracker;
import app.core2.AppLog;
import app.image.ImageRequest;
import app.bitmap2.BitmapScaler;
import app.loader.AppUtils;

public final class BlurTransformation extends BitmapScaler {

	public final int radius;

	public BlurTransformation(int radius) {
		super(0);
		this.radius = radius;
	}

	@Override
	public final String getName() {
		// The radius is appended, so instances with different radii report different names.
		return "BlurTransformation.com.prisario.music.model.image" + radius;
	}

	@Override
	public final Bitmap transform(Bitmap bitmap, ImageRequest request) {
		bitmap = super.transform(bitmap, request);
		if (bitmap.isRecycled()) {
			return null;
		}
		if (radius <= 0) {
			return bitmap;
		}
		Bitmap.Config config = bitmap.getConfig();
		// A null config defaults to ARGB_8888 before being passed to the fallback.
		if (config == null) {
			config = Bitmap.Config.ARGB_8888;
		}
		// For radius 1 to 24, success returns the same bitmap object. An RSRuntimeException falls
		// through to l1_2.c.
		if (radius < 25) {
			try {
				AppUtils.blurBitmap(ActivityTracker.getInstance().getApplication(), bitmap, radius);
				return bitmap;
			} catch (RSRuntimeException e) {
				boolean debug = AppLog.inCompany;
			}
		}
		return l1_2.c(bitmap, radius, false, config);
	}
}
