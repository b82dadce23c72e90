/*
 * A text view for labels that detaches itself from its parent when the orientation changes.
 * orientation starts at 0, so the first change to a defined orientation removes the view unless
 * the field was set beforehand.
 */
package app.ui.label;

import android.content.Context;
import android.content.res.Configuration;

import androidx.appcompat.widget.AppCompatTextView;

import app.core2.ViewUtils;

public final class LabelTextView extends AppCompatTextView {
    public int orientation;

    public LabelTextView(Context ctx) {
        super(ctx);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (this.orientation != newConfig.orientation) {
            this.orientation = newConfig.orientation;
            ViewUtils.removeFromParent(this);
        }
    }
}
