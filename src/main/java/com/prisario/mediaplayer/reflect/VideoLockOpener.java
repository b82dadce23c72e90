/*
 * Implements LockManager.LockOpener with an empty openLockActivity, so open requests do nothing.
 */
package com.prisario.mediaplayer.reflect;

import android.content.Context;

import androidx.annotation.Keep;

import d7.LockManager;

@Keep
public class VideoLockOpener implements LockManager.LockOpener {
    @Override
    public void openLockActivity(Context context) {
    }
}
