/*
 * Shows the now-playing screen: a play-content fragment chosen by orientation sits over a
 * background that is either a fixed skin drawable or a blurred album image loaded with Glide. The
 * skin index is read from MusicPreferences in initView and again after result 10000, and each time
 * onMusicChanged rebuilds the background from it. The orientation and flip page are saved in the
 * instance state, so a restore recreates the play fragment only when the orientation changed. The
 * lyric page is a second flip page that showLyricFragment fills on demand. A slide on the
 * drag-dismiss layout finishes the activity. The audio visualizer is activated once record-audio
 * permission is held, and is enabled only while the activity is resumed.
 */
package com.prisario.music.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.model.ViewFlipHelper;
import com.prisario.music.entity.Music;
import com.prisario.music.model.lock.DragDismissLayout;
import app.dragdismiss.SlideListener;
import com.lb.library.AndroidUtil;
import com.lb.library.permission.PermissionRequest;
import com.lb.library.translucent.TranslucentBarFrameLayout;

import audio.mp3.music.player.R;

import app.file.ImageLoader;

import app.config.ActivityDialogs;

import com.bumptech.glide.load.DecodeFormat;

import ui.dialog.BaseDialogFragment;

import res.DrawableLoader;

import model.PlayThemeEvent;

import app.color.AdHelper;
import app.color.MusicPreferences;
import app.color.ShortcutUtil;
import app.color.ViewBinder;

import app.image2.RenderScriptBlur;

import com.bumptech.glide.request.target.BitmapImageViewTarget;

import java.util.List;

import app.fragment.FullLyricFragment;

import permission.PermissionRequester;
import permission.PermissionOptions;

import ui.dialog2.PermissionDialogBuilder;

import player.AudioController;

import app.music.playcontrol.PlayContentFragment;
import app.music.playcontrol.PlayContentLandFragment;

import app.theme.ColorOverlayDrawable;
import theme.ColorTheme;
import app.image.transform.ThemeManager;

import com.bumptech.glide.request.transition.Transition;

import util.Logger;
import util.ScreenUtils;
import app.util4.StatusBarUtil;

import audio.effects.AudioVisualizer;

public class MusicPlayActivity extends BaseActivity {

    /**
     * Selected play-screen skin. Values 0 to 9 map to backgrounds in createBackground, and any
     * other value falls back to the theme background.
     */
    private int skinIndex;
    /**
     * Top margin of the play content under the toolbar; the lyric page pads its top by it.
     */
    public int topMargin;
    public int bottomMargin;
    private TranslucentBarFrameLayout contentLayout;
    private ImageView backgroundImage;
    private ViewFlipHelper flipHelper;
    /**
     * Assigned in initView; setDragDisallowIntercept null-checks it because it is public and may
     * be called before that.
     */
    public DragDismissLayout dragDismissLayout;
    /**
     * Orientation the current play fragment was built for. It is saved under KEY_LAST_LAND_SPACE
     * so initView can tell whether a rotation needs a new fragment.
     */
    private boolean landscape;

    /**
     * Index 0 follows the current theme: type 1 themes are wrapped with an overlay of 1 << 30
     * (0x40000000) on dark themes or 51 << 24 (0x33000000) otherwise. Indexes 1 to 9 give
     * resources, a gradient or solid colors. Any other value, negatives included, returns the
     * plain theme background with no overlay.
     */
    private Drawable createBackground(int skinIndex) {
        if (skinIndex == 0) {
            ColorTheme currentTheme = ThemeManager.getInstance().getCurrentTheme();
            if (currentTheme.getType() == 1) {
                ColorOverlayDrawable pictureBackgroundDrawable = new ColorOverlayDrawable(currentTheme.getBackgroundDrawable());
                pictureBackgroundDrawable.setOverlayColor(currentTheme.isDarkTheme() ? 1 << 30 : 51 << 24);
                return pictureBackgroundDrawable;
            } else {
                return currentTheme.getBackgroundDrawable();
            }
        } else if (skinIndex == 1) {
            return DrawableLoader.load(this, R.drawable.music_play_default_backgroud_02);
        } else if (skinIndex == 2) {
            return DrawableLoader.load(this, R.drawable.music_play_default_backgroud_03);
        } else if (skinIndex == 3) {
            return new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{0xff5d49bb, 0xffc93082});
        } else if (skinIndex == 4) {
            return DrawableLoader.load(this, R.drawable.music_play_default_backgroud_05);
        } else if (skinIndex == 5) {
            return new ColorDrawable(0xffd5801b);
        } else if (skinIndex == 6) {
            return DrawableLoader.load(this, R.drawable.music_play_default_backgroud_07);
        } else if (skinIndex == 7) {
            return DrawableLoader.load(this, R.drawable.music_play_default_backgroud_08);
        } else if (skinIndex == 8) {
            return DrawableLoader.load(this, R.drawable.music_play_default_backgroud_09);
        } else if (skinIndex == 9) {
            return new ColorDrawable(0xff0f171d);
        } else {
            return ThemeManager.getInstance().getCurrentTheme().getBackgroundDrawable();
        }
    }

    // 这些皮肤直接显示，不加载专辑封面
    private boolean isPlainBackground(int skinIndex) {
        if (skinIndex == 3 || skinIndex == 4 || skinIndex == 6 || skinIndex == 8 || skinIndex == 9) {
            return true;
        }
        return false;
    }

    /**
     * Decodes the album image at one seventh of the screen width and one tenth of its height
     * before blurring, e.g. 1080x2400 becomes 154x240. The given drawable is both the placeholder
     * and the error image. The early return avoids calling Glide.with on a destroyed activity,
     * which Glide rejects.
     */
    private void loadBackground(Music music, Drawable backgroundDrawable) {
        if (ImageLoader.isActivityDestroyed(this)) return;
        com.bumptech.glide.Glide.with(backgroundImage.getContext())
                .asBitmap()
                .load(ImageLoader.getMusicCacheKey(music))
                .override(ScreenUtils.getScreenWidth(backgroundImage.getContext()) / 7, ScreenUtils.getScreenHeight(backgroundImage.getContext()) / 10)
                .placeholder(backgroundDrawable)
                .format(DecodeFormat.PREFER_ARGB_8888)
                .error(backgroundDrawable)
                .transform(RenderScriptBlur.instance)
                .into(new BitmapImageViewTarget(backgroundImage) {

                    @Override
                    public void onLoadStarted(Drawable placeholder) {
                        super.onLoadStarted(placeholder);
                        // While loading, the content tint is cleared and the skin drawable is
                        // shown, matching the failed and cleared callbacks below.
                        contentLayout.setBackgroundColor(Color.TRANSPARENT);
                        backgroundImage.setImageDrawable(backgroundDrawable);
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        contentLayout.setBackgroundColor(Color.TRANSPARENT);
                        backgroundImage.setImageDrawable(backgroundDrawable);
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                        super.onLoadCleared(placeholder);
                        // After a clear the old bitmap may no longer be used, so the view falls
                        // back to the skin drawable.
                        contentLayout.setBackgroundColor(Color.TRANSPARENT);
                        backgroundImage.setImageDrawable(backgroundDrawable);
                    }

                    @Override
                    public void onResourceReady(Bitmap resourceObject, Transition<? super Bitmap> transition) {
                        showBitmap(resourceObject, transition);
                    }

                    public void showBitmap(Bitmap bitmap, Transition transition) {
                        // 0x4d000000 is black at alpha 77, about 30%. It is applied only when a
                        // real bitmap arrives, and every other path resets it to transparent.
                        contentLayout.setBackgroundColor(0x4d000000);
                        backgroundImage.setImageBitmap(bitmap);
                    }
                });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_musicplay;
    }

    @Override
    protected boolean isStatusBarLight(ColorTheme colorTheme) {
        return false;
    }

    @Override
    protected boolean isNavBarLight(ColorTheme colorTheme) {
        return false;
    }

    @Override
    protected boolean shouldApplyInsets() {
        return false;
    }

    @Override
    public boolean isImmersive() {
        // Also drives initView, which pads for the navigation bar only when this is false.
        return ActivityDialogs.enabled;
    }

    private static final String[] PERMISSIONS = {Manifest.permission.RECORD_AUDIO};

    /**
     * If the permission is held, it activates the visualizer and returns true at once. Otherwise
     * it starts a request with code 12307 and returns false, and the outcome arrives later through
     * the permission callbacks or onActivityResult.
     */
    public boolean requestRecordPermission() {
        if (PermissionRequester.hasPermissions(this, PERMISSIONS)) {
            AudioVisualizer.setActive(true);
            return true;
        }
        PermissionRequester.request(new PermissionOptions.Builder(this, 12307, PERMISSIONS)
                .withCallback(new PermissionDialogBuilder(2)).build());
        return false;
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> permissions) {
        super.onPermissionsGranted(requestCode, permissions);
        // The permission is checked again rather than trusting the callback; if it is still not
        // held, the call is handled as a denial.
        if (PermissionRequester.hasPermissions(this, PERMISSIONS)) {
            AudioVisualizer.setActive(true);
        } else {
            onPermissionsDenied(requestCode, permissions);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> permissions) {
        super.onPermissionsDenied(requestCode, permissions);
        // A denial launches a further request with the same code 12307, the code onActivityResult
        // checks to set the visualizer state.
        new PermissionRequest.Builder(this)
                .withCallback(new PermissionDialogBuilder(2))
                .withRequestCode(12307).build().launch();
    }

    /**
     * Dismisses every BaseDialogFragment in the manager. A null manager or fragment list returns
     * quietly, and a failing dismiss is logged so the remaining dialogs are still tried.
     */
    public void dismissLyricDialogs(FragmentManager manager) {
        if (manager == null) {
            return;
        }
        List<Fragment> fragments = manager.getFragments();
        if (fragments == null) {
            return;
        }
        for (Fragment fragment : fragments) {
            if (fragment instanceof BaseDialogFragment) {
                DialogFragment dialogFragment = (DialogFragment) fragment;
                try {
                    dialogFragment.dismiss();
                } catch (Exception e) {
                    Logger.error("TAG", e);
                }
            }
        }
    }

    public int getSkinIndex() {
        return skinIndex;
    }

    @Override
    public void onMusicChanged(Music music) {
        super.onMusicChanged(music);
        // A null track leaves the current background as it is.
        if (music == null) return;
        // Landscape ignores the chosen skin: it always uses the skin 0 drawable as placeholder and
        // loads the album image.
        if (ScreenUtils.isLandscape(this)) {
            loadBackground(music, createBackground(0));
        } else {
            Drawable backgroundDrawable = createBackground(skinIndex);
            // Plain skins bypass Glide. The tint is cleared to match the state loadBackground
            // leaves when no bitmap loads.
            if (isPlainBackground(skinIndex)) {
                contentLayout.setBackgroundColor(Color.TRANSPARENT);
                ImageLoader.setImageDrawableSafely(backgroundImage, backgroundDrawable);
            } else {
                loadBackground(music, backgroundDrawable);
            }
        }
    }

    public int getEffectIndex() {
        return topMargin;
    }

    /**
     * Passes true for theme 0 and false for any other value.
     */
    public void updateDragDismiss(int theme) {
        ThemeManager.getInstance().getCurrentTheme();
        if (theme == 0) {
            setDragDisallowIntercept(true);
        } else {
            setDragDisallowIntercept(false);
        }
    }

    public void setDragDisallowIntercept(boolean b) {
        if (dragDismissLayout != null) {
            dragDismissLayout.setDisallowInterceptTouchEvent(b);
        }
    }


    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        // Restored first so the orientation check below compares against the orientation saved
        // before recreation.
        if (savedInstanceState != null) {
            landscape = savedInstanceState.getBoolean("KEY_LAST_LAND_SPACE", false);
        }

        contentLayout = (TranslucentBarFrameLayout) findViewById(R.id.music_play_content_layout);
        if (contentLayout != null) {
            contentLayout.setAllowNavigationBarPadding(!ActivityDialogs.enabled);
            contentLayout.requestApplyInsets();
        }
        ViewBinder.bindViewsByIds(contentLayout, R.id.music_play_lyric_container);

        backgroundImage = (ImageView) findViewById(R.id.music_play_skin);

        flipHelper = new ViewFlipHelper();
        flipHelper.attach(contentLayout);

        dragDismissLayout = rootView.findViewById(R.id.drag_dismiss_layout);
        dragDismissLayout.setAllowedOrientation(8);
        dragDismissLayout.setOnSlideCompleteListener(new SlideListener() {
            @Override
            public void onSlideCompleted(View view) {
                // Finishing here also runs the finish override, and with it
                // ShortcutUtil.ensurePlayingSource.
                finish();
            }
        });

        ImageLoader.loadImageWithPlaceholder((ImageView) rootView.findViewById(R.id.bottom_image), "", R.drawable.default_musicplay_album);

        // A new fragment is created on first launch or when the orientation differs from the saved
        // one; otherwise the FragmentManager restores the existing one. Example: saved portrait
        // (false), now landscape (true), so PlayContentLandFragment replaces it.
        if (savedInstanceState == null || landscape != ScreenUtils.isLandscape(this)) {
            landscape = ScreenUtils.isLandscape(this);
            if (landscape) {
                getSupportFragmentManager().beginTransaction().replace(R.id.main_fragment_container, new PlayContentLandFragment(), PlayContentLandFragment.class.getSimpleName()).commit();
            } else {
                getSupportFragmentManager().beginTransaction().replace(R.id.main_fragment_container, new PlayContentFragment(), PlayContentFragment.class.getSimpleName()).commit();
            }
        }

        // The feature ad shows only on a fresh launch. A restore flips back to the saved page,
        // defaulting to 0.
        if (savedInstanceState == null) {
            AdHelper.showFeatureAd(this, true);
        } else {
            flipHelper.flipTo(savedInstanceState.getInt("KEY_FLIP_POSITION", 0));
        }
        // skinIndex must be set before onMusicChanged, which picks the background from it. With no
        // current music, onMusicChanged returns early and no background is set here.
        this.skinIndex = MusicPreferences.getInstance().getMusicPlayIndex();
        onMusicChanged(AudioController.getInstance().getCurrentMusic());
    }

    public void setPlayContentTopMargin(int topMargin) {
        this.topMargin = topMargin;
        // Publishes the margin together with the current skin index as one PlayThemeEvent through
        // AudioController.
        AudioController.getInstance().dispatchEvent(new PlayThemeEvent(this.topMargin, skinIndex));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Sets the visualizer from the permission actually held, so both grant and denial are
        // covered.
        if (requestCode == 12307) {
            if (PermissionRequester.hasPermissions(this, PERMISSIONS)) {
                AudioVisualizer.setActive(true);
            } else {
                AudioVisualizer.setActive(false);
            }
        } else if (requestCode == 10000 && resultCode == RESULT_OK) {
            this.skinIndex = MusicPreferences.getInstance().getMusicPlayIndex();
            onMusicChanged(AudioController.getInstance().getCurrentMusic());
            boolean land = ScreenUtils.isLandscape(this);
            getSupportFragmentManager().beginTransaction().replace(R.id.main_fragment_container, land ? new PlayContentLandFragment() : new PlayContentFragment(), land ? PlayContentLandFragment.class.getSimpleName() : PlayContentFragment.class.getSimpleName()).commitAllowingStateLoss();
            ColorTheme colorTheme = ThemeManager.getInstance().getCurrentTheme();
            if (isTranslucentBarEnabled()) {
                StatusBarUtil.setActivityStatusBarColors(MusicPlayActivity.this, isStatusBarLight(colorTheme), 0, isNavBarLight(colorTheme), 0);
                int color = getBarStyle(colorTheme);
                ViewBinder.setNavBarColor(getInsetTargetView(), color);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void showLyricFragment() {
        // Does nothing before initView creates flipHelper. The fragment is looked up by its
        // class-name tag so repeated calls reuse one FullLyricFragment instead of adding more, and
        // page 1 is the lyric page.
        if (flipHelper != null) {
            String supportFragTag = FullLyricFragment.class.getName();
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(supportFragTag);
            if (fragment == null) {
                fragment = new FullLyricFragment();
                getSupportFragmentManager().beginTransaction().replace(R.id.music_play_lyric_container, fragment, supportFragTag).commitAllowingStateLoss();
            }
            flipHelper.flipTo(1);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first returns from any other page to page 0. Only then does it pop the back stack,
        // or end the activity through AndroidUtil when the stack is empty.
        if (flipHelper.currentIndex != 0) {
            flipHelper.flipTo(0);
        } else {
            if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                super.onBackPressed();
            } else {
                AndroidUtil.end(this);
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Runs on finish and again in onDestroy, so it also runs when the system destroys the
        // activity without finish.
        ShortcutUtil.ensurePlayingSource();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ShortcutUtil.ensurePlayingSource();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Enabling is tied to resume and pause, separate from setActive, which follows the
        // permission state.
        AudioVisualizer.setEnabled(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AudioVisualizer.setEnabled(true);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The flip page is saved only when the helper exists; the orientation is saved in every
        // case.
        if (flipHelper != null) {
            outState.putInt("KEY_FLIP_POSITION", flipHelper.currentIndex);
        }
        outState.putBoolean("KEY_LAST_LAND_SPACE", landscape);
        super.onSaveInstanceState(outState);
    }
}
