/*
 * Result of ThemeConfigLoader, holding gradient colors, a flat list and named groups.
 */
package skin;

import java.util.ArrayList;

public final class ThemeCollection {

    public final ArrayList colors = new ArrayList();
    public final ArrayList all = new ArrayList();
    public final ArrayList groups = new ArrayList();

}
