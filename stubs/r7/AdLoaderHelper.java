/*
 * Stand-in for the versions a Google Play services module loader compares (R8 moved it into this
 * package): the module's version bundled with the app and the one Play services offers.
 */
package r7;

import android.content.Context;

public interface AdLoaderHelper {
    int getLocalVersion(Context context, String moduleId);

    int getRemoteVersion(Context context, String moduleId, boolean forceStaging);
}
