/*
 * Defines a 4x1 style for BaseWidget with its own layout, preview, shape, default art and album
 * drawable. WidgetFactory builds it for name "4*1" with variant 3 and for key "4x1_4". Outside
 * debug builds, createByName also returns it for any key it does not recognise.
 */
package widget;

import android.content.Context;

import app.widget2.BaseWidget;
import app.widget2.WidgetStyle;
import audio.mp3.music.player.R;

public class Widget4x1Four extends BaseWidget
{
    public Widget4x1Four(Context context)
    {
        super(context);
    }

    @Override
    public int getEnabledFlags()
    {
        return super.getEnabledFlags() | 0x117;
    }

    @Override
    public String getName()
    {
        return "4*1";
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.widget_4x1_4;
    }

    @Override
    public int getVariant()
    {
        return R.drawable.widget_4x1_4;
    }

    @Override
    public String getKey()
    {
        return "4x1_4";
    }

    @Override
    public int getShape()
    {
        return 3;
    }

    @Override
    public WidgetStyle getDefaultAlbumArt()
    {
        // Uses the same arguments as Widget4x4Two, which also shares this class's default album
        // drawable.
        return WidgetStyle.create(0, 6, 0.6f);
    }

    @Override
    public int getDefaultAlbumResource()
    {
        return R.drawable.widget_default_album_circle_t;
    }

}
