/*
 * Feeds the main control pager from the fragment's musicList, one page per track. Each page is a
 * themed MainControlItemHolder built from a layout and rebound by position when it is recycled.
 * The adapter also decides whether swiping between tracks is allowed.
 */
package app.music.list;

import android.view.LayoutInflater;
import android.view.View;

import audio.mp3.music.player.R;

import app.equalizer2.Music;
import pager.RecycleHolder;
import pager.RecyclingPagerAdapter;
import app.settings.MusicPreferences;
import app.image.transform.ThemeManager;
import com.prisario.music.activity.fragment.FragmentMainControl;

public final class MainControlPagerAdapter extends RecyclingPagerAdapter {
    public final FragmentMainControl control;
    public final LayoutInflater inflater;
    /**
     * Read once in the constructor from "preference_sliding_switch", defaulting to true. Later
     * changes to the stored setting are not seen until this field is assigned.
     */
    public boolean slidingEnabled;
    public MainControlPagerAdapter(FragmentMainControl main, LayoutInflater inflater2) {
        this.control = main;
        this.inflater = inflater2;
        this.slidingEnabled = MusicPreferences.getInstance2().getBooleanPref("preference_sliding_switch", true);
    }
    @Override
    public final int getCount() {
        return this.control.musicList.size();
    }

    @Override
    public final boolean isViewFor(RecycleHolder tag) {
        // Every holder comes from createItem, so any recycled holder can be reused for any page.
        return true;
    }

    @Override
    public final void prepareItem(RecycleHolder tag) {
        ThemeManager.getInstance().applyTheme(tag.view);
        Music music = (Music) control.musicList.get(tag.position);
        // The cast holds because createItem only ever returns a MainControlItemHolder.
        MainControlItemHolder mainControlHolder = (MainControlItemHolder) tag;
        canSlide();
        mainControlHolder.bind(music);
    }

    @Override
    public final RecycleHolder createItem() {
        return new MainControlItemHolder(this.control, this.inflater.inflate(R.layout.fragment_main_control_pager_item, null));
    }

    public final boolean canSlide() {
        // All three conditions must hold, so a list with one track or none never slides, even when
        // both switches are on.
        return this.slidingEnabled && this.control.swipeEnabled && this.getCount() > 1;
    }
}
