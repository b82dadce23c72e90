/*
 * Helpers for the video screens: item titles and set labels, grid cell sizes, recent-item counts,
 * total duration, a rename input filter, progress and cursor styling, and media scanner requests.
 * Titles, labels and recent checks read VideoSettings, the application from AppActivityTracker,
 * and fields of MediaItem and MediaSet. List helpers load items through MediaItemStore.
 * isRecentlyAdded and countRecentItems apply the same test: the item was added within the last 24
 * hours and never modified.
 */
package app.video.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.TextView;

import audio.mp3.music.player.R;

import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.entity.MediaSet;
import com.lb.library.AppActivityTracker;

import app.media.MediaItemStore;

import util.DensityUtils;
import app.util4.FileUtil;
import util.ScreenUtils;
import app.util4.ToastUtil;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;
import java.util.regex.Pattern;

public abstract class VideoUtils {

    // True below Android 11, or when the app still has legacy external storage access.
    public static boolean hasLegacyStorageAccess() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.R
                || Environment.isExternalStorageLegacy();
    }

    public static Drawable createProgressDrawable(int progressColor, int secondColor, int roundDiusPx) {
        // The background layer is filled solid with progressColor.
        GradientDrawable GradientDrawableBg = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{progressColor, progressColor});
        GradientDrawableBg.setCornerRadius(roundDiusPx);

        GradientDrawable GradientDrawableProgress = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{secondColor, secondColor});
        GradientDrawableProgress.setCornerRadius(roundDiusPx);
        // The second color is clipped from the bottom upward, so the filled part grows vertically
        // with the drawable's level.
        ClipDrawable progress = new ClipDrawable(GradientDrawableProgress, Gravity.BOTTOM, ClipDrawable.VERTICAL);

        LayerDrawable ld = new LayerDrawable(new Drawable[]{GradientDrawableBg, progress});
        // These ids let a ProgressBar find its background and progress layers.
        ld.setId(0, android.R.id.background);
        ld.setId(1, android.R.id.progress);
        return ld;
    }

    public static String getDisplayName(MediaItem mediaItem) {
        // With the show-suffix setting on, the path's extension is appended to the title.
        return VideoSettings.getInstance().isShowSuffix() ? mediaItem.getTitle() + FileUtil.getExtension(mediaItem.getPath(), true) : mediaItem.getTitle();
    }

    public static MediaSet createSingleItemSet(MediaItem mediaItem) {
        // Builds a set for the item's parent folder, which getSingleItemList then loads from
        // MediaItemStore.
        return new MediaSet(-6, FileUtil.getParentPath(mediaItem.getPath()), 0);
    }

    public static List getSingleItemList(MediaItem mediaItem) {
        return MediaItemStore.loadItems(1, createSingleItemSet(mediaItem), true);
    }

    public static int[] getGridItemSizes(Context context) {
        // Portrait phones get 2 columns; tablets and landscape get 3.
        boolean portraitPhone = !ScreenUtils.isTablet(context) && context.getResources().getConfiguration().orientation != 2;
        int column = portraitPhone ? 2 : 3;
        int[] gridItemSize = new int[2];
        int screenWidth = ScreenUtils.getScreenWidth(context);
        // The usable width (screen minus 32 dp) is split by column count; [0] is four fifths of
        // that share and [1] is half. For example, 1080 px with a 96 px margin and 2 columns gives
        // 3936 / 10 = 393 and 984 / 4 = 246.
        gridItemSize[0] = ((screenWidth - DensityUtils.dpToPx(context, 32.0f)) * 4) / (column * 5);
        gridItemSize[1] = (screenWidth - DensityUtils.dpToPx(context, 32.0f)) / (column * 2);
        return gridItemSize;
    }

    public static int countRecentItems(MediaSet latest) {
        int count = 0;
        for (MediaItem item : (List<MediaItem>) MediaItemStore.loadItems(1, latest, false)) {
            // 86400000 ms is 24 hours. The item counts if it was added less than that long ago and
            // has dateModified 0.
            if (item.getDateAdded() + 86400000 > System.currentTimeMillis() && item.getDateModified() == 0) {
                count++;
            }
        }
        return count;
    }

    public static void setupRenameFilter(EditText editText, Context context) {
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(120), new InputFilter() {
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Matches backslash, slash, colon, asterisk, question mark, double quote, dot,
                // angle brackets and pipe.
                String filter = "[\\\\/:*?\"\\.<>|]";
                if (Pattern.compile(filter).matcher(source.subSequence(start, end)).find()) {
                    ToastUtil.showToast(context, String.format(context.getString(R.string.video_rename_input_fliter), filter));
                    // Returning an empty string drops the whole inserted text if any character
                    // matches; returning null keeps it as typed.
                    return "";
                }
                return null;
            }
        }});
        editText.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable editable) {
            }

            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // LengthFilter already caps the text at 120 characters, so reaching 120 only shows
                // a hint.
                if (charSequence.length() >= 120) {
                    ToastUtil.showToastResId(context, R.string.video_input_so_long_tips);
                }
            }
        });
    }

    public static String getSetTitle(MediaSet set, MediaItem item) {
        // Without a set, the label is the item's folder name, as it is for any id not matched
        // below.
        if (set == null) {
            return FileUtil.getParentDirName(item.getPath());
        }
        if (set.getId() == -1) {
            // The label for id -1 depends on isOriginalPackage.
            return AppActivityTracker.getInstance().getApplication().getString(isOriginalPackage() ? R.string.video_player_queue_all_videos : R.string.video_player_queue_recent_added);
        } else if (set.getId() == -14) {
            return AppActivityTracker.getInstance().getApplication().getString(R.string.video_player_queue_private_videos);
        } else if (set.getId() == -2) {
            return AppActivityTracker.getInstance().getApplication().getString(R.string.video_player_queue_recent_played);
        }
        return FileUtil.getParentDirName(item.getPath());
    }

    public static long sumDuration(List videoMediaItems) {
        long duration = 0;
        for (MediaItem next : (List<MediaItem>) videoMediaItems) {
            // Zero or negative durations are skipped so they add nothing; an empty list gives 0.
            if (next.getDuration() > 0) {
                duration += next.getDuration();
            }
        }
        return duration;
    }

    public static boolean isRecentlyAdded(MediaItem item) {
        return item.getDateAdded() + 86400000 > System.currentTimeMillis() && item.getDateModified() == 0;
    }

    public static boolean isOriginalPackage() {
        String packageName = AppActivityTracker.getInstance().getApplication().getPackageName();
        // getClass() throws NullPointerException if the package name is null, before equals runs.
        packageName.getClass();
        // True unless the app runs under one of the two listed package names.
        return !packageName.equals("video.player.hd.videoplayer") && !packageName.equals("com.elift.hdplayer");
    }

    public static void scanMediaFile(Context context, String path) {
        // The broadcast asks the media scanner to index the file so it shows up in media queries.
        Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
        intent.setData(Uri.fromFile(new File(path)));
        context.sendBroadcast(intent);
    }

    public static void setCursorColor(EditText editText, int color) {
        try {
            // Reaches the private editor field by reflection and tints only the first cursor
            // drawable. Any failure, such as a missing field, is printed and leaves the cursor
            // unchanged.
            Field editorField = TextView.class.getDeclaredField("mEditor");
            editorField.setAccessible(true);
            Object editor = editorField.get(editText);
            Field cursorField = TextView.class.getClassLoader().loadClass("android.widget.Editor").getDeclaredField("mCursorDrawable");
            cursorField.setAccessible(true);
            Drawable[] drawables = (Drawable[]) cursorField.get(editor);
            if (drawables != null && drawables[0] != null) {
                drawables[0].setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
