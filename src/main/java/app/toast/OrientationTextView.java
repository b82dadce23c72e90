/*
 * Text view that records its orientation at construction and removes itself from its parent when a
 * configuration change brings a different orientation, so a toast does not survive rotation.
 */
package app.toast;

import android.content.Context;
import android.content.res.Configuration;

import androidx.appcompat.widget.AppCompatTextView;

import app.util4.ViewUtils;

public class OrientationTextView extends AppCompatTextView {
    private int lastOrientation;

    public OrientationTextView(Context context) {
        super(context);

        lastOrientation = context.getResources().getConfiguration().orientation;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // The toast is dropped when the screen is rotated.
        int newOrientation = newConfig.orientation;
        // Other configuration changes leave the view in place.
        if (lastOrientation != newOrientation) {
            lastOrientation = newOrientation;
            ViewUtils.removeFromParent(this);
        }
    }
}
