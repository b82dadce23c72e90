/*
 * Text watcher of the feedback screen's input: the submit button is enabled only while the typed
 * text holds more than blanks.
 */
package app.text;

import android.text.Editable;
import android.text.TextWatcher;

import com.prisario.music.activity.ActivityFeedback;

public final class QueueEntry implements TextWatcher {

    public final ActivityFeedback activity;

    public final int kind;

    public QueueEntry(ActivityFeedback activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.submitButton.setEnabled(s.toString().trim().length() > 0);
    }
}
