/*
 * Stand-in for an internal class of Google Play services (API clients) that R8 moved into this
 * package; it holds only the members the program calls. No service is connected.
 */
package client;

import android.content.Context;
import tasks.AdResult;

public class TaskClient {

    public AdResult getTask() {
        return null;
    }

    public TaskClient(Context a0, Object a1) {
    }
}
