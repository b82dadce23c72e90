/*
 * Defines a 4x3 style for BaseWidget that also overrides getSize. WidgetFactory builds it for name
 * "4*3" with variant 5, and for key "4x3_6".
 */
package widget;

import android.content.Context;

import app.widget2.BaseWidget;
import app.widget2.WidgetStyle;
import audio.mp3.music.player.R;

public class Widget4x3Six extends BaseWidget
{
    public Widget4x3Six(Context context)
    {
        super(context);
    }

    @Override
    public int getEnabledFlags()
    {
        return super.getEnabledFlags() | 0x4207;
    }

    @Override
    public int getSize()
    {
        // Returns 2, as Widget4x4One and Widget4x4Three do, while every other style shown keeps
        // the inherited size.
        return 2;
    }

    @Override
    public String getName()
    {
        return "4*3";
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.widget_4x3_6;
    }

    @Override
    public int getVariant()
    {
        return R.drawable.widget_4x3_6;
    }

    @Override
    public String getKey()
    {
        return "4x3_6";
    }

    @Override
    public int getShape()
    {
        return 3;
    }

    @Override
    public WidgetStyle getDefaultAlbumArt()
    {
        return WidgetStyle.create(1, 1, 0.7f);
    }

}
