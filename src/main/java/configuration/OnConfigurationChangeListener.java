/*
 * Told by a layout when its configuration changes (rotation, screen size, night mode).
 */
package configuration;

import android.content.res.Configuration;

public interface OnConfigurationChangeListener {
    void onConfigurationChanged(Configuration newConfig);
}
