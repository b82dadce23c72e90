/*
 * Defines a 4x4 style for BaseWidget with its own size, shape, layout, preview, key and default
 * art. WidgetFactory builds it for name "4*4" with variant 2, and for key "4x4_3".
 */
package widget;

import android.content.Context;

import app.widget2.BaseWidget;
import app.widget2.WidgetStyle;
import audio.mp3.music.player.R;

public class Widget4x4Three extends BaseWidget
{
    public Widget4x4Three(Context context)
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
        return R.layout.widget_4x4_3;
    }

    @Override
    public int getVariant()
    {
        return R.drawable.widget_4x4_3;
    }

    @Override
    public String getKey()
    {
        return "4x4_3";
    }

    @Override
    public int getShape()
    {
        // Pairs shape 3 with size 2, as Widget4x3Six also does among the shown styles.
        return 3;
    }

    @Override
    public WidgetStyle getDefaultAlbumArt()
    {
        return WidgetStyle.create(1, 14, 0.7f);
    }

}
