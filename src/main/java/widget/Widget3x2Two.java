/*
 * Defines the second 3x2 style for BaseWidget, with its own layout, preview, shape and default
 * art. WidgetFactory builds it for name "3*2" with variant 1, and for key "3X2_2".
 */
package widget;

import android.content.Context;

import app.widget2.BaseWidget;
import app.widget2.WidgetStyle;
import audio.mp3.music.player.R;

public class Widget3x2Two extends BaseWidget
{
    public Widget3x2Two(Context context)
    {
        super(context);
    }

    @Override
    public int getEnabledFlags()
    {
        return super.getEnabledFlags() | 0x203;
    }

    @Override
    public String getName()
    {
        return "3*2";
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.widget_3x2_2;
    }

    @Override
    public int getVariant()
    {
        return R.drawable.widget_3x2_2;
    }

    @Override
    public String getKey()
    {
        // Keeps the upper-case X, because createByName compares keys exactly and is
        // case-sensitive.
        return "3X2_2";
    }

    @Override
    public int getShape()
    {
        return 2;
    }

    @Override
    public WidgetStyle getDefaultAlbumArt()
    {
        return WidgetStyle.create(1, 3, 0.7f);
    }

}
