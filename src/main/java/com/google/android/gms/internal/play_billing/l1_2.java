/*
 * One class with several unrelated roles, as the build merged them:
 * - the base of single-row mediatbl and equalizer queries: a subclass supplies the SQL through o,
 *   its arguments through i, and maps the first row through A; runWith runs them.
 * - the base of drag callbacks for DragHelper: J decides whether a view may be captured, d and e
 *   clamp its new left and top, q and r give its horizontal and vertical drag range, u reports an
 *   edge drag, v an edge touch, w a capture, x a drag state change, y a position change and z a
 *   release. Every default does nothing, captures nothing and keeps the view where it is.
 * - static helpers: the video lists of a video set (B) and the video folders (C), the video rows'
 *   subtitle and progress columns (M, N), the video order modes (h, k, l, m, n), a CPU stack blur
 *   (c), compound-drawable tints (F), ARGB packing (g), screen measures (Q, R) and the continuation
 *   that a coroutine resumes through (s).
 */
package com.google.android.gms.internal.play_billing;

import android.content.Context;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import media.VideoSet;
import app.context.Continuation;
import app.core2.ViewUtils;
import app.database.DatabaseTask;
import app.database.TaskHolder;
import app.media.query.AlbumQuery;
import app.media.query.CustomMediaQuery;
import app.media4.MediaLyricsUpdate;
import app.order.OrderMode;
import app.playback.PlayerManager;
import app.sort.SortComparator;
import audio.mp3.music.player.R;

public abstract class l1_2 implements DatabaseTask {

    /** Maps the row the cursor stands on; queries override it. */
    public Object A(Cursor cursor) {
        return null;
    }

    /** The arguments bound to the SQL's placeholders, or null when it has none. */
    public String[] i() {
        return null;
    }

    /** The SQL of the query. */
    public String o() {
        return null;
    }

    /**
     * Runs o with i and maps the first row through A; an empty result or a failing query gives
     * null.
     */
    @Override
    public Object runWith(SQLiteDatabase db) {
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(o(), i());
            if (cursor.moveToFirst()) {
                return A(cursor);
            }
            return null;
        } catch (Exception e) {
            return null;
        } finally {
            ViewUtils.closeCursor(cursor);
        }
    }

    @Override
    public boolean requiresTransaction() {
        return false;
    }

    /** Whether the view under the pointer may be captured. */
    public boolean J(int pointerId, View view) {
        return false;
    }

    /** The left the captured view moves to; the default keeps it where it is. */
    public int d(View view, int left, int dx) {
        return 0;
    }

    /** The top the captured view moves to; the default keeps it where it is. */
    public int e(View view, int top, int dy) {
        return 0;
    }

    /** How far the view can be dragged sideways; 0 for a view that can't. */
    public int q(View view) {
        return 0;
    }

    /** How far the captured view can be dragged up and down; 0 for a view that can't. */
    public int r() {
        return 0;
    }

    /** A drag started at one of the edges given by edgeFlags. */
    public void u(int edgeFlags, int pointerId) {
    }

    /** One of the tracked edges was touched. */
    public void v() {
    }

    /** A view was captured for dragging. */
    public void w(int pointerId, View view) {
    }

    /** The drag state changed (idle, dragging or settling). */
    public void x(int state) {
    }

    /** The captured view moved to left and top. */
    public void y(View view, int left, int top) {
    }

    /** The captured view was let go with the given velocities. */
    public void z(View view, float xVelocity, float yVelocity) {
    }

    /**
     * The videos of a set, mapped through MediaQueryBase. Id -2 gives the recently played, newest
     * first; -11 the most played; -6 those of the folder in the set's name; a positive id, or -9
     * (the play queue), the playlist of that id in its own order; any other id every shown video.
     * Only videos above the setting_video_size limit are listed. With sort, the list is put in the
     * order of the video sort preference.
     */
    public static List B(int type, VideoSet set, boolean sort) {
        String sizeFilter = " mediatbl.size > " + CustomMediaQuery.getVideoSizeLimit();
        CustomMediaQuery query = new CustomMediaQuery();
        int id = set.id;
        if (id > 0 || id == -9) {
            query.sql = "select mediatbl.* from playlist_map list left join mediatbl on mediatbl.[_id] = list.[m_id] where"
                    + sizeFilter + " and list.[p_id] = ? order by list.sort asc";
            query.args = new String[]{String.valueOf(id)};
        } else {
            String base = "select mediatbl.*, t.p_id from mediatbl left join"
                    + " (select m_id, p_id from playlist_map where playlist_map.p_id = 1) "
                    + "as t on mediatbl.[_id] = t.[m_id] where " + sizeFilter + " and mediatbl.[show] = 1 ";
            if (id == -2) {
                query.sql = base + "and play_time >0 order by play_time desc, title";
            } else if (id == -11) {
                query.sql = base + "and count > 0 order by count desc, play_time desc";
            } else if (id == -6) {
                query.sql = base + "and folder_path = ?";
                query.args = new String[]{set.path};
            } else {
                query.sql = base;
            }
        }
        List list = (List) TaskHolder.getInstance().runInTransaction(query).a;
        if (list == null) {
            list = new ArrayList();
        }
        if (sort) {
            SortComparator comparator = SortComparator.createVideoComparator();
            Collections.sort(list, comparator);
            if (comparator.reversed) {
                Collections.reverse(list);
            }
        }
        return list;
    }

    /**
     * The folders that hold shown videos above the setting_video_size limit, one VideoSet each,
     * with the folder path as name and the video count, in the order of the folder sort sheet
     * (pref_video_folder_sort_style and pref_video_folder_sort_reverse).
     */
    public static List C() {
        AlbumQuery query = new AlbumQuery();
        query.sql = "select folder_path as s_name, count(_id) as s_m_count, o_id as s_album_id, path as s_album_path"
                + " from mediatbl where show = 1 and mediatbl.size > " + CustomMediaQuery.getVideoSizeLimit()
                + " group by folder_path";
        List list = (List) TaskHolder.getInstance().runInTransaction(query).a;
        if (list == null) {
            list = new ArrayList();
        }
        SortComparator comparator = SortComparator.createVideoFolderComparator();
        Collections.sort(list, comparator);
        if (comparator.reversed) {
            Collections.reverse(list);
        }
        return list;
    }

    /**
     * Stores a subtitle path in the video row's lrc column and resets its lyric offset and
     * position to 0.
     */
    public static void M(int id, String lrc) {
        MediaLyricsUpdate update = new MediaLyricsUpdate();
        update.mediaId = id;
        update.lrc = lrc;
        update.hasLrc = true;
        TaskHolder.getInstance().runInTransaction(update);
    }

    /** Stores the subtitle offset and source of a video row, keeping its subtitle path. */
    public static void N(int id, int offset, int position) {
        MediaLyricsUpdate update = new MediaLyricsUpdate();
        update.mediaId = id;
        update.lrcOffset = offset;
        update.lrcPosition = position;
        TaskHolder.getInstance().runInTransaction(update);
    }

    /**
     * The order mode stored under an index: 0 repeats the video, 2 loops the list, 3 shuffles, 4
     * stops after the current video, and 1 or any other value plays the list once.
     */
    public static OrderMode h(int index) {
        switch (index) {
            case 0:
                return OrderMode.create(1, 0);
            case 2:
                return OrderMode.create(1, 1);
            case 3:
                return OrderMode.create(0, 1);
            case 4:
                return OrderMode.create(1, 3);
            default:
                return OrderMode.create(1, 2);
        }
    }

    /** The index that h turns back into the same mode; a shuffle is 3 whatever its size. */
    public static int k(OrderMode mode) {
        if (mode.kind == 0) {
            return 3;
        }
        switch (mode.size) {
            case 0:
                return 0;
            case 1:
                return 2;
            case 3:
                return 4;
            default:
                return 1;
        }
    }

    /** The name of the mode, as a string resource. */
    public static int l(OrderMode mode) {
        switch (k(mode)) {
            case 0:
                return R.string.play_mode_one_cycle;
            case 2:
                return R.string.play_mode_list_cycle;
            case 3:
                return R.string.play_mode_list_rand;
            case 4:
                return R.string.pay_mode_no_auto_play;
            default:
                return R.string.play_mode_list;
        }
    }

    /** The icon of the mode, as a drawable resource. */
    public static int m(OrderMode mode) {
        switch (k(mode)) {
            case 0:
                return R.drawable.video_vector_mode_single_w;
            case 2:
                return R.drawable.video_vector_mode_circle_w;
            case 3:
                return R.drawable.video_vector_mode_random_w;
            case 4:
                return R.drawable.video_vector_stop_with_cur_end;
            default:
                return R.drawable.video_vector_mode_order_w;
        }
    }

    /** The mode after the current queue's one, cycling through the five indexes of h. */
    public static OrderMode n() {
        return h((k((OrderMode) PlayerManager.getInstance().currentQueue.c) + 1) % 5);
    }

    /**
     * Stack-blurs the bitmap with the radius. With canReuseInBitmap the bitmap itself is blurred
     * and returned; otherwise a copy in config is. A radius below 1 gives null.
     */
    public static Bitmap c(Bitmap source, int radius, boolean canReuseInBitmap, Bitmap.Config config) {
        if (radius < 1) {
            return null;
        }
        Bitmap bitmap = canReuseInBitmap ? source : source.copy(config, true);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);

        int maxX = width - 1;
        int maxY = height - 1;
        int count = width * height;
        int diameter = radius + radius + 1;
        int[] red = new int[count];
        int[] green = new int[count];
        int[] blue = new int[count];
        int[] vmin = new int[Math.max(width, height)];

        int divSum = (diameter + 1) >> 1;
        divSum *= divSum;
        int[] dv = new int[256 * divSum];
        for (int n = 0; n < 256 * divSum; n++) {
            dv[n] = n / divSum;
        }

        int[][] stack = new int[diameter][3];
        int stackPointer;
        int stackStart;
        int[] item;
        int radiusPlus1 = radius + 1;
        int rOutSum, gOutSum, bOutSum, rInSum, gInSum, bInSum, rSum, gSum, bSum;
        int yw = 0;
        int yi = 0;

        for (int y = 0; y < height; y++) {
            rInSum = gInSum = bInSum = rOutSum = gOutSum = bOutSum = rSum = gSum = bSum = 0;
            for (int n = -radius; n <= radius; n++) {
                int p = pixels[yi + Math.min(maxX, Math.max(n, 0))];
                item = stack[n + radius];
                item[0] = (p & 0xff0000) >> 16;
                item[1] = (p & 0x00ff00) >> 8;
                item[2] = p & 0x0000ff;
                int weight = radiusPlus1 - Math.abs(n);
                rSum += item[0] * weight;
                gSum += item[1] * weight;
                bSum += item[2] * weight;
                if (n > 0) {
                    rInSum += item[0];
                    gInSum += item[1];
                    bInSum += item[2];
                } else {
                    rOutSum += item[0];
                    gOutSum += item[1];
                    bOutSum += item[2];
                }
            }
            stackPointer = radius;
            for (int x = 0; x < width; x++) {
                red[yi] = dv[rSum];
                green[yi] = dv[gSum];
                blue[yi] = dv[bSum];

                rSum -= rOutSum;
                gSum -= gOutSum;
                bSum -= bOutSum;

                stackStart = stackPointer - radius + diameter;
                item = stack[stackStart % diameter];

                rOutSum -= item[0];
                gOutSum -= item[1];
                bOutSum -= item[2];

                if (y == 0) {
                    vmin[x] = Math.min(x + radius + 1, maxX);
                }
                int p = pixels[yw + vmin[x]];
                item[0] = (p & 0xff0000) >> 16;
                item[1] = (p & 0x00ff00) >> 8;
                item[2] = p & 0x0000ff;

                rInSum += item[0];
                gInSum += item[1];
                bInSum += item[2];

                rSum += rInSum;
                gSum += gInSum;
                bSum += bInSum;

                stackPointer = (stackPointer + 1) % diameter;
                item = stack[stackPointer % diameter];

                rOutSum += item[0];
                gOutSum += item[1];
                bOutSum += item[2];

                rInSum -= item[0];
                gInSum -= item[1];
                bInSum -= item[2];

                yi++;
            }
            yw += width;
        }

        for (int x = 0; x < width; x++) {
            rInSum = gInSum = bInSum = rOutSum = gOutSum = bOutSum = rSum = gSum = bSum = 0;
            int yp = -radius * width;
            for (int n = -radius; n <= radius; n++) {
                yi = Math.max(0, yp) + x;
                item = stack[n + radius];
                item[0] = red[yi];
                item[1] = green[yi];
                item[2] = blue[yi];
                int weight = radiusPlus1 - Math.abs(n);
                rSum += red[yi] * weight;
                gSum += green[yi] * weight;
                bSum += blue[yi] * weight;
                if (n > 0) {
                    rInSum += item[0];
                    gInSum += item[1];
                    bInSum += item[2];
                } else {
                    rOutSum += item[0];
                    gOutSum += item[1];
                    bOutSum += item[2];
                }
                if (n < maxY) {
                    yp += width;
                }
            }
            yi = x;
            stackPointer = radius;
            for (int y = 0; y < height; y++) {
                // The alpha of each pixel is kept.
                pixels[yi] = (0xff000000 & pixels[yi]) | (dv[rSum] << 16) | (dv[gSum] << 8) | dv[bSum];

                rSum -= rOutSum;
                gSum -= gOutSum;
                bSum -= bOutSum;

                stackStart = stackPointer - radius + diameter;
                item = stack[stackStart % diameter];

                rOutSum -= item[0];
                gOutSum -= item[1];
                bOutSum -= item[2];

                if (x == 0) {
                    vmin[y] = Math.min(y + radiusPlus1, maxY) * width;
                }
                int p = x + vmin[y];
                item[0] = red[p];
                item[1] = green[p];
                item[2] = blue[p];

                rInSum += item[0];
                gInSum += item[1];
                bInSum += item[2];

                rSum += rInSum;
                gSum += gInSum;
                bSum += bInSum;

                stackPointer = (stackPointer + 1) % diameter;
                item = stack[stackPointer];

                rOutSum += item[0];
                gOutSum += item[1];
                bOutSum += item[2];

                rInSum -= item[0];
                gInSum -= item[1];
                bInSum -= item[2];

                yi += width;
            }
        }

        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /** Tints the text view's compound drawables with the colors. */
    public static void F(TextView textView, ColorStateList tint) {
        TextViewCompat.setCompoundDrawableTintList(textView, tint);
    }

    /** Packs the four channels into one ARGB color. */
    public static int g(int alpha, int red, int green, int blue) {
        return Color.argb(alpha, red, green, blue);
    }

    /** dp converted to pixels of the context's display. */
    public static int Q(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /** The height of the context's display in pixels. */
    public static int R(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * The continuation that a started coroutine is resumed through. The program's coroutines have
     * no dispatcher that takes continuations over, so it is the continuation itself.
     */
    public static Continuation s(Continuation continuation) {
        return continuation;
    }

    /**
     * Process-start hook that AppDelegate calls first. No caller or comment shows what it set up,
     * so it does nothing here.
     */
    public static void K() {
    }
}
