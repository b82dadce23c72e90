/*
 * Single-method callback that receives a loaded list of items.
 */
package playback.callback;

import java.util.ArrayList;

public interface ListCallback {
    void onListLoaded(ArrayList items);
}
