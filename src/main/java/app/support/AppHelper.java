/*
 * Groups static helpers used across the app: a writer for a length-prefixed Parcel field format,
 * lazily created thread pools sized from device memory, file deletion, duration formatting, gift
 * XML parsing merged with saved preferences, and lyric loading. Every Parcel writer follows one
 * order: beginHeader writes a field id and a zero placeholder, the value is written, then
 * finishHeader seeks back and stores the payload size there. The four executors share the
 * AppHelper class lock for their one-time creation. clearOldPreferences deletes the same key
 * prefixes that loadGiftData reads. Subclasses supply the abstract lifecycle, state and typeface
 * hooks.
 */
package app.support;

import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Xml;

import androidx.cardview.widget.CardView;

import app.core2.AppLog;
import app.core2.ViewUtils;
import app.db.DatabaseBuilder;
import app.db.GiftEntity;
import app.equalizer2.LyricText;
import app.equalizer2.Music;
import app.filetask.FileOpTask;
import app.helper.AppUtils;
import app.media2.MediaStoreHelper;
import app.shortcut.ResourceLoader;
import app.task.NamedThreadFactory;
import app.store.AppStore;


import com.google.android.gms.internal.play_billing.f0_2;
import com.google.android.gms.internal.play_billing.j0_2;
import com.google.android.gms.internal.play_billing.k0_2;
import com.google.android.gms.internal.play_billing.t0_2;

import app.hashing.UrlHasher;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lyric.LyricResult;

import org.xmlpull.v1.XmlPullParser;

import app.result.Failure;

import app.lyric.source.FileLyricResource;

import util.StringUtils;

public abstract class AppHelper {
    // 静态字段
    public static volatile ThreadPoolExecutor ioExecutor;
    /**
     * Together with ioExecutor above, these pools start null and are built once by their getters
     * with double-checked locking; volatile makes a pool published by one thread fully visible to
     * threads that read the field without the lock.
     */
    public static volatile ThreadPoolExecutor netExecutor;
    public static volatile ThreadPoolExecutor netImageExecutor;
    public static volatile ThreadPoolExecutor quickExecutor;

    /**
     * Gives the card the corner radius; the card view then redraws its background and sets its
     * padding from the radius, its compat-padding and corner-overlap flags and its shadow.
     */
    public static void applyCardPadding(CardViewState cardView, float radius) {
        ((CardView) cardView.cardView).setRadius(radius);
    }

    /**
     * A Failure has its stored exception rethrown unchecked through sneakyThrow; any other object,
     * including null, returns normally.
     */
    public static final void throwFailure(Object obj) {
        if (obj instanceof Failure) {
            throw sneakyThrow(((Failure) obj).exception);
        }
    }

    /**
     * The int key is boxed to Integer before lookup, so the map must be keyed by Integer; a
     * missing key or a null value gives 0, and a non-Long value fails the cast.
     */
    public static long getLongOrZero(int key, Map map) {
        Long value = (Long) map.get(key);
        return value == null ? 0L : value;
    }

    /**
     * Every write method below skips a null value entirely, so no header is written and the field
     * is absent from the parcel; a non-null value is bracketed by beginHeader and finishHeader so
     * its byte length is recorded.
     */
    public static void writeBundle(Parcel parcel, int id, Bundle bundle) {
        if (bundle == null) {
            return;
        }
        int position = beginHeader(parcel, id);
        parcel.writeBundle(bundle);
        finishHeader(parcel, position);
    }

    public static void writeByteArray(Parcel parcel, int id, byte[] bytes) {
        if (bytes == null) {
            return;
        }
        int position = beginHeader(parcel, id);
        parcel.writeByteArray(bytes);
        finishHeader(parcel, position);
    }

    /**
     * Writes the array count first, then each inner array through writeByteArray, all inside one
     * header.
     */
    public static void writeByteArrays(Parcel parcel, int id, byte[][] arrays) {
        if (arrays == null) {
            return;
        }
        int position = beginHeader(parcel, id);
        int length = arrays.length;
        parcel.writeInt(length);
        for (int index = 0; index < length; index++) {
            parcel.writeByteArray(arrays[index]);
        }

        finishHeader(parcel, position);
    }

    public static void writeBinder(Parcel parcel, int id, IBinder binder) {
        if (binder == null) {
            return;
        }
        int position = beginHeader(parcel, id);
        parcel.writeStrongBinder(binder);
        finishHeader(parcel, position);
    }

    public static void writeIntArray(Parcel parcel, int id, int[] values) {
        if (values == null) {
            return;
        }
        int position = beginHeader(parcel, id);
        parcel.writeIntArray(values);
        finishHeader(parcel, position);
    }

    /**
     * Writes the size, then each element unboxed to int; a null or non-Integer element throws.
     */
    public static void writeIntList(Parcel parcel, int id, List list) {
        if (list == null) {
            return;
        }
        int position = beginHeader(parcel, id);
        int size = list.size();
        parcel.writeInt(size);
        for (int index = 0; index < size; index++) {
            parcel.writeInt(((Integer) list.get(index)).intValue());
        }

        finishHeader(parcel, position);
    }

    public static void writeParcelable(Parcel parcel, int id, Parcelable parcelable, int flags) {
        if (parcelable == null) {
            return;
        }
        int position = beginHeader(parcel, id);
        parcelable.writeToParcel(parcel, flags);
        finishHeader(parcel, position);
    }

    public static void writeString(Parcel parcel, int id, String value) {
        if (value == null) {
            return;
        }
        int position = beginHeader(parcel, id);
        parcel.writeString(value);
        finishHeader(parcel, position);
    }

    public static void writeStringArray(Parcel parcel, int id, String[] strings) {
        if (strings == null) {
            return;
        }
        int position = beginHeader(parcel, id);
        parcel.writeStringArray(strings);
        finishHeader(parcel, position);
    }

    public static void writeStringList(Parcel parcel, int id, List list) {
        if (list == null) {
            return;
        }
        int position = beginHeader(parcel, id);
        parcel.writeStringList(list);
        finishHeader(parcel, position);
    }

    /**
     * Writes the element count, then for each element either 0 for null or a size word followed by
     * the element's bytes. The size is unknown until the element is written, so 1 goes in as a
     * placeholder, the element is written, and the cursor moves back to overwrite the placeholder
     * with end minus start before returning to the end. Example: an element that writes 16 bytes
     * leaves 16 in its size word.
     */
    public static void writeParcelableArray(Parcel parcel, int id, Parcelable[] parcelables, int flags) {
        if (parcelables == null) {
            return;
        }
        int position = beginHeader(parcel, id);
        int length = parcelables.length;
        parcel.writeInt(length);
        for (int index = 0; index < length; index++) {
            Parcelable parcelable = parcelables[index];
            if (parcelable == null) {
                parcel.writeInt(0);
            } else {
                int dataPosition = parcel.dataPosition();
                parcel.writeInt(1);
                int payloadStart = parcel.dataPosition();
                parcelable.writeToParcel(parcel, flags);
                int endPosition = parcel.dataPosition();
                parcel.setDataPosition(dataPosition);
                parcel.writeInt(endPosition - payloadStart);
                parcel.setDataPosition(endPosition);
            }
        }

        finishHeader(parcel, position);
    }

    /**
     * Same layout as writeParcelableArray, but each list item is cast to Parcelable and always
     * written with flags 0.
     */
    public static void writeParcelableList(Parcel parcel, int id, List list) {
        if (list == null) {
            return;
        }
        int position = beginHeader(parcel, id);
        int size = list.size();
        parcel.writeInt(size);
        for (int index = 0; index < size; index++) {
            Parcelable parcelable = (Parcelable) list.get(index);
            if (parcelable == null) {
                parcel.writeInt(0);
            } else {
                int dataPosition = parcel.dataPosition();
                parcel.writeInt(1);
                int payloadStart = parcel.dataPosition();
                parcelable.writeToParcel(parcel, 0);
                int endPosition = parcel.dataPosition();
                parcel.setDataPosition(dataPosition);
                parcel.writeInt(endPosition - payloadStart);
                parcel.setDataPosition(endPosition);
            }
        }

        finishHeader(parcel, position);
    }

    /**
     * Maps 0, 1 and 2 to 1, 2 and 3 by searching for the entry one greater than value; any other
     * input, such as -1 or 7, falls back to 1.
     */
    public static int toEnumValue(int value) {
        int[] values = {1, 2, 3};
        int len = values.length;
        for (int i = 0; i < len; i++) {
            int current = values[i];
            if (current - 1 == value) {
                return current;
            }
        }
        // Fallback: return the first element if no match
        return 1;
    }

    /**
     * Puts high in the upper 16 bits of one int; low is not masked, so it must fit in 16 bits to
     * stay apart from high. Example: low 5, high 3 writes 0x00030005.
     */
    public static void writeIntPair(Parcel parcel, int low, int high) {
        parcel.writeInt(low | (high << 16));
    }

    /**
     * Starts a field: the first int holds recordType in its low 16 bits with all upper 16 bits
     * set, the second is a zero placeholder for the size. The returned position is just after the
     * placeholder, which finishHeader needs to find it again.
     */
    public static int beginHeader(Parcel parcel, int recordType) {
        parcel.writeInt(recordType | -65536);
        parcel.writeInt(0);
        return parcel.dataPosition();
    }

    /**
     * Closes a field opened by beginHeader: payloadStart − 4 is the placeholder, which receives
     * the payload length, and the cursor returns to the end so later writes append. Example:
     * payloadStart 108 and end 120 store 12 at position 104.
     */
    public static void finishHeader(Parcel parcel, int payloadStart) {
        int payloadEnd = parcel.dataPosition();
        parcel.setDataPosition(payloadStart - 4);
        parcel.writeInt(payloadEnd - payloadStart);
        parcel.setDataPosition(payloadEnd);
    }

    /**
     * Reads four bytes from the buffer's current position, advancing it by 4, and combines them
     * with shifts of 21, 14, 7 and 0. Example: bytes 00 00 02 01 give 2 × 128 + 1 = 257. Fewer
     * than four remaining bytes throws BufferUnderflowException.
     */
    public static int readSyncSafeInt(ByteBuffer buffer) {
        byte[] arr = new byte[4];
        buffer.get(arr, 0, 4);
        return ((arr[0] & 0xFF) << 21) + ((arr[1] & 0xFF) << 14) + ((arr[2] & 0xFF) << 7) + (arr[3] & 0xFF);
    }

    /**
     * Computes the linear parameter t that produces the interpolant value within the range
     * [start, stop].
     */
    public static float inverseLerp(float a, float b, float value) {
        // Example: a 10, b 20, value 15 gives 0.5; a value outside the range gives a result below
        // 0 or above 1, and equal a and b give an infinite or NaN float rather than an exception.
        return (value - a) / (b - a);
    }

    /**
     * Linearly interpolates between a and b by a factor of t.
     */
    public static float lerp(float a, float b, float t) {
        return StringUtils.interpolate(b, a, t, a);
    }


    /**
     * Matching keys are gathered first and then removed through one editor, so all removals land
     * in a single commit, which writes synchronously on the calling thread. Nothing is written
     * when the preferences are empty or no key matches.
     */
    public static void clearOldPreferences(SharedPreferences sharedPreferences) {
        Map<String, ?> allPrefs = sharedPreferences.getAll();
        if (allPrefs == null || allPrefs.isEmpty()) {
            return;
        }

        ArrayList<String> keysToRemove = new ArrayList<>();
        Set<String> allKeys = allPrefs.keySet();

        collectKeysWithPrefix(keysToRemove, allKeys, "preference_gift_version");
        collectKeysWithPrefix(keysToRemove, allKeys, "preference_update_interval");
        collectKeysWithPrefix(keysToRemove, allKeys, "preference_update_subinterval");

        collectKeysWithPrefix(keysToRemove, allKeys, "preference_appwall_data");
        collectKeysWithPrefix(keysToRemove, allKeys, "preference_last_appwall_update");

        collectKeysWithPrefix(keysToRemove, allKeys, "preference_clicked_packagenames");
        collectKeysWithPrefix(keysToRemove, allKeys, "preference_update_packagenames");

        collectKeysWithPrefix(keysToRemove, allKeys, "preference_image_base_url");

        collectKeysWithPrefix(keysToRemove, allKeys, "preference_last_succeed_url");

        collectKeysWithPrefix(keysToRemove, allKeys, "preference_rate_show_");
        collectKeysWithPrefix(keysToRemove, allKeys, "preference_display_count_");
        collectKeysWithPrefix(keysToRemove, allKeys, "preference_list_show_");

        if (!keysToRemove.isEmpty()) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            Iterator<String> it = keysToRemove.iterator();
            while (it.hasNext()) {
                String key = it.next();
                editor.remove(key);
            }

            editor.commit();
        }
    }

    /**
     * Core and maximum size are equal and the queue is unbounded, so the pool never grows past
     * threads and queues every extra task instead of rejecting it; idle core threads are kept,
     * since core timeout is not enabled here.
     */
    public static ThreadPoolExecutor newFixedExecutor(int threads, String name) {
        LinkedBlockingQueue<Runnable> queue = new LinkedBlockingQueue<>();
        NamedThreadFactory factory = new NamedThreadFactory(name);
        TimeUnit unit = TimeUnit.MINUTES;
        return new ThreadPoolExecutor(threads, threads, 1L, unit, queue, factory);
    }

    /**
     * Deletes a file, or every listed file of a directory; stops early when the task is cancelled.
     */
    public static boolean deletePath(String path, FileOpTask task) {
        File file = new File(path);
        if (file.exists()) {
            if (!file.isDirectory()) {
                return deleteFile(path);
            }
            // Files are listed through MediaStoreHelper, and the result is true when at least one
            // listed file was deleted; an empty listing or a missing path gives false. The
            // directory itself is not deleted here, but deleteFile removes a parent once it is
            // empty.
            ArrayList paths = MediaStoreHelper.getInstance().listFilesInFolder(path);
            if (!paths.isEmpty()) {
                int deleted = 0;
                for (Object obj : paths) {
                    String childPath = (String) obj;
                    // Cancellation is checked before each deletion, so files already deleted stay
                    // deleted while the method returns false.
                    if (FileOpTask.isCancelled(task)) {
                        return false;
                    }
                    if (deleteFile(childPath)) {
                        deleted++;
                    }
                }
                return deleted > 0;
            }
        }
        return false;
    }

    /**
     * Returns true when File.delete succeeds, even if cleaning the parent then fails; an empty or
     * missing path gives false. After a delete, the parent directory is removed when it has no
     * entries left or cannot be listed, and only that one level. A path with no parent makes new
     * File(null) throw, which the inner catch absorbs.
     */
    public static boolean deleteFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        if (file.exists()) {
            try {
                if (file.delete()) {
                    // Remove the parent directory once it is empty
                    try {
                        File parent = new File(file.getParent());
                        if (parent.exists()) {
                            File[] files = parent.listFiles();
                            if (files == null || files.length == 0) {
                                parent.delete();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Appends every non-null key that starts with prefix; a key equal to the prefix also matches.
     */
    public static void collectKeysWithPrefix(ArrayList target, Set allKeys, String prefix) {
        Iterator iterator = allKeys.iterator();
        while (iterator.hasNext()) {
            String key = (String) iterator.next();
            if (key != null && key.startsWith(prefix)) {
                target.add(key);
            }
        }

    }

    /**
     * Formats milliseconds as mm:ss, or hh:mm:ss from one hour on, dropping partial seconds.
     * Values up to 1 give 00:00 and up to 1000 give 00:01, so a short positive duration never
     * shows as zero. Example: 3,725,000 ms is 3725 s, giving 01:02:05; 65,000 ms gives 01:05;
     * 1,999 ms gives 00:01.
     */
    public static String formatDuration(long millis) {
        if (millis <= 1L) {
            return "00:00";
        }

        if (millis <= 1000L) {
            return "00:01";
        }

        int[] parts = new int[3];
        int totalSeconds = (int) (millis / 1000L);

        parts[0] = totalSeconds / 3600;
        parts[1] = (totalSeconds / 60) % 60;
        parts[2] = totalSeconds % 60;

        StringBuilder sb = new StringBuilder();
        // Hours are only shown when non-zero
        int startIndex = parts[0] != 0 ? 0 : 1;

        for (int i = startIndex; i < 3; i++) {
            if (parts[i] < 10) {
                sb.append("0");
            }
            sb.append(parts[i]);
            if (i != 2) {
                sb.append(":");
            }
        }

        return sb.toString();
    }

    /**
     * Thread count for the shared executors, lower on devices with little memory.
     */
    public static int computeThreadCount() {
        // 2L << 30 and 4L << 30 are 2 GiB and 4 GiB of total RAM; above 4 GiB the processor count
        // plus one is passed to ResourceLoader.clampInt with 3 and 6 as its bounds.
        if (ViewUtils.getMemoryInfo().totalMem <= 2L << 30) {
            return 2;
        }

        if (ViewUtils.getMemoryInfo().totalMem <= 4L << 30) {
            return 3;
        }

        return ResourceLoader.clampInt(Runtime.getRuntime().availableProcessors() + 1, 3, 6);
    }

    /**
     * Builds a LyricText over a new UrlHasher(9) host that carries only code and null lines;
     * loadImageFromUrl uses code 3 when the file is missing.
     */
    public static LyricText errorResult(int code) {
        LyricText item = new LyricText(new UrlHasher(9));
        item.setLines(code, null);
        return item;
    }

    /**
     * Creates the pool on first use with computeThreadCount threads named through
     * NamedThreadFactory; the second null check inside the lock stops two racing callers from both
     * creating a pool.
     */
    public static ThreadPoolExecutor getIoExecutor() {
        if (ioExecutor == null) {
            synchronized (AppHelper.class) {
                if (ioExecutor == null) {
                    int count = computeThreadCount();
                    ioExecutor = new ThreadPoolExecutor(count, count, 1L, TimeUnit.MINUTES,
                            new LinkedBlockingQueue(),
                            new NamedThreadFactory("l-io"));
                }
            }
        }
        return ioExecutor;
    }

    /**
     * True only on the thread that owns the main Looper.
     */
    public static boolean isMainThread() {
        return Thread.currentThread() == Looper.getMainLooper().getThread();
    }

    /**
     * -1 marks no current id, so nothing matches then, not even an id of -1.
     */
    public static boolean isMatchingId(int id, int currentId) {
        return currentId != -1 && id == currentId;
    }

    /**
     * Parse gift XML into a list of gift entries.
     */
    public static ArrayList parseGiftXml(String xmlContent, String imageBaseUrl, String giftVersion, String subInterval) {
        ArrayList gifts = new ArrayList();
        ByteArrayInputStream inputStream = null;
        try {
            inputStream = new ByteArrayInputStream(xmlContent.getBytes());
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(inputStream, "UTF-8");

            int eventType = parser.getEventType();
            // Tags that appear before the first gift element fill this placeholder, which is never
            // added to the result.
            GiftEntity current = new GiftEntity();

            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        String tagName = parser.getName();
                        // Each gift start tag begins a new entry and adds it at once, so the child
                        // tags that follow fill the latest gift, and a document cut off later
                        // still keeps it.
                        if ("gift".equals(tagName)) {
                            current = new GiftEntity();
                            gifts.add(current);
                        } else if ("title".equals(tagName)) {
                            // nextText consumes the element's text and its end tag, so the next
                            // loop step moves past the element.
                            current.title = parser.nextText();
                            break;
                        } else if ("detailed".equals(tagName)) {
                            current.coverUrl = parser.nextText();
                            break;
                        } else if ("icon_imagePath".equals(tagName)) {
                            // imageBaseUrl is prefixed to the icon and poster paths and
                            // giftVersion is appended to marketUrl; packageName becomes giftId,
                            // the key loadGiftData uses for saved counters and click state.
                            current.iconUrl = imageBaseUrl + parser.nextText();
                            break;
                        } else if ("posterPath".equals(tagName)) {
                            current.description = imageBaseUrl + parser.nextText();
                            break;
                        } else if ("marketUrl".equals(tagName)) {
                            current.linkUrl = parser.nextText() + giftVersion;
                            break;
                        } else if ("packageName".equals(tagName)) {
                            current.giftId = parser.nextText();
                            break;
                        } else if ("apptype".equals(tagName)) {
                            current.category = parser.nextText();
                            break;
                        } else if ("showTarget".equals(tagName)) {
                            current.extraInfo = parser.nextText();
                            break;
                        }
                }
                eventType = parser.next();
            }
        } catch (Exception e) {
            // Keep the entries parsed before the error
        } finally {
            ViewUtils.closeQuietly(inputStream);
        }

        // Numbering runs after parsing, so index follows document order from 0 even when parsing
        // stopped early; a null xmlContent throws inside the try and yields an empty list.
        int size = gifts.size();
        for (int i = 0; i < size; i++) {
            GiftEntity gift = (GiftEntity) gifts.get(i);
            gift.index = i;
            gift.subtitle = subInterval;
        }

        return gifts;
    }

    /**
     * Reads the lyric text, cutting long lines, and colors every [mm:ss] timestamp.
     *
     * @param lyricText lyric text
     * @param color     the color given to the timestamps
     * @return the colored text, or null if it could not be read
     */
    public static SpannableStringBuilder readColoredText(LyricText lyricText, int color) {
        BufferedReader reader = null;
        try {
            reader = lyricText.host.openReader();
            StringBuilder builder = new StringBuilder();
            String s;
            while ((s = reader.readLine()) != null) {
                // Lines over 512 characters are cut to 512 and marked with " ...", so a timestamp
                // past that point is gone before matching; every line, the last included, ends
                // with a newline.
                if (s.length() > 512) {
                    String substring = s.substring(0, 512);
                    s = substring + " ...";
                }
                builder.append(s).append("\n");
            }
            String localString = builder.toString();
            SpannableStringBuilder str = new SpannableStringBuilder(localString);
            // Matches a bracketed time with 1 to 3 minute digits, exactly two second digits and an
            // optional fraction of 1 to 3 digits, for example [01:23.45] or [123:05]; [1:2] does
            // not match.
            Pattern pattern = Pattern.compile("\\[\\d{1,3}:\\d{2}(\\.\\d{1,3})?]");

            Matcher matcher = pattern.matcher(localString);
            while (matcher.find()) {
                int start = matcher.start();
                int end = matcher.end();
                // Each match gets its own span object, because setting one span instance again
                // would move it instead of adding a range; INCLUSIVE_EXCLUSIVE extends the color
                // to text inserted at the start but not at the end.
                str.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }

            return str;
        } catch (IOException ex) {
            boolean inCompany = AppLog.inCompany;
            return null;
        } finally {
            ViewUtils.closeQuietly(reader);
        }
    }

    /**
     * Parses gift XML and merges the click and show state saved in the preferences.
     */
    public static void loadGiftData(DatabaseBuilder builder, SharedPreferences sharedPreferences, String xmlContent, String subInterval) {
        // Any exception is swallowed; one thrown before saveGifts leaves the store unchanged, and
        // the caller is not told.
        try {
            // The base URL saved in preferences wins; builder.name is used only when none is
            // saved.
            String imageBaseUrl = sharedPreferences.getString("preference_image_base_url", builder.name);
            String giftVersion = builder.getReferrerParams();

            ArrayList gifts = parseGiftXml(xmlContent, imageBaseUrl, giftVersion, subInterval);

            ArrayList clickedPackageNames = new ArrayList();
            // Saved names are joined with "&"; empty parts from leading, trailing or doubled
            // separators are skipped.
            String clickedStr = sharedPreferences.getString("preference_clicked_packagenames", null);
            if (clickedStr != null) {
                String[] parts = clickedStr.split("&");
                for (String part : parts) {
                    if (!TextUtils.isEmpty(part)) {
                        clickedPackageNames.add(part);
                    }
                }
            }

            ArrayList updatePackageNames = new ArrayList();
            String updateStr = sharedPreferences.getString("preference_update_packagenames", null);
            if (updateStr != null) {
                String[] parts = updateStr.split("&");
                for (String part : parts) {
                    if (!TextUtils.isEmpty(part)) {
                        updatePackageNames.add(part);
                    }
                }
            }

            // Each gift reads three counters stored under a prefix plus its giftId, defaulting to
            // 0; a gift with a null giftId reads keys ending in "null".
            for (Object obj : gifts) {
                GiftEntity gift = (GiftEntity) obj;

                // Read counters from SharedPreferences
                int quantity = sharedPreferences.getInt(
                        "preference_rate_show_" + gift.giftId, 0);
                gift.quantity = quantity;

                int startTime = sharedPreferences.getInt(
                        "preference_display_count_" + gift.giftId, 0);
                gift.startTime = startTime;

                int endTime = sharedPreferences.getInt(
                        "preference_list_show_" + gift.giftId, 0);
                gift.endTime = endTime;

                // Mark if clicked
                int clickedIndex = clickedPackageNames.indexOf(gift.giftId);
                // Removing the matched name means each saved occurrence marks only one gift, and
                // what is left afterwards is the names no gift matched.
                if (clickedIndex >= 0) {
                    gift.position = 1;
                    clickedPackageNames.remove(clickedIndex);
                }

                // Mark if in update list
                int updateIndex = updatePackageNames.indexOf(gift.giftId);
                if (updateIndex >= 0) {
                    gift.isClaimed = true;
                    updatePackageNames.remove(updateIndex);
                }
            }

            // Save gifts to AppStore and hand over the remaining click/update names
            AppStore.getInstance().saveGifts(gifts, true);
            AppStore.getInstance().markGifts(clickedPackageNames, updatePackageNames);
        } catch (Exception e) {
            // Exception occurred while processing gift data.
        }
    }

    /**
     * Same lazy creation as getIoExecutor, with a separate pool and queue, so tasks here never
     * wait behind ioExecutor's queue.
     */
    public static ThreadPoolExecutor getNetExecutor() {
        if (netExecutor == null) {
            synchronized (AppHelper.class) {
                if (netExecutor == null) {
                    int count = computeThreadCount();
                    netExecutor = new ThreadPoolExecutor(count, count, 1L, TimeUnit.MINUTES,
                            new LinkedBlockingQueue(),
                            new NamedThreadFactory("l-net"));
                }
            }
        }
        return netExecutor;
    }

    /**
     * Same lazy creation again, with its own pool for image tasks.
     */
    public static ThreadPoolExecutor getNetImageExecutor() {
        if (netImageExecutor == null) {
            synchronized (AppHelper.class) {
                if (netImageExecutor == null) {
                    int count = computeThreadCount();
                    netImageExecutor = new ThreadPoolExecutor(count, count, 1L, TimeUnit.MINUTES,
                            new LinkedBlockingQueue(),
                            new NamedThreadFactory("l-netImage"));
                }
            }
        }
        return netImageExecutor;
    }

    /**
     * Returns a new two-element list in argument order; null arguments are kept as entries.
     */
    public static ArrayList pairToList(Music first, Music second) {
        ArrayList list = new ArrayList(2);
        list.add(first);
        list.add(second);
        return list;
    }

    public abstract void onStart();

    public abstract void onStop();

    /**
     * A missing file gives errorResult(3); otherwise the same FileLyricResource backs the LyricText
     * and is passed to AppUtils.loadLyrics, whose status and lines are copied into the item.
     */
    public static LyricText loadImageFromUrl(String url) {
        if (!ViewUtils.fileExists(url)) {
            return errorResult(3);
        } else {
            FileLyricResource local;
            LyricText item = new LyricText(local = new FileLyricResource(url));
            LyricResult parsed = AppUtils.loadLyrics(local);
            item.setLines(parsed.getStatus(), parsed.getLyrics());
            return item;
        }
    }

    public abstract f0_2 createHeader(t0_2 source);

    public abstract j0_2 createState(t0_2 source);

    public abstract void onTransition(j0_2 from, j0_2 to);

    public abstract void onThreadAttach(j0_2 node, Thread thread);

    public abstract boolean compareAndSetHead(t0_2 owner, f0_2 expect, f0_2 update);

    public abstract boolean compareAndSetState(k0_2 owner, Object expect, Object update);

    public abstract boolean compareAndSetNext(k0_2 owner, j0_2 expect, j0_2 update);

    public abstract void setState(int state);

    public abstract void onTypefaceLoaded(Typeface typeface, boolean fromNetwork);

    public void onIdle() {
    }

    /**
     * One thread with an unbounded FIFO queue, so tasks submitted here run one at a time in
     * submission order.
     */
    public static ThreadPoolExecutor getQuickExecutor() {
        if (quickExecutor == null) {
            synchronized (AppHelper.class) {
                if (quickExecutor == null) {
                    quickExecutor = new ThreadPoolExecutor(1, 1, 1L, TimeUnit.MINUTES,
                            new LinkedBlockingQueue(),
                            new NamedThreadFactory("l-quick"));
                }
            }
        }
        return quickExecutor;
    }

    /**
     * Returns a count of 20% of totalItems rounded down, held between 5 and 15, then capped by
     * interval and by totalItems − 1. Example: 40 items and interval 10 give 8; 3 items and
     * interval 10 give 5 after the floor, then 2. Fewer than two items or a non-positive interval
     * gives 0.
     */
    public static int computeSampleSize(int totalItems, int interval) {
        if (totalItems <= 1 || interval <= 0) {
            return 0;
        }

        int adaptiveMax = 15;
        int adaptiveMin = 5;

        double percentage = totalItems * 0.20;
        int adaptiveValue = (int) Math.floor(percentage);

        adaptiveValue = Math.max(adaptiveMin, adaptiveValue);
        adaptiveValue = Math.min(adaptiveMax, adaptiveValue);

        int sampleSize = Math.min(interval, adaptiveValue);
        return Math.min(sampleSize, totalItems - 1);
    }

    /**
     * Returns false unless a subclass overrides it.
     */
    public boolean shouldRetry() {
        return false;
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable, checked or not, leaves
        // unchanged; the RuntimeException return type only lets callers write throw
        // sneakyThrow(...), and no value is ever returned.
        throw (T) thrown;
    }

}
