/*
 * Lists the audio engine effects below a caller-supplied header view. Adapter position 0 is the
 * header, and positions 1 to 6 are the effects, each at effects index position minus 1. Each
 * effect row shows a use or in-use label depending on whether the engine's current type equals the
 * row's type. Tapping the button selects that engine or turns engine mode off. refreshSelection
 * then redraws every effect row through the "updateState" payload, since picking one effect
 * changes the state shown on the others.
 */
package adapter;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import audio.mp3.music.player.R;

import audio.effects.PlayerAudioManager;

import app.color.ColorUtils;
import util.DensityUtils;
import util.DrawableUtils;
import app.util4.ViewUtils;

import app.image.transform.ThemeManager;

import java.util.ArrayList;
import java.util.List;

public class EqualizerEffectAdapter extends RecyclerView.Adapter {

    /**
     * Built once in the constructor and never changed, so getItemCount is always 7.
     */
    private final List effects;
    private LayoutInflater inflater;
    private View headerView;

    public EqualizerEffectAdapter(LayoutInflater inflater, View headerView) {
        this.inflater = inflater;
        this.headerView = headerView;
        effects = createEffects();
    }

    /**
     * The third argument is the type value compared with the engine's getType() to decide which
     * row is in use.
     */
    private static List createEffects() {
        List effects = new ArrayList<>();
        effects.add(new EffectItem(R.drawable.vector_sound_electronic_tube, R.string.equalizer_effect_electronic_tube, 0));
        effects.add(new EffectItem(R.drawable.vector_sound_3d_rotate, R.string.equalizer_effect_3d_rotate, 1));
        effects.add(new EffectItem(R.drawable.vector_sound_tone_low, R.string.equalizer_effect_tone_low, 2));
        effects.add(new EffectItem(R.drawable.vector_sound_surround_sound, R.string.equalizer_effect_surround_sound, 3));
        effects.add(new EffectItem(R.drawable.vector_sound_magic_sound, R.string.equalizer_effect_magic_sound, 4));
        effects.add(new EffectItem(R.drawable.vector_sound_live_treble, R.string.equalizer_effect_Live_treble, 5));
        return effects;
    }

    public void refreshSelection() {
        // Starts at 1 to skip the header; with six effects this covers positions 1 to 6.
        notifyItemRangeChanged(1, effects.size(), "updateState");
    }

    @Override
    public int getItemCount() {
        return effects.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // View type 2 marks the header; every other position uses the default type.
        if (position == 0) return 2;
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        // Only the first payload is checked; the header, an empty payload list or any other first
        // payload falls through to the full bind in onBindViewHolder(holder, position).
        if (holder.getItemViewType() == 2 || payloads.isEmpty() || !("updateState".equals(payloads.get(0)))) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            ((EffectViewHolder) holder).updateState();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 2) {
            // Every header holder wraps the same headerView instance passed to the constructor.
            return new HeaderViewHolder(headerView);
        }
        return new EffectViewHolder(inflater.inflate(R.layout.activity_effect_group_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder.getItemViewType() == 2) {
            return;
        }
        ((EffectViewHolder) holder).bind((EffectItem) effects.get(position - 1));
    }

    private static class EffectItem {
        int iconRes;
        int nameRes;
        int type;

        public EffectItem(int iconRes, int nameRes, int type) {
            this.iconRes = iconRes;
            this.nameRes = nameRes;
            this.type = type;
        }
    }

    private class EffectViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public EffectViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.group_effect_item_icon);
            nameView = itemView.findViewById(R.id.group_effect_item_name);
            useView = itemView.findViewById(R.id.group_effect_item_use);
            useView.setOnClickListener(this);
            // Button background and text colors are built once per holder as selectors: the accent
            // color when selected and half-transparent white otherwise, on a 1.5dp stroke with a
            // 100dp corner radius.
            int accentColor = ThemeManager.getInstance().getTheme().getAccentColor();
            int radius = DensityUtils.dp2px(itemView.getContext(), 100);
            int strokeWidth = DensityUtils.dp2px(itemView.getContext(), 1.5f);
            Drawable selected = DrawableUtils.createStrokeDrawable(radius, strokeWidth, accentColor, 452984831);
            Drawable unselected = DrawableUtils.createStrokeDrawable(radius, strokeWidth, 0x80FFFFFF, 452984831);
            Drawable drawable = ColorUtils.createSelectorDrawable(selected, unselected, null);
            ViewUtils.setBackground(useView, drawable);
            useView.setTextColor(ColorUtils.createSelectorColor(accentColor, 0x80FFFFFF));
        }

        private final ImageView icon;
        private final TextView nameView;
        private final TextView useView;
        private EffectItem effect;

        public void bind(EffectItem data) {
            effect = data;
            icon.setImageResource(effect.iconRes);
            nameView.setText(effect.nameRes);
            updateState();
        }

        public void updateState() {
            // effect must be set by bind before this runs; a row is in use when the engine's type
            // equals its type.
            boolean isUse = PlayerAudioManager.getInstance().getEngine().getType() == effect.type;
            useView.setSelected(isUse);
            useView.setText(isUse ? R.string.in_use : R.string.use);
        }

        @Override
        public void onClick(View v) {
            // The selected state set by updateState doubles as the in-use state, so a tap on the
            // active row turns engine mode off instead of reselecting it.
            if (!useView.isSelected()) {
                PlayerAudioManager.getInstance().selectEngine(effect.type, true);
            } else {
                PlayerAudioManager.getInstance().setEngineMode(false, true);
            }
            refreshSelection();
        }
    }

    private class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }
}
