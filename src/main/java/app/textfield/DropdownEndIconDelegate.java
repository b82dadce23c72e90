/*
 * The drop-down arrow of a text field with suggestions: it shows checked while the suggestion popup
 * is open, and popupShowing remembers the popup's last state.
 */
package app.textfield;

import android.widget.AutoCompleteTextView;

import com.google.android.material.internal.CheckableImageButton;

public final class DropdownEndIconDelegate {
    public final AutoCompleteTextView autoCompleteTextView;
    public final CheckableImageButton endIconView;
    public boolean popupShowing;

    public DropdownEndIconDelegate(AutoCompleteTextView autoCompleteTextView, CheckableImageButton endIconView) {
        this.autoCompleteTextView = autoCompleteTextView;
        this.endIconView = endIconView;
    }

    public void setEndIconChecked(boolean checked) {
        if (endIconView.isChecked() != checked) {
            endIconView.setChecked(checked);
        }
    }
}
