/*
 * Adapter for equalizer band rows. Each bind reads the band's level from the effect manager and
 * its frequency from the settings, turns the level into seek progress and the frequency into a
 * label, and copies the shared enabled flag onto the row. A partial rebind with an "updateState"
 * payload only refreshes the enabled state.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.platform.Clock;
import app.platform.EffectSettings;
import audio.mp3.music.player.R;
import equalizer.AppContext;
import equalizer.EffectManager;

import com.prisario.music.activity.ActivityEqualizer;
import com.prisario.music.view.SeekBar;

import java.util.Arrays;
import java.util.List;

public final class EqualizerAdapter extends RecyclerView.Adapter {
    public ActivityEqualizer activity;
    /**
     * One flag per band, all true at the start. Each position's first bind animates and later
     * binds jump straight to the value, so positions must stay below 10.
     */
    public final boolean[] animated;
    public int itemCount;
    public final LayoutInflater inflater;
    public boolean enabled;

    public EqualizerAdapter(LayoutInflater layoutInflater) {
        this.itemCount = 5;
        this.animated = new boolean[10];
        this.inflater = layoutInflater;
        Arrays.fill(this.animated, true);
    }

    @Override
    public final int getItemCount() {
        return this.itemCount;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        EqualizerViewHolder equalizerViewHolder = (EqualizerViewHolder) viewHolder;
        // The position comes from the holder rather than the parameter, and it also indexes
        // animated and the seek bar tag.
        int adapterPosition = equalizerViewHolder.getAdapterPosition();
        TextView textView = equalizerViewHolder.label;
        // Shifts a level in -1500..1500 to a fraction 0..1. Level 600 gives 2100/2/1500 = 0.7, so
        // with max 100 the progress is 70; level 0 lands on the midpoint.
        float f = (AppContext.getInstance().effectManager.currentEffect.getBandLevel(adapterPosition) + 1500) / 2.0f / 1500.0f;
        SeekBar seekBar = equalizerViewHolder.seekBar;
        int progress = Math.round(f * seekBar.getMax());
        EqualizerAdapter adapter = equalizerViewHolder.adapter;
        if (adapter.animated[adapterPosition]) {
            seekBar.setProgress(progress, true);
            adapter.animated[adapterPosition] = false;
        } else {
            seekBar.setProgress(progress);
        }
        // The band index is stored on the bar, so whoever receives the bar in the seek callbacks
        // can read which band moved.
        seekBar.setTag(R.id.seek_bar_index, Integer.valueOf(adapterPosition));
        int frequency = ((EffectSettings) Clock.getInstance().settings).getBandFrequency(adapterPosition);
        // Frequencies of 1000 and above are shown in k with one decimal
        if (frequency < 1000) {
            textView.setText("" + frequency);
        } else {
            // The hundreds digit becomes the one decimal: 3600 shows "3.6k", 14000 shows "14k"
            // because the digit is 0, and 250 stays "250".
            int decimal = (frequency % 1000) / 100;
            if (decimal != 0) {
                textView.setText((frequency / 1000) + "." + decimal + "k");
            } else {
                textView.setText((frequency / 1000) + "k");
            }
        }
        seekBar.setEnabled(adapter.enabled);
        textView.setEnabled(adapter.enabled);
        equalizerViewHolder.valueText.setEnabled(adapter.enabled);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new EqualizerViewHolder(this, this.inflater.inflate(R.layout.include_equalizer_seekbar, parent, false));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position, List payloads) {
        // Only the first payload is inspected. Empty or unknown payloads fall through to a full
        // bind.
        if (!payloads.isEmpty()) {
            Object payload = payloads.get(0);
            if ("updateAnimation".equals(payload)) {
                onBindViewHolder(viewHolder, position);
                return;
            }
            if ("updateState".equals(payload)) {
                EqualizerViewHolder equalizerViewHolder = (EqualizerViewHolder) viewHolder;
                SeekBar seekBar = equalizerViewHolder.seekBar;
                EqualizerAdapter adapter = equalizerViewHolder.adapter;
                seekBar.setEnabled(adapter.enabled);
                equalizerViewHolder.label.setEnabled(adapter.enabled);
                equalizerViewHolder.valueText.setEnabled(adapter.enabled);
                return;
            }
        }
        onBindViewHolder(viewHolder, position);
    }
}
