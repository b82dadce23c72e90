/*
 * Receives image load events: onStart, then either onLoaded, onError, or onPlaceholder followed
 * later by onLoaded or onError.
 */
package app.wall.image;

import android.graphics.Bitmap;

public interface LoadCallback {

	public void onStart(String url);

	public void onLoaded(String url, Bitmap bitmap);

	public void onPlaceholder(String url);

	public void onError(String url);

}
