/*
 * Helpers for list and playback screens: search-term highlighting, checks on stored lock settings
 * and network state, tests of whether an item or folder is the one now playing, and share intents
 * for one or several files. The now-playing checks ask PlayerManager for the current track. When
 * its id is -1, they compare against the first item of media set -2 loaded from MediaItemStore
 * instead. The share helpers build FileProvider URIs on API 24 and above and plain file URIs
 * below. On any failure they show a toast instead of throwing.
 */
package app.video.files;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.core.content.FileProvider;

import audio.mp3.music.player.R;

import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.entity.MediaSet;

import app.util4.FileUtil;
import util.MusicUtil;
import app.util4.ToastUtil;
import app.util4.VersionUtils;

import app.media.MediaItemStore;
import app.playback.PlayerManager;

import theme.ColorTheme;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public abstract class MediaUtils {
    /**
     * Colors the first match of text inside content. Only content is lowercased before searching,
     * so text is expected in lowercase. For example, content "My Song" with text "song" gives
     * start 3, and the span covers 3 to 7. Empty text or no match returns content unchanged as a
     * plain String.
     */
    public static CharSequence highlightText(String content, String text, int color) {
        if (MusicUtil.isEmpty(text)) {
            return content;
        }
        String lowerName = content.toLowerCase();
        int start = lowerName.indexOf(text);
        if (start < 0) {
            return content;
        }
        int key = text.length();
        SpannableStringBuilder builder = new SpannableStringBuilder(content);
        ForegroundColorSpan span = new ForegroundColorSpan(color);
        builder.setSpan(span, start, key + start, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    /**
     * True when at least one of the pattern or number passwords is non-empty; false only when both
     * are empty or unset.
     */
    public static boolean hasSafeLockPassword() {
        return !(TextUtils.isEmpty(VideoPreferences.getInstance().getSafePatternPassword()) && TextUtils.isEmpty(VideoPreferences.getInstance().getSafeNumberPassword()));
    }

    /**
     * Unlike the lock check, the question and the answer must both be non-empty to count as set.
     */
    public static boolean hasSecurityQuestion() {
        return !(TextUtils.isEmpty(VideoPreferences.getInstance().getSecurityQuestion()) || TextUtils.isEmpty(VideoPreferences.getInstance().getSecurityAnswer()));
    }

    /**
     * Walks every network ConnectivityManager reports and returns true at the first one in
     * CONNECTED state. A missing service or a null list yields false.
     */
    public static boolean isNetworkConnected(Context ctx) {
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo[] infos = cm.getAllNetworkInfo();
            if (infos != null) {
                for (int i = 0; i < infos.length; i++)
                    if (infos[i].getState() == NetworkInfo.State.CONNECTED)
                        return true;
            }
        }
        return false;
    }

    /**
     * Matches by path, not by id. When the current track's id is -1, the first item of media set
     * -2 is compared instead. If that set is empty, no item counts as current.
     */
    public static boolean isCurrentItem(MediaItem item) {
        media.MediaItem currentItem = PlayerManager.getInstance().getCurrentTrack();
        String path = null;
        if (currentItem.id == -1) {
            List<MediaItem> lastItems = MediaItemStore.loadItems(1, new MediaSet(-2), false);
            if (lastItems.isEmpty()) {
                return false;
            }
            path = lastItems.get(0).getPath();
        } else {
            path = currentItem.path;
        }
        return item.getPath().equals(path);
    }

    /**
     * Uses the same -1 fallback as isCurrentItem, but compares the set's name with the parent path
     * FileUtil returns for the playing file. So only sets named by that path can match.
     */
    public static boolean isCurrentSet(MediaSet mediaSet) {
        String name = null;
        if (PlayerManager.getInstance().getCurrentTrack().id == -1) {
            List<MediaItem> lastItems = MediaItemStore.loadItems(1, new MediaSet(-2), false);
            if (lastItems.isEmpty()) {
                return false;
            }
            name = FileUtil.getParentPath(lastItems.get(0).getPath());
        } else {
            name = FileUtil.getParentPath(PlayerManager.getInstance().getCurrentTrack().path);
        }
        return mediaSet.getName().equals(name);
    }

    public static void ignoreClick(ColorTheme theme, Object unused, View view) {
    }

    public static void shareMediaItem(Context context, MediaItem item) {
        if (item == null || TextUtils.isEmpty(item.getPath())) {
            return;
        }
        try {

            Intent share = new Intent(Intent.ACTION_SEND);
            Uri imageUri = null;
            if (VersionUtils.isSdkAtLeast(24)) {
                File shareFile = new File(item.getPath());
                imageUri = FileProvider.getUriForFile(context, context.getString(R.string.file_provider_name), shareFile);
            }
            share.putExtra(Intent.EXTRA_STREAM, imageUri == null ? Uri.fromFile(new File(item.getPath())) : imageUri);
            share.setType(item.isAudio() ? "audio/*" : "video/*");
            context.startActivity(Intent.createChooser(share, context.getString(R.string.dlg_share_music)));
        } catch (Exception e) {
            ToastUtil.show(context, R.string.share_failed);
            e.printStackTrace();
        }
    }

    public static void shareMediaItems(Context context, List<MediaItem> items) {
        try {
            Intent share = new Intent(Intent.ACTION_SEND_MULTIPLE);
            ArrayList<Uri> list = new ArrayList<>();
            boolean isAudio = true;
            for (MediaItem item : items) {
                if (isAudio && item.isVideo()) {
                    isAudio = false;
                }
                Uri imageUri = null;
                if (VersionUtils.isSdkAtLeast(24)) {
                    File shareFile = new File(item.getPath());
                    imageUri = FileProvider.getUriForFile(context, context.getString(R.string.file_provider_name), shareFile);
                }
                if (imageUri == null) {
                    imageUri = Uri.fromFile(new File(item.getPath()));
                }
                list.add(imageUri);
                // The limit is checked after adding, so the ninth item is included and every later
                // item is dropped.
                if (list.size() >= 9) {
                    break;
                }
            }
            share.putParcelableArrayListExtra(Intent.EXTRA_STREAM, list);
            share.setType(isAudio ? "audio/*" : "video/*");
            context.startActivity(Intent.createChooser(share, context.getString(R.string.dlg_share_music)));
        } catch (Exception e) {
            ToastUtil.show(context, R.string.share_failed);
            e.printStackTrace();
        }
    }
}
