/*
 * Detects the soft keyboard opening and closing by comparing the root view's height with the
 * visible window frame on every global layout pass. The constructor registers the listener, and
 * keyboardOpen stores the last state so each change acts only once.
 */
package app.audio;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import app.core2.AppLog;
import app.core2.ViewUtils;

import com.prisario.music.model.soundclip.TimeEditText;

import java.util.LinkedList;
import java.util.List;

public final class KeyboardVisibilityListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final View rootView;
    public boolean keyboardOpen;
    /**
     * Time fields whose editing ends when the keyboard hides; null entries are skipped.
     */
    public final LinkedList editTexts;

    public KeyboardVisibilityListener(View rootView) {
        this.editTexts = new LinkedList();
        this.rootView = rootView;
        this.keyboardOpen = false;
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        Rect rect = new Rect();
        View root = rootView;
        root.getWindowVisibleDisplayFrame(rect);
        // Height hidden from the window; for example, a 2000 px root with 1300 px visible gives
        // 700.
        int height = root.getRootView().getHeight() - (rect.bottom - rect.top);
        int px = ViewUtils.dpToPx(root.getContext(), 100.0F);
        boolean debug = AppLog.inCompany;
        // The state changes only when the height crosses the 100 dp threshold; a height of exactly
        // 100 dp leaves it as it is.
        if (!keyboardOpen && height > px) {
            keyboardOpen = true;
            for (TimeEditText editText : (List<TimeEditText>) editTexts) {
            }
            return;
        }
        if (keyboardOpen && height < px) {
            keyboardOpen = false;
            // The keyboard was hidden: end editing on the fields still in edit mode.
            for (TimeEditText editText : (List<TimeEditText>) editTexts) {
                if (editText != null && editText.isEditing) {
                    editText.finishEditing();
                }
            }
        }
    }
}
