/*
 * Re-fits a bottom menu's background frame over its container's bottom padding each time the
 * container is laid out again.
 */
package base;

import android.view.View;
import android.view.ViewGroup;

import com.prisario.music.activity.base.CustomBottomRecyclerListMenu;

public final class BlurLayoutChangeListener implements View.OnLayoutChangeListener {
    /**
     * The menu, container, frame and content are kept only to be handed unchanged to
     * menu.adjustBottomPadding on every layout change.
     */
    public final CustomBottomRecyclerListMenu menu;
    public final ViewGroup container;
    public final BlurFrameLayout frame;
    public final ViewGroup content;
    public final int kind;

    public BlurLayoutChangeListener(CustomBottomRecyclerListMenu menu, ViewGroup container,
                                    BlurFrameLayout frame, ViewGroup content, int kind) {
        this.menu = menu;
        this.container = container;
        this.frame = frame;
        this.content = content;
        this.kind = kind;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // The new and old bounds are ignored; every layout pass re-runs the same fit.
        // BlurPreDrawListener makes this call too but stops once settled, while this listener
        // keeps calling it for as long as it stays registered.
        menu.adjustBottomPadding(container, frame, content);
    }
}
