/*
 * Lets the user tune a background-image theme: pick a picture, crop it, and set the alpha of a
 * black mask and a blur radius. The result is previewed live over the local list and bottom
 * controls. sourceTheme is the theme being edited, and editTheme is a working copy that every
 * control changes; both go through ObjectRegistry when the activity is recreated. Alpha changes
 * restyle at once. Blur and picture changes queue a ThemeArtworkLoader on taskQueue, and its
 * bitmap is stored in editTheme.smallBitmap before the window is restyled. Save leaves the
 * screen and dispatches a TaskDispatcher in the background; close just finishes.
 */
package com.prisario.music.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;

import app.support.TaskQueue;
import audio.mp3.music.player.R;
import app.base.BaseActivity;
import util.DrawableUtils;
import app.listeners.ThemeArtworkLoader;
import app.mediautil.MediaUtils;
import app.ads.TaskDispatcher;
import app.music.view.SeekListener;
import app.image.transform.ImageSource;
import app.task.MusicUtils;
import app.task.TaskRunnable;
import app.image.transform.ThemeManager;
import app.theme.ThemeProvider;
import app.core2.ObjectRegistry;
import app.core2.ViewUtils;

import com.prisario.music.activity.fragment.FragmentLocal;
import com.prisario.music.activity.fragment.FragmentMainControl;
import com.prisario.mediaplayer.view.ColorSelectView;
import com.prisario.music.view.CustomFloatingActionButton;
import com.prisario.music.view.ScaleRelativeLayout;
import com.prisario.music.view.SeekBar;
import com.prisario.music.view.index.RecyclerLocationView;

public class ActivityThemeEdit extends BaseActivity implements SeekListener, View.OnClickListener {
    /**
     * Working copy changed by the seek bars, the restore button and the picture flow. It is what
     * the preview shows, and it is saved under "EditTheme".
     */
    public ImageSource editTheme;
    /**
     * Taken from the "SourceTheme" registry entry, or else from the theme currently applied; in
     * this class it seeds editTheme and is registered again on save.
     */
    public ImageSource sourceTheme;
    /**
     * Created lazily by runInBackground and cancelled and cleared in finish and onDestroy, so a later
     * preview request builds a fresh queue.
     */
    public TaskQueue taskQueue;
    public SeekBar alphaSeekBar;
    public SeekBar blurSeekBar;

    @Override
    public final void onSeekStart(SeekBar seekBar) {
    }

    @Override
    public final void onSeekProgress(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress runs from 0 to 255 (the max set in bindViews) and becomes the alpha of a black
        // mask; for example, 128 gives argb(128,0,0,0). Only the style is reapplied, because the
        // mask needs no new bitmap.
        if (seekBar == alphaSeekBar) {
            editTheme.alpha = Color.argb(progress, 0, 0, 0);
            applyWindowStyle(editTheme);
        } else if (seekBar == blurSeekBar) {
            // The blur is baked into the bitmap by the preview loader, so a new radius needs a
            // reload rather than a restyle.
            editTheme.blur = progress;
            runInBackground(null);
        }
    }

    @Override
    public final void onSeekStop(SeekBar seekBar) {
    }

    @Override
    public final void bindViews(View root, Bundle savedInstanceState) {
        ViewUtils.matchStatusBarHeight(root.findViewById(R.id.status_bar_space));
        CustomFloatingActionButton floatingActionButton = (CustomFloatingActionButton) findViewById(R.id.main_float_button);
        floatingActionButton.setShown(false);
        ((RecyclerLocationView) findViewById(R.id.recyclerview_location)).setAllowShown(false);

        ((ScaleRelativeLayout) root.findViewById(R.id.scale_relative_layout)).setInterceptTouchEvent(true);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.main_fragment_container, new FragmentLocal(), "FragmentLocal");
        transaction.replace(R.id.main_bottom_control_container, FragmentMainControl.newInstance(), "FragmentMainControl");
        transaction.commitAllowingStateLoss();

        alphaSeekBar = root.findViewById(R.id.image_edit_alpha);
        blurSeekBar = root.findViewById(R.id.image_edit_blur);
        // The alpha bar spans 0 to 255, the full alpha range, so dividing the mask alpha by the
        // max and multiplying back puts the thumb at the mask's own alpha.
        alphaSeekBar.setMax(0xFF);
        float alphaProgress = Color.alpha(editTheme.alpha) / (float) alphaSeekBar.getMax();
        alphaSeekBar.setProgressInner((int) (alphaProgress * alphaSeekBar.getMax()));
        // The blur bar spans 0 to 50; a radius of 25 gives 25/50 = 0.5 and a thumb progress of 25.
        blurSeekBar.setMax(50);
        float blurProgress = editTheme.blur / (float) blurSeekBar.getMax();
        blurSeekBar.setProgressInner((int) (blurProgress * blurSeekBar.getMax()));
        root.findViewById(R.id.image_edit_change_picture).setOnClickListener(this);
        root.findViewById(R.id.crop_image_close).setOnClickListener(this);
        root.findViewById(R.id.crop_image_save).setOnClickListener(this);
        root.findViewById(R.id.crop_image_restore).setOnClickListener(this);
        alphaSeekBar.setOnSeekBarChangeListener(this);
        blurSeekBar.setOnSeekBarChangeListener(this);
        // Builds the first preview from editTheme's current picture and radius.
        runInBackground(null);
    }

    @Override
    public final void applyWindowStyle(ThemeProvider themeProvider) {
        // Every restyle, whether from the sliders, a loaded preview or a themed item event, goes
        // through ThemeManager for contentView and this activity.
        ThemeManager.getInstance().applyTheme(contentView, themeProvider, this);
    }

    @Override
    public final int getLayoutId() {
        // Landscape and portrait use separate layouts; onNightModeChanged reinflates through this
        // method, so orientation is honoured there too.
        if (isLandscape) {
            return R.layout.activity_theme_edit_land;
        }
        return R.layout.activity_theme_edit;
    }

    @Override
    public final void finish() {
        // Cancels pending preview work as the activity leaves; clearing the field makes the
        // matching block in onDestroy skip.
        if (taskQueue != null) {
            taskQueue.cancel();
            taskQueue = null;
        }
        super.finish();
    }

    @Override
    public final boolean tryRestoreState(Bundle savedInstanceState) {
        sourceTheme = (ImageSource) ObjectRegistry.fetch("SourceTheme", true);
        // A missing registry entry falls back to the theme currently applied.
        if (sourceTheme == null) {
            sourceTheme = (ImageSource) ThemeManager.getInstance().getCurrentTheme();
        }
        // The saved working copy is looked up only when recreating; a fresh launch always starts
        // from a copy of sourceTheme.
        if (savedInstanceState != null) {
            editTheme = (ImageSource) ObjectRegistry.fetch("EditTheme", true);
        }
        if (editTheme == null) {
            // The copy shares sourceTheme's bitmap, so the first restyle has a background before a
            // blurred preview is stored.
            editTheme = (ImageSource) sourceTheme.copyForType(3, false);
            editTheme.smallBitmap = sourceTheme.smallBitmap;
        }
        super.tryRestoreState(savedInstanceState);
        return false;
    }


    @Override
    public final void runInBackground(Object param) {
        if (taskQueue == null) {
            taskQueue = new TaskQueue();
        }
        taskQueue.execute(new ThemeArtworkLoader(this));
    }

    @Override
    public final Object prepareData(Object param) {
        // Reads the picture path and radius from editTheme when the task runs, so the latest
        // slider value is used; onDataChanged copes with a null result.
        String currentImage = editTheme.path;
        return MediaUtils.loadThumbnail(editTheme.blur, currentImage);
    }

    @Override
    public final void onDataChanged(Object param, Object result) {
        Bitmap bitmap = (Bitmap) result;
        // A null bitmap keeps the previous background, but the theme is still reapplied so that
        // mask changes show.
        if (bitmap != null)  {
            editTheme.smallBitmap = bitmap;
        }
        ThemeProvider theme = editTheme;
        applyWindowStyle(theme);
    }

    @Override
    public final void onNightModeChanged(boolean night) {
        // Rebuilds the whole view tree for the new mode with an empty state bundle, then rebinds
        // the seek bars from editTheme, so the edits made so far are kept.
        Bundle state = new Bundle();
        int layoutId = getLayoutId();
        setContentView(layoutId != 0 ? getLayoutInflater().inflate(layoutId, null) : null);
        bindViews(contentView, state);
        initData();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        Uri cropUri = null;
        // Request 1 comes from the change-picture button; the picked data is handed to a
        // TaskRunnable with code 19 on the UI thread.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK && data != null) {
                runOnUiThread(new TaskRunnable(this, 19, data));
            }
        } else if (requestCode == 2) {
            // Request 2 returns the cropped image's Uri; its path replaces the theme's path before
            // the preview reloads. A cancelled result, missing data or a Uri
            // without a path leaves editTheme unchanged.
            if (resultCode == RESULT_OK && data != null) {
                cropUri = data.getParcelableExtra("com.prisario.crop.OutputUri");
                String path = cropUri != null ? cropUri.getPath() : null;
                if (path != null) {
                    editTheme.path = path;
                    runInBackground(null);
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View v) {
        if (R.id.image_edit_change_picture == v.getId()) {
            MusicUtils.pickImage(this, 1);
        } else if (R.id.crop_image_close == v.getId()) {
            finish();
        } else if (R.id.crop_image_save == v.getId()) {
            // Leaves the screen first, then runs a TaskDispatcher built with this activity and the
            // application in the background.
            onBackPressed();
            DrawableUtils.runInBackground(new TaskDispatcher(this, getApplication()));
        } else if (R.id.crop_image_restore == v.getId()) {
            // Restore sets the blur to 0 when getPadding() is 3 and to 50 otherwise, resets the
            // mask to its default colour, moves both bars to match and reloads the preview.
            editTheme.blur = (editTheme.getPadding() == 3 ? 0 : 50);
            editTheme.alpha = -1728053248;
            float alphaProgress = Color.alpha(-1728053248) / (float) alphaSeekBar.getMax();
            alphaSeekBar.setProgressInner((int) (alphaProgress * alphaSeekBar.getMax()));
            float blurProgress = editTheme.blur / (float) blurSeekBar.getMax();
            blurSeekBar.setProgress((int) (blurProgress * blurSeekBar.getMax()));
            runInBackground(null);
        }
    }

    @Override
    public final boolean applyThemeToView(ThemeProvider theme, Object type, View view) {
        // "seekBar" views get an 8dp progress drawable and a thumb in the theme colour, and
        // "colorSelectView" views get that colour; true marks the view handled, and false leaves
        // it to other handling.
        if ("seekBar".equals(type)) {
            LayerDrawable drawable = ViewUtils.makeProgressDrawable(452984831, theme.getThemeColor(), ViewUtils.dpToPx(this, 8.0F));
            SeekBar seekBar = (SeekBar) view;
            seekBar.setProgressDrawable(drawable);
            seekBar.setThumbColor(theme.getThemeColor());
            return true;
        } else if ("colorSelectView".equals(type)) {
            ((ColorSelectView) view).setColor(theme.getThemeColor());
            return true;
        }
        return false;
    }

    @Override
    public final void onDestroy() {
        if (taskQueue != null) {
            taskQueue.cancel();
            taskQueue = null;
        }
        super.onDestroy();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Both themes go to the registry under the keys that tryRestoreState reads; nothing is
        // registered once the activity is destroyed.
        if (!isDestroyed()) {
            ObjectRegistry.register(sourceTheme, "SourceTheme");
            ObjectRegistry.register(editTheme, "EditTheme");
        }
    }
}
