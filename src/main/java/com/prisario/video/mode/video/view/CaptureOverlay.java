/*
 * Shows a captured video frame in a touch-blocking overlay and lets the user save it as a PNG,
 * share it, or close it. showBitmap feeds the frame in, and show pauses music playback if it was
 * running. The bitmap is then held until a button acts on it, and hide resumes the music. Saving
 * and sharing run on the IO executor. A successful save posts hide back to the main thread. The
 * bottom button row is moved clear of the status bar in portrait and moved again on each
 * configuration change.
 */
package com.prisario.video.mode.video.view;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import audio.mp3.music.player.R;

import com.prisario.video.activity.VideoPlayActivity;

import app.playback.PlayerManager;

import app.task.ThreadPools;

import app.video.ui.DisplayUtils;
import app.video.ui.VideoUtils;

import com.lb.library.AppActivityTracker;

import util.MainThreadExecutor;
import app.util4.FileUtil;
import app.util4.IoUtils2;
import app.util4.DateUtil;
import util.DensityUtils;
import util.Logger;
import app.util4.ToastUtil;

import java.io.FileOutputStream;

import theme.ColorTheme;

public class CaptureOverlay extends BaseOverlay implements View.OnClickListener {
    private ImageView imageView;
    private Bitmap bitmap;
    /**
     * True only when show found music playing and paused it, so hide restarts playback only in
     * that case.
     */
    private boolean pausedMusic;
    private LinearLayout bottomLayout;

    public CaptureOverlay(VideoPlayActivity activity) {
        super(activity);
    }

    @Override
    public boolean applyTheme(ColorTheme theme, Object posion, View view) {
        return false;
    }

    @Override
    public void show() {
        super.show();
        // The flag is re-read on every show, so it reflects the player state at the moment the
        // overlay appears.
        pausedMusic = PlayerManager.getInstance().playerController.isPlaying();
        if (pausedMusic) {
            PlayerManager.getInstance().pause();
        }
    }

    @Override
    protected View createView() {
        View view = activity.getLayoutInflater().inflate(R.layout.video_overlay_capture, null);
        imageView = (ImageView) view.findViewById(R.id.video_capture_image);
        bottomLayout = (LinearLayout) view.findViewById(R.id.layout_capture_bottom);
        view.findViewById(R.id.video_capture_close).setOnClickListener(this);
        view.findViewById(R.id.video_capture_share).setOnClickListener(this);
        view.findViewById(R.id.video_capture_save).setOnClickListener(this);
        // The bottom margin is set as soon as the view is inflated, so the first display already
        // uses the current orientation.
        updateBottomMargin(bottomLayout);
        return view;
    }

    @Override
    public void hide() {
        super.hide();
        // Dropping the bitmap reference and clearing the ImageView lets the frame be freed once
        // the overlay is gone.
        bitmap = null;
        if (imageView != null) {
            imageView.setImageDrawable(null);
        }
        if (pausedMusic) {
            PlayerManager.getInstance().play();
        }
    }

    @Override
    protected boolean isTouchBlocking() {
        // Touches are consumed so the paused video underneath can't be tapped while the capture is
        // on screen.
        return true;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.video_capture_save:
                saveScreenshot(bitmap);
                break;
            case R.id.video_capture_share:
                shareImage(bitmap);
                break;
            case R.id.video_capture_close:
                hide();
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (bottomLayout != null) {
            updateBottomMargin(bottomLayout);
        }
    }

    public void showBitmap(Bitmap bitmap) {
        // A null frame means the capture failed: the user gets an error toast, and the overlay is
        // never shown and music is not paused.
        if (bitmap == null) {
            ToastUtil.showRes(activity, R.string.video_cut_error);
            return;
        }
        // show must run first because createView is what assigns imageView, which is null until
        // the view is first inflated.
        show();
        this.bitmap = bitmap;
        imageView.setImageBitmap(bitmap);
    }

    private void saveScreenshot(Bitmap bitmap) {
        // The label string is read here on the calling thread and prefixed to the saved path in
        // the success toast.
        String savePath = activity.getString(R.string.video_save_to);
        ThreadPools.getIoExecutor().execute(new Runnable() {
            @Override
            public void run() {
                FileOutputStream outputStream = null;
                try {
                    try {
                        // The name comes from the current time to the second, so two saves within
                        // the same second target the same path.
                        String fileName = DateUtil.formatDate(System.currentTimeMillis(), "yyyy-MM-dd_HH-mm-ss") + ".png";
                        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/Screenshots/"
                                + fileName;
                        FileUtil.ensureFile(path, true);
                        outputStream = new FileOutputStream(path);
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                        VideoUtils.scanMediaFile(AppActivityTracker.getInstance().getApplication(), path);
                        ToastUtil.show(activity, savePath + path);
                        // close the overlay on the main thread once saved
                        MainThreadExecutor.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                hide();
                            }
                        });
                    } catch (Exception e) {
                        Logger.error("CaptureOverlay", e);
                        ToastUtil.showRes(activity, R.string.video_screenshot_failed);
                    }
                } finally {
                    // Closes the stream whether or not compress succeeded. outputStream stays null
                    // if the failure came before the file was opened.
                    IoUtils2.closeQuietly(outputStream);
                }
            }
        });
    }

    private void shareImage(Bitmap bitmap) {
        ThreadPools.getIoExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // insertImage writes the bitmap into the shared image store and returns its
                    // content URI string. If it returns null, Uri.parse throws, and the catch
                    // block below shows the failure toast.
                    Uri uri = Uri.parse(MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap, null, null));
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_SEND);
                    intent.setType("image/*");
                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                    Intent shareIntent = Intent.createChooser(intent, activity.getString(R.string.share));
                    activity.startActivity(shareIntent);
                } catch (Exception e) {
                    Logger.error("CaptureOverlay", e);
                    ToastUtil.showRes(activity, R.string.video_screenshot_failed);
                }
            }
        });
    }

    public void updateBottomMargin(LinearLayout layout) {
        int orientation = activity.getResources().getConfiguration().orientation;
        boolean portrait = orientation == Configuration.ORIENTATION_PORTRAIT;
        // The cast assumes the bottom layout sits directly in a FrameLayout inside the inflated
        // capture layout.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) layout.getLayoutParams();
        // Portrait adds the status bar height to 24dp. For example, with a 72px status bar and
        // 24dp at 3x density (72px), the margin is 144px. Landscape uses 24dp alone.
        layoutParams.bottomMargin = portrait ? DisplayUtils.getStatusBarHeight(activity) + DensityUtils.dp2px(activity, 24.0F) : DensityUtils.dp2px(activity, 24.0F);
        layout.setLayoutParams(layoutParams);
    }
}
