/*
 * Glide target that passes the cover bitmap loaded for one widget and track to the widget updater
 * held by AudioController.
 */
package app.widget2;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.prisario.music.entity.Music;

import player.AudioController;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

public class WidgetBitmapTarget extends CustomTarget<Bitmap>
{

    private final WidgetClassify widgetData;
    private final Music music;

    public WidgetBitmapTarget(WidgetClassify widgetData, Music music)
    {
        this.widgetData = widgetData;
        this.music = music;
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable)
    {
        // A failed load passes a null bitmap, so the updater is still called and does not wait for
        // a cover.
        AudioController.getInstance().getWidgetUpdater().updateWidgetCover(widgetData, music, null);
    }

    @Override
    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition)
    {
        AudioController.getInstance().getWidgetUpdater().updateWidgetCover(widgetData, music, resource);
    }

    @Override
    public void onLoadCleared(Drawable placeHolderDrawable)
    {
        // A cleared request also reports a null cover, so a reused or cancelled load does not
        // leave the recycled bitmap in use.
        AudioController.getInstance().getWidgetUpdater().updateWidgetCover(widgetData, music, null);
    }

}
