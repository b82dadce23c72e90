/*
 * Static helpers for an Android media player: building highlighted strings, choosing platform
 * adapters, filtering playable items, listing HEVC decoder levels, resolving parent-activity
 * intents and theme attributes, sizing blurred thumbnails, and pointing MediaPlayer,
 * MediaExtractor and MediaMetadataRetriever at a file path or a MediaStore content URI. The three
 * data-source helpers share one pattern. A readable path is used directly. On API 30+, an
 * unreadable file with a nonzero id is opened through the Video or Audio external content URI,
 * chosen by isVideo. The class also implements AppHelper's view-alpha methods, which share the
 * static useTransitionAlpha switch, and needsMiuiWorkaround caches its result in a volatile field.
 */
package app.mediautil;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.ColorStateListDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaExtractor;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import audio.mp3.music.player.R;

import app.platform.Api34Adapter;
import app.platform.EffectSettings;
import app.platform.LegacyAdapter;

import app.core2.ActivityTracker;
import app.core2.AppLog;
import app.core2.ViewUtils;

import app.db.GiftEntity;

import app.image.ImageLoader;
import app.image.ImageRequest;
import app.image.transform.BlurTransformation;

import app.loader.AppUtils;

import media.MediaItem;
import media.VideoSet;

import logging.Logger2;


import host.ContextHost;

import helper.AppHelper;

import storage.PathUtils;

import util.StringUtils;

import storage.PathUtils;


import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;

/**
 * Abstract, so it is never instantiated directly; the static helpers are called on the class,
 * while getViewAlpha and setViewAlpha are the AppHelper instance methods a concrete subclass
 * inherits.
 */
public abstract class MediaUtils implements AppHelper {
    public static boolean initialized;
    public static Field sysPropsGetter;
    /**
     * Shared by every instance; once a NoSuchMethodError is seen it stays false for the rest of
     * the process, so all later alpha calls go straight to the plain alpha property.
     */
    public static boolean useTransitionAlpha = true;
    /**
     * Null means not yet computed; volatile is what lets the double-checked locking in
     * needsMiuiWorkaround publish the Boolean safely to other threads.
     */
    public static volatile Boolean isMiuiLegacy;

    /**
     * Formats res with the strings of resIds as its format arguments, then marks every occurrence
     * of each argument bold and black (light theme) or white (dark theme), e.g. "Tap %1$s" with
     * "Play" yields "Tap Play" with "Play" styled.
     */
    public static CharSequence getStringWithHighlights(Context context, @StringRes int res, @StringRes int[] resIds) {
        if (resIds != null && resIds.length != 0) {
            int count = resIds.length;
            String[] strings = new String[count];
            for (int i = 0; i < resIds.length; i++) {
                strings[i] = context.getString(resIds[i]);
            }
            String str = context.getString(res, strings);
            int color = StringUtils.isLightTheme() ? Color.BLACK : Color.WHITE;
            SpannableString spannable = new SpannableString(str);
            for (int i = 0; i < count; i++) {
                String keyword = strings[i];
                // Empty keywords are skipped because indexOf("") always matches and the search
                // would never advance.
                if (!TextUtils.isEmpty(keyword)) {
                    int idx = 0;
                    do {
                        // Occurrences are found left to right without overlap, and matches
                        // anywhere in the formatted text are styled, not only the substituted
                        // ones.
                        idx = str.indexOf(keyword, idx);
                        if (idx >= 0) {
                            int end = idx + keyword.length();
                            spannable.setSpan(new StyleSpan(Typeface.BOLD), idx, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            spannable.setSpan(new ForegroundColorSpan(color), idx, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            // Resuming at the end of the match is what moves the loop forward;
                            // "aa" in "aaaa" is styled at 0 and 2.
                            idx = end;
                        } else {
                            break;
                        }
                    } while (true);
                }
            }
            return spannable;
        } else {
            // With no or empty resIds the string is returned plain, so res must not expect format
            // arguments in that case.
            return context.getString(res);
        }
    }

    /**
     * Throws a NullPointerException with the message (Logger2.error) when value is null.
     */
    public static void requireNonNull(Object value, String message) {
        if (value == null) {
            Logger2.error(message);
        }
    }

    /**
     * Multiplies by one constant, rotates left by 15 bits, then multiplies by a second constant;
     * all arithmetic wraps in 32-bit int, so overflow is expected and harmless.
     */
    public static int mixHash(int hash) {
        hash *= 0xcc9e2d51;
        hash = Integer.rotateLeft(hash, 15);
        return 0x1b873593 * hash;
    }

    /**
     * Factory method to create a platform-specific adapter.
     *
     * @param tier Implementation tier (1 = enhanced/modern, non-1 = compatibility/legacy)
     * @return Platform-specific adapter
     */
    public static EffectSettings createPlatformAdapter(int tier) {
        // Only tier 1 looks at the SDK: API 34+ gets Api34Adapter, API 29–33 gets
        // LegacyAdapter(0), and every other case, including tier 1 below API 29, gets
        // LegacyAdapter(1).
        if (tier == 1) {
            int sdk = Build.VERSION.SDK_INT;
            if (sdk >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) { // API 34
                return new Api34Adapter();
            }
            if (sdk >= Build.VERSION_CODES.Q) { // API 29
                return new LegacyAdapter(0);
            }
        }
        // Default for other tiers and older versions
        return new LegacyAdapter(1);
    }


    /**
     * Collects items that are not expired and pass path validation; the item at
     * {@code priorityIndex} is placed first when it qualifies.
     *
     * @param priorityIndex Index of the item to place first
     * @param maxItems      Maximum number of items to return (negative values mean 1000)
     * @return result list of items that pass the checks
     */
    public static ArrayList<GiftEntity> collectPlayableItems(int priorityIndex, int maxItems,
                                                             List<GiftEntity> items) {
        // Any negative cap, not only -1, becomes 1000.
        if (maxItems < 0) {
            maxItems = 1000;
        }
        ArrayList<GiftEntity> result = new ArrayList<>();
        // The priority item is considered only when ViewUtils.isOutOfBounds accepts the index for
        // this list.
        if (!ViewUtils.isOutOfBounds(priorityIndex, items)) {
            GiftEntity priorityItem = items.get(priorityIndex);
            if (!priorityItem.isExpired && PathUtils.isPlayable(priorityItem)) {
                result.add(priorityItem);
                // The size check runs after adding, so a cap of 0 still returns one item, e.g.
                // maxItems 0 with a qualifying priority item returns just that item.
                if (result.size() >= maxItems) {
                    return result;
                }
            }
        }
        for (GiftEntity item : items) {
            // Items are skipped by their own index field equal to priorityIndex, not by list
            // position, so the priority item is kept out of the second pass only when its index
            // field matches its position.
            if (item.index != priorityIndex && !item.isExpired && PathUtils.isPlayable(item)) {
                result.add(item);
                if (result.size() >= maxItems) {
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Returns the names of the HEVC levels supported by the device's decoders.
     */
    public static JSONArray getHevcLevels() {
        HashSet<String> hevcLevels = new HashSet<>();
        // ALL_CODECS includes every codec the device lists, not only those usable for regular
        // playback.
        MediaCodecList codecList = new MediaCodecList(MediaCodecList.ALL_CODECS);
        for (MediaCodecInfo codecInfo : codecList.getCodecInfos()) {
            // Encoders are skipped, and on API 29+ aliases are too, so each decoder is scanned
            // once under its own name.
            if (codecInfo.isEncoder() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && codecInfo.isAlias())) {
                continue;
            }
            for (String type : codecInfo.getSupportedTypes()) {
                if (type.equals("video/hevc")) {
                    MediaCodecInfo.CodecCapabilities caps = codecInfo.getCapabilitiesForType("video/hevc");
                    if (caps == null) continue;
                    for (MediaCodecInfo.CodecProfileLevel profileLevel : caps.profileLevels) {
                        int level = profileLevel.level;
                        String levelName = getLevelName(level);
                        // The set removes duplicate level names reported by several decoders; the
                        // resulting JSON order follows HashSet iteration and is not sorted.
                        hevcLevels.add(levelName);
                    }
                }
            }
        }
        JSONArray hevcJsonLevels = new JSONArray();
        for (String value : hevcLevels) {
            hevcJsonLevels.put(value);
        }
        return hevcJsonLevels;
    }

    private static String getLevelName(int level) {
        // Scans the public int constants of CodecProfileLevel whose names contain "HEVC" and
        // returns the first whose value equals level; any HEVC profile constant with the same
        // value also matches. If nothing matches, the decimal value is returned, e.g. "1024".
        for (Field field : MediaCodecInfo.CodecProfileLevel.class.getFields()) {
            String name = field.getName();
            if (field.getType() == Integer.TYPE && name.contains("HEVC")) {
                try {
                    if (field.getInt(null) == level) return name;
                } catch (IllegalAccessException e) {}
            }
        }
        return String.valueOf(level);
    }

    public static ColorStateList toColorStateList(final Drawable drawable) {
        // A plain ColorDrawable becomes a single-color list; ColorStateListDrawable exists only
        // from API 29, hence the version check. Any other drawable, or null, yields null.
        if (drawable instanceof ColorDrawable) {
            return ColorStateList.valueOf(((ColorDrawable) drawable).getColor());
        } else if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                && drawable instanceof ColorStateListDrawable) {
            return ((ColorStateListDrawable) drawable).getColorStateList();
        } else {
            return null;
        }
    }

    public static VideoSet createAllVideosItem(Context context, int createTime) {
        String title = context.getString(R.string.video_player_queue_all_videos);
        // The set is created with the fixed id -1 and the localized "all videos" title; its index
        // field holds createTime.
        VideoSet info = new VideoSet(-1, title);
        info.index = createTime;
        return info;
    }

    /**
     * Tries the activity's own parent intent first, then the manifest. A missing entry for the host itself becomes an
     * IllegalArgumentException. A parent that is not installed is logged and yields null. No
     * declared parent also yields null.
     */
    public static Intent getParentActivityIntent(ContextHost host) {
        Intent intent = host.getParentActivityIntent();
        if (intent != null) {
            return intent;
        }
        String parentName;
        try {
            parentName = getParentActivityName(host, host.getComponentName());
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalArgumentException(e);
        }
        if (parentName == null) {
            return null;
        } else {
            final ComponentName target = new ComponentName(host, parentName);
            try {
                // A parent that has no parent of its own is treated as the task root and gets a
                // main-launcher intent; otherwise a plain explicit intent is used.
                if (getParentActivityName(host, target) == null) {
                    intent = Intent.makeMainActivity(target);
                } else {
                    intent = new Intent().setComponent(target);
                }
                return intent;
            } catch (PackageManager.NameNotFoundException e) {
                Log.e("NavUtils", "getParentActivityIntent: bad parentActivityName '"
                        + parentName + "' in manifest");
                return null;
            }
        }
    }

    /**
     * Unlike the single-argument form, this builds the target in componentName's package and lets
     * NameNotFoundException reach the caller.
     */
    public static Intent getParentActivityIntent(ContextHost host, ComponentName componentName)
            throws PackageManager.NameNotFoundException {
        String parentName = getParentActivityName(host, componentName);
        if (parentName == null) return null;
        final ComponentName target = new ComponentName(componentName.getPackageName(), parentName);
        if (getParentActivityName(host, target) == null) {
            return Intent.makeMainActivity(target);
        } else {
            return new Intent().setComponent(target);
        }
    }

    /**
     * The manifest parentActivityName attribute wins; otherwise the support-library
     * PARENT_ACTIVITY meta-data is read, and null is returned when neither is present.
     */
    public static String getParentActivityName(Context context, ComponentName componentName)
            throws PackageManager.NameNotFoundException {
        final PackageManager pm = context.getPackageManager();
        // Query flags depend on the SDK level; meta-data must be among what is requested, since
        // the fallback below reads info.metaData.
        int flags = 640;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            flags = 269222528;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            flags = 787072;
        }
        final ActivityInfo info = pm.getActivityInfo(componentName, flags);
        if (info.parentActivityName != null) {
            return info.parentActivityName;
        }
        if (info.metaData == null) {
            return null;
        }
        String parentActivity = info.metaData.getString("android.support.PARENT_ACTIVITY");
        if (parentActivity == null) {
            return null;
        }
        // A leading dot is a package-relative name and is expanded with the calling context's
        // package, not componentName's, e.g. ".MainActivity" becomes "<package>.MainActivity".
        if (parentActivity.charAt(0) == '.') {
            parentActivity = context.getPackageName() + parentActivity;
        }
        return parentActivity;
    }

    @DrawableRes
    public static int getDefaultAlbumIcon(boolean album) {
        // Picks one of four drawables from the album flag and the theme; the "_2" variants are
        // used on the light theme.
        boolean lightTheme = StringUtils.isLightTheme();
        if (album) {
            return lightTheme ? R.drawable.video_item_ablum_default_2 : R.drawable.video_item_ablum_default;
        } else {
            return lightTheme ? R.drawable.video_vector_video_default_frame_icon_2 : R.drawable.video_vector_video_default_frame_icon;
        }
    }

    /**
     * Below API 29 this always returns false. Otherwise the build check runs at most once per
     * process under the class lock and the answer is cached in isMiuiLegacy. The method returns
     * the negation of that cached value.
     */
    public static boolean needsMiuiWorkaround() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (isMiuiLegacy == null) {
                synchronized(MediaUtils.class) {
                    if (isMiuiLegacy == null) {
                        // Defaults to false before any probing, so a different manufacturer, a
                        // failed reflection call or an unrecognized version string all leave it
                        // false.
                        isMiuiLegacy = false;

                        if (ViewUtils.isManufacturer("xiaomi")) {
                            try {
                                Class<?> systemProperties = Class.forName("android.os.SystemProperties");
                                Method systemProperties_get = systemProperties.getDeclaredMethod("get", String.class);
                                // The incremental build string is read through the hidden
                                // SystemProperties.get method by reflection; any failure lands in
                                // the catch below.
                                String buildVersion = (String) systemProperties_get.invoke(systemProperties, "ro.build.version.incremental");
                                boolean logEnabled = AppLog.inCompany;
                                if (!TextUtils.isEmpty(buildVersion)) {
                                    if (buildVersion.startsWith("OS")) {
                                        int firstDotIndex = buildVersion.indexOf(".");
                                        // The dot cannot be at index 0 or 1 because the string
                                        // starts with "OS", so substring(2, dot) is always valid.
                                        if (firstDotIndex > 0) {
                                            // Major version number between the "OS" prefix and the first dot
                                            int miuiLegacy = ViewUtils.parseIntOr(0, buildVersion.substring(2, firstDotIndex));

                                            // For example, "OS2.0.5" parses 2 and sets true, and
                                            // "OS3.1" parses 3 and sets false; an unparsable
                                            // number falls back to 0 and sets true.
                                            isMiuiLegacy = miuiLegacy < 3;
                                        } else {
                                            // An "OS" version without a dot is treated as legacy.
                                            isMiuiLegacy = true;
                                        }
                                    }
                                }
                            } catch (Throwable e) {
                                boolean logEnabled = AppLog.inCompany;
                            }
                        }
                    }
                }
            }
            return !isMiuiLegacy;
        } else {
            return false;
        }
    }

    /**
     * Decodes a full-screen ARGB_8888 bitmap of img with a blur transformation applied; any
     * exception, including a null img, returns null.
     */
    public static Bitmap loadThumbnail(int blur, String img) {
        try {
            Application app = ActivityTracker.getInstance().getApplication();
            int width = ViewUtils.getScreenWidth(app);
            int height = ViewUtils.getScreenHeight(app);

            if (blur > 0) {
                float screenWidth = width;
                // Higher blur shrinks the decode width, floored at 80 px, then rounds down to a
                // multiple of 40; height keeps the screen ratio. Example: a 1080×2340 screen with
                // blur 10 gives 1080 − 216 = 864, rounded to 840, height 840/1080×2340 = 1820.
                // Blur 50 or more gives 80.
                width = (int) Math.max(80, width - width * blur / 50f);
                width = width / 40 * 40;
                height = (int) (width / screenWidth * height);
            }
            ImageRequest request = new ImageRequest();
            request.config = Bitmap.Config.ARGB_8888;
            request.width = width;
            request.height = height;
            // Remote URLs are read from their hashed local cache file, which requires
            // AppUtils.cacheManager to exist first, hence its lazy creation. "skin" names are read
            // from assets, and anything else is treated as a file path.
            if (img.startsWith("http")) {
                request.scheme = "file";
                if (AppUtils.cacheManager == null) {
                    AppUtils.cacheManager = new PathUtils(14);
                }
                request.extra = PathUtils.getCachePath(img);
            } else if (img.startsWith("skin")) {
                request.scheme = "assets";
                request.extra = img;
            } else {
                request.scheme = "file";
                request.extra = img;
            }
            BlurTransformation tf = new BlurTransformation(blur);
            request.transformation = tf;
            return ImageLoader.decodeBitmap(app, request);
        } catch (Exception e) {
            boolean logEnabled = AppLog.inCompany;
            return null;
        }
    }

    /**
     * 空安全的转小写（防止keyword为空时抛出异常）
     */
    public static String toLowerCaseSafe(String text) {
        // Never returns null, so callers can chain string methods without a check.
        if (text != null) {
            // 统一使用ENGLISH Locale
            return text.toLowerCase(java.util.Locale.ENGLISH);
        }
        return "";
    }

    public static String normalizeText(String keyword) {
        // A null keyword becomes "".
        return toLowerCaseSafe(keyword).trim();
    }

    public static TypedValue resolveThemeAttr(Context context, @AttrRes int attrRes) {
        TypedValue tv = new TypedValue();
        // Passing true follows attribute references down to the final value; null means the theme
        // does not define the attribute.
        boolean resolve = context.getTheme().resolveAttribute(attrRes, tv, true);
        return resolve ? tv : null;
    }

    public static boolean resolveBooleanAttr(Context context,
                                             @AttrRes int attrRes, boolean def) {
        TypedValue value = resolveThemeAttr(context, attrRes);
        // Only a true boolean type counts; an attribute resolved to any other type, or not set,
        // yields def.
        if (value != null && value.type == TypedValue.TYPE_INT_BOOLEAN) {
            return value.data != 0;
        }
        return def;
    }

    public static TypedValue requireThemeAttr(Context context,
                                              @AttrRes int attrRes, String caller) {
        TypedValue value = resolveThemeAttr(context, attrRes);
        // The exception message names the caller and the attribute's resource name so the missing
        // theme entry can be found.
        if (value == null) {
            throw new IllegalArgumentException(String.format(
                    "%1$s requires a value for the %2$s attribute to be set in your app theme."
                            + " You can either set the attribute in your theme or update "
                            + "your theme to inherit from Theme.MaterialComponents (or a descendant).",
                    caller, context.getResources().getResourceName(attrRes)));
        }
        return value;
    }

    /**
     * Sets the data source for MediaPlayer, handling scoped storage constraints.
     *
     * @param mediaPlayer The MediaPlayer to configure
     * @param videoInfo   The video item containing path and metadata
     * @return 0 when the data source was set
     * 1 when the file does not exist or the URI source could not be set
     * 2 when the file is not readable and no content URI source could be set
     */
    public static int setPlayerDataSource(MediaPlayer mediaPlayer, MediaItem videoInfo) {
        // Check for special URL format
        if (videoInfo.id == -6
                && videoInfo.path != null && !videoInfo.path.startsWith("/")) {
            try {
                Application app = ActivityTracker.getInstance().getApplication();
                mediaPlayer.setDataSource(app, Uri.parse(videoInfo.path));
                return 0;
            } catch (Exception e) {
                boolean logEnabled = AppLog.inCompany;
                return 1;
            }
        }
        // Type -7 hands the path to MediaPlayer without any existence or readability check.
        if (videoInfo.id == -7) {
            setPathSource(mediaPlayer, videoInfo.path);
            return 0;
        }
        // Try path-based approach as default
        File file = new File(videoInfo.path);

        // Check if file exists
        if (!file.exists()) {
            return 1;
        }

        // Check if file is readable
        if (!file.canRead()) {
            // Check for scoped storage access
            if (ViewUtils.isSdkAtLeast(30) && videoInfo.originalId != 0) {
                try {
                    Application app = ActivityTracker.getInstance().getApplication();
                    Uri videoUri;
                    if (videoInfo.isVideo()) {
                        videoUri = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, videoInfo.originalId);
                        mediaPlayer.setDataSource(app, videoUri);
                    } else {
                        videoUri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, videoInfo.originalId);
                        mediaPlayer.setDataSource(app, videoUri);
                    }
                    return 0;
                } catch (Exception e) {
                    boolean logEnabled = AppLog.inCompany;
                    return 2;
                }
            }
            return 2;
        }
        setPathSource(mediaPlayer, videoInfo.path);
        return 0;
    }

    /**
     * A failure to open the path reaches the caller as an unchecked exception.
     */
    private static void setPathSource(MediaPlayer mediaPlayer, String path) {
        try {
            mediaPlayer.setDataSource(path);
        } catch (IOException e) {
            Logger2.error(e);
        }
    }

    /**
     * Sets the video source for MediaExtractor, using path or URI depending on permissions.
     *
     * @throws IOException if extractor fails to set data source
     */
    public static void setExtractorDataSource(MediaExtractor mediaExtractor, MediaItem videoInfo) throws IOException {
        // The content URI is tried only on API 30+ with a nonzero id and an unreadable file; a
        // readable file always goes through its path.
        if (ViewUtils.isSdkAtLeast(30) && videoInfo.originalId != 0) {
            // For Android 11+ with potential scoped storage restrictions
            File file = new File(videoInfo.path);
            if (!file.canRead()) {
                try {
                    Application app = ActivityTracker.getInstance().getApplication();
                    Uri videoUri;
                    if (videoInfo.isVideo()) {
                        videoUri = ContentUris.withAppendedId(
                                MediaStore.Video.Media.EXTERNAL_CONTENT_URI, videoInfo.originalId
                        );
                        mediaExtractor.setDataSource(app, videoUri, null);
                    } else {
                        videoUri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, videoInfo.originalId);
                        mediaExtractor.setDataSource(app, videoUri, null);
                    }
                    return;
                } catch (Exception e) {
                    // A URI failure is swallowed, and the path fallback below then gets its
                    // chance, which throws IOException if it also fails.
                    boolean logEnabled = AppLog.inCompany;
                }
            }
        }
        // Use path as fallback
        mediaExtractor.setDataSource(videoInfo.path);
    }

    /**
     * Configures MediaMetadataRetriever to handle both filesystem and scoped storage.
     */
    public static void setRetrieverDataSource(MediaMetadataRetriever retriever, MediaItem videoInfo) {
        // Same decision as setExtractorDataSource: an unreadable file with a nonzero id on API 30+
        // is opened by content URI first, and the path is the fallback after any failure.
        if (ViewUtils.isSdkAtLeast(30) && videoInfo.originalId != 0) {
            // For Android 11+ with potential scoped storage restrictions
            File file = new File(videoInfo.path);
            if (!file.canRead()) {
                try {
                    Application app = ActivityTracker.getInstance().getApplication();
                    if (videoInfo.isVideo()) {
                        retriever.setDataSource(app,
                                ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, videoInfo.originalId)
                        );
                    } else {
                        retriever.setDataSource(app,
                                ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, videoInfo.originalId)
                        );
                    }
                    return;
                } catch (Exception e) {
                    boolean logEnabled = AppLog.inCompany;
                }
            }
        }
        // Use path as fallback
        retriever.setDataSource(videoInfo.path);
    }

    public static void updatePaintFlags(TextView textView, int flags, int operation) {
        Paint paint = textView.getPaint();
        // Operation 1 combines flags with the current paint flags via ViewUtils.orFlags and 2
        // removes them via ViewUtils.clearFlags. Any other value replaces all flags, e.g.
        // operation 0 with STRIKE_THRU_TEXT_FLAG leaves only that flag set.
        switch (operation) {
            case 1: {
                int before = paint.getFlags();
                flags = ViewUtils.orFlags(new int[]{flags}, before);
                break;
            }
            case 2: {
                int before = paint.getFlags();
                flags = ViewUtils.clearFlags(new int[]{flags}, before);
                break;
            }
        }
        paint.setFlags(flags);
    }

    public static boolean startActivitySafely(Context context, Intent intent) {
        try {
            // NEW_TASK is added so a non-activity context can start the activity; the caller's
            // intent object is changed in place.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            // Any failure, such as no matching activity, is swallowed and reported only as false.
            boolean logEnabled = AppLog.inCompany;
            return false;
        }
    }

    //region AppHelper

    @Override
    public float getViewAlpha(View v) {
        // Transition alpha is preferred; the first NoSuchMethodError turns it off for every later
        // call, and the plain view alpha is returned instead.
        if (useTransitionAlpha) {
            try {
                return v.getTransitionAlpha();
            } catch (NoSuchMethodError e) {
                useTransitionAlpha = false;
            }
        }
        return v.getAlpha();
    }

    @Override
    public void setViewAlpha(View v, float alpha) {
        // Mirrors getViewAlpha: writes transition alpha while available and otherwise falls back
        // to the plain alpha, so reads and writes always use the same property.
        if (useTransitionAlpha) {
            try {
                v.setTransitionAlpha(alpha);
                return;
            } catch (NoSuchMethodError e) {
                useTransitionAlpha = false;
            }
        }
        v.setAlpha(alpha);
    }


    //endregion

    /**
     * The gift selectors (RateSelector, CarouselSelector, SidebarSelector) extend this class:
     * select picks, from the app wall's gifts, what a place of the wall shows; the base picks
     * nothing.
     */
    public Object select(ArrayList list) {
        return null;
    }
}
