/*
 * Static entry points that open the app's media, subtitle and playback dialogs on a caller's
 * activity, plus a few display constants. Every launcher builds its dialog fragment and shows it
 * through the activity's support FragmentManager. Several launchers are gated by
 * FeatureUtil.isClickAllowed() and do nothing when it returns false.
 */
package app.config;

import android.content.Context;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import audio.mp3.music.player.R;

import com.prisario.base.activity.BActivity;
import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.entity.MediaSet;
import com.prisario.mediaplayer.subtitle.download.SubtitleRequest;
import com.prisario.music.activity.base.BaseActivity;

import app.dialog2.MediaSetMenuDialog;
import app.dialog2.VideoFolderSortDialog;
import app.dialog2.VideoMenuDialog;
import app.dialog2.VideoSortDialog;

import util.DensityUtils;
import app.util4.FeatureUtil;

import app.dialog3.FloatWindowDialog;
import app.dialog3.VideoInfoDialog;
import app.dialog3.DeleteConfirmDialog;
import app.dialog3.PlaybackDisplayDialog;
import app.dialog3.VideosDetailsDialog;
import app.dialog3.SubtitleLanguageDialog;
import app.dialog3.SubtitleSearchDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 对话框启动器
 */
public abstract class DialogLauncher {
    public static float defaultAlpha() {return 0.7f;}
    
    public static int defaultPaddingPx(Context context) {return DensityUtils.dpToPx(context, 10);}

    public static int getItemPaddingPx(BActivity dialog, int dialogFragmentType) {
        // Only dialog fragment type 7 gets item padding, which is 8 dp; every other type gets 0.
        if (dialogFragmentType == 7) return DensityUtils.dpToPx(dialog, 8);
        return 0;
    }
    
    @DrawableRes
    public static int dragIconResId() {
        return R.drawable.vector_item_drag;
    }

    public static void showMediaSortDialog(@NonNull BaseActivity activity, @NonNull MediaSet mediaSet,
                                           @NonNull List<MediaItem> mediaItems, @Nullable MediaItem clickItem, int pos, @Nullable View anchor) {
        // When FeatureUtil.isClickAllowed() returns false, the menu is not shown and the call
        // returns silently.
        if (FeatureUtil.isClickAllowed()) {
            VideoMenuDialog.newInstance(mediaSet, mediaItems, clickItem, pos).show(activity.getSupportFragmentManager(), null);
        }
    }

    public static void showMediaItemDialog(@NonNull BActivity activity, @NonNull MediaItem streamMediaItem, boolean isUseColor) {
        // One of three DeleteConfirmDialog factories is chosen by target: a single item with a
        // colour flag, a list with the playing position, or a whole set.
        DeleteConfirmDialog.newInstanceForMusic(streamMediaItem, isUseColor).show(activity.getSupportFragmentManager(), null);
    }

    public static void showMediaListDialog(BActivity activity, ArrayList<MediaItem> mediaList, int playingPosition) {
        DeleteConfirmDialog.newInstanceForMusics(mediaList, playingPosition).show(activity.getSupportFragmentManager(), null);
    }

    public static void showMediaSetDialog(@NonNull BActivity activity, @NonNull MediaSet mediaSet) {
        DeleteConfirmDialog.newInstanceForSet(mediaSet).show(activity.getSupportFragmentManager(), null);
    }

    public static void showDownloadDialog(@NonNull BActivity activity) {
        SubtitleLanguageDialog.newInstance().show(activity.getSupportFragmentManager(), null);
    }

    public static void showSubtitleSearchDialog(@NonNull BActivity activity, @NonNull SubtitleRequest mediaItem, @NonNull ArrayList source) {
        SubtitleSearchDialog dialog = SubtitleSearchDialog.newInstance(mediaItem, source);
        // Unlike the other launchers, this one adds the fragment in its own transaction and
        // commits with state loss allowed. It therefore does not throw after onSaveInstanceState,
        // but the dialog may be lost if the activity is restored.
        activity.getSupportFragmentManager().beginTransaction().add(dialog, null).commitAllowingStateLoss();
    }

    public static void showTextDialog(@NonNull BActivity activity, @Nullable String deletedText) {
        // The string is passed as the fragment tag, not as dialog content; null leaves the
        // fragment untagged.
        new FloatWindowDialog().show(activity.getSupportFragmentManager(), deletedText);
    }

    public static void showEmptyDialog(BActivity activity) {
        new PlaybackDisplayDialog().show(activity.getSupportFragmentManager(), null);
    }

    public static void showSubtitleSettingDialog(@NonNull BActivity activity, @NonNull View button) {
        if (FeatureUtil.isClickAllowed()) {
            VideoFolderSortDialog.newInstance().show(activity.getSupportFragmentManager(), null);
        }
    }

    public static void showSubtitleStyleDialog(BActivity activity, View view) {
        if (FeatureUtil.isClickAllowed()) {
            VideoSortDialog.newInstance().show(activity.getSupportFragmentManager(), null);
        }
    }

    public static void showMediaSetEditDialog(BaseActivity activity, MediaSet set, View transformView) {
        if (FeatureUtil.isClickAllowed()) {
            MediaSetMenuDialog.newInstance(set).show(activity.getSupportFragmentManager(), null);
        }
    }

    public static void showMediaItemInfoDialog(@NonNull BActivity activity, @Nullable MediaItem mediaItem, boolean isUseColor) {
        // mediaItem may be null here; it is handed straight to the factory together with the
        // colour flag.
        VideoInfoDialog.newInstance(mediaItem, isUseColor).show(activity.getSupportFragmentManager(), null);
    }

    public static void showPlaylistDialog(@NonNull BActivity activity, @NonNull ArrayList<MediaItem> mediaItem) {
        VideosDetailsDialog.newInstance(mediaItem).show(activity.getSupportFragmentManager(), null);
    }

}
