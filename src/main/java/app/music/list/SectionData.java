/*
 * Plain mutable holder for two untyped lists and an enabled flag, with no logic of its own.
 */
package app.music.list;

import java.util.ArrayList;

public final class SectionData {
    public ArrayList entries;
    public boolean enabled;
    public ArrayList extras;
}
