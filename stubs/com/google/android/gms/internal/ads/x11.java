/*
 * Stand-in for static helpers of the Google Mobile Ads SDK (its obfuscated x11): future chaining
 * (c, v, R, W), the offline signal statistics table (t, P, S), an ASCII lower-case (e) and a MAC
 * (k). No ad signal is collected here; k computes no MAC, so a check against it always fails.
 */
package com.google.android.gms.internal.ads;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.concurrent.futures.ResolvableFuture;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.Locale;
import java.util.concurrent.Executor;

public final class x11 {
    private static final String[] STATISTICS = {"total_requests", "completed_requests", "last_successful_request_time", "failed_requests"};

    private x11() {
    }

    /** A future that already holds the value. */
    public static sc1 c(Object value) {
        return new sc1(value);
    }

    /** A future that already failed with the error. */
    public static ListenableFuture v(Throwable error) {
        ResolvableFuture future = ResolvableFuture.create();
        future.setException(error);
        return future;
    }

    /**
     * The future, or, when it fails with an error of type, the future that fallback gives for the
     * error. fallback is a function of the error to a future.
     */
    public static ListenableFuture R(ListenableFuture input, Class type, Object fallback, Executor executor) {
        ResolvableFuture result = ResolvableFuture.create();
        input.addListener(() -> {
            try {
                result.set(input.get());
            } catch (Exception e) {
                Throwable cause = e.getCause() != null ? e.getCause() : e;
                if (type.isInstance(cause)) {
                    result.setFuture(((AsyncFunction) fallback).apply(cause));
                } else {
                    result.setException(cause);
                }
            }
        }, executor);
        return result;
    }

    /** The future that next gives for the result of input, once input is done. */
    public static ListenableFuture W(ListenableFuture input, Object next, Executor executor) {
        ResolvableFuture result = ResolvableFuture.create();
        input.addListener(() -> {
            try {
                result.setFuture(((AsyncFunction) next).apply(input.get()));
            } catch (Exception e) {
                result.setException(e.getCause() != null ? e.getCause() : e);
            }
        }, executor);
        return result;
    }

    /** A value to a future of the next step. */
    public interface AsyncFunction {
        ListenableFuture apply(Object value);
    }

    /** The stored value of one statistic (0 total, 1 completed, 3 failed requests). */
    public static int t(SQLiteDatabase database, int statistic) {
        Cursor cursor = P(database, statistic);
        try {
            return cursor.moveToFirst() ? cursor.getInt(cursor.getColumnIndexOrThrow("value")) : 0;
        } finally {
            cursor.close();
        }
    }

    /** The row of one statistic (2 is the time of the last successful request). */
    public static Cursor P(SQLiteDatabase database, int statistic) {
        return database.query("offline_signal_statistics", new String[]{"value"}, "statistic_name = ?",
                new String[]{STATISTICS[statistic]}, null, null, null);
    }

    /** Sets the named statistic back to 0. */
    public static void S(SQLiteDatabase database, String statistic) {
        ContentValues values = new ContentValues();
        values.put("value", 0);
        database.update("offline_signal_statistics", values, "statistic_name = ?", new String[]{statistic});
    }

    public static String e(String text) {
        return text == null ? null : text.toLowerCase(Locale.ROOT);
    }

    /** No MAC is computed here: the result is empty. */
    public static byte[] k(byte[] key, byte[] data) {
        return new byte[0];
    }
}
