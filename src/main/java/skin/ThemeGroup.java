/*
 * Named list of theme items; the group named exactly All is recognised by isAll.
 */
package skin;

import java.util.ArrayList;

public final class ThemeGroup {

    public String name;
    public final ArrayList items = new ArrayList();

    public final boolean isAll() {
        return "All".equals(this.name);
    }

}
