/*
 * Gets the songs of the set that a set menu loaded and acts on them, chosen by the action fixed at
 * construction: 0 plays them from the first song, 1 shares them, 2 puts them right after the
 * current song, 3 appends them to the play queue.
 */
package app.dialog3;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import com.prisario.music.dialog.DialogSetMenu;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.core2.Matcher2;
import app.core2.ViewUtils;
import app.equalizer2.Music;
import app.settings.ShareUtils;
import app.task.PlayerQueueManager;
import audio.mp3.music.player.R;

public final class MenuResultHandler implements Matcher2 {
    public final DialogSetMenu menu;
    public final int action;

    public MenuResultHandler(DialogSetMenu menu, int action) {
        this.menu = menu;
        this.action = action;
    }

    @Override
    public final boolean matches(Object songs) {
        ArrayList list = new ArrayList((List) songs);
        switch (action) {
            case 0:
                PlayerQueueManager.getInstance().playWithFlags(0, 2, list);
                break;
            case 1:
                share(menu.baseActivity, list);
                break;
            case 2:
                PlayerQueueManager.getInstance().insertSongsAfterCurrent(list);
                break;
            default:
                PlayerQueueManager.getInstance().appendSongs(list);
                break;
        }
        return true;
    }

    /**
     * One song goes through ShareUtils; several go out together as audio streams.
     */
    public static void share(Activity activity, List songs) {
        if (activity == null) {
            return;
        }
        if (songs.size() == 1) {
            ShareUtils.shareSong(activity, (Music) songs.get(0));
            return;
        }
        try {
            ArrayList<Uri> uris = new ArrayList<>();
            for (Object song : songs) {
                File file = new File(((Music) song).filePath);
                uris.add(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                        ? FileProvider.getUriForFile(activity, activity.getString(R.string.file_provider_name), file)
                        : Uri.fromFile(file));
            }
            Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
            intent.setType("audio/*");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.dlg_share_music)));
        } catch (Exception e) {
            ViewUtils.showToastFromResId(activity, R.string.share_failed);
        }
    }
}
