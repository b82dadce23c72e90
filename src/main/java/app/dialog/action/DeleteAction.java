/*
 * Confirms and carries out the removal of songs, either from the library only or from the device.
 * The selection supplies a single song, a music set or a list. setupDialog writes a message for
 * whichever is present and sets the title from the mode. onConfirm turns the selection into a list
 * of songs, loading a set's songs in the background, and passes it to deleteFromDevice or
 * removeFromLibrary. Both paths then remove the songs from the player and refresh the host
 * activity according to its type.
 */
package app.dialog.action;

import android.app.Activity;
import android.content.Context;

import audio.mp3.music.player.R;

import com.prisario.music.activity.ActivityDuplicatedFinder;
import com.prisario.music.activity.ActivityEdit;
import com.prisario.music.activity.ActivityMusicSetEdit;
import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.entity.Music;
import com.lb.library.CollectionUtils;

import app.dialog.CommonBottomDialog;
import app.executor.BackgroundTask;
import app.executor.MusicDatabase;
import filebrowser.LyricLoadHelper;
import filebrowser.MusicSource;
import app.fileop.FileOperationItem;
import app.fileop.FileOperationTask;
import player.AudioController;
import app.selection.MusicSelection;
import util.MainThreadExecutor;
import app.util4.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class DeleteAction extends DialogAction {

    /**
     * When true, songs are always deleted from the device; when false, the dialog's extra checkbox
     * decides.
     */
    private boolean deletePermanently;

    public DeleteAction(MusicSelection app, boolean deletePermanently) {
        super(app);
        this.deletePermanently = deletePermanently;
    }

    @Override
    public void setupDialog(CommonBottomDialog dialog) {
        Context context = dialog.getBaseActivity();
        // The single song wins over the set, and the set wins over the list, matching the order
        // onConfirm uses.
        if (source.getMusic() != null) {
            dialog.setMessageText(context.getString(R.string.delete_file_tip, source.getMusic().getTitle()));
        } else if (source.getMusicSet() != null) {
            dialog.setMessageText(context.getString(R.string.dlg_delete_album_tip, source.getMusicSet().getName()));
        } else {
            List<Music> list = source.getMusics();
            // A one-item list is named by its title; any other size, including zero, uses the
            // count text.
            if (list.size() == 1) {
                dialog.setMessageText(dialog.getString(R.string.delete_file_tip, list.get(0).getTitle()));
            } else {
                dialog.setMessageText(dialog.getString(R.string.delete_x_songs, list.size()));
            }
        }
        if (!deletePermanently) {
            dialog.setTitleText(R.string.remove_from_library);
        } else {
            dialog.setTitleText(R.string.delete_permanently);
        }
        // In library mode the checkbox starts selected, so the title is overwritten to the
        // permanent-delete text. The listener below keeps the title in step as the box is toggled.
        if (!deletePermanently) {
            dialog.setExtraVisible(true);
            dialog.getDeleteSelectIcon().setSelected(true);
            dialog.setTitleText(R.string.delete_permanently);
        }
        dialog.setExtraCheckListener(v -> {
            if (!v) {
                dialog.setTitleText(R.string.remove_from_library);
            } else {
                dialog.setTitleText(R.string.delete_permanently);
            }
        });
    }

    private void deleteFromDevice(final Activity activity, final List<Music> musics) {
        // The first callback receives file operation items whose data are MusicSource objects. It
        // marks each song with media type 2 and hides all of them in the database in one call.
        LyricLoadHelper.loadMusicLyrics(musics, fileOperationItemList -> {
            List<Music> hide = new ArrayList<>();
            for (FileOperationItem fileOperationItem : fileOperationItemList) {
                Music music = ((MusicSource) fileOperationItem.getData()).getMusic();
                music.setMediaType(2);
                hide.add(music);
            }
            MusicDatabase.getInstance().hideMusics(hide);
        }, new FileOperationTask.TaskListener() {

            @Override
            public void onFinished(List resultList, int successSize) {
                // Any success counts as success: if 3 of 5 files are deleted, successSize is 3,
                // the success toast shows, and all 5 input songs are passed to removeMusics.
                boolean result = successSize > 0;
                ToastUtil.show(activity, result ? R.string.delete_from_device_success : R.string.delete_failed);
                if (result) {
                    AudioController.getInstance().removeMusics(musics);
                    if (activity instanceof ActivityEdit) {
                        ((ActivityEdit) activity).clearSelection();
                    } else if (activity instanceof ActivityMusicSetEdit) {
                        ((ActivityMusicSetEdit) activity).removeSelected();
                    } else if (activity instanceof ActivityDuplicatedFinder) {
                        ((ActivityDuplicatedFinder) activity).rescan();
                    }
                }
            }
        });
    }

    @Override
    public void onDismiss(CommonBottomDialog dialog) {

    }

    @Override
    public void onConfirm(CommonBottomDialog dialog) {
        dialog.dismiss();
        // A selection that carries a queue only closes the dialog.
        if (source.getQueue() != null) {
            return;
        }

        // The device is targeted either in permanent mode or when the checkbox is still selected
        // as it closes.
        boolean deleteFromDevice = deletePermanently || dialog.getDeleteSelectIcon().isSelected();
        List<Music> musics = null;
        if (source.getMusic() != null) {
            musics = CollectionUtils.singletonList(source.getMusic());
        } else if (source.getMusicSet() != null) {
            // The songs of a set are loaded in the background before acting on them.
            BackgroundTask.execute(() -> {
                // The set's songs are read on the background thread, and the chosen action is
                // posted back to the main thread.
                List<Music> list = MusicDatabase.getInstance().getMusics(source.getMusicSet());
                MainThreadExecutor.getInstance().post(() -> {
                    if (deleteFromDevice) {
                        deleteFromDevice(dialog.getBaseActivity(), list);
                        // The waiting indicator appears 100 ms after deletion starts, and only if
                        // the dialog still has an activity. That activity is cast to BaseActivity.
                        MainThreadExecutor.getInstance().postDelayed(() -> {
                            if (dialog != null && dialog.getBaseActivity() != null) {
                                ((BaseActivity) dialog.getBaseActivity()).setWaitingVisible();
                            }
                        }, 100);
                    } else {
                        removeFromLibrary(dialog.getBaseActivity(), list);
                    }
                });
            });
            // The set path finishes asynchronously, so the shared code below must not run with
            // musics still null.
            return;
        } else {
            musics = source.getMusics();
        }
        if (deleteFromDevice) {
            deleteFromDevice(dialog.getBaseActivity(), musics);
            MainThreadExecutor.getInstance().postDelayed(() -> {
                if (dialog != null && dialog.getBaseActivity() != null) {
                    ((BaseActivity) dialog.getBaseActivity()).setWaitingVisible();
                }
            }, 100);
        } else {
            removeFromLibrary(dialog.getBaseActivity(), musics);
        }
    }

    private void removeFromLibrary(final Activity activity, final List<Music> musics) {
        showWaitingDialog(activity);
        // Library removal marks songs with media type 0, while device deletion uses 2; both then
        // go through hideMusics.
        for (Music music : musics) {
            music.setMediaType(0);
        }
        BackgroundTask.execute(new Runnable() {
            @Override
            public void run() {
                MusicDatabase.getInstance().hideMusics(musics);
                MainThreadExecutor.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        // playNow, the toast and the activity refresh run on the main thread only
                        // after the database write has finished.
                        playNow();
                        ToastUtil.show(activity, R.string.remove_from_library_success);
                        AudioController.getInstance().removeMusics(musics);
                        if (activity instanceof ActivityEdit) {
                            ((ActivityEdit) activity).clearSelection();
                        } else if (activity instanceof ActivityMusicSetEdit) {
                            ((ActivityMusicSetEdit) activity).removeSelected();
                        } else if (activity instanceof ActivityDuplicatedFinder) {
                            ((ActivityDuplicatedFinder) activity).rescan();
                        }
                    }
                });
            }
        });
    }
}
