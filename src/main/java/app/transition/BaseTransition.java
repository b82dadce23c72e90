/*
 * Base type whose transition hook takes a context, a Glide instance and a Glide Registry, and has
 * no effect unless overridden.
 */
package app.transition;

import android.content.Context;

import com.bumptech.glide.Registry;

public abstract class BaseTransition
{
    public void transition(Context context, com.bumptech.glide.Glide resource, Registry target)
    {
    }
}
