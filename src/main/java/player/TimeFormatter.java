/*
 * Static helpers used by playback and list screens. They format durations, dates, file sizes,
 * track numbers and search highlights, and they derive the seek step and its icons from one stored
 * seconds preference. They also check identity and ids of Music values, gather and de-duplicate
 * music from sets, write audio rows and saved album images into MediaStore, and launch an image
 * picker. The only shared state is two static fields: a lazily computed start-of-year cutoff used
 * by formatDate, and a three-valued flag that setForceFlag writes and the order checks read.
 */
package player;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.ext.SdkExtensions;
import android.provider.MediaStore;
import android.provider.MediaStore.MediaColumns;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.format.DateUtils;
import android.text.format.Formatter;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;

import androidx.core.graphics.drawable.DrawableCompat;

import audio.mp3.music.player.R;

import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;

import app.util4.DateUtil;
import app.util4.FileUtil;
import app.util4.IoUtils;
import app.util4.IoUtils2;
import util.MusicUtil;
import util.Logger;
import app.util4.ToastUtil;

import app.executor.MusicDatabase;

import app.color.MusicPreferences;

import androidx.core.content.ContextCompat;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.Set;

public abstract class TimeFormatter {
    /**
     * Lower-case file extensions grouped as lossless formats, filled once by the static block
     * below.
     */
    private static final Set<String> LOSSLESS_EXTENSIONS = new HashSet<>();

    static {
        LOSSLESS_EXTENSIONS.add("ape");
        LOSSLESS_EXTENSIONS.add("wav");
        LOSSLESS_EXTENSIONS.add("flac");
        LOSSLESS_EXTENSIONS.add("aiff");
    }

    /**
     * False is accepted at any time, but true is accepted only while the flag is still unset
     * (null). Once false has been written, a later true is ignored for the rest of the process.
     */
    public static void setForceFlag(boolean force) {
        if (!force || forceFlag == null) {
            forceFlag = force;
        }
    }

    public static String formatDuration(long duration) {
        return formatDurationWithBreak(duration, false);
    }

    /**
     * Formats milliseconds as [h:]mm:ss, where hours are not zero-padded and appear only when
     * non-zero. Values up to 1 give 00:00, and values below one second round up to 00:01. Example:
     * 3,725,000 ms gives secs 5, allMinutes 62, mins 2 and hours 1, so the result is "1:02:05", or
     * "1:02\n:05" with breakLine.
     */
    public static String formatDurationWithBreak(long duration, boolean breakLine) {
        if (duration <= 1) {
            return "00:00";
        }
        if (duration < 1000) {
            return "00:01";
        }
        long secs = (duration / 1000) % 60;
        long allMinutes = (duration / 1000) / 60;
        long mins = allMinutes % 60;
        long hours = allMinutes / 60;
        StringBuilder sb = new StringBuilder();
        if (hours > 0) {
            sb.append(hours);
            sb.append(":");
        }
        if (mins < 10) {
            sb.append("0");
        }
        sb.append(mins);
        // The break goes before the second colon, so the seconds begin the new line.
        if (breakLine && hours > 0) {
            sb.append("\n");
        }
        sb.append(":");
        if (secs < 10) {
            sb.append("0");
        }
        sb.append(secs);
        return sb.toString();
    }

    /**
     * Returns the values 1..length in random order.
     */
    public static int[] shuffledIndices(int length) {
        // Values start at 1, not 0. A length of 0 yields an empty array, and a negative length
        // throws when the array is created.
        int[] indices = new int[length];
        for (int index = 0; index < length; index++) {
            indices[index] = index + 1;
        }
        Random random = new Random();
        // Each position swaps with a random position anywhere in the array, and a fresh Random is
        // used on every call, so results are not repeatable.
        for (int index = 0; index < length; index++) {
            int randomIndex = random.nextInt(length);
            if (index != randomIndex) {
                int temp = indices[index];
                indices[index] = indices[randomIndex];
                indices[randomIndex] = temp;
            }
        }
        return indices;
    }

    /**
     * Returns 0, not -1, when the music is null or absent, so callers cannot tell a miss from a
     * match at the first position.
     */
    public static int indexOfMusic(List<Music> list, Music music) {
        return indexOfMusicOrDefault(list, music, 0);
    }

    /**
     * Matching uses isSameMusic (same id and unique id), not equals, and returns the first hit. A
     * null music skips the scan, but list itself must be non-null.
     */
    public static int indexOfMusicOrDefault(List<Music> list, Music music, int defaultIndex) {
        if (music != null) {
            for (int index = 0; index < list.size(); index++) {
                if (isSameMusic(list.get(index), music)) {
                    return index;
                }
            }
        }
        return defaultIndex;
    }

    /**
     * Non-positive times give an empty string. Dates before the start of the current year include
     * the year (yyyy-MM-dd); later dates show only MM-dd.
     */
    public static String formatDate(long ms) {
        if (ms <= 0) {
            return "";
        }
        // The cutoff is computed on first use and kept for the life of the process, with 0 meaning
        // not yet computed.
        if (yearStartMillis == 0) {
            yearStartMillis = DateUtil.getStartOfYear(Locale.getDefault());
        }
        return ms < yearStartMillis ? DateUtil.formatDate(ms, "yyyy-MM-dd") : DateUtil.formatDate(ms, "MM-dd");
    }

    /**
     * Formats a byte size as upper-case text.
     */
    public static String formatFileSize(Context context, long size) {
        // Formatter picks the units for the context's locale, and upper-casing then turns a unit
        // such as kB into KB.
        String result = Formatter.formatFileSize(context, size);
        return result != null ? result.toUpperCase() : result;
    }

    /**
     * Maps the stored step (seconds, default 15) to a matching icon. Any value other than 5, 10,
     * 15, 20 or 30 falls through to the 60-second icon, while getSeekMillis still uses the stored
     * value.
     */
    public static int getBackwardIconRes() {
        int sec = MusicPreferences.getInstance().getInt("time_forward_backward", 15);
        if (sec == 5) {
            return R.drawable.vector_backward_5;
        } else if (sec == 10) {
            return R.drawable.vector_backward_10;
        } else if (sec == 15) {
            return R.drawable.vector_backward_15;
        } else if (sec == 20) {
            return R.drawable.vector_backward_20;
        } else if (sec == 30) {
            return R.drawable.vector_backward_30;
        }
        return R.drawable.vector_backward_60;
    }

    /**
     * The negative of getSeekMillis, used for seeking backwards by the same step.
     */
    public static int getRewindMillis() {
        return -getSeekMillis();
    }

    public static String getSongCountText(Context context, int songCountRes, int count) {
        // The singular fix-up is a plain text replace, so it changes only strings that contain the
        // English word songs. Counts of 0 and 1 both take the singular.
        String result = context.getResources().getString(songCountRes, count);
        return count <= 1 ? result.replace("songs", "song") : result;
    }

    /**
     * Uses the same mapping as getBackwardIconRes, returning the forward icons.
     */
    public static int getForwardIconRes() {
        int sec = MusicPreferences.getInstance().getInt("time_forward_backward", 15);
        if (sec == 5) {
            return R.drawable.vector_forward_5;
        } else if (sec == 10) {
            return R.drawable.vector_forward_10;
        } else if (sec == 15) {
            return R.drawable.vector_forward_15;
        } else if (sec == 20) {
            return R.drawable.vector_forward_20;
        } else if (sec == 30) {
            return R.drawable.vector_forward_30;
        }
        return R.drawable.vector_forward_60;
    }

    public static int getSeekMillis() {
        // The preference holds seconds, so the default of 15 gives 15000 ms.
        return MusicPreferences.getInstance().getInt("time_forward_backward", 15) * 1000;
    }

    public static CharSequence highlightText(String text, String keyword, int color) {
        return highlightTextWithSuffix(text, keyword, color, "");
    }

    /**
     * Colours every occurrence of keyword in text. Only the text is lower-cased, not the keyword,
     * so a keyword containing upper-case letters never matches. Span positions come from text
     * alone, so the suffix is never highlighted.
     */
    public static CharSequence highlightTextWithSuffix(
            String text, String keyword, int color, String suffix) {
        if (MusicUtil.isEmpty(keyword)) {
            // A plain String comes back here and when nothing matches; a SpannableStringBuilder is
            // returned only when at least one match exists.
            return text + suffix;
        }
        String lowerText = text.toLowerCase();
        int index = lowerText.indexOf(keyword);
        if (index >= 0) {
            SpannableStringBuilder result = new SpannableStringBuilder(text + suffix);
            int keywordLength = keyword.length();
            do {
                int end = index + keywordLength;
                result.setSpan(
                        new ForegroundColorSpan(color), index, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The search resumes at the end of the previous match, so matches never overlap:
                // keyword aa in aaaa marks 0-2 and then 2-4.
                index = lowerText.indexOf(keyword, end);
            } while (index >= 0);
            return result;
        }
        return text + suffix;
    }

    /**
     * Returns the track number, or a tinted line icon when there is none.
     *
     * @param context              context used to load the icon
     * @param track                the track number
     * @param trackOrProgressColor tint of the line icon
     * @return the track number text or the line icon
     */
    public static CharSequence getTrackNumberText(Context context, int track, int trackOrProgressColor) {
        // Zero or negative tracks mean there is no number. A single space is returned with an
        // ImageSpan that draws the tinted line icon in its place.
        if (track <= 0) {
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(" ");
            Drawable drawable = ContextCompat.getDrawable(context, R.drawable.vector_number_line);
            // ImageSpan draws using the drawable's bounds, so they are set to its intrinsic size
            // first.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            DrawableCompat.setTintList(
                    drawable,
                    ColorStateList.valueOf(trackOrProgressColor));
            spannableStringBuilder.setSpan(
                    new ImageSpan(drawable), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return spannableStringBuilder;
        } else {
            return String.valueOf(track);
        }
    }

    /**
     * Scales a timestamp with too few digits (e.g. seconds) up to 13 digits.
     */
    public static long normalizeTimestamp(long timestamp) {
        // Only positive values change. The multiplier is 10 raised to (12 minus floor(log10)),
        // which pads the value to 13 digits. For example, 1,700,000,000 has log10 9, gets a factor
        // of 1000 and becomes 1,700,000,000,000. Values that already have 13 or more digits are
        // left unchanged.
        if (timestamp > 0) {
            int log10 = 12 - (int) Math.log10(timestamp);
            if (log10 > 0) {
                timestamp *= (long) (int) Math.pow(10, log10);
            }
        }
        return timestamp;
    }

    public static boolean saveToMediaStore(Context context, Music music) {
        // The row is built from the Music fields, and the MIME type is always audio/mpeg whatever
        // the file is.
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Media.TITLE, music.getTitle());
        values.put(MediaStore.Audio.Media.DISPLAY_NAME, new File(music.getPath()).getName());
        values.put(MediaStore.Audio.Media.MIME_TYPE, "audio/mpeg");
        values.put(MediaStore.Audio.Media.DATA, music.getPath());
        values.put(MediaStore.Audio.Media.SIZE, music.getSize());
        values.put(MediaStore.Audio.Media.DURATION, music.getDuration());
        values.put(MediaStore.Audio.Media.ALBUM, music.getAlbum());
        values.put(MediaStore.Audio.Media.ALBUM_ID, music.getAlbumId());
        values.put(MediaStore.Audio.Media.ARTIST, music.getArtist());
        values.put(MediaStore.Audio.Media.DATE_ADDED, music.getDateAdded());
        values.put(MediaStore.Audio.Media.DATE_MODIFIED, music.getDateModified());
        values.put(MediaStore.Audio.Media.IS_MUSIC, true);

        Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor = null;
        try {
            // An existing row with the same _data path is updated rather than duplicated, and its
            // _id becomes the music's id.
            cursor =
                    contentResolver.query(
                            uri,
                            new String[]{MediaStore.Audio.Media._ID},
                            "_data=?",
                            new String[]{music.getPath()},
                            null);
            if (cursor != null && cursor.moveToFirst()) {
                int id = cursor.getInt(0);
                contentResolver.update(uri, values, "_id=?", new String[]{String.valueOf(id)});
                music.setId(id);
                return true;
            }
            // When no row matches, a new row is inserted and the id is parsed from the returned
            // content URI.
            Uri uriInsert = contentResolver.insert(uri, values);
            if (uriInsert != null) {
                int id = (int) ContentUris.parseId(uriInsert);
                music.setId(id);
                return true;
            }
        } catch (Exception e) {
            Logger.error("MusicUtil", e);
        } finally {
            IoUtils.closeCursor(cursor);
        }
        // Reached when the insert returned null or when the query, update or insert threw; the
        // cursor is closed in finally in every case.
        return false;
    }

    /**
     * Two values are the same music when they are the same reference (including both null) or when
     * both id and unique id are equal. No other fields are compared.
     */
    public static boolean isSameMusic(Music thisMusic, Music thatMusic) {
        if (thisMusic == thatMusic) return true;
        if (thisMusic == null) return false;
        if (thatMusic == null) return false;
        if (thisMusic.getId() != thatMusic.getId()) return false;
        return thisMusic.getUniqueId() == thatMusic.getUniqueId();
    }

    public static boolean isForceFlagSet() {
        return Boolean.TRUE.equals(forceFlag);
    }

    /**
     * Start of the current year in ms, cached by formatDate; 0 until it is first needed.
     */
    private static long yearStartMillis;
    /**
     * Null means never set; setForceFlag decides when true and false are accepted.
     */
    private static Boolean forceFlag;

    /**
     * Id -2 marks a placeholder entry; isValidId treats both -1 and -2 as not real.
     */
    public static boolean isPlaceholderMusic(Music music) {
        return music != null && music.getId() == -2;
    }

    public static boolean isValidId(int id) {
        return id != -1 && id != -2;
    }

    public static boolean isRealMusic(Music music) {
        return music != null && isValidId(music.getId());
    }

    /**
     * The result depends only on order being 0 and the flag being true.
     */
    public static boolean isNormalOrder(int viewId, int order) {
        return order == 0 && isForceFlagSet();
    }

    public static boolean isAllSongsSet(MusicSet set, int order) {
        // True only for the MusicSet with id -1, with order 0 and the flag set to true.
        return order == 0 && set.getId() == -1 && isForceFlagSet();
    }

    public static void pickImage(Activity activity, int requestCode) {
        // Tries three pickers in turn: the system photo picker where the R extension level is at
        // least 2, then an openable GET_CONTENT chooser, then ACTION_PICK. Each failure is logged
        // and the next picker is tried, and a toast appears only when all of them fail.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
                && SdkExtensions.getExtensionVersion(Build.VERSION_CODES.R) >= 2) {
            try {
                activity.startActivityForResult(
                        new Intent(
                                MediaStore.ACTION_PICK_IMAGES, MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
                        requestCode);
                return;
            } catch (Exception e) {
                Logger.error("MusicUtil", e);
            }
        }
        try {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            Logger.error("MusicUtil", e);
            try {
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");
                activity.startActivityForResult(intent, requestCode);
            } catch (Exception ex) {
                Logger.error("MusicUtil", ex);
                ToastUtil.showShortToastRes(activity, R.string.failed);
            }
        }
    }

    /**
     * Loads each set's music from MusicDatabase in list order. With distinct, a HashSet (using
     * Music equals and hashCode) keeps only the first occurrence while preserving order; otherwise
     * duplicates across sets are kept.
     */
    public static List<Music> collectMusic(List<MusicSet> musicSetList, boolean distinct) {
        List<Music> list = new ArrayList<>();
        if (distinct) {
            Set<Music> set = new HashSet<>();
            for (MusicSet musicSet : musicSetList) {
                ArrayList<Music> musicListLocal = MusicDatabase.getInstance().getMusics(musicSet);
                for (Music music : musicListLocal) {
                    if (set.add(music)) {
                        list.add(music);
                    }
                }
            }
        } else {
            for (MusicSet musicSet : musicSetList) {
                ArrayList<Music> musicListLocal = MusicDatabase.getInstance().getMusics(musicSet);
                list.addAll(musicListLocal);
            }
        }
        return list;
    }

    /**
     * LinkedHashSet drops later duplicates by equals and keeps the first-seen order.
     */
    public static List<Music> removeDuplicates(List<Music> data) {
        Set<Music> set = new LinkedHashSet<>(data);
        return new ArrayList<>(set);
    }

    /**
     * Copies an image into Pictures/MusicPlayer under a time-stamped name and returns its absolute
     * path, or null on failure. Before Android R the file is copied directly and a media scan is
     * broadcast. From R on, a pending MediaStore row is created and the data is streamed into it.
     */
    public static String saveAlbumImage(Context context, File file, boolean isGif) {
        String filePath =
                "MusicPlayer/Album_" + System.currentTimeMillis() + (isGif ? ".gif" : ".png");
        final File outputFile =
                new File(
                        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                        filePath);
        String outputFilePath = outputFile.getAbsolutePath();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            FileUtil.ensureFile(outputFilePath, true);
            boolean successful = IoUtils2.copyFile(file, outputFile);
            if (successful) {
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                intent.setData(Uri.fromFile(outputFile));
                context.sendBroadcast(intent);
                return outputFilePath;
            }
            return null;
        }
        // Only the bounds are decoded, so no bitmap is allocated. If they cannot be read, 360 by
        // 360 is recorded instead.
        int imageWidth = 0;
        int imageHeight = 0;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getAbsolutePath(), options);
            imageWidth = options.outWidth;
            imageHeight = options.outHeight;
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (imageWidth == 0 || imageHeight == 0) {
            imageWidth = 360;
            imageHeight = 360;
        }
        ContentValues values = new ContentValues();
        values.put(MediaColumns.TITLE, FileUtil.getFileNameNoExt(outputFilePath));
        values.put(MediaColumns.DISPLAY_NAME, outputFile.getName());
        String relativePath = FileUtil.getRelativePath(outputFilePath);
        // When getRelativePath returns the path unchanged, no row is inserted and null is
        // returned.
        if (outputFilePath.equals(relativePath)) {
            return null;
        }
        values.put(MediaColumns.RELATIVE_PATH, relativePath);
        values.put(MediaColumns.MIME_TYPE, isGif ? "image/gif" : "image/png");
        values.put(MediaColumns.SIZE, file.length());
        values.put(MediaColumns.DATE_ADDED, file.lastModified() / 1000);
        values.put(MediaColumns.DATE_MODIFIED, file.lastModified() / 1000);

        if (imageWidth > 0) {
            values.put(MediaColumns.WIDTH, imageWidth);
        }
        if (imageHeight > 0) {
            values.put(MediaColumns.HEIGHT, imageHeight);
        }
        // The row is inserted as pending with an expiry one day ahead; both are cleared only after
        // a successful copy.
        values.put(
                MediaColumns.DATE_EXPIRES,
                (System.currentTimeMillis() + DateUtils.DAY_IN_MILLIS) / 1000);
        values.put(MediaColumns.IS_PENDING, 1);

        ContentResolver resolver = context.getContentResolver();
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        // First, write the image data
        if (uri != null) {
            boolean success = false;
            FileInputStream inputStream = null;
            OutputStream outputStream = null;
            try {
                inputStream = new FileInputStream(file);
                outputStream = resolver.openOutputStream(uri);
                IoUtils2.copyStreamWithProgress(inputStream, outputStream, null, null);
                success = true;
            } catch (IOException ioe) {
                ioe.printStackTrace();
            } finally {
                IoUtils2.closeQuietly(inputStream);
                IoUtils2.closeQuietly(outputStream);
            }

            // Next, clear the pending flag once the data is written
            if (!success) {
                // After a failed copy, null is returned and the row stays pending with its expiry.
                outputFilePath = null;
            }
            if (outputFilePath != null) {
                values.clear();
                values.put(MediaColumns.IS_PENDING, 0);
                values.putNull(MediaColumns.DATE_EXPIRES);
                resolver.update(uri, values, null, null);
            }
            return outputFilePath;
        }
        return null;
    }
}
