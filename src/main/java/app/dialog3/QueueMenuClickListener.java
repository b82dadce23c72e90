/*
 * Routes clicks in the header of the queue item menu to share, like, ringtone, artwork and
 * tag-editing actions, selected by the type code, like the song menu's listener. Every action
 * except like dismisses the menu first, and each reads the song and the host activity from the
 * dialog's fields.
 */
package app.dialog3;

import android.view.View;

import com.prisario.music.activity.ActivityEditTags;
import com.prisario.music.dialog.DialogQueueMenu;
import com.prisario.music.dialog.DialogSetRingtone;

import app.loader.AppUtils;
import app.settings.MultiHandler;
import app.settings.ShareUtils;
import app.task.PlayerQueueManager;
import artwork.ArtworkPickerDialog;

public final class QueueMenuClickListener implements View.OnClickListener {
    public final int type;
    public final DialogQueueMenu menu;

    public QueueMenuClickListener(DialogQueueMenu menu, int type) {
        this.type = type;
        this.menu = menu;
    }

    @Override
    public final void onClick(View view) {
        DialogQueueMenu menu = this.menu;
        switch (this.type) {
            case 0:
                menu.dismissSafely();
                ShareUtils.shareSong(menu.baseActivity, menu.music);
                return;
            case 1:
                // The like button stays in the menu; it animates and takes the new state only when
                // toggleLike accepts the song.
                if (PlayerQueueManager.getInstance().toggleLike(menu.music)) {
                    MultiHandler.getInstance().applyAnimation(view);
                    view.setSelected(menu.music.isFavorite());
                }
                return;
            case 2:
                menu.dismissSafely();
                DialogSetRingtone.newInstance(menu.music).show(menu.baseActivity.getSupportFragmentManager(), null);
                return;
            case 3:
                menu.dismissSafely();
                AppUtils.showArtworkDialog(menu.baseActivity, new ArtworkPickerDialog(menu.music));
                return;
            default:
                menu.dismissSafely();
                ActivityEditTags.launch(menu.baseActivity, menu.music);
                return;
        }
    }
}
