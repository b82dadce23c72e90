/*
 * Defines the first 3x2 style for BaseWidget. WidgetFactory builds it for name "3*2" with any
 * variant except 1, and for key "3X2_1".
 */
package widget;

import android.content.Context;

import app.widget2.BaseWidget;
import app.widget2.WidgetStyle;
import audio.mp3.music.player.R;

public class Widget3x2One extends BaseWidget
{
    public Widget3x2One(Context context)
    {
        super(context);
    }

    @Override
    public int getEnabledFlags()
    {
        return super.getEnabledFlags() | 0x316;
    }

    @Override
    public String getName()
    {
        return "3*2";
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.widget_3x2_1;
    }

    @Override
    public int getVariant()
    {
        return R.drawable.widget_3x2_1;
    }

    @Override
    public String getKey()
    {
        // The upper-case X must match the string createByName tests, while other sizes use a
        // lower-case x.
        return "3X2_1";
    }

    @Override
    public WidgetStyle getDefaultAlbumArt()
    {
        return WidgetStyle.create(1, 2, 0.7f);
    }

}
