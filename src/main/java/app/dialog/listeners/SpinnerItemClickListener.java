/*
 * Handles list item taps, chosen by kind: kind 0 is the reverb picker of the video equalizer.
 * first and second carry the objects the kind needs. (The date-picker grid and alert-dialog list
 * taps that R8 merged into this class are the material and appcompat libraries' own listeners.)
 */
package app.dialog.listeners;

import android.view.View;
import android.widget.AdapterView;

import audio.mp3.music.player.R;

import com.google.android.gms.internal.ads.dd0;
import com.prisario.video.activity.VideoActivityEqualizer;

import app.dialog.CommonDialog;
import app.dialog.DialogBuilder;
import util.StringUtils;
import effects.AudioEffects;
import effects.EqualizerSettings;
import effects.MultiRoleHandler;

public final class SpinnerItemClickListener implements AdapterView.OnItemClickListener {
    // Selects which of the item click handlers below runs.
    public final int kind;
    public final Object first;
    public final Object second;

    public SpinnerItemClickListener(Object first, int kind, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void onItemClick(AdapterView view, View itemView, int position, long id) {
        int kind = this.kind;
        Object second = this.second;
        Object first = this.first;
        switch (kind) {
            case 0:
                dd0 host = (dd0) first;
                CommonDialog.dismissForConfig(((VideoActivityEqualizer) host.b), ((DialogBuilder) second));
                MultiRoleHandler handler = MultiRoleHandler.getInstance();
                // The chosen reverb is applied, saved under reverb_spinner in the primary
                // handler's settings, and shown as the label. Because position indexes
                // video_equize_reverb, the dialog's item order must match that array.
                AudioEffects.setReverbPreset(position);
                EqualizerSettings settings = (EqualizerSettings) handler.primary;
                StringUtils.putInt(settings.prefs, "reverb_spinner", position);
                VideoActivityEqualizer activity = (VideoActivityEqualizer) host.a;
                String[] reverbArray = activity.getResources().getStringArray(R.array.video_equize_reverb);
                activity.reverbText.setText(reverbArray[position]);
                return;
        }
    }

}
