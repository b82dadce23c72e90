/*
 * Scroll listener of three lists, picked by kind. In the bottom sheets (2: the play menu, 3: the
 * playlist picker) a drag on a list that can still scroll up keeps the sheet from taking the touch,
 * so the list scrolls instead of the sheet moving; any other scroll state hands touches back. In
 * the sound-effect screen (1) the toolbar's background fades in over the first toolbar height of
 * scrolling.
 */
package androidx.recyclerview.widget;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.prisario.base.activity.BBottomSheetDialog;
import com.prisario.music.activity.ActivityEffectGroup;

public final class ListScrollListener extends RecyclerView.OnScrollListener {
    public final int kind;
    public final Object host;

    public ListScrollListener(int kind, Object host) {
        this.kind = kind;
        this.host = host;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (kind == 1) {
            return;
        }
        BBottomSheetDialog dialog = (BBottomSheetDialog) host;
        dialog.setInterceptTouch(newState == RecyclerView.SCROLL_STATE_DRAGGING && recyclerView.canScrollVertically(-1));
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (kind != 1) {
            return;
        }
        View toolbar = ((ActivityEffectGroup) host).toolbarParent;
        if (toolbar == null || toolbar.getHeight() == 0) {
            return;
        }
        Drawable background = toolbar.getBackground();
        if (background != null) {
            float fraction = Math.min(1.0f, recyclerView.computeVerticalScrollOffset() / (float) toolbar.getHeight());
            background.setAlpha((int) (255 * fraction));
        }
    }
}
