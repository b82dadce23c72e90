/*
 * Wraps the protected file provider so that a base call that throws gives the caller a fallback
 * value instead of an exception. When the base throws, delete gives 0, getType gives a generic
 * binary MIME type, and query and openFile give null. Insert and update never reach the base at
 * all. onCreate starts the shared activity tracker with the provider's context and always reports
 * success.
 */
package com.lb.library;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;

import androidx.core.content.FileProvider;

import app.core2.ActivityTracker;
import app.core2.AppLog;

public class CustomFileProvider extends FileProvider {

    // failures of the base provider are swallowed and a fallback result is returned
    @Override
    public final void attachInfo(Context context, ProviderInfo info) {
        try {
            super.attachInfo(context, info);
        } catch (Exception e) {
            boolean debug = AppLog.debug;
        }
    }

    @Override
    public final Uri insert(Uri uri, ContentValues contentvalues) {
        // Inserts are refused without calling the base, so no row is ever created and the caller
        // always gets null.
        return null;
    }

    @Override
    public final int update(Uri uri, ContentValues contentvalues, String s, String[] as) {
        // Updates are refused without calling the base, so the count is always 0.
        return 0;
    }

    @Override
    public final boolean onCreate() {
        Context context = getContext();
        if (context != null) {
            // getContext can be null at this point, so the tracker is set up only once a context
            // exists.
            ActivityTracker.getInstance().init(context, null);
        }
        return true;
    }

    @Override
    public final int delete(Uri uri, String s, String[] as) {
        try {
            return super.delete(uri, s, as);
        } catch (Exception e) {
            boolean debug = AppLog.debug;
        }
        return 0;
    }

    @Override
    public final String getType(Uri uri) {
        try {
            return super.getType(uri);
        } catch (Exception e) {
            boolean debug = AppLog.debug;
        }
        // Used only when the base lookup throws; a result of null from the base is passed through
        // unchanged.
        return "application/octet-stream";
    }

    @Override
    public final Cursor query(Uri uri, String[] projection, Bundle queryArgs, 
                        CancellationSignal cancellationSignal) {
        try {
            return super.query(uri, projection, queryArgs, cancellationSignal);
        } catch (Exception e) {
            boolean debug = AppLog.debug;
        }
        return null;
    }

    @Override
    public final ParcelFileDescriptor openFile(
            Uri uri, 
            String mode) {
        try {
            return super.openFile(uri, mode);
        } catch (Exception e) {
            boolean debug = AppLog.debug;
        }
        return null;
    }
}
