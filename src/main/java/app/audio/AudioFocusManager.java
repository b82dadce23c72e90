/*
 * Item click of a list dialog opened from a settings screen. Kind 1 belongs to the sleep timer
 * screen: the chosen row (0 stop playing, 1 exit the player) is stored as the after-timer
 * operation, shown on the screen, and the dialog closes.
 */
package app.audio;

import android.view.View;
import android.widget.AdapterView;

import app.dialog.CommonDialog;
import app.settings.MusicPreferences;
import audio.mp3.music.player.R;

import com.prisario.music.activity.ActivitySleep;

public final class AudioFocusManager implements AdapterView.OnItemClickListener {
    public final int kind;
    public final Object target;

    public AudioFocusManager(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ActivitySleep activity = (ActivitySleep) target;
        CommonDialog.dismissForActivity(activity);
        MusicPreferences.getInstance2().putIntPref(position, "preference_after_timer_operation");
        activity.operationText.setText(position == 0 ? R.string.sleep_stop_playing : R.string.sleep_exit_player);
    }
}
