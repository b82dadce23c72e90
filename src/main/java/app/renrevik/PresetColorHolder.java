/*
 * One item of the preset color list. A click makes it the picker's selection, saves its position,
 * applies its color and redraws the list.
 */
package app.renrevik;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import audio.mp3.music.player.R;

import app.adapter.MultiTypeAdapter;
import app.settings.MusicPreferences;
import app.lyricpreset.PresetColorPicker;

/**
    *ViewHolder for each list item
*/
public final class PresetColorHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public final PresetColorPicker adapter;
    public final ImageView image;
    public final ImageView checkbox;
    public LyricsStyleValues color;
    public int position;
    public PresetColorHolder(PresetColorPicker presetColorPicker, View view) {
        super(view);
        this.adapter = presetColorPicker;
        this.image = view.findViewById(R.id.itemImage);
        this.checkbox = view.findViewById(R.id.checkbox);
        view.setOnClickListener(this);
    }

    @Override
    public final void onClick(View view) {

        // color and position must already be set by binding. The saved position is read by
        // refreshWindow, where any value other than -1 means preset mode.
        this.adapter.selectedPosition = this.position;
        MusicPreferences.getInstance2().putIntPref(this.position, "preference_desk_lrc_preset_color_position");
        // The whole list is then refreshed so every row can redraw against the new
        // selectedPosition.
        this.adapter.applyColor(this.color);
        ((MultiTypeAdapter) this.adapter.listAdapter).notifyDataSetChanged();
    }
}
