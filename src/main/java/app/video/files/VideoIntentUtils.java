/*
 * Reads and writes the boolean intent extras VideoStartFlag and enterFullScreen, formats titles
 * and counts for video lists, tests whether an item is new or now playing, and starts playback of
 * a single file. Setters store true or remove the extra, and getters return false for a missing
 * extra or a null intent. So an absent extra and false read the same way.
 */
package app.video.files;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import audio.mp3.music.player.R;

import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.entity.MediaSet;
import com.prisario.mediaplayer.reflect.VideoPlayOpener;

import app.util4.FileUtil;

import app.intent.IntentHelper;
import app.media.MediaItemStore;
import app.playback.PlayerManager;
import app.video.ui.VideoSettings;

import java.util.List;

public abstract class VideoIntentUtils {

    public static boolean isVideoStartFlag(Intent intent) {
        if (intent != null) {
            return intent.getBooleanExtra("VideoStartFlag", false);
        }
        return false;
    }

    public static String getVideoTitle(MediaItem mediaItem) {
        // When VideoSettings has the show-suffix option on, FileUtil's extension for the path is
        // appended to the title.
        if (VideoSettings.getInstance().isShowSuffix()) {
            return mediaItem.getTitle() + FileUtil.getExtension(mediaItem.getPath(), true);
        }
        return mediaItem.getTitle();
    }

    /**
     * Returns the parent directory name of the item's path whether or not a set is given.
     */
    public static String getItemSubtitle(MediaSet mediaSet, MediaItem mediaItem) {
        if (mediaSet == null) {
            // 如果不在集合中，显示文件所在的目录
            return FileUtil.getParentDirName(mediaItem.getPath());
        }
        return FileUtil.getParentDirName(mediaItem.getPath());
    }


    public static String getVideoCountText(Context context, int count) {
        // A count of 1 uses the singular string with no argument. Any other count, including 0,
        // fills the plural string with the number as text.
        return count == 1 ? context.getString(R.string.video_list_video_count) : context.getString(R.string.video_list_videos_count, String.valueOf(count));
    }

    /**
     * Same singular/plural split as the video count, but the count is passed as an int format
     * argument.
     */
    public static String getSelectedCountText(Context context, int count) {
        if (count == 1) {
            return context.getString(R.string.video_select_media, 1);
        }
        return context.getString(R.string.video_select_medias, count);
    }

    public static boolean isEnterFullScreen(Intent intent) {
        if (intent != null) {
            return intent.getBooleanExtra("enterFullScreen", false);
        }
        return false;
    }

    /**
     * True when the item was added within the last 24 hours (86,400,000 ms) and its modified date
     * is 0. getDateAdded is compared directly with System.currentTimeMillis, so it must be in
     * milliseconds for the window to be one day.
     */
    public static boolean isRecentlyAdded(MediaItem item) {
        return item.getDateAdded() + (24L * 60 * 60 * 1000) > System.currentTimeMillis()
                && item.getDateModified() == 0L;
    }

    public static boolean isCurrentPlaying(MediaItem mediaItem) {
        if (PlayerManager.getInstance().getCurrentTrack().id == -1) {
            // 状态为 -1 时，改用媒体集 -2 的第一项比较
            List<MediaItem> lastItems = MediaItemStore.loadItems(1, new MediaSet(-2), false);
            if (lastItems.isEmpty())
                return false;
            return mediaItem.getPath().equals(lastItems.get(0).getPath());
        }
        // Compares paths only, so two items with different ids but the same file both count as
        // playing.
        return mediaItem.getPath().equals(PlayerManager.getInstance().getCurrentTrack().path);
    }

    /**
     * Removing the extra on false, instead of storing false, keeps the key off the intent;
     * isEnterFullScreen reads its absence as false.
     */
    public static void setEnterFullScreen(Intent intent, boolean enterFullScreen) {
        if (intent != null) {
            if (enterFullScreen) {
                intent.putExtra("enterFullScreen", true);
            } else {
                intent.removeExtra("enterFullScreen");
            }
        }
    }

    public static void setVideoStartFlag(Intent intent, boolean video) {
        if (intent != null) {
            if (video) {
                intent.putExtra("VideoStartFlag", true);
            } else {
                intent.removeExtra("VideoStartFlag");
            }
        }
    }

    /**
     * Uses the stored item for the path when one exists. Otherwise it builds a bare item with
     * status -6, play count 1 and a title from the decoded file name, then opens the single-video
     * player.
     */
    public static void playSingleVideo(Activity context, String videoFilePath) {
        MediaItem mediaItem = MediaItemStore.getItemByPath(videoFilePath);
        if (mediaItem == null) {
            mediaItem = new MediaItem();
            mediaItem.setStatus(-6);
            mediaItem.setPath(videoFilePath);
            mediaItem.setPlayCount(1);
            mediaItem.setTitle(IntentHelper.decodeUriPart(FileUtil.getFileName(videoFilePath)));
        }
        VideoPlayOpener.singleVideoPlayActivity(context, mediaItem);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // overridePendingTransition(0, 0) turns off the transition animation for the activity
            // just started.
            context.overridePendingTransition(0, 0);
        }
    }
}
