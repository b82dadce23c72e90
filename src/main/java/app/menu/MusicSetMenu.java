/*
 * Builds the overflow menu for one music set and carries out the chosen action. getItems decides
 * which entries appear from the set's id and from whether the launcher accepts pinned shortcuts.
 * onItemSelected dismisses the popup and then dispatches on the entry's title resource. Actions
 * that need the set's songs load them with MusicDatabase inside BackgroundTask and post the result
 * to the main thread before calling AudioController or starting an activity. Deleting a playlist
 * asks for confirmation, shows a waiting dialog, deletes in the background and then dismisses the
 * open CommonBaseDialogs through refreshLibrary.
 */
package app.menu;

import android.text.TextUtils;

import audio.mp3.music.player.R;

import com.prisario.music.activity.ActivityAlbumMusic;
import com.prisario.music.activity.ActivityEdit;
import com.prisario.music.activity.ActivityMusicSelect;
import com.prisario.music.activity.ActivityPlaylistSelect;
import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.image.artwork.ArtworkRequest;

import app.dialog.NewPlaylistDialog;
import app.dialog2.SortMusicDialog;

import app.color.AppUtil;
import app.color.DialogFactory;
import app.color.ShortcutUtil;
import app.config.ActivityDialogs;
import app.executor.BackgroundTask;
import app.executor.MusicDatabase;
import app.selection.MusicSelection;
import app.task.ThreadPools;

import app.util4.FeatureUtil;
import util.MainThreadExecutor;
import app.util4.ToastUtil;

import player.AudioController;

import dialog.CommonBaseDialog;
import dialog.MessageDialog2;

import ui.popup.AbstractListPopup;
import ui.popup.PopupItem;

import java.util.ArrayList;
import java.util.List;

import progress.DialogBuilder;

import androidx.core.content.pm.ShortcutManagerCompat;

public class MusicSetMenu extends AbstractListPopup {

	/**
	 * The set every entry acts on. getItems reads its id, and onItemSelected passes it to dialogs,
	 * activities and database calls.
	 */
	private MusicSet musicSet;

    public MusicSetMenu(BaseActivity activity, MusicSet musicSet) {
        super(activity, false);
        this.musicSet = musicSet;
        // Items are built here, so musicSet must already be assigned, because getItems
        // dereferences it.
        setupPopup();
    }

    /**
     * Dismisses every CommonBaseDialog on the main thread, whether it is called from the main
     * thread or from a background task such as playlist deletion.
     */
    private void refreshLibrary() {
        if (ThreadPools.isMainThread()) {
            CommonBaseDialog.dismissAll();
        } else {
            MainThreadExecutor.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    CommonBaseDialog.dismissAll();
                }
            });
        }
    }

    @Override
    protected List getItems() {
        List<PopupItem> list = new ArrayList<>();
        list.add(PopupItem.create(R.string.select));
        list.add(PopupItem.create(R.string.shuffle_all));
        // Despite its name, hasMusic only tests that the id isn't -1; the song count is not looked
        // at here.
        boolean hasMusic = musicSet.getId() != -1;
        if (hasMusic) {
            list.add(PopupItem.create(R.string.play_next));
        }
        // Sets with id -2 or -11 get no sort entry, so the sort_by case is never reached for them.
        if (musicSet.getId() != -2 && musicSet.getId() != -11) {
            list.add(PopupItem.createChecked(R.string.sort_by));
        }

        // Ids -5, -4 and -8 get the generic rename label and ids above 1 get the playlist label,
        // and both labels open the same dialog. Ids 0 and 1 and the remaining negative ids get
        // neither.
        if (musicSet.getId() == -5 || musicSet.getId() == -4 || musicSet.getId() == -8) {
            list.add(PopupItem.create(R.string.rename));
        } else if (musicSet.getId() > 1) {
            list.add(PopupItem.create(R.string.rename_playlist));
        }

        // Artwork management is offered only for ids -5, -4, -8 and -6.
        if (musicSet.getId() == -5 || musicSet.getId() == -4 || musicSet.getId() == -8 || musicSet.getId() == -6) {
            list.add(PopupItem.create(R.string.dlg_manage_artwork));
        }
        if (musicSet.getId() != -1) {
            list.add(PopupItem.create(R.string.add_to_queue));
        }
        if (musicSet.getId() != -1) {
            list.add(PopupItem.create(R.string.add_to_list));
        }
        // Needs both an id other than -1 and a launcher that accepts pin requests.
        if (hasMusic && ShortcutManagerCompat.isRequestPinShortcutSupported(activity)) {
			list.add(PopupItem.create(R.string.add_to_home_screen));
		}
        // Deletion is limited to ids above 1, the same rule that gives the playlist rename label.
        if (musicSet.getId() > 1) {
            list.add(PopupItem.create(R.string.delete_playlist));
        }
        // The entry keeps the clear string id as its key, so onItemSelected routes it to the clear
        // case, while setTitle replaces the visible text. A null or empty share title leaves the
        // entry out.
        String shareTitle = AppUtil.getShareTitle(activity, musicSet);
        if (!TextUtils.isEmpty(shareTitle)) {
            list.add(PopupItem.create(R.string.clear).setTitle(shareTitle));
        }
		return list;
	}

	@Override
	protected void onItemSelected(PopupItem item) {
		// The popup is closed before any action, including the cases that return early with a
		// toast.
		dismiss();
		switch (item.getTitleRes()) {
		case R.string.add_songs:
			ActivityMusicSelect.launch(activity, musicSet);
			break;
		case R.string.select:
			// A null or empty set shows a toast instead of opening the editor.
			if (musicSet == null || musicSet.getMusicCount() == 0) {
				ToastUtil.show(activity, R.string.list_is_empty);
				return;
			}
            ActivityEdit.launch(activity, musicSet, null, 0);
			break;
		case R.string.dlg_manage_artwork:
			ArtworkRequest request = ArtworkRequest.forMusicSet(musicSet);
            ActivityDialogs.showArtworkDialog(activity, request);
			break;
		case R.string.shuffle_all:
			BackgroundTask.execute(new Runnable() {
				@Override
				public void run() {
					// Loading runs off the main thread, and playback starts only after the post,
					// with the loaded list.
					final ArrayList<Music> musics = MusicDatabase.getInstance().getMusics(musicSet);
					MainThreadExecutor.getInstance().post(new Runnable() {
						@Override
						public void run() {
							AudioController.getInstance().playSet(musicSet, musics);
						}
					});
				}
			});
			break;
        case R.string.rename:
        case R.string.rename_playlist:
            // Both rename labels open the same dialog, with the set and argument 1.
            NewPlaylistDialog.newInstance(musicSet, 1).show(((BaseActivity) activity).getSupportFragmentManager(), null);
            break;
        case R.string.clear:
            if (musicSet.getMusicCount() == 0) {
                ToastUtil.show(activity, R.string.list_is_empty);
                return;
            }
            // Passes dialog code 4 with a selection that covers the whole set.
            ActivityDialogs.showDialogWithData(4, new MusicSelection().setMusicSet(musicSet), activity);
            break;
        case R.string.delete_playlist:
            MessageDialog2.MessageBuilder builder = DialogFactory.createMaterialDialog(activity);
            builder.title = ((BaseActivity) activity).getString(R.string.delete);
            builder.message = ((BaseActivity) activity).getString(R.string.list_delete_msg, musicSet.getName());
            builder.negativeText = ((BaseActivity) activity).getString(R.string.cancel);
            builder.positiveText = ((BaseActivity) activity).getString(R.string.delete);
            // Runs on confirm: it closes the open dialogs, shows a waiting dialog and deletes in
            // the background. refreshLibrary, called from that background task, posts the
            // dismissal to the main thread.
            builder.positiveListener = (dialog, which) -> {
                CommonBaseDialog.dismissAll();
                DialogBuilder.Builder loading = DialogBuilder.Builder.create(activity);
                loading.title = ((BaseActivity) activity).getString(R.string.common_waiting);
                DialogBuilder.show(activity, loading);
                BackgroundTask.execute(() -> {
                    MusicDatabase.getInstance().deletePlaylist(musicSet);
                    refreshLibrary();
                    ToastUtil.show(activity, R.string.delete_success);
                    // Runs on the background thread after deletePlaylist returns.
                    AudioController.getInstance().notifyQueueChanged();
                    MainThreadExecutor.getInstance().post(() -> {
                        // Only when the menu was opened from ActivityAlbumMusic is that screen
                        // closed, since its set was just deleted.
                        if (activity instanceof ActivityAlbumMusic) {
                            ((BaseActivity) activity).onBackPressed();
                        }
                    });
                });
            };
            MessageDialog2.display(activity, builder);
            break;
        case R.string.add_to_home_screen:
			ShortcutUtil.addToHomeScreen(activity, musicSet);
			break;
		case R.string.add_to_list:
            if (musicSet.getMusicCount() == 0) {
                ToastUtil.show(activity, R.string.list_is_empty);
                return;
            }
            // Taps rejected by FeatureUtil.isClickAllowed do nothing. The loaded songs are copied
            // into a new list before they are handed to the playlist picker.
            if (FeatureUtil.isClickAllowed()) {
                BackgroundTask.execute(() -> { ArrayList<Music> musics = MusicDatabase.getInstance().getMusics(musicSet);
                    MainThreadExecutor.getInstance().post(() -> ActivityPlaylistSelect.startWithSelection(activity, new ArrayList<>(musics), null)); });
            }
			break;
		case R.string.play_next:
			BackgroundTask.execute(new Runnable() {
				@Override
				public void run() {
					// Once loaded on the background thread, the songs are handed to
					// appendMusicsToNext on the main thread.
					final ArrayList<Music> musics = MusicDatabase.getInstance().getMusics(musicSet);
					MainThreadExecutor.getInstance().post(new Runnable() {
						@Override
						public void run() {
							AudioController.getInstance().appendMusicsToNext(musics);
						}
					});
				}
			});
			break;
		case R.string.add_to_queue:
			BackgroundTask.execute(new Runnable() {
				@Override
				public void run() {
					final ArrayList<Music> musics = MusicDatabase.getInstance().getMusics(musicSet);
					MainThreadExecutor.getInstance().post(new Runnable() {
						@Override
						public void run() {
                            // Checks the count stored on the set, not the size of the loaded list.
                            // For example, 12 loaded songs on a non-empty set give an enqueue
                            // message with 12, and then the 12 songs are appended.
                            if (musicSet.getMusicCount() == 0) {
								ToastUtil.show(activity, R.string.list_is_empty);
								return;
							}
                            ToastUtil.showMessage(activity, ((BaseActivity) activity).getString(R.string.enqueue_msg_count, musics.size()));
							AudioController.getInstance().appendMusics(musics);
                        }
                    });
                }
            });
            break;
        case R.string.sort_by:
            // The sort dialog is built for this set.
            SortMusicDialog.newInstance(musicSet).show(((BaseActivity) activity).getSupportFragmentManager(), null);
            break;
		}
	}
}
