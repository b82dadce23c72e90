/*
 * Shows a live spectrum of the device's output mix as vertical bars topped by falling peak dots.
 * start creates an Android Visualizer on session 0, which delivers FFT data to a CaptureListener.
 * updateMagnitudes turns that data into one byte per bar and invalidates the view, and onDraw
 * draws each bar's height straight from its byte, in pixels. stop disables capture and posts
 * resetRunnable after 100 ms; calling start again cancels that post, and detaching the view
 * releases the Visualizer. If setup throws, the view draws the visualizer_fail string instead of
 * bars.
 */
package com.zaldaro.model.equize;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.audiofx.Visualizer;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import audio.mp3.music.player.R;

public class VisualizerView extends View {
	
	private Visualizer visualizer = null;
	
	Handler uiHandler = null;
	
	/**
	 * 48 bars; magnitudes, the draw buffers and the bar width all follow this count.
	 */
	int barCount = 24*2;
	
	/**
	 * Visualizer unavailable
	 */
	private boolean failed = false;
	
	private boolean running = false;
	
	/**
	 * the absolute values of the complex numbers generated from the Visualizer's FFT
	 */
	byte[] magnitudes = null;
	private Rect bounds = null;
	private float[] lineBuffer = null, pointBuffer = null, peakBuffer = null;
	private final int maxBarHeight = 100;
	private final int minBarHeight = 10;
	private final int barStep = 1;
	
	private Paint linePaint = null, pointPaint = null, errorPaint = null;
	private Context ctx = null;
	
	private Runnable resetRunnable = new ResetRunnable(this);
	
	public VisualizerView(Context context) {
		super(context);
		init();
		ctx = context;
	}
	
	public VisualizerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
		ctx = context;
	}
	
	public VisualizerView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init();
		ctx = context;
	}

	/**
	 * Turns FFT data into magnitudes: the DC term first, then the
	 * modulus of each real/imaginary pair.
	 */
	static void updateMagnitudes(VisualizerView view, byte[] fft) {
		// Android's FFT layout puts the DC real part in fft[0], the Nyquist real part in fft[1],
		// and real/imaginary pairs from index 2 on, which is why k starts at 2. Only the first
		// barCount entries are filled, so bar i shows the i-th frequency bin.
		byte[] model = new byte[fft.length / 2 + 1];
		model[0] = (byte) Math.abs(fft[0]);
		int k = 2;
		for(int i = 1; i < view.barCount; i++) {
			// A modulus above 127 wraps to a negative byte here, and onDraw draws any negative
			// value as 127.
			model[i] = (byte) (int) Math.hypot(fft[k], fft[k + 1]);
			k += 2;
		}
		view.magnitudes = model;
		view.invalidate();
	}

	private void init() {
		bounds = new Rect();
		uiHandler = new Handler();
		
		linePaint = new Paint();
		linePaint.setStrokeWidth(5f);
		linePaint.setAntiAlias(true);
		linePaint.setColor(Color.argb(230, 255, 255, 255));
		
		pointPaint = new Paint();
		pointPaint.setStrokeWidth(5f);
		pointPaint.setAntiAlias(true);
		pointPaint.setColor(Color.argb(130, 255, 255, 255));
		
		resetMagnitudes();
	}
	
	final void resetMagnitudes() {
		magnitudes = new byte[barCount];
		for(int i = 0; i < barCount; i++)
			magnitudes[i] = 0;
	}
	
	public final void start() {
		// Cancels a reset posted by an earlier stop, so that it does not run after capture
		// restarts.
		uiHandler.removeCallbacks(resetRunnable);
		running = true;
		failed = false;
		frameIndex = 0;
		
		try {
			if(visualizer != null) {
				visualizer.release();
				visualizer = null;
			}
			visualizer = new Visualizer(0); // 0 for the output mix
			// Capture is disabled first because Android allows the capture size to change only
			// while the Visualizer is disabled.
			visualizer.setEnabled(false);
			visualizer.setCaptureSize(Visualizer.getCaptureSizeRange()[1]);
			// Registers the listener at half the maximum rate, with waveform capture off and FFT
			// capture on.
			visualizer.setDataCaptureListener(
					new CaptureListener(this),
					Visualizer.getMaxCaptureRate()/2,
					false,
					true);
			visualizer.setEnabled(true);
		}
		catch(Exception e) {
			// The error paint is created only here, and setting failed makes onDraw show the
			// message text.
			errorPaint = new Paint();
			errorPaint.setColor(Color.argb(230, 255, 255, 255));
			errorPaint.setTextSize(20f);
			failed = true;
			e.printStackTrace();
		}
	}
	
	public final void stop() {
		if(visualizer != null) {
			// Clearing running stops the bars from being drawn, while onDraw still moves the peak
			// dots.
			running = false;
			visualizer.setEnabled(false);
			uiHandler.postDelayed(
					resetRunnable,
					100
					);
		}
	}
	
	@Override
	protected void onDetachedFromWindow() {
		try {
			uiHandler.removeCallbacks(resetRunnable);
			if(visualizer != null) {
				running = false;
				visualizer.release();
				visualizer = null;
			}
			super.onDetachedFromWindow();
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	int frameIndex = 0;
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if(magnitudes != null) {
			if(!failed) {
				// The buffers hold four floats per bar for a line (x, bottom, x, top), two per
				// point, and three per peak: x, y and falling speed. Peak y and speed start at
				// 1024, so the first frame takes each bar's height as a new peak.
				int size = barCount * 4;
				if(lineBuffer == null || lineBuffer.length < size)
					lineBuffer = new float[size];
				size = barCount * 2;
				if(pointBuffer == null || pointBuffer.length < size)
					pointBuffer = new float[size];
				size = barCount * 3;
				if(peakBuffer == null || peakBuffer.length < size) {
					peakBuffer = new float[size];
					for(int i = 0; i < size; i++) {
						if(i % 3 != 0)
							peakBuffer[i] = 1024f;
					}
				}
				bounds.set(0, 0, getWidth(), getHeight());
				// The bar width is an integer; for example, 480 px / 48 gives 10, so bar i is
				// centered at 10i + 5.
				int barWidth = bounds.width() / barCount;
				int barMaxHeight = bounds.height();
				int magnitude = 0;
				for(int i = 0; i < barCount; i++) {
					if(magnitudes[i] < 0) {
						magnitudes[i] = 127;
					}
					magnitude = magnitudes[i];
					int x = barWidth * i + barWidth/2; // center of the bar
					// line
					if(running) {
						lineBuffer[i * 4] = x;
						lineBuffer[i * 4 + 1] = barMaxHeight;
						lineBuffer[i * 4 + 2] = x;
						lineBuffer[i * 4 + 3] = barMaxHeight - magnitude;
					}
					// point
					int posY = barMaxHeight - magnitude - 3;
					if(peakBuffer[i*3+1] > posY) {
						// new peak: reset its falling speed
						peakBuffer[i*3] = x;
						peakBuffer[i*3+1] = posY;
						peakBuffer[i*3+2] = 0;
						pointBuffer[i*2] = x;
						pointBuffer[i*2+1] = posY;
					}
					else {
						// let the peak fall, speeding up each frame, but not below the bar
						peakBuffer[i*3] = x;
						// The fall distance is the speed squared over two, so at speeds 0, 1, 2
						// and 3 the dot drops 0, 0.5, 2 and 4.5 px per frame.
						peakBuffer[i*3+1] += 1f * peakBuffer[i*3+2] * peakBuffer[i*3+2] / 2f;
						peakBuffer[i*3+2] += 1f;
						if(peakBuffer[i*3+1] > posY)
							peakBuffer[i*3+1] = posY;
						pointBuffer[i*2] = x;
						pointBuffer[i*2+1] = peakBuffer[i*3+1];
					}
				}
				// When the view is not running, the line buffer keeps its last values but is not
				// drawn.
				if(running) canvas.drawLines(lineBuffer, linePaint);
				canvas.drawPoints(pointBuffer, pointPaint);
			}
			else {
				String errorText = ctx.getString(R.string.visualizer_fail);
				canvas.drawText(
						errorText,
						getWidth()/2 - errorPaint.measureText(errorText)/2f,
						getHeight()/2,
						errorPaint
						);
			}
		}
	}
}
