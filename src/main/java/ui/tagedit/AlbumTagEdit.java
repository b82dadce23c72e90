/*
 * Tag edit page for an album set. It fills four text fields from the draft copy, writes them back
 * in validate, and hands a non-empty draft to a background task on save. The genre box is tied to
 * draft.genres and the year box to draft.year, which the store fills and writes.
 */
package ui.tagedit;

import android.widget.EditText;
import android.widget.LinearLayout;

import audio.mp3.music.player.R;

import com.prisario.music.activity.ActivityEditTags;

import app.core2.ViewUtils;
import app.ui.tasks.DeferredTask;
import app.settings.AppHelper;
import app.equalizer2.MusicSet;
import util.DrawableUtils;

public final class AlbumTagEdit extends TagEditPage {
    public EditText albumEdit;
    public EditText artistEdit;
    public EditText genreEdit;
    public EditText yearEdit;

    @Override
    public final int layoutResId() {
        return R.layout.layout_tag_edit_album;
    }

    @Override
    public final void initFields(LinearLayout content) {
        albumEdit = content.findViewById(R.id.music_edit_album);
        artistEdit = content.findViewById(R.id.music_edit_artist);
        genreEdit = content.findViewById(R.id.music_edit_genre);
        yearEdit = content.findViewById(R.id.music_edit_year);
        // Album, artist and genre are capped at 120 characters, and the year at 4 digits.
        ViewUtils.setMaxLength(albumEdit, 120);
        ViewUtils.setMaxLength(artistEdit, 120);
        ViewUtils.setMaxLength(genreEdit, 120);
        ViewUtils.setMaxLength(yearEdit, 4);
        // The text is set before the watchers are added, so filling the fields does not mark the
        // page as changed.
        albumEdit.setText(draft.name);
        artistEdit.setText(draft.artist);
        genreEdit.setText(draft.genres);
        // A year of 0 or below shows an empty field rather than "0".
        int year = draft.year;
        if (year > 0) {
            yearEdit.setText(String.valueOf(year));
        } else {
            yearEdit.setText("");
        }
        albumEdit.addTextChangedListener(this);
        artistEdit.addTextChangedListener(this);
        genreEdit.addTextChangedListener(this);
        yearEdit.addTextChangedListener(this);
        AppHelper.linkEditTexts(albumEdit, artistEdit, genreEdit, yearEdit);
    }

    @Override
    public final boolean validate() {
        String album = ViewUtils.getTrimmedText(albumEdit, true);
        draft.name = album;
        String artist = ViewUtils.getTrimmedText(artistEdit, true);
        draft.artist = artist;
        String genre = ViewUtils.getTrimmedText(genreEdit, true);
        draft.genres = genre;
        String yearStr = ViewUtils.getTrimmedText(yearEdit, true);
        // A blank or non-numeric year falls back to 0, which initFields later shows as an empty
        // field.
        int year = ViewUtils.parseIntOr(0, yearStr);
        draft.year = year;
        // A new artwork path counts as a change even when no text was edited.
        boolean artworkChanged = AppHelper.isTextDifferent(original.albumNetPath, draft.albumNetPath);
        if (artworkChanged) {
            return true;
        }
        return changed;
    }

    @Override
    public final void save() {
        // The album name is required; an empty one shows the input error toast and nothing is
        // saved.
        if (ViewUtils.isEmptyString(draft.name)) {
            ViewUtils.showToastFromResId(activity, R.string.equalizer_edit_input_error);
        } else {
            DeferredTask task = new DeferredTask(2, this);
            DrawableUtils.execute(task);
        }
    }

    public AlbumTagEdit(ActivityEditTags activity, MusicSet original) {
        super(activity, original);
    }
}
