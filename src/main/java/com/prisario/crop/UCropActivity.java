/*
 * Lets the user crop an image, with input and output URIs and options taken from the intent.
 * onInitView finds the views, then startCrop applies the options and loads the image into the
 * gesture crop view. The transform listener fades the crop view in and stops the loading spinner
 * once loading finishes, or returns an error if it fails. Saving blocks input, shows the spinner
 * again and writes the crop in the chosen format and quality. The result carries the output URI
 * and crop geometry with RESULT_OK, or the Throwable with result code 96.
 */
package com.prisario.crop;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.ImageViewCompat;

import app.callback2.TileLoadListener;

import util.DrawableUtils;
import app.util4.StatusBarUtil;
import app.util4.ViewUtils;

import audio.mp3.music.player.R;

import com.prisario.crop.view.GestureCropImageView;
import com.prisario.crop.view.OverlayView;
import com.prisario.crop.view.TransformImageView;
import com.prisario.crop.view.UCropView;
import com.prisario.music.activity.base.BaseActivity;

import theme.ColorTheme;

public class UCropActivity extends BaseActivity {
	public static final Bitmap.CompressFormat DEFAULT_COMPRESS_FORMAT = Bitmap.CompressFormat.PNG;

	private UCropView cropView;
	private GestureCropImageView cropImageView;
	private OverlayView overlayView;

	private ImageView closeButton, saveButton;
	private ImageView loadingView;
	private View blockingView;

	/**
	 * Starts true, so the spinner shows and the save button stays hidden until the image has
	 * loaded.
	 */
	private boolean isLoading = true;
	private Bitmap.CompressFormat compressFormat = DEFAULT_COMPRESS_FORMAT;
	private int compressQuality = 90;

	/**
	 * Must run after initCropViews, because it writes into cropImageView and overlayView.
	 */
	private void readOptionsFromIntent(Intent intent) {
		final String compressionFormatName = intent.getStringExtra("com.prisario.crop.CompressionFormatName");
		Bitmap.CompressFormat compressFormat = null;
		if (!TextUtils.isEmpty(compressionFormatName)) {
			// valueOf needs the exact enum constant name, such as PNG or JPEG. Any other name
			// throws IllegalArgumentException.
			compressFormat = Bitmap.CompressFormat.valueOf(compressionFormatName);
		}
		this.compressFormat = (compressFormat == null) ? DEFAULT_COMPRESS_FORMAT : compressFormat;

		this.compressQuality = intent.getIntExtra("com.prisario.crop.CompressionQuality", 90);

		cropImageView.setMaxBitmapSize(intent.getIntExtra("com.prisario.crop.MaxBitmapSize", 0));
		cropImageView.setMaxScaleMultiplier(intent.getFloatExtra("com.prisario.crop.MaxScaleMultiplier", 10.0F));
		cropImageView.setImageToWrapCropBoundsAnimDuration(intent.getIntExtra("com.prisario.crop.ImageToCropBoundsAnimDuration", 500));

		overlayView.setFreestyleCropEnabled(intent.getBooleanExtra("com.prisario.crop.FreeStyleCrop", false));
		// The dimmed colour, the frame colour and the grid colour are fixed here and are not read
		// from the intent.
		overlayView.setDimmedColor(Integer.MIN_VALUE);
		overlayView.setCircleDimmedLayer(intent.getBooleanExtra("com.prisario.crop.CircleDimmedLayer", false));
		overlayView.setShowCropFrame(intent.getBooleanExtra("com.prisario.crop.ShowCropFrame", true));
		overlayView.setCropFrameColor(Color.WHITE);
		overlayView.setCropFrameStrokeWidth(intent.getIntExtra("com.prisario.crop.CropFrameStrokeWidth", getResources().getDimensionPixelSize(R.dimen.ucrop_default_crop_frame_stoke_width)));
		overlayView.setShowCropGrid(intent.getBooleanExtra("com.prisario.crop.ShowCropGrid", false));
		overlayView.setCropGridRowCount(intent.getIntExtra("com.prisario.crop.CropGridRowCount", 2));
		overlayView.setCropGridColumnCount(intent.getIntExtra("com.prisario.crop.CropGridColumnCount", 2));
		overlayView.setCropGridColor(0x80FFFFFF);
		overlayView.setCropGridStrokeWidth(intent.getIntExtra("com.prisario.crop.CropGridStrokeWidth", getResources().getDimensionPixelSize(R.dimen.ucrop_default_crop_grid_stoke_width)));

		float aspectRatioX = intent.getFloatExtra("com.prisario.crop.AspectRatioX", -1f);
		float aspectRatioY = intent.getFloatExtra("com.prisario.crop.AspectRatioY", -1f);

		// A ratio is set only when both extras are present, since each defaults to -1. For
		// example, 16 and 9 give about 1.78. Both 0 give NaN, which is replaced by 0.0F, and a
		// missing extra also sends 0.0F.
		if (aspectRatioX >= 0 && aspectRatioY >= 0) {
			float targetAspectRatio = aspectRatioX / aspectRatioY;
			cropImageView.setTargetAspectRatio(Float.isNaN(targetAspectRatio) ? 0.0F : targetAspectRatio);
		} else {
			cropImageView.setTargetAspectRatio(0.0F);
		}

		int maxSizeX = intent.getIntExtra("com.prisario.crop.MaxSizeX", 0);
		int maxSizeY = intent.getIntExtra("com.prisario.crop.MaxSizeY", 0);

		// Result limits are applied only when both sizes are positive. Otherwise the crop view
		// keeps its own setting.
		if (maxSizeX > 0 && maxSizeY > 0) {
			cropImageView.setMaxResultImageSizeX(maxSizeX);
			cropImageView.setMaxResultImageSizeY(maxSizeY);
		}
	}

	private TransformImageView.TransformImageListener transformListener = new TransformImageView.TransformImageListener() {
		@Override
		public void onLoadComplete() {
			// The crop view fades to fully opaque over 300 ms once the image is ready.
			cropView.animate().alpha(1).setDuration(300).setInterpolator(new AccelerateInterpolator());
			// The blocking view stops being clickable, so it no longer takes taps.
			// saveCroppedImage makes it clickable again while saving.
			blockingView.setClickable(false);
			isLoading = false;
			updateLoadingAnimation();
		}

		@Override
		public void onLoadFailure(Exception e) {
			// A load failure closes the screen with the error result, and the caller gets no crop.
			setErrorResult(e);
			finish();
		}

		@Override
		public void onScale(float currentScale) {
		}

		@Override
		public void onRotate(float currentAngle) {
		}
	};

	/**
	 * The spinner and the save button are always shown opposite to each other. The isRunning
	 * checks stop the animation from being restarted or stopped twice. The loading view's drawable
	 * must be Animatable, or the cast throws.
	 */
	private void updateLoadingAnimation() {
		ViewUtils.setGone(loadingView, !isLoading);
		ViewUtils.setGone(saveButton, isLoading);
		Animatable drawable = (Animatable) loadingView.getDrawable();
		if (isLoading && !drawable.isRunning()) {
			drawable.start();
		} else if (!isLoading && drawable.isRunning()) {
			drawable.stop();
		}
	}

	private void startCrop(Intent intent) {
		Uri inputUri = intent.getParcelableExtra("com.prisario.crop.InputUri");
		Uri outputUri = intent.getParcelableExtra("com.prisario.crop.OutputUri");

		// Options are applied before the image URI is set, so limits such as the maximum bitmap
		// size are already in place when loading starts.
		readOptionsFromIntent(intent);
		if (inputUri != null && outputUri != null) {
			try {
				cropImageView.setImageUri(inputUri, outputUri);
			} catch (Exception e) {
				setErrorResult(e);
				finish();
			}
		} else {
			// A missing URI becomes an error result instead of an exception, and the activity
			// closes.
			setErrorResult(new NullPointerException("inputUri or outputUri is null."));
			finish();
		}
	}

	private void initCropViews(Intent intent) {
		blockingView = findViewById(R.id.crop_blocking);
		closeButton = findViewById(R.id.crop_close);
		saveButton = findViewById(R.id.crop_save);
		loadingView = findViewById(R.id.crop_loading);
		// The close button goes through onBackPressed, so it behaves exactly like the back key.
		closeButton.setOnClickListener(v -> onBackPressed());
		saveButton.setOnClickListener(v -> saveCroppedImage());

		cropView = findViewById(R.id.crop_view);
		cropImageView = cropView.getCropImageView();
		overlayView = cropView.getOverlayView();
		cropImageView.setTransformImageListener(transformListener);
		cropImageView.setScaleEnabled(true);
		// Only pinch-scaling is enabled, so the image cannot be rotated.
		cropImageView.setRotateEnabled(false);
	}

	@Override
	protected int getBarStyle(ColorTheme theme) {
		return Integer.MIN_VALUE;
	}

	@Override
	public boolean applyTheme(ColorTheme theme, Object key, View view) {
		// Views keyed "titleColor" get special handling: TextViews take the title colour as text
		// colour, and ImageViews take it as a tint plus a selector from transparent to the accent
		// colour. Every view is still passed to the superclass.
		if ("titleColor".equals(key)) {
			if (view instanceof TextView) {
				((TextView) view).setTextColor(theme.getTitleColor());
			} else if (view instanceof ImageView) {
				ImageViewCompat.setImageTintList((ImageView) view, ColorStateList.valueOf(theme.getTitleColor()));
				ViewUtils.setBackgroundDrawable(view, DrawableUtils.createSelector(Color.TRANSPARENT, theme.getAccentColor()));
			}
		}
		return super.applyTheme(theme, key, view);
	}

	protected void saveCroppedImage() {
		blockingView.setClickable(true);
		isLoading = true;
		updateLoadingAnimation();
		// Both callbacks finish the activity, so the screen stays blocked with the spinner until
		// cropping ends either way.
		cropImageView.cropAndSaveImage(compressFormat, compressQuality, new TileLoadListener() {
			@Override
			public void onTileLoaded(Uri uri, int offsetX, int offsetY, int imageWidth, int imageHeight) {
				// The aspect ratio is read from the view at this moment, so it reflects the ratio
				// actually in use rather than the raw intent extras.
				setSuccessResult(uri, cropImageView.getTargetAspectRatio(), offsetX, offsetY, imageWidth, imageHeight);
				finish();
			}

			@Override
			public void onError(Throwable e) {
				setErrorResult(e);
				finish();
			}
		});
	}

	protected void setSuccessResult(Uri saveUri, float aspectRatio, int offsetX, int offsetY, int imageWidth, int imageHeight) {
		// -1 is Activity.RESULT_OK, and the extras use the same key names that the input options
		// use.
		setResult(RESULT_OK, new Intent()
				.putExtra("com.prisario.crop.OutputUri", saveUri)
				.putExtra("com.prisario.crop.CropAspectRatio", aspectRatio)
				.putExtra("com.prisario.crop.ImageWidth", imageWidth)
				.putExtra("com.prisario.crop.ImageHeight", imageHeight)
				.putExtra("com.prisario.crop.OffsetX", offsetX)
				.putExtra("com.prisario.crop.OffsetY", offsetY));
	}

	protected void setErrorResult(Throwable throwable) {
		// Error results use code 96, which differs from RESULT_OK and RESULT_CANCELED, so the
		// caller can tell a failure apart from a cancel.
		setResult(96, new Intent().putExtra("com.prisario.crop.Error", throwable));
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_crop_photobox;
	}

	@Override
	protected void initView(View view, Bundle savedInstanceState) {
		StatusBarUtil.setViewStatusBarPadding(view.findViewById(R.id.status_bar_space));
		Intent intent = getIntent();
		initCropViews(intent);
		startCrop(intent);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// The null check covers the case where the activity stops before the views have been
		// found.
		if (cropImageView != null) {
			cropImageView.cancelAllAnimations();
		}
	}
}
