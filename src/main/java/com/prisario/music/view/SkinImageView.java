/*
 * An image view that shows an error image when its normal drawing throws.
 */
package com.prisario.music.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import res.DrawableLoader;

public class SkinImageView extends AppCompatImageView {

	private int errorResId;
	private Drawable errorDrawable;

	public SkinImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		try {
			super.onDraw(canvas);
		} catch (Exception e) {
			// The error image is loaded once and cached. With no resource id set, the image is
			// cleared to null instead.
			if (errorDrawable == null && errorResId != 0) {
				errorDrawable = DrawableLoader.load(getContext(), errorResId);
			}
			setImageDrawable(errorDrawable);
		}
	}

	public void setErrorResId(int errorResId) {
		this.errorResId = errorResId;
	}
}
