/*
 * Shows a bottom-sheet menu for one song: a header with artwork, title, artist, favorite, share
 * and extra shortcuts, a list of actions, and a volume bar at the bottom. newInstance stores the
 * song in the arguments, and readArguments reads it back before the views are built. While the
 * view exists the dialog listens to AudioHelper, so volume changes made elsewhere move the seek
 * bar and icon. Most actions dismiss the sheet first, then open another screen or dialog. Album
 * and artist lookups run on a background task and return to the UI thread before launching.
 */
package app.dialog2;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.ImageViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import audio.mp3.music.player.R;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.prisario.music.activity.ActivityAlbumMusic;
import com.prisario.music.activity.ActivityEditTags;
import com.prisario.music.activity.ActivityEffectGroup;
import com.prisario.music.activity.ActivityPlaylistSelect;
import com.prisario.music.activity.base.BMusicActivity;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.image.artwork.ArtworkRequest;
import com.prisario.music.view.SeekBar;
import com.lb.library.AndroidUtil;

import app.util4.ViewUtils;
import util.ScreenUtils;
import app.util4.ToastUtil;
import util.DensityUtils;
import util.DrawableUtils;
import app.util4.FileUtil;
import app.color.ColorUtils;
import util.MainThreadExecutor;

import java.util.ArrayList;
import java.util.List;

import theme.ColorTheme;

import player.AudioHelper;
import player.AudioController;
import player.MusicListUtil;

import app.color.BounceAnimation;
import app.color.AppUtil;

import app.ui.base.BottomListDialog.SheetItem;
import app.ui.base.ListDialogBase.DialogItem;
import app.ui.base.BlurBottomDialog;

import app.image3.ImageLoader;
import app.selection.MusicSelection;
import app.executor.BackgroundTask;
import app.executor.MusicDatabase;
import app.config.ActivityDialogs;

public class MusicMenuDialog extends BlurBottomDialog implements AudioHelper.VolumeListener {

    /**
     * Song the menu acts on, read from the "music" argument key that newInstance writes.
     */
    private Music music;
    private SeekBar volumeSeekBar;
    private TextView volumeText;
    private ImageView volumeIcon;
    /**
     * Kept so onDataChanged2 can put the current speed in this row's subtitle; it stays null until
     * createItems has run.
     */
    private SheetItem speedItem;

    public static MusicMenuDialog newInstance(Music music) {
        MusicMenuDialog dialog = new MusicMenuDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelable("music", music);
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * Styles views by theme key and returns true when a key is handled here; any other key goes to
     * the superclass.
     */
    @Override
    public boolean applyTheme(ColorTheme theme, Object key, View target) {
        if ("dialogExtraImage".equals(key)) {
            // Alpha is forced to 255, so the icon uses an opaque version of the primary text
            // color.
            ImageViewCompat.setImageTintList((ImageView) target, ColorStateList.valueOf(
                    androidx.core.graphics.ColorUtils.setAlphaComponent(theme.getPrimaryTextColor(), 255)));
            target.setBackground(DrawableUtils.createRoundedRipple(theme.isLight() ? 0x0D000000 : 0x0DFFFFFF,
                    theme.getRippleColor(), 1000));
            return true;
        } else if ("dialogItemImage".equals(key)) {
            int color = theme.isLight() ? 0xFF000000 : 0xFFFFFFFF;
            ImageViewCompat.setImageTintList((ImageView) target, ColorStateList.valueOf(color));
            return true;
        } else if ("dialogExtraTitle".equals(key)) {
            if (target instanceof TextView) {
                ((TextView) target).setTextColor(theme.getSecondaryTextColor());
            }
            // The key counts as handled even when the target is not a TextView, so the superclass
            // never sees it.
            return true;
        } else if ("dialogAlbumImage".equals(key)) {
            // Only a light theme changes the album image background; a dark theme leaves it as it
            // is.
            if (theme.isLight()) {
                target.setBackgroundColor(0x1A000000);
            }
            return true;
        } else if ("dialogItemImage".equals(key)) {
            int color = theme.isLight() ? 0xFF000000 : 0xFFFFFFFF;
            ImageViewCompat.setImageTintList((ImageView) target, ColorStateList.valueOf(color));
            return true;
        } else if ("dialogVolumeIcon".equals(key)) {
            ImageViewCompat.setImageTintList((ImageView) target, ColorStateList.valueOf(theme.getIconColor()));
            ViewUtils.setBackground(target, DrawableUtils.createRipple(0, theme.getRippleColor()));
            return true;
        } else if ("dialogSeekBar".equals(key)) {
            // The 8 dp radius is converted to pixels for this device's density.
            int radius = DensityUtils.dp2px(target.getContext(), 8);
            int bg = theme.isLight() ? 0x29000000 : 0x33FFFFFF;
            ((SeekBar) target).setProgressDrawable(DrawableUtils.createProgressDrawable(bg, theme.getProgressColor(), radius));
            ((SeekBar) target).setThumbColor(theme.getProgressColor());
            return true;
        } else if ("dialogVolumeText".equals(key)) {
            ((TextView) target).setTextColor(theme.getPrimaryTextColor());
            return true;
        } else if ("dialogDivider".equals(key)) {
            target.setBackgroundColor(theme.isLight() ? 0x0D000000 : 0x0DFFFFFF);
            return true;
        }
        return super.applyTheme(theme, key, target);
    }

    /**
     * Opens collapsed with a peek height taken from the screen height, for example 0.72 × 2000 px
     * = 1440 px when not horizontal, or 1360 px when horizontal; the cast drops any fraction.
     */
    @Override
    protected void setupBehavior(BottomSheetBehavior behavior, boolean horizontal, boolean landscape) {
        behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        if (horizontal) {
            behavior.setPeekHeight((int) (0.68f * ScreenUtils.getScreenHeight(activity)));
        } else {
            behavior.setPeekHeight((int) (0.72f * ScreenUtils.getScreenHeight(activity)));
        }
    }

    /**
     * Builds the action rows in display order. onItemClick tells rows apart only by their title
     * string resource, so a new row needs a matching branch there.
     */
    @Override
    protected List createItems() {
        List list = new ArrayList<>();
        list.add(speedItem = SheetItem.create(R.string.equalizer_speed,
                R.drawable.vector_music_play_tempo));
        list.add(DialogItem.of(R.string.equalizer_sound_effect, R.drawable.vector_sound_effect));
        list.add(SheetItem.create(R.string.add_to_list, R.drawable.vector_menu_item_add_to_playlist, true));
        list.add(DialogItem.of(R.string.go_to_album, R.drawable.vector_menu_item_album));
        list.add(SheetItem.create(R.string.go_to_artist, R.drawable.vector_menu_item_artist, true));
        list.add(DialogItem.of(R.string.hide_song, R.drawable.vector_menu_item_hide));
        list.add(DialogItem.of(R.string.delete_from_device, R.drawable.vector_menu_item_delete));
        return list;
    }

    /**
     * Called by AudioHelper and once from addBottomView. Progress is set only when it differs, and
     * the seek-bar listener writes the volume only for user changes, so this sync never sends the
     * volume back to AudioHelper.
     */
    @Override
    public void onVolumeChanged() {
        int v = AudioHelper.getInstance().getVolume();
        // A volume of 0 puts the icon in its selected state, the same state the mute click
        // toggles.
        volumeIcon.setSelected(v == 0);
        if (volumeSeekBar.getProgress() != v) {
            volumeSeekBar.setProgress(v);
        }
    }

    /**
     * Inflates the volume row and wires it up. The seek bar's max is the AudioHelper maximum, so
     * progress values are raw volume steps.
     */
    @Override
    protected void addBottomView(LayoutInflater inflater, LinearLayout list) {
        inflater.inflate(R.layout.layout_bottom_menu_volume, list, true);
        volumeSeekBar = (SeekBar) list.findViewById(R.id.dialog_seek_bar);
        volumeText = (TextView) list.findViewById(R.id.dialog_volume_text);
        volumeIcon = (ImageView) list.findViewById(R.id.dialog_volume_icon);
        volumeIcon.setImageDrawable(
                ColorUtils.createSelectedDrawable(activity,
                        new int[]{R.drawable.vector_bottom_menu_volume, R.drawable.vector_bottom_menu_mute})
        );
        volumeIcon.setOnClickListener(v -> {
            // The icon's new selected state is what gets passed to setVolumeMuted, so the state
            // must be flipped before the call.
            volumeIcon.setSelected(!volumeIcon.isSelected());
            AudioHelper.getInstance().setVolumeMuted(volumeIcon.isSelected());
        });
        volumeSeekBar.setMax(AudioHelper.getInstance().getMaxVolume());
        volumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Touch interception is blocked only while the thumb is being dragged, so the
                // sheet does not take the gesture.
                requestDisallowIntercept(false);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                requestDisallowIntercept(true);
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    AudioHelper.getInstance().setVolume(progress);
                }
                // Percent is truncated, for example progress 7 of max 15 gives 0.466 × 100 = 46,
                // shown as "46%".
                int percent = (int) (((float) progress / seekBar.getMax()) * 100);
                volumeText.setText(percent + "%");
            }
        });
        // Syncs the bar, the text and the icon once with the current volume, since no volume event
        // has arrived yet.
        onVolumeChanged();
    }

    @Override
    protected void initRecyclerView(LayoutInflater inflater, RecyclerView list) {
        super.initRecyclerView(inflater, list);
        // While the user drags a list that is not at its top, sheet dragging is turned off so the
        // gesture scrolls the list; any other scroll state turns it back on.
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    if (recyclerView.canScrollVertically(-1) && behavior != null) {
                        behavior.setDraggable(false);
                    }
                } else {
                    if (behavior != null) {
                        behavior.setDraggable(true);
                    }
                }
            }
        });
        // Shows the saved playback speed in the speed row right away, before any change event
        // comes in.
        onDataChanged2(MusicListUtil.getSavedParams());
    }

    @Override
    protected void addTitleView(LayoutInflater inflater, LinearLayout listHeader) {
        super.addTitleView(inflater, listHeader);
        inflater.inflate(R.layout.dialog_bottom_music_title, listHeader, true);
        ImageView image = listHeader.findViewById(R.id.bottom_image);
        TextView text1 = listHeader.findViewById(R.id.bottom_main_text);
        TextView text2 = listHeader.findViewById(R.id.bottom_extra_text);
        ImageView favoriteImage = listHeader.findViewById(R.id.bottom_music_favorite);
        ImageView share = listHeader.findViewById(R.id.bottom_music_share);
        share.setVisibility(View.VISIBLE);

        // The sheet is dismissed even when the play count is 0 and only a toast is shown.
        share.setOnClickListener(v -> {
            dismiss();
            if (AudioController.getInstance().getPlayCount() == 0) {
                ToastUtil.show(activity, R.string.list_is_empty);
                return;
            }
            AppUtil.shareMusic(activity, music);
        });
        favoriteImage.setOnClickListener(v -> {
            // Bounce and selected state change only when toggleFavorite returns true; the selected
            // state is then read back from the song.
            if (AudioController.getInstance().toggleFavorite(music)) {
                BounceAnimation.getInstance().startBounce(v);
                v.setSelected(music.isFavorite());
            }
        });
        ImageLoader.loadArtwork(image, music, 9);
        text1.setText(music.getTitle());
        text2.setText(music.getArtist());
        favoriteImage.setSelected(music.isFavorite());
        ViewStub stub = listHeader.findViewById(R.id.bottom_music_extra_stub);
        // A ViewStub can be inflated only once and then leaves the layout, so the null check
        // covers layouts that have no stub or have already replaced it.
        if (stub != null) {
            View layout = stub.inflate();
            layout.findViewById(R.id.music_bottom_ringtone)
                    .setOnClickListener(v -> {
                        dismiss();
                        RingtoneDialog.newInstance(music).show(getActivityFragmentManager(), null);
                    });
            layout.findViewById(R.id.music_bottom_change_corver)
                    .setOnClickListener(v -> {
                        dismiss();
                        ActivityDialogs.showArtworkDialog(activity, ArtworkRequest.forMusic(music));
                    });
            layout.findViewById(R.id.music_bottom_edit_tags)
                    .setOnClickListener(v -> {
                        dismiss();
                        ActivityEditTags.launch(activity, music);
                    });

        }

    }

    /**
     * Dismisses first, then picks the action by comparing the row's title resource. Most branches
     * stop with a toast when the play count is 0.
     */
    @Override
    protected void onItemClick(DialogItem item) {
        dismiss();
        if (item.getTitle() == R.string.equalizer_speed) {
            TempoDialog.newInstance().show(getActivityFragmentManager(), null);
        } else if (item.getTitle() == R.string.equalizer_sound_effect) {
            AndroidUtil.start(activity, ActivityEffectGroup.class);
        } else if (item.getTitle() == R.string.add_to_list) {
            if (AudioController.getInstance().getPlayCount() == 0) {
                ToastUtil.show(activity, R.string.list_is_empty);
                return;
            }
            AddToPlaylistDialog.showForMusic(activity, music);
        } else if (item.getTitle() == R.string.go_to_album) {
            if (AudioController.getInstance().getPlayCount() == 0) {
                ToastUtil.show(activity, R.string.list_is_empty);
                return;
            }
            // -5 selects the album set of the song
            BackgroundTask.execute(() -> {
                // The database query runs off the main thread; the result is handed to
                // runOnUiThread, which needs the host activity to be a BMusicActivity.
                MusicSet set = MusicDatabase.getInstance().getMusicSetInfo(-5, music.getAlbum());
                ((BMusicActivity) MusicMenuDialog.this.activity).runOnUiThread(() ->
                        ActivityAlbumMusic.launch(MusicMenuDialog.this.activity, set, false, false));
            });
        } else if (item.getTitle() == R.string.go_to_artist) {
            if (AudioController.getInstance().getPlayCount() == 0) {
                ToastUtil.show(activity, R.string.list_is_empty);
                return;
            }
            // -4 selects the artist set of the song
            BackgroundTask.execute(() -> {
                // Same flow as the album branch, but keyed by the song's artist.
                MusicSet set = MusicDatabase.getInstance().getMusicSetInfo(-4, music.getArtist());
                ((BMusicActivity) MusicMenuDialog.this.activity).runOnUiThread(() ->
                        ActivityAlbumMusic.launch(MusicMenuDialog.this.activity, set, false, false));
            });
        } else if (item.getTitle() == R.string.edit_tags) {
            if (AudioController.getInstance().getPlayCount() == 0) {
                ToastUtil.show(activity, R.string.list_is_empty);
                return;
            }
            ActivityEditTags.launch(activity, music);
        } else if (item.getTitle() == R.string.change_cover) {
            if (AudioController.getInstance().getPlayCount() == 0) {
                ToastUtil.show(activity, R.string.list_is_empty);
                return;
            }
            ActivityDialogs.showArtworkDialog(activity, ArtworkRequest.forMusic(music));
        } else if (item.getTitle() == R.string.dlg_ringtone) {
            if (AudioController.getInstance().getPlayCount() == 0) {
                ToastUtil.show(activity, R.string.list_is_empty);
                return;
            }
            ActivityDialogs.showDialogWithData(6, new MusicSelection().setMusic(music), activity);
        } else if (item.getTitle() == R.string.hide_song) {
            // Builds a set from the parent path of the song's getGenres value, fills it from the
            // database in the background, then posts the hide dialog to the main thread.
            BackgroundTask.execute(() -> {
                MusicSet set = new MusicSet(-6,
                        FileUtil.getParentPath(music.getGenres()), 0);
                MusicDatabase.getInstance().fillMusicSetInfo(set);
                MainThreadExecutor.getInstance().post(() ->
                        HideSongDialog.newInstance(music, set).show(getActivityFragmentManager(), null));
            });
        } else if (item.getTitle() == R.string.delete_from_device) {
            if (AudioController.getInstance().getPlayCount() == 0) {
                ToastUtil.show(activity, R.string.list_is_empty);
                return;
            }
            ActivityDialogs.showDialogWithData(1, new MusicSelection().setMusic(music), activity);
        }
    }

    /**
     * Must match the key used in newInstance; every handler reads music through this field.
     */
    @Override
    public void readArguments(Bundle arg) {
        music = (Music) arg.getParcelable("music");
    }

    @Override
    protected int getItemHeight(Context context) {
        return DensityUtils.dp2px(context, 48);
    }

    /**
     * Uses 70% of the display height in pixels, for example 1400 px on a 2000 px screen; the
     * configuration argument is not used.
     */
    @Override
    protected int getSheetHeight(android.content.res.Configuration configuration) {
        return (int) (getResources().getDisplayMetrics().heightPixels * 0.7f);
    }

    /**
     * Unregisters before the views go away, so onVolumeChanged never touches seek bar or icon
     * views from a destroyed view.
     */
    @Override
    public void onDestroyView() {
        AudioHelper.getInstance().removeListener(this);
        super.onDestroyView();
    }

    /**
     * Registers after the superclass has built the views that onVolumeChanged updates.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AudioHelper.getInstance().addListener(this);
    }

    /**
     * Only PlaybackState arguments are handled; the formatted value gets an "x" suffix, and
     * nothing happens while speedItem is still null.
     */
    @Override
    public void onDataChanged2(Object arg) {
        if (arg instanceof MusicListUtil.PlaybackState) {
            if (speedItem != null) {
                // the state's pitch slot carries the speed (see TempoDialog)
                speedItem.withSubtitle(MusicListUtil.formatTempo(((MusicListUtil.PlaybackState) arg).getPitch()) + "x");
            }
        }
    }
}
