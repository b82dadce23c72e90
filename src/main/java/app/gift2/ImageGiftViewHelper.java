/*
 * Builds the embeddable icon-and-text gift view and handles taps on it. createView inflates the
 * layout, fills icon, title and styled description, and gives the button a rounded background.
 * onClick dismisses the current gift dialog and, unless close was tapped, opens the gift.
 */
package app.gift2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.appwall.GiftEntity;

import app.util4.ViewUtils;
import util.DrawableUtils;
import util.DensityUtils;

import app.wall.image.BitmapLoader;
import app.wall.AppWallUtils;
import app.prinolia.GiftDisplayDialog;

import app.gift.GiftFilters;

import app.wall2.AppWallManager;

import res.Colors;
import res.Values;
import res.Ids;
import res.Layouts;

public class ImageGiftViewHelper extends BaseGiftViewHelper implements View.OnClickListener
{

    public ImageGiftViewHelper(Context context, GiftEntity giftEntity)
    {
        super(context, giftEntity);
    }

    @Override // app.gift2.BaseGiftViewHelper
    protected View createView(boolean isHorizontal)
    {
        View inflate = LayoutInflater.from(context).inflate(Layouts.giftViewImage, null);
        ImageView imageView = (ImageView) inflate.findViewById(Ids.giftIcon);
        BitmapLoader.display(imageView, entity.getIconPath());
        TextView textView = (TextView) inflate.findViewById(Ids.giftTitle);
        textView.setText(entity.getTitle());
        TextView textView2 = (TextView) inflate.findViewById(Ids.giftDescription);
        textView2.setText(GiftFilters.formatStyled(context, entity.getDescription(), Values.descriptionHighlight));
        TextView textView3 = (TextView) inflate.findViewById(Ids.giftButton);
        // The button color comes from resources, and the corner radius of 3dp is converted to
        // pixels for the current density.
        ViewUtils.setBackground(
                textView3, DrawableUtils.createRoundRect(context.getResources().getColor(Colors.buttonColor), 872415231, DensityUtils.dpToPx(context, 3.0f)));
        textView3.setOnClickListener(this);
        imageView.setOnClickListener(this);
        textView.setOnClickListener(this);
        textView2.setOnClickListener(this);
        inflate.findViewById(Ids.giftClose).setOnClickListener(this);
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
