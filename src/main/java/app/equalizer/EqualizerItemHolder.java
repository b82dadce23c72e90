/*
 * View holder keeping one equalizer popup row's icon and name views.
 */
package app.equalizer;

import android.widget.ImageView;
import android.widget.TextView;

public final class EqualizerItemHolder {
    public ImageView icon;
    public TextView name;
}
