package com.prisario.libfloatingbutton;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.TranslateAnimation;

import androidx.recyclerview.widget.RecyclerView;

import util.AnimationEndListener;
import util.DensityUtils;
import util.DrawableUtils;

import res.DrawableLoader;
import fab.FabAdapter;
import fab.Styleable;

/**
 * floating button
 */
public class FloatingActionButton extends View {

    protected RecyclerView.OnScrollListener scrollListener;
    private int shadowRadius, shadowDx, shadowDy;
    private int shadowColor;
    private int normalColor, pressedColor;
    private int imageSize;
    private int targetVisibility;
    private Drawable rippleDrawable;
    private int layerType = LAYER_TYPE_NONE;
    private final int scrollThreshold;
    private final Runnable showRunnable = new Runnable() {
        @Override
        public void run() {
            animateTranslation(getHeight() + getMarginBottom(), 0, VISIBLE);
        }
    };
    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            animateTranslation(0, getHeight() + getMarginBottom(), INVISIBLE);
        }
    };
    private Paint paint;
    private Drawable imageDrawable;
    private final Rect imageBounds = new Rect();
    private final Interpolator interpolator = new AccelerateDecelerateInterpolator();
    private final Rect buttonBounds = new Rect();

    public FloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        shadowRadius = DensityUtils.dpToPx(context, 2f);
        shadowDx = DensityUtils.dpToPx(context, 0f);
        shadowDy = DensityUtils.dpToPx(context, 1f);
        scrollThreshold = DensityUtils.dpToPx(context, 4f);
        shadowColor = 0x33000000;
        normalColor = 0xFF5677FC;
        int rippleColor = 0x33FFFFFF;

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, Styleable.FloatingActionButton);
            try {
                shadowRadius = a.getDimensionPixelSize(Styleable.FloatingActionButton_shadowRadius, shadowRadius);
                shadowDx = a.getDimensionPixelSize(Styleable.FloatingActionButton_shadowDx, shadowDx);
                shadowDy = a.getDimensionPixelSize(Styleable.FloatingActionButton_shadowDy, shadowDy);
                shadowColor = a.getColor(Styleable.FloatingActionButton_shadowColor, shadowColor);
                normalColor = a.getColor(Styleable.FloatingActionButton_normalColor, normalColor);
                pressedColor = a.getColor(Styleable.FloatingActionButton_pressedColor, pressedColor);
                rippleColor = a.getColor(Styleable.FloatingActionButton_rippleColor, rippleColor);
                imageSize = a.getDimensionPixelSize(Styleable.FloatingActionButton_imageSize, imageSize);

                int srcResId = a.getResourceId(Styleable.FloatingActionButton_src, 0);
                if (srcResId != 0) {
                    imageDrawable = DrawableLoader.getDrawable(context, srcResId);
                }
            } finally {
                a.recycle();
            }
        }
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
        setRippleColor(rippleColor);
        targetVisibility = getVisibility();
    }

    private int getMarginBottom() {
        int marginBottom = 0;
        final ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            marginBottom = ((ViewGroup.MarginLayoutParams) layoutParams).bottomMargin;
        }

        return marginBottom;
    }

    private void updateBounds(int w, int h) {
        if (w > 0 && h > 0) {
            buttonBounds.set(getPaddingLeft(), getPaddingTop(), w - getPaddingRight(), h - getPaddingBottom());
            buttonBounds.offset(-shadowDx, -shadowDy);
            buttonBounds.inset(shadowRadius, shadowRadius);

            imageBounds.set(buttonBounds);
            int imageSizeActual = imageSize == 0 ? DensityUtils.dpToPx(getContext(), 36f) : imageSize;
            int imageInset = (imageBounds.width() - imageSizeActual) / 2;
            imageBounds.inset(imageInset, imageInset);
        }
    }

    private void animateTranslation(int fromYDelta, int toYDelta, final int finalVisibility) {
        if (targetVisibility == finalVisibility) {
            return;
        }
        targetVisibility = finalVisibility;

        clearAnimation();
        TranslateAnimation translateAnimation = new TranslateAnimation(getTranslationX(), getTranslationX(), fromYDelta, toYDelta);
        translateAnimation.setDuration(200);
        translateAnimation.setFillAfter(false);
        translateAnimation.setInterpolator(interpolator);
        translateAnimation.setAnimationListener(new AnimationEndListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                setVisibility(targetVisibility);
                setLayerType(layerType, null);
            }

            @Override
            public void onAnimationStart(Animation animation) {
                layerType = getLayerType();
                setLayerType(LAYER_TYPE_SOFTWARE, null);
                setVisibility(VISIBLE);
            }
        });
        startAnimation(translateAnimation);
    }

    private void setRippleColor(int rippleColor) {
        rippleDrawable = DrawableUtils.createRippleDrawable(0, rippleColor);
    }

    @Override
    public void drawableHotspotChanged(float x, float y) {
        if (rippleDrawable != null) {
            rippleDrawable.setHotspot(x, y);
        }
        super.drawableHotspotChanged(x, y);
    }

    @Override
    protected void drawableStateChanged() {
        if (rippleDrawable != null) {
            rippleDrawable.setState(getDrawableState());
        }
        if (imageDrawable != null) {
            imageDrawable.setState(getDrawableState());
        }
        super.drawableStateChanged();
    }

    public void attachToRecyclerView(RecyclerView v, FabAdapter adapter, RecyclerView.OnScrollListener listener) {
        ScrollBridge scrollBridge = new ScrollBridge();
        scrollBridge.setAdapter(adapter);
        scrollBridge.setListener(listener);
        scrollBridge.setThreshold(scrollThreshold);

        if (scrollListener != null) {
            v.removeOnScrollListener(scrollListener);
        }

        scrollListener = scrollBridge;
        v.addOnScrollListener(scrollBridge);
    }

    public void hide() {
        hide(true);
    }

    public void hide(boolean animate) {
        removeCallbacks(showRunnable);
        removeCallbacks(hideRunnable);
        if (animate) {
            post(hideRunnable);
        } else {
            targetVisibility = INVISIBLE;
            clearAnimation();
            setVisibility(targetVisibility);
        }
    }

    public void show() {
        show(true);
    }

    public void show(boolean animate) {
        removeCallbacks(showRunnable);
        removeCallbacks(hideRunnable);
        if (animate) {
            post(showRunnable);
        } else {
            targetVisibility = VISIBLE;
            clearAnimation();
            setVisibility(targetVisibility);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (isPressed() && pressedColor != 0) {
            paint.setColor(pressedColor);
        } else {
            paint.setColor(normalColor);
        }

        canvas.drawCircle(buttonBounds.centerX(), buttonBounds.centerY(), buttonBounds.width() / 2f, paint);
        if (imageDrawable != null) {
            imageDrawable.setBounds(imageBounds);
            imageDrawable.draw(canvas);
        }
        if (rippleDrawable != null) {
            rippleDrawable.setBounds(buttonBounds);
            rippleDrawable.draw(canvas);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int desiredSize = Math.min(
                MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.AT_MOST
                        ? DensityUtils.dpToPx(getContext(), 56f)
                        : MeasureSpec.getSize(widthMeasureSpec),
                MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST
                        ? DensityUtils.dpToPx(getContext(), 56f)
                        : MeasureSpec.getSize(heightMeasureSpec));
        if (shadowRadius > 0) {
            desiredSize += shadowRadius * 2;
        }
        super.onMeasure(MeasureSpec.makeMeasureSpec(desiredSize, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(desiredSize, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateBounds(w, h);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = super.onTouchEvent(event);
        if (isEnabled() && getVisibility() == VISIBLE) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    setPressed(true);
                    invalidate();
                    break;

                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    setPressed(false);
                    invalidate();
                    break;
            }
        }
        return result;
    }

    public void setImageDrawable(Drawable imageDrawable) {
        this.imageDrawable = imageDrawable;
        invalidate();
    }

    public void setImageResource(int srcResId) {
        setImageDrawable(DrawableLoader.getDrawable(getContext(), srcResId));
    }

    public void setNormalColor(int color) {
        normalColor = color;
        invalidate();
    }

    public void setPressedColor(int color) {
        pressedColor = color;
    }

    public void setShadowColor(int shadowColor) {
        this.shadowColor = shadowColor;
        paint.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
        invalidate();
    }

    private class ScrollBridge extends ScrollThresholdListener {
        private RecyclerView.OnScrollListener listener;

        private void setAdapter(FabAdapter adapter) {
            // the adapter is not used
        }

        @Override
        public void showOnScrollUp() {
            show();
        }

        @Override
        public void hideOnScrollDown() {
            hide();
        }

        public void setListener(RecyclerView.OnScrollListener listener) {
            this.listener = listener;
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (listener != null) {
                listener.onScrollStateChanged(recyclerView, newState);
            }
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (listener != null) {
                listener.onScrolled(recyclerView, dx, dy);
            }
            super.onScrolled(recyclerView, dx, dy);
        }
    }

}
