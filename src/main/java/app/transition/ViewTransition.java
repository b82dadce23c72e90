/*
 * Adds a transitionFor hook with no default effect, and an isEnabled check that returns true
 * unless overridden.
 */
package app.transition;

import android.content.Context;

public abstract class ViewTransition extends BaseTransition
{
    public void transitionFor(Context context, com.bumptech.glide.d_2 request)
    {
    }

    public boolean isEnabled()
    {
        return true;
    }
}
