/*
 * Takes a typeface once it has been loaded and applies it.
 */
package fonts;

import android.graphics.Typeface;

public interface TypefaceApplier {
    void applyTypeface(Typeface typeface);
}
