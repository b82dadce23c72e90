/*
 * Dialog variant showing the gift icon, title and formatted description, with a landscape or
 * portrait layout chosen by the inherited flag.
 */
package app.gift2;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.appwall.GiftEntity;

import app.wall.image.BitmapLoader;

import app.gift.GiftFilters;

import res.Ids;
import res.Layouts;

public class ImageGiftDialog extends BaseGiftDialog
{
    public ImageGiftDialog(Activity requireActivity, GiftEntity giftEntity, boolean horizontal)
    {
        super(requireActivity, giftEntity, horizontal);
    }

    @Override // app.gift2.BaseGiftDialog
    public int getLayoutId()
    {
        if (landscape)
        {
            return Layouts.giftDialogImageLand;
        }
        return Layouts.giftDialogImage;
    }

    @Override // app.gift2.BaseGiftDialog
    public void bindViews()
    {
        ImageView ivIcon = (ImageView) activity.findViewById(Ids.dialogIcon);
        TextView tvTitle = (TextView) activity.findViewById(Ids.dialogTitle);
        TextView tvSubtitle = (TextView) activity.findViewById(Ids.dialogDescription);
        tvTitle.setText(entity.getTitle());
        tvSubtitle.setText(GiftFilters.format(activity, entity.getDescription()));
        BitmapLoader.display(ivIcon, entity.getIconPath());
        ivIcon.setOnClickListener(this);
        tvTitle.setOnClickListener(this);
        tvSubtitle.setOnClickListener(this);
        activity.findViewById(Ids.giftClickArea).setOnClickListener(this);
        activity.findViewById(Ids.dialogClose).setOnClickListener(this);
        activity.findViewById(Ids.dialogButton).setOnClickListener(this);
    }
}
