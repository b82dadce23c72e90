/*
 * Builds the edit-screen action menu for a music set and runs the chosen action on the activity's
 * selected songs. Which actions appear depends on the set's id. bindMenuItems fills the
 * container's child rows with items in order. Clicks, including those from the overflow popup that
 * this object also listens to, go through performAction. It reads the current selection, shapes it
 * with collectMusic, and hands it to the player, the database or a dialog. bindMenuItems must run
 * first, because the item list it stores is what the "more" overflow reads.
 */
package app.music.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import audio.mp3.music.player.R;

import app.dialog2.AddToPlaylistDialog;
import app.color.AppUtil;
import app.color.DialogFactory;
import app.config.ActivityDialogs;
import app.executor.BackgroundTask;
import app.executor.MusicDatabase;
import app.menu.ItemPopup;
import app.selection.MusicSelection;
import dialog.CommonBaseDialog;
import player.AudioController;
import ui.popup.PopupItem;

import com.prisario.music.activity.ActivityEdit;
import com.prisario.music.activity.ActivityPlaylistSelect;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;

import app.util4.FeatureUtil;
import app.util4.ToastUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import listener.OnItemClickListener;
import app.loading.LoadingDialog;

public class MusicEditMenu implements OnItemClickListener {

    // UI components
    private final ActivityEdit activity;
    private final ViewGroup container;

    // Data
    private final MusicSet musicSet;
    /**
     * Raw list of PopupItem, null until bindMenuItems assigns it; the "more" action takes its
     * sublist from index 5.
     */
    private List items;

    public MusicEditMenu(ActivityEdit activity, MusicSet musicSet, ViewGroup container) {
        this.activity = activity;
        this.musicSet = musicSet;
        this.container = container;
    }

    /**
     * Returns one of three layouts. Id 1 gets 5 items with no "more". Id -9 gets 7 items. Any
     * other id gets 8, where ids -11, -2 and positive ids get "remove from list" and zero or other
     * negative ids get "delete".
     */
    private List buildMenuItems() {
        List list = new ArrayList();
        if (musicSet.getId() == 1) {
            list.add(PopupItem.create(R.string.operation_play).setIconRes(R.drawable.vector_edit_play));
            list.add(PopupItem.create(R.string.add_to).setIconRes(R.drawable.vector_editor_add));
            list.add(PopupItem.create(R.string.operation_enqueue).setIconRes(R.drawable.vector_editor_enqueue));
            list.add(PopupItem.create(R.string.remove).setIconRes(R.drawable.vector_editor_remove));
            list.add(PopupItem.create(R.string.share).setIconRes(R.drawable.vector_editor_share));
        } else if (musicSet.getId() == -9) {
            list.add(PopupItem.create(R.string.play_next_2).setIconRes(R.drawable.vector_editor_play_next));
            list.add(PopupItem.create(R.string.add_to).setIconRes(R.drawable.vector_editor_add));
            list.add(PopupItem.create(R.string.remove).setIconRes(R.drawable.vector_editor_remove));
            list.add(PopupItem.create(R.string.add_to_favourite_2).setIconRes(R.drawable.vector_editor_favorite));
            list.add(PopupItem.create(R.string.more).setIconRes(R.drawable.vector_more_2));
            list.add(PopupItem.create(R.string.hide_music));
            list.add(PopupItem.create(R.string.delete));
        } else {
            list.add(PopupItem.create(R.string.operation_play).setIconRes(R.drawable.vector_edit_play));
            list.add(PopupItem.create(R.string.add_to).setIconRes(R.drawable.vector_editor_add));
            list.add(PopupItem.create(R.string.operation_enqueue).setIconRes(R.drawable.vector_editor_enqueue));
            list.add(PopupItem.create(R.string.add_to_favourite_2).setIconRes(R.drawable.vector_editor_favorite));
            list.add(PopupItem.create(R.string.more).setIconRes(R.drawable.vector_more_2));
            if (musicSet.getId() == -11 || musicSet.getId() == -2 || musicSet.getId() > 0) {
                list.add(PopupItem.create(R.string.remove_from_list));
            } else {
                list.add(PopupItem.create(R.string.delete));
            }
            list.add(PopupItem.create(R.string.hide_music));
            list.add(PopupItem.create(R.string.share));
        }
        return list;
    }

    // For the play queue the selection is copied; without keepUniqueId duplicate copies are dropped
    private List collectMusic(Set set, boolean keepUniqueId) {
        List arrayList = new ArrayList();
        // Only id -9 builds new objects through copy(). Every other set adds the selected Music
        // references themselves, so later changes such as setStatus in the favourite action touch
        // the selected objects.
        if (musicSet.getId() == -9) {
            if (keepUniqueId) {
                for (Music next : (Set<Music>) set) {
                    Music copy = next.copy();
                    // Carries the source's unique id onto the copy, so the player receives the
                    // same ids as the selected entries.
                    copy.setUniqueId(next.getUniqueId());
                    arrayList.add(copy);
                }
            } else {
                Set hashSet = new HashSet();
                for (Music next2 : (Set<Music>) set) {
                    Music copy2 = next2.copy();
                    // HashSet.add returns false for an element equal to one already kept, so equal
                    // copies are added once, in iteration order of the selection.
                    if (hashSet.add(copy2)) {
                        arrayList.add(copy2);
                    }
                }
            }
        } else
            arrayList.addAll(set);
        return arrayList;
    }

    @Override
    public void onItemClick(Object obj, View view, int i) {
        performAction((PopupItem) obj, view, i);
    }

    /**
     * The position argument is not read. "more" is handled before the selection check, so the
     * overflow opens even when nothing is selected.
     */
    public void performAction(final PopupItem item, View view, int position) {
        int titleRes = item.getTitleRes();
        if (titleRes == R.string.more) {
            // With the id -9 layout the overflow holds hide_music and delete. With the default
            // layout it holds remove_from_list or delete, then hide_music and share. Passing this
            // as listener routes popup clicks back into performAction.
            new ItemPopup(activity, items.subList(5, items.size()), this).show(view);
            return;
        }
        Set selectedMusics = activity.getSelectedMusics();
        // An empty selection only shows a toast, and no action runs.
        if (selectedMusics.isEmpty()) {
            ToastUtil.show(activity, R.string.select_musics_empty);
        } else {
            List list;
            if (titleRes == R.string.remove_from_list || titleRes == R.string.remove) {
                // Id -9 removes matching entries from the player directly. Other sets open dialog
                // 2 with a de-duplicated list plus the set, and only when
                // FeatureUtil.isClickAllowed() returns true.
                if (musicSet.getId() == -9) {
                    AudioController.getInstance().removeMatchingMusics(collectMusic(selectedMusics, true));
                } else if (FeatureUtil.isClickAllowed()) {
                    list = collectMusic(selectedMusics, false);
                    ActivityDialogs.showDialogWithData(2, new MusicSelection().setMusics(list).setMusicSet(musicSet), activity);
                }
            } else if (titleRes == R.string.delete) {
                if (FeatureUtil.isClickAllowed()) {
                    ActivityDialogs.showDialogWithData(1, new MusicSelection().setMusics(collectMusic(selectedMusics, false)), activity);
                }
            } else if (titleRes == R.string.share) {
                if (FeatureUtil.isClickAllowed()) {
                    list = collectMusic(selectedMusics, false);
                    // The selection is non-empty here and de-duplication keeps at least one item,
                    // so get(0) always has an element. Two or more songs use the list share path.
                    if (list.size() > 1) {
                        AppUtil.shareMusicList(activity, list);
                    } else {
                        AppUtil.shareMusic(activity, (Music) list.get(0));
                    }
                }
            } else if (titleRes == R.string.hide_music) {
                final List musics = collectMusic(selectedMusics, false);
                // Hiding runs off the UI thread. It marks the songs hidden in the database, then
                // removes them from the player, then shows the hidden-files tip.
                BackgroundTask.execute(() -> {
                    MusicDatabase.getInstance().hideMusicList(musics, true);
                    AudioController.getInstance().removeMusics(musics);
                    ActivityDialogs.showHiddenFilesTip(activity);
                });
            } else if (titleRes == R.string.operation_play) {
                // Play and enqueue keep unique ids, so repeated copies of one song stay as
                // separate queue entries. The toast reports the list size.
                final List musics = collectMusic(selectedMusics, true);
                ToastUtil.showText(activity, activity.getString(R.string.edit_play_tips, musics.size()));
                AudioController.getInstance().setMusicWithMode(musics, 0, 5);
            } else if (titleRes == R.string.play_next_2) {
                list = collectMusic(selectedMusics, true);
                AudioController.getInstance().appendMusicsToNext(list);
            } else if (titleRes == R.string.add_to) {
                list = collectMusic(selectedMusics, false);
                // After a playlist is chosen the callback asks the activity to reload its songs.
                AddToPlaylistDialog.showForRequest(activity, list, 1, new AddToPlaylistDialog.PlaylistSelectCallback() {
                    @Override
                    public void onSelected() {
                        activity.onMusicsChanged();
                    }
                });
            } else if (titleRes == R.string.operation_enqueue) {
                list = collectMusic(selectedMusics, true);
                ToastUtil.showText(activity, activity.getString(R.string.enqueue_msg_count, list.size()));
                AudioController.getInstance().appendMusics(list);
            } else if (titleRes == R.string.add_to_favourite_2) {
                List list2 = collectMusic(selectedMusics, false);
                // The waiting dialog opens on the UI thread before the database write starts. The
                // background task adds the songs to playlist id 1, sets status 1 on each, and
                // refreshes the player. It then returns to the UI thread to toast success or
                // "already contains" from the write's boolean result, and dismisses the dialogs.
                LoadingDialog.show(activity, DialogFactory.createEditDialog(activity, activity.getString(R.string.common_waiting)));
                BackgroundTask.execute(() -> {
                    boolean addMusicsToPlaylistId = MusicDatabase.getInstance().addMusicsToPlaylistId(list2, 1);
                    for (Music music : (List<Music>) list2) {
                        music.setStatus(1);
                    }
                    AudioController.getInstance().refreshMusics(list2);
                    AudioController.getInstance().notifyQueueChanged();
                    activity.runOnUiThread(() -> {
                        ToastUtil.show(activity, addMusicsToPlaylistId ? R.string.succeed : R.string.list_contains_music);
                        CommonBaseDialog.dismissAll();
                    });
                });
            }
        }
    }

    /**
     * Binds item i to child i for every child of the container. Each child must be a ViewGroup
     * with an ImageView at index 0 and a TextView at index 1. The container must not have more
     * children than items, for example more than 5 for id 1, or items.get throws.
     */
    public void bindMenuItems() {
        items = buildMenuItems();
        int childCount = container.getChildCount();
        for (int i = 0; i < childCount; i++) {
            ViewGroup viewGroup = (ViewGroup) container.getChildAt(i);
            PopupItem popupItem = (PopupItem) items.get(i);
            ((ImageView) viewGroup.getChildAt(0)).setImageResource(popupItem.getIconRes());
            ((TextView) viewGroup.getChildAt(1)).setText(popupItem.getTitle(activity));
            // Row clicks call performAction with position 0.
            viewGroup.setOnClickListener(view -> performAction(popupItem, view, 0));
        }
    }
}
