/*
 * Static helpers shared by the screens: the system playlists (favourite, all songs, recently
 * added, recently played, most played) and their titles and song counts, the default dialog
 * configs, toolbar theming and insets, the ringtone, write-settings and battery-optimisation
 * requests, the privacy check and the ad entry points, and a few colour, text and intent helpers.
 * Where the older app.color helpers already do the work for plain Android types, the call is
 * handed to them.
 */
package app.settings;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaExtractor;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.d_2;
import com.google.android.gms.internal.measurement.ib_2;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

import audio.mp3.music.player.R;

import ads.exit.AdvRateDialog;
import app.color.AppUtil;
import app.color.ColorUtils;
import app.color.EditTextChainHelper;
import app.color.LocaleUtils;
import app.color.RingtoneHelper;
import app.color.TextAlignUtils;
import app.color.ToolbarUtils;
import app.consent.ConsentOptions;
import app.consent.UmpHelper;
import app.core2.ActivityTracker;
import app.core2.AppLog;
import app.core2.ViewUtils;
import app.dialog.DialogBuilder;
import app.dialog.MaterialDialogConfig;
import app.equalizer2.Music;
import app.equalizer2.MusicSet;
import app.hidevideo.VideoPreferences;
import app.image.transform.ViewThemeApplier;
import app.image2.ShortcutTarget;
import app.insets.InsetsHost;
import app.insets.InsetsViewHolder;
import app.theme.ThemeProvider;

public abstract class AppHelper {
    /**
     * Reads plurals and the layout direction from the application resources, which it loads on
     * first use.
     */
    public static final VideoPreferences resHelper = new VideoPreferences();

    public static MusicSet createFavoritePlaylist(Context context) {
        return new MusicSet(1, context.getString(R.string.favorite), null);
    }

    public static MusicSet createAllSongsPlaylist(Context context) {
        return new MusicSet(-1, context.getString(R.string.songs), null);
    }

    public static MusicSet createRecentPlayPlaylist(Context context) {
        return new MusicSet(-2, context.getString(R.string.recent_play), null);
    }

    public static MusicSet createRecentAddPlaylist(Context context) {
        return new MusicSet(-3, context.getString(R.string.recent_add), null);
    }

    public static MusicSet createMostPlayPlaylist(Context context) {
        return new MusicSet(-11, context.getString(R.string.most_play), null);
    }

    /**
     * "12 songs", with the plural word first in right-to-left layouts.
     */
    public static String formatSongCount(int count) {
        return formatCount(R.plurals.plurals_song, count);
    }

    private static String formatCount(int pluralsId, int count) {
        String word = resHelper.getPluralString(pluralsId, count);
        return resHelper.isRtl() ? word + " " + count : count + " " + word;
    }

    /**
     * Folder sets (id -6) hold a path as their name and show only its last segment.
     */
    public static String getPlaylistDisplayName(MusicSet musicSet) {
        return musicSet.id == -6 ? new File(musicSet.name).getName() : musicSet.name;
    }

    /**
     * The song count; artists (-4) put their album count before it, and albums (-5) with a known
     * artist put the artist on the other side of a bar.
     */
    public static String getPlaylistSubtitle(MusicSet musicSet) {
        String songs = formatSongCount(musicSet.musicCount);
        if (musicSet.id == -4) {
            return formatCount(R.plurals.plurals_album, musicSet.albumCount) + " | " + songs;
        }
        if (musicSet.id == -5 && musicSet.artist != null) {
            return resHelper.isRtl() ? songs + " | " + musicSet.artist : musicSet.artist + " | " + songs;
        }
        return songs;
    }

    /**
     * "Clear" followed by the set name, for the favourite (1), recently played (-2) and most
     * played (-11) sets; empty for every other set. Chinese text takes no space between the two.
     */
    public static String getPlaylistTitle(Context context, MusicSet musicSet) {
        int id = musicSet.id;
        if (id != 1 && id != -2 && id != -11) {
            return "";
        }
        String prefix = context.getString(R.string.clear);
        return "zh".equals(Locale.getDefault().getLanguage()) ? prefix + musicSet.name : prefix + " " + musicSet.name;
    }

    /**
     * Reads a set written as JSON for a home-screen shortcut; null when the text is not valid.
     */
    public static MusicSet parseMusicSet(String json) {
        try {
            JSONObject object = new JSONObject(json);
            MusicSet musicSet = new MusicSet(object.optInt("id"));
            musicSet.name = object.optString("name", "");
            musicSet.artist = object.optString("artist", null);
            musicSet.des = object.optString("des", null);
            musicSet.albumId = object.optLong("album_id", 0);
            musicSet.albumNetPath = object.optString("album_net_path", null);
            musicSet.musicCount = object.optInt("music_count", 0);
            musicSet.albumCount = object.optInt("album_count", 0);
            return musicSet;
        } catch (Exception e) {
            boolean inCompany = AppLog.inCompany;
        }
        return null;
    }

    /**
     * Pins a launcher shortcut that opens the set, with the set's cover as its icon (its default
     * cover when none loads).
     */
    public static void requestPinShortcut(Activity activity, MusicSet musicSet) {
        Glide.with(activity.getApplicationContext()).asBitmap().load(d_2.r(musicSet)).into(new ShortcutTarget(musicSet));
    }

    /**
     * An empty text counts as equal to another empty or null text.
     */
    public static boolean isTextDifferent(String first, String second) {
        if (TextUtils.isEmpty(first)) {
            return !TextUtils.isEmpty(second);
        }
        return !first.equals(second);
    }

    public static void linkEditTexts(EditText... editTexts) {
        EditTextChainHelper.linkEditTexts(editTexts);
    }

    public static void setTextRtl(TextView... textViews) {
        TextAlignUtils.applyRtlAlignment(textViews);
    }

    public static String getLanguageName(Locale locale) {
        return LocaleUtils.getDisplayName(locale);
    }

    public static MaterialDialogConfig createMaterialDialogConfig(Context context) {
        return MaterialDialogConfig.create(context, false);
    }

    /**
     * A centred list dialog in the material look of createMaterialDialogConfig: 24dp bottom
     * padding, a 20sp medium title, 16sp rows and the blue accent for the selected row.
     */
    public static DialogBuilder createListDialogConfig(Context context) {
        DialogBuilder builder = new DialogBuilder();
        builder.offsetY = R.layout.music_material_list_dialog_layout;
        builder.paddingBottom = ViewUtils.dpToPx(context, 24.0F);
        builder.titleSize = ViewUtils.spToPx(context, 20F);
        builder.titleTypeface = Typeface.create("sans-serif-medium", Typeface.NORMAL);
        builder.titleColor = Color.BLACK;
        builder.textSize = ViewUtils.spToPx(context, 16F);
        builder.textColor = 0xff666666;
        builder.selectedColor = 0xff1a9ef1;
        builder.applyBottomStyle(false);
        return builder;
    }

    /**
     * Lets the views with these ids, found in the activity or else under view, receive the
     * window insets that view hands out.
     */
    public static void bindChildViews(View view, int... ids) {
        if (!(view instanceof InsetsHost)) {
            return;
        }
        InsetsHost host = (InsetsHost) view;
        for (int id : ids) {
            View child = view.getContext() instanceof Activity
                    ? ((Activity) view.getContext()).findViewById(id) : view.findViewById(id);
            host.attachView(new InsetsViewHolder(child));
        }
    }

    /**
     * Lets a long toolbar title shrink a little and wrap to two lines.
     */
    public static void applyToolbarInsets(Toolbar toolbar) {
        ToolbarUtils.applyAutoSize(toolbar);
    }

    /**
     * Colours the title and subtitle, then, once the menu views exist, the icons and texts in the
     * toolbar. onToolbar picks the colours for a bar over the theme background; otherwise the
     * page's own text colours are used.
     */
    public static void applyToolbarTheme(Toolbar toolbar, ThemeProvider theme, boolean onToolbar) {
        int textColor = onToolbar ? theme.getTextColorU() : theme.getPrimaryTextColor();
        int pressedColor = onToolbar ? theme.getTintColor() : theme.getDividerColor();
        toolbar.setTitleTextColor(textColor);
        toolbar.setSubtitleTextColor(onToolbar ? theme.getHighlightColor() : theme.getSecondaryTextColor());
        toolbar.post(() -> new ViewThemeApplier(1).applyGroupColors((ViewGroup) toolbar, textColor, pressedColor));
    }

    public static int withAlpha(int color, float alpha) {
        return ColorUtils.withAlpha(color, alpha);
    }

    public static boolean isLightColor(int color) {
        return ViewUtils.isLightColor(color);
    }

    /**
     * Accepts "#rrggbb", "0xrrggbb" or bare hex digits, with or without alpha.
     */
    public static int parseColorOrDefault(int defaultColor, String color) {
        return ColorUtils.parseColorOr(color, defaultColor);
    }

    public static void setKeepScreenOn(Activity activity, boolean keepOn) {
        AppUtil.setKeepScreenOn(activity, keepOn);
    }

    public static Intent createLauncherIntent(Context context) {
        return AppUtil.createLauncherIntent(context);
    }

    /**
     * A foreground-service intent from Android O on, a plain service intent before.
     */
    public static PendingIntent createServicePendingIntent(Context context, int requestCode, Intent intent, int flags) {
        return AppUtil.getServiceIntent(context, requestCode, intent, flags);
    }

    public static void showUpdateDialog(Activity activity) {
        AppUtil.showUpdateDialog(activity);
    }

    /**
     * type 0 is the phone ringtone, 1 the notification sound and 2 the alarm. Without the
     * write-settings permission it is asked for first.
     */
    public static void setRingtone(Activity activity, int musicId, int type) {
        RingtoneHelper.setRingtoneWithPermission(activity, musicId, type);
    }

    public static boolean canWriteSettings(Context context) {
        return RingtoneHelper.hasWriteSettingsPermission(context);
    }

    public static boolean hasWriteSettingsPermission(Context context) {
        return RingtoneHelper.hasWriteSettingsPermission(context);
    }

    /**
     * Opens the system page for the write-settings permission, with request code 19263; false
     * when it could not be opened.
     */
    public static boolean requestWriteSettingsPermission(Activity activity, boolean newTask) {
        return RingtoneHelper.requestWriteSettingsWithFlag(activity, newTask);
    }

    public static boolean isBatteryOptimizationIgnored(Context context) {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return powerManager != null && powerManager.isIgnoringBatteryOptimizations(context.getPackageName());
    }

    /**
     * Asks the system to let the app run in the background; false when the request could not be
     * shown.
     */
    @SuppressLint("BatteryLife")
    public static boolean requestIgnoreBatteryOptimization(Activity activity) {
        try {
            Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
            intent.setData(Uri.parse("package:" + activity.getPackageName()));
            activity.startActivity(intent);
            return true;
        } catch (Exception e) {
            boolean inCompany = AppLog.inCompany;
            return false;
        }
    }

    /**
     * Runs the privacy-policy consent check; onDone runs once it has an answer.
     */
    public static void checkPrivacyPolicy(Activity activity, boolean timeout, Runnable onDone) {
        ConsentOptions options = new ConsentOptions()
                .setTestMode(true)
                .setTimeoutEnabled(timeout)
                .setListener(status -> {
                    if (onDone != null) {
                        onDone.run();
                    }
                });
        UmpHelper.checkPrivacyPolicy(activity, options);
    }

    /**
     * The entry interstitial. No interstitial is ever loaded, so the follow-up runs at once.
     */
    public static void showInterstitialAd(Activity activity, boolean nativeAd, Runnable then) {
        if (then != null) {
            then.run();
        }
    }

    /**
     * The feature interstitial shown before a feature opens. No interstitial is ever loaded, so
     * the action runs at once.
     */
    public static void showFeatureAd(Activity activity, Runnable action) {
        if (action != null) {
            action.run();
        }
    }

    /**
     * The exit ad shown before the app quits. No ad is ever loaded, so quitting goes on at once.
     */
    public static void showAdConsent(Activity activity, Runnable then) {
        if (then != null) {
            then.run();
        }
    }

    /**
     * Shows the star-rating dialog, without a gift ad.
     */
    public static void showConsentDialog(Activity activity) {
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        AdvRateDialog.dismissCurrent();
        AdvRateDialog dialog = new AdvRateDialog(activity, new ib_2(0), false, false, null);
        AdvRateDialog.currentDialog = dialog;
        dialog.show();
    }

    public static void setExtractorSource(MediaExtractor extractor, Music music) throws IOException {
        if (readsThroughMediaStore(music)) {
            try {
                extractor.setDataSource(ActivityTracker.getInstance().getApplication(), mediaUri(music), null);
                return;
            } catch (Exception e) {
                boolean inCompany = AppLog.inCompany;
            }
        }
        extractor.setDataSource(music.filePath);
    }

    public static void setRetrieverSource(MediaMetadataRetriever retriever, Music music) {
        if (readsThroughMediaStore(music)) {
            try {
                retriever.setDataSource(ActivityTracker.getInstance().getApplication(), mediaUri(music));
                return;
            } catch (Exception e) {
                boolean inCompany = AppLog.inCompany;
            }
        }
        retriever.setDataSource(music.filePath);
    }

    public static void setPlayerSource(MediaPlayer player, Music music) throws IOException {
        if (music.filePath != null && music.filePath.startsWith("http")) {
            player.setDataSource(ActivityTracker.getInstance().getApplication(), Uri.parse(music.filePath));
            return;
        }
        if (readsThroughMediaStore(music)) {
            try {
                player.setDataSource(ActivityTracker.getInstance().getApplication(), mediaUri(music));
                return;
            } catch (Exception e) {
                boolean inCompany = AppLog.inCompany;
            }
        }
        player.setDataSource(music.filePath);
    }

    /**
     * From Android 11 on, a file the app may not read directly is opened through its MediaStore
     * uri.
     */
    private static boolean readsThroughMediaStore(Music music) {
        return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R && music.isValid()
                && !new File(music.filePath).canRead();
    }

    private static Uri mediaUri(Music music) {
        return android.content.ContentUris.withAppendedId(
                android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, music.id);
    }
}
