/*
 * Defines the list-style widget for BaseWidget, which WidgetFactory builds for name "List" or key
 * "LIST". It colours its own divider and artist text and defers all other ids to the base class.
 */
package widget;

import android.content.Context;
import android.widget.RemoteViews;

import app.widget2.BaseWidget;
import app.widget2.WidgetClassify;
import app.widget2.WidgetStyle;
import audio.mp3.music.player.R;

public class WidgetQueue extends BaseWidget
{
    public WidgetQueue(Context context)
    {
        super(context);
    }

    @Override
    public int getEnabledFlags()
    {
        return super.getEnabledFlags() | 0x4b17;
    }

    @Override
    protected void bindColors(RemoteViews v, WidgetClassify attr, boolean isPlaying)
    {
        // After the base colours are bound, RemoteViews.setInt calls setBackgroundColor on the
        // divider view, with isPlaying passed as getTextColor's second argument.
        super.bindColors(v, attr, isPlaying);

        v.setInt(R.id.widget_queue_item_divider, "setBackgroundColor", getTextColor(R.id.widget_queue_item_divider, isPlaying));
    }

    @Override
    public String getName()
    {
        return "List";
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.widget_queue;
    }

    @Override
    public int getVariant()
    {
        return R.drawable.widget_queue;
    }

    @Override
    public String getKey()
    {
        return "LIST";
    }

    @Override
    public int getTextColor(int id, boolean onLight)
    {
        // Colours are ARGB ints. The divider is black or white at alpha 0x0D. The artist text is
        // black at alpha 0x8A when onLight is true and white at alpha 0xB3 otherwise.
        if (id == R.id.widget_queue_item_divider)
        {
            return onLight ? 0x0D000000 : 0x0DFFFFFF;
        }

        if (id == R.id.widget_queue_item_artist)
        {
            return onLight ? 0x8A000000 : 0xB3FFFFFF;
        }

        return super.getTextColor(id, onLight);
    }

    @Override
    public WidgetStyle getDefaultAlbumArt()
    {
        return WidgetStyle.create(0, 3, 0.6f);
    }

}
