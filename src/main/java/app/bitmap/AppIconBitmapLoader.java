/*
 * Produces an application's icon as a bitmap, where request.extra is either an installed package
 * name or an absolute path to an archive file. For a path, the archive is parsed and its
 * applicationInfo is pointed at that path so the icon can be read from the file. A
 * BitmapDrawable's bitmap is returned as it is. Any other drawable is drawn onto a new bitmap with
 * request.config. Exceptions, a missing icon or cancellation give null.
 */
package app.bitmap;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.google.android.gms.internal.measurement.ib_2;
import app.image.ImageRequest;

/**
 * 应用图标加载器
 */
public class AppIconBitmapLoader extends BitmapLoader {

	@Override
	public Bitmap load(Context context, ImageRequest request, ib_2 cancelSignal) {

		if (cancelSignal.c())
			return null;
		PackageManager packageManager = context.getPackageManager();
		Bitmap bitmap = null;
		try {
			Drawable drawable = null;
			if (request.extra.startsWith("/")) {
				// 如果packageName是一个路径定位到一个apk文件
				PackageInfo packageInfo = packageManager.getPackageArchiveInfo(request.extra, PackageManager.GET_ACTIVITIES);
				if (packageInfo != null) {
					// Both source dirs must point at the archive path for getApplicationIcon to
					// resolve icon resources from the uninstalled file.
					packageInfo.applicationInfo.sourceDir = request.extra;
					packageInfo.applicationInfo.publicSourceDir = request.extra;
					drawable = packageManager.getApplicationIcon(packageInfo.applicationInfo);
				}
			} else {
				drawable = packageManager.getApplicationIcon(request.extra);
			}

			if (drawable == null) {
				return null;
			}

			if (drawable instanceof BitmapDrawable) {
				return ((BitmapDrawable) drawable).getBitmap();
			}

			// A drawable with no intrinsic size reports -1, so the request's size is used instead;
			// for example, a shape drawable with 100x100 requested yields a 100x100 bitmap.
			int width = drawable.getIntrinsicWidth();
			int height = drawable.getIntrinsicHeight();
			if (width <= 0) {
				width = request.width;
			}
			if (height <= 0) {
				height = request.height;
			}

			if (cancelSignal.c())
				return null;

			bitmap = Bitmap.createBitmap(width, height, request.config);
			drawable.setBounds(0, 0, width, height);
			drawable.draw(new Canvas(bitmap));
			// A cancel after drawing discards the finished bitmap.
			if (cancelSignal.c())
				return null;
			return bitmap;

		} catch (Exception e) {
			if(logEnabled){
				e.printStackTrace();
			}
			return null;
		}
	}
}
