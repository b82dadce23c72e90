/*
 * Bottom sheet of actions for one music set, passed in under the argument key set. createItems
 * builds the action list from the set's id alone, and addTitleView shows the set's cover, name and
 * song count with a share button for some ids. onItemClick maps the chosen item's title resource
 * to its action. Actions that need the songs go through withPlaylistSongs, which loads them on a
 * background thread and hands a non-empty list to a callback on the main thread. The list and the
 * title both read musicSet, which readArguments sets from the bundle that newInstance fills.
 */
package app.dialog2;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.ImageViewCompat;

import audio.mp3.music.player.R;

import com.prisario.music.activity.ActivityEditTags;
import com.prisario.music.activity.ActivityPlaylistSelect;
import com.prisario.music.activity.base.BMusicActivity;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.image.artwork.ArtworkRequest;

import app.color.MusicSetUtil;
import app.color.AppUtil;
import app.color.ShortcutUtil;
import app.config.ActivityDialogs;
import app.dialog.NewPlaylistDialog;
import app.executor.BackgroundTask;
import app.executor.MusicDatabase;
import app.fragment.MusicSetListFragment;
import app.image3.CoverUtil;
import app.image3.ImageLoader;
import app.selection.MusicSelection;
import app.shortcut.ResourceLoader;
import app.ui.base.BlurBottomDialog;
import app.ui.base.BottomListDialog;
import app.ui.base.ListDialogBase;

import util.DensityUtils;
import util.DrawableUtils;
import util.MainThreadExecutor;
import app.util4.FeatureUtil;
import app.util4.ToastUtil;
import app.util4.EffectLoadCallback;

import theme.ColorTheme;

import player.AudioController;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PlaylistMenuDialog extends BlurBottomDialog {
    private MusicSet musicSet;

    @Override
    public boolean applyTheme(ColorTheme theme, Object tag, View view) {
        if ("dialogAlbumImage".equals(tag)) {
            // Returning true here, without changes, skips the base styling for the cover image.
            return true;
        } else if ("dialogItemImage".equals(tag)) {
            int resId = theme.isLightTheme() ? Color.BLACK : Color.WHITE;
            ImageViewCompat.setImageTintList((ImageView) view, ColorStateList.valueOf(resId));
            return true;
        } else if ("closeText".equals(tag)) {
            // The close button gets a faint rounded background at alpha 0x0d (about 5%) with a
            // 40dp radius, the same color for both states, dark on light themes and light on dark
            // ones.
            view.setBackground(DrawableUtils.createRoundSelector(theme.isLightTheme() ? 0x0d000000 : 0x0dffffff, theme.isLightTheme() ? 0x0d000000 : 0x0dffffff, DensityUtils.dpToPx(activity, 40.0f)));
            if (view instanceof TextView) {
                ((TextView) view).setTextColor(theme.getTextColor());
            }
            return true;
        }
        return super.applyTheme(theme, tag, view);
    }

    @Override
    protected List createItems() {
        // The list depends only on the set id. For example, id 5 with shortcut support yields
        // play, play next, add to queue, rename playlist, change cover, add to home screen and
        // delete playlist; without shortcut support, add to list takes the place of the
        // home-screen item.
        List items = new ArrayList<>();
        items.add(ListDialogBase.DialogItem.create(R.string.operation_play, R.drawable.vector_menu_item_play));
        items.add(ListDialogBase.DialogItem.create(R.string.play_next, R.drawable.vector_menu_item_play_next));
        items.add(ListDialogBase.DialogItem.create(R.string.add_to_queue, R.drawable.vector_menu_item_add_to_queue));

        if (musicSet.getId() > 1) {
            items.add(BottomListDialog.SheetItem.create(R.string.rename_playlist, R.drawable.vector_menu_item_rename, true));
        }

        // These ids get add to list, with the third argument true only for -5, -6, -4 and -8.
        if (musicSet.getId() == -5
                || musicSet.getId() == -6
                || musicSet.getId() == -4
                || musicSet.getId() == -8
                || musicSet.getId() == -3
                || musicSet.getId() == -2
                || musicSet.getId() == -11) {
            items.add(BottomListDialog.SheetItem.create(R.string.add_to_list, R.drawable.vector_menu_item_add_to_playlist,
                    musicSet.getId() == -5 || musicSet.getId() == -6 || musicSet.getId() == -4 || musicSet.getId() == -8));
        }
        if (musicSet.getId() == -5 || musicSet.getId() == -4 || musicSet.getId() == -8) {
            items.add(ListDialogBase.DialogItem.create(R.string.edit_tags, R.drawable.vector_menu_item_edit_tags));
        }
        if (musicSet.getId() == -5
                || musicSet.getId() == -6
                || musicSet.getId() == -4
                || musicSet.getId() == -8
                || musicSet.getId() > 1) {
            // The third argument is true only for -5, -4 and -8, because ids above 1 fail the
            // first test and -6 is excluded.
            items.add(BottomListDialog.SheetItem.create(R.string.change_cover, R.drawable.vector_menu_item_artwork, musicSet.getId() <= 1 && musicSet.getId() != -6));
        }

        boolean canAddShortcut = ResourceLoader.isPinShortcutSupported(activity);
        if (musicSet.getId() == -6) {
            // For id -6, hide folder is added with the shortcut-support flag as its third
            // argument.
            items.add(BottomListDialog.SheetItem.create(R.string.hide_folder, R.drawable.vector_menu_item_hide, canAddShortcut));
        }
        if (musicSet.getId() == -5
                || musicSet.getId() == -3
                || musicSet.getId() == -2
                || musicSet.getId() == -11
                || musicSet.getId() == -6
                || musicSet.getId() == -4
                || musicSet.getId() == -8
                || musicSet.getId() >= 1) {
            // With shortcut support, every id that passed the test above gets add to home screen.
            // Without it, -5, -4 and -8 get a rename item, ids above 1 get add to list, and 1, -2,
            // -3, -6 and -11 get nothing here.
            if (canAddShortcut) {
                items.add(BottomListDialog.SheetItem.create(R.string.add_to_home_screen, R.drawable.vector_menu_item_home_screen));
            } else if (musicSet.getId() != -5 && musicSet.getId() != -4 && musicSet.getId() != -8) {
                if (musicSet.getId() > 1) {
                    items.add(BottomListDialog.SheetItem.create(R.string.add_to_list, R.drawable.vector_menu_item_add_to_playlist));
                }
            } else {
                items.add(BottomListDialog.SheetItem.create(R.string.rename, R.drawable.vector_menu_item_rename));
            }
        }

        if (musicSet.getId() > 1) {
            items.add(ListDialogBase.DialogItem.create(R.string.delete_playlist, R.drawable.vector_menu_item_delete));
        }

        if (musicSet.getId() == -5 || musicSet.getId() == -6 || musicSet.getId() == -4 || musicSet.getId() == -8) {
            // Delete from device covers -5, -6, -4 and -8, while delete playlist covers ids above
            // 1, so no id gets both.
            items.add(ListDialogBase.DialogItem.create(R.string.delete_from_device, R.drawable.vector_menu_item_delete));
        }
        return items;
    }

    @Override
    protected void addTitleView(LayoutInflater inflater, LinearLayout layout) {
        super.addTitleView(inflater, layout);
        inflater.inflate(R.layout.dialog_bottom_set_title, layout, true);
        ImageView imageView = (ImageView) layout.findViewById(R.id.bottom_image);
        TextView mainText = (TextView) layout.findViewById(R.id.bottom_main_text);
        TextView secondaryText = (TextView) layout.findViewById(R.id.bottom_extra_text);
        if (musicSet.getId() == -5
                || musicSet.getId() == -6
                || musicSet.getId() == -4
                || musicSet.getId() == -8
                || musicSet.getId() > 0) {
            // The share button appears for -5, -6, -4, -8 and any positive id; it closes the
            // sheet, then loads the songs and shares them.
            ImageView shareBtn = (ImageView) layout.findViewById(R.id.bottom_music_share);
            shareBtn.setVisibility(View.VISIBLE);
            shareBtn.setOnClickListener(view -> {
                PlaylistMenuDialog.this.dismiss();
                PlaylistMenuDialog.this.withPlaylistSongs(list -> {
                    AppUtil.shareMusicList(PlaylistMenuDialog.this.activity, list);
                    return true;
                });
            });
        }
        if (musicSet.getId() == -6) {
            // For -6 the name holds a path: the title shows its last segment and the subtitle the
            // full path, so /storage/Music/Rock shows Rock above the whole path.
            mainText.setText(new File(musicSet.getName()).getName());
            secondaryText.setText(musicSet.getName());
        } else {
            mainText.setText(musicSet.getName());
            secondaryText.setText(MusicSetUtil.formatSongCount(musicSet.getMusicCount()));
        }
        if (musicSet.getId() == -4) {
            // For -4 the set's order picks the color pair and has to be a valid index into
            // COLOR_PAIRS. The first color fills a 10dp-rounded background, the second colors the
            // text, and the text shows the name's first character when the name is non-empty.
            int[] colors = MusicSetListFragment.COLOR_PAIRS[musicSet.getOrder()];
            TextView textView = (TextView) layout.findViewById(R.id.music_item_album_text);
            GradientDrawable drawable = new GradientDrawable();
            int[] colorArray = {colors[0], colors[0]};
            drawable.setColors(colorArray);
            drawable.setCornerRadius((float) DensityUtils.dpToPx(activity, 10.0f));
            textView.setBackground(drawable);
            textView.setTextColor(colors[1]);
            if (!TextUtils.isEmpty(musicSet.getName())) {
                textView.setText(musicSet.getName().substring(0, 1));
            }
            if ("<unknown>".equals(musicSet.getName())) {
                // The name <unknown> is the only case that passes true as the last argument to
                // loadAlbumImage.
                ImageLoader.loadAlbumImage(imageView, textView, musicSet, CoverUtil.getDefaultCover(musicSet.getId()), true);
            } else {
                ImageLoader.loadAlbumImage(imageView, textView, musicSet, CoverUtil.getDefaultCover(musicSet.getId()), false);
            }
        } else {
            ImageLoader.loadSetImage(imageView, musicSet, 9);
        }
    }

    @Override
    protected int getItemHeight(Context context) {
        return DensityUtils.dpToPx(context, 48.0f);
    }

    @Override
    protected int getSheetHeight(android.content.res.Configuration configuration) {
        // The sheet height is 70% of the screen height, so a 2000 px screen gives 1400.
        return (int) (getResources().getDisplayMetrics().heightPixels * 0.7F);
    }

    @Override
    protected void onItemClick(ListDialogBase.DialogItem item) {
        // Dismisses before acting, then compares the item's title resource against each action;
        // song-based actions finish in the background after the sheet is gone.
        dismiss();
        if (item.getTitle() == R.string.operation_play) {
            withPlaylistSongs(list -> {
                // Play hands the whole set to the player starting at index 0; the loaded list is
                // not passed on, but an empty set shows the empty-list toast instead of playing.
                AudioController.getInstance().setMusicSet(musicSet, 0);
                return true;
            });
        } else if (item.getTitle() == R.string.play_next) {
            withPlaylistSongs(list -> {
                AudioController.getInstance().appendMusicsToNext(list);
                return true;
            });
        } else if (item.getTitle() == R.string.add_to_queue) {
            withPlaylistSongs(list -> {
                AudioController.getInstance().appendMusics(list);
                return true;
            });
        } else if (item.getTitle() == R.string.rename) {
            // The rename and rename_playlist items open the same dialog with the same arguments.
            NewPlaylistDialog.newInstance(musicSet, 1).show(((BMusicActivity) activity).getSupportFragmentManager(), null);
        } else if (item.getTitle() == R.string.rename_playlist) {
            NewPlaylistDialog.newInstance(musicSet, 1).show(((BMusicActivity) activity).getSupportFragmentManager(), null);
        } else if (item.getTitle() == R.string.delete_from_device || item.getTitle() == R.string.delete_playlist) {
            // Both delete items open dialog code 3 with a selection built from the set.
            ActivityDialogs.showDialogWithData(3, new MusicSelection().setMusicSet(musicSet), activity);
        } else if (item.getTitle() == R.string.change_cover) {
            ArtworkRequest request = ArtworkRequest.forMusicSet(musicSet);
            ActivityDialogs.showArtworkDialog(activity, request);
        } else {
            if (item.getTitle() == R.string.add_to || item.getTitle() == R.string.add_to_list) {
                // When FeatureUtil.isClickAllowed returns false, the add-to-playlist click does
                // nothing.
                if (FeatureUtil.isClickAllowed()) {
                    withPlaylistSongs(list -> {
                        AddToPlaylistDialog.showForMusicList(activity, list, true);
                        return true;
                    });
                }
            } else {
                if (item.getTitle() == R.string.share || item.getTitle() == R.string.share_music) {
                    withPlaylistSongs(list -> {
                        AppUtil.shareMusicList(PlaylistMenuDialog.this.activity, list);
                        return true;
                    });
                } else {
                    if (item.getTitle() == R.string.hide_folder) {
                        BackgroundTask.execute(new Runnable() {
                            @Override
                            public void run() {
                                // Hiding runs off the main thread: the folder is marked hidden in
                                // the database, removed from the player by the set's name, and
                                // then the hidden-files tip is requested.
                                MusicDatabase.getInstance().hideFolder(musicSet, true);
                                AudioController.getInstance().removeFolder(musicSet.getName());
                                ActivityDialogs.showHiddenFilesTip(PlaylistMenuDialog.this.activity);
                            }
                        });
                    } else {
                        if (item.getTitle() == R.string.add_to_home_screen) {
                            ShortcutUtil.addToHomeScreen(activity, musicSet);
                        } else {
                            if (item.getTitle() == R.string.edit_tags) {
                                Intent intent = new Intent(activity, ActivityEditTags.class);
                                // The set reaches the tag editor as the KEY_MUSIC_SET extra.
                                intent.putExtra("KEY_MUSIC_SET", musicSet);
                                activity.startActivity(intent);
                            }
                        }
                    }
                }
            }
        }
    }

    private void withPlaylistSongs(EffectLoadCallback<List> callback) {
        BackgroundTask.execute(new Runnable() {
            @Override
            public void run() {
                // An empty result shows the empty-list toast and never calls the callback;
                // otherwise the callback runs on the main thread with the loaded list, and its
                // boolean result is ignored.
                ArrayList musicList = MusicDatabase.getInstance().getMusics(musicSet);
                if (musicList.isEmpty()) {
                    ToastUtil.show(activity, R.string.list_is_empty);
                } else {
                    MainThreadExecutor.getInstance().post(() -> callback.matches(musicList));
                }
            }
        });
    }

    @Override
    public void readArguments(Bundle bundle) {
        // Reads the set that newInstance stored under the key set.
        musicSet = (MusicSet) bundle.getParcelable("set");
    }

    public static PlaylistMenuDialog newInstance(MusicSet musicSet) {
        PlaylistMenuDialog dialog = new PlaylistMenuDialog();
        // Arguments are attached only for a non-null set; otherwise readArguments finds no set
        // key.
        if (musicSet != null) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("set", musicSet);
            dialog.setArguments(bundle);
        }
        return dialog;
    }
}
