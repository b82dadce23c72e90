/*
 * Popup menu in one of three variants, fixed by the constructor:
 * - a music set's "more" menu (target is the MusicSet): select, shuffle all, play next, sort,
 *   rename, add to queue and delete playlist, each offered only for the sets it fits. The song
 *   actions load the set's songs off the main thread through LoadSongsTask (0 shuffle and play,
 *   1 play next, 2 add to queue); deleting asks first and then runs DeleteAlbumTask through
 *   DialogClickListener2.
 * - the ringtone type menu of DialogSaveClip (listener), which gets the chosen type and its label.
 * - the sleep timer's end-action menu (target is the DialogSleep): stop playing or exit the player,
 *   stored in preference_after_timer_operation and shown on the dialog.
 */
package app.dialog3;

import android.view.View;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import app.dialog.MaterialDialogConfig;
import app.dialog.StyledDialog;
import app.equalizer2.MusicSet;
import app.listeners.DialogClickListener2;
import app.popup.LoadSongsTask;
import app.settings.AppHelper;
import app.settings.MusicPreferences;
import audio.mp3.music.player.R;
import base.BaseActivity;
import com.prisario.music.activity.ActivityEdit;
import com.prisario.music.bottomDialog.BottomDialogNewPlayList;
import com.prisario.music.dialog.DialogSaveClip;
import com.prisario.music.dialog.DialogSleep;
import com.prisario.music.dialog.DialogSortMusic;
import widget.BasePopupMenu;
import widget.MenuItem2;

public final class SongMenuPopup extends BasePopupMenu {
    private static final int VARIANT_MUSIC_SET = 0;
    private static final int VARIANT_RING_TYPE = 1;
    private static final int VARIANT_SLEEP_OPERATION = 2;

    public final int variant;
    /** The MusicSet of the set menu, or the DialogSleep of the end-action menu. */
    public final Object target;
    /** The dialog that takes the chosen ringtone type. */
    public DialogSaveClip listener;

    public SongMenuPopup(@NonNull BaseActivity activity, @NonNull MusicSet musicSet) {
        super(activity, false);
        this.variant = VARIANT_MUSIC_SET;
        this.target = musicSet;
    }

    /** The ringtone type menu; set listener before showing it. */
    public SongMenuPopup(@NonNull BaseActivity activity, boolean isLandscape) {
        super(activity, isLandscape);
        this.variant = VARIANT_RING_TYPE;
        this.target = null;
    }

    /** The sleep timer's end-action menu; mode is kept for the callers and not read. */
    public SongMenuPopup(@NonNull DialogSleep dialog, @NonNull BaseActivity activity, int mode) {
        super(activity, false);
        this.variant = VARIANT_SLEEP_OPERATION;
        this.target = dialog;
    }

    @Override
    public int getAnimStyle() {
        return variant == VARIANT_MUSIC_SET ? 0 : R.style.EditMorePopupAnim;
    }

    @Override
    public List createItems() {
        ArrayList<MenuItem2> items = new ArrayList<>();
        switch (variant) {
            case VARIANT_RING_TYPE:
                items.add(MenuItem2.create(R.string.ring_type_0));
                items.add(MenuItem2.create(R.string.ring_type_1));
                items.add(MenuItem2.create(R.string.ring_type_2));
                items.add(MenuItem2.create(R.string.music));
                return items;
            case VARIANT_SLEEP_OPERATION: {
                int operation = MusicPreferences.getInstance2().getAfterTimerOperation();
                items.add(MenuItem2.createChecked(R.string.sleep_stop_playing, operation == 0));
                items.add(MenuItem2.createChecked(R.string.sleep_exit_player, operation != 0));
                return items;
            }
            default: {
                int id = ((MusicSet) target).id;
                items.add(MenuItem2.create(R.string.select));
                items.add(MenuItem2.create(R.string.shuffle_all));
                // Set -1 is the whole library, which the main screen already plays and queues.
                if (id != -1) {
                    items.add(MenuItem2.create(R.string.play_next));
                }
                if (id != -2 && id != -11) {
                    items.add(MenuItem2.createSubMenu(R.string.sort_by));
                }
                if (id == -5 || id == -4 || id == -8) {
                    items.add(MenuItem2.create(R.string.rename));
                } else if (id > 1) {
                    items.add(MenuItem2.create(R.string.rename_playlist));
                }
                if (id != -1) {
                    items.add(MenuItem2.create(R.string.add_to_queue));
                }
                if (id > 1) {
                    items.add(MenuItem2.create(R.string.delete_playlist));
                }
                return items;
            }
        }
    }

    @Override
    public void onItemClick(MenuItem2 item) {
        dismiss();
        int titleId = item.titleId;
        switch (variant) {
            case VARIANT_RING_TYPE:
                if (listener == null) {
                    return;
                }
                if (titleId == R.string.ring_type_0) {
                    listener.setType(0, titleId);
                } else if (titleId == R.string.ring_type_1) {
                    listener.setType(1, titleId);
                } else if (titleId == R.string.ring_type_2) {
                    listener.setType(2, titleId);
                } else if (titleId == R.string.music) {
                    listener.setType(3, titleId);
                }
                return;
            case VARIANT_SLEEP_OPERATION: {
                int operation = titleId == R.string.sleep_stop_playing ? 0 : 1;
                MusicPreferences.getInstance2().putIntPref(operation, "preference_after_timer_operation");
                DialogSleep dialog = (DialogSleep) target;
                if (dialog.operationText != null) {
                    dialog.operationText.setText(titleId);
                }
                return;
            }
            default:
                onMusicSetItemClick(titleId);
        }
    }

    private void onMusicSetItemClick(int titleId) {
        MusicSet musicSet = (MusicSet) target;
        BaseActivity activity = this.activity;
        if (titleId == R.string.select) {
            ActivityEdit.launch(activity, musicSet, null, 0);
        } else if (titleId == R.string.shuffle_all) {
            app.support.AppHelper.getIoExecutor().execute(new LoadSongsTask(this, 0));
        } else if (titleId == R.string.play_next) {
            app.support.AppHelper.getIoExecutor().execute(new LoadSongsTask(this, 1));
        } else if (titleId == R.string.add_to_queue) {
            app.support.AppHelper.getIoExecutor().execute(new LoadSongsTask(this, 2));
        } else if (titleId == R.string.sort_by) {
            DialogSortMusic.newInstance(musicSet, false).show(activity.getSupportFragmentManager(), null);
        } else if (titleId == R.string.rename || titleId == R.string.rename_playlist) {
            BottomDialogNewPlayList.newRenameInstance(musicSet).show(activity.getSupportFragmentManager(), null);
        } else if (titleId == R.string.delete_playlist) {
            MaterialDialogConfig config = AppHelper.createMaterialDialogConfig(activity);
            config.title = activity.getString(R.string.delete);
            config.message = activity.getString(R.string.list_delete_msg, musicSet.name);
            config.negativeText = activity.getString(R.string.cancel);
            config.positiveText = activity.getString(R.string.delete);
            // Any action past 4 is the popup's delete.
            config.positiveListener = new DialogClickListener2(5, this);
            StyledDialog.showMaterial(activity, config);
        }
    }
}
