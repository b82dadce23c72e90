/*
 * The body of the exit and rate dialogs when a gift app is offered: the gift card
 * (adv_rate_dialog_gift) with the gift's icon, title and description. A tap opens the gift
 * through the app wall.
 */
package content;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.appwall.GiftEntity;

import app.wall.image.BitmapLoader;
import app.wall2.AppWallManager;
import audio.mp3.music.player.R;

public class GiftContent implements ContentViewFactory {
    protected final Activity activity;
    protected final GiftEntity gift;

    public GiftContent(Activity activity, GiftEntity gift) {
        this.activity = activity;
        this.gift = gift;
    }

    @Override
    public View createView(boolean landscape) {
        View view = activity.getLayoutInflater().inflate(R.layout.adv_rate_dialog_gift, null);
        ImageView icon = view.findViewById(R.id.adv_gift_icon);
        TextView title = view.findViewById(R.id.adv_gift_title);
        TextView description = view.findViewById(R.id.adv_gift_des);
        BitmapLoader.display(icon, gift.getIconPath());
        title.setText(gift.getTitle());
        description.setText(gift.getDetails());
        view.setOnClickListener(v -> AppWallManager.getInstance().openGift(gift));
        return view;
    }
}
