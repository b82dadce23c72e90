/*
 * Reads and writes the alpha that a transition sees on a view, for code that must work on
 * platforms with and without transition alpha.
 */
package helper;

import android.view.View;

public interface AppHelper {
    float getViewAlpha(View view);

    void setViewAlpha(View view, float alpha);
}
