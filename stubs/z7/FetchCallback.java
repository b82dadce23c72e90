/*
 * Stand-in for an internal class of Google Analytics for Firebase measurement that R8 merged into
 * the program's code; it holds only the members the program calls. Collection is off: nothing is
 * measured or uploaded.
 */
package z7;

import android.net.Uri;
import android.os.Bundle;

public interface FetchCallback {

    Object build();

    Object setLinkUri(Uri uri);

    Object onFetchComplete(int responseCode, Throwable error, byte[] body);

    Object setFlags(int flags);

    Object isEnabled();

    Object setExtras(Bundle bundle);
}
