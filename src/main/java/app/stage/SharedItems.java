/*
 * Holds one process-wide list shared through a static field.
 */
package app.stage;

import java.util.ArrayList;

public abstract class SharedItems {
    public static final ArrayList items = new ArrayList();
}
