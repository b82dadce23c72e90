/*
 * Static helpers shared by playback and list screens. Only two pieces of static state exist: a
 * cached year-start time used by formatDate and a flag written through setFlag. The skip helpers
 * all read the same time_forward_backward preference (default 15 seconds), so the icons and the
 * seek length stay in step. Song identity goes through isSameSong, which compares id and load
 * state rather than object equality.
 */
package app.task;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.provider.MediaStore;
import android.text.SpannableStringBuilder;
import android.text.format.Formatter;
import android.text.style.ForegroundColorSpan;

import audio.mp3.music.player.R;

import com.google.android.gms.internal.ads.Api30Impl;

import app.core2.AppLog;
import app.core2.TimeUtils;
import app.core2.ViewUtils;
import app.equalizer2.Music;
import app.equalizer2.MusicSet;
import app.music.data.MusicStore;
import app.settings.MusicPreferences;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public abstract class MusicUtils {

    static {
        HashSet hashSet = new HashSet();
        hashSet.add("ape");
        hashSet.add("wav");
        hashSet.add("flac");
        hashSet.add("aiff");
    }

    public static Boolean enabled;
    /**
     * Zero means not yet computed. formatDate fills it on first use and never refreshes it
     * afterwards.
     */
    public static long dayStartMillis;

    public static int[] shuffledOrder(int n) {
        // fills the array with 1..n, then shuffles it
        int[] indices = new int[n];
        for (int i = 0; i < n; i++) indices[i] = i + 1;

        Random rng = new Random();
        // Each position swaps with a random index at or after it. Example: n = 3 starts as
        // [1,2,3] and ends as some ordering of those values. An n of 0 returns an empty array.
        for (int i = 0; i < n; i++) {
            int j = i + rng.nextInt(n - i);
            if (i != j) {
                int tmp = indices[i];
                indices[i] = indices[j];
                indices[j] = tmp;
            }
        }

        return indices;
    }

    public static int indexOfSong(List playlist, Music song) {
        if (song != null) {
            for (int i = 0; i < playlist.size(); ++i) {
                if (isSameSong((Music) playlist.get(i), song)) return i;
            }
        }
        // A null song, or a song that is not found, also yields 0, the same as a match at the
        // first position.
        return 0;
    }

    public static String formatDate(long dateMillis) {
        String pattern;
        if (dateMillis <= 0) return "";

        // Built from the current time with month 0 and day 1, i.e. January 1 of the current year.
        // Earlier dates get the year in their pattern and later ones show month and day only.
        if (dayStartMillis == 0) {
            Locale loc = Locale.getDefault();
            Calendar c = Calendar.getInstance(loc);
            c.setTimeInMillis(System.currentTimeMillis());
            c.set(Calendar.HOUR_OF_DAY, 0);
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MINUTE, 0);
            c.set(Calendar.MILLISECOND, 0);
            c.set(Calendar.DATE, 1);
            c.set(Calendar.MONTH, 0);
            dayStartMillis = c.getTimeInMillis();
        }

        if (dateMillis < dayStartMillis) {
            pattern = "yyyy-MM-dd";
        } else {
            pattern = "MM-dd";
        }

        return TimeUtils.formatDate(dateMillis, pattern);
    }

    public static String formatSize(Context ctx, long sizeBytes) {
        String res = Formatter.formatFileSize(ctx, sizeBytes);
        // Formatter output is upper-cased, e.g. "12 kB" becomes "12 KB".
        return res != null ? res.toUpperCase() : res;
    }

    public static int getBackwardIcon() {
        int seconds = MusicPreferences.getInstance2().getInt("time_forward_backward", 15);

        final int[] icons = {
                R.drawable.vector_backward_5,
                R.drawable.vector_backward_10,
                R.drawable.vector_backward_15,
                R.drawable.vector_backward_20,
                R.drawable.vector_backward_30
        };
        final int[] thresholds = {5, 10, 15, 20, 30};

        // Only the exact settings 5, 10, 15, 20 and 30 have their own icons. Any other value, e.g.
        // 45, gets the 60-second icon, the same rule getForwardIcon uses.
        for (int i = 0; i < thresholds.length; i++) {
            if (seconds == thresholds[i]) {
                return icons[i];
            }
        }
        return R.drawable.vector_backward_60;
    }

    public static String getEnqueueMessage(Context ctx, int n) {
        Resources res = ctx.getResources();
        String s = res.getString(R.string.enqueue_msg_count, Integer.valueOf(n));
        // For counts of one or less, the word "songs" in the formatted text is replaced with
        // "song". This only changes text that contains that English word.
        return n > 1 ? s : s.replace("songs", "song");
    }

    public static int getForwardIcon() {
        int seconds = MusicPreferences.getInstance2().getInt("time_forward_backward", 15);
        switch (seconds) {
            case 5:  return R.drawable.vector_forward_5;
            case 10: return R.drawable.vector_forward_10;
            case 15: return R.drawable.vector_forward_15;
            case 20: return R.drawable.vector_forward_20;
            case 30: return R.drawable.vector_forward_30;
            default: return R.drawable.vector_forward_60;
        }
    }

    public static int getSkipMillis() {
        MusicPreferences level = MusicPreferences.getInstance2();
        // Seconds become milliseconds: the default 15 gives 15000.
        return level.getInt("time_forward_backward", 15) * 1000;
    }

    public static CharSequence highlightMatches(int color, String haystack, String needle) {
        if (ViewUtils.isEmptyString(needle)) return haystack == null ? "" : haystack;
        if (haystack == null) return "";

        int nLen = needle.length();
        int hLen = haystack.length();
        // A needle longer than the text cannot match, so a plain copy is returned.
        if (nLen > hLen) return haystack.concat("");

        int limit = hLen - nLen;
        SpannableStringBuilder ssb = null;

        // colors each case-insensitive, non-overlapping match
        int from = 0;
        // Each search restarts just past the previous match. Example: needle "aa" in "aaaa" colors
        // 0–2 and 2–4, never 1–3.
        while (from <= limit) {
            int idx = -1;

            for (int i = Math.max(from, 0); i <= limit; i++) {
                if (haystack.regionMatches(true, i, needle, 0, nLen)) {
                    idx = i;
                    break;
                }
            }

            if (idx < 0) break;
            // The builder is created only on the first match, so text without any match comes back
            // as a plain string.
            if (ssb == null) ssb = new SpannableStringBuilder(haystack.concat(""));

            from = idx + nLen;
            // Flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted at either edge does not take
            // the color.
            ssb.setSpan(new ForegroundColorSpan(color), idx, from, 33);
        }

        return (ssb != null) ? ssb : haystack.concat("");
    }

    public static long normalizeDuration(long ms) {
        if (ms <= 0) return ms;
        // Pads positive values with zeros up to 13 digits. Example: 5000 gives log10 3, so digits
        // is 9 and the result is 5000 × 10^9 = 5,000,000,000,000. Values with 13 or more digits,
        // and values of zero or below, are returned unchanged.
        int digits = 12 - (int) Math.log10((double) ms);
        return digits > 0 ? ms * (long) Math.pow(10, digits) : ms;
    }

    public static boolean isSameSong(Music a, Music b) {
        if (a == null) return b == null;
        if (b == null) return false;
        // Two entries with the same id but different loadState count as different songs.
        return a.id == b.id && a.loadState == b.loadState;
    }

    public static boolean isPlaceholder(Music m) {
        // Only id -2 qualifies; null is never a placeholder.
        return m != null && m.id == -2;
    }

    public static void pickImage(Activity activity, int requestCode) {
        // On API 30 and later, when Api30Impl.getRExtensionVersion() returns at least 2, the
        // system image picker is tried first. Any failure drops to the openable-content chooser,
        // then to ACTION_PICK. The failure toast appears only if all three throw.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && Api30Impl.getRExtensionVersion() >= 2) {
            try {
                Intent intent = new Intent(
                        "android.provider.action.PICK_IMAGES",
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                activity.startActivityForResult(intent, requestCode);
                return;
            } catch (Exception ignored) {
                boolean b = AppLog.inCompany;
            }
        }

        try {
            Intent intent = new Intent("android.intent.action.GET_CONTENT");
            intent.addCategory("android.intent.category.OPENABLE");
            intent.setType("image/*");
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            boolean b = AppLog.inCompany;
            try {
                Intent intent = new Intent("android.intent.action.PICK");
                intent.setType("image/*");
                activity.startActivityForResult(intent, requestCode);
            } catch (Exception e2) {
                boolean b2 = AppLog.inCompany;
                ViewUtils.showToastFromResId(activity, R.string.failed);
            }
        }
    }

    public static ArrayList collectSongs(ArrayList<MusicSet> sets, boolean unique) {
        ArrayList<Music> out = new ArrayList();

        // With unique set, duplicates are dropped across sets using the songs' equals and
        // hashCode, keeping the first occurrence in set order.
        if (unique) {
            HashSet seen = new HashSet();
            Iterator iter;
            for(iter = sets.iterator(); iter.hasNext(); ) {
                MusicSet set = (MusicSet)iter.next();
                ArrayList<Music> songs = MusicStore.getInstance().querySongs(set, false);
                Iterator iter2;
                for (iter2 = songs.iterator(); iter2.hasNext();) {
                    Music m = (Music)iter2.next();
                    if (seen.add(m)) {
                        out.add(m);
                    }
                }
            }
        } else {
            for (Iterator iter = sets.iterator(); iter.hasNext();) {
                MusicSet set = (MusicSet) iter.next();
                ArrayList<Music> songs = MusicStore.getInstance().querySongs(set, false);
                out.addAll(songs);
            }
        }

        return out;
    }

    /**
     * true is stored only while enabled is still null, but false always overwrites. Once set, the
     * value can only change to false.
     */
    public static void setFlag(boolean value) {
        if (!value || enabled == null) {
            enabled = value;
        }
    }

    public static String formatDuration(long millis) {
        // 0 or 1 ms shows "00:00". Anything else under a second rounds up to "00:01".
        if (millis <= 1) return "00:00";
        if (millis < 1000) return "00:01";

        long totalSeconds = millis / 1000;
        long seconds = totalSeconds % 60;
        long totalMinutes = totalSeconds / 60;
        long minutes = totalMinutes % 60;
        long hours = totalMinutes / 60;

        StringBuilder sb = new StringBuilder();
        // Hours appear only when nonzero and are not zero-padded. Example: 3,725,000 ms is 3725 s,
        // giving "1:02:05", while 65,000 ms gives "01:05".
        if (hours > 0) {
            sb.append(hours).append(":");
        }
        if (minutes < 10) {
            sb.append("0");
        }
        sb.append(minutes).append(":");
        if (seconds < 10) {
            sb.append("0");
        }
        sb.append(seconds);

        return sb.toString();
    }
}
