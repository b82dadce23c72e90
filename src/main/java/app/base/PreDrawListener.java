/*
 * Before each draw of a sort menu's background view, re-fits the background frame over the
 * parent's padding. Once the layout has settled (both views measured and the padding taken in) it
 * stops listening (the sort menu's counterpart of base.BlurPreDrawListener).
 */
package app.base;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.prisario.music.dialog.BaseMenuSort;

import base.BlurFrameLayout;

public final class PreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    public final BaseMenuSort menu;
    public final ViewGroup parent;
    public final BlurFrameLayout frame;
    public final ViewGroup content;
    public final View background;
    public final int kind;

    public PreDrawListener(BaseMenuSort menu, ViewGroup parent, BlurFrameLayout frame, ViewGroup content,
                           View background, int kind) {
        this.menu = menu;
        this.parent = parent;
        this.frame = frame;
        this.content = content;
        this.background = background;
        this.kind = kind;
    }

    private boolean isSettled() {
        if (background.getHeight() <= 0 || frame.getHeight() <= 0) {
            return false;
        }
        if (!(frame.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            return true;
        }
        return menu.savedPaddingLeft == parent.getPaddingLeft()
                && menu.savedPaddingRight == parent.getPaddingRight()
                && menu.savedPaddingBottom == parent.getPaddingBottom();
    }

    @Override
    public boolean onPreDraw() {
        menu.adjustFramePadding(parent, frame, content);
        if (isSettled()) {
            ViewTreeObserver observer = background.getViewTreeObserver();
            if (observer.isAlive()) {
                observer.removeOnPreDrawListener(this);
            }
        }
        return true;
    }
}
