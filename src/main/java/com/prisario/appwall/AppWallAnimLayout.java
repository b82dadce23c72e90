/*
 * Frame of the app wall button that shows one of its children at a time and turns to the other
 * every few seconds with a fade, while it is on screen. Each turn asks the carousel for the gift
 * to show (kept in selection); when none can be chosen, the frame just shows its next child.
 */
package com.prisario.appwall;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import app.ui2.TaskRunnable;
import playback.select.CarouselSelector;

public class AppWallAnimLayout extends FrameLayout {
    private static final long TURN_DELAY = 3000L;

    /**
     * Whether the frame is turning its children (attached and shown).
     */
    public static final class Controller {
        public boolean active;
    }

    public final CarouselSelector carouselSelector = new CarouselSelector(null, false);
    public final Controller controller = new Controller();
    public Object selection;
    private final TaskRunnable turnTask = new TaskRunnable(1, this);
    private int shownIndex;

    public AppWallAnimLayout(Context context) {
        super(context);
    }

    public AppWallAnimLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Keeps the chosen gift and turns to the next child to show it.
     */
    public static void showSelection(AppWallAnimLayout layout, Object selection) {
        layout.selection = selection;
        layout.showNext();
    }

    public void showNext() {
        int count = getChildCount();
        if (count > 1) {
            View old = getChildAt(shownIndex % count);
            shownIndex = (shownIndex + 1) % count;
            View next = getChildAt(shownIndex);
            old.animate().alpha(0f).setDuration(300).withEndAction(() -> old.setVisibility(View.INVISIBLE)).start();
            next.setAlpha(0f);
            next.setVisibility(View.VISIBLE);
            next.animate().alpha(1f).setDuration(300).start();
        }
        scheduleTurn();
    }

    private void scheduleTurn() {
        removeCallbacks(turnTask);
        if (controller.active) {
            postDelayed(turnTask, TURN_DELAY);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(i == 0 ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        controller.active = getVisibility() == View.VISIBLE;
        scheduleTurn();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        controller.active = isAttachedToWindow() && isShown();
        scheduleTurn();
    }

    @Override
    protected void onDetachedFromWindow() {
        controller.active = false;
        removeCallbacks(turnTask);
        super.onDetachedFromWindow();
    }
}
