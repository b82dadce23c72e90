/*
 * A tab whose indicator hugs its content: it reports the width and height of that content.
 */
package app.tabview;

import android.content.Context;
import android.widget.LinearLayout;

public abstract class IndicatorView extends LinearLayout {
    public IndicatorView(Context context) {
        super(context);
    }

    public abstract int getContentWidth();

    public abstract int getContentHeight();
}
