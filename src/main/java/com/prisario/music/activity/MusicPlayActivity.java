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
import com.prisario.music.model.theme.PictureColorTheme;
import com.lb.library.AndroidUtil;
import com.lb.library.permission.PermissionRequest;
import com.lb.library.translucent.TranslucentBarFrameLayout;

import audio.mp3.music.player.R;

import artwork.ArtworkUtil;

import app.config.ActivityDialogs;

import decoding.DecodeFormat;

import ui.dialog.BaseDialogFragment;

import res.DrawableLoader;

import event.EffectChangeEvent;

import app.color.AdHelper;
import app.color.MusicPreferences;
import app.color.ShortcutUtil;
import app.color.ViewBinder;

import imageloader.ImageLoader;
import imageloader.ImageOptions;

import imagetarget.ArtworkTarget;

import java.util.List;

import app.fragment.FullLyricFragment;

import permission.PermissionRequester;
import permission.RuntimePermissionRequest;

import ui.dialog2.PermissionDialogBuilder;

import player.AudioController;

import app.music.playcontrol.PlayContentFragment;
import app.music.playcontrol.PlayContentLandFragment;

import theme.ColorOverlayDrawable;
import theme.ColorTheme;
import app.image.transform.ThemeManager;

import transition.Transition;

import util.Logger;
import util.ScreenUtils;
import app.util4.StatusBarUtil;

import audio.effects.AudioVisualizer;

public class MusicPlayActivity extends BaseActivity {

    private int skinIndex;
    private int effectIndex;
    private TranslucentBarFrameLayout contentLayout;
    private ImageView backgroundImage;
    private ViewFlipHelper flipHelper;
    private DragDismissLayout dragDismissLayout;
    private boolean landscape;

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
            return ((PictureColorTheme) ThemeManager.getInstance().getCurrentTheme()).getPictureDrawable();
        }
    }

    // 这些皮肤直接显示，不加载专辑封面
    private boolean isPlainBackground(int skinIndex) {
        if (skinIndex == 3 || skinIndex == 4 || skinIndex == 6 || skinIndex == 8 || skinIndex == 9) {
            return true;
        }
        return false;
    }

    private void loadBackground(Music music, Drawable backgroundDrawable) {
        if (ArtworkUtil.isActivityDestroyed(this)) return;
        com.bumptech.glide.c_2.t(backgroundImage.getContext())
                .j()
                .D0(ArtworkUtil.getMusicCacheKey(music))
                .W(ScreenUtils.getScreenWidth(backgroundImage.getContext()) / 7, ScreenUtils.getScreenHeight(backgroundImage.getContext()) / 10)
                .Y(backgroundDrawable)
                .l(DecodeFormat.PREFER_ARGB_8888)
                .k(backgroundDrawable)
                .i0(ImageOptions.DEFAULT)
                .u0(new ArtworkTarget(backgroundImage) {

                    @Override
                    public void onLoadStarted(Drawable placeholder) {
                        super.onLoadStarted(placeholder);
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
                        contentLayout.setBackgroundColor(Color.TRANSPARENT);
                        backgroundImage.setImageDrawable(backgroundDrawable);
                    }

                    @Override
                    public void onResourceReady(Object resourceObject, Transition transition) {
                        showBitmap((Bitmap) resourceObject, transition);
                    }

                    public void showBitmap(Bitmap bitmap, Transition transition) {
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
        return ActivityDialogs.enabled;
    }

    private static final String[] PERMISSIONS = {Manifest.permission.RECORD_AUDIO};

    public boolean requestRecordPermission() {
        if (PermissionRequester.hasPermissions(this, PERMISSIONS)) {
            AudioVisualizer.setActive(true);
            return true;
        }
        PermissionRequester.request(new RuntimePermissionRequest.Builder(this, 12307, PERMISSIONS)
                .withDialogBuilder(new PermissionDialogBuilder(2)).build());
        return false;
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> permissions) {
        super.onPermissionsGranted(requestCode, permissions);
        if (PermissionRequester.hasPermissions(this, PERMISSIONS)) {
            AudioVisualizer.setActive(true);
        } else {
            onPermissionsDenied(requestCode, permissions);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> permissions) {
        super.onPermissionsDenied(requestCode, permissions);
        new PermissionRequest.Builder(this)
                .withCallback(new PermissionDialogBuilder(2))
                .withRequestCode(12307).build().launch();
    }

    public void dismissLyricDialogs(FragmentManager manager) {
        if (manager == null) {
            return;
        }
        List<Fragment> fragments = manager.u0();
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
        if (music == null) return;
        if (isLandscape) {
            loadBackground(music, createBackground(0));
        } else {
            Drawable backgroundDrawable = createBackground(skinIndex);
            if (isPlainBackground(skinIndex)) {
                contentLayout.setBackgroundColor(Color.TRANSPARENT);
                ArtworkUtil.setImageDrawableSafely(backgroundImage, backgroundDrawable);
            } else {
                loadBackground(music, backgroundDrawable);
            }
        }
    }

    public int getEffectIndex() {
        return effectIndex;
    }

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
    protected void initViews(View rootView, Bundle savedInstanceState) {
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
        dragDismissLayout.setOnSlideCompleteListener(new DragDismissLayout.OnSlideCompleteListener() {
            @Override
            public void onSlideCompleted(View view) {
                finish();
            }
        });

        ImageLoader.display((ImageView) rootView.findViewById(R.id.bottom_image), "", R.drawable.default_musicplay_album);

        if (savedInstanceState == null || landscape != isLandscape) {
            landscape = isLandscape;
            if (landscape) {
                H0().n().r(R.id.main_fragment_container, new PlayContentLandFragment(), PlayContentLandFragment.class.getSimpleName()).h();
            } else {
                H0().n().r(R.id.main_fragment_container, new PlayContentFragment(), PlayContentFragment.class.getSimpleName()).h();
            }
        }

        if (savedInstanceState == null) {
            AdHelper.showFeatureAd(this, true);
        } else {
            flipHelper.setPosition(savedInstanceState.getInt("KEY_FLIP_POSITION", 0));
        }
        this.skinIndex = MusicPreferences.getInstance().getMusicPlayIndex();
        onMusicChanged(AudioController.getInstance().getCurrentMusic());
    }

    public void applyEffect(int effectIndex) {
        this.effectIndex = effectIndex;
        AudioController.getInstance().dispatchEvent(new EffectChangeEvent(this.effectIndex, skinIndex));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 12307) {
            if (PermissionRequester.hasPermissions(this, PERMISSIONS)) {
                AudioVisualizer.setActive(true);
            } else {
                AudioVisualizer.setActive(false);
            }
        } else if (requestCode == 10000 && resultCode == RESULT_OK) {
            this.skinIndex = MusicPreferences.getInstance().getMusicPlayIndex();
            onMusicChanged(AudioController.getInstance().getCurrentMusic());
            H0().n().r(R.id.main_fragment_container, new PlayContentFragment(), PlayContentFragment.class.getName()).i();
            ColorTheme colorTheme = ThemeManager.getInstance().getCurrentTheme();
            if (isStatusBarEnabled()) {
                StatusBarUtil.setActivityStatusBarColors(MusicPlayActivity.this, isStatusBarLight(colorTheme), 0, isNavBarLight(colorTheme), 0);
                int color = getBarStyle(colorTheme);
                ViewBinder.setNavBarColor(getInsetTargetView(), color);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void showLyricFragment() {
        if (flipHelper != null) {
            String supportFragTag = FullLyricFragment.class.getName();
            Fragment fragment = H0().j0(supportFragTag);
            if (fragment == null) {
                fragment = new FullLyricFragment();
                H0().n().q(R.id.music_play_lyric_container, fragment).i();
            }
            flipHelper.setPosition(1);
        }
    }

    @Override
    public void onBackPressed() {
        if (flipHelper.getPosition() != 0) {
            flipHelper.setPosition(0);
        } else {
            if (H0().n0() > 0) {
                super.onBackPressed();
            } else {
                AndroidUtil.end(this);
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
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
        AudioVisualizer.setEnabled(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AudioVisualizer.setEnabled(true);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (flipHelper != null) {
            outState.putInt("KEY_FLIP_POSITION", flipHelper.getPosition());
        }
        outState.putBoolean("KEY_LAST_LAND_SPACE", landscape);
        super.onSaveInstanceState(outState);
    }
}
