/*
 * A view part that draws text in a loaded typeface: isDifferent takes the new typeface and tells
 * whether it changed anything, setRefreshing marks whether the text layout must be worked out
 * again.
 */
package app.typeface;

import android.graphics.Typeface;

public interface TypefaceTarget {
    boolean isDifferent(Typeface typeface);

    void setRefreshing(boolean refreshing);
}
