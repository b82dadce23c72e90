/*
 * Receives the cover picture of a song list that the user adds to the home screen, and pins the
 * launcher shortcut with it; a failed load pins it with the list's default cover.
 */
package app.image3;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.prisario.music.entity.MusicSet;

import app.color.ShortcutUtil;

public final class MusicSetCoverTarget extends CustomTarget<Bitmap> {
    public final Context context;
    public final MusicSet musicSet;

    public MusicSetCoverTarget(Context context, MusicSet musicSet, int size) {
        super(size, size);
        this.context = context;
        this.musicSet = musicSet;
    }

    @Override
    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
        ShortcutUtil.createShortcut(context, musicSet, resource);
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
        ShortcutUtil.createShortcut(context, musicSet, null);
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
    }
}
