/*
 * Told when the list of security questions closes on the question screen (kind 2): the screen's
 * window, dimmed while the list was open, is shown at full strength again.
 */
package popup;

import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.prisario.video.activity.QuestionActivity;

public final class DismissListener implements PopupWindow.OnDismissListener {
    public final int kind;
    public final QuestionActivity activity;

    public DismissListener(int kind, QuestionActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        Window window = activity.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.alpha = 1.0f;
        window.setAttributes(attributes);
    }
}
