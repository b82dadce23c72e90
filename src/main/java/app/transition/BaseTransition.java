package app.transition;

import android.content.Context;

import com.bumptech.glide.j_2;

public abstract class BaseTransition
{
    public void transition(Context context, com.bumptech.glide.c_2 resource, j_2 target)
    {
    }
}
