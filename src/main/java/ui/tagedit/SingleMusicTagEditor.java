/*
 * Tag edit page for one song: title, artist, album, genre, track number and cover. The song is
 * copied into a draft that the fields fill; validate copies the fields back and reports whether
 * anything was typed or a new cover chosen; it runs before save. save needs a title and then hands the draft to
 * EditorResultTask, which writes it to the store off the main thread and closes the screen.
 */
package ui.tagedit;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.artwork.ArtworkCallback;
import app.core2.ViewUtils;
import app.equalizer2.Music;
import app.image2.ImageHelper;
import app.loader.AppUtils;
import app.settings.AppHelper;
import artwork.ArtworkPickerDialog;
import audio.mp3.music.player.R;

import com.prisario.music.activity.ActivityEditTags;

import events.ArtworkEvent;
import util.DrawableUtils;
import util.StringUtils;

public final class SingleMusicTagEditor extends TagEditBase implements View.OnClickListener {
    /** The song as it was opened; the edits go to music. */
    public final Music original;
    public final Music music;
    public ImageView coverView;
    public EditText titleEdit;
    public EditText artistEdit;
    public EditText albumEdit;
    public EditText genreEdit;
    public EditText trackEdit;

    public SingleMusicTagEditor(ActivityEditTags activity, Music original) {
        super(activity);
        this.original = original;
        Music draft = new Music();
        original.copyTo(draft);
        this.music = draft;
    }

    @Override
    public void createContent(LinearLayout layout) {
        activity.getLayoutInflater().inflate(R.layout.layout_tag_edit_music, layout, true);
        layout.findViewById(R.id.select_pic_image).setVisibility(View.GONE);
        coverView = layout.findViewById(R.id.music_edit_cover);
        View changeCover = layout.findViewById(R.id.change_cover_tv);
        boolean isDark = StringUtils.isDarkMode();
        changeCover.setBackground(ViewUtils.makeRoundRectRipple(1000.0f, isDark ? 0x1A000000 : 0x1AFFFFFF, isDark ? 0x33000000 : 0x33FFFFFF));
        int paddingV = ViewUtils.dpToPx(activity, 4.0f);
        int paddingH = ViewUtils.dpToPx(activity, 12.0f);
        changeCover.setPadding(paddingH, paddingV, paddingH, paddingV);
        changeCover.setOnClickListener(this);
        coverView.setOnClickListener(this);
        ImageHelper.loadRoundedByItem(coverView, music, R.drawable.default_icon_music);

        titleEdit = layout.findViewById(R.id.music_edit_title);
        artistEdit = layout.findViewById(R.id.music_edit_artist);
        albumEdit = layout.findViewById(R.id.music_edit_album);
        genreEdit = layout.findViewById(R.id.music_edit_genre);
        trackEdit = layout.findViewById(R.id.music_edit_track);
        ViewUtils.setMaxLength(titleEdit, 120);
        ViewUtils.setMaxLength(artistEdit, 120);
        ViewUtils.setMaxLength(albumEdit, 120);
        ViewUtils.setMaxLength(genreEdit, 120);
        ViewUtils.setMaxLength(trackEdit, 4);
        // The fields are filled before the watchers are added, so filling them marks no change.
        titleEdit.setText(music.title);
        artistEdit.setText(music.artist);
        albumEdit.setText(music.album);
        genreEdit.setText(music.genre);
        trackEdit.setText(music.trackNumber > 0 ? String.valueOf(music.trackNumber) : "");
        titleEdit.addTextChangedListener(this);
        artistEdit.addTextChangedListener(this);
        albumEdit.addTextChangedListener(this);
        genreEdit.addTextChangedListener(this);
        trackEdit.addTextChangedListener(this);
        AppHelper.linkEditTexts(titleEdit, artistEdit, albumEdit, genreEdit, trackEdit);
    }

    /**
     * A cover chosen for this song in the artwork dialog goes into the draft only.
     */
    @Override
    public void onCoverChanged(Object event) {
        if (event instanceof ArtworkEvent) {
            ArtworkEvent artworkEvent = (ArtworkEvent) event;
            ArtworkCallback source = artworkEvent.source;
            if (source.getType() == 0 && ViewUtils.objectsEqual(((ArtworkPickerDialog) source).music, original)) {
                music.albumArtPath = artworkEvent.path;
                ImageHelper.loadRoundedByItem(coverView, music, R.drawable.default_icon_music);
                changed = true;
            }
        }
    }

    @Override
    public boolean validate() {
        music.title = ViewUtils.getTrimmedText(titleEdit, true);
        music.artist = ViewUtils.getTrimmedText(artistEdit, true);
        music.album = ViewUtils.getTrimmedText(albumEdit, true);
        music.genre = ViewUtils.getTrimmedText(genreEdit, true);
        music.trackNumber = ViewUtils.parseIntOr(0, ViewUtils.getTrimmedText(trackEdit, true));
        if (AppHelper.isTextDifferent(original.albumArtPath, music.albumArtPath)) {
            return true;
        }
        return changed;
    }

    @Override
    public void save() {
        if (ViewUtils.isEmptyString(music.title)) {
            ViewUtils.showToastFromResId(activity, R.string.equalizer_edit_input_error);
        } else {
            DrawableUtils.execute(new EditorResultTask(this, 0));
        }
    }

    @Override
    public void onClick(View v) {
        if (ViewUtils.checkDebounce()) {
            // The dialog reports the chosen cover back as an ArtworkEvent instead of storing it.
            AppUtils.showArtworkDialog(activity, new ArtworkPickerDialog(original, false));
        }
    }
}
