/*
 * Static helpers for a media player: LRC lyric parsing, MD5 file hashing, theme and color
 * resolution, runtime-permission checks and requests, settings screens that differ by ROM,
 * subtitle-language persistence and validation of a component dependency graph. Lyrics flow from
 * loadLyrics into parseLyrics, which returns a LyricResult holding sorted timed lines with
 * duplicate times merged. The instance methods form a permission adapter: createRomAdapter picks a
 * PermissionChecker subclass, and checkPermissionState routes a single permission flag to the
 * check methods, which all answer with an IntervalConfig. Subtitle languages are written to shared
 * preferences as "name,code;name,code" by saveSubtitleLanguages and read back by
 * getSubtitleLanguages, which falls back to the language database and then to English. The one
 * piece of shared state the code uses is suppressLayoutSupported, which is cleared for good once
 * the platform lacks suppressLayout.
 */
package app.helper;

import android.adservices.topics.EncryptedTopic;
import android.adservices.topics.GetTopicsResponse;
import android.adservices.topics.Topic;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import audio.mp3.music.player.R;

import host.ContextHost;
import app.callbacks2.PlaybackHelper;
import androidx.core.graphics.ColorUtils;
import com.google.android.gms.internal.play_billing.a3_2;
import com.prisario.video.activity.VideoPlayActivity;
import com.prisario.video.activity.VideoSettingsActivity;
import components.ComponentException;
import components.ComponentNode;
import components.ComponentSpec;
import components.DependencyKey;
import components.DependencySpec;
import components.QualifiedType;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import coreres.CachedColorStateList;
import androidx.core.content.res.ColorStateListInflaterCompat;
import coreres.ColorStateListKey;
import coreres.ResourceColorCache;
import storage.DatabaseHandle;
import logging.Logger2;
import lyric.LyricResult;
import app.equalizer2.LyricLine;
import permission.PermissionChecker;
import app.player2.AppSettings;
import dedupe.FileComparator;
import app.io.ReaderSource;
import app.ads.IntervalConfig;
import subtitle.LanguageDatabase;
import app.router.StringPair;
import app.mediautil.MediaUtils;
import topics.EncryptedTopicInfo;
import topics.TopicInfo;
import topics.TopicsResult;
import app.core2.ActivityTracker;
import app.core2.AppLog;
import app.core2.ObjectRegistry;
import app.core2.ViewUtils;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;

/**
 * Abstract base for the permission adapter; subclasses must supply getRequiredPermissionFlags and
 * may override checkShortcutPermission, while every static helper works without an instance.
 */
public abstract class AppUtils {
    public static boolean debugEnabled = false;
    /**
     * Starts true and becomes false the first time suppressLayout meets NoSuchMethodError below
     * API 29, so later calls on that process skip the attempt.
     */
    public static boolean suppressLayoutSupported = true;

    /**
     * Scales translucentColor's own alpha by alphaScale and composites the result with
     * opaqueColor; e.g. alpha 200 with alphaScale 0.5 gives alpha round(100.0) = 100 before
     * compositing.
     */
    public static int applyAlpha(float alphaScale, int opaqueColor, int translucentColor) {
        return ColorUtils.compositeColors(ColorUtils.setAlphaComponent(translucentColor, Math.round(Color.alpha(translucentColor) * alphaScale)), opaqueColor);
    }

    /**
     * Any exception from opening or parsing turns into a LyricResult with code 3; the finally
     * block closes the reader quietly even when openReader threw and the reader is still null.
     */
    public static LyricResult loadLyrics(ReaderSource readerSource) {
        BufferedReader bufferedReader = null;
        try {
            bufferedReader = readerSource.openReader();
            return parseLyrics(bufferedReader);
        } catch (Exception e) {
            boolean logEnabled = AppLog.inCompany;
            return new LyricResult(3);
        } finally {
            ViewUtils.closeQuietly(bufferedReader);
        }
    }

    /**
     * Parses LRC lyrics; lines with one or more [mm:ss(.xx)] tags become timed entries,
     * untagged lines are appended to the previous entry or collected as plain text.
     */
    public static LyricResult parseLyrics(BufferedReader bufferedReader) throws IOException {
        int resultCode;
        String text;
        // lines collects every timed entry of the file; pending first holds the entries produced
        // by one tagged line and is later reused as the merged result list.
        ArrayList lines = new ArrayList();
        ArrayList pending = new ArrayList();
        // Collects untagged text that appears before the first timed entry; it becomes one extra
        // entry after the read loop.
        StringBuilder sb = new StringBuilder();
        // Set from an [offset:] tag; -1 marks an unterminated tag, and both 0 and -1 later mean
        // that no time shift is applied.
        int offset = 0;
        while (true) {
            String line = bufferedReader.readLine();
            if (line == null) {
                break;
            } else if (!TextUtils.isEmpty(line)) {
                // Caps each line at 512 characters plus " ..." so one very long line stays bounded
                // in the stored text.
                if (line.length() > 512) {
                    line = line.substring(0, 512) + " ...";
                }
                // Title, artist, album and author metadata lines are dropped entirely; the test
                // uses contains, so a lyric line holding "[ar:" anywhere is dropped as well.
                if (!line.contains("[ti:") && !line.contains("[ar:") && !line.contains("[al:") && !line.contains("[by:")) {
                    if (line.startsWith("[offset:")) {
                        // The search starts at index 8, just past "[offset:"; e.g. "[offset:500]"
                        // gives end 11 and parses "500".
                        int end = indexOfChar(line, 8, line.length(), ']');
                        if (end >= 0) {
                            offset = app.rate.AppUtils.parseDigits(line.substring(8, end));
                        } else {
                            offset = -1;
                        }
                    } else {
                        // A line is treated as tagged only when it is longer than 6 characters,
                        // starts with '[' and has a digit second; "[01:02]x" qualifies, "[a:1]"
                        // does not.
                        int digit = (line.length() > 6 && line.charAt(0) == '[') ? line.charAt(1) - '0' : -1;
                        if (digit < 0 || digit > 9) {
                            digit = -1;
                        }
                        if (digit != -1) {
                            pending.clear();
                            int length = line.length();
                            int pos = 0;
                            try {
                                // Walks consecutive leading tags, so "[00:10][01:20]Hi" yields two
                                // entries that will share the text "Hi".
                                while (pos < length && '[' == line.charAt(pos)) {
                                    // When ']' is missing, close is -1; the colon and dot searches
                                    // then get an end of -1 and also return -1, so no entry is
                                    // added for that tag.
                                    int close = indexOfChar(line, pos, length, ']');
                                    int colon = indexOfChar(line, pos, close, ':');
                                    // The dot is searched only inside the current tag, where it
                                    // separates whole seconds from the fraction.
                                    int dot = indexOfChar(line, pos, close, '.');
                                    if (colon != -1) {
                                        if (dot == -1) {
                                            // Tag without a fraction: "[01:02]" gives 1 × 60000 +
                                            // 2 × 1000 = 62000 ms.
                                            int minutes = app.rate.AppUtils.parseDigits(line.substring(pos + 1, colon));
                                            int seconds = app.rate.AppUtils.parseDigits(line.substring(colon + 1, close));
                                            if (minutes >= 0 && seconds >= 0) {
                                                pending.add(new LyricLine((((long) seconds) * 1000) + (((long) minutes) * 60000)));
                                            }
                                        } else {
                                            String minuteText = line.substring(pos + 1, colon);
                                            String secondText = line.substring(colon + 1, dot);
                                            String fractionText = line.substring(dot + 1, close);
                                            int minutes = app.rate.AppUtils.parseDigits(minuteText);
                                            int seconds = app.rate.AppUtils.parseDigits(secondText);
                                            int fraction = app.rate.AppUtils.parseDigits(fractionText);
                                            if (minutes >= 0 && seconds >= 0 && fraction >= 0) {
                                                long time = (((long) minutes) * 60000) + (((long) seconds) * 1000);
                                                // The fraction is scaled by its digit count so "5",
                                                // "50" and "500" all add 500 ms; "[00:01.25]" gives
                                                // 1000 + 25 × 10 = 1250 ms, and four or more digits
                                                // add nothing.
                                                if (fractionText.length() == 1) {
                                                    time += ((long) fraction) * 100;
                                                } else if (fractionText.length() == 2) {
                                                    time += ((long) fraction) * 10;
                                                } else if (fractionText.length() == 3) {
                                                    time += (long) fraction;
                                                }
                                                pending.add(new LyricLine(time));
                                            }
                                        }
                                    }
                                    // Taking the maximum guarantees progress even when close is
                                    // -1, since pos then advances by one and the loop ends unless
                                    // the next character is '['.
                                    pos = Math.max(pos + 1, close + 1);
                                }
                            } catch (Exception e) {
                                boolean logEnabled = AppLog.inCompany;
                            }
                            // Only when at least one tag parsed does the text after the last tag
                            // become every entry's text; otherwise the line falls through and is
                            // handled as untagged text.
                            if (!pending.isEmpty()) {
                                if (pos < length) {
                                    text = line.substring(pos);
                                } else {
                                    text = "";
                                }
                                Iterator it = pending.iterator();
                                while (it.hasNext()) {
                                    LyricLine lyricLine = (LyricLine) it.next();
                                    lyricLine.text = text;
                                    lyricLine.empty = TextUtils.isEmpty(text);
                                }
                                lines.addAll(pending);
                                continue;
                            }
                        }
                        // Once any timed entry exists, an untagged line is joined with a newline
                        // onto the entry fetched here; before that, it goes to sb.
                        if (!lines.isEmpty()) {
                            LyricLine last = (LyricLine) a3_2.f(1, lines);
                            last.text = last.text + "\n" + line;
                            last.empty = TextUtils.isEmpty(last.text);
                        } else {
                            sb.append(line).append("\n");
                        }
                    }
                }
            }
        }
        // Leading plain text becomes an entry with time -1, and it exists whenever any timed entry
        // or plain text was found.
        String rest = sb.toString();
        // A file with neither timed entries nor plain text returns code 4 with no list.
        if (!lines.isEmpty() || !TextUtils.isEmpty(rest)) {
            lines.add(new LyricLine(-1L, rest));
            // The offset is subtracted from every entry, the -1 plain-text entry included; offset
            // 500 turns 62000 into 61500.
            if (!(offset == 0 || offset == -1)) {
                Iterator it2 = lines.iterator();
                while (it2.hasNext()) {
                    LyricLine lyricLine = (LyricLine) it2.next();
                    lyricLine.time -= (long) offset;
                }
            }
            // pending is emptied here and from now on holds the output list.
            Collections.sort(lines, new FileComparator(5));
            pending.clear();
            Iterator it3 = lines.iterator();
            long maxTime = 0;
            LyricLine previous = null;
            // Entries with the same time are merged into the first one of that time, joined by
            // newlines; when a new time starts and the only kept entry so far is blank, it is
            // dropped. E.g. -1 "", 1000 "a", 1000 "b" gives one entry 1000 "a\nb".
            while (it3.hasNext()) {
                LyricLine current = (LyricLine) it3.next();
                long time = current.time;
                if (maxTime < time) {
                    maxTime = time;
                }
                if (previous == null || previous.time != time) {
                    if (pending.size() == 1 && ViewUtils.isBlankText(((LyricLine) pending.get(0)).text)) {
                        pending.clear();
                    }
                    pending.add(current);
                    previous = current;
                } else {
                    previous.text = previous.text + "\n" + current.text;
                    previous.empty = TextUtils.isEmpty(previous.text);
                }
            }
            // maxTime starts at 0, so a list whose times are all zero or negative, such as plain
            // text only, gets code 5; otherwise code 0. Both carry the list.
            if (maxTime <= 0) {
                resultCode = 5;
            } else {
                resultCode = 0;
            }
            return new LyricResult(resultCode, pending);
        } else {
            return new LyricResult(4);
        }
    }

    /**
     * Scans from start up to but not including min(end, length) and returns the first match or
     * -1; an end of -1 or an empty range gives -1. E.g. ("[01:02]", 0, 7, ':') returns 3.
     */
    public static int indexOfChar(String text, int start, int end, char ch) {
        int min = Math.min(end, text.length());
        while (start < min) {
            if (ch == text.charAt(start)) {
                return start;
            }
            start++;
        }
        return -1;
    }

    /**
     * Streams the file in 1 KB chunks into an MD5 digest and returns it as lowercase hex; a path
     * that is not a regular file, or any exception during reading or digesting, gives "".
     */
    public static String computeMd5(File file) {
        if (file.isFile()) {
            byte[] buffer = new byte[1024];
            BufferedInputStream stream = null;
            try {
                MessageDigest md = MessageDigest.getInstance("MD5");
                stream = new BufferedInputStream(new FileInputStream(file));
                while (true) {
                    int read = stream.read(buffer, 0, 1024);
                    if (read == -1) {
                        break;
                    }
                    md.update(buffer, 0, read);
                }
                if (!TextUtils.isEmpty((CharSequence) null)) {
                    throw null;
                }
                stream.close();
                byte[] digest = md.digest();
                if (digest != null && digest.length > 0) {
                    // Each byte becomes two hex characters with the high nibble first; the & 15
                    // masks drop the sign extension of negative bytes, so byte 0xAB gives "ab".
                    char[] hexChars = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
                    char[] hex = new char[(digest.length * 2)];
                    int length = digest.length;
                    int i = 0;
                    for (byte b : digest) {
                        int i2 = i + 1;
                        hex[i] = hexChars[(b >>> 4) & 15];
                        i = i2 + 1;
                        hex[i2] = hexChars[b & 15];
                    }
                    return new String(hex);
                }
            } catch (Exception e) {
                closeAndAddSuppressed(stream, e);
                return "";
            }
        }
        return "";
    }

    /**
     * The view's theme must define attr; a value backed by a resource is resolved through
     * ContextColors, otherwise the inline data already is the color.
     */
    public static int getThemeColor(int attr, View view) {
        Context context = view.getContext();
        TypedValue value = MediaUtils.requireThemeAttr(view.getContext(), attr, view.getClass().getCanonicalName());
        int resourceId = value.resourceId;
        if (resourceId != 0) {
            return ContextCompat.getColor(context, resourceId);
        }
        return value.data;
    }

    /**
     * Same resolution as getThemeColor, but an attribute the theme does not resolve yields
     * defaultColor instead of failing.
     */
    public static int getThemeColorOrDefault(Context context, int attr, int defaultColor) {
        Integer color;
        TypedValue value = MediaUtils.resolveThemeAttr(context, attr);
        if (value != null) {
            int resourceId = value.resourceId;
            if (resourceId != 0) {
                color = Integer.valueOf(ContextCompat.getColor(context, resourceId));
            } else {
                color = Integer.valueOf(value.data);
            }
        } else {
            color = null;
        }
        if (color != null) {
            return color.intValue();
        }
        return defaultColor;
    }

    /**
     * Takes the text after the first "_" of the property, e.g. "X_4.1" gives 4.1; with no
     * underscore indexOf gives -1, so the whole string is parsed. A null property or unparsable
     * text returns 4.0.
     */
    public static double getEmuiVersion() {
        try {
            String systemProperty = getSystemProperty("ro.build.version.emui");
            return Double.parseDouble(systemProperty.substring(systemProperty.indexOf("_") + 1));
        } catch (Exception e) {
            e.printStackTrace();
            return 4.0d;
        }
    }

    /**
     * Bits map to texts in a fixed order: 2 floating window, 4 lock screen, 8 background activity,
     * 16 shortcut, 32 notification, joined by single spaces; flags 6 gives the floating-window
     * text, a space, then the lock-screen text.
     */
    public static String getPermissionDescriptions(Context context, int flags) {
        StringBuilder sb = new StringBuilder();
        if (ViewUtils.hasFlag(flags, 2)) {
            sb.append(context.getString(R.string.permission_des_float_window));
        }
        if (ViewUtils.hasFlag(flags, 4)) {
            if (sb.length() > 0) {
                sb.append(" ");
            }
            sb.append(context.getString(R.string.permission_des_lock_screen));
        }
        if (ViewUtils.hasFlag(flags, 8)) {
            if (sb.length() > 0) {
                sb.append(" ");
            }
            sb.append(context.getString(R.string.permission_des_background_activity));
        }
        if (ViewUtils.hasFlag(flags, 16)) {
            if (sb.length() > 0) {
                sb.append(" ");
            }
            sb.append(context.getString(R.string.permission_des_shortcut));
        }
        if (ViewUtils.hasFlag(flags, 32)) {
            if (sb.length() > 0) {
                sb.append(" ");
            }
            sb.append(context.getString(R.string.permission_des_notification));
        }
        return sb.toString();
    }

    /**
     * From API 26 a foreground-service PendingIntent is built, with FLAG_IMMUTABLE ORed in on API
     * 31 and later; older releases use getService with the flags unchanged.
     */
    public static PendingIntent getServicePendingIntent(Context context, int requestCode, Intent intent, int flags) {
        if (ViewUtils.isSdkAtLeast(Build.VERSION_CODES.O)) {
            HashMap registry = ObjectRegistry.registry;
            return PendingIntent.getForegroundService(context, requestCode, intent,
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? flags | PendingIntent.FLAG_IMMUTABLE : flags);
        }
        return PendingIntent.getService(context, requestCode, intent, flags);
    }

    /**
     * Maps status codes to their constant names; codes without a case, such as 1, 9, 11 or 12,
     * give "unknown status code: " plus the number. The builder capacity is the digit count plus
     * 21, the prefix length.
     */
    public static String statusCodeToString(int i) {
        switch (i) {
            case -1:
                return "SUCCESS_CACHE";
            case 0:
                return "SUCCESS";
            case 2:
                return "SERVICE_VERSION_UPDATE_REQUIRED";
            case 3:
                return "SERVICE_DISABLED";
            case 4:
                return "SIGN_IN_REQUIRED";
            case 5:
                return "INVALID_ACCOUNT";
            case 6:
                return "RESOLUTION_REQUIRED";
            case 7:
                return "NETWORK_ERROR";
            case 8:
                return "INTERNAL_ERROR";
            case 10:
                return "DEVELOPER_ERROR";
            case 13:
                return "ERROR";
            case 14:
                return "INTERRUPTED";
            case 15:
                return "TIMEOUT";
            case 16:
                return "CANCELED";
            case 17:
                return "API_NOT_CONNECTED";
            case 18:
                return "DEAD_CLIENT";
            case 19:
                return "REMOTE_EXCEPTION";
            case 20:
                return "CONNECTION_SUSPENDED_DURING_CALL";
            case 21:
                return "RECONNECTION_TIMED_OUT_DURING_UPDATE";
            case 22:
                return "RECONNECTION_TIMED_OUT";
            default:
                StringBuilder sb = new StringBuilder(String.valueOf(i).length() + 21);
                sb.append("unknown status code: ");
                sb.append(i);
                return sb.toString();
        }
    }

    /** Reads a system property through the getprop command; returns null on failure. */
    public static String getSystemProperty(String key) {
        BufferedReader bufferedReader = null;
        Process process = null;
        try {
            // Returns the first line printed by getprop, or null when the output is empty; only an
            // IOException is caught, and it also yields null.
            process = Runtime.getRuntime().exec("getprop ".concat(key));
            bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()), 1024);
            return bufferedReader.readLine();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            ViewUtils.closeQuietly(bufferedReader);
            if (process != null) {
                process.destroy();
            }
        }
    }

    /**
     * True only for a nonzero color whose luminance exceeds 0.5, so 0 is always false whatever its
     * luminance.
     */
    public static boolean isVisibleColor(int color) {
        if (color != 0 && ColorUtils.calculateLuminance(color) > 0.5d) {
            return true;
        }
        return false;
    }

    /**
     * Opens this package's app-details screen; the result is whatever
     * MediaUtils.startActivitySafely reports.
     */
    public boolean openAppDetailSettings(Context context) {
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setData(Uri.fromParts("package", context.getPackageName(), (String) null));
        return MediaUtils.startActivitySafely(context, intent);
    }

    /**
     * Bit 2 of limit opens the overlay screen, a limit of exactly 32 opens notification settings,
     * and anything else opens app details; e.g. limit 34 takes the overlay path because bit 2 is
     * set. Each specific screen falls back to app details when it cannot start.
     */
    public boolean openPermissionSettings(Context context, IntervalConfig intervalConfig) {
        if (ViewUtils.hasFlag(intervalConfig.limit, 2)) {
            Intent intent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION");
            intent.setData(Uri.parse("package:" + context.getPackageName()));
            if (!MediaUtils.startActivitySafely(context, intent)) {
                return openAppDetailSettings(context);
            }
        } else if (intervalConfig.limit == 32) {
            try {
                Intent intent2 = new Intent();
                intent2.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                // From API 26 the package and channel extras are added on top of the legacy
                // "app_package" and "app_uid" extras, which are always sent.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    intent2.putExtra("android.provider.extra.APP_PACKAGE", context.getPackageName());
                    intent2.putExtra("android.provider.extra.CHANNEL_ID", context.getApplicationInfo().uid);
                }
                intent2.putExtra("app_package", context.getPackageName());
                intent2.putExtra("app_uid", context.getApplicationInfo().uid);
                if (!MediaUtils.startActivitySafely(context, intent2)) {
                    return openAppDetailSettings(context);
                }
            } catch (Exception e) {
                boolean logEnabled = AppLog.inCompany;
                return openAppDetailSettings(context);
            }
        } else {
            return openAppDetailSettings(context);
        }
        return true;
    }

    /**
     * Below API 29, or once overlays are allowed, returns create(4); otherwise it returns an
     * IntervalConfig for flag 4 that carries the flag-2 (floating window) description.
     */
    public IntervalConfig checkOverlayPermission(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q || Settings.canDrawOverlays(context)) {
            return IntervalConfig.create(4);
        }
        return new IntervalConfig(1, 4, 2, getPermissionDescriptions(context, 2));
    }

    /**
     * Enabled notifications give create(32); otherwise the result carries flag 32 and the
     * notification description.
     */
    public IntervalConfig checkNotificationPermission(Context context) {
        if (NotificationManagerCompat.from(context).areNotificationsEnabled()) {
            return IntervalConfig.create(32);
        }
        return new IntervalConfig(1, 32, 32, getPermissionDescriptions(context, 32));
    }

    /**
     * Routes one flag: 2 tests overlays directly, 4 goes to checkOverlayPermission, 8 always gives
     * create(8), 16 and 32 go to their check methods, and any other value gives create(i).
     */
    public IntervalConfig checkPermissionState(Context context, int i) {
        if (i == 2) {
            if (Settings.canDrawOverlays(context)) {
                return IntervalConfig.create(2);
            }
            return new IntervalConfig(1, 2, 2, getPermissionDescriptions(context, 2));
        } else if (i == 4) {
            return checkOverlayPermission(context);
        } else {
            if (i == 8) {
                return IntervalConfig.create(8);
            }
            if (i == 16) {
                return checkShortcutPermission(context);
            }
            if (i == 32) {
                return checkNotificationPermission(context);
            }
            return IntervalConfig.create(i);
        }
    }

    public abstract long getRequiredPermissionFlags();

    /**
     * The base version always reports create(16); subclasses can override it, and
     * checkPermissionState picks up the override.
     */
    public IntervalConfig checkShortcutPermission(Context context) {
        return IntervalConfig.create(16);
    }

    /**
     * POST_NOTIFICATIONS is a runtime permission only from API 33, so below that no rationale is
     * shown; otherwise the helper matching API 32+, 31 or older is used.
     */
    public static boolean shouldShowPermissionRationale(Activity activity, String permission) {
        if (!(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) && TextUtils.equals("android.permission.POST_NOTIFICATIONS", permission)) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S_V2) {
            return ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
        }
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.S) {
            return ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
        }
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
    }

    /**
     * A null permission is logged and reported as 0, the granted value; below API 33
     * POST_NOTIFICATIONS maps enabled notifications to 0 and disabled ones to -1, and every other
     * case checks this process's pid and uid.
     */
    public static int checkSelfPermission(Context context, String permission) {
        if (permission == null) {
            Logger2.error("permission must be non-null");
            return 0;
        } else if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) || !TextUtils.equals("android.permission.POST_NOTIFICATIONS", permission)) {
            return context.checkPermission(permission, android.os.Process.myPid(), android.os.Process.myUid());
        } else {
            return NotificationManagerCompat.from(context).areNotificationsEnabled() ? 0 : -1;
        }
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        // Holds the indices of POST_NOTIFICATIONS entries on releases before API 33, where that
        // permission cannot be requested.
        HashSet removed = new HashSet();
        int index2 = 0;
        for (int index = 0; index < permissions.length; index++) {
            // A null or empty entry rejects the whole request with a message that lists every
            // permission passed in.
            if (TextUtils.isEmpty(permissions[index])) {
                PlaybackHelper.throwIllegalArgumentMessage("Permission request for permissions " + Arrays.toString(permissions) + " must not contain null or empty values");
                return;
            }
            if (!(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) && TextUtils.equals(permissions[index], "android.permission.POST_NOTIFICATIONS")) {
                removed.add(Integer.valueOf(index));
            }
        }
        int size = removed.size();
        String[] filtered = size > 0 ? new String[(permissions.length - size)] : permissions;
        if (size > 0) {
            // When every entry was removed, e.g. a lone POST_NOTIFICATIONS on API 32, no request
            // is made at all.
            if (size == permissions.length) {
                return;
            }
            int next = 0;
            for (; index2 < permissions.length; index2++) {
                if (!removed.contains(Integer.valueOf(index2))) {
                    filtered[next] = permissions[index2];
                    next++;
                }
            }
        }
        if (activity instanceof ContextHost) {
            ((ContextHost) activity).getClass();
        }
        ActivityCompat.requestPermissions(activity, filtered, requestCode);
    }

    /**
     * Cached lists are keyed by Resources and Theme, then by resId; an entry counts only when its
     * configuration matches and its theme hash equals the theme's hash (0 for a null theme), and
     * stale entries are removed.
     */
    public static ColorStateList getColorStateList(Context context, int resId) {
        Resources resources = context.getResources();
        Resources.Theme theme = context.getTheme();
        ColorStateListKey key = new ColorStateListKey(resources, theme);
        ColorStateList colorStateList = null;
        ColorStateList cached = null;
        // The lock covers only the lookup; inflation below runs outside it, so two threads may
        // inflate the same resource and both store it.
        synchronized (ResourceColorCache.lock) {
            SparseArray array = (SparseArray) ResourceColorCache.cache.get(key);
            if (array != null && array.size() > 0) {
                CachedColorStateList entry = (CachedColorStateList) array.get(resId);
                if (entry != null) {
                    if (entry.configuration.equals(resources.getConfiguration())
                            && (theme == null && entry.themeHash == 0 || theme != null && entry.themeHash == theme.hashCode())) {
                        cached = entry.value;
                    } else {
                        array.remove(resId);
                    }
                }
            }
        }
        if (cached != null) {
            return cached;
        }
        // One TypedValue is reused per thread so repeated lookups avoid an allocation; getValue
        // with true resolves references before the type is read.
        ThreadLocal threadLocal = ResourceColorCache.typedValueHolder;
        TypedValue typedValue = (TypedValue) threadLocal.get();
        if (typedValue == null) {
            typedValue = new TypedValue();
            threadLocal.set(typedValue);
        }
        resources.getValue(resId, typedValue, true);
        int type = typedValue.type;
        // Color literals (types 28..31) are left to the framework; anything else is inflated from XML.
        if (type < 28 || type > 31) {
            XmlResourceParser xml = resources.getXml(resId);
            try {
                colorStateList = ColorStateListInflaterCompat.createFromXml(resources, xml, theme);
            } catch (Exception e) {
                Log.w("ResourcesCompat", "Failed to inflate ColorStateList, leaving it to the framework", e);
            } finally {
                xml.close();
            }
        }
        // Only lists inflated here go into the cache; literals and failed inflations are handed to
        // the framework on each call.
        if (colorStateList != null) {
            ResourceColorCache.put(key, resId, colorStateList, theme);
        } else {
            colorStateList = resources.getColorStateList(resId, theme);
        }
        return colorStateList;
    }

    /**
     * With no primary throwable, a failure in close propagates; with one, the close failure is
     * attached to it as suppressed and nothing is thrown. Anything escaping is rethrown unchecked
     * through sneakyThrow.
     */
    public static final void closeAndAddSuppressed(Closeable closeable, Throwable th) {
        try {
            if (closeable != null) {
                if (th == null) {
                    closeable.close();
                    return;
                }
                try {
                    closeable.close();
                } catch (Throwable th2) {
                    th.addSuppressed(th2);
                }
            }
        } catch (Throwable th3) {
            throw sneakyThrow(th3);
        }
    }

    /**
     * Copies each plain topic's id, taxonomy version and model version, and each encrypted topic's
     * ciphertext, key identifier and encapsulated key, into the app's value types, keeping the
     * response order.
     */
    public static TopicsResult convertTopicsResponse(GetTopicsResponse getTopicsResponse) {
        ArrayList topicList = new ArrayList();
        for (Topic topic : getTopicsResponse.getTopics()) {
            topicList.add(new TopicInfo(topic.getTopicId(), topic.getTaxonomyVersion(), topic.getModelVersion()));
        }
        ArrayList encryptedList = new ArrayList();
        for (EncryptedTopic encryptedTopic : getTopicsResponse.getEncryptedTopics()) {
            byte[] encryptedBytes = encryptedTopic.getEncryptedTopic();
            String keyIdentifier = encryptedTopic.getKeyIdentifier();
            byte[] encapsulatedKey = encryptedTopic.getEncapsulatedKey();
            encryptedList.add(new EncryptedTopicInfo(encryptedBytes, keyIdentifier, encapsulatedKey));
        }
        return new TopicsResult(topicList, encryptedList);
    }

    /**
     * Probes a fixed sequence of ROM names through ViewUtils.isRom and builds a PermissionChecker
     * with the int tied to the first match; no match gives 2.
     */
    public static AppUtils createRomAdapter() {
        if (ViewUtils.isManufacturer("xiaomi")) {
            return new PermissionChecker(7);
        }
        if (ViewUtils.isManufacturer("huawei")) {
            return new PermissionChecker(0);
        }
        if (ViewUtils.isManufacturer("oppo")) {
            return new PermissionChecker(3);
        }
        if (ViewUtils.isManufacturer("qiku")) {
            return new PermissionChecker(4);
        }
        if (ViewUtils.isManufacturer("flyme")) {
            return new PermissionChecker(1);
        }
        if (ViewUtils.isManufacturer("vivo")) {
            return new PermissionChecker(6);
        }
        if (ViewUtils.isManufacturer("samsung")) {
            return new PermissionChecker(5);
        }
        return new PermissionChecker(2);
    }

    /** Checks the components for duplicate providers and dependency cycles. */
    public static void resolveDependencies(ArrayList arrayList) {
        // Maps each DependencyKey, a provided type plus a multi flag, to its provider nodes; one
        // node is built per component even when it provides several types.
        HashMap hashMap = new HashMap(arrayList.size());
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            ComponentSpec component = (ComponentSpec) it.next();
            ComponentNode node = new ComponentNode(component);
            Iterator it2 = component.providedTypes.iterator();
            while (it2.hasNext()) {
                QualifiedType qualifiedType = (QualifiedType) it2.next();
                boolean z = true;
                // A component of type 0 makes a single-provider key; any other type lets many
                // components share the same key.
                if (component.type == 0) {
                    z = false;
                }
                DependencyKey key = new DependencyKey(qualifiedType, z);
                if (!hashMap.containsKey(key)) {
                    hashMap.put(key, new HashSet());
                }
                Set set = (Set) hashMap.get(key);
                // A second provider for a single-provider key is rejected with an illegal-argument
                // error naming the type.
                if (set.isEmpty() || z) {
                    set.add(node);
                } else {
                    PlaybackHelper.throwIllegalArgumentMessage("Multiple components provide " + qualifiedType + ".");
                    return;
                }
            }
        }
        Iterator it3 = hashMap.values().iterator();
        while (it3.hasNext()) {
            for (ComponentNode node : (Set<ComponentNode>) it3.next()) {
                for (DependencySpec dependency : node.component.dependencies) {
                    // Only dependencies with injection 0 become graph edges, looked up with the
                    // multi flag set when kind is 2; a dependency with no provider is skipped
                    // without error here.
                    if (dependency.injection == 0) {
                        Set<ComponentNode> providers = (Set) hashMap.get(new DependencyKey(dependency.target, dependency.kind == 2));
                        if (providers != null) {
                            for (ComponentNode provider : providers) {
                                node.dependencies.add(provider);
                                provider.dependents.add(node);
                            }
                        }
                    }
                }
            }
        }
        HashSet hashSet = new HashSet();
        for (Set nodes : (Collection<Set>) hashMap.values()) {
            hashSet.addAll(nodes);
        }
        // Kahn-style ordering: nodes with no dependents are the starting roots, and removing a
        // root can free its dependencies to become roots in turn.
        HashSet roots = new HashSet();
        Iterator it4 = hashSet.iterator();
        while (it4.hasNext()) {
            ComponentNode node = (ComponentNode) it4.next();
            if (node.dependents.isEmpty()) {
                roots.add(node);
            }
        }
        int i = 0;
        while (!roots.isEmpty()) {
            ComponentNode node = (ComponentNode) roots.iterator().next();
            roots.remove(node);
            i++;
            Iterator it5 = node.dependencies.iterator();
            while (it5.hasNext()) {
                ComponentNode dependencyNode = (ComponentNode) it5.next();
                dependencyNode.dependents.remove(node);
                if (dependencyNode.dependents.isEmpty()) {
                    roots.add(dependencyNode);
                }
            }
        }
        // When every component was removed, there is no cycle. E.g. A needs B and B needs A:
        // neither has empty dependents, no root exists, the count stays 0 against 2, and both are
        // reported.
        if (i == arrayList.size()) {
            return;
        }
        ArrayList cycle = new ArrayList();
        Iterator it6 = hashSet.iterator();
        while (it6.hasNext()) {
            ComponentNode node = (ComponentNode) it6.next();
            // Nodes that still have both dependents and dependencies after the pass are listed in
            // the exception as the cycle members.
            if (!node.dependents.isEmpty() && !node.dependencies.isEmpty()) {
                cycle.add(node.component);
            }
        }
        throw new ComponentException("Dependency cycle detected: " + Arrays.toString(cycle.toArray()), 1);
    }

    /**
     * Writes "name,code" pairs joined by ";" with no trailing separator, e.g.
     * "English,en;French,fr"; names and codes must not contain ',' or ';', since
     * getSubtitleLanguages drops entries that do not split into exactly two parts.
     */
    public static void saveSubtitleLanguages(ArrayList list) {
        StringBuilder sb = new StringBuilder();
        int size = ViewUtils.sizeOf(list);
        for (int i = 0; i < size; i++) {
            StringPair language = (StringPair) list.get(i);
            sb.append(language.first);
            sb.append(",");
            sb.append(language.second);
            if (i < size - 1) {
                sb.append(";");
            }
        }
        AppSettings settings = AppSettings.getInstance();
        String value = sb.toString();
        settings.preferences.edit().putString("subtitle_language", value).apply();
    }

    /**
     * setFlags replaces any flags the intent already had; only the two video activities start the
     * intent, with request code 10119, and the method returns true unless starting throws.
     */
    public static boolean startSettingsForResult(Context context, Intent intent) {
        try {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (context instanceof VideoPlayActivity) {
                ((VideoPlayActivity) context).startActivityForResult(intent, 10119);
            } else if (context instanceof VideoSettingsActivity) {
                ((VideoSettingsActivity) context).startActivityForResult(intent, 10119);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * API 29 made suppressLayout public; on older releases it is tried once and skipped for good
     * after a NoSuchMethodError.
     */
    public static void suppressLayout(ViewGroup viewGroup, boolean suppress) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            viewGroup.suppressLayout(suppress);
            return;
        }
        if (suppressLayoutSupported) {
            try {
                viewGroup.suppressLayout(suppress);
            } catch (NoSuchMethodError e) {
                suppressLayoutSupported = false;
            }
        }
    }

    /** Returns the color at the given fraction of an evenly spaced gradient. */
    public static int interpolateColor(int[] colors, float fraction) {
        // Colors sit at evenly spaced stops 1/(n-1) apart; with three colors and fraction 0.75 the
        // step is 0.5, index is 1 and ratio is 0.5, giving the midpoint of colors[1] and
        // colors[2]. The array needs at least one color.
        int last = colors.length - 1;
        float step = 1.0F / last;
        int index = (int) (fraction / step);
        if (index < 0) {
            return colors[0];
        }
        // Covers fractions at or beyond 1.0 and single-color arrays, where the step is infinite
        // and the index works out to 0.
        if (index >= last) {
            return colors[last];
        }
        float ratio = (fraction - index * step) / step;
        int start = colors[index];
        index++;
        int end = colors[index];
        // Only red, green and blue are interpolated; Color.rgb makes the result fully opaque
        // whatever the inputs' alpha.
        int red = Color.red(start);
        int newRed = (int) ((Color.red(end) - red) * ratio + red);
        int green = Color.green(start);
        int newGreen = (int) ((Color.green(end) - green) * ratio + green);
        int blue = Color.blue(start);
        return Color.rgb(newRed, newGreen, (int) ((Color.blue(end) - blue) * ratio + blue));
    }

    public static GradientDrawable createGradientDrawable(Context context, int[] colors) {
        // In right-to-left layouts the colors are copied into a reversed array, so the caller's
        // array is left untouched and the gradient mirrors visually.
        if (ViewUtils.isRtl(context)) {
            int[] reversed = new int[colors.length];
            for (int i = 0; i < colors.length; i++) {
                reversed[i] = colors[colors.length - 1 - i];
            }
            colors = reversed;
        }
        GradientDrawable drawable = new GradientDrawable();
        drawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
        drawable.setColors(colors);
        // setCornerRadius takes pixels, so the radius is 16 px regardless of screen density.
        drawable.setCornerRadius(16.0F);
        return drawable;
    }

    public static ArrayList queryLanguages() {
        DatabaseHandle handle = LanguageDatabase.getInstance(ActivityTracker.getInstance().getApplication()).handle;
        ArrayList list = new ArrayList();
        Cursor cursor = null;
        try {
            // Reads every name and code row of the language table; a failure partway returns the
            // rows read so far, and the cursor and handle are released in every case.
            cursor = handle.getDatabase().query("language", new String[]{"name", "code"}, null, null, null, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    StringPair language = new StringPair();
                    language.first = cursor.getString(0);
                    language.second = cursor.getString(1);
                    list.add(language);
                }
            }
        } catch (Exception e) {
            boolean logEnabled = AppLog.inCompany;
        } finally {
            ViewUtils.closeCursor(cursor);
            handle.release();
        }
        return list;
    }

    /** Returns the saved subtitle languages, or the device language (English if unknown) when none are saved. */
    public static ArrayList getSubtitleLanguages() {
        SharedPreferences preferences = AppSettings.getInstance().preferences;
        Cursor cursor = null;
        String saved = preferences.getString("subtitle_language", null);
        // With nothing saved, the device's lowercased language code is looked up by code; no
        // match, or any failure, keeps the English default, and the result always has exactly one
        // element.
        if (TextUtils.isEmpty(saved)) {
            String code = null;
            try {
                Locale locale = Locale.getDefault();
                code = locale.getLanguage().toLowerCase(locale);
            } catch (Exception e) {
            }
            LanguageDatabase database = LanguageDatabase.getInstance(ActivityTracker.getInstance().getApplication());
            StringPair language = new StringPair();
            language.first = "English";
            language.second = "en";
            DatabaseHandle handle = database.handle;
            new ArrayList();
            try {
                cursor = handle.getDatabase()
                        .query("language", new String[]{"name"}, "code = ?", new String[]{code}, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    StringPair found = new StringPair();
                    found.first = cursor.getString(0);
                    found.second = code;
                    language = found;
                }
            } catch (Exception e) {
                boolean logEnabled = AppLog.inCompany;
            } finally {
                ViewUtils.closeCursor(cursor);
                handle.release();
            }
            return ViewUtils.singletonList(language);
        }
        ArrayList list = new ArrayList();
        // Entries that do not split into exactly two parts are skipped; "English,en;bad" yields
        // only English.
        String[] entries = saved.split(";");
        if ((entries == null ? 0 : entries.length) > 0) {
            for (String entry : entries) {
                String[] parts = entry.split(",");
                if ((parts == null ? 0 : parts.length) == 2) {
                    StringPair language = new StringPair();
                    language.first = parts[0];
                    language.second = parts[1];
                    list.add(language);
                }
            }
        }
        // A saved value with no valid entries still gives a single English entry, so callers never
        // receive an empty list.
        if (list.isEmpty()) {
            StringPair language = new StringPair();
            language.first = "English";
            language.second = "en";
            list.add(language);
        }
        return list;
    }

    /** Opens the overlay permission screen of the system or of the device's vendor ROM. */
    public static boolean openOverlayPermissionSettings(Context context) {
        // From API 23 the standard overlay settings action is used; the vendor checks below run
        // only on older releases.
        if (ViewUtils.isSdkAtLeast(Build.VERSION_CODES.M)) {
            Intent intent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION");
            intent.setData(Uri.parse("package:" + context.getPackageName()));
            return startSettingsForResult(context, intent);
        }
        // Vendors are tested in a fixed order: manufacturer string, a ROM version property,
        // manufacturer again, the build display id, then another ROM property; the first match
        // decides which screen to try.
        String manufacturer = Build.MANUFACTURER;
        if (manufacturer.contains("HUAWEI")) {
            boolean started;
            try {
                Intent intent = new Intent();
                // The version returned by getEmuiVersion picks one of two activities; separate
                // catch branches fall back to a different screen for SecurityException and for
                // ActivityNotFoundException.
                intent.setComponent(getEmuiVersion() != 3.1 && getEmuiVersion() != 4.0
                        ? new ComponentName("com.huawei.systemmanager",
                        "com.huawei.notificationmanager.ui.NotificationManagmentActivity")
                        : new ComponentName("com.huawei.systemmanager",
                        "com.huawei.systemmanager.addviewmonitor.AddViewMonitorActivity"));
                return startSettingsForResult(context, intent);
            } catch (SecurityException e) {
                Intent intent = new Intent();
                intent.setComponent(new ComponentName("com.huawei.systemmanager",
                        "com.huawei.permissionmanager.ui.MainActivity"));
                started = startSettingsForResult(context, intent);
            } catch (ActivityNotFoundException e) {
                Intent intent = new Intent();
                intent.setComponent(new ComponentName("com.Android.settings", "com.android.settings.permission.TabItem"));
                started = startSettingsForResult(context, intent);
            }
            return started;
        }
        boolean empty = TextUtils.isEmpty(getSystemProperty("ro.miui.ui.version.name"));
        boolean started = false;
        if (!empty) {
            String miuiVersion = getSystemProperty("ro.miui.ui.version.name");
            int version;
            if (miuiVersion != null) {
                try {
                    // The first character of the version name is dropped before parsing, e.g. "V8"
                    // gives 8; unparsable text gives -1, and only versions 5 to 8 open a screen,
                    // so any other version returns false.
                    version = Integer.parseInt(miuiVersion.substring(1));
                } catch (Exception e) {
                    e.printStackTrace();
                    version = -1;
                }
            } else {
                version = -1;
            }
            if (version == 5) {
                Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.setData(Uri.fromParts("package", context.getPackageName(), null));
                started = startSettingsForResult(context, intent);
            } else if (version == 6) {
                Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
                intent.setClassName("com.miui.securitycenter",
                        "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
                intent.putExtra("extra_pkgname", context.getPackageName());
                started = startSettingsForResult(context, intent);
            } else if (version == 7) {
                Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
                intent.setClassName("com.miui.securitycenter",
                        "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
                intent.putExtra("extra_pkgname", context.getPackageName());
                started = startSettingsForResult(context, intent);
            } else if (version == 8) {
                Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
                intent.setClassName("com.miui.securitycenter",
                        "com.miui.permcenter.permissions.PermissionsEditorActivity");
                intent.putExtra("extra_pkgname", context.getPackageName());
                started = startSettingsForResult(context, intent);
            }
            return started;
        }
        if (manufacturer.contains("QiKU")) {
            Intent intent = new Intent();
            intent.setClassName("com.android.settings", "com.android.settings.Settings$OverlaySettingsActivity");
            return startSettingsForResult(context, intent);
        }
        String displayId = getSystemProperty("ro.build.display.id");
        // The display id is tested case-sensitively and then lowercased; when it lacks the marker,
        // one more ROM property is tried before giving up with false.
        if (TextUtils.isEmpty(displayId) || !displayId.contains("flyme") && !displayId.toLowerCase().contains("flyme")) {
            if (!TextUtils.isEmpty(getSystemProperty("ro.build.version.opporom"))) {
                Intent intent = new Intent();
                intent.putExtra("packageName", context.getPackageName());
                intent.setComponent(new ComponentName("com.coloros.safecenter",
                        "com.coloros.safecenter.sysfloatwindow.FloatWindowListActivity"));
                return startSettingsForResult(context, intent);
            }
            return false;
        }
        Intent intent = new Intent("com.meizu.safe.security.SHOW_APPSEC");
        intent.setClassName("com.meizu.safe", "com.meizu.safe.security.AppSecActivity");
        intent.putExtra("packageName", context.getPackageName());
        return startSettingsForResult(context, intent);
    }

    /** Rethrows any throwable without declaring it. */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Erasure makes this cast unchecked, so the original throwable, checked or not, is thrown
        // unchanged; the RuntimeException return type lets callers write "throw sneakyThrow(x)".
        throw (T) thrown;
    }
}
