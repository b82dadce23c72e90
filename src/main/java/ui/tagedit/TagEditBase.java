/*
 * Base for tag edit pages. It holds the editing activity and, as a TextWatcher, flips changed to
 * true on any text edit, so validate can tell whether the user typed something. Subclasses
 * register themselves as the watcher only after filling their fields.
 */
package ui.tagedit;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.LinearLayout;

import com.prisario.music.activity.ActivityEditTags;

public abstract class TagEditBase implements TextWatcher {
    /**
     * The shown code only ever sets this to true; subclasses read it in validate.
     */
    public boolean changed;
    public final ActivityEditTags activity;

    @Override
    public final void afterTextChanged(Editable s) {
    }

    /** Marks the page as edited by the user. */
    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        this.changed = true;
    }

    /** Inflates the page into the given layout. */
    public abstract void createContent(LinearLayout layout);

    public abstract void onCoverChanged(Object event);

    /** Copies the inputs into the draft and returns whether anything changed. */
    public abstract boolean validate();

    /** Saves the draft, or shows an error when the name is empty. */
    public abstract void save();

    public TagEditBase(ActivityEditTags activity) {
        this.activity = activity;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }
}
