/*
 * Stand-in for an internal class of Google Play services (app set ID) that R8 moved into this
 * package; it holds only the members the program calls. No id is reported.
 */
package appset;

import c8.AdResult;

public interface AppSetIdSource {
    AdResult submitTask();
}
