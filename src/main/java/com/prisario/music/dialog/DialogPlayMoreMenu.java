/*
 * Builds a bottom sheet of actions for one song, which arrives as the "music" parcelable argument.
 * The sheet has a header with artwork, title, artist, share, favorite and extra shortcuts, a list
 * of actions, and a volume bar at the bottom. From onViewCreated until onDestroyView the sheet is registered with
 * AudioFocusManager, and each onFinish callback syncs the volume bar and mute icon to the current
 * volume. Choosing a menu item dismisses the sheet first, then routes on the item's string
 * resource id. Most routes show a "list is empty" toast instead of acting when the player queue is
 * empty. onEvent refreshes the speed item's subtitle.
 */
package com.prisario.music.dialog;

import app.task.Anchor;
import app.task.PlayerQueueManager;
import app.task.FinishListener;
import app.task.AudioFocusManager;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ListScrollListener;

import audio.mp3.music.player.R;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.prisario.music.activity.ActivityEditTags;
import com.prisario.music.activity.ActivityEffectGroup;
import com.prisario.music.activity.ActivityPlaylistSelect;
import com.prisario.music.activity.base.CustomBottomRecyclerListMenu;
import com.prisario.music.view.SeekBar;
import com.lb.library.AndroidUtil;

import app.base.IntPair;

import app.base.LabeledIntPair;

import artwork.ArtworkPickerDialog;

import java.util.ArrayList;
import java.util.List;

import app.dispatch.ObjectHolder;

import app.dialog3.PlayMoreMenuClickListener;
import app.dialog3.PlayMoreMenuAction;

import app.equalizer2.Music;


import app.core2.ViewUtils;

import app.theme.ThemeProvider;

import app.image2.ImageHelper;

import app.dialog.action2.DialogArgs;

import util.DrawableUtils;

import common.AppUtils;

public class DialogPlayMoreMenu extends CustomBottomRecyclerListMenu implements FinishListener {
    public SeekBar volumeSeekBar;
    /**
     * Set from the arguments in readArguments. The header and most menu actions read it.
     */
    public Music music;
    public TextView volumeText;
    public ImageView volumeIcon;

    /**
     * Kept so onEvent can rewrite its subtitle after the list has been built. It stays null until
     * getMenuItems runs.
     */
    public LabeledIntPair speedItem;

    @Override
    public final void onFinish() {
        // A volume of 0 selects the icon, which the two-state drawable built in onCreateBottomView
        // shows as mute.
        int volume = AudioFocusManager.getInstance().getVolume();
        volumeIcon.setSelected(volume == 0);
        // Only pushes a new progress when it differs from what the bar already shows.
        if (volumeSeekBar.getProgress() != volume)
            volumeSeekBar.setProgress(volume);
    }

    @Override
    public final float getDimAmount() {
        return 0.7f;
    }

    @Override
    public final void applySheetState(final BottomSheetBehavior bottomSheetBehavior, boolean portrait, boolean fullscreen) {
        bottomSheetBehavior.setState(4);
        // The value passed is a fraction of the screen side. Portrait uses 68% of the smaller side
        // and landscape uses 72% of the larger side. For example, a 1080-pixel smaller side in
        // portrait gives (int)(1080 * 0.68) = 734.
        bottomSheetBehavior.setPeekHeight((int) ((portrait ? ViewUtils.getSmallerSide(baseActivity) : ViewUtils.getLargerSide(baseActivity, false)) * (portrait ? 0.68f : 0.72f)));
    }

    @Override
    public final void onCreateTitleView(LayoutInflater inflater, LinearLayout container) {
        inflater.inflate(R.layout.dialog_bottom_music_title, container, true);
        ImageView imageView = (ImageView) container.findViewById(R.id.bottom_image);
        TextView title = (TextView) container.findViewById(R.id.bottom_main_text),
                artist = (TextView) container.findViewById(R.id.bottom_extra_text);
        ImageView favoriteView = (ImageView) container.findViewById(R.id.bottom_music_favorite);
        ImageView shareView = (ImageView) container.findViewById(R.id.bottom_music_share);
        shareView.setVisibility(View.VISIBLE);
        // Each PlayMoreMenuClickListener gets an integer that says which control was tapped: 0
        // share, 1 favorite, 2 to 4 the extra shortcuts, and 5 the volume icon.
        shareView.setOnClickListener(new PlayMoreMenuClickListener(this, 0));
        favoriteView.setOnClickListener(new PlayMoreMenuClickListener(this, 1));

        // set data
        ImageHelper.loadRoundedByItem(imageView, music, R.drawable.default_icon_music);
        title.setText(music.title);
        artist.setText(music.artist);
        favoriteView.setSelected(music.isPlaying());


        View extraView;
        // When the layout has no extra stub, findViewById returns null and the ringtone, cover and
        // tag-edit shortcuts are never wired.
        if ((extraView = container.findViewById(R.id.bottom_music_extra_stub)) != null) {
            extraView = ((ViewStub) extraView).inflate();
            extraView.findViewById(R.id.music_bottom_ringtone).setOnClickListener(new PlayMoreMenuClickListener(this, 2));
            extraView.findViewById(R.id.music_bottom_change_corver).setOnClickListener(new PlayMoreMenuClickListener(this, 3));
            extraView.findViewById(R.id.music_bottom_edit_tags).setOnClickListener(new PlayMoreMenuClickListener(this, 4));

        }
    }

    @Override
    public final List getMenuItems() {
        // Each entry's string resource id is the key onMenuItemSelected matches on, so a new entry
        // needs a matching branch there. The order here is the order shown.
        List items = new ArrayList();
        items.add(speedItem = LabeledIntPair.create(R.string.equalizer_speed, R.drawable.vector_music_play_tempo));
        items.add(IntPair.of(R.string.equalizer_sound_effect, R.drawable.vector_sound_effect));
        items.add(LabeledIntPair.createWithArrow(R.string.add_to_list, R.drawable.vector_menu_item_add_to_playlist, true));
        items.add(IntPair.of(R.string.go_to_album, R.drawable.vector_menu_item_album));
        items.add(LabeledIntPair.createWithArrow(R.string.go_to_artist, R.drawable.vector_menu_item_artist, true));
        items.add(IntPair.of(R.string.hide_song, R.drawable.vector_menu_item_hide));
        items.add(IntPair.of(R.string.delete_from_device, R.drawable.vector_menu_item_delete));
        return items;
    }

    @Override
    public final void onCreateBottomView(LayoutInflater inflater, LinearLayout container) {
        inflater.inflate(R.layout.layout_bottom_menu_volume, container, true);
        volumeSeekBar = (SeekBar) container.findViewById(R.id.dialog_seek_bar);
        volumeText = (TextView) container.findViewById(R.id.dialog_volume_text);
        volumeIcon = (ImageView) container.findViewById(R.id.dialog_volume_icon);
        volumeIcon.setImageDrawable(ViewUtils.makeIconStateDrawable(baseActivity, new int[]{R.drawable.vector_bottom_menu_volume, R.drawable.vector_bottom_menu_mute}));
        volumeIcon.setOnClickListener(new PlayMoreMenuClickListener(this, 5));

        // Sets the bar's range to the stream's maximum volume index, so each progress step is one
        // volume level.
        volumeSeekBar.setMax(AudioFocusManager.getInstance().focusController.audioManager.getStreamMaxVolume(3));
        volumeSeekBar.setOnSeekBarChangeListener(new ObjectHolder(11, this));
        // Runs once now so the bar and mute icon start at the current volume before any callback
        // arrives.
        onFinish();
    }

    @Override
    public final void onCreateRecyclerView(LayoutInflater inflater, RecyclerView recyclerView) {
        super.onCreateRecyclerView(inflater, recyclerView);
        recyclerView.addOnScrollListener(new ListScrollListener(2, this));
        // onEvent only acts on an Anchor once speedItem exists, which getMenuItems has set by this
        // point. If the value is an Anchor, this fills the speed subtitle when the list is first
        // shown.
        onEvent(AppUtils.getScreenMetrics());
    }

    @Override
    public final boolean applyThemeToView(ThemeProvider theme, Object type, View view) {
        if ("dialogExtraImage".equals(type)) {
            androidx.core.widget.ImageViewCompat.setImageTintList((ImageView) view, ColorStateList.valueOf(androidx.core.graphics.ColorUtils.setAlphaComponent(theme.getSecondaryIconColor(), 255)));
            // A corner radius of 1000 is far larger than a small button, so the ripple is fully
            // rounded. The background alpha of 13/255 is about 5%, dark on light themes and light
            // on dark themes.
            view.setBackground(ViewUtils.makeRoundRectRipple(1000.0f, theme.isLightTheme() ? Color.argb(13, 0, 0, 0) : Color.argb(13, 255, 255, 255), theme.getPrimaryIconColor()));
        } else if ("dialogItemImage".equals(type)) {
            androidx.core.widget.ImageViewCompat.setImageTintList((ImageView) view, ColorStateList.valueOf(theme.isLightTheme() ? Color.BLACK : Color.WHITE));
        } else if ("dialogExtraTitle".equals(type)) {
            if (view instanceof TextView) {
                ((TextView) view).setTextColor(theme.getPrimaryTextColor());
            }
        } else if ("dialogAlbumImage".equals(type)) {
            if (theme.isLightTheme()) {
                // Only light themes get a faint dark backdrop behind the artwork (alpha 26/255,
                // about 10%). Dark themes keep the existing background.
                view.setBackgroundColor(Color.argb(26, 0, 0, 0));
            }
        } else if ("dialogItemImage".equals(type)) {
            androidx.core.widget.ImageViewCompat.setImageTintList((ImageView) view, ColorStateList.valueOf(theme.isLightTheme() ? Color.BLACK : Color.WHITE));
        } else if ("dialogVolumeIcon".equals(type)) {
            androidx.core.widget.ImageViewCompat.setImageTintList((ImageView) view, ColorStateList.valueOf(theme.getDisabledColor()));
            view.setBackground(ViewUtils.makeCircleRipple(Color.TRANSPARENT, theme.getPrimaryIconColor()));
        } else if ("dialogSeekBar".equals(type)) {
            // Converts 8dp to pixels for the progress drawable's corners, so the rounding looks
            // the same on every screen density.
            int cornerSize = ViewUtils.dpToPx(view.getContext(), 8f);
            ((SeekBar) view).setProgressDrawable(ViewUtils.makeProgressDrawable(theme.isLightTheme() ? 0x29000000 : 0x33FFFFFF, theme.getAccentColor(), cornerSize));
            ((SeekBar) view).setThumbColor(theme.getAccentColor());
        } else if ("dialogVolumeText".equals(type)) {
            ((TextView) view).setTextColor(theme.getSecondaryIconColor());
        } else if ("dialogDivider".equals(type)) {
            // Uses the same 5% tint as the extra-image ripple background, so dividers match on
            // both light and dark themes.
            view.setBackgroundColor(theme.isLightTheme() ? Color.argb(13, 0, 0, 0) : Color.argb(13, 255, 255, 255));
        } else {
            return super.applyThemeToView(theme, type, view);
        }
        return true;
    }

    @Override
    public final void onMenuItemSelected(IntPair item) {
        // The sheet is dismissed before any action runs. baseActivity and music are still used
        // afterwards to launch the next screen or dialog.
        dismissSafely();
        if (item.x == R.string.equalizer_speed) {
            new DialogTempo().show(baseActivity.getSupportFragmentManager(), null);
        } else if (item.x == R.string.equalizer_sound_effect) {
            AndroidUtil.start(baseActivity, ActivityEffectGroup.class);
        } else if (item.x == R.string.add_to_list) {
            // When the queue is empty, this and the guarded branches below show a toast and start
            // nothing.
            if (PlayerQueueManager.getInstance().getQueueSize() == 0) ViewUtils.showToastFromResId(baseActivity, R.string.list_is_empty); else
                ActivityPlaylistSelect.startWithMusic(baseActivity, music);
        } else if (item.x == R.string.go_to_album) {
            if (PlayerQueueManager.getInstance().getQueueSize() == 0) ViewUtils.showToastFromResId(baseActivity, R.string.list_is_empty); else
                DrawableUtils.execute(new PlayMoreMenuAction(this, 0));
        } else if (item.x == R.string.go_to_artist) {
            if (PlayerQueueManager.getInstance().getQueueSize() == 0) ViewUtils.showToastFromResId(baseActivity, R.string.list_is_empty); else
                DrawableUtils.execute(new PlayMoreMenuAction(this, 1));
        } else if (item.x == R.string.edit_tags) {
            if (PlayerQueueManager.getInstance().getQueueSize() == 0) ViewUtils.showToastFromResId(baseActivity, R.string.list_is_empty); else
                ActivityEditTags.launch(baseActivity, music);
        } else if (item.x == R.string.change_cover) {
            if (PlayerQueueManager.getInstance().getQueueSize() == 0) ViewUtils.showToastFromResId(baseActivity, R.string.list_is_empty); else
                app.loader.AppUtils.showArtworkDialog(baseActivity, new ArtworkPickerDialog(music));
        } else if (item.x == R.string.dlg_ringtone) {
            if (PlayerQueueManager.getInstance().getQueueSize() == 0) {
                ViewUtils.showToastFromResId(baseActivity, R.string.list_is_empty);
            } else {
                DialogArgs args = new DialogArgs();
                args.song = music;
                // Passes the song to the shared bottom-dialog launcher through a DialogArgs. Only
                // the first argument differs from the delete branch below.
                app.loader.AppUtils.showBottomDialog(6, args, baseActivity);
            }
        } else if (item.x == R.string.hide_song) {
            // Hide runs its action directly, with no empty-queue check.
            DrawableUtils.execute(new PlayMoreMenuAction(this, 2));
        } else if (item.x == R.string.delete_from_device) {
            if (PlayerQueueManager.getInstance().getQueueSize() == 0) {
                ViewUtils.showToastFromResId(baseActivity, R.string.list_is_empty);
            } else {
                DialogArgs args = new DialogArgs();
                args.song = music;
                app.loader.AppUtils.showBottomDialog(1, args, baseActivity);
            }
        }
    }

    @Override
    public final void onEvent(Object data) {
        if (data instanceof Anchor && speedItem != null) {
            // The subtitle is the anchor's offsetY converted by toStepProgress, followed by "x".
            // Other data types, or a call before the list exists, change nothing.
            speedItem.subtitle = AppUtils.toStepProgress(((Anchor) data).offsetY) + "x";
        }
    }

    @Override
    public final void readArguments(Bundle bundle) {
        // Must run before onCreateTitleView, which reads the title, artist and artwork from music.
        music = bundle.getParcelable("music");
    }

    @Override
    public final int getMenuBottomOffset(Context context) {
        // Reserves 48dp below the menu, converted to pixels for the given context.
        return ViewUtils.dpToPx(context, 48f);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Starts volume callbacks only after the superclass has set up the view. This registration
        // is paired with the removal in onDestroyView.
        AudioFocusManager.getInstance().addListener(this);
    }

    @Override
    public final void onDestroyView() {
        // Unregisters before the superclass tears down, so onFinish cannot touch volume views
        // after teardown.
        AudioFocusManager.getInstance().removeListener(this);
        super.onDestroyView();
    }
}
