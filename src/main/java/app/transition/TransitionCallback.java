/*
 * Callback with one hook taking a context and a Glide d_2 value and one taking a context, a Glide
 * instance and a Registry.
 */
package app.transition;

import android.content.Context;

import com.bumptech.glide.Registry;

public interface TransitionCallback
{
    void prepareTransition(Context context, com.bumptech.glide.d_2 request);

    void startTransition(Context context, com.bumptech.glide.Glide resource, Registry target);
}
