/*
 * Configures a variant of the bottom play bar whose layout and button fields come from
 * BaseFragmentMainControl2. This class assigns icons and click handlers, styles the seek bar, the
 * favorite icon and the divider for the theme, and refreshes the album art on each song change.
 * Any skin tag it does not recognise falls through to the base implementation.
 */
package com.prisario.music.activity.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import audio.mp3.music.player.R;

import com.bumptech.glide.d_2;
import com.prisario.music.view.SeekBar;

import app.music.list.MainControlClickListener;

import app.image2.ImageHelper;

import app.equalizer2.Music;

import app.theme.ThemeProvider;

import app.core2.ViewUtils;

import tint.ImageTint;

public class FragmentMainControl2 extends BaseFragmentMainControl2 {

    @Override
    public final void initChildViews() {
        previousButton.setImageResource(R.drawable.vector_music_play_previous);
        playPauseButton.setImageResource(R.drawable.vector_play_pause_selector);
        nextButton.setImageResource(R.drawable.vector_music_play_next);
        leftButton.setImageResource(R.drawable.vector_bottom_favorite_selector);
        // Both side buttons share MainControlClickListener; the second argument, 0 or 1, selects
        // the action.
        leftButton.setOnClickListener(new MainControlClickListener(this, 0));
        rightButton.setImageResource(R.drawable.ic_menu_list);
        rightButton.setOnClickListener(new MainControlClickListener(this, 1));
        contentView.findViewById(R.id.main_control_back).setTag("ignore");
    }

    @Override
    public final int getBottomBackgroundColor() {
        // A transparent bottom color lets the background behind the bar show through.
        return Color.TRANSPARENT;
    }

    @Override
    public final boolean applyThemeToView(ThemeProvider theme, Object tag, View view) {
        if ("seekBar".equals(tag)) {
            if (view instanceof SeekBar) {
                SeekBar seekBar = (SeekBar) view;
                // The track is black or white at alpha 0x33. The progress and thumb are black at
                // alpha 0xDE on light themes and opaque white on dark ones.
                seekBar.setProgressDrawable(ViewUtils.makeProgressDrawable(theme.isLightTheme() ?
                        0x33000000 : 0x33FFFFFF, theme.isLightTheme() ? 0xDE000000 : 0xFFFFFFFF,
                        4));
                seekBar.setThumbColor(theme.isLightTheme() ? 0xDE000000 : 0xFFFFFFFF);
            }
            // Claims the tag even when the view is not a SeekBar, so the base class never styles a
            // view tagged "seekBar".
            return true;
        } else if ("favoriteIcon".equals(tag)) {
            // The icon is neutral black or white normally and turns 0xFFFF5A5A when selected.
            ImageTint.tint((ImageView) view, ViewUtils.selectedColorStateList(
                    theme.isLightTheme() ? Color.BLACK : Color.WHITE, 0xFFFF5A5A));
            return true;
        } else if ("topDivider".equals(tag)) {
            view.setBackground(new ColorDrawable(theme.isLightTheme() ? 0x0D000000 : 0x0DFFFFFF));
            return true;
        }
        return super.applyThemeToView(theme, tag, view);
    }

    @Override
    public final void bindSong(Music music) {
        ImageHelper.loadRounded(albumImage, d_2.coverKey(music),
                R.drawable.bottom_play_default_icon);
        // The button's selected state is refreshed from isFavorite on every song change.
        leftButton.setSelected(music.isFavorite());
    }

    public static FragmentMainControl2 newInstance() {
        FragmentMainControl2 fragment = new FragmentMainControl2();
        fragment.setArguments(new Bundle());
        return fragment;
    }
}
