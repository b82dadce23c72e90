/*
 * One cached colour-state list: the list, the configuration it was inflated under and the hash of
 * its theme (0 without a theme), so a lookup can tell a stale entry.
 */
package coreres;

import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;

public final class CachedColorStateList {
    public final ColorStateList value;
    public final Configuration configuration;
    public final int themeHash;

    public CachedColorStateList(ColorStateList value, Configuration configuration, Resources.Theme theme) {
        this.value = value;
        this.configuration = configuration;
        this.themeHash = theme == null ? 0 : theme.hashCode();
    }
}
