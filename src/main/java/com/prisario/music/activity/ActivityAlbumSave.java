/*
 * Shows one album image full screen, entered through a shared-element transition, and lets the
 * user save or dismiss it. launchWithTransition passes the image URL and transition name.
 * bindViews postpones the enter transition, disables saving and starts a Glide load whose callback
 * ends in onImageLoadFinished, which resumes the transition and records whether the image loaded.
 * saveState, shared by that callback and onClick, decides whether a save click shows a failure
 * toast, starts a background save task or is ignored.
 */
package com.prisario.music.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import app.listeners.NavigationClickListener;

import audio.mp3.music.player.R;

import app.base.BaseActivity;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.app.ActivityCompat;

import java.util.Arrays;

import app.equalizer2.Music;

import androidx.core.view.ViewCompat;

import app.core2.ViewUtils;

import app.image.transform.ThemeManager;
import app.theme.ThemeProvider;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import app.task.ThreadPools;
import app.task.ActionTask;
import app.listeners.ArtworkCallback;

public class ActivityAlbumSave extends BaseActivity implements View.OnClickListener {

    public View saveButton;

    public View cancelButton;

    public ProgressBar progressBar;

    public ImageView imageView;

    public String imageUrl;
    /**
     * True when the URL ends in gif, compared case-sensitively; it selects the separate Glide
     * chain in bindViews.
     */
    public boolean gifImage;
    /** 0 while loading, 1 when loading failed, 2 when loaded, 3 once saving has started. */
    public int saveState;

    /**
     * Runs with loaded true or false, so a failed load still releases the postponed transition and
     * enables the button, and onClick then answers with a toast instead of saving.
     */
    public static void onImageLoadFinished(ActivityAlbumSave activity, boolean loaded) {
        ActivityCompat.startPostponedEnterTransition(activity);
        ViewUtils.setGoneOrVisible(activity.progressBar, true);
        activity.saveState = loaded ? 2 : 1;
        activity.saveButton.setEnabled(true);
    }

    public static void launchWithTransition(Activity activity, View sharedView, Music music) {
        Intent intent = new Intent(activity, ActivityAlbumSave.class);
        intent.putExtra("KEY_IMAGE_URL", com.bumptech.glide.d_2.coverKey(music));
        // The name ActivityAlbumSave must match the transition name bindViews sets on the image,
        // or the shared element will not animate between the screens.
        Bundle bundle = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, sharedView, "ActivityAlbumSave").toBundle();
        activity.startActivity(intent, bundle);
    }

    /**
     * The same for a song of the older song entity, whose artwork is found under its cache key.
     */
    public static void launchWithTransition(Activity activity, View sharedView, com.prisario.music.entity.Music music) {
        Intent intent = new Intent(activity, ActivityAlbumSave.class);
        intent.putExtra("KEY_IMAGE_URL", app.file.ImageLoader.getMusicCacheKey(music));
        Bundle bundle = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, sharedView, "ActivityAlbumSave").toBundle();
        activity.startActivity(intent, bundle);
    }

    @Override
    public final void bindViews(View view, Bundle savedInstanceState) {
        this.imageUrl = getIntent().getStringExtra("KEY_IMAGE_URL");
        this.gifImage = this.imageUrl != null && this.imageUrl.endsWith("gif");

        progressBar = findViewById(R.id.album_save_progress);
        imageView = findViewById(R.id.album_save_image);
        ViewCompat.setTransitionName(imageView, "ActivityAlbumSave");
        saveButton = findViewById(R.id.album_save_button);
        saveButton.setOnClickListener(this);
        cancelButton = findViewById(R.id.album_save_cancel);
        cancelButton.setOnClickListener(this);

        contentView.setOnClickListener(new NavigationClickListener(30, this));

        // Held until onImageLoadFinished so the shared image animates in with its loaded content
        // rather than an empty view.
        ActivityCompat.postponeEnterTransition(this);
        // Saving stays disabled and saveState stays 0 until the load callback reports a result.
        saveButton.setEnabled(false);
        saveState = 0;
        progressBar.setVisibility(View.VISIBLE);
        // GIFs and still images take different Glide chains with ArtworkCallback kinds 0 and 1;
        // both use the same error drawable and DiskCacheStrategy.AUTOMATIC.
        if (gifImage) {
            com.bumptech.glide.Glide.with(this)
                    .asGif()
                    .load(imageUrl)
                    .placeholder(R.drawable.vector_album_error)
                    .error(R.drawable.vector_album_error)
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .listener(new ArtworkCallback(0, this))
                    .into(imageView);
        } else {
            com.bumptech.glide.Glide.with(this)
                    .load(imageUrl)
                    .placeholder(R.drawable.vector_album_error)
                    .error(R.drawable.vector_album_error)
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .dontAnimate()
                    .listener(new ArtworkCallback(1, this))
                    .into(imageView);
        }
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_album_save;
    }

    @Override
    public final void initData() {
        super.initData();
        applyWindowStyle(ThemeManager.getInstance().getCurrentTheme());
    }

    @Override
    public final void onBackPressed() {
        // Finishes directly with the album_save_out animation instead of the default back
        // handling; the three views go through setGoneOrVisible first so they change before the
        // exit animation plays.
        ViewUtils.setGoneOrVisible(progressBar, true);
        ViewUtils.setGoneOrVisible(saveButton, true);
        ViewUtils.setGoneOrVisible(cancelButton, true);
        finish();
        overridePendingTransition(0, R.anim.album_save_out);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.album_save_cancel) {
            onBackPressed();
            return;
        } else if (saveState != 0) {
            if (saveState == 1) {
                ViewUtils.showToastFromResId(this, R.string.album_load_failed);
                return;
            }
            // Setting 3 before queuing the ActionTask on the IO executor makes later taps skip
            // this block, so repeated taps do not queue a second save while the state stays 3.
            if (saveState != 3) {
                saveState = 3;
                ThreadPools.getIoExecutor().execute(new ActionTask(10, this));
            }
        }
    }

    @Override
    public final boolean applyThemeToView(ThemeProvider themeProvider, Object obj, View view) {
        // Both buttons get the same pill shape: a 1.5dp stroke, 50dp corners and a translucent
        // fill, wrapped in a ripple whose mask uses the same radius so the ripple stays inside the
        // rounded shape; true reports the key as handled, and other keys return false.
        if ("saveButton".equals(obj) || "cancelButton".equals(obj)) {
            int radius = ViewUtils.dpToPx(this, 50.0f);
            int strokeWidth = ViewUtils.dpToPx(this, 1.5f);
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setStroke(strokeWidth, -1);
            gradientDrawable.setCornerRadius(radius);
            gradientDrawable.setColor(637534208);

            float[] fArr = new float[8];
            // The eight entries are x/y radius pairs for the four corners.
            Arrays.fill(fArr, radius);
            RoundRectShape roundRectShape = new RoundRectShape(fArr, null, null);
            ShapeDrawable shapeDrawable = new ShapeDrawable(roundRectShape);
            view.setBackground(new RippleDrawable(ColorStateList.valueOf(452984831), gradientDrawable, shapeDrawable));
            return true;
        }
        return false;
    }
}
