/*
 * Supplies a second 2x1 style to BaseWidget: its layout, preview drawable, lookup key, shape,
 * default art settings and default album drawable. WidgetFactory.create returns it for any name it
 * does not otherwise match when variant is 1, and createByName returns it for "2x1_2".
 */
package widget;

import android.content.Context;

import app.widget2.BaseWidget;
import app.widget2.WidgetStyle;
import audio.mp3.music.player.R;

public class Widget2x1Two extends BaseWidget
{
    public Widget2x1Two(Context context)
    {
        super(context);
    }

    @Override
    public int getEnabledFlags()
    {
        // ORs 0x3 onto the inherited flags, which includes the 0x2 bit that Widget2x1One adds.
        return super.getEnabledFlags() | 3;
    }

    @Override
    public String getName()
    {
        return "2*1";
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.widget_2x1_2;
    }

    @Override
    public int getVariant()
    {
        return R.drawable.widget_2x1_2;
    }

    @Override
    public String getKey()
    {
        return "2x1_2";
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

    @Override
    public int getDefaultAlbumResource()
    {
        return R.drawable.widget_preview_album_circle;
    }
}
