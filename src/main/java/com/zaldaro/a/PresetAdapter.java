/*
 * Preset names for the equalizer screen's spinner and edit list, one text row each.
 */
package com.zaldaro.a;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zaldaro.b.Preset;

import java.util.List;

public final class PresetAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    /**
     * The list is kept as given and not copied here, so every row reads the caller's current list.
     */
    private final List<Preset> presets;

    public PresetAdapter(Context context, List<Preset> presets) {
        this.inflater = LayoutInflater.from(context);
        this.presets = presets;
    }

    public Preset getPreset(int position) {
        return presets.get(position);
    }

    @Override
    public int getCount() {
        return presets.size();
    }

    @Override
    public Object getItem(int position) {
        return presets.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they do not follow a preset that moves in the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return bind(position, convertView, parent, android.R.layout.simple_spinner_item);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return bind(position, convertView, parent, android.R.layout.simple_spinner_dropdown_item);
    }

    private View bind(int position, View convertView, ViewGroup parent, int layout) {
        // A recycled row is reused as it is and only its text changes. Both framework layouts used
        // here are single TextViews, which makes the cast hold.
        TextView view = (TextView) (convertView != null ? convertView : inflater.inflate(layout, parent, false));
        view.setText(presets.get(position).name);
        return view;
    }
}
