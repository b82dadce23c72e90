package app.transition;

import android.content.Context;

import com.bumptech.glide.j_2;

public interface TransitionCallback
{
    void prepareTransition(Context context, com.bumptech.glide.d_2 request);

    void startTransition(Context context, com.bumptech.glide.c_2 resource, j_2 target);
}
