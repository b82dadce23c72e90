/*
 * Receives a set's cover for its home-screen shortcut and hands it to ShortcutUtil.createShortcut;
 * when the cover does not load, createShortcut gets no picture and draws the set's default cover.
 */
package app.image3;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.prisario.music.entity.MusicSet;

import app.color.ShortcutUtil;
import app.core2.ActivityTracker;

public class MusicSetCoverTarget extends CustomTarget<Bitmap> {
    public final MusicSet musicSet;

    public MusicSetCoverTarget(MusicSet musicSet) {
        this.musicSet = musicSet;
    }

    @Override
    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
        ShortcutUtil.createShortcut(ActivityTracker.getInstance().getApplication(), musicSet, resource);
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
        ShortcutUtil.createShortcut(ActivityTracker.getInstance().getApplication(), musicSet, null);
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
        // The shortcut icon is made from the bitmap once; nothing here keeps it.
    }
}
