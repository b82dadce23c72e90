/*
 * Input filter capping an edit field at maxLength chars, toasting when it is already full and
 * trimming inserts that would overflow.
 */
package app.core2;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;

import audio.mp3.music.player.R;

public final class LengthLimitFilter implements InputFilter {
    public final int maxLength;
    public final Context context;

    public LengthLimitFilter(Context context, int maxLength) {
        this.maxLength = maxLength;
        this.context = context;
    }

    @Override
    public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Length of the existing text once the replaced range dend-dstart is removed.
        int destLength = dest.length() - (dend - dstart);
        int remaining = this.maxLength;
        remaining -= destLength;
        if (remaining <= 0) {
            Object[] formatArgs = new Object[1];
            formatArgs[0] = this.maxLength;
            Context context = this.context;
            ViewUtils.showToast(context, context.getString(R.string.edit_text_limit, formatArgs));
            return "";
        } else if (remaining >= end - start) {
            // Null tells the framework to keep the input unchanged.
            return null;

        } else {
            // E.g. maxLength 10 with 8 chars kept and "abc" inserted: remaining 2, keep = start+2,
            // so "ab" is returned with no toast.
            int keep = start + remaining;

            // Do not cut a surrogate pair in half
            if (Character.isHighSurrogate(source.charAt(keep - 1)) && --keep == start) {
                return "";
            }

            return source.subSequence(start, keep);
        }
    }
}
