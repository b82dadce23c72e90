/*
 * Connects an image load to one ImageView, held weakly so a pending load does not keep the view
 * alive. onStart tags the view with the requested URL. onLoaded and onError act only while the tag
 * still equals their URL, so a reused view does not show an older request's image.
 */
package app.wall.image;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import util.MusicUtil;

import res.ViewIds;

import java.lang.ref.WeakReference;

public class ImageViewCallback implements LoadCallback {

	private WeakReference<ImageView> v;

	private Drawable placeholder;

	public ImageViewCallback(ImageView v, Drawable placeholder) {
		super();
		this.v = new WeakReference<ImageView>(v);
		this.placeholder = placeholder;
	}

	@Override
	public void onError(String url) {
		ImageView imageView = v.get();
		if (imageView != null) {
			if (MusicUtil.isEqual(url, imageView.getTag(ViewIds.imageUrlTag))) {
				imageView.setImageDrawable(placeholder);
				// Clearing the tag after an error means this view ignores any later result for
				// that URL.
				imageView.setTag(ViewIds.imageUrlTag, null);
			}
		}
	}

	@Override
	public void onPlaceholder(String url) {
		ImageView imageView = v.get();
		if (imageView != null) {
			// Unlike the other events, the placeholder is set without checking the tag.
			imageView.setImageDrawable(placeholder);
		}
	}

	@Override
	public void onStart(String url) {
		ImageView imageView = v.get();
		if (imageView != null) {
			imageView.setTag(ViewIds.imageUrlTag, url);
		}
	}

	@Override
	public void onLoaded(String url, Bitmap bitmap) {
		ImageView imageView = v.get();
		if (imageView != null) {
			if (MusicUtil.isEqual(url, imageView.getTag(ViewIds.imageUrlTag))) {
				imageView.setImageBitmap(bitmap);
			}
		}
	}

}
