/*
 * Draws a rotary knob that the user turns by dragging around its center, and maps the knob angle,
 * from 0 to 240 degrees, to a fraction that it reports to a RotateListener. A touch move turns the
 * finger position into an angle about the pivot with angleBetween, adds the change since the last
 * event to angle, clamps the result and starts a RedrawTask. onDraw paints a level bitmap chosen
 * from the angle and the pressed state, then draws the knob bitmap rotated by angle on top of it.
 * Both bitmaps are loaded lazily in onDraw when they are null, so setting either to null forces a
 * reload. setProgress sets the angle from outside without notifying the listener.
 */
package com.zaldaro.model.equize;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import audio.mp3.music.player.R;
import android.graphics.BitmapFactory;

public class RotatView extends View {

	/**
	 * Ten bitmaps for the pressed state, indexed by the level (0 to 9) that getLightnessBitmap
	 * computes from the angle.
	 */
	private static int[] lightnessIds = new int[]{
			R.drawable.lightness00,
			R.drawable.lightness01,
			R.drawable.lightness02,
			R.drawable.lightness03,
			R.drawable.lightness04,
			R.drawable.lightness05,
			R.drawable.lightness06,
			R.drawable.lightness07,
			R.drawable.lightness08,
			R.drawable.lightness09
	};
	
	/**
	 * The same ten levels, used while the knob is not pressed.
	 */
	private static int[] unLightnessIds = new int[]{
			R.drawable.un_lightness00,
			R.drawable.un_lightness01,
			R.drawable.un_lightness02,
			R.drawable.un_lightness03,
			R.drawable.un_lightness04,
			R.drawable.un_lightness05,
			R.drawable.un_lightness06,
			R.drawable.un_lightness07,
			R.drawable.un_lightness08,
			R.drawable.un_lightness09
	};
	
	Bitmap knobBitmap;
	Bitmap lightnessBitmap;
	/** The enabled state the knob bitmap was loaded for. */
	boolean knobEnabled = true;
	
	/**
	 * progress bitmap's size
	 */
	private int width, height;
	/**
	 * Inset that centers a width-sized bitmap in the diagonal-sized view. With width 240 the
	 * diagonal is about 339.4, and offset is (int)99.4 / 2 = 49.
	 */
	private int offset;
	private double diagonal;
	
	private float curX, curY, touchX, touchY;
	private float pivotX, pivotY;
	private float startAngle;
	private float angle;
	
	private PaintFlagsDrawFilter drawFilter;
	private boolean pressed;
	private Paint paint;
	private Matrix matrix;
	private RotateListener listener;
	
	/**
	 * thresholds map the angles to the level,
	 * they actually mean the up-thresholds of 
	 * their corresponding levels
	 */
	private int[] thresholds = new int[]{0, 32, 54, 86, 118, 141, 179, 217, 240};
	
	/**
	 * current assigned lightness bitmap level.
	 */
	private int level = -1;
	private boolean forceRedraw = false;
	
	Handler handler = new RotatHandler(this);
	
	/**
	 * Returns the direction from (x1,y1) to (x2,y2) in degrees, from 0 to 360, measured from the
	 * positive x axis. Screen y grows downward, so the angle increases clockwise. The quadrant
	 * comes from the signs of dx and dy: for example, dx = -1 and dy = 1 gives 180 - 45 = 135. A
	 * vertical direction gives 90 or -90.
	 */
	private static float angleBetween(float x1, float y1, float x2, float y2) {
		float tan;
		float k = x2-x1;
		double r;
		if(k!=0) {
			tan = Math.abs((y2-y1)/k);
			if(k>0) {
				if(y2-y1>=0)
					r = Math.atan(tan);
				else
					r = Math.PI*2-Math.atan(tan);
			}else {
				if(y2-y1>=0)
					r = Math.PI-Math.atan(tan);
				else
					r = Math.PI + Math.atan(tan);
			}
		}else {
			if(y2-y1>0)
				r = Math.PI/2;
			else
				r = -Math.PI/2;
		}
		return (float) (r*180/Math.PI);
	}

	/**
	 * 
	 * @return a new non-null lightnessBitmap if the related dynamic drawable
	 * need to be refreshed, otherwise null
	 */
	final Bitmap getLightnessBitmap() {
		// The level counts the thresholds that the angle strictly exceeds, and exactly 240 adds
		// one more so that a full turn reaches level 9. For angle 100, the thresholds 0, 32, 54
		// and 86 are passed and 118 stops the loop, giving level 4. Angle 0 gives level 0.
		if(isEnabled()) {
			int level = 0;
			for(int up : thresholds) {
				if(angle>up)
					++level;
				else if(angle==240) {
					++level; break;
				} else break;
			}
			// While the knob is pressed, a bitmap is reloaded only on a level change or a forced
			// redraw. When it is not pressed, a bitmap is loaded on every call.
			if(this.level!=level || forceRedraw || !pressed) {
				forceRedraw = false;
				this.level = level;
				return loadScaledBitmap(pressed ? lightnessIds[level] : unLightnessIds[level]);
			} else return null;
		} else return loadScaledBitmap(R.drawable.un_lightness00);
	}

	/**
	 * @param resId
	 * 			the resource id of the bitmap need to be scaled to 
	 * 			the same size as the knob bitmap's
	 * @return a scaled bitmap
	 */
	private Bitmap loadScaledBitmap(int resId) {
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resId);
		Matrix matrix = new Matrix();
		// Uniform scale to the knob width, so the height follows the source's aspect ratio.
		float scale = (float) (this.width * 1d) / bitmap.getWidth();
		matrix.postScale(scale, scale);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	/**
	 * @return the knob bitmap matching the enabled state of the view
	 */
	static Bitmap loadKnobBitmap(RotatView view) {
		return view.loadScaledBitmap(view.isEnabled() ? R.drawable.vbequalizer_button_pressed : R.drawable.vbequalizer_button);
	}

	public final void setOnRotateListener(RotateListener listener) {
		this.listener = listener;
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Recycled bitmaps are set to null so that onDraw reloads them if the view is attached
		// again.
		if(knobBitmap!=null) {
			knobBitmap.recycle();
			knobBitmap = null;
		}
		if(lightnessBitmap!=null) {
			lightnessBitmap.recycle();
			lightnessBitmap = null;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if(lightnessBitmap==null)
			lightnessBitmap = getLightnessBitmap();
		canvas.drawBitmap(lightnessBitmap, offset, offset, paint);
		// Translating to the center, rotating and translating back turns the knob about its own
		// center. The final post-translate moves it into the middle of the diagonal-sized view, so
		// its corners stay inside at any angle.
		matrix.setTranslate(width/2f, height/2f);
		matrix.preRotate(angle);
		matrix.preTranslate(-(float)width/2, -(float)height/2);
		matrix.postTranslate((float)(diagonal-width)/2, (float)(diagonal-height)/2);
		canvas.setDrawFilter(drawFilter);
		if(knobBitmap==null) {
			knobBitmap = loadKnobBitmap(this);
			knobEnabled = isEnabled();
		}
		canvas.drawBitmap(knobBitmap, matrix, paint);
		super.onDraw(canvas);
	}

	public RotatView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint = new Paint();
		paint.setAntiAlias(true);
		drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG|Paint.FILTER_BITMAP_FLAG);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// The knob size is 120 dp converted to pixels and rounded; density 2 gives 240.
		this.width = (int) (120*dm.density+0.5f);
		this.height = width;
		diagonal = Math.sqrt(width*width+height*height);
		offset = (int) (diagonal-width)/2;
		pivotX = pivotY = (float) (diagonal/2);
		// width must be set before this call, because loadScaledBitmap scales to it. The
		// pressed-look knob is loaded here, and onDraw reloads it by enabled state once it has
		// been set to null.
		knobBitmap = loadScaledBitmap(R.drawable.vbequalizer_button_pressed);
		matrix = new Matrix();
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The view is a square whose side is the knob's diagonal, so the rotated knob always fits.
		setMeasuredDimension((int)diagonal, (int)diagonal);
	}
	
	public final void setProgress(double progress) {
		// Progress 0 to 1 maps onto 0 to 240 degrees; for example, 0.5 gives 120.
		angle = (float) progress * 240f;
		new RedrawTask(this).start();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if(isEnabled()) {
			switch(event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				touchX = event.getX();
				touchY = event.getY();
				// Later moves are measured against this angle.
				startAngle = angleBetween(pivotX, pivotY, touchX, touchY);
				pressed = true;
				new RedrawTask(this).start();
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				pressed = false;
				new RedrawTask(this).start();
				break;
			case MotionEvent.ACTION_MOVE:
				touchX = curX = event.getX();
				touchY = curY = event.getY();
				float currentAngle = angleBetween(pivotX, pivotY, curX, curY);
				// Unwraps a jump across the 0/360 boundary: moving from 350 to 5 gives a raw
				// change of -345, which is corrected to +15.
				float offset = currentAngle-startAngle;
				if(offset<-270)
					offset += 360;
				else if(offset>270)
					offset -= 360;
				angle += offset;
				if(angle>360||angle<-360)
					angle %= 360;
				startAngle = currentAngle;
				// The angle is clamped to 0..240. Landing exactly on either end returns without
				// notifying the listener or redrawing.
				if(angle<0)
					angle = 0;
				else if(angle==0) return true; // avoiding unnecessary redrawing
				if(angle>240)
					angle = 240;
				else if(angle==240) return true;
				// The listener receives the fraction of the full 240-degree turn, from 0 to 1.
				if(listener!=null)
					listener.onRotate(angle/240f);
				pressed = true;
				new RedrawTask(this).start();
				break;
			}
			return true;
		} else return false;
	}
	
	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);	
		// Forces getLightnessBitmap to reload its bitmap even if the level is unchanged.
		forceRedraw = true;
		new RedrawTask(this).start();
	}

}
