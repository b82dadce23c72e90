package app.file;

import android.content.Context;

import com.bumptech.glide.Glide;

public abstract class GlideProvider {
    public static GlideRequestManager getRequestManager(Context context) {
        return (GlideRequestManager) Glide.t(context);
    }
}
