/*
 * TextWatcher that keeps a single-line field free of carriage returns and line feeds. It treats a
 * typed or pasted line break as a signal to move on: focus passes to the next field, or the
 * keyboard is hidden when there is none.
 */
package app.settings;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import app.core2.ViewUtils;

public final class LineBreakFilter implements TextWatcher {
    public final EditText field;
    public final EditText nextField;

    public LineBreakFilter(EditText editText, EditText nextEditText) {
        this.field = editText;
        this.nextField = nextEditText;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        String text = editable.toString();
        if (text.contains("\r") || text.contains("\n")) {
            String filteredText = text.replace("\r", "").replace("\n", "");
            EditText editText = this.field;
            // setText re-enters afterTextChanged, but the new text has no line breaks, so the
            // nested call returns without acting.
            editText.setText(filteredText);
            editText.clearFocus();
            EditText nextText = this.nextField;
            if (nextText != null) {
                nextText.requestFocus();
                nextText.setSelection(nextText.getText().length());
                return;
            }
            ViewUtils.hideKeyboard(editText.getContext(), editText);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }
}
