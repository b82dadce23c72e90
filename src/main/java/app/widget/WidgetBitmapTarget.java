/*
 * Forwards the result of one album-art load to the shared widget updater, paired with the widget
 * state and song captured at construction so the updater knows which request finished; a failed or
 * cleared load reports a null bitmap.
 */
package app.widget;

import app.equalizer2.Music;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import app.task.PlayerQueueManager;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public final class WidgetBitmapTarget extends CustomTarget<Bitmap> {
    public final WidgetState widget;
    public final Music song;

    public WidgetBitmapTarget(WidgetState widget, Music song) {
        this.widget = widget;
        this.song = song;
    }

    @Override
    public final void onLoadFailed(Drawable errorDrawable) {
        PlayerQueueManager.getInstance().widgetUpdater.onAlbumBitmapLoaded(this.widget, this.song, null);
    }

    @Override
    public final void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
        Bitmap bitmap2 = bitmap;
        PlayerQueueManager.getInstance().widgetUpdater.onAlbumBitmapLoaded(this.widget, this.song, bitmap2);
    }

    @Override
    public final void onLoadCleared(Drawable placeholder) {
        PlayerQueueManager.getInstance().widgetUpdater.onAlbumBitmapLoaded(this.widget, this.song, null);
    }
}
