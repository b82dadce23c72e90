/*
 * Returns Glide's request manager for the given context, where the typed palette loads start.
 */
package app.file;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

public abstract class GlideProvider {
    public static RequestManager getRequestManager(Context context) {
        return Glide.with(context);
    }
}
