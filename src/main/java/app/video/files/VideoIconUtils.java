/*
 * Picks drawable resources for video screens according to whether the current ThemeManager theme
 * is a day theme. It also builds the media set that lists all videos. Each icon getter reads the
 * theme at call time, so a returned id must be fetched again after a theme change.
 */
package app.video.files;

import android.content.Context;

import audio.mp3.music.player.R;

import com.prisario.mediaplayer.entity.MediaSet;

import app.image.transform.ThemeManager;

public abstract class VideoIconUtils {
    /**
     * Builds a set with id -1 and the all-videos title, tagged with the caller's type.
     */
    public static MediaSet createAllVideosSet(Context context, int type) {
        MediaSet allSet = new MediaSet(-1, context.getString(R.string.video_player_queue_all_videos), 0);
        allSet.setType(type);
        return allSet;
    }

    /**
     * Mode 0 gets the lrc icon; any other mode gets the subtitle icon, in its day or night
     * variant.
     */
    public static int getSubtitleIcon(int subtitleMode) {
        boolean isLightMode = ThemeManager.getInstance().getCurrentTheme().isDayTheme();
        if (subtitleMode == 0) {
            return isLightMode ? R.drawable.video_vector_icon_lrc_day : R.drawable.video_vector_icon_lrc_night;
        }
        return isLightMode ? R.drawable.video_vector_icon_subtitle_day : R.drawable.video_vector_icon_subtitle_night;
    }

    /**
     * Only type -6 gets the folder icon; every other type gets the playlist icon.
     */
    public static int getPlaylistIcon(int type) {
        boolean isLightMode = ThemeManager.getInstance().getCurrentTheme().isDayTheme();
        if (type != -6) {
            return isLightMode ? R.drawable.video_ic_playlist_day : R.drawable.video_ic_playlist_night;
        }
        return isLightMode ? R.drawable.video_vector_icon_folder_day : R.drawable.video_vector_icon_folder_night;
    }

    /**
     * isAlbum selects the album placeholder, otherwise the video frame placeholder; day themes get
     * the _2 variants.
     */
    public static int getDefaultFrameIcon(boolean albumStyle, boolean isAlbum) {
        boolean isLightMode = ThemeManager.getInstance().getCurrentTheme().isDayTheme();
        if (isAlbum) {
            return isLightMode ? R.drawable.video_item_ablum_default_2 : R.drawable.video_item_ablum_default;
        }
        return isLightMode ? R.drawable.video_vector_video_default_frame_icon_2 : R.drawable.video_vector_video_default_frame_icon;
    }

}
