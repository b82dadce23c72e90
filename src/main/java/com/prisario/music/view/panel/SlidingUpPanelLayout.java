/*
 * A layout of two children: the main content (first child) and a panel (second child) that sits
 * at the bottom showing only its top panelHeight pixels while COLLAPSED and slides up over the
 * content to EXPANDED (fully up), ANCHORED (up to anchorPoint of its range) or down out of sight
 * (HIDDEN). The panel is dragged by its drag view (the slidingDragView child, or the whole panel),
 * and a tap on the drag view toggles it (NavigationClickListener kind 22). slideOffset is 0 when
 * collapsed and 1 when expanded; listeners hear every move and every change of state. The content
 * is dimmed by fadeColor as the panel rises, and a shadow is drawn above the panel's top edge.
 */
package com.prisario.music.view.panel;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.customview.widget.ViewDragHelper;

import java.util.concurrent.CopyOnWriteArrayList;

import app.listeners.NavigationClickListener;
import app.panel.PanelState;
import audio.mp3.music.player.R;

/**
 * Holds the two children found in onMeasure: mainView is the first and slideableView the second.
 * All motion goes through one ViewDragHelper, whose callback turns each new panel top into
 * slideOffset and then into a state. onLayout places the panel from slideOffset, and drawing,
 * parallax and listeners all read that same value.
 */
public class SlidingUpPanelLayout extends ViewGroup {

    /**
     * PanelState ordinal to a 1-based case number, as a switch over the state uses it; 0 for no
     * case.
     */
    public static final int[] stateOrdinals = new int[PanelState.values().length];

    static {
        // These numbers match the case labels in setPanelState and offsetForState, and COLLAPSED
        // and DRAGGING both land in their default branch; a state left unlisted would keep 0 and
        // go to default as well.
        stateOrdinals[PanelState.EXPANDED.ordinal()] = 1;
        stateOrdinals[PanelState.ANCHORED.ordinal()] = 2;
        stateOrdinals[PanelState.HIDDEN.ordinal()] = 3;
        stateOrdinals[PanelState.COLLAPSED.ordinal()] = 4;
        stateOrdinals[PanelState.DRAGGING.ordinal()] = 5;
    }

    /** Hears the panel move and change state. */
    public interface PanelSlideListener {
        /**
         * Called on each position change, by finger or by settle animation, and once after the
         * first layout with the offset the panel was placed at.
         */
        void onPanelSlide(View panel, float slideOffset);

        /**
         * The default does nothing, so a listener may implement only onPanelSlide. It is called
         * after panelState already holds the new value.
         */
        default void onPanelStateChanged(View panel, PanelState previousState, PanelState newState) {
        }
    }

    /**
     * Density-independent defaults, turned into pixels in the constructor and rounded to the
     * nearest pixel.
     */
    private static final int DEFAULT_PANEL_HEIGHT_DP = 68;
    private static final int DEFAULT_SHADOW_HEIGHT_DP = 4;
    /**
     * drawChild scales this alpha by slideOffset, so the dim grows from none when collapsed to
     * full strength when expanded.
     */
    private static final int DEFAULT_FADE_COLOR = 0x99000000;
    /**
     * In dp per second, multiplied by density before it goes to the helper. The helper reports
     * slower releases as zero velocity, so onViewReleased picks the nearest stop for them.
     */
    private static final float MIN_FLING_VELOCITY = 400f;

    /**
     * Written directly by onMeasure and onRestoreInstanceState without notifying listeners; every
     * other change goes through setPanelStateInternal.
     */
    public PanelState panelState = PanelState.COLLAPSED;
    /** 0 collapsed, 1 expanded, below 0 on the way to hidden. */
    public float slideOffset;

    /**
     * Pixels of the panel that show while collapsed. Unless the panel overlays the content, the
     * main view is also made this much shorter.
     */
    private int panelHeight;
    private int shadowHeight;
    /**
     * The fraction of slideRange where ANCHORED rests. At 1 the anchored stop is the expanded one,
     * so asking for ANCHORED settles as EXPANDED.
     */
    private float anchorPoint = 1.0f;
    /**
     * 0 means no id was given; onMeasure then makes the whole panel the drag view.
     */
    private int dragViewResId;
    /**
     * When true, the main view gets the full height and is drawn under the panel. When false, it
     * is shortened by panelHeight and clipped at the panel's top.
     */
    private boolean overlayContent;
    private int fadeColor = DEFAULT_FADE_COLOR;
    /**
     * Pixels the main view shifts up at slideOffset 1; 0 turns parallax off.
     */
    private int parallaxOffset;
    private boolean touchEnabled = true;

    private View mainView;
    private View slideableView;
    private View dragView;
    /**
     * The last resting state, so a save taken mid-drag stores a state that can be restored.
     */
    private PanelState lastNotDraggingState = PanelState.COLLAPSED;
    /**
     * True until the first layout after construction, attach, detach or a height change. While
     * true, state changes jump instead of animating, and slideOffset comes from the state.
     */
    private boolean firstLayout = true;
    /**
     * Set on each ACTION_DOWN: true when the touch began outside the drag view, which blocks
     * interception and capture for the rest of that gesture.
     */
    private boolean unableToDrag;

    private final ViewDragHelper dragHelper;
    /**
     * Copy-on-write, so a listener may add or remove listeners while being notified without
     * breaking the loop.
     */
    private final CopyOnWriteArrayList<PanelSlideListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Reused for every fade rectangle; its colour is set again on each draw.
     */
    private final Paint fadePaint = new Paint();
    private final GradientDrawable shadowDrawable;
    /**
     * Scratch rect for the clip bounds in drawChild, so no Rect is allocated per frame.
     */
    private final Rect tmpRect = new Rect();

    public SlidingUpPanelLayout(Context context) {
        this(context, null);
    }

    public SlidingUpPanelLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingUpPanelLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        // Rounds dp to pixels: at density 2.75, 68 dp is 187.0 + 0.5, which truncates to 187.
        panelHeight = (int) (DEFAULT_PANEL_HEIGHT_DP * density + 0.5f);
        shadowHeight = (int) (DEFAULT_SHADOW_HEIGHT_DP * density + 0.5f);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SlidingUpPanelAttrs, defStyleAttr, 0);
            panelHeight = a.getDimensionPixelSize(R.styleable.SlidingUpPanelAttrs_slidingPanelHeight, panelHeight);
            shadowHeight = a.getDimensionPixelSize(R.styleable.SlidingUpPanelAttrs_slidingShadowHeight, shadowHeight);
            // Clamped into 0..1, so a layout value of 1.4 becomes 1 and -0.2 becomes 0.
            anchorPoint = Math.max(0f, Math.min(1f, a.getFloat(R.styleable.SlidingUpPanelAttrs_slidingAnchorPoint, anchorPoint)));
            dragViewResId = a.getResourceId(R.styleable.SlidingUpPanelAttrs_slidingDragView, 0);
            overlayContent = a.getBoolean(R.styleable.SlidingUpPanelAttrs_slidingOverlay, false);
            fadeColor = a.getColor(R.styleable.SlidingUpPanelAttrs_slidingFadeColor, fadeColor);
            parallaxOffset = a.getDimensionPixelSize(R.styleable.SlidingUpPanelAttrs_slidingParallaxOffset, 0);
            // Gives -1 when the attribute is absent, which keeps the COLLAPSED default.
            int initial = a.getInt(R.styleable.SlidingUpPanelAttrs_slidingInitialState, -1);
            // The enum values of slidingInitialState: expanded, collapsed, anchored, hidden.
            PanelState[] initialStates = {PanelState.EXPANDED, PanelState.COLLAPSED, PanelState.ANCHORED, PanelState.HIDDEN};
            if (initial >= 0 && initial < initialStates.length) {
                // Also stored as lastNotDraggingState, so a save before any drag keeps this state.
                panelState = initialStates[initial];
                lastNotDraggingState = panelState;
            }
            a.recycle();
        }
        // BOTTOM_TOP puts the faint black at the bottom and transparent at the top, so the shadow
        // is darkest where it meets the panel's edge.
        shadowDrawable = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP,
                new int[]{0x33000000, 0x00000000});
        // Sensitivity 0.5 makes the helper's touch slop twice the platform value before a drag
        // starts.
        dragHelper = ViewDragHelper.create(this, 0.5f, new DragCallback());
        dragHelper.setMinVelocity(MIN_FLING_VELOCITY * density);
        // Without this the ViewGroup skips draw(), and the shadow drawn there would never appear.
        setWillNotDraw(false);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs once the children exist, so the id can be found. If it isn't found, dragView stays
        // null and onInterceptTouchEvent drags by the whole panel, with no tap toggle.
        if (dragViewResId != 0) {
            setDragView(findViewById(dragViewResId));
        }
    }

    // ---- public state ------------------------------------------------------------------------

    public void addPanelSlideListener(PanelSlideListener listener) {
        // Null is ignored, so the notify loops never meet a null listener.
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public void removePanelSlideListener(PanelSlideListener listener) {
        listeners.remove(listener);
    }

    public PanelState getPanelState() {
        return panelState;
    }

    public boolean isTouchEnabled() {
        // A hidden panel, or a layout without a second child, takes no drags; touches then get
        // plain ViewGroup handling.
        return touchEnabled && slideableView != null && panelState != PanelState.HIDDEN;
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public int getPanelHeight() {
        return panelHeight;
    }

    public void setPanelHeight(int height) {
        if (panelHeight == height) {
            return;
        }
        panelHeight = height;
        // Before the first layout no request is needed, since that layout reads the new height
        // anyway.
        if (!firstLayout) {
            requestLayout();
        }
    }

    public void setAnchorPoint(float anchor) {
        // Values outside (0, 1] are ignored here, 0 included, while the constructor clamps
        // instead.
        if (anchor > 0f && anchor <= 1f) {
            anchorPoint = anchor;
        }
    }

    public void setFadeColor(int color) {
        fadeColor = color;
        invalidate();
    }

    /** The view the panel is dragged by; a tap on it toggles the panel. Null drags by the whole panel. */
    public void setDragView(View view) {
        // Removes the old view's click listener, so a replaced drag view no longer toggles the
        // panel.
        if (dragView != null) {
            dragView.setOnClickListener(null);
        }
        dragView = view;
        if (dragView != null) {
            dragView.setClickable(true);
            // Not focusable, so in touch mode a tap goes straight to the click listener instead of
            // first taking focus.
            dragView.setFocusable(false);
            dragView.setFocusableInTouchMode(false);
            dragView.setOnClickListener(new NavigationClickListener(22, this));
        }
    }

    /**
     * Moves the panel to the state: animated once the panel is laid out, at once before. DRAGGING
     * can't be set, and a panel without a slideable child only records the state.
     */
    public void setPanelState(PanelState state) {
        if (state == null || state == PanelState.DRAGGING) {
            return;
        }
        // The helper's abort jumps the panel to the end of that settle and, through the idle
        // callback, settles panelState there. The state == panelState check below then compares
        // against that end state.
        if (dragHelper.getViewDragState() == ViewDragHelper.STATE_SETTLING) {
            dragHelper.abort();
        }
        // Before the first layout a missing panel is allowed, because the state is only recorded.
        if (!isEnabled() || (!firstLayout && slideableView == null) || state == panelState) {
            return;
        }
        if (firstLayout) {
            // No positions exist yet, so setPanelStateInternal also sets slideOffset for onLayout
            // to place the panel.
            setPanelStateInternal(state);
            return;
        }
        if (panelState == PanelState.HIDDEN) {
            // A panel that settled hidden was made INVISIBLE; it must show again before it slides
            // up.
            slideableView.setVisibility(View.VISIBLE);
            requestLayout();
        }
        switch (stateOrdinals[state.ordinal()]) {
            case 1:
                smoothSlideTo(1.0f);
                break;
            case 2:
                smoothSlideTo(anchorPoint);
                break;
            case 3:
                // The target top is panelHeight below the collapsed top. With range 800 and
                // panelHeight 200 that gives offset -200/800 = -0.25, the same value
                // offsetForState gives for HIDDEN.
                smoothSlideTo(computeSlideOffset(computePanelTopPosition(0f) + panelHeight));
                break;
            default:
                smoothSlideTo(0f);
                break;
        }
    }

    /**
     * Collapses an expanded or anchored panel and says whether it did, so a back press can stop
     * there.
     */
    public boolean collapsePanel() {
        // A collapsed, hidden or dragging panel returns false and is left alone.
        if (slideableView != null && (panelState == PanelState.EXPANDED || panelState == PanelState.ANCHORED)) {
            setPanelState(PanelState.COLLAPSED);
            return true;
        }
        return false;
    }

    // ---- geometry ----------------------------------------------------------------------------

    private int slideRange() {
        // Pixels between the collapsed and expanded tops, e.g. a 900 px panel less 200 visible
        // gives 700. It is 0 when the panel is absent or no taller than panelHeight.
        return slideableView == null ? 0 : Math.max(0, slideableView.getMeasuredHeight() - panelHeight);
    }

    /** Top of the panel for the offset: getMeasuredHeight - panelHeight at 0, less the range at 1. */
    private int computePanelTopPosition(float offset) {
        // With height 1800, no padding, panelHeight 200 and range 700: offset 0 gives 1600, 1
        // gives 900 and 0.5 gives 1250. The int cast truncates toward zero.
        return getMeasuredHeight() - getPaddingBottom() - panelHeight - (int) (offset * slideRange());
    }

    private float computeSlideOffset(int top) {
        int range = slideRange();
        // Reverses computePanelTopPosition up to rounding: top 1250 gives (1600 - 1250) / 700 =
        // 0.5. A zero range returns 0 instead of dividing by zero.
        return range == 0 ? 0f : (float) (computePanelTopPosition(0f) - top) / range;
    }

    private void setPanelStateInternal(PanelState state) {
        // A repeated state neither notifies nor resets slideOffset, so a drag reports DRAGGING
        // only once.
        if (panelState == state) {
            return;
        }
        PanelState old = panelState;
        panelState = state;
        if (state != PanelState.DRAGGING) {
            lastNotDraggingState = state;
        }
        for (PanelSlideListener l : listeners) {
            l.onPanelStateChanged(this, old, state);
        }
        // Before the first layout no drag has set slideOffset, so it is taken from the state;
        // after that the drag callbacks set it.
        if (firstLayout) {
            slideOffset = offsetForState(state);
        }
    }

    private float offsetForState(PanelState state) {
        switch (stateOrdinals[state.ordinal()]) {
            case 1:
                return 1f;
            case 2:
                return anchorPoint;
            case 3:
                int range = slideRange();
                // Hidden sits panelHeight below collapsed, so its offset is -panelHeight / range.
                // A panel with no range uses -1.
                return range == 0 ? -1f : -(float) panelHeight / range;
            default:
                return 0f;
        }
    }

    private void onPanelDragged(int newTop) {
        if (panelState != PanelState.DRAGGING) {
            // Saves the state the drag started from before it is replaced by DRAGGING.
            lastNotDraggingState = panelState;
        }
        setPanelStateInternal(PanelState.DRAGGING);
        slideOffset = computeSlideOffset(newTop);
        applyParallax();
        for (PanelSlideListener l : listeners) {
            l.onPanelSlide(slideableView, slideOffset);
        }
        // Redraws so the fade and shadow follow the new position.
        invalidate();
    }

    private void applyParallax() {
        if (mainView != null && parallaxOffset > 0) {
            // Negative offsets count as 0, so hiding the panel never pushes the content down. For
            // example, parallaxOffset 120 at offset 0.5 moves the main view up 60 px.
            mainView.setTranslationY(-(int) (parallaxOffset * Math.max(slideOffset, 0f)));
        }
    }

    private void smoothSlideTo(float offset) {
        if (!isEnabled() || slideableView == null) {
            return;
        }
        int top = computePanelTopPosition(offset);
        // True means an animation started; computeScroll then advances it each frame, and the idle
        // callback settles the state at the end.
        if (dragHelper.smoothSlideViewTo(slideableView, slideableView.getLeft(), top)) {
            postInvalidateOnAnimation();
        } else {
            // Already there: settle the state at once.
            slideOffset = offset;
            updateStateAfterSettle();
        }
    }

    private void updateStateAfterSettle() {
        // The order matters: 1 or more, then exactly 0, then below 0. Anything strictly between 0
        // and 1 counts as anchored, even when it isn't exactly anchorPoint.
        if (slideOffset >= 1f) {
            setPanelStateInternal(PanelState.EXPANDED);
        } else if (slideOffset == 0f) {
            setPanelStateInternal(PanelState.COLLAPSED);
        } else if (slideOffset < 0f) {
            setPanelStateInternal(PanelState.HIDDEN);
            // INVISIBLE keeps the panel measured and placed so it can slide back. requestLayout
            // lets onMeasure see the invisible panel and give the main view its full height.
            slideableView.setVisibility(View.INVISIBLE);
            requestLayout();
        } else {
            setPanelStateInternal(PanelState.ANCHORED);
        }
    }

    @Override
    public void computeScroll() {
        // Advances the settle one step and moves the panel, which reports through
        // onViewPositionChanged. It returns false once the settle is done.
        if (dragHelper.continueSettling(true)) {
            postInvalidateOnAnimation();
        }
    }

    // ---- measure / layout / draw -------------------------------------------------------------

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Takes the spec sizes as given, whatever their mode.
        setMeasuredDimension(width, height);
        int childCount = getChildCount();
        // Children are read again on every measure. A third or later child is measured and placed
        // at the top like the content.
        mainView = childCount > 0 ? getChildAt(0) : null;
        slideableView = childCount > 1 ? getChildAt(1) : null;
        // Only runs when no id was configured; an id that wasn't found still leaves dragView null.
        if (dragView == null && slideableView != null && dragViewResId == 0) {
            setDragView(slideableView);
        }
        if (slideableView != null && slideableView.getVisibility() != VISIBLE) {
            // Assigned directly with no listener call, so an invisible panel is measured as HIDDEN
            // and the content takes the full height.
            panelState = PanelState.HIDDEN;
        }
        int layoutWidth = width - getPaddingLeft() - getPaddingRight();
        int layoutHeight = height - getPaddingTop() - getPaddingBottom();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            // Only a GONE main view is skipped; other GONE children are still measured.
            if (child.getVisibility() == GONE && i == 0) {
                continue;
            }
            LayoutParams lp = child.getLayoutParams();
            int h = layoutHeight;
            if (child == mainView && !overlayContent && panelState != PanelState.HIDDEN) {
                // Keeps the content above the collapsed panel: of 1800 px the main view gets
                // exactly 1600 with panelHeight 200. Hidden or overlaid content gets all 1800.
                h -= panelHeight;
            }
            int childWidthSpec = lp.width == LayoutParams.WRAP_CONTENT
                    ? MeasureSpec.makeMeasureSpec(layoutWidth, MeasureSpec.AT_MOST)
                    : MeasureSpec.makeMeasureSpec(lp.width == LayoutParams.MATCH_PARENT ? layoutWidth : lp.width, MeasureSpec.EXACTLY);
            int childHeightSpec;
            if (child == mainView) {
                childHeightSpec = MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY);
            } else if (lp.height == LayoutParams.WRAP_CONTENT) {
                childHeightSpec = MeasureSpec.makeMeasureSpec(h, MeasureSpec.AT_MOST);
            } else {
                // A fixed panel height is capped at the height available.
                childHeightSpec = MeasureSpec.makeMeasureSpec(lp.height == LayoutParams.MATCH_PARENT ? h : Math.min(lp.height, h), MeasureSpec.EXACTLY);
            }
            child.measure(childWidthSpec, childHeightSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        if (firstLayout) {
            // No drag has placed the panel yet, so slideOffset is taken from the state.
            slideOffset = offsetForState(panelState);
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // GONE children are skipped only at index 0 or on the first layout.
            if (child.getVisibility() == GONE && (i == 0 || firstLayout)) {
                continue;
            }
            // Only the panel moves; every other child is pinned to the top padding.
            int top = child == slideableView ? computePanelTopPosition(slideOffset) : paddingTop;
            child.layout(paddingLeft, top, paddingLeft + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
        if (firstLayout) {
            applyParallax();
            // A state set or restored before this layout reaches the listeners here.
            for (PanelSlideListener listener : listeners) {
                listener.onPanelSlide(slideableView, slideOffset);
            }
        }
        // From here on, setPanelState animates instead of jumping.
        firstLayout = false;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Re-attaching starts over, so the next layout places the panel from panelState again.
        firstLayout = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Same reset on detach, so a later attach never reuses stale positions.
        firstLayout = true;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (h != oldh) {
            // A new height moves every stop, so the next layout re-places the panel from its state
            // instead of keeping the old pixel top.
            firstLayout = true;
        }
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        boolean result;
        // Saved so the clip applies to this child alone.
        int save = canvas.save();
        if (slideableView != null && child != slideableView) {
            // The content is drawn only above the panel unless the panel overlays it.
            canvas.getClipBounds(tmpRect);
            if (!overlayContent) {
                // Stops at the panel's current top, which moves each frame during a slide.
                tmpRect.bottom = Math.min(tmpRect.bottom, slideableView.getTop());
            }
            canvas.clipRect(tmpRect);
            result = super.drawChild(canvas, child, drawingTime);
            // Nothing is drawn when collapsed or hidden, or when the fade colour is 0.
            if (fadeColor != 0 && slideOffset > 0f) {
                int baseAlpha = (fadeColor & 0xff000000) >>> 24;
                // With alpha 0x99 (153) at offset 0.5 this gives 76, half strength; the colour's
                // RGB bits are kept.
                int alpha = (int) (baseAlpha * slideOffset);
                fadePaint.setColor(alpha << 24 | (fadeColor & 0xffffff));
                canvas.drawRect(tmpRect, fadePaint);
            }
        } else {
            result = super.drawChild(canvas, child, drawingTime);
        }
        canvas.restoreToCount(save);
        return result;
    }

    @Override
    public void draw(Canvas c) {
        super.draw(c);
        if (shadowHeight > 0 && slideableView != null && slideableView.getVisibility() == VISIBLE) {
            // Adds translationY so the shadow follows a panel that is shifted by translation.
            int top = slideableView.getTop() + (int) slideableView.getTranslationY();
            // Drawn after the children, in the shadowHeight px just above the panel's top edge.
            shadowDrawable.setBounds(slideableView.getLeft(), top - shadowHeight, slideableView.getRight(), top);
            shadowDrawable.draw(c);
        }
    }

    // ---- touch -------------------------------------------------------------------------------

    private boolean isViewUnder(View view, int x, int y) {
        if (view == null) {
            return false;
        }
        int[] viewLocation = new int[2];
        view.getLocationOnScreen(viewLocation);
        int[] parentLocation = new int[2];
        getLocationOnScreen(parentLocation);
        // Compares screen positions, so the test holds even for a drag view nested deep in the
        // panel; x and y are relative to this layout.
        int screenX = parentLocation[0] + x;
        int screenY = parentLocation[1] + y;
        return screenX >= viewLocation[0] && screenX < viewLocation[0] + view.getWidth()
                && screenY >= viewLocation[1] && screenY < viewLocation[1] + view.getHeight();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isEnabled() || !isTouchEnabled()) {
            // Ends any drag or settle in progress before the touch gets default handling.
            dragHelper.abort();
            return super.onInterceptTouchEvent(ev);
        }
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            // The gesture is over: the helper drops its tracking and the children keep the event.
            dragHelper.cancel();
            return false;
        }
        if (action == MotionEvent.ACTION_DOWN) {
            // Decided once per gesture on the down event; later moves reuse it.
            unableToDrag = !isViewUnder(dragView != null ? dragView : slideableView, (int) ev.getX(), (int) ev.getY());
            if (unableToDrag) {
                dragHelper.cancel();
                return false;
            }
        }
        // The helper intercepts only once a vertical move passes the slop and tryCaptureView
        // agrees, so a tap still reaches the drag view's click listener.
        return !unableToDrag && dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled() || !isTouchEnabled()) {
            return super.onTouchEvent(ev);
        }
        try {
            dragHelper.processTouchEvent(ev);
            // Returning true keeps the rest of the gesture coming here.
            return true;
        } catch (IllegalArgumentException e) {
            // A pointer index that the helper lost track of; the gesture is dropped.
            return false;
        }
    }

    // ---- saved state -------------------------------------------------------------------------

    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        bundle.putParcelable("superState", super.onSaveInstanceState());
        // A mid-drag save stores the state from before the drag, since DRAGGING can't be restored.
        bundle.putString("panelState", (panelState != PanelState.DRAGGING ? panelState : lastNotDraggingState).name());
        return bundle;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            String name = bundle.getString("panelState");
            if (name != null) {
                // Set directly, without notifying listeners. valueOf throws for a name that isn't
                // a PanelState constant.
                panelState = PanelState.valueOf(name);
                lastNotDraggingState = panelState;
            }
            // Unwrapped before super, which expects the state it saved itself.
            state = bundle.getParcelable("superState");
        }
        super.onRestoreInstanceState(state);
    }

    private final class DragCallback extends ViewDragHelper.Callback {
        @Override
        public boolean tryCaptureView(@NonNull View child, int pointerId) {
            // Only the panel can be captured, never the content, and not in a gesture that began
            // off the drag view.
            return !unableToDrag && child == slideableView;
        }

        @Override
        public void onViewDragStateChanged(int state) {
            if (state == ViewDragHelper.STATE_IDLE && slideableView != null) {
                // Reads the offset again from the panel's actual top once motion stops, then
                // settles the state from it.
                slideOffset = computeSlideOffset(slideableView.getTop());
                applyParallax();
                updateStateAfterSettle();
            }
        }

        @Override
        public void onViewCaptured(@NonNull View capturedChild, int activePointerId) {
            // Nothing to set up: the slide state is refreshed on every move.
        }

        @Override
        public void onViewPositionChanged(@NonNull View changedView, int left, int top, int dx, int dy) {
            // Moves from a finger and moves from a settle animation both pass through here, so
            // listeners hear animated moves as well.
            onPanelDragged(top);
        }

        @Override
        public void onViewReleased(@NonNull View releasedChild, float xvel, float yvel) {
            // Up is negative y velocity. A fling goes to the next stop in its direction; a slow
            // release goes to the nearest stop.
            float direction = -yvel;
            float target;
            if (direction > 0) {
                target = slideOffset < anchorPoint ? anchorPoint : 1f;
            } else if (direction < 0) {
                target = slideOffset > anchorPoint ? anchorPoint : 0f;
            } else if (slideOffset >= (1f + anchorPoint) / 2f) {
                target = 1f;
            } else if (slideOffset >= anchorPoint / 2f) {
                target = anchorPoint;
            } else {
                target = 0f;
            }
            // Targets are never negative, so a released drag never ends hidden.
            dragHelper.settleCapturedViewAt(releasedChild.getLeft(), computePanelTopPosition(target));
            invalidate();
        }

        @Override
        public int getViewVerticalDragRange(@NonNull View child) {
            // A nonzero range lets the helper treat vertical moves as drags, so a panel no taller
            // than panelHeight can't be dragged.
            return slideRange();
        }

        @Override
        public int clampViewPositionVertical(@NonNull View child, int top, int dy) {
            int collapsedTop = computePanelTopPosition(0f);
            int expandedTop = computePanelTopPosition(1f);
            // Keeps the top between expanded (the smaller y) and collapsed. With tops 900 and
            // 1600, 850 becomes 900 and 1700 becomes 1600, so a drag can't hide the panel.
            return Math.min(Math.max(top, expandedTop), collapsedTop);
        }

        @Override
        public int clampViewPositionHorizontal(@NonNull View child, int left, int dx) {
            // Keeping the current left cancels any sideways movement.
            return child.getLeft();
        }
    }
}
