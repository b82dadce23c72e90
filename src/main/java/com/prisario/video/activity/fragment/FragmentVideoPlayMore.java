/*
 * Builds the in-player more panel from the state of PlayerManager, SleepTimer, AudioFocusManager
 * and the host VideoPlayActivity. The panel has a menu grid, night mode, sleep timer and mirror
 * toggles, brightness and volume sliders, and repeat-mode and aspect-ratio selectors.
 * applyOrientation empties the content view and inflates the panel again whenever the orientation
 * differs from the last one built, so every view field it sets is replaced on rotation. The volume
 * slider runs to twice the stream maximum, and the part above the maximum drives the loudness
 * enhancer.
 */
package com.prisario.video.activity.fragment;

import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.core2.AppLog;
import app.core2.ViewUtils;
import effects.EqualizerSettings;
import tint.ImageTint;
import effects.MultiRoleHandler;
import app.lyric.statusbar.LyricBarManager;
import app.music.view.SeekListener;
import app.order.OrderMode;
import app.playback.AudioFocusManager;
import app.playback.PlayerManager;
import app.playback.SleepTimer;
import app.player.menu.NonScrollGridLayoutManager;
import app.player.menu.PlayMoreActionListener;
import app.player.menu.PlayMoreBackListener;
import app.player.menu.PlayMoreItemListener;
import app.player2.AppSettings;
import app.image.transform.ThemeManager;
import app.theme.ThemeProvider;

import audio.mp3.music.player.R;

import com.prisario.music.view.SeekBar;
import com.prisario.video.activity.VideoPlayActivity;
import com.prisario.video.activity.base.BaseVideoFragment;

import video.overlay.MultiTypeAdapter;

public class FragmentVideoPlayMore extends BaseVideoFragment implements SeekListener {

    /**
     * -1 is not a real orientation value, so the first applyOrientation call always builds the
     * panel.
     */
    public int currentOrientation = -1;
    public SeekBar brightnessSeekBar;
    public LyricBarManager repeatModeGroup;

    /**
     * The maximum index of stream type 3 (STREAM_MUSIC), read once when the class loads. The voice
     * slider treats it as the boundary between plain volume and boost.
     */
    public static final int maxVolume = AudioFocusManager.getInstance().audioManager.getStreamMaxVolume(3);
    public SeekBar voiceSeekBar;
    /**
     * Integer division: a maximum of 15 gives 1, and any maximum below 15 gives 0, which
     * applyOrientation raises to 1.
     */
    public int volumeStep = maxVolume / 15;
    public View moreFragmentView;
    public LyricBarManager ratioGroup;
    public RecyclerView recyclerView;
    public MultiTypeAdapter menuAdapter;
    public ScrollView scrollView;

    @Override
    public final int getLayoutId() {
        return R.layout.video_layout_player_menu;
    }

    /**
     * menuTitles and menuIcons are parallel arrays, so the entries at one index form one menu
     * item; menuCount is their shared length of 8.
     */
    public final int[] menuTitles = {R.string.video_player_audio_text, R.string.equalizer, R.string.video_subtitle,
            R.string.player_ab_repeat, R.string.video_player_select_audio_text, R.string.video_cl_lock,
            R.string.video_delete, R.string.share};
    public final int menuCount = menuTitles.length;

    public final int[] menuIcons = {R.drawable.video_ic_player_audio, R.drawable.video_vector_left_eq,
            R.drawable.video_vector_subtitle, R.drawable.video_ic_player_ab_repeat,
            R.drawable.video_ic_player_select_audio, R.drawable.video_ic_player_lock_2,
            R.drawable.video_ic_player_delete, R.drawable.vector_editor_share};

    @Override
    public final void initViews(View rootView, LayoutInflater inflater, Bundle savedInstanceState) {
        applyOrientation(baseActivity.getResources().getConfiguration().orientation);
    }

    /**
     * Returns without doing anything before the content view exists, or when this orientation is
     * already built, so repeated calls with an unchanged orientation leave the current views
     * untouched.
     */
    public final void applyOrientation(int orientation) {
        ViewGroup container = ((ViewGroup) contentView);
        if (container == null) {
            return;
        }
        if (currentOrientation == orientation) {
            return;
        }
        if (volumeStep < 1) {
            volumeStep = 1;
        }
        // The outer view is looked up and given its listener before removeAllViews, so it must
        // still be a child of the container at this point. onDestroyView later clears this
        // listener.
        moreFragmentView = container.findViewById(R.id.video_player_more_fragment);
        moreFragmentView.setOnClickListener(new PlayMoreBackListener(this, 0));
        currentOrientation = orientation;
        // Old children are removed first, so the inflate below leaves exactly one panel in the
        // container.
        container.removeAllViews();
        boolean isLandScape = currentOrientation == Configuration.ORIENTATION_LANDSCAPE;
        View moreRootView = baseActivity.getLayoutInflater().inflate(isLandScape ? R.layout.video_layout_player_menu_protrait : R.layout.video_layout_player_menu_protrait, container);
        FrameLayout moreRootFrame = container.findViewById(R.id.more_root_view);
        FrameLayout.LayoutParams frameParams = (FrameLayout.LayoutParams) moreRootFrame.getLayoutParams();
        // Landscape docks the panel at the end side, 60% of the larger side wide and the smaller
        // side high, e.g. 1404 by 1080 when the sides are 2340 and 1080. Portrait docks it at the
        // bottom, the smaller side wide and 60% of the larger side high, e.g. 1080 by 1404.
        if (isLandScape) {
            container.setBackground(baseActivity.getResources().getDrawable(R.drawable.video_play_more_shape_lr));
            moreRootFrame.setBackground(new ColorDrawable(Color.TRANSPARENT));
            frameParams.width = (int) (0.6 * ViewUtils.getLargerSide(baseActivity, false));
            frameParams.height = ViewUtils.getSmallerSide(baseActivity);
            frameParams.rightMargin = ViewUtils.dpToPx(baseActivity, 32);
            frameParams.gravity = Gravity.END;
        } else {
            container.setBackground(new ColorDrawable(Color.TRANSPARENT));
            moreRootFrame.setBackground(getResources().getDrawable(R.drawable.video_play_more_bg));
            frameParams.gravity = Gravity.BOTTOM;
            frameParams.width = ViewUtils.getSmallerSide(baseActivity);
            frameParams.height = (int) (ViewUtils.getLargerSide(baseActivity, false) * 0.6f);
        }
        moreRootFrame.setLayoutParams(frameParams);
        scrollView = moreRootView.findViewById(R.id.id_scroll_view);
        moreRootView.findViewById(R.id.more_root_view).setOnClickListener(new PlayMoreBackListener(this, 1));

        recyclerView = moreRootView.findViewById(R.id.recycler_player_more);
        menuAdapter = new MultiTypeAdapter(this, 2);
        recyclerView.setLayoutManager(new NonScrollGridLayoutManager(4, 1));
        recyclerView.setAdapter(menuAdapter);

        View nightMode = moreRootView.findViewById(R.id.play_setting_night_mode);
        // Night mode shows as selected exactly when the activity's night cover view is visible.
        ViewUtils.setSelectedRecursive(nightMode, ((VideoPlayActivity) baseActivity).nightModeCoverView.getVisibility() == View.VISIBLE);
        nightMode.setOnClickListener(new PlayMoreActionListener(this, 0));

        View sleepTimer = moreRootView.findViewById(R.id.play_setting_sleep_timer);
        boolean timerActive;
        // The sleep timer shows as selected whenever PlayerManager's sleepTimerOn flag is set. Otherwise
        // it is active only when the SleepTimer state is 0 or 1 and its minutes are positive. For
        // example, state 1 with 30 minutes gives true, and state 2 gives false.
        if (!PlayerManager.getInstance().sleepTimerOn) {
            SleepTimer timer = SleepTimer.getInstance();
            int state = timer.sleepState;
            int minutes;
            if (state != 0 && state != 1) {
                minutes = 0;
            } else {
                minutes = timer.remainingMinutes;
            }
            timerActive = minutes == 10 || minutes == 30 || minutes == 60 || minutes > 0;
        } else {
            timerActive = true;
        }
        ViewUtils.setSelectedRecursive(sleepTimer, timerActive);
        moreRootView.findViewById(R.id.play_setting_sleep_timer).setOnClickListener(new PlayMoreActionListener(this, 1));

        View mirrorView = moreRootView.findViewById(R.id.play_setting_mirror);
        // The mirror entry's selected state follows the activity's keepAspect flag.
        ViewUtils.setSelectedRecursive(mirrorView, ((VideoPlayActivity) baseActivity).keepAspect);
        moreRootView.findViewById(R.id.play_setting_mirror).setOnClickListener(new PlayMoreActionListener(this, 2));

        brightnessSeekBar = moreRootView.findViewById(R.id.brightness_seekbar);
        brightnessSeekBar.setOnSeekBarChangeListener(this);

        // Its max is set below to twice maxVolume, e.g. 30 for a maximum of 15. Its position is
        // set in u0, not here.
        voiceSeekBar = moreRootView.findViewById(R.id.voice_seekbar);
        voiceSeekBar.setOnSeekBarChangeListener(this);

        View repeatModeView = moreRootView.findViewById(R.id.player_repeat_mode_group);
        repeatModeGroup = new LyricBarManager(1);
        repeatModeGroup.collectViews(repeatModeView, "themeSelectItem");
        int currentInnerRepeatMode;
        // Maps the video queue's order mode to a selector index. Kind 0 gives 1; otherwise size 0
        // gives 2, size 1 gives 0, size 3 gives 4, and any other size, such as 2, gives 3.
        if (((OrderMode) PlayerManager.getInstance().videoQueue.c).kind == 0) {
            currentInnerRepeatMode = 1;
        } else {
            switch (((OrderMode) PlayerManager.getInstance().videoQueue.c).size) {
                case 0:
                    currentInnerRepeatMode = 2;
                    break;
                case 1:
                    currentInnerRepeatMode = 0;
                    break;
                case 3:
                    currentInnerRepeatMode = 4;
                    break;
                default:
                    currentInnerRepeatMode = 3;
                    break;
            }
        }
        repeatModeGroup.setCurrentIndex(currentInnerRepeatMode);
        repeatModeGroup.style = new PlayMoreItemListener(this, 0);

        View ratioView = moreRootView.findViewById(R.id.player_ratio_group);
        ratioGroup = new LyricBarManager(1);
        ratioGroup.collectViews(ratioView, "themeSelectItem");
        // The activity's aspectRatioMode is used directly as the selector index, so the group's
        // item order has to match those mode numbers.
        ratioGroup.setCurrentIndex(((VideoPlayActivity) baseActivity).aspectRatioMode);
        ratioGroup.style = new PlayMoreItemListener(this, 1);

        //update seekbar
        voiceSeekBar.setMax(AudioFocusManager.getInstance().audioManager.getStreamMaxVolume(3) * 2);
        // The slider starts from the window's own brightness override. A value of -1
        // (BRIGHTNESS_OVERRIDE_NONE) means the window follows the system setting, and a missing
        // window or attributes is treated the same way.
        float brightnessMax = brightnessSeekBar.getMax();
        Window window = baseActivity.getWindow();
        WindowManager.LayoutParams attributes;
        float screenBrightness;
        if (window != null && (attributes = window.getAttributes()) != null) {
            screenBrightness = attributes.screenBrightness;
        } else {
            screenBrightness = -1f;
        }
        // fall back to the system brightness when the window does not override it
        if (screenBrightness == -1f) {
            try {
                // The system value is on a 0 to 255 scale and is divided down to 0..1; a missing
                // setting reads as 1, about 0.004. If reading throws, the value stays at -1.
                screenBrightness = Settings.System.getInt(baseActivity.getContentResolver(), "screen_brightness", 1) / 255f;
            } catch (Exception e) {
                boolean debug = AppLog.inCompany;
            }
        }
        // A value still at -1 maps to 0. Otherwise the fraction is scaled to the slider's range,
        // e.g. system brightness 128 with a max of 100 gives 100 * 0.502, rounded to 50.
        brightnessSeekBar.setProgress(Math.round(brightnessMax * (screenBrightness == -1f ? 0f : screenBrightness)));
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        applyOrientation(newConfig.orientation);
        // The views were just inflated again, so the current theme is applied to them afresh.
        applyTheme(ThemeManager.getInstance().getTheme());
    }

    @Override
    public final boolean applyThemeToView(ThemeProvider themeProvider, Object themePath, View view) {
        // Views collected under themeSelectItem get a three-state list of white, the accent colour
        // and grey, applied as the image tint or the text colour. Returning true reports the view
        // as styled here.
        if ("themeSelectItem".equals(themePath)) {
            if (view instanceof ImageView) {
                ImageView imageView = (ImageView) view;
                ImageTint.setTintList(imageView, ViewUtils.threeStateColorStateList(Color.WHITE, themeProvider.getAccentColor(), 0XFF808080));
            } else if (view instanceof TextView) {
                TextView textView = (TextView) view;
                textView.setTextColor(ViewUtils.threeStateColorStateList(Color.WHITE, themeProvider.getAccentColor(), 0XFF808080));
            }
            return true;
        }
        if ("seekBar".equals(themePath) && view instanceof SeekBar) {
            // Both slider styles use the same 8dp corner radius.
            int radius = ViewUtils.dpToPx(view.getContext(), 8);
            if (view == voiceSeekBar) {
                // the part above the system maximum is drawn as the loudness boost range
                SeekBar seekBar = (SeekBar) view;
                int accentColor = themeProvider.getAccentColor();
                GradientDrawable.Orientation orientation = GradientDrawable.Orientation.LEFT_RIGHT;
                GradientDrawable background = new GradientDrawable(orientation, new int[]{0X80FFFFFF, 0X80FFFFFF});
                background.setCornerRadius(radius);
                GradientDrawable boost = new GradientDrawable(orientation, new int[]{0XFFFF5B38, 0XFFFF5B38});
                boost.setCornerRadius(radius);
                GradientDrawable progress = new GradientDrawable(orientation, new int[]{accentColor, accentColor});
                progress.setCornerRadius(radius);
                ClipDrawable boostClip = new ClipDrawable(boost, Gravity.START, ClipDrawable.HORIZONTAL);
                ClipDrawable progressClip = new ClipDrawable(progress, Gravity.START, ClipDrawable.HORIZONTAL);
                // Layers draw in array order, so the accent progress sits over the boost layer.
                // The ids assign the standard background, secondaryProgress and progress roles to
                // layers 0, 1 and 2.
                LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{background, boostClip, progressClip});
                layerDrawable.setId(0, android.R.id.background);
                layerDrawable.setId(1, android.R.id.secondaryProgress);
                layerDrawable.setId(2, android.R.id.progress);
                seekBar.setProgressDrawable(layerDrawable);
                seekBar.setThumbOverlayColor(ViewUtils.disabledColorStateList(themeProvider.getAccentColor(), 0XFFFF5B38));
            } else {
                SeekBar seekBar = (SeekBar) view;
                seekBar.setProgressDrawable(ViewUtils.makeProgressDrawable(0X80FFFFFF, themeProvider.getAccentColor(), radius));
                seekBar.setThumbOverlayColor(ColorStateList.valueOf(themeProvider.getAccentColor()));
            }
            return true;
        }
        return false;
    }

    @Override
    public final void onDestroyView() {
        // The listener was constructed with this fragment, so it is detached before the view
        // hierarchy is torn down.
        if (moreFragmentView != null) {
            moreFragmentView.setOnClickListener(null);
        }

        super.onDestroyView();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Restores the voice slider from the current system volume. At the maximum it adds the
        // stored loudness boost fraction times maxVolume, e.g. a maximum of 15 and a stored 0.4
        // give 15 + 6 = 21.
        int max = AudioFocusManager.getInstance().getVolume();
        if (max == maxVolume) {
            EqualizerSettings loudnessEnhancer = (EqualizerSettings) MultiRoleHandler.getInstance().primary;
            max += (int) (maxVolume * loudnessEnhancer.prefs.getFloat("loudness_enhancer_progress", 0f));
        }
        voiceSeekBar.setProgress(max);
    }

    @Override
    public final void onSeekProgress(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            if (seekBar.getId() == R.id.brightness_seekbar) {
                // Progress becomes a 0..1 brightness, e.g. 50 of 100 gives 0.5. It is applied to
                // this window's attributes and saved under preference_play_brightness.
                float brightness = (float) progress / seekBar.getMax();
                Window window = baseActivity.getWindow();
                if (window != null) {
                    WindowManager.LayoutParams attributes = window.getAttributes();
                    if (attributes != null) {
                        attributes.screenBrightness = brightness;
                        window.setAttributes(attributes);
                        AppSettings.getInstance().preferences.edit().putFloat("preference_play_brightness", brightness).apply();
                    }
                }
            } else if (seekBar.getId() == R.id.voice_seekbar) {
                // Above maxVolume the system volume is pinned at its maximum and the excess
                // becomes the enhancer fraction, e.g. a maximum of 15 and progress 21 give (21 -
                // 15) / 15 = 0.4 with boost on. At or below the maximum, the enhancer is reset to
                // 0 and boost is turned off.
                if (progress > maxVolume) {
                    AudioFocusManager.getInstance().setVolume(maxVolume);
                    MultiRoleHandler.getInstance().setLoudnessEnhancer((float) (progress - maxVolume) / maxVolume, true);
                    MultiRoleHandler.getInstance().setVolumeBoostEnabled(true, true);
                } else {
                    AudioFocusManager.getInstance().setVolume(progress);
                    MultiRoleHandler.getInstance().setLoudnessEnhancer(0, true);
                    MultiRoleHandler.getInstance().setVolumeBoostEnabled(false, true);
                }
            }
        }
    }

    @Override
    public final void onSeekStart(SeekBar seekBar) {
        // While a slider is dragged, the scroll view may not intercept touches, so the panel does
        // not scroll in the middle of a drag; onSeekStop lifts this again.
        scrollView.requestDisallowInterceptTouchEvent(true);
    }

    @Override
    public final void onSeekStop(SeekBar seekBar) {
        scrollView.requestDisallowInterceptTouchEvent(false);
    }
}
