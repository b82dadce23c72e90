/*
 * Decodes the image at the file path in request.uri, first storing a file hash in request.hash
 * when needsHash is set. Bounds are read, applyOptions adjusts the options, and a second decode
 * produces the pixels; exceptions and cancellation give null.
 */
package app.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.util4.CancelSignal;
import app.util4.FileUtil;
import oc.ImageRequest;

/**
 * 文件位图加载器
 */

public class FileBitmapLoader extends BitmapLoader {

	@Override
	public Bitmap decode(Context context, ImageRequest request, CancelSignal cancelSignal) {
		if (cancelSignal.isCancelled())
			return null;
		if(request.needsHash){
			request.hash=FileUtil.fileHash(request.uri);
		}
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(request.uri, options);

			applyOptions(options, request);

			// Cleared here so that the second decode returns pixels rather than only bounds.
			options.inJustDecodeBounds = false;
			if (cancelSignal.isCancelled())
				return null;
			return BitmapFactory.decodeFile(request.uri, options);
		} catch (Exception e) {
			if (logEnabled) {
				e.printStackTrace();
			}
			return null;
		}

	}
}
