/*
 * Mutable bucket pairing a name and count with its own item list.
 */
package limit;

import java.util.ArrayList;

public final class ClassifyBucket {

    public String name;

    public int count;

    public final ArrayList items = new ArrayList();
}
