/*
 * Shows a preview of one artwork image fetched from a URL and lets the user save it.
 * onCreateDialogView reads the URL argument, shows the spinner with the save button disabled,
 * records the start time, schedules a 30-second timeout that dismisses the dialog and starts the
 * Glide load. Glide's listener sends success or failure to updateSaveState, which cancels the
 * timeout on the main thread and then either enables saving or shows the host activity's toast and
 * closes. A save click hands the kept bitmap to a task on the IO executor, and onDestroyView
 * cancels the timeout and the Glide request.
 */
package app.dialog2;

import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.graphics.drawable.DrawableCompat;

import app.task.ThreadPools;
import app.ui.base.BaseDialog;

import audio.mp3.music.player.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.prisario.music.activity.ActivityArtworkSearch;

import util.DensityUtils;
import app.core2.ViewUtils;
import util.MainThreadExecutor;
import util.Logger;
import util.ScreenUtils;
import util.DrawableUtils;

import app.file.ImageLoader;

import java.util.Arrays;

import theme.ColorTheme;

/**
 * 在线搜索下载更换封面
 */
public class ArtworkDownloadDialog extends BaseDialog {

    /**
     * DOWNLOAD_TIMEOUT is how long the loading state may last before timeoutRunnable closes the
     * dialog. MIN_DISPLAY_DURATION is the shortest time a failed load keeps the spinner on screen.
     */
    private static final long DOWNLOAD_TIMEOUT = 30000L; // ms
    private static final long MIN_DISPLAY_DURATION = 2000L; // ms

    private String imageUrl;
    private TextView saveButton;
    private ImageView previewView;
    private ProgressBar progressBar;
    /**
     * Stays null until Glide delivers the bitmap, and applyPreview ignores clicks while it is
     * null.
     */
    private Bitmap previewBitmap;
    /**
     * Set in onCreateDialogView from elapsedRealtime and read by updateSaveState to work out the
     * failure delay.
     */
    private long startTime;

    public static ArtworkDownloadDialog newInstance(String imageUrl) {
        ArtworkDownloadDialog dialog = new ArtworkDownloadDialog();
        Bundle bundle = new Bundle();
        bundle.putString("imageUrl", imageUrl);
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * The dialog is dismissed first, then the loaded bitmap goes to a TaskRunnable on the IO
     * executor, so the save work runs off the main thread after the dialog is gone.
     */
    private void applyPreview() {
        if (previewBitmap != null) {
            dismiss();
            ThreadPools.getIoExecutor().execute(new app.task.TaskRunnable(activity, 10, previewBitmap));
        }
    }

    private void loadPreview(String imageUrl) {
        // Glide.with rejects a destroyed activity, so the dialog closes instead of starting a
        // request.
        if (ImageLoader.isActivityDestroyed(activity)) {
            dismiss();
            return;
        }
        // The width is capped at the screen width and the height is left at Target.SIZE_ORIGINAL.
        // Both callbacks return false, so Glide still sets the bitmap or the error on previewView
        // itself.
        Glide.with(activity).asBitmap()
                .load(imageUrl)
                .override(ScreenUtils.getScreenWidth(activity), Target.SIZE_ORIGINAL)
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(GlideException e,
                                                Object model,
                                                Target<Bitmap> target, boolean isFirstResource) {
                        if (Logger.DEBUG) Log.e("DialogArtworkDownload", "loadPreviewImage Failed:" + ViewUtils.stackTraceToString(e));
                        updateSaveState(false);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model,
                                                   Target<Bitmap> target,
                                                   DataSource dataSource, boolean isFirstResource) {
                        previewBitmap = resource;
                        updateSaveState(previewBitmap != null);
                        return false;
                    }

                }).into(previewView);
    }

    /**
     * Success applies at once, and failure waits out the rest of the minimum display time.
     * Example: a failure 500 ms after start waits 2000 - 500 = 1500 ms, while a failure after 3000
     * ms gives max(0, -1000) = 0.
     */
    private void updateSaveState(boolean hasPreview) {
        long delay = hasPreview ? 0L : Math.max(0L, MIN_DISPLAY_DURATION - (SystemClock.elapsedRealtime() - startTime));
        MainThreadExecutor.getInstance().postDelayed(() -> {
            // Either outcome cancels the pending timeout so it cannot dismiss the dialog later.
            saveButton.removeCallbacks(timeoutRunnable);
            if (hasPreview) {
                progressBar.setVisibility(View.GONE);
                saveButton.setEnabled(true);
            } else {
                // On failure the host activity must be an ActivityArtworkSearch, otherwise this
                // cast throws.
                ActivityArtworkSearch search = (ActivityArtworkSearch) activity;
                search.toastView.setVisibility(View.VISIBLE);
                // Removing the pending close first restarts its 2-second countdown, so a repeated
                // failure keeps the toast up for the full period.
                search.toastView.removeCallbacks(search.closeListener);
                search.toastView.postDelayed(search.closeListener, 2000L);
                dismiss();
            }
        }, delay);
    }

    /**
     * Posted on saveButton so that removeCallbacks on the same view can cancel it.
     */
    private final Runnable timeoutRunnable = this::dismiss;

    @Override
    protected float[] getCornerRadii() {
        // Of the eight values, only indices 0 to 3 get 16 dp and the rest stay 0. In the usual x/y
        // pair per corner layout, that rounds only the top two corners.
        float[] radii = new float[8];
        Arrays.fill(radii, 0, 4, DensityUtils.dpToPx(activity, 16.0f));
        return radii;
    }

    @Override
    public boolean applyTheme(ColorTheme theme, Object key, View target) {
        // Each key names one themed view. Returning true marks it as handled here, and any other
        // key falls through to BaseDialog.
        if ("previewImage".equals(key)) {
            target.setBackground(
                    DrawableUtils.createRoundRectDrawable(
                            DensityUtils.dpToPx(activity, 8.0f),
                            theme.isLightTheme() ? 0x0d000000 : 0x0dffffff
                    )
            );
            return true;
        }
        if ("progressBar".equals(key)) {
            Drawable drawable = ((ProgressBar)target).getIndeterminateDrawable();
            if (drawable != null) {
                DrawableCompat.setTintList(drawable, ColorStateList.valueOf(theme.getThemeColor()));
            }
            return true;
        }
        if ("saveButton".equals(key)) {
            int radius = DensityUtils.dpToPx(activity, 48.0f);
            target.setBackground(
                    DrawableUtils.createRoundRectSelector(theme.getThemeColor(), 0x33ffffff, radius)
            );
            return true;
        }
        return super.applyTheme(theme, key, target);
    }

    @Override
    protected View onCreateDialogView(LayoutInflater inflater,
                                      ViewGroup container,
                                      Bundle savedInstanceState) {
        if (getArguments() != null) {
            imageUrl = getArguments().getString("imageUrl");
        }
        View view = inflater.inflate(R.layout.dialog_artwork_download, null);
        previewView = view.findViewById(R.id.artwork_preview);
        saveButton = view.findViewById(R.id.artwork_save);
        progressBar = view.findViewById(R.id.artwork_progress);
        // The dialog starts in the loading state and stays there until updateSaveState runs or the
        // timeout fires.
        progressBar.setVisibility(View.VISIBLE);
        saveButton.setEnabled(false);
        saveButton.setOnClickListener(v -> applyPreview());

        startTime = SystemClock.elapsedRealtime();
        saveButton.postDelayed(timeoutRunnable, DOWNLOAD_TIMEOUT);

        // With no URL, no load starts and only the timeout closes the dialog.
        if (imageUrl != null) {
            loadPreview(imageUrl);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        // Cancels the timeout and the Glide request so neither touches views that are being torn
        // down.
        saveButton.removeCallbacks(timeoutRunnable);
        Glide.with(activity).clear(previewView);
        super.onDestroyView();
    }
}
