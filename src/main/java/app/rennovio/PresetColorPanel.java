/*
 * Shows a horizontal strip of fixed lyric color presets, each drawn as a two-tone circle, and
 * applies the chosen one to a lyric view and two seek bars. The selected position lives in
 * MusicPreferences. refreshSelectedIndex reads it back, and applySelected also applies it and
 * scrolls to it. A tap stores, applies and marks a new one. Each preset turns two 0–100 values
 * into colors along RennoVioWindow's color arrays, so the seek bar positions and lyric colors stay
 * in step.
 */
package app.rennovio;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import audio.mp3.music.player.R;

import app.renrevik.RennoVioWindow;
import com.prisario.music.model.lrc.view.LyricView;
import com.prisario.music.view.SeekBar;

import java.util.ArrayList;
import java.util.List;

import app.color.MusicPreferences;

public class PresetColorPanel {

    private List presets;
    /**
     * -1 means nothing is selected: no row shows a check mark and applySelected applies nothing.
     */
    private int selectedIndex = -1;
    private LyricView lyricView;
    private SeekBar firstSeekBar;
    private SeekBar secondSeekBar;
    private PresetAdapter adapter;
    private LinearLayoutManager layoutManager;

    public PresetColorPanel(Context context, RecyclerView recyclerView, LyricView lyricView, SeekBar firstSeekBar, SeekBar secondSeekBar) {
        presets = createPresets();
        this.lyricView = lyricView;
        this.firstSeekBar = firstSeekBar;
        this.secondSeekBar = secondSeekBar;
        this.layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        adapter = new PresetAdapter(LayoutInflater.from(context));
        // Item ids are positions, which holds because the preset list never changes after
        // construction.
        adapter.setHasStableIds(true);
        recyclerView.setAdapter(adapter);
    }

    private List createPresets() {
        // Fifteen presets. Arguments are (secondValue, firstValue), so ColorPreset(46, 100) puts
        // the normal color at 0.46 along NORMAL_COLORS and the current color at the end of
        // PRESET_COLORS.
        List list = new ArrayList();
        list.add(new ColorPreset(19, 28));
        list.add(new ColorPreset(46, 100));
        list.add(new ColorPreset(52, 10));
        list.add(new ColorPreset(87, 32));

        list.add(new ColorPreset(17, 13));
        list.add(new ColorPreset(33, 4));
        list.add(new ColorPreset(16, 38));
        list.add(new ColorPreset(42, 100));

        list.add(new ColorPreset(70, 100));
        list.add(new ColorPreset(53, 28));
        list.add(new ColorPreset(96, 51));
        list.add(new ColorPreset(32, 37));

        list.add(new ColorPreset(16, 100));
        list.add(new ColorPreset(33, 92));
        list.add(new ColorPreset(84, 12));
        return list;
    }

    private void applyPreset(ColorPreset preset) {
        lyricView.setNormalTextColor(preset.normalTextColor);
        lyricView.setCurrentTextColor(preset.currentTextColor);
        firstSeekBar.setProgress(preset.firstValue);
        secondSeekBar.setProgress(preset.secondValue);

        // Each thumb takes the color its own bar's value produced: the first bar drives the
        // current color, the second the normal one.
        firstSeekBar.setThumbOverlayColor(preset.currentTextColor);
        secondSeekBar.setThumbOverlayColor(preset.normalTextColor);
    }

    public void applySelected() {
        refreshSelectedIndex();
        // The stored index is bounds-checked, so -1 or any index past the list applies nothing and
        // scrolls nowhere.
        if (selectedIndex >= 0 && selectedIndex < presets.size()) {
            applyPreset((ColorPreset) presets.get(selectedIndex));
            // 滚动到选中项
            layoutManager.scrollToPositionWithOffset(selectedIndex, 0);
        }
    }

    public void refreshSelectedIndex() {
        selectedIndex = MusicPreferences.getInstance().getRennoVioPresetColor();
        // Rebinds every row so only the row at the stored index shows its check mark.
        adapter.notifyDataSetChanged();
    }

    private class PresetAdapter extends RecyclerView.Adapter {

        private final LayoutInflater inflater;

        public PresetAdapter(LayoutInflater inflater) {
            this.inflater = inflater;
        }

        @Override
        public int getItemCount() {
            return presets.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public PresetViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new PresetViewHolder(inflater.inflate(R.layout.layout_desk_lrc_preset_color_item, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((PresetViewHolder) holder, position);
        }

        public void bindItem(PresetViewHolder holder, int position) {
            holder.bind((ColorPreset) presets.get(position), position);
        }
    }

    private class ColorPreset {
        public int secondValue;
        public int firstValue;
        public int normalTextColor;
        public int currentTextColor;

        /**
         * Both values are seek bar progress from 0 to 100, divided by 100 to give an interpolation
         * position.
         */
        public ColorPreset(int secondValue, int firstValue) {
            this.secondValue = secondValue;
            this.firstValue = firstValue;
            normalTextColor = ColorUtils.interpolateColor(RennoVioWindow.NORMAL_COLORS, secondValue / 100f);
            currentTextColor = ColorUtils.interpolateColor(RennoVioWindow.PRESET_COLORS, firstValue / 100f);
        }
    }

    private class PresetViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ColorPreset preset;
        private int position;
        private ImageView itemImage;
        private ImageView checkMark;

        public PresetViewHolder(View itemView) {
            super(itemView);
            itemImage = itemView.findViewById(R.id.itemImage);
            checkMark = itemView.findViewById(R.id.checkbox);
            itemView.setOnClickListener(this);
        }

        public void bind(ColorPreset preset, int position) {
            this.preset = preset;
            this.position = position;
            // Top half shows the current-line color, bottom half the normal color.
            itemImage.setImageDrawable(new CircleColorDrawable(preset.currentTextColor, preset.normalTextColor));
            checkMark.setVisibility(selectedIndex == position ? View.VISIBLE : View.GONE);
        }

        @Override
        public void onClick(View v) {
            // Saves the choice before applying it, then rebinds all rows so the old check mark
            // hides and this row's shows.
            selectedIndex = position;
            MusicPreferences.getInstance().setRennoVioPresetColor(position);
            applyPreset(preset);
            PresetColorPanel.this.adapter.notifyDataSetChanged();
        }
    }
}
