/*
 * Routes a focus change to one of three targets, chosen by mode. Modes 0 and the default treat
 * target as a bottom-sheet or regular playlist-limit dialog, and fire its onClick with the parent
 * of its limitEditText, but only when focus is gained. Mode 1 treats target as a SearchView and
 * forwards every focus change, gained or lost, to that SearchView's query-text focus listener.
 */
package app.callbacks3;

import android.view.View;

import androidx.appcompat.widget.SearchView;

import com.prisario.music.bottomDialog.BottomDialogPlaylistLimit;
import com.prisario.music.dialog.DialogPlaylistLimit;

public final class FocusDispatcher implements View.OnFocusChangeListener {

    /**
     * Selects both the branch and the type target is cast to: 0 for BottomDialogPlaylistLimit, 1
     * for SearchView, any other value for DialogPlaylistLimit; a mismatch throws
     * ClassCastException when focus changes.
     */
    public final int mode;
    public final Object target;

    public FocusDispatcher(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onFocusChange(final View view, boolean z) {
        switch (mode) {
            case 0:
                if (z) {
                    final BottomDialogPlaylistLimit dialogPlaylistLimit = (BottomDialogPlaylistLimit) target;
                    // Passing the edit text's parent makes gaining focus act like a click on the
                    // row holding the limit field.
                    dialogPlaylistLimit.onClick((View) dialogPlaylistLimit.limitEditText.getParent());
                    break;
                }
                return;
            case 1:
                final SearchView searchView = (SearchView) target;
                // The SearchView, not the view whose focus changed, is reported to the listener;
                // with no listener set, the event is dropped.
                // The library keeps the query-text focus listener package-private: read it by name.
                SearchView.OnFocusChangeListener onFocusChangeListener;
                try {
                    java.lang.reflect.Field field = SearchView.class.getDeclaredField("mOnQueryTextFocusChangeListener");
                    field.setAccessible(true);
                    onFocusChangeListener = (SearchView.OnFocusChangeListener) field.get(searchView);
                } catch (ReflectiveOperationException e) {
                    onFocusChangeListener = null;
                }
                if (onFocusChangeListener != null) {
                    onFocusChangeListener.onFocusChange(searchView, z);
                    return;
                }
                return;
            default:
                if (z) {
                    final DialogPlaylistLimit dialogPlaylistLimit2 = (DialogPlaylistLimit) target;
                    dialogPlaylistLimit2.onClick((View) dialogPlaylistLimit2.limitEditText.getParent());
                    break;
                }
                return;
        }
    }
}
