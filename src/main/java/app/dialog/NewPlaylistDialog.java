/*
 * Asks for a playlist name, then renames an existing set or creates a new playlist, depending on
 * the "target" request code. Target 1 renames the set passed as a parcel. Target 2 creates a
 * playlist and adds the songs given to newInstance, which travel through the BundleUtils cache
 * under "DialogNewPlayList". Target 0 creates a playlist and hands it to the playlist picker or to
 * the host's result launcher. A rename of a set with id -5, -4 or -8 also rewrites the album,
 * artist or genre of songs held by AudioController through the nested renamers, and every accepted
 * name ends with a queue notification and dismissal.
 */
package app.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import audio.mp3.music.player.R;

import com.prisario.music.activity.ActivityPlaylistSelect;
import com.prisario.music.activity.base.BMusicActivity;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;

import app.util4.BundleUtils;
import util.EditTextUtil;
import util.KeyboardUtil;
import app.util4.ToastUtil;

import app.executor.MusicDatabase;
import app.model.MusicSetPair;
import app.ui.base.BaseDialog;
import theme.ColorTheme;

import java.util.ArrayList;
import java.util.List;

import player.AudioController;
import player.PlayerQueue;

public class NewPlaylistDialog extends BaseDialog implements View.OnClickListener {
    /**
     * Request code from the arguments; 0, 1 and 2 select the paths in onClick, and any other value
     * only creates the playlist.
     */
    private int target;
    private EditText nameEdit;
    /**
     * The songs to add when target is 2; taken from the cache when the view is created and written
     * back on save so a recreate finds them again.
     */
    private List existingLists;
    private MusicSet musicSet;

    public static NewPlaylistDialog newInstance(int requestCode) {
        NewPlaylistDialog newPlaylistDialog = new NewPlaylistDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("target", requestCode);
        newPlaylistDialog.setArguments(bundle);
        return newPlaylistDialog;
    }

    /**
     * For any code but 1, the set is expanded to its songs up front and routed to the list
     * overload, so only the rename path keeps the set itself.
     */
    public static NewPlaylistDialog newInstance(MusicSet set, int requestCode) {
        if (requestCode != 1) {
            return newInstance(MusicDatabase.getInstance().getMusics(set), requestCode);
        }
        NewPlaylistDialog newPlaylistDialog = new NewPlaylistDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("target", requestCode);
        bundle.putParcelable("set", set);
        newPlaylistDialog.setArguments(bundle);
        return newPlaylistDialog;
    }

    public static NewPlaylistDialog newInstance(List list, int requestCode) {
        NewPlaylistDialog newPlaylistDialog = new NewPlaylistDialog();
        Bundle bundle = new Bundle();
        // The list goes into the shared cache rather than the bundle; onCreateDialogView reads it
        // back under the same key.
        BundleUtils.putCache("DialogNewPlayList", list);
        bundle.putInt("target", requestCode);
        newPlaylistDialog.setArguments(bundle);
        return newPlaylistDialog;
    }

    @Override
    public boolean applyTheme(ColorTheme theme, Object tag, View view) {
        if ("dialogEditText".equals(tag)) {
            EditTextUtil.applyColors((EditText) view, theme.getTextColorPrimary(), theme.getAccentColor());
            return true;
        }
        return super.applyTheme(theme, tag, view);
    }

    @Override
    protected View onCreateDialogView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null) {
            target = getArguments().getInt("target", 0);
            musicSet = getArguments().getParcelable("set");
        }
        // Read on every create, whatever the target, so any list cached under this key is picked
        // up.
        existingLists = (List) BundleUtils.getCache("DialogNewPlayList", true);
        View rootView = inflater.inflate(R.layout.dialog_new_playlist_bottom, null);
        rootView.findViewById(R.id.dialog_button_ok).setOnClickListener(this);
        rootView.findViewById(R.id.dialog_button_cancel).setOnClickListener(this);

        nameEdit = rootView.findViewById(R.id.new_playlist_edittext);
        // Caps the name at 120 characters.
        EditTextUtil.setMaxLength(nameEdit, 120);

        KeyboardUtil.showKeyboard(nameEdit, activity);
        // Rename mode retitles the sheet and prefills the current name; otherwise a free default
        // name is generated.
        if (1 == target) {
            ((TextView) rootView.findViewById(R.id.new_playlist_title)).setText(R.string.list_rename);
            nameEdit.setText(musicSet.getName());
        } else {
            List<MusicSet> dbPlaylists = MusicDatabase.getInstance().getPlaylists(true);
            List<String> existedPlaylistNames = new ArrayList<>(dbPlaylists.size());
            for (MusicSet dbPlaylist : dbPlaylists) {
                existedPlaylistNames.add(dbPlaylist.getName());
            }

            // The default is the localized new-list string plus a space, with a number appended
            // below.
            String newListDefaultName = ((BMusicActivity) activity).getString(R.string.new_list) + " ";

            // Picks the lowest free suffix starting at 1: if the prefix followed by 1 and by 2 are
            // both taken, the box gets the prefix followed by 3. Only exact name matches count.
            int index = 1;
            while (existedPlaylistNames.contains(newListDefaultName + index)) {
                index++;
            }
            nameEdit.setText(newListDefaultName + index);
        }

        ViewGroup viewGroup = ((BMusicActivity) activity).findViewById(android.R.id.content);
        // Posted so focus is cleared from the activity's content after the current layout work has
        // run.
        viewGroup.post(new Runnable() {
            @Override
            public void run() {
                viewGroup.clearFocus();
            }
        });
        return rootView;
    }

    @Override
    public int getStyleMode() {
        return 21;
    }

    public void onClick(final View v) {
        int viewId = v.getId();
        if (viewId == R.id.dialog_button_cancel) {
            dismiss();
        } else if (viewId == R.id.dialog_button_ok) {
            String name = EditTextUtil.getText(nameEdit, false);
            // An empty name is refused first, then any name already used by a playlist; each shows
            // a toast and leaves the dialog open.
            if (TextUtils.isEmpty(name)) {
                ToastUtil.show(activity, R.string.equalizer_edit_input_error);
                return;
            } else if (MusicDatabase.getInstance().hasPlaylistName(name)) {
                ToastUtil.show(activity, R.string.name_exist);
                return;
            }
            if (1 == target) {
                // A copy of the set from before the rename is kept so the renamers can match the
                // old name and listeners receive the old and new sets together.
                MusicSet originset = new MusicSet();
                originset.copyFrom(musicSet);
                MusicDatabase.getInstance().renameSet(musicSet, name);
                musicSet.setName(name);
                ToastUtil.show(activity, R.string.rename_success);
                // Ids -5, -4 and -8 use the album, artist and genre renamers; each swaps the old
                // name for the new one in matching songs held by AudioController.
                if (originset.getId() == -5) {
                    AudioController.getInstance().updateMusicsByFilter(new AlbumRenamer(originset.getName(), name), null);
                } else if (originset.getId() == -4) {
                    AudioController.getInstance().updateMusicsByFilter(new ArtistRenamer(originset.getName(), name), null);
                } else if (originset.getId() == -8) {
                    AudioController.getInstance().updateMusicsByFilter(new GenreRenamer(originset.getName(), name), null);
                }
                AudioController.getInstance().dispatchEvent(new MusicSetPair(originset, musicSet));
            } else {
                final MusicSet set = MusicDatabase.getInstance().createPlaylist(name);
                if (2 == target) {
                    // A true result shows success; false shows the message that the list already
                    // contains the music.
                    boolean filed = MusicDatabase.getInstance().addMusicsToPlaylist(existingLists, set);
                    ToastUtil.show(activity, filed ? R.string.succeed : R.string.list_contains_music);
                } else if (0 == target) {
                    KeyboardUtil.hideKeyboard(nameEdit, activity);
                    // In the playlist picker, the new playlist joins the selection and the list
                    // reloads.
                    if (activity instanceof ActivityPlaylistSelect) {
                        // The new playlist joins the picker's selection and the list reloads.
                        ((ActivityPlaylistSelect) activity).selectedSets.add(set);
                        ((ActivityPlaylistSelect) activity).onBackgroundTick();
                    }else {
                        // Otherwise, after 100 ms, the new set goes to the host's result launcher
                        // for code 100, if getResultLauncher returns one.
                        v.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                androidx.activity.result.ActivityResultLauncher launcher = ((BMusicActivity) activity).getResultLauncher(100);
                                if (launcher != null) launcher.launch(set);
                            }
                        }, 100);
                    }
                }
            }
            // Reached on every path that passed validation, whether the name was used for a rename
            // or a create.
            AudioController.getInstance().notifyQueueChanged();
            dismiss();
        }
    }

    /**
     * Queue filter that renames one artist across songs; test casts each item to Music and reports
     * whether it changed.
     */
    private static class ArtistRenamer implements PlayerQueue.MusicIndexFilter {
        private final String oldName;
        private final String newName;

        @Override
        public boolean test(Object obj, int index) {
            return applyRename((Music) obj, index);
        }

        public boolean applyRename(Music music, int index) {
            String artist = music.getArtist();
            // An exact, case-sensitive match; a null artist never matches because equals is called
            // on oldName.
            if (oldName.equals(artist)) {
                music.setArtist(newName);
                return true;
            }
            return false;
        }

        private ArtistRenamer(String oldName, String newName) {
            this.oldName = oldName;
            this.newName = newName;
        }
    }

    /**
     * Same as the artist renamer, but it compares and rewrites the album field.
     */
    private static class AlbumRenamer implements PlayerQueue.MusicIndexFilter {
        private final String oldName;
        private final String newName;

        @Override
        public boolean test(Object obj, int index) {
            return applyRename((Music) obj, index);
        }

        public boolean applyRename(Music music, int index) {
            String artist = music.getAlbum();
            if (oldName.equals(artist)) {
                music.setAlbum(newName);
                return true;
            }
            return false;
        }

        private AlbumRenamer(String oldName, String newName) {
            this.oldName = oldName;
            this.newName = newName;
        }
    }

    /**
     * Same as the artist renamer, but it compares and rewrites the genre field.
     */
    private static class GenreRenamer implements PlayerQueue.MusicIndexFilter {
        private final String oldName;
        private final String newName;

        @Override
        public boolean test(Object obj, int index) {
            return applyRename((Music) obj, index);
        }

        public boolean applyRename(Music music, int index) {
            String artist = music.getGenre();
            if (oldName.equals(artist)) {
                music.setGenre(newName);
                return true;
            }
            return false;
        }

        private GenreRenamer(String oldName, String newName) {
            this.oldName = oldName;
            this.newName = newName;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        KeyboardUtil.hideKeyboard(nameEdit, activity);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Put back so onCreateDialogView in the recreated dialog can read the songs again.
        BundleUtils.putCache("DialogNewPlayList", existingLists);
    }
}
