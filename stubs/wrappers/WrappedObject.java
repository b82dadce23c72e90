/*
 * Stand-in for the object wrapper of Google Play services (ObjectWrapper), which hands an object
 * to a remote service.
 */
package wrappers;

import android.content.Context;

public class WrappedObject {

    public WrappedObject(Context a0) {
    }
}
