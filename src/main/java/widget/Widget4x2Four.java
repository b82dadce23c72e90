/*
 * Defines a 4x2 style for BaseWidget. WidgetFactory.create returns it for name "4*2" whenever
 * variant is not 0, 1 or 2, and createByName returns it for key "4x2_4".
 */
package widget;

import android.content.Context;

import app.widget2.BaseWidget;
import app.widget2.WidgetStyle;
import audio.mp3.music.player.R;

public class Widget4x2Four extends BaseWidget
{
    public Widget4x2Four(Context context)
    {
        super(context);
    }

    @Override
    public int getEnabledFlags()
    {
        // ORs 0x2208 onto the inherited flags, and among the 4x2 styles only this one adds the
        // 0x2000 bit.
        return super.getEnabledFlags() | 0x2208;
    }

    @Override
    public String getName()
    {
        return "4*2";
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.widget_4x2_4;
    }

    @Override
    public int getVariant()
    {
        return R.drawable.widget_4x2_4;
    }

    @Override
    public String getKey()
    {
        return "4x2_4";
    }

    @Override
    public WidgetStyle getDefaultAlbumArt()
    {
        return WidgetStyle.create(1, 9, 0.7f);
    }

}
