/*
 * One class with several roles, as the build merged them; a is the one flag they share.
 * - a cancellation signal (built with no argument): b cancels it, c tells whether it was
 *   cancelled. Loaders, downloads and file tasks poll c between steps.
 * - a flag holder (built with an int): a says whether an app update is available, or whether an
 *   exit dialog is drawn dark.
 * - the per-video listener of a delete (built with a boolean, true for videos of the hidden list):
 *   each video that was deleted leaves the hidden list, or its media store row when it was a
 *   visible one.
 * - the window-insets listener of the video overlay's side panels (built with a boolean, true for
 *   the left panel): the panel is padded by the system bars on its side.
 */
package com.google.android.gms.internal.measurement;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;

import androidx.core.graphics.Insets;
import app.hidevideo.HideVideoHelper;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.OnApplyWindowInsetsListener;
import app.media.MediaStoreUriProvider;
import app.media2.MediaStoreHelper;
import media.MediaItem;
import filetask.TaskResult;
import playback.callback.PlaybackListener;

public final class ib_2 implements PlaybackListener, OnApplyWindowInsetsListener {
    public boolean a;
    private volatile boolean cancelled;

    public ib_2() {
    }

    public ib_2(int kind) {
    }

    public ib_2(boolean flag) {
        this.a = flag;
    }

    /** Cancels the work this signal belongs to; later calls change nothing. */
    public final void b() {
        cancelled = true;
    }

    /** Whether b was called. */
    public final boolean c() {
        return cancelled;
    }

    @Override
    public void onResult(Context context, TaskResult result, boolean deleted) {
        if (!deleted) {
            return;
        }
        MediaItem item = ((MediaStoreUriProvider) result.data).musicItem;
        if (a) {
            ArrayList hidden = HideVideoHelper.loadHiddenVideos();
            hidden.remove(item);
            HideVideoHelper.saveHiddenVideos(hidden);
        } else {
            MediaStoreHelper.getInstance().deleteFromMediaStore(item.path);
        }
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insetsState) {
        Insets insets = insetsState.getInsets(7);
        if (a) {
            view.setPadding(insets.left, view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom());
        } else {
            view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), insets.right, view.getPaddingBottom());
        }
        return insetsState;
    }
}
