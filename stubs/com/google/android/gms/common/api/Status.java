/*
 * Stand-in for com.google.android.gms.common.api.Status of Google Play services: the outcome of a
 * call, as a status code (a, zero or below is success), a message (b), a resolution (c) and the
 * connection result (d) that caused it.
 */
package com.google.android.gms.common.api;

import android.app.PendingIntent;

public final class Status {
    public final int a;
    public final String b;
    public final PendingIntent c;
    public final g7.b_2 d;

    public Status(int statusCode, String statusMessage, PendingIntent resolution, g7.b_2 connectionResult) {
        this.a = statusCode;
        this.b = statusMessage;
        this.c = resolution;
        this.d = connectionResult;
    }

    public int getStatusCode() {
        return a;
    }

    public String getStatusMessage() {
        return b;
    }

    public boolean isSuccess() {
        return a <= 0;
    }

    @Override
    public String toString() {
        return "Status{statusCode=" + a + ", resolution=" + c + "}";
    }
}
