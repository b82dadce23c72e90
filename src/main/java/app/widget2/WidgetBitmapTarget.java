package app.widget2;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.prisario.music.entity.Music;

import player.AudioController;

public class WidgetBitmapTarget extends g3.c_2
{

    private final WidgetClassify widgetData;
    private final Music music;

    public WidgetBitmapTarget(WidgetClassify widgetData, Music music)
    {
        this.widgetData = widgetData;
        this.music = music;
    }

    @Override
    public void c(Drawable errorDrawable)
    {
        AudioController.getInstance().getWidgetManager().onAlbumLoaded(widgetData, music, null);
    }

    public void onBitmapReady(Bitmap resource, h3.b_2 transition)
    {
        AudioController.getInstance().getWidgetManager().onAlbumLoaded(widgetData, music, resource);
    }

    @Override
    public void g(Drawable placeHolderDrawable)
    {
        super.g(placeHolderDrawable);
        AudioController.getInstance().getWidgetManager().onAlbumLoaded(widgetData, music, null);
    }

    @Override
    public void i(Object resource, h3.b_2 transition)
    {
        onBitmapReady((Bitmap) resource, transition);
    }

}
