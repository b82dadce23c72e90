/*
 * One equalizer band row: it holds the band label, the value text and the seek bar. It forwards
 * seek start, progress and stop from the bar to the adapter's ActivityEqualizer, and it keeps the
 * value text in step with the bar.
 */
package app.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.music.view.SeekListener;
import audio.mp3.music.player.R;
import ui.EqualizerDrawables;

import com.prisario.music.activity.ActivityEqualizer;
import com.prisario.music.view.SeekBar;

public final class EqualizerViewHolder extends RecyclerView.ViewHolder implements SeekListener {
    public final EqualizerAdapter adapter;
    public final TextView label;
    public final SeekBar seekBar;
    public final TextView valueText;

    public EqualizerViewHolder(EqualizerAdapter equalizerAdapter, View view) {
        super(view);
        this.adapter = equalizerAdapter;
        this.seekBar = (SeekBar) view.findViewById(R.id.equalizer_item_seek);
        this.label = (TextView) view.findViewById(R.id.equalizer_item_text);
        this.valueText = (TextView) view.findViewById(R.id.equalizer_item_value);
        // Registering this holder here lets every drag on the bar reach the activity through the
        // three callbacks below.
        this.seekBar.setOnSeekBarChangeListener(this);
        EqualizerDrawables.applyEqualizerStyle(view.getContext(), "equalizerSeekBar", this.seekBar);
    }

    @Override
    public final void onSeekStart(SeekBar seekBar) {
        // The activity may be unset on the adapter. In that case the event is dropped, but the row
        // still updates its own text.
        ActivityEqualizer activityEqualizer = this.adapter.activity;
        if (activityEqualizer != null) {
            activityEqualizer.onSeekStart(seekBar);
        }
    }

    @Override
    public final void onSeekProgress(SeekBar seekBar, int progress, boolean fromUser) {
        ActivityEqualizer activityEqualizer = this.adapter.activity;
        if (activityEqualizer != null) {
            activityEqualizer.onSeekProgress(seekBar, progress, fromUser);
        }
        // The value text is recomputed from the ratio progress/max, and the int cast truncates
        // toward zero. With max 100, progress 75 gives 7.5 and shows 7, and progress 5 gives -13.5
        // and shows -13.
        int max = seekBar.getMax();
        // Maps the progress onto the range -15..15
        this.valueText.setText(String.valueOf((int) (30 * ((float) progress / max) - 15)));
    }

    @Override
    public final void onSeekStop(SeekBar seekBar) {
        ActivityEqualizer activityEqualizer = this.adapter.activity;
        if (activityEqualizer != null) {
            activityEqualizer.onSeekStop(seekBar);
        }
    }
}
