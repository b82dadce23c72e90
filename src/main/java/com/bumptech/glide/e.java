/*
 * Groups static helpers with a base for database list queries. Subclasses supply SQL through s()
 * and its arguments through h(); b(SQLiteDatabase) runs them and passes the cursor to B to fill a
 * list. The static helpers read a font's metadata table from a mapped buffer, cycle and draw the
 * play modes held by PlayerQueueManager, and pick drawables for list types. They also escape byte
 * strings, box primitive classes, and rank focus candidates by rectangle geometry: c tests beam
 * overlap, x and y measure distances, u tests direction, and a combines them.
 * loadNotificationArtwork and loadArtwork build
 * artwork image requests for a notification target or an ImageView.
 */
package com.bumptech.glide;

import api.ResolvableStatusException;
import api.StatusException;
import app.artwork.ArtworkDrawable;
import app.artwork.VideoArtwork;
import app.callbacks2.PlaybackHelper;
import com.bumptech.glide.util.Executors;
import app.database.DatabaseTask;
import app.database.TaskHolder;
import logging.Logger2;
import app.equalizer2.EqualizerPreset;
import media.MediaItem;
import metadata.MetadataTable;
import app.video.notify.NotificationCoverTarget;
import app.task.PlayerQueueManager;
import mode.PlayMode;
import app.media.query.EqualizerQuery;
import kotlin.jvm.internal.ClassReference;
import com.bumptech.glide.signature.ObjectKey;
import tasks.TaskResultSource;
import theme.color.ThemedActivity;
import app.core2.AppLog;
import app.core2.ViewUtils;

import android.content.Context;
import android.content.ContextWrapper;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Rect;
import android.os.Build;
import android.widget.EdgeEffect;
import android.widget.ImageView;

import audio.mp3.music.player.R;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.play_billing.a3_2;
import com.google.android.gms.internal.play_billing.f1_2;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.MappedByteBuffer;
import java.util.AbstractCollection;
import java.util.ArrayList;

public abstract class e implements DatabaseTask
{
    /**
     * Looks up a preset by index with EqualizerQuery inside TaskHolder's transaction. If nothing
     * is found it retries with index 5, skipping the retry when 5 was the index already asked for.
     * As a last step it puts an in-memory preset named Custom with id 1 into the result, so a null
     * preset is never returned once runInTransaction yields a holder.
     */
    public static EqualizerPreset loadEqualizerPreset(int index)
    {
        android.support.v4.media.a_2 artistStats = TaskHolder.getSharedInstance().runInTransaction(new EqualizerQuery(index, 0));
        if (artistStats.a == null) {
            if (index != 5) {
                artistStats = TaskHolder.getSharedInstance().runInTransaction(new EqualizerQuery(5, 0));
            }
            if (artistStats.a == null) {
                EqualizerPreset preset = new EqualizerPreset();
                preset.name = "Custom";
                preset.type = 1;
                artistStats.a = preset;
            }
        }
        return (EqualizerPreset)artistStats.a;
    }

    // Finds the metadata entry in the font's table directory and returns the root table of the metadata list.
    public static MetadataTable D(MappedByteBuffer buffer) {
        // A duplicate has its own position and byte order, so the reads below never move or
        // reorder the caller's buffer while still sharing its bytes.
        ByteBuffer duplicate = buffer.duplicate();
        duplicate.order(ByteOrder.BIG_ENDIAN);
        ((Buffer) duplicate).position(duplicate.position() + 4);
        // After the first 4 bytes, the count is read as an unsigned 16-bit value; any count above
        // 100 is rejected as unreadable.
        int tableCount = duplicate.getShort() & 65535;
        if (tableCount > 100) {
            PlaybackHelper.throwIoException("Cannot read metadata.");
            return null;
        }
        ((Buffer) duplicate).position(duplicate.position() + 6);
        // -1 means not found, since real offsets are unsigned and never negative. Once 6 more
        // header bytes are skipped, the loop walks 16-byte records: tag, 4 skipped bytes, offset,
        // 4 skipped bytes.
        long tagsStartOffset = -1L;
        for (int index = 0; index < tableCount; index++) {
            int tag = duplicate.getInt();
            ((Buffer) duplicate).position(duplicate.position() + 4);
            // Masking with 4294967295L keeps offsets of 2^31 or more positive instead of
            // sign-extended.
            long offset = duplicate.getInt() & 4294967295L;
            ((Buffer) duplicate).position(duplicate.position() + 4);
            // Only the first record with this tag is used; the loop stops there.
            if (1835365473 == tag) {
                tagsStartOffset = offset;
                break;
            }
        }
        // No record matched, so reading fails here.
        if (tagsStartOffset == -1L) {
            PlaybackHelper.throwIoException("Cannot read metadata.");
            return null;
        }
        ((Buffer) duplicate).position(duplicate.position() + (int) (tagsStartOffset - duplicate.position()));
        ((Buffer) duplicate).position(duplicate.position() + 12);
        // At this point the position is the found table's start plus 12 bytes. The next unsigned
        // int is the entry count, and each 12-byte entry holds a tag, an offset relative to the
        // table start, and a third int that is read and ignored.
        for (long numAttributes = (long) (duplicate.getInt() & 4294967295L), j = 0; j < numAttributes; ++j) {
            int tag = duplicate.getInt();
            long offset = (long) (duplicate.getInt() & 4294967295L);
            duplicate.getInt();
            // Either constant is accepted; the first matching entry wins and later entries are not
            // checked.
            if (1164798569 == tag || 1701669481 == tag) {
                ((Buffer) duplicate).position((int) (tagsStartOffset + offset));
                MetadataTable table = new MetadataTable();
                // The rest is little-endian, and this order stays set on the returned buffer, so
                // later reads through table.buffer use it too.
                duplicate.order(ByteOrder.LITTLE_ENDIAN);
                // getInt with an index does not move the position, so table.offset is measured
                // from the entry start. If the entry starts at 1000 and this int is 12, the root
                // sits at 1012.
                int rootOffset = duplicate.getInt(duplicate.position());
                table.offset = duplicate.position() + rootOffset;
                table.buffer = duplicate;
                // The int stored at the root is subtracted to reach the field table. With root
                // 1012 and value 8, the field table starts at 1004, and its first short is read as
                // its size.
                int fieldTableStart = table.offset - duplicate.getInt(table.offset);
                table.fieldTableStart = fieldTableStart;
                table.fieldTableSize = ((ByteBuffer) table.buffer).getShort(fieldTableStart);
                return table;
            }
        }
        // Reached when no entry matches, including a count of zero.
        PlaybackHelper.throwIoException("Cannot read metadata.");
        return null;
    }

    /**
     * Advances the current mode one step in the index order shared by playModeIndex and
     * playModeAt. playModeIndex yields 0 to 3, so
     * adding one and taking modulo 4 wraps 3 back to 0: index 3 gives 4 % 4 = 0, and playModeAt(0) is
     * PlayMode(1, 0). The result is only returned; nothing here stores it in playModeHolder.
     */
    public static PlayMode nextPlayMode() {
        int next = 1 + e.playModeIndex((PlayMode) PlayerQueueManager.getInstance().playlist.state);
        return e.playModeAt(next % 4);
    }

    /**
     * Index 1 and any value outside 0 to 3 fall to the default, PlayMode(1, 2).
     */
    public static PlayMode playModeAt(int index) {
        switch (index) {
            default: {
                return new PlayMode(1, 2);
            }
            case 3: {
                return new PlayMode(0, 1);
            }
            case 2: {
                return new PlayMode(1, 1);
            }
            case 0: {
                return new PlayMode(1, 0);
            }
        }
    }

    /**
     * Shuffle is tested first, so a shuffled mode is 3 whatever its repeat. Otherwise repeat 1
     * gives 2, repeat 0 gives 0, and any other repeat gives 1.
     */
    public static int playModeIndex(PlayMode playMode) {
        return playMode.isShuffle() ? 3 : (playMode.repeat == 1 ? 2 : (playMode.repeat == 0 ? 0 : 1));
    }


    /**
     * Only types -8, -5, -4 and -1 have a separate large drawable; large is ignored for the rest.
     * Any type not listed, including 0 and positives other than 1, gets the playlist icon.
     */
    public static int iconForType(int type, boolean large) {
        switch (type) {
            case -16: {
                return R.drawable.vector_icon_directory;
            }
            case -14: {
                return R.drawable.vector_default_hidden_folder;
            }
            case -11: {
                return R.drawable.vector_icon_mostplay;
            }
            case -8: {
                return large ? R.drawable.default_icon_genres_large : R.drawable.default_icon_genres;
            }
            case -6: {
                return R.drawable.vector_icon_folder;
            }
            case -5: {
                return large ? R.drawable.default_icon_album_large : R.drawable.default_icon_album;
            }
            case -4: {
                return large ? R.drawable.default_icon_singer_large : R.drawable.default_icon_singer;
            }
            case -3: {
                return R.drawable.vector_icon_recentadd;
            }
            case -2: {
                return R.drawable.vector_icon_recentplay;
            }
            case -1: {
                return large ? R.drawable.default_icon_music_large : R.drawable.default_icon_music;
            }
            case 1: {
                return R.drawable.vector_icon_favorite;
            }
        }
        return R.drawable.vector_icon_playlist;
    }



    /**
     * Completes the task with object when status.a is zero or negative. Otherwise it fails the
     * task, with ResolvableStatusException when status.c is set and StatusException when it is
     * null. Each call takes exactly one of these paths.
     */
    public static void E(Status status, Object object, TaskResultSource taskCompletionSource) {
        if (status.a <= 0) {
            ((c8.AdResult) taskCompletionSource.task).setResult(object);
            return;
        }
        ((c8.AdResult) taskCompletionSource.task).setException(status.c != null ? new ResolvableStatusException(status) : new StatusException(status));
    }

    // Result hook of the delete and hide callbacks; a query has no result to report here.
    public void A(int type, ArrayList list) {
    }

    /**
     * Flips shuffle between 0 and 1 using (1 + shuffle) % 2 and keeps repeat. Like nextRepeatMode, it builds a
     * new PlayMode and leaves playModeHolder unchanged.
     */
    public static PlayMode toggleShuffleMode() {
        PlayMode playMode = (PlayMode) PlayerQueueManager.getInstance().playlist.state;
        int shuffle = (1 + playMode.shuffle) % 2;
        int repeat = playMode.repeat;
        return new PlayMode(shuffle, repeat);
    }

    /**
     * Steps repeat through 0, 1, 2 and back to 0, keeping shuffle; for example, repeat 2 gives (1
     * + 2) % 3 = 0.
     */
    public static PlayMode nextRepeatMode() {
        PlayMode playMode = (PlayMode) PlayerQueueManager.getInstance().playlist.state;
        int repeat = (1 + playMode.repeat) % 3;
        int shuffle = playMode.shuffle;
        return new PlayMode(shuffle, repeat);
    }

    // Escapes the bytes the way a C string literal would show them.
    public static String F(f1_2 bytes) {
        // The initial capacity is the byte count, which is the final size only when every byte
        // prints as one character; escapes make the builder grow.
        StringBuilder stringBuilder = new StringBuilder(bytes.e());
        for (int i = 0; i < bytes.e(); ++i) {
            byte value = bytes.c(i);
            switch (value) {
                case 34: {
                    stringBuilder.append("\\\"");
                    break;
                }
                case 39: {
                    stringBuilder.append("\\'");
                    break;
                }
                case 92: {
                    stringBuilder.append("\\\\");
                    break;
                }
                case 7: {
                    stringBuilder.append("\\a");
                    break;
                }
                case 8: {
                    stringBuilder.append("\\b");
                    break;
                }
                case 12: {
                    stringBuilder.append("\\f");
                    break;
                }
                case 10: {
                    stringBuilder.append("\\n");
                    break;
                }
                case 13: {
                    stringBuilder.append("\\r");
                    break;
                }
                case 9: {
                    stringBuilder.append("\\t");
                    break;
                }
                case 11: {
                    stringBuilder.append("\\v");
                    break;
                }
                // Java bytes are signed, so values 128 to 255 arrive negative, fail the printable
                // test, and land in the three-digit octal escape.
                default: {
                    if (value >= 32 && value <= 126) {
                        stringBuilder.append((char)value);
                        break;
                    }
                    stringBuilder.append('\\');
                    // The byte is sign-extended to int before shifting, but the masks keep only
                    // its low eight bits. So -1 gives digits 3, 7, 7, written as \377, and 0 gives
                    // \000.
                    stringBuilder.append((char)('0' + (value >>> 6 & 3)));
                    stringBuilder.append((char)('0' + (value >>> 3 & 7)));
                    stringBuilder.append((char)('0' + (value & 7)));
                    break;
                }
            }
        }
        return stringBuilder.toString();
    }


    /**
     * Returns the wrapper class for a primitive Class, for example Integer.class for int and
     * Void.class for void. Any non-primitive class is returned unchanged.
     */
    public static final Class k(ClassReference classRef) {
        Class jClass = classRef.getJClass();
        if (jClass.isPrimitive()) {
            switch (jClass.getName()) {
                case "long": {
                    return Long.class;
                }
                case "int": {
                    return Integer.class;
                }
                case "float": {
                    return Float.class;
                }
                case "short": {
                    return Short.class;
                }
                case "double": {
                    return Double.class;
                }
                case "byte": {
                    return Byte.class;
                }
                case "boolean": {
                    return Boolean.class;
                }
                case "char": {
                    return Character.class;
                }
                case "void": {
                    return Void.class;
                }
            }
        }
        return jClass;
    }

    /**
     * Turns a single-bit value from 1 to 256 into its bit position 0 to 8, so 16 gives 4. Zero,
     * values with several bits set such as 3, and anything above 256 go to
     * throwIllegalArgumentMessage with a message built by a3_2.g from the value.
     */
    public static int t(int type) {
        int index = 0;
        if (type == 1) {
            return index;
        }
        if (type == 2) {
            return 1;
        }
        if (type == 4) {
            return 2;
        }
        if (type == 8) {
            return 3;
        }
        if (type == 16) {
            return 4;
        }
        if (type == 32) {
            return 5;
        }
        if (type == 64) {
            return 6;
        }
        if (type == 128) {
            return 7;
        }
        if (type == 256) {
            return 8;
        }
        PlaybackHelper.throwIllegalArgumentMessage(a3_2.g(type, "type needs to be >= FIRST and <= LAST, type="));
        return 0;
    }

    /**
     * Reports string through throwIllegalArgumentMessage when condition is false; a true condition
     * does nothing.
     */
    public static void checkArgument(String string, boolean condition) {
        if (!condition)
            PlaybackHelper.throwIllegalArgumentMessage(string);
    }

    /**
     * Only logs string through Logger2.e when object is null; unlike checkArgument, it does not go through
     * PlaybackHelper.
     */
    public static void logIfNull(Object object, String string) {
        if (object == null)
            Logger2.e(string);
    }
    /**
     * Negative n goes to throwIllegalArgument; zero and positive values pass.
     */
    public static void checkNonNegative(int n) {
        if (n < 0) {
            PlaybackHelper.throwIllegalArgument();
        }
    }



    // Distance between the centers of both rects across the given focus direction.
    public static int y(int direction, Rect rect, Rect rect2) {
        // As x shows, 17 and 66 are the left and right directions, and 33 and 130 are up and down.
        // Left and right compare vertical centers, while up and down compare horizontal ones.
        // Halves truncate: left 0 with width 10 gives 5, left 20 with width 10 gives 25, so the
        // distance is 20.
        if (direction != 17) {
            if (direction == 33) {
                int center = rect.left + rect.width() / 2;
                int otherCenter = rect2.left + rect2.width() / 2;
                return Math.abs(center - otherCenter);
            }
            if (direction != 66) {
                if (direction != 130) {
                    PlaybackHelper.throwIllegalArgumentMessage("direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.");
                    return 0;
                }
                int center = rect.left + rect.width() / 2;
                int otherCenter = rect2.left + rect2.width() / 2;
                return Math.abs(center - otherCenter);
            }
        }
        int center = rect.top + rect.height() / 2;
        int otherCenter = rect2.top + rect2.height() / 2;
        return Math.abs(center - otherCenter);
    }


    // Gap between the near edges of both rects in the given focus direction, never negative.
    public static int x(int direction, Rect rect, Rect rect2) {
        // For 17 the gap is rect.left minus rect2.right, so rect2 is expected on the left. 66 uses
        // rect2.left minus rect.right, 33 uses rect.top minus rect2.bottom, and 130 uses rect2.top
        // minus rect.bottom. Overlap clamps to 0: for 66 with rect.right 100, rect2.left 120 gives
        // 20 and rect2.left 90 gives 0.
        int gap;
        if (direction != 17) {
            if (direction != 33) {
                if (direction != 66) {
                    if (direction != 130) {
                        PlaybackHelper.throwIllegalArgumentMessage("direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.");
                        gap = 0;
                    } else {
                        int top = rect2.top;
                        int bottom = rect.bottom;
                        gap = Math.max(0, top - bottom);
                    }
                } else {
                    int left = rect2.left;
                    int right = rect.right;
                    gap = Math.max(0, left - right);
                }
            } else {
                int top = rect.top;
                int bottom = rect2.bottom;
                gap = Math.max(0, top - bottom);
            }
        } else {
            int left = rect.left;
            int right = rect2.right;
            gap = Math.max(0, left - right);
        }
        return gap;
    }

    // Whether rect2 lies in the given focus direction from rect.
    public static boolean u(int direction, Rect rect, Rect rect2) {
        boolean beyond = false;



        if (direction != 17) {
            if (direction != 33) {
                if (direction != 66) {
                    if (direction != 130) {

                        PlaybackHelper.throwIllegalArgumentMessage("direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.");
                    } else {
                        // For 130, rect2 counts as below when rect starts above it or ends at or
                        // above its top, and rect2 also reaches lower than rect. So rect 0..50
                        // with rect2 30..80 gives true, while rect2 30..80 inside rect 0..100
                        // gives false because 100 is not below 80.
                        int top = rect.top;
                        int otherTop = rect2.top;
                        if ((top < otherTop || rect.bottom <= otherTop) && rect.bottom < rect2.bottom) {
                            beyond = true;
                        }
                    }
                } else {
                    // The same test runs rightward for 66; the 33 and 17 branches below mirror it
                    // with the comparisons reversed.
                    int left = rect.left;
                    int otherLeft = rect2.left;
                    if ((left < otherLeft || rect.right <= otherLeft) && rect.right < rect2.right) {
                        beyond = true;
                    }
                }
            } else {
                int bottom = rect.bottom;
                int otherBottom = rect2.bottom;
                if ((bottom > otherBottom || rect.top >= otherBottom) && rect.top > rect2.top) {
                    beyond = true;
                }
            }
        } else {
            int right = rect.right;
            int otherRight = rect2.right;
            if ((right > otherRight || rect.left >= otherRight) && rect.left > rect2.left) {
                beyond = true;
            }
        }
        return beyond;
    }






    // Whether rect2 beats rect3 as the next focus target from rect in the given direction.
    public static boolean a(int direction, Rect rect, Rect rect2, Rect rect3) {
        // rect2 can win only when it overlaps rect across the direction and rect3 does not. If
        // both overlap or neither does, the result is false.
        boolean inBeam = e.c(direction, rect, rect2);
        if (!e.c(direction, rect, rect3) && inBeam) {
            if (direction != 17) {
                if (direction != 33) {
                    if (direction != 66) {
                        if (direction != 130) {
                            PlaybackHelper.throwIllegalArgumentMessage("direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.");
                            return false;
                        }
                        // For 130, rect3.top lying above rect.bottom means rect3 is not fully
                        // ahead of rect, so the in-beam rect2 wins outright. The other directions
                        // test their own leading edge in the same way.
                        if (rect.bottom > rect3.top) {
                            return true;
                        }
                    } else if (rect.right > rect3.left) {
                        return true;
                    }
                } else if (rect.top < rect3.bottom) {
                    return true;
                }
            } else if (rect.left < rect3.right) {
                return true;
            }
            // For 17 and 66 an in-beam rect2 always wins from here. For 33 and 130 it wins only
            // when its gap is smaller than the far-edge distance to rect3, floored at 1.
            if (direction != 17 && direction != 66) {
                int gap = e.x(direction, rect, rect2);
                int farEdge;
                int nearEdge;
                if (direction != 17) {
                    if (direction != 33) {
                        if (direction != 66) {
                            if (direction != 130) {
                                PlaybackHelper.throwIllegalArgumentMessage("direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.");
                                return false;
                            }
                            farEdge = rect3.bottom;
                            nearEdge = rect.bottom;
                        } else {
                            farEdge = rect3.right;
                            nearEdge = rect.right;
                        }
                    } else {
                        farEdge = rect.top;
                        nearEdge = rect3.top;
                    }
                } else {
                    farEdge = rect.left;
                    nearEdge = rect3.left;
                }
                // Example for 130: rect.bottom 100 and rect2.top 110 give a gap of 10. rect3 at
                // 120..125 gives 125 - 100 = 25, so rect2 wins. With rect2.top 140, the gap of 40
                // is not below 25 and rect2 loses.
                return gap < Math.max(1, farEdge - nearEdge);
            }
            return true;
        }
        return false;
    }




    @Override
    public Object runWith(SQLiteDatabase database) {
        // The list exists before the query runs, so a failure still returns a non-null list
        // holding whatever B added before it.
        ArrayList out = new ArrayList<>();
        Cursor cursor = null;
        try {
            // s() supplies the SQL and h() supplies its bind arguments, one for each ?
            // placeholder.
            cursor = database.rawQuery(this.s(), this.h());
            this.B(cursor, out);
        } catch (Exception ex) {
            boolean debug = AppLog.inCompany;
            return out;
        } finally {
            // Runs on success and failure alike, so the cursor is closed before either return
            // value leaves the method.
            ViewUtils.closeCursor(cursor);
        }
        return out;
    }


    /**
     * Subclasses read rows from the cursor into list; any exception thrown here is caught by runWith and
     * ends the read early.
     */
    public void B(Cursor cursor, ArrayList list) {
    }

    // Whether both rects overlap on the axis across the given focus direction.
    public static boolean c(int direction, Rect rect, Rect rect2) {
        // The labels send 17 and 66 to the vertical range test and 33 and 130 to the horizontal
        // one. Both tests are inclusive, so rects that only touch, such as rect2.right equal to
        // rect.left, count as overlapping.
        overlapping : {
            vertical : {
                if (direction == 17) break vertical;
                if (direction != 33) {
                    if (direction == 66) break vertical;
                    if (direction != 130) {
                        PlaybackHelper.throwIllegalArgumentMessage("direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.");
                        return false;
                    }
                }
                return rect2.right >= rect.left && rect2.left <= rect.right;
            }
            if (rect2.bottom >= rect.top && rect2.top <= rect.bottom) break overlapping;
            return false;
        }
        return true;
    }


    /**
     * Before API 31, the distance is always reported as 0.
     */
    public static float i(EdgeEffect edgeEffect) {
        return Build.VERSION.SDK_INT >= 31 ? edgeEffect.getDistance() : 0.0f;
    }

    /**
     * On API 31 and later this returns what onPullDistance reports. Earlier versions call onPull
     * and return deltaDistance unchanged, as if all of it were consumed.
     */
    public static float z(EdgeEffect edgeEffect, float deltaDistance, float displacement) {
        if (Build.VERSION.SDK_INT >= 31) {
            return edgeEffect.onPullDistance(deltaDistance, displacement);
        }
        edgeEffect.onPull(deltaDistance, displacement);
        return deltaDistance;
    }

    // A callback role runs no query: no SQL and no arguments.
    public String s() {
        return null;
    }

    public String[] h() {
        return null;
    }

    @Override
    public boolean requiresTransaction() {
        return false;
    }

    /**
     * Uses playModeIndex's index, so shuffle takes precedence: 3 gives random, 2 circle, 0 single, and 1 the
     * order icon.
     */
    public static int playModeIcon(PlayMode playMode) {
        int name = e.playModeIndex(playMode);
        switch (name) {
            case 3: {
                return R.drawable.vector_mode_random;
            }
            case 2: {
                return R.drawable.vector_mode_circle;
            }
            case 0: {
                return R.drawable.vector_mode_single;
            }
        }
        return R.drawable.vector_mode_order;
    }

    static {
        // b is declared further down with no initializer, so this assignment is the value it holds
        // after class loading.
        b = true;
    }

    /**
     * Looks only at repeat and ignores shuffle, unlike playModeIcon: 1 gives circle, 0 gives single, anything
     * else gives order.
     */
    public static int repeatModeIcon(PlayMode playMode) {
        int name = playMode.repeat;
        switch (name) {
            case 1: {
                return R.drawable.vector_mode_circle;
            }
            case 0: {
                return R.drawable.vector_mode_single;
            }
        }
        return R.drawable.vector_mode_order;
    }

    /**
     * Returns without loading when wrapper is a ThemedActivity that is already destroyed.
     * Otherwise it builds from request.getArtworkUri(), passes drawable to placeholder when enabled is
     * set and to error when dirty is set, then hands target and Executors.mainThreadExecutor() to into.
     * Unlike loadArtwork, it applies no signature and no 400 size.
     */
    public static void loadNotificationArtwork(ContextWrapper wrapper, NotificationCoverTarget target, VideoArtwork request) {
        if (wrapper instanceof ThemedActivity && ((ThemedActivity) wrapper).isDestroyed()) {
            return;
        }
        RequestBuilder builder = Glide.with(wrapper).asBitmap().load(request.getArtworkUri());
        if (request.enabled) {
            builder = (RequestBuilder) builder.placeholder(request.drawable);
        }
        if (request.dirty) {
            builder = (RequestBuilder) builder.error(request.drawable);
        }
        builder.into(target, null, Executors.mainThreadExecutor());
    }

    /**
     * The destroyed-activity check uses the view's own context, so views whose context is not a
     * ThemedActivity always proceed.
     */
    public static void loadArtwork(ImageView view, ArtworkDrawable request) {
        Context context = view.getContext();
        if (context instanceof ThemedActivity && ((ThemedActivity) context).isDestroyed()) {
            return;
        }
        RequestBuilder builder = Glide.with(view.getContext()).asBitmap().load(request.getArtworkUri());
        if (request instanceof VideoArtwork) {
            // For media requests, the signature is an ObjectKey of the item's dateModified, or 0 when
            // the item is null, so a later edit to the file changes the value passed.
            MediaItem item = ((VideoArtwork) request).video;
            long modified = item != null ? item.date : 0L;
            builder = (RequestBuilder) builder.signature(new ObjectKey(modified));
        }
        if (request.enabled) {
            builder = (RequestBuilder) builder.placeholder(request.drawable);
        }
        if (request.dirty) {
            builder = (RequestBuilder) builder.error(request.drawable);
        }
        // Every request gets 400 and 400 here regardless of the view's size, before into(view) is
        // called.
        builder.override(400, 400);
        builder.into(view);
    }



    public static boolean b;
    public static AbstractCollection a;
}
