/*
 * Builds a crop widget by inflating a layout that holds a GestureCropImageView and an OverlayView,
 * then configures both children from the XML attributes in CropStyleable.cropViewAttrs. The
 * constructor reads each attribute by its index in that array. It copies colors, stroke widths,
 * grid counts and visibility flags into the overlay's fields and paints, and sets the image view's
 * target aspect ratio. Both children are looked up right after inflation, so the layout must
 * contain image_view_crop and view_overlay or the final fields end up null. The listeners on both
 * children are attached last, once every attribute has been applied.
 */
package com.prisario.crop.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import audio.mp3.music.player.R;

import styleable.CropStyleable;


public class UCropView extends FrameLayout {

	public final GestureCropImageView cropImageView;
	public final OverlayView overlayView;

	public UCropView(Context context, AttributeSet attrs) {
		// The two-argument form passes 0 as defStyleAttr, so only the attribute set and the theme
		// supply values.
		this(context, attrs, 0);
	}

	public UCropView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		LayoutInflater.from(context).inflate(R.layout.layout_crop_view, this, true);
		cropImageView = findViewById(R.id.image_view_crop);
		overlayView = findViewById(R.id.view_overlay);
		TypedArray a = context.obtainStyledAttributes(attrs, CropStyleable.cropViewAttrs);
		// overlay: dimmed layer
		overlayView.circleDimmedLayer = a.getBoolean(2, false);
		int dimmedColor = a.getColor(3, 0x33000000);
		overlayView.dimmedColor = dimmedColor;
		// The outline of the dimmed layer reuses the dimmed color as a 1-pixel stroke.
		Paint dimmedStrokePaint = overlayView.dimmedStrokePaint;
		dimmedStrokePaint.setColor(dimmedColor);
		Paint.Style style = Paint.Style.STROKE;
		dimmedStrokePaint.setStyle(style);
		dimmedStrokePaint.setStrokeWidth(1.0f);
		// overlay: crop frame and its corners
		int frameStrokeSize = a.getDimensionPixelSize(5,
				overlayView.getResources().getDimensionPixelSize(R.dimen.ucrop_default_crop_frame_stoke_width));
		int frameColor = a.getColor(4, -1);
		Paint cropFramePaint = overlayView.cropFramePaint;
		cropFramePaint.setStrokeWidth(frameStrokeSize);
		cropFramePaint.setColor(frameColor);
		cropFramePaint.setStyle(style);
		Paint cropFrameCornersPaint = overlayView.cropFrameCornersPaint;
		// Corners are drawn three times thicker than the frame; for example, a 2 px frame gives 6
		// px corner strokes.
		cropFrameCornersPaint.setStrokeWidth(frameStrokeSize * 3);
		cropFrameCornersPaint.setColor(frameColor);
		cropFrameCornersPaint.setStyle(style);
		overlayView.showCropFrame = a.getBoolean(10, true);
		// overlay: crop grid
		int gridStrokeSize = a.getDimensionPixelSize(9,
				overlayView.getResources().getDimensionPixelSize(R.dimen.ucrop_default_crop_grid_stoke_width));
		int gridColor = a.getColor(6, 0x80FFFFFF);
		Paint cropGridPaint = overlayView.cropGridPaint;
		cropGridPaint.setStrokeWidth(gridStrokeSize);
		cropGridPaint.setColor(gridColor);
		overlayView.cropGridRowCount = a.getInt(8, 2);
		overlayView.cropGridColumnCount = a.getInt(7, 2);
		overlayView.showCropGrid = a.getBoolean(11, false);
		// image view: target aspect ratio, 0 when either side is unset
		float ratioX = Math.abs(a.getFloat(0, 0.0f));
		float ratioY = Math.abs(a.getFloat(1, 0.0f));
		if (ratioX != 0.0f && ratioY != 0.0f) {
			cropImageView.targetAspectRatio = ratioX / ratioY;
		} else {
			cropImageView.targetAspectRatio = 0.0f;
		}
		// The TypedArray goes back to its pool only after every index has been read; no reads may
		// follow this call.
		a.recycle();
		// The overlay follows the ratio the image view takes, and the image view follows a crop
		// rectangle changed on the overlay.
		cropImageView.setCropBoundsChangeListener(overlayView::setTargetAspectRatio);
		overlayView.setOverlayViewChangeListener(cropImageView::setCropRect);
	}

	@Override
	public boolean shouldDelayChildPressedState() {
		// Returning false tells the framework that this container does not scroll, so children
		// show their pressed state at once.
		return false;
	}

	public GestureCropImageView getCropImageView() {
		return cropImageView;
	}

	public OverlayView getOverlayView() {
		return overlayView;
	}

}
