/*
 * Builds the content a view receives (a clip with its source): link address, flags and extras,
 * then the finished content.
 */
package r0;

import android.net.Uri;
import android.os.Bundle;

import androidx.core.view.ContentInfoCompat;

public interface ContentBuilder {
    ContentInfoCompat build();

    void setLinkUri(Uri uri);

    void setFlags(int flags);

    void setExtras(Bundle bundle);
}
