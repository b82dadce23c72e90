/*
 * Builds the embeddable poster gift view, falling back to the icon-and-text view for horizontal
 * requests. getView routes horizontal calls to an internal ImageGiftViewHelper and vertical calls
 * to the inherited cached createView path. Each helper caches its own view, so one view can exist
 * per orientation. onClick matches the image helper: it dismisses the current dialog and opens the
 * gift unless close was tapped.
 */
package app.gift2;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.appwall.GiftEntity;
import com.prisario.appwall.view.SquareImageView;

import app.util4.ViewUtils;
import util.DrawableUtils;
import util.DensityUtils;

import app.wall.image.BitmapLoader;
import app.wall.AppWallUtils;
import app.prinolia.GiftDisplayDialog;

import app.wall2.AppWallManager;

import res.Colors;
import res.Ids;
import res.Layouts;

public class PosterGiftViewHelper extends BaseGiftViewHelper implements View.OnClickListener
{
    private Bitmap posterBitmap;
    /**
     * Serves horizontal requests; it is built from the same context and entity.
     */
    private ImageGiftViewHelper posterHelper;

    public PosterGiftViewHelper(Context context, GiftEntity giftEntity, Bitmap bitmap)
    {
        super(context, giftEntity);
        this.posterBitmap = bitmap;
        posterHelper = new ImageGiftViewHelper(context, giftEntity);
    }

    @Override // app.gift2.BaseGiftViewHelper, app.gift2.GiftViewProvider
    public View getView(boolean isHorizontal)
    {
        if (isHorizontal)
        {
            return posterHelper.getView(true);
        }
        return super.getView(false);
    }

    @Override // app.gift2.BaseGiftViewHelper
    protected View createView(boolean isHorizontal)
    {
        View inflate = LayoutInflater.from(context).inflate(Layouts.giftViewPoster, null);
        ImageView imageView = (ImageView) inflate.findViewById(Ids.giftIcon);
        BitmapLoader.display(imageView, entity.getIconPath());
        TextView textView = (TextView) inflate.findViewById(Ids.giftTitle);
        textView.setText(entity.getTitle());
        TextView textView2 = (TextView) inflate.findViewById(Ids.giftButton);
        ViewUtils.setBackground(
                textView2, DrawableUtils.createRoundRect(context.getResources().getColor(Colors.buttonColor), 872415231, DensityUtils.dpToPx(context, 3.0f)));
        textView2.setOnClickListener(this);
        SquareImageView imageView2 = (SquareImageView) inflate.findViewById(Ids.giftPoster);
        imageView2.setImageBitmap(posterBitmap);
        Bitmap bitmap = posterBitmap;
        // The ratio is height over width, so a 300x600 bitmap gives 0.5. It is skipped for a null
        // bitmap or zero width, which would divide by zero.
        if (bitmap != null && bitmap.getWidth() > 0)
        {
            imageView2.setRatio((float) posterBitmap.getHeight() / (float) posterBitmap.getWidth());
        }
        imageView2.setOnClickListener(this);
        imageView.setOnClickListener(this);
        textView.setOnClickListener(this);
        inflate.findViewById(Ids.giftClose).setOnClickListener(this);
        inflate.findViewById(Ids.giftClickArea).setOnClickListener(this);
        return inflate;
    }

    @Override
    public void onClick(View view)
    {
        GiftDisplayDialog.dismissCurrent();
        if (view.getId() != Ids.giftClose)
        {
            AppWallUtils.notifyAppRemoved(view.getContext(), 0, 1);
            AppWallManager.getInstance().openGift(entity);
        }
    }
}
