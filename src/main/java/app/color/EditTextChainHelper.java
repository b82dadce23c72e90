/*
 * Chains EditText fields so that typing Enter moves forward. When a newline or carriage return
 * appears in a field, it is stripped, the field loses focus, and the next field in argument order
 * takes focus with the cursor at its end. From the last field, the soft keyboard is hidden
 * instead. One TextWatcher is attached per field.
 */
package app.color;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import util.KeyboardUtil;

public abstract class EditTextChainHelper {

    /**
     * chained EditText
     *
     * @param views chained EditText
     */
    public static void linkEditTexts(final EditText... views) {
        final int len = views.length;
        for (int i = 0; i <= len - 1; i++) {
            final EditText current = views[i];
            // The last field gets a null next, which sends it to the keyboard-hiding branch.
            final EditText next = (i < len - 1) ? views[i + 1] : null;
            current.addTextChangedListener(new TextWatcher() {
                @Override
                public void afterTextChanged(Editable editable) {
                    String newValue = editable.toString();
                    // The setText call below re-enters this watcher, but the new text has no line
                    // breaks, so that nested call returns here and the chain cannot loop.
                    if (!(newValue.contains("\r") || newValue.contains("\n"))) {
                        return;
                    }
                    current.setText(newValue.replace("\r", "").replace("\n", ""));
                    current.clearFocus();
                    if (next != null) {
                        next.requestFocus();
                        next.setSelection(next.getText().length());
                    } else {
                        KeyboardUtil.hideKeyboard(current, current.getContext());
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence text,
                                              int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence text,
                                          int start, int before, int count) {
                }
            });
        }
    }

}
