/*
 * Re-fits a sort menu's background frame over its parent's padding each time the parent is laid
 * out again (the sort menu's counterpart of base.BlurLayoutChangeListener).
 */
package app.base;

import android.view.View;
import android.view.ViewGroup;

import com.prisario.music.dialog.BaseMenuSort;

import base.BlurFrameLayout;

public final class LayoutChangeListener implements View.OnLayoutChangeListener {
    public final BaseMenuSort menu;
    public final ViewGroup parent;
    public final BlurFrameLayout frame;
    public final ViewGroup content;
    public final int kind;

    public LayoutChangeListener(BaseMenuSort menu, ViewGroup parent, BlurFrameLayout frame, ViewGroup content, int kind) {
        this.menu = menu;
        this.parent = parent;
        this.frame = frame;
        this.content = content;
        this.kind = kind;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        menu.adjustFramePadding(parent, frame, content);
    }
}
