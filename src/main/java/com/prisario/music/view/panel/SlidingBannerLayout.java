/*
 * A layout of the main content (first child) and a banner panel (the slidingDragView child, or
 * the second child) pinned to the bottom. Collapsed, the panel shows its lowest collapsedHeight
 * pixels (slidingPanelHeight) below the content; dragged up by SlidingBannerDragCallback it rises
 * to its full measured height (expandedHeight) over the content, which is dimmed by fadeColor as
 * it goes. slideOffset runs from 0 (collapsed) to 1 (expanded) and is passed to bannerListener,
 * which cross-fades the two banners. setShowBanner(false) takes the panel away and gives the
 * content the whole height. Without setNavigationEdgeTouchable(true) a touch that starts in the
 * bottom system-gesture area is left to the system.
 */
package com.prisario.music.view.panel;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.customview.widget.ViewDragHelper;

import app.panel.BannerViews;
import app.panel.DragCallbackAdapter;
import app.panel.SlidingBannerDragCallback;
import audio.mp3.music.player.R;

public class SlidingBannerLayout extends ViewGroup {
    private static final int DEFAULT_COLLAPSED_HEIGHT_DP = 64;
    private static final int DEFAULT_FADE_COLOR = 0x99000000;

    public final ViewDragHelper dragHelper;
    /** The target state: set as soon as a release or collapse picks it, before the settle ends. */
    public boolean expanded;
    /** The panel's full height, from its measure. */
    public int expandedHeight;
    /** How much of the panel shows while collapsed. */
    public int collapsedHeight;
    public View dragView;
    public BannerViews bannerListener;
    public float slideOffset;

    private View contentView;
    private final int dragViewResId;
    private int fadeColor = DEFAULT_FADE_COLOR;
    private boolean showBanner = true;
    private boolean navigationEdgeTouchable;
    private boolean touchOnPanel;
    private final Paint fadePaint = new Paint();

    public SlidingBannerLayout(Context context) {
        this(context, null);
    }

    public SlidingBannerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        collapsedHeight = (int) (DEFAULT_COLLAPSED_HEIGHT_DP * context.getResources().getDisplayMetrics().density + 0.5f);
        int dragId = 0;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SlidingBannerAttrs);
            collapsedHeight = a.getDimensionPixelSize(R.styleable.SlidingBannerAttrs_slidingPanelHeight, collapsedHeight);
            dragId = a.getResourceId(R.styleable.SlidingBannerAttrs_slidingDragView, 0);
            fadeColor = a.getColor(R.styleable.SlidingBannerAttrs_slidingFadeColor, fadeColor);
            a.recycle();
        }
        dragViewResId = dragId;
        dragHelper = ViewDragHelper.create(this, 1.0f, new DragCallbackAdapter(new SlidingBannerDragCallback(this)));
        setWillNotDraw(false);
    }

    /** Records the offset, tells the banner listener and redraws the dimmed content. */
    public static void applySlideOffset(SlidingBannerLayout layout, float offset) {
        layout.slideOffset = offset;
        if (layout.bannerListener != null) {
            layout.bannerListener.onPanelSlide(layout.dragView, offset);
        }
        layout.invalidate();
    }

    public void setOnBannerSlideListener(BannerViews listener) {
        this.bannerListener = listener;
        if (listener != null) {
            listener.onPanelSlide(dragView, slideOffset);
        }
    }

    public void setNavigationEdgeTouchable(boolean touchable) {
        this.navigationEdgeTouchable = touchable;
    }

    /** Shows or takes away the banner panel; taking it away collapses it first. */
    public void setShowBanner(boolean show) {
        if (showBanner == show) {
            return;
        }
        showBanner = show;
        if (!show) {
            dragHelper.abort();
            expanded = false;
            applySlideOffset(this, 0f);
        }
        if (dragView != null) {
            dragView.setVisibility(show ? VISIBLE : GONE);
        }
        requestLayout();
    }

    public boolean isShowBanner() {
        return showBanner;
    }

    /** Collapses an expanded panel and says whether it did, so a back press can stop there. */
    public boolean collapsePanel() {
        if (!expanded || dragView == null) {
            return false;
        }
        expanded = false;
        if (dragHelper.smoothSlideViewTo(dragView, dragView.getLeft(), getHeight() - collapsedHeight)) {
            postInvalidateOnAnimation();
        } else {
            applySlideOffset(this, 0f);
        }
        return true;
    }

    private void updateOffsetFromPosition() {
        int range = expandedHeight - collapsedHeight;
        if (dragView == null || range <= 0) {
            return;
        }
        float offset = (float) (getHeight() - collapsedHeight - dragView.getTop()) / range;
        offset = Math.max(0f, Math.min(1f, offset));
        if (offset != slideOffset) {
            applySlideOffset(this, offset);
        }
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            // A settle that no capture started still moves the banners.
            updateOffsetFromPosition();
            postInvalidateOnAnimation();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        contentView = getChildCount() > 0 ? getChildAt(0) : null;
        dragView = dragViewResId != 0 ? findViewById(dragViewResId) : (getChildCount() > 1 ? getChildAt(1) : null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        int innerWidth = width - getPaddingLeft() - getPaddingRight();
        int innerHeight = height - getPaddingTop() - getPaddingBottom();
        boolean panelShown = showBanner && dragView != null && dragView.getVisibility() != GONE;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            LayoutParams lp = child.getLayoutParams();
            int widthSpec = lp.width >= 0
                    ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(innerWidth, lp.width == LayoutParams.WRAP_CONTENT ? MeasureSpec.AT_MOST : MeasureSpec.EXACTLY);
            int heightSpec;
            if (child == dragView) {
                heightSpec = lp.height >= 0
                        ? MeasureSpec.makeMeasureSpec(Math.min(lp.height, innerHeight), MeasureSpec.EXACTLY)
                        : MeasureSpec.makeMeasureSpec(innerHeight, lp.height == LayoutParams.WRAP_CONTENT ? MeasureSpec.AT_MOST : MeasureSpec.EXACTLY);
            } else {
                int h = innerHeight - (panelShown && child == contentView ? collapsedHeight : 0);
                heightSpec = MeasureSpec.makeMeasureSpec(Math.max(h, 0), MeasureSpec.EXACTLY);
            }
            child.measure(widthSpec, heightSpec);
        }
        if (dragView != null) {
            expandedHeight = Math.max(dragView.getMeasuredHeight(), collapsedHeight);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int height = getHeight();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int top;
            if (child == dragView) {
                // The position follows the offset, so a layout during a drag keeps the panel
                // where the finger has it.
                float offset = dragHelper.getViewDragState() == ViewDragHelper.STATE_IDLE ? (expanded ? 1f : 0f) : slideOffset;
                top = height - collapsedHeight - (int) (offset * (expandedHeight - collapsedHeight));
            } else {
                top = getPaddingTop();
            }
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        boolean result = super.drawChild(canvas, child, drawingTime);
        if (child == contentView && slideOffset > 0f && fadeColor != 0) {
            int alpha = (int) (((fadeColor >>> 24) & 0xff) * slideOffset);
            fadePaint.setColor(alpha << 24 | (fadeColor & 0xffffff));
            canvas.drawRect(child.getLeft(), child.getTop(), child.getRight(), child.getBottom(), fadePaint);
        }
        return result;
    }

    private boolean isInPanel(float x, float y) {
        return dragView != null && dragView.getVisibility() == VISIBLE
                && x >= dragView.getLeft() && x < dragView.getRight()
                && y >= dragView.getTop() && y < dragView.getBottom();
    }

    private boolean isInNavigationEdge(float y) {
        WindowInsetsCompat insets = ViewCompat.getRootWindowInsets(this);
        if (insets == null) {
            return false;
        }
        int edge = insets.getInsets(WindowInsetsCompat.Type.systemGestures()).bottom;
        return edge > 0 && y >= getHeight() - edge;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!showBanner || dragView == null || !isEnabled()) {
            return false;
        }
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            touchOnPanel = isInPanel(ev.getX(), ev.getY())
                    && (navigationEdgeTouchable || !isInNavigationEdge(ev.getY()));
        }
        if (!touchOnPanel) {
            dragHelper.cancel();
            return false;
        }
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            dragHelper.cancel();
            return false;
        }
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!touchOnPanel || !showBanner || dragView == null) {
            return super.onTouchEvent(ev);
        }
        try {
            dragHelper.processTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // A pointer the helper lost track of; the gesture is dropped.
            return false;
        }
        return true;
    }
}
