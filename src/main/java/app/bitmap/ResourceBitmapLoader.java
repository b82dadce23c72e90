/*
 * Decodes an app resource whose integer id is given as text in request.extra. A non-numeric extra
 * throws NumberFormatException, which gives null just as a missing resource does.
 */
package app.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.android.gms.internal.measurement.ib_2;
import app.image.ImageRequest;

/**
 *  资源文件位图加载器
 */
public class ResourceBitmapLoader extends BitmapLoader {

	@Override
	public Bitmap load(Context context, ImageRequest request, ib_2 cancelSignal) {

		if (cancelSignal.c())
			return null;
		try {
			// No bounds pass or sampling is done here; null options decode the full image with the
			// resource's density scaling.
			return BitmapFactory.decodeResource(context.getResources(), Integer.parseInt(request.extra), null);
		} catch (Exception e) {
			if(logEnabled){
				e.printStackTrace();
			}
			return null;
		}
	}
}
