/*
 * Editor-action listener shared by two screens, chosen by kind. Kind 0 handles the music selection
 * search box, and any other kind handles the sleep screen's custom field. It always returns false,
 * so the default IME handling still runs.
 */
package app.listeners;

import android.view.KeyEvent;
import android.widget.TextView;

import com.prisario.music.activity.ActivityMusicSelect;
import com.prisario.music.activity.ActivitySleep;

import app.base.BaseActivity;
import app.core2.ViewUtils;
import app.settings.MusicPreferences;

public final class EditorActionHandler implements TextView.OnEditorActionListener {
    public final BaseActivity activity;
    public final int kind;

    public EditorActionHandler(BaseActivity baseActivity, int i) {
        this.kind = i;
        this.activity = baseActivity;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        boolean done = false;

        BaseActivity activity = this.activity;
        int kind = this.kind;
        switch (kind) {
            case 0:
                ActivityMusicSelect musicSelect = (ActivityMusicSelect) activity;
                int defaultIndex = ActivityMusicSelect.DEFAULT_INDEX;
                // 3 is IME_ACTION_SEARCH and 6 is IME_ACTION_DONE. Either one hides the keyboard.
                if (actionId == 3 || actionId == 6) {
                    ViewUtils.hideKeyboard(musicSelect, musicSelect.searchEdit);
                    return false;
                }
                return false;
            default:
                ActivitySleep sleep = (ActivitySleep) activity;
                // Only Done stores a value. The trimmed text is parsed with -1 passed as the
                // fallback, and only positive results are saved under sleep_time. Empty, zero or
                // non-numeric input therefore leaves the setting unchanged, while " 30 " saves 30.
                if (actionId == 6) {
                    done = true;
                }
                if (done) {
                    int sleepTime = ViewUtils.parseIntOr(-1, ViewUtils.getTrimmedText(sleep.customEdit, false));
                    if (sleepTime > 0) {
                        MusicPreferences.getInstance2().putInt(sleepTime, "sleep_time");
                    }
                }
                return false;
        }
    }
}
