/*
 * Before each draw of a bottom menu's background view, re-fits the background frame over the
 * container's bottom padding. Once the layout has settled (both views measured and the padding
 * taken in) it stops listening and gives the container its plain dark fill.
 */
package base;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.prisario.music.activity.base.CustomBottomRecyclerListMenu;

public final class BlurPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    public final CustomBottomRecyclerListMenu menu;
    public final ViewGroup container;
    public final BlurFrameLayout frame;
    public final ViewGroup content;
    public final View background;
    public final int kind;

    public BlurPreDrawListener(CustomBottomRecyclerListMenu menu, ViewGroup container, BlurFrameLayout frame,
                               ViewGroup content, View background, int kind) {
        this.menu = menu;
        this.container = container;
        this.frame = frame;
        this.content = content;
        this.background = background;
        this.kind = kind;
    }

    private boolean isSettled() {
        if (background.getHeight() <= 0 || frame.getHeight() <= 0) {
            return false;
        }
        int bottomPadding = container.getPaddingBottom();
        if (bottomPadding <= 0 || !(frame.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            return true;
        }
        return menu.lastBottomPadding == bottomPadding && frame.getLayoutParams().height == frame.getHeight();
    }

    @Override
    public boolean onPreDraw() {
        menu.adjustBottomPadding(container, frame, content);
        if (!isSettled()) {
            return true;
        }
        ViewTreeObserver observer = background.getViewTreeObserver();
        if (observer.isAlive()) {
            observer.removeOnPreDrawListener(this);
        }
        background.post(() -> {
            if (container.isAttachedToWindow()) {
                container.setBackground(new ColorDrawable(0xFF2A3139));
            }
        });
        return true;
    }
}
