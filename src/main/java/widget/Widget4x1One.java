/*
 * Defines the default 4x1 style for BaseWidget. WidgetFactory.create returns it for name "4*1"
 * when variant is not 1, 2 or 3, and createByName returns it for key "4x1_1".
 */
package widget;

import android.content.Context;

import app.widget2.BaseWidget;
import app.widget2.WidgetStyle;
import audio.mp3.music.player.R;

public class Widget4x1One extends BaseWidget
{
    public Widget4x1One(Context context)
    {
        super(context);
    }

    @Override
    public int getEnabledFlags()
    {
        // Uses the same flag bits as Widget4x1Three, and the OR keeps any bit the base class
        // already sets.
        return super.getEnabledFlags() | 0x119;
    }

    @Override
    public String getName()
    {
        return "4*1";
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.widget_4x1_1;
    }

    @Override
    public int getVariant()
    {
        return R.drawable.widget_4x1_1;
    }

    @Override
    public String getKey()
    {
        return "4x1_1";
    }

    @Override
    public WidgetStyle getDefaultAlbumArt()
    {
        return WidgetStyle.create(1, 4, 0.7f);
    }

}
