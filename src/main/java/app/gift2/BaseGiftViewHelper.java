/*
 * Builds a gift view to be embedded elsewhere rather than shown as an activity. create applies the
 * same poster-or-image choice as the dialog, logging both paths in debug builds. getView creates
 * the view once through the subclass's createView and then reuses it.
 */
package app.gift2;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;

import com.prisario.appwall.GiftEntity;

import app.wall.image.BitmapLoader;

import app.core2.AppLog;

public abstract class BaseGiftViewHelper implements GiftViewProvider
{
    protected Context context;
    protected GiftEntity entity;
    protected View view;

    public BaseGiftViewHelper(Context context, GiftEntity giftEntity)
    {
        this.context = context;
        entity = giftEntity;
    }

    public static BaseGiftViewHelper create(Context context, GiftEntity entity)
    {
        if (AppLog.isDebug())
        {
            Log.v("BaseGiftDialogHelper", "iconPath:" + entity.getIconPath());
            Log.v("BaseGiftDialogHelper", "posterPath:" + entity.getPosterPath());
        }
        if (entity.getPosterPath() != null && entity.hasPoster())
        {
            Bitmap bitmap = BitmapLoader.loadBitmap(entity.getPosterPath());
            if (bitmap != null)
            {
                return new PosterGiftViewHelper(context, entity, bitmap);
            }
        }
        return new ImageGiftViewHelper(context, entity);
    }

    @Override // app.gift2.GiftViewProvider
    public View getView(boolean isHorizontal)
    {
        if (view == null)
        {
            view = createView(isHorizontal);
        }
        return view;
    }

    protected abstract View createView(boolean isHorizontal);
}
