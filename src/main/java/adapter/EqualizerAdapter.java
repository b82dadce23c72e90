/*
 * Feeds a RecyclerView of equalizer band sliders, one row per band up to itemCount. Each row reads
 * its level from the current effect of PlayerAudioManager's effect manager and shows it on a
 * SeekBar and a value label. Each bar is tagged with its position, so the single listener set
 * through setSeekBarListener can tell the bands apart. The enabled flag and the one-shot animation
 * flags live in the adapter. They reach the rows through the "updateState" and "updateAnimation"
 * payloads: toggling enabled only touches the views, while resetting animation rebinds every row.
 */
package adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import audio.effects.BandLevelFormat;
import audio.effects.PlayerAudioManager;

import audio.mp3.music.player.R;

import com.prisario.music.view.SeekBar;

import java.util.Arrays;
import java.util.List;

import math.MathUtil;

import ui.EqualizerDrawables;

/**
 * 均衡器适配器
 */
public class EqualizerAdapter extends RecyclerView.Adapter {
    private LayoutInflater inflater;
    /**
     * Five rows until setItemCount is called; that call rebinds every row.
     */
    private int itemCount = 5;
    private SeekBar.OnSeekBarChangeListener listener;
    private boolean enabled;
    /**
     * One flag per band position, where true means the next bind animates the bar. Positions 0 to
     * 9 have a flag, and all start true.
     */
    private final boolean[] animated = new boolean[10];

    public EqualizerAdapter(LayoutInflater layoutInflater) {
        this.inflater = layoutInflater;
        Arrays.fill(this.animated, true);
    }

    public void setItemCount(int count) {
        this.itemCount = count;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    public void setEnabledState(boolean enabled) {
        this.enabled = enabled;
        // The payload lets onBindViewHolder only refresh the enabled state of existing rows
        // instead of rebinding their levels.
        notifyItemRangeChanged(0, getItemCount(), "updateState");
    }

    public void setSeekBarListener(SeekBar.OnSeekBarChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Setting every flag makes each row's next bind, triggered here through the "updateAnimation"
     * payload, animate to the stored level.
     */
    public void resetAnimation() {
        Arrays.fill(this.animated, true);
        notifyItemRangeChanged(0, getItemCount(), "updateAnimation");
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        EqualizerViewHolder equalizerViewHolder = (EqualizerViewHolder) holder;
        equalizerViewHolder.bindItem();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new EqualizerViewHolder(inflater.inflate(R.layout.include_equalizer_seekbar, parent, false));
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        // Only the first payload is inspected; an unknown payload or none at all falls back to a
        // full bind.
        if (!payloads.isEmpty()) {
            Object payload = payloads.get(0);
            if ("updateAnimation".equals(payload)) {
                onBindViewHolder(holder, position);
                return;
            } else if ("updateState".equals(payload)) {
                EqualizerViewHolder equalizerViewHolder = (EqualizerViewHolder) holder;
                equalizerViewHolder.updateEnabled();
                return;
            }
        }
        onBindViewHolder(holder, position);
    }

    private class EqualizerViewHolder extends RecyclerView.ViewHolder implements SeekBar.OnSeekBarChangeListener {
        private SeekBar seekBar;
        private TextView nameText;
        private TextView valueText;

        public EqualizerViewHolder(@NonNull View itemView) {
            super(itemView);
            this.seekBar = itemView.findViewById(R.id.equalizer_item_seek);
            this.nameText = itemView.findViewById(R.id.equalizer_item_text);
            this.valueText = itemView.findViewById(R.id.equalizer_item_value);
            // The holder receives its bar's events and forwards them to the adapter's listener.
            // That listener is read at event time, so setting it after the rows exist still works.
            this.seekBar.setOnSeekBarChangeListener(this);
            EqualizerDrawables.applyEqualizerStyle(itemView.getContext(), "equalizerSeekBar", this.seekBar);
        }

        @Override 
        public void onStartTrackingTouch(SeekBar seekBar) {
            SeekBar.OnSeekBarChangeListener onSeekBarChangeListener = listener;
            if (onSeekBarChangeListener != null) {
                onSeekBarChangeListener.onStartTrackingTouch(seekBar);
            }
        }

        public void updateEnabled() {
            this.seekBar.setEnabled(enabled);
            this.nameText.setEnabled(enabled);
            this.valueText.setEnabled(enabled);
        }

        @Override 
        public void onStopTrackingTouch(SeekBar seekBar) {
            SeekBar.OnSeekBarChangeListener onSeekBarChangeListener = listener;
            if (onSeekBarChangeListener != null) {
                onSeekBarChangeListener.onStopTrackingTouch(seekBar);
            }
        }

        public void bindItem() {
            int position = getAdapterPosition();
            // Progress is the band level as a fraction times the bar's max; for example, a
            // fraction of 0.6 with a max of 100 gives 60, and the int cast truncates any
            // remainder.
            int progress = (int) (BandLevelFormat.toFloat(PlayerAudioManager.getInstance().getEffectManager().getCurrentEffect().getBand(position)) * this.seekBar.getMax());
            // Only the first bind after construction or resetAnimation animates, and it clears the
            // flag; later rebinds, such as after scrolling, jump straight to the value.
            if (animated[position]) {
                this.seekBar.setProgress(progress, true);
                animated[position] = false;
            } else {
                this.seekBar.setProgress(progress);
            }
            // The position tag is what lets the shared listener map a bar back to its band.
            this.seekBar.setTag(R.id.seek_bar_index, Integer.valueOf(position));
            this.nameText.setText(BandLevelFormat.formatLevel(position));
            updateEnabled();
        }

        @Override 
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            SeekBar.OnSeekBarChangeListener onSeekBarChangeListener = listener;
            if (onSeekBarChangeListener != null) {
                onSeekBarChangeListener.onProgressChanged(seekBar, progress, fromUser);
            }
            // The label uses the bar's fraction, e.g. progress 25 of max 100 gives 0.25, passed to
            // MathUtil.lerp with the bounds -15 and 15; the outer listener is told first.
            float fraction = (float) progress / seekBar.getMax();
            this.valueText.setText(String.valueOf(MathUtil.lerp(-15, 15, fraction)));
        }
    }
}
