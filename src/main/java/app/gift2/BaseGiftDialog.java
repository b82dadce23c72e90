/*
 * Builds and drives the gift dialog that fills an Activity. create picks a poster variant when the
 * entity's poster bitmap loads, and otherwise picks the icon-and-text variant. A subclass supplies
 * the layout through getLayoutId and wires views in bindViews, registering this object as their
 * click listener. bindViews looks views up on the activity, so the layout from getLayoutId must
 * already be the activity's content. onClick then either closes the activity or opens the gift.
 */
package app.gift2;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;

import com.prisario.appwall.GiftEntity;

import app.wall.image.BitmapLoader;
import app.wall.AppWallUtils;

import app.wall2.AppWallManager;

import zalnovik.SameZalnoVik;

import res.Ids;

public abstract class BaseGiftDialog implements View.OnClickListener
{
    protected Activity activity;
    protected GiftEntity entity;
    /**
     * Selects the landscape or portrait layout in subclasses.
     */
    protected boolean landscape;

    public BaseGiftDialog(Activity activity, GiftEntity giftEntity, boolean landscape)
    {
        this.activity = activity;
        entity = giftEntity;
        this.landscape = landscape;
    }

    /**
     * The poster variant needs a non-null poster path, hasPoster() true and a bitmap that actually
     * decodes; a null bitmap falls back to ImageGiftDialog.
     */
    public static BaseGiftDialog create(Activity activity, GiftEntity giftEntity,
                                        boolean landscape)
    {
        if (giftEntity.getPosterPath() != null && giftEntity.hasPoster())
        {
            Bitmap posterBitmap = BitmapLoader.loadBitmap(giftEntity.getPosterPath());
            if (posterBitmap != null)
            {
                return new PosterGiftDialog(activity, giftEntity, landscape, posterBitmap);
            }
        }
        return new ImageGiftDialog(activity, giftEntity, landscape);
    }

    public abstract int getLayoutId();

    public abstract void bindViews();

    @Override
    public void onClick(View v)
    {
        if (v.getId() == Ids.dialogClose)
        {
            activity.finish();
            return;
        }
        GiftEntity findGift = (GiftEntity) AppWallManager.getInstance().getGiftStore().query(new SameZalnoVik(entity));
        if (findGift == null)
        {
            findGift = entity;
        }
        activity.finish();
        AppWallManager.getInstance().openGift(findGift);
        AppWallUtils.notifyAppRemoved(activity, 1, 1);
    }
}
