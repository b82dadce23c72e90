/*
 * Tag edit page for one text value, either artist or genre, chosen by fieldKind. Both kinds edit
 * draft.name and differ only in their layout, their field id and the DeferredTask code used on
 * save. validate reports a change when the artwork path differs from the original or the text
 * watcher saw an edit.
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

/// Edit screen for a single tag field.
/// fieldKind: 0 = artist, otherwise genre; each has its own layout and input field id.
public final class SingleFieldTagEdit extends TagEditPage {
    public EditText editText;
    /**
     * Every switch treats any value other than 0 as genre.
     */
    public final int fieldKind;

    public SingleFieldTagEdit(ActivityEditTags activity, MusicSet set, int kind) {
        super(activity, set);
        this.fieldKind = kind;
    }

    @Override
    public final int layoutResId() {
        switch (fieldKind) {
            case 0: return R.layout.layout_tag_edit_artist;
            default: return R.layout.layout_tag_edit_genre;
        }
    }

    @Override
    public final void initFields(LinearLayout content) {
        MusicSet draft = this.draft;
        switch (fieldKind) {
            case 0: {
                EditText et = (EditText) content.findViewById(R.id.music_edit_artist);
                editText = et;
                ViewUtils.setMaxLength(et, 120);
                // The field is filled before the watcher is added, so the initial text does not
                // set changed.
                editText.setText(draft.name);
                editText.addTextChangedListener(this);
                AppHelper.linkEditTexts(editText);
                break;
            }
            default: {
                EditText et = (EditText) content.findViewById(R.id.music_edit_genre);
                editText = et;
                ViewUtils.setMaxLength(et, 120);
                editText.setText(draft.name);
                editText.addTextChangedListener(this);
                AppHelper.linkEditTexts(editText);
                break;
            }
        }
    }

    @Override
    public final boolean validate() {
        switch (fieldKind) {
            case 0: {
                // The trimmed text is always copied into the draft, even when no change is
                // reported.
                String s = ViewUtils.getTrimmedText(editText, true);
                draft.name = s;
                // Both kinds compare albumNetPath, so choosing new artwork alone makes validate
                // return true.
                String original = this.original.albumNetPath;
                boolean differs = AppHelper.isTextDifferent(original, draft.albumNetPath);
                if (differs) return true;
                return changed;
            }
            default: {
                String s = ViewUtils.getTrimmedText(editText, true);
                draft.name = s;
                String original = this.original.albumNetPath;
                boolean differs = AppHelper.isTextDifferent(original, draft.albumNetPath);
                if (differs) return true;
                return changed;
            }
        }
    }

    @Override
    public final void save() {
        switch (fieldKind) {
            case 0: {
                // An empty name only shows the input error toast, and no task is started.
                boolean empty = ViewUtils.isEmptyString(draft.name);
                if (empty) {
                    ViewUtils.showToastFromResId(activity, R.string.equalizer_edit_input_error);
                } else {
                    // Code 3 is used for the artist kind and code 4 for genre; DrawableUtils runs
                    // the task.
                    DeferredTask task = new DeferredTask(3, this);
                    DrawableUtils.execute(task);
                }
                break;
            }
            default: {
                boolean empty = ViewUtils.isEmptyString(draft.name);
                if (empty) {
                    ViewUtils.showToastFromResId(activity, R.string.equalizer_edit_input_error);
                } else {
                    DeferredTask task = new DeferredTask(4, this);
                    DrawableUtils.execute(task);
                }
                break;
            }
        }
    }
}
