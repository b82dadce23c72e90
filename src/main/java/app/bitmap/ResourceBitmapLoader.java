package app.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.util4.CancelSignal;
import oc.ImageRequest;

/**
 *  资源文件位图加载器
 */
public class ResourceBitmapLoader extends BitmapLoader {

	@Override
	public Bitmap decode(Context context, ImageRequest request, CancelSignal cancelSignal) {

		if (cancelSignal.isCancelled())
			return null;
		try {
			return BitmapFactory.decodeResource(context.getResources(), Integer.parseInt(request.uri), null);
		} catch (Exception e) {
			if(logEnabled){
				e.printStackTrace();
			}
			return null;
		}
	}
}
