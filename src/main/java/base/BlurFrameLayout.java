/*
 * Frame that puts a picture-theme background behind a bottom menu's content: after each layout
 * the background view is stretched over the whole frame, whatever the content's height.
 */
package base;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public final class BlurFrameLayout extends FrameLayout {
    public final View background;
    public final int kind;

    public BlurFrameLayout(Context context, View background, int kind) {
        super(context);
        this.background = background;
        this.kind = kind;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        background.layout(0, 0, getWidth(), getHeight());
    }
}
