/*
 * Defines the default 4x4 style for BaseWidget. WidgetFactory.create returns it for name "4*4"
 * when variant is neither 1 nor 2, and createByName returns it for key "4x4_1".
 */
package widget;

import android.content.Context;

import app.widget2.BaseWidget;
import app.widget2.WidgetStyle;
import audio.mp3.music.player.R;

public class Widget4x4One extends BaseWidget
{
    public Widget4x4One(Context context)
    {
        super(context);
    }

    @Override
    public int getEnabledFlags()
    {
        return super.getEnabledFlags() | 0x317;
    }

    @Override
    public int getSize()
    {
        // Overrides the inherited size with 2, as Widget4x4Three does and Widget4x4Two does not.
        return 2;
    }

    @Override
    public String getName()
    {
        return "4*4";
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.widget_4x4_1;
    }

    @Override
    public int getVariant()
    {
        return R.drawable.widget_4x4_1;
    }

    @Override
    public String getKey()
    {
        return "4x4_1";
    }

    @Override
    public WidgetStyle getDefaultAlbumArt()
    {
        return WidgetStyle.create(1, 12, 0.7f);
    }

}
