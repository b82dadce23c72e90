/*
 * Stand-in for the view of a platform ContentInfo that androidx.core's ContentInfoCompat keeps
 * behind a private interface: the wrapped object, its clip, source and flags.
 */
package viewcompat;

import android.content.ClipData;
import android.view.ContentInfo;

public interface ContentInfoAccess {
    ContentInfo getContentInfo();

    ClipData getClip2();

    int getSource2();

    int getFlags2();
}
