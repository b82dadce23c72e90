/*
 * Bottom dialog that loads artwork from the imageUrl argument into a preview with Glide, showing a
 * spinner and a disabled save button meanwhile. A DeferredTask is posted 30 seconds after creation
 * and removed in onDestroyView. postResult schedules a ViewUpdateTask with the outcome, delaying
 * failures until at least two seconds have passed since startTime. Save hands the loaded picture
 * to the crop screen. On destroy the Glide target for the preview is cleared.
 */
package com.prisario.music.dialog;

import app.ui.ViewUpdateTask;

import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.d_2;
import com.prisario.music.activity.base.BaseBottomDialog;

import app.ui.tasks.DeferredTask;

import java.util.Arrays;

import app.core2.TaggedHolder;
import app.core2.ViewUtils;
import app.theme.ThemeProvider;
import app.listeners.ArtworkCallback;
import android.net.Uri;

import androidx.core.graphics.drawable.DrawableCompat;

import app.color.BitmapSaver;
import effects.MultiRoleHandler;

import java.io.File;
import audio.mp3.music.player.R;
import base.BaseActivity;

public class DialogArtworkDownload extends BaseBottomDialog {

    public ImageView previewView;
    public TextView saveButton;
    public ProgressBar progressBar;
    /**
     * Read from the arguments; when it is null, no request is made and the dialog stays in its
     * loading state.
     */
    public String imageUrl;
    /**
     * Taken from elapsedRealtime, which is monotonic, so postResult's delay is not affected by
     * wall-clock changes.
     */
    public long startTime;
    public Bitmap artwork;
    /**
     * A single final instance, so onDestroyView can remove exactly the callback that was posted.
     */
    public final DeferredTask timeoutTask = new DeferredTask(14, this);

    @Override
    public final float[] getCornerRadii() {
        float[] radii = new float[8];
        Arrays.fill(radii, 0, 4, ViewUtils.dpToPx(baseActivity, 16));
        return radii;
    }

    @Override
    public final View createContentView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        if (getArguments() != null) {
            imageUrl = getArguments().getString("imageUrl");
        }
        View view = inflater.inflate(R.layout.dialog_artwork_download, null);
        previewView = view.findViewById(R.id.artwork_preview);
        saveButton = view.findViewById(R.id.artwork_save);
        progressBar = view.findViewById(R.id.artwork_progress);

        // The save button stays disabled and the spinner visible until a result arrives.
        progressBar.setVisibility(View.VISIBLE);
        saveButton.setEnabled(false);
        saveButton.setOnClickListener(v -> cropArtwork());
        startTime = SystemClock.elapsedRealtime();
        // Timeout of 30000 ms, tied to the save button's handler so removeCallbacks on that view
        // cancels it.
        saveButton.postDelayed(timeoutTask, 30000);

        if (imageUrl != null) {
            if (!d_2.isActivityDestroyed(baseActivity)) {
                BaseActivity activity = baseActivity;
                com.bumptech.glide.RequestBuilder request = Glide.with(activity).asBitmap()
                        .load(imageUrl)
                        .override(ViewUtils.getSmallerSide(baseActivity), Integer.MIN_VALUE)
                        .listener(new ArtworkCallback(2, this));
                request.into(previewView);
                return view;
            }
            // Otherwise the dialog dismisses itself right away, and the inflated view is still
            // returned.
            dismissSafely();
        }

        return view;
    }

    /**
     * Runs when the download took too long: without a picture by then, the failure is shown.
     */
    public final void refreshArtwork() {
        if (artwork == null) {
            postResult(this, false);
        }
    }

    /**
     * The downloaded picture is written to a cache file and handed to the crop screen (square, no
     * larger than the screen's smaller side); its result, request code 12, comes back to the
     * search screen, which applies it and closes.
     */
    public final void cropArtwork() {
        if (artwork == null) {
            return;
        }
        dismissSafely();
        File source = new File(baseActivity.getCacheDir(), "artwork_download.png");
        if (!BitmapSaver.saveBitmap(artwork, source.getAbsolutePath())) {
            return;
        }
        int size = ViewUtils.getSmallerSide(baseActivity);
        MultiRoleHandler cropRequest = MultiRoleHandler.createCropRequest(Uri.fromFile(source), Uri.fromFile(d_2.o()));
        cropRequest.setAspectRatio(1.0f, 1.0f);
        cropRequest.setMaxSize(size, size);
        cropRequest.startCrop(baseActivity, 12);
    }

    public static void postResult(DialogArtworkDownload dialog, boolean success) {
        // Success is posted at once. A failure 500 ms after start waits 1500 ms; a failure after
        // 3000 ms gives max(0, -1000) = 0.
        long delay = success ? 0 : Math.max(0, 2000 - (SystemClock.elapsedRealtime() - dialog.startTime));
        TaggedHolder.getInstance().postDelayed2(new ViewUpdateTask(dialog, success, 2), delay);
    }

    @Override
    public final boolean applyThemeToView(ThemeProvider theme, Object themeTag, View view) {
        if ("previewImage".equals(themeTag)) {
            float radius = ViewUtils.dpToPx(baseActivity, 8);
            // The preview backing color depends on isDarkMode, with an 8dp radius.
            view.setBackground(ViewUtils.makeRoundRect(theme.isDarkMode() ? 0x0d000000 : 0x0dffffff, radius));
            return true;
        } else if ("progressBar".equals(themeTag)) {
            Drawable drawable = ((ProgressBar) view).getIndeterminateDrawable();
            if (drawable != null) {
                DrawableCompat.setTintList(drawable, ColorStateList.valueOf(theme.getAccentColor()));
            }
            return true;
        } else if ("saveButton".equals(themeTag)) {
            view.setBackground(ViewUtils.makeRoundRectRipple(ViewUtils.dpToPx(baseActivity, 48), theme.getAccentColor(), 0x33ffffff));
            return true;
        }
        return super.applyThemeToView(theme, themeTag, view);
    }

    @Override
    public final void onDestroyView() {
        // Removes the timeout first so it cannot run after the view is gone, then clears the Glide
        // target for the preview before the superclass tears down the view.
        saveButton.removeCallbacks(timeoutTask);
        BaseActivity activity = baseActivity;
        Glide.with(activity).clear(previewView);
        super.onDestroyView();
    }
}
