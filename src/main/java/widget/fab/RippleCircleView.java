/*
 * Draws a round floating button: a filled circle with a shadow, an optional centred icon, and a
 * ripple on top, all laid out in onSizeChanged. onMeasure makes the view a square with room for
 * the shadow, and the circle is inset from it. The two slide runnables call setVisibilityAnimated,
 * which uses the visibility field as the target state so repeated requests for the same state are
 * ignored. Touch events set the pressed state by hand, and that state picks the fill colour and is
 * passed on to the ripple and the icon.
 */
package widget.fab;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.TranslateAnimation;

import app.core2.ViewUtils;
import app.index.TypedAnimationListener;
import util.DrawableUtils;

public abstract class RippleCircleView extends View {
    public final Paint paint;
    public int normalColor;
    public int pressedColor;
    public int shadowColor;
    public int shadowRadius;
    public int shadowDx;
    public int shadowDy;
    public final int shadowPadding;
    public int iconSize;
    public RippleDrawable rippleDrawable;
    public Drawable image;
    public FabScrollListener scrollListener;
    public int visibilityState = 0;
    /**
     * Direction 0 slides the button in and 1 slides it out; both share this view, so the last one
     * run decides where it ends up.
     */
    public final FabSlideRunnable showRunnable = new FabSlideRunnable(this, 0);
    public final FabSlideRunnable hideRunnable = new FabSlideRunnable(this, 1);
    /**
     * The target visibility of the last slide request, not the View's own visibility; it is seeded
     * from getVisibility() at the end of the constructor.
     */
    public int visibility;
    /**
     * The icon's square, centred inside the circle; onSizeChanged recomputes it and onDraw applies
     * it on every draw.
     */
    public final Rect drawableBounds = new Rect();
    public final AccelerateDecelerateInterpolator interpolator = new AccelerateDecelerateInterpolator();

    /**
     * The circle's square: the padded area shifted against the shadow offset and shrunk by the
     * shadow radius, so the shadow stays inside the view.
     */
    public final Rect circleBounds = new Rect();

    /**
     * Defaults are set in dp first, then any attribute in the XML overrides them. The numbers
     * passed to the TypedArray are positions in RippleStyleable.attrs, so that array's order must
     * not change.
     */
    public RippleCircleView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        shadowRadius = ViewUtils.dpToPx(context, 2.0f);
        shadowDx = ViewUtils.dpToPx(context, 0.0f);
        shadowDy = ViewUtils.dpToPx(context, 1.0f);
        shadowPadding = ViewUtils.dpToPx(context, 4.0f);
        shadowColor = 855638016;
        normalColor = -11110404;
        // This colour goes only to the ripple. pressedColor is a separate value that fills the
        // circle while pressed, and it stays 0 unless an attribute sets it.
        int prssColor = 872415231;
        if (attributeSet != null) {
            TypedArray array = context.obtainStyledAttributes(attributeSet, RippleStyleable.attrs);
            try {
                shadowRadius = array.getDimensionPixelSize(13, shadowRadius);
                shadowDx = array.getDimensionPixelSize(14, shadowDx);
                shadowDy = array.getDimensionPixelSize(15, shadowDy);
                shadowColor = array.getColor(12, shadowColor);
                normalColor = array.getColor(9, normalColor);
                pressedColor = array.getColor(10, pressedColor);
                prssColor = array.getColor(11, 872415231);
                iconSize = array.getDimensionPixelSize(8, iconSize);
                int imageResType = array.getResourceId(7, 0);
                if (imageResType != 0) {
                    image = DrawableUtils.getDrawable(context, imageResType);
                }
            } finally {
                // Recycling in finally frees the TypedArray even when reading a value or loading
                // the icon throws.
                array.recycle();
            }
        }
        // Flag 1 turns on anti-aliasing. The shadow layer belongs to the paint, so only shapes
        // drawn with this paint cast it.
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.paint.setStyle(Paint.Style.FILL);
        this.paint.setShadowLayer((float) this.shadowRadius, (float) this.shadowDx, (float) this.shadowDy, this.shadowColor);
        this.setRippleColor(prssColor);
        // Seeding the target from the real visibility keeps the first slide request from being
        // skipped, or from running when it has no effect.
        this.visibility = this.getVisibility();
    }

    /**
     * Set the rippleDrawable color.
     * @param color the color of the ripple
     */
    private  void setRippleColor(int color) {
        this.rippleDrawable = ViewUtils.makeCircleRipple(0, color);
    }


    /**
     * Set the view's normalColor.
     */
    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
        this.invalidate();
    }

    /**
     * Sets a drawable as the content of this floating action button.
     * @param drawable the drawable to be set as the content of this floating action button
     */
    public void setImageDrawable(Drawable drawable) {
        image = drawable;
        invalidate();
    }

    /**
     * Sets the shadowColor.
     * @param col rgb of shadowColor
     */
    public void setShadowColor(int col) {
        shadowColor = col;
        // The shadow layer holds a copy of the colour, so it has to be set again for the new
        // colour to show.
        paint.setShadowLayer((float) shadowRadius, (float) shadowDx, (float) shadowDy, shadowColor);
        invalidate();
    }

    /**
     * Set the view's pressedColor.
     * Set to 0 if you haven't set any colors and don't want pressed state detection
     */
    public void setPressedColor(int val) {
        // Nothing is invalidated here; the new colour first shows on the next draw while pressed.
        pressedColor = val;
    }

    public void setImageResource(int id) {
        setImageDrawable(DrawableUtils.getDrawable(getContext(), id));
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // A pressedColor of 0 keeps the normal colour while pressed.
        if (isPressed() && pressedColor != 0) {
            this.paint.setColor(this.pressedColor);
        } else {
            this.paint.setColor(this.normalColor);
        }
        Rect bounds = this.circleBounds;
        // The radius comes from the width alone, which matches the height because onMeasure always
        // gives a square.
        canvas.drawCircle(bounds.centerX(), bounds.centerY(), bounds.width() / 2.0f, this.paint);
        if (image != null) {
            image.setBounds(drawableBounds);
            image.draw(canvas);
        }
        if (rippleDrawable != null) {
            // The ripple is drawn last, so its effect covers both the circle and the icon.
            this.rippleDrawable.setBounds(bounds);
            this.rippleDrawable.draw(canvas);
        }
    }

    @Override
    public final void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        // A zero size keeps the old bounds, so the next real size still lays things out.
        if (!(width <= 0 || height <= 0)) {
            int paddingLeft = getPaddingLeft();
            int ptop = getPaddingTop();
            int paddingRight = width - getPaddingRight();
            int paddingButtom = height - getPaddingBottom();
            Rect rect1 = circleBounds;
            rect1.set(paddingLeft, ptop, paddingRight, paddingButtom);
            // Example: 60x60, no padding, shadowDx 0, shadowDy 3, shadowRadius 6: (0,0,60,60) is
            // offset to (0,-3,60,57), then inset to (6,3,54,51), a circle 48 wide.
            rect1.offset(-shadowDx, -shadowDy);
            rect1.inset(shadowRadius, shadowRadius);
            Rect rect2 = drawableBounds;
            rect2.set(rect1);
            int size = iconSize;
            if (size == 0) {
                size = ViewUtils.dpToPx(getContext(), 36.0f);
            }
            // Continuing the example with a 36px icon: the inset is (48-36)/2 = 6, giving
            // (12,9,48,45). If the icon is wider than the circle, the inset is negative and the
            // icon grows past the circle.
            int inset = (rect2.width() - size) / 2;
            rect2.inset(inset, inset);
        }
    }

    /**
     * @param event 判断motionevent
     * {@inheritDoc}
     */
    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // The superclass still does click handling and gives the return value; the pressed state
        // below is only changed while the view is enabled and visible.
        boolean result = super.onTouchEvent(event);
        if (isEnabled() && getVisibility() == View.VISIBLE) {
            int action = event.getAction();
            if (action != MotionEvent.ACTION_DOWN) {
                if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    setPressed(false);
                    invalidate();
                }
            } else {
                setPressed(true);
                invalidate();
            }
        }
        return result;
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MIN_VALUE is the AT_MOST mode, where 56dp is used in place of the offered size.
        // Any other mode takes the spec's size, and the smaller of the two sides wins.
        int size = Math.min(android.view.View.MeasureSpec.getMode(widthMeasureSpec) == Integer.MIN_VALUE ? ViewUtils.dpToPx(getContext(), 56.0f) : android.view.View.MeasureSpec.getSize(widthMeasureSpec), android.view.View.MeasureSpec.getMode(heightMeasureSpec) == Integer.MIN_VALUE ? ViewUtils.dpToPx(getContext(), 56.0f) : android.view.View.MeasureSpec.getSize(heightMeasureSpec));
        int radius = this.shadowRadius;
        if (radius > 0) {
            // Adding twice the shadow radius makes up for the inset in onSizeChanged. At density
            // 3, 56dp is 168px, and a 2dp radius is 6px, so the view becomes 180px.
            size += radius * 2;
        }
        // 1073741824 is the EXACTLY mode, so both sides are forced to the same size and the view
        // is always square.
        super.onMeasure(android.view.View.MeasureSpec.makeMeasureSpec(size, android.view.View.MeasureSpec.EXACTLY), android.view.View.MeasureSpec.makeMeasureSpec(size, android.view.View.MeasureSpec.EXACTLY));
    }

    @Override
    public final void drawableStateChanged() {
        Drawable drawable = this.rippleDrawable;
        if (drawable != null) {
            // Passing the drawable state on lets the ripple and the icon react to pressed and
            // enabled changes.
            drawable.setState(getDrawableState());
        }

        Drawable drawable2 = this.image;
        if (drawable2 != null) {
            drawable2.setState(getDrawableState());
        }
        super.drawableStateChanged();
    }

    @Override
    public final void drawableHotspotChanged(float x, float y) {
        Drawable drawable = this.rippleDrawable;
        if (drawable != null) {
            // Moving the ripple's hotspot makes it start from the touch point and not from the
            // centre.
            drawable.setHotspot(x, y);
        }
        super.drawableHotspotChanged(x, y);
    }

    private int getMarginBottom() {
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        // Layout params without margins count as a bottom margin of 0.
        return layoutParams instanceof ViewGroup.MarginLayoutParams ? ((ViewGroup.MarginLayoutParams) layoutParams).bottomMargin : 0;
    }

    public static int getBottomMarginOf(RippleCircleView view) {
        return view.getMarginBottom();
    }

    public static void setVisibilityAnimated(RippleCircleView view, int fromY, int toY, int visibility) {
        // An unchanged target returns at once, so a stream of scroll events does not restart the
        // slide each time.
        if (view.visibility != visibility) {
            view.visibility = visibility;
            // Clearing first stops a half-run slide, so the new slide starts from fromY and not
            // from wherever the old one was.
            view.clearAnimation();
            // Both X deltas equal the current translationX, so only the vertical position changes,
            // going from fromY to toY.
            TranslateAnimation animation = new TranslateAnimation(view.getTranslationX(), view.getTranslationX(), (float) fromY, (float) toY);
            animation.setDuration(200);
            // With fill-after off, the view goes back to its laid-out position when the animation
            // ends. No visibility is set here directly; this method only records the target in the
            // field.
            animation.setFillAfter(false);
            animation.setInterpolator(view.interpolator);
            animation.setAnimationListener(new TypedAnimationListener(2, view));
            view.startAnimation(animation);
        }
    }
}
