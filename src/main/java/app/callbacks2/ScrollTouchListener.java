/*
 * One touch listener, chosen by mode, coordinates an inner scroll container with the gesture
 * handling of its parent. Mode 0 serves the lyric ScrollView of FragmentPlayLyric and stops the
 * activity's DragDismissLayout from stealing the gesture while the lyrics can still scroll up.
 * Every other mode serves the NestedScrollView of a BaseMenuSort sheet and sets the sheet
 * behaviour's draggable flag once per gesture from whether the list sits at its top. The listener returns
 * true only for a mode-0 down that the lyrics can scroll.
 */
package app.callbacks2;

import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;

import com.prisario.music.activity.MusicPlayActivity;
import com.prisario.music.activity.musicplay.FragmentPlayLyric;
import com.prisario.music.dialog.BaseMenuSort;
import com.prisario.music.model.lock.DragDismissLayout;

public final class ScrollTouchListener implements View.OnTouchListener {
    /**
     * Selects the branch in onTouch; 0 requires a FragmentPlayLyric and a ScrollView, any other
     * value requires a BaseMenuSort and a NestedScrollView, otherwise the casts throw.
     */
    public final int mode;
    public final Fragment fragment;
    public final FrameLayout container;
    /**
     * Set on the first down or move of a sheet gesture and cleared at its end.
     */
    public boolean gestureStarted;

    public ScrollTouchListener(Fragment fragment, FrameLayout container, int mode) {
        this.mode = mode;
        this.fragment = fragment;
        this.container = container;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        switch (mode) {
            case 0:
                FragmentPlayLyric lyricFragment = (FragmentPlayLyric) fragment;
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    ScrollView scrollView = (ScrollView) container;
                    // canScrollVertically(-1) is true when the content is not at its top; only
                    // then does the parent lose interception and the down get consumed.
                    if (scrollView.canScrollVertically(-1)) {
                        if (lyricFragment.getActivity() instanceof MusicPlayActivity) {
                            DragDismissLayout dragLayout = ((MusicPlayActivity) lyricFragment.getActivity()).dragDismissLayout;
                            if (dragLayout != null) {
                                dragLayout.setDisallowInterceptTouchEvent(true);
                            }
                        }
                        return true;
                    } else {
                        // At the top, the down is not consumed, so the drag-dismiss parent can
                        // still handle the gesture.
                        return false;
                    }
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    // UP and CANCEL always give interception back to the parent, whether or not it
                    // was taken at the down.
                    if (lyricFragment.getActivity() instanceof MusicPlayActivity) {
                        DragDismissLayout dragLayout = ((MusicPlayActivity) lyricFragment.getActivity()).dragDismissLayout;
                        if (dragLayout != null) {
                            dragLayout.setDisallowInterceptTouchEvent(false);
                        }
                    }
                }
                return false;
            default:
                BaseMenuSort baseMenuSort = (BaseMenuSort) fragment;
                if (baseMenuSort.sheetBehavior != null) {
                    int action = event.getAction();
                    if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
                        // gestureStarted makes the value below be computed only on the first DOWN
                        // or MOVE of a gesture, from the scroll position at that moment.
                        if (!gestureStarted) {
                            gestureStarted = true;
                            baseMenuSort.sheetBehavior.setDraggable(!((NestedScrollView) container).canScrollVertically(-1));
                        }
                    } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                        // At the end of a gesture the flag is cleared and the sheet is draggable again
                        // for the next gesture.
                        gestureStarted = false;
                        baseMenuSort.sheetBehavior.setDraggable(true);
                    }
                }
                return false;
        }
    }
}
