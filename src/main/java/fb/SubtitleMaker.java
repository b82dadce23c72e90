/*
 * Offers a gift app before a video task runs: a bottom dialog with the gift's title and
 * description. Its positive button opens the gift through TabManager; the task runs once the dialog
 * is dismissed, whichever way it closed.
 */
package fb;

import android.app.Activity;

import audio.mp3.music.player.R;

import app.db.GiftEntity;
import app.db.TabManager;
import app.dialog.MaterialDialogConfig;
import app.dialog.StyledDialog;

public final class SubtitleMaker {

    public static void showGiftDialog(Activity activity, GiftEntity gift, Runnable task) {
        MaterialDialogConfig config = MaterialDialogConfig.create(activity, true);
        config.title = gift.title;
        config.message = gift.description;
        config.positiveText = activity.getString(R.string.ok);
        config.negativeText = activity.getString(R.string.cancel);
        config.positiveListener = (dialog, which) -> TabManager.getInstance().openGift(gift);
        config.dismissListener = dialog -> task.run();
        StyledDialog.showMaterial(activity, config);
    }
}
