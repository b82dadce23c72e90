/*
 * Builds and drives a floating lyric window drawn over other apps. attach inflates the layout
 * once, wires every button and seek bar back to this object and restores the saved vertical
 * position; it never adds the view to the window manager itself, so isAttached guards each
 * updateViewLayout. Playback callbacks (song, time, play state, play mode) push state into the
 * lyric view and buttons, while clicks forward commands to PlayerQueueManager and
 * DesktopLyricsManager. Color, alpha and font changes are applied to the lyric view at once and
 * stored in MusicPreferences, which is the state shared by the preset list, the custom color bars
 * and the settings toggle.
 */
package app.renrevik;

import app.task.PlayerQueueManager;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import audio.mp3.music.player.R;

import app.core2.ActivityTracker;
import app.core2.ViewUtils;
import app.helper.AppUtils;
import app.settings.AppHelper;
import app.settings.MusicPreferences;
import app.background.task.ActionRunnable;
import app.lyric.LyricRequest;
import app.lyric.NoLyricProvider;
import app.equalizer2.Music;
import app.adapter.MultiTypeAdapter;
import app.base.OnlineListener;
import app.music.view.SeekListener;
import app.theme.ThemeProvider;
import android.view.ContextThemeWrapper;
import app.lyricpreset.PresetColorPicker;
import mode.PlayMode;

import com.prisario.music.model.lrc.desk.RennoVioDragLayout;
import com.prisario.music.model.lrc.desk.RennoVioRootLayout;
import com.prisario.music.model.lrc.view.LyricView;
import com.prisario.music.view.SeekBar;

import java.util.ArrayList;
import java.util.List;

public final class RennoVioWindow implements OnlineListener, View.OnClickListener, Runnable, SeekListener {
    /**
     * Gradient stops for the current-line color bar; a bar progress is turned into a color by
     * interpolating across these same stops, so the bar's drawn gradient and the applied color
     * stay in step.
     */
    public static final int[] PRESET_COLORS = new int[] {
        0xff558bff,
        0xfff74344,
        0xfffff413,
        0xff1eff3e,
        0xff08e6d6,
    };
    /**
     * Stops for the normal-line color bar: the PRESET_COLORS stops with one extra stop in front,
     * so progress 0 gives a color that the current-line bar cannot produce.
     */
    public static final int[] NORMAL_COLORS = new int[] {
        0xffffffff,
        0xff558bff,
        0xfff74344,
        0xfffff413,
        0xff1eff3e,
        0xff08e6d6,
    };

    public RennoVioRootLayout rootLayout;
    public WindowManager windowManager;
    public LyricView lyricView;
    public WindowManager.LayoutParams layoutParams;
    public ImageView modeButton;
    public ImageView favoriteButton;
    public ImageView playPauseButton;
    public View settingLayout;
    public TextView presetColorText;
    public TextView customColorText;
    public ViewFlipper flipper;
    public SeekBar currentColorBar, normalColorBar, alphaBar;
    public ImageView fontZoomOutButton, fontZoomInButton;
    public PresetColorPicker presetColorPicker;
    /**
     * Largest allowed window y, so the window's bottom edge stays on screen; moveBy clamps to
     * 0..maxOffsetY.
     */
    public int maxOffsetY;

    /**
     * Builds the overlay only once: a second call returns at once because rootLayout is already
     * set, so views, listeners and the color list are never duplicated.
     */
    public void attach(Application context) {
        if (rootLayout != null) return;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        layoutParams = new WindowManager.LayoutParams();
        // From Android O the platform requires TYPE_APPLICATION_OVERLAY for windows over other
        // apps; older versions use TYPE_PHONE.
        if (ViewUtils.isSdkAtLeast(Build.VERSION_CODES.O)) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        layoutParams.format = PixelFormat.RGBA_8888;
        // Not focusable keeps keys and back presses with the app underneath, and not touch modal
        // lets touches outside the window reach the windows behind it.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        layoutParams.horizontalMargin = ViewUtils.dpToPx(context, 10f) / (float) context.getResources().getDisplayMetrics().widthPixels;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Top-left gravity makes x and y plain offsets from the screen's top-left corner, which is
        // what moveBy's clamping assumes.
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        layoutParams.x = 0;
        
        // The Application context carries no activity theme, so the layout is inflated against
        // R.style.AppTheme through this wrapper.
        Context themedContext = new ContextThemeWrapper(context, R.style.AppTheme);
        rootLayout = (RennoVioRootLayout) LayoutInflater.from(themedContext).inflate(R.layout.layout_desk_lrc, null);
        lyricView = rootLayout.findViewById(R.id.desk_lrc_view);
        modeButton = rootLayout.findViewById(R.id.desk_lrc_mode);
        favoriteButton = rootLayout.findViewById(R.id.desk_lrc_favorite);
        playPauseButton = rootLayout.findViewById(R.id.desk_lrc_play_pause);
        settingLayout = rootLayout.findViewById(R.id.setting_layout);
        flipper = rootLayout.findViewById(R.id.viewFlipper);
        customColorText = rootLayout.findViewById(R.id.desk_lrc_custom_color);
        presetColorText = rootLayout.findViewById(R.id.desk_lrc_preset_color);
        currentColorBar = rootLayout.findViewById(R.id.desk_lrc_current_color_seekBar);
        normalColorBar = rootLayout.findViewById(R.id.desk_lrc_normal_color_seekBar);

        RecyclerView recyclerView = rootLayout.findViewById(R.id.recyclerview);
        presetColorPicker = new PresetColorPicker();
        // -1 highlights no preset until setColorMode reloads the stored position.
        presetColorPicker.selectedPosition = -1;
        // preset color pairs
        ArrayList<LyricsStyleValues> colors = new ArrayList<>();
        // Order matters: the stored preset position is an index into this list, so inserting or
        // reordering entries changes which colors saved settings select.
        colors.add(new LyricsStyleValues(19, 28));
        colors.add(new LyricsStyleValues(46, 100));
        colors.add(new LyricsStyleValues(52, 10));
        colors.add(new LyricsStyleValues(87, 32));
        colors.add(new LyricsStyleValues(17, 13));
        colors.add(new LyricsStyleValues(33, 4));
        colors.add(new LyricsStyleValues(16, 38));
        colors.add(new LyricsStyleValues(42, 100));
        colors.add(new LyricsStyleValues(70, 100));
        colors.add(new LyricsStyleValues(53, 28));
        colors.add(new LyricsStyleValues(96, 51));
        colors.add(new LyricsStyleValues(32, 37));
        colors.add(new LyricsStyleValues(16, 100));
        colors.add(new LyricsStyleValues(33, 92));
        colors.add(new LyricsStyleValues(84, 12));
        presetColorPicker.presetColors = colors;
        presetColorPicker.lyricView = lyricView;
        presetColorPicker.currentColorBar = currentColorBar;
        presetColorPicker.normalColorBar = normalColorBar;
        LinearLayoutManager layoutManager = new LinearLayoutManager(recyclerView.getContext(), LinearLayoutManager.HORIZONTAL, false);
        presetColorPicker.layoutManager = layoutManager;
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        // The picker serves as the adapter's item source and is also given the lyric view and both
        // color bars so a tap on a preset can update them directly.
        MultiTypeAdapter adapter = new MultiTypeAdapter(presetColorPicker, LayoutInflater.from(themedContext), 1);
        presetColorPicker.listAdapter = adapter;
        adapter.setHasStableIds(true);
        recyclerView.setAdapter(adapter);

        alphaBar = rootLayout.findViewById(R.id.desk_lrc_alpha_seekBar);
        fontZoomOutButton = rootLayout.findViewById(R.id.desk_lrc_font_zoom_out);
        fontZoomInButton = rootLayout.findViewById(R.id.desk_lrc_font_zoom_in);

        rootLayout.findViewById(R.id.desk_lrc_previous).setOnClickListener(this);
        rootLayout.findViewById(R.id.desk_lrc_next).setOnClickListener(this);
        rootLayout.findViewById(R.id.desk_lrc_local).setOnClickListener(this);
        rootLayout.findViewById(R.id.desk_lrc_cancel).setOnClickListener(this);
        rootLayout.findViewById(R.id.desk_lrc_lock).setOnClickListener(this);
        rootLayout.findViewById(R.id.desk_lrc_setting).setOnClickListener(this);
        playPauseButton.setOnClickListener(this);
        favoriteButton.setOnClickListener(this);
        modeButton.setOnClickListener(this);
        presetColorText.setOnClickListener(this);
        customColorText.setOnClickListener(this);
        fontZoomOutButton.setOnClickListener(this);
        fontZoomInButton.setOnClickListener(this);

        currentColorBar.setOnSeekBarChangeListener(this);
        normalColorBar.setOnSeekBarChangeListener(this);
        alphaBar.setOnSeekBarChangeListener(this);
        // Both color bars run 0..100 so progress / 100 is a fraction from 0 to 1 along the
        // gradient.
        currentColorBar.setMax(100);
        normalColorBar.setMax(100);
        // The alpha bar runs 0..60 and 40 is added before dividing by 100, so the lyric view's
        // alpha never drops below 0.4.
        alphaBar.setMax(60);

        currentColorBar.setProgressDrawable(AppUtils.createGradientDrawable(context, PRESET_COLORS));
        normalColorBar.setProgressDrawable(AppUtils.createGradientDrawable(context, NORMAL_COLORS));
        alphaBar.setProgressDrawable(ViewUtils.makeProgressDrawable(0x66ffffff, Color.WHITE, 0));

        if (rootLayout.getMeasuredHeight() == 0) {
            rootLayout.measure(0, 0);
        }
        maxOffsetY = ViewUtils.getScreenHeight(themedContext) - rootLayout.getMeasuredHeight();
        // With no saved position the window starts at half of maxOffsetY, roughly mid-screen.
        layoutParams.y = MusicPreferences.getInstance2().getIntPref("desk_lrc_position", maxOffsetY / 2);
        // A zero move only clamps the restored y into range and pushes the layout; it does nothing
        // while the view has no parent.
        moveBy(0, false);
        rootLayout.setOnActionListener(this);
        RennoVioDragLayout dragLayout = rootLayout.findViewById(R.id.desk_lrc_parent_layout);
        dragLayout.setOnTouchAndClickListener(this);
    }

    /**
     * A parent exists only after the view has been added to the window manager; updateViewLayout
     * on a view that is not added throws, so every caller checks this first.
     */
    public boolean isAttached() {
        return rootLayout != null && rootLayout.getParent() != null;
    }

    /**
     * Locking sets FLAG_NOT_TOUCHABLE so every touch passes through to the apps below; unlocking
     * clears it. The flags are always updated even when detached, so the next addView or update
     * picks them up.
     */
    public void setLocked(boolean locked, boolean showTips) {
        if (locked) {
            // From Android S the platform blocks touches passing through a fully opaque overlay of
            // another app, so the locked window is made translucent at 0.7; unlocking restores
            // full opacity.
            if (ViewUtils.isSdkAtLeast(Build.VERSION_CODES.S)) {
                layoutParams.alpha = 0.7f;
            }
            layoutParams.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        } else {
            if (ViewUtils.isSdkAtLeast(Build.VERSION_CODES.S)) {
                layoutParams.alpha = 1;
            }
            layoutParams.flags &= ~WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        }
        if (isAttached()) {
            windowManager.updateViewLayout(rootLayout, layoutParams);
        }

        // Tip choice: unlocked gives the unlock tip; locked gives tips_2 on Android N or later
        // unless the old_notification preference is set, otherwise the older lock tip. showTips
        // false leaves tipResId at 0 and no tip is shown.
        int tipResId = 0;
        if (showTips) {
            if (locked) {
                if (ViewUtils.isSdkAtLeast(Build.VERSION_CODES.N) && !MusicPreferences.getInstance2().getBooleanPref("old_notification", false)) {
                    tipResId = R.string.desk_lrc_locked_tips_2;
                } else {
                    tipResId = R.string.desk_lrc_locked_tips;
                }
            } else {
                tipResId = R.string.desk_lrc_unlocked_tips;
            }
        }
        if (tipResId != 0) {
            ViewUtils.showToastFromResId(ActivityTracker.getInstance().getApplication(), tipResId);
        }
    }

    /**
     * Showing the background reveals the top and bottom bars and clears not-focusable and
     * not-touch-modal, so the window can take focus and holds touches; hiding it reverses this and
     * also closes the settings panel. Returns early if attach has not run.
     */
    public void setBackgroundVisible(boolean visible) {
        if (rootLayout == null) return;
        if (visible) {
            rootLayout.findViewById(R.id.desk_lrc_top).setVisibility(View.VISIBLE);
            rootLayout.findViewById(R.id.desk_lrc_bottom).setVisibility(View.VISIBLE);
            rootLayout.findViewById(R.id.desk_lrc_content).setBackgroundResource(R.drawable.shape_desk_lrc);
            rootLayout.findViewById(R.id.desk_lrc_setting_bg).setVisibility(View.GONE);
            layoutParams.flags &= ~(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        } else {
            rootLayout.findViewById(R.id.desk_lrc_top).setVisibility(View.INVISIBLE);
            rootLayout.findViewById(R.id.desk_lrc_bottom).setVisibility(View.GONE);
            rootLayout.findViewById(R.id.desk_lrc_content).setBackgroundResource(R.color.transparent);
            settingLayout.setVisibility(View.GONE);
            rootLayout.findViewById(R.id.desk_lrc_setting_bg).setVisibility(View.GONE);
            layoutParams.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        }
        if (isAttached()) {
            windowManager.updateViewLayout(rootLayout, layoutParams);
        }
        // Posts an ActionRunnable carrying this window; its run() measures the window's lowest
        // position again for the new height.
        rootLayout.post(new ActionRunnable(17, this));
    }

    @Override
    public void run() {
        // The hide that DesktopLyricsManager and RennoVioRootLayout post 5 s after a touch: hides
        // the background, bars and settings panel again.
        setBackgroundVisible(false);
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.desk_lrc_setting:
                // Toggles the settings panel together with its backdrop view so the two never get
                // out of step.
                if (settingLayout.getVisibility() == View.VISIBLE) {
                    settingLayout.setVisibility(View.GONE);
                    rootLayout.findViewById(R.id.desk_lrc_setting_bg).setVisibility(View.GONE);
                } else {
                    settingLayout.setVisibility(View.VISIBLE);
                    rootLayout.findViewById(R.id.desk_lrc_setting_bg).setVisibility(View.VISIBLE);
                    // A stored preset position of -1 means the user last chose a custom color
                    // (onSeekStop writes it), so the custom tab opens; any other value opens the
                    // preset tab. reload is false, so only the tab switches.
                    int preset = MusicPreferences.getInstance2().getIntPref("preference_desk_lrc_preset_color_position", 0);
                    setColorMode(preset != -1, false);
                }
                rootLayout.post(new ActionRunnable(17, this));
                break;
            case R.id.desk_lrc_mode:
                PlayerQueueManager.getInstance().setPlayMode(com.bumptech.glide.e.nextPlayMode());
                break;
            case R.id.desk_lrc_play_pause:
                PlayerQueueManager.getInstance().togglePlayPause();
                break;
            case R.id.desk_lrc_next:
                PlayerQueueManager.getInstance().reloadQueue();
                break;
            case R.id.desk_lrc_previous:
                PlayerQueueManager.getInstance().shuffleAndPlay();
                break;
            case R.id.desk_lrc_local:
                // The window has no activity of its own, so the application context from
                // ActivityTracker starts the launcher intent and shows the tip.
                Application context = ActivityTracker.getInstance().getApplication();
                Intent intent = AppHelper.createLauncherIntent(context);
                context.startActivity(intent);
                ViewUtils.showToastFromResId(context, R.string.start_page_tip);
                break;
            case R.id.desk_lrc_lock:
                // Goes through DesktopLyricsManager rather than calling setLocked here, so the
                // manager stays the one place that changes the lock state.
                DesktopLyricsManager.getInstance().setLocked(true);
                break;
            case R.id.desk_lrc_cancel:
                DesktopLyricsManager.getInstance().setShowing(false);
                break;

            case R.id.desk_lrc_favorite:
                PlayerQueueManager.getInstance().toggleLike(PlayerQueueManager.getInstance().getCurrentSong());
                break;
            case R.id.desk_lrc_preset_color:
                setColorMode(true, false);
                break;
            case R.id.desk_lrc_custom_color:
                setColorMode(false, false);
                break;
            case R.id.desk_lrc_font_zoom_out:
                changeFontSize(false);
                rootLayout.post(new ActionRunnable(17, this));
                break;
            case R.id.desk_lrc_font_zoom_in:
                changeFontSize(true);
                rootLayout.post(new ActionRunnable(17, this));
                break;
        }
    }

    /**
     * With reload false only the tab highlight and the ViewFlipper page change. With reload true
     * the stored colors are also read back and applied to the bars and the lyric view.
     */
    public void setColorMode(boolean preset, boolean reload) {
        presetColorText.setSelected(preset);
        customColorText.setSelected(!preset);
        flipper.setDisplayedChild(preset? 0 : 1);
        if (!reload) return;

        if (preset) {
            List<LyricsStyleValues> colors = presetColorPicker.presetColors;
            presetColorPicker.selectedPosition = MusicPreferences.getInstance2().getIntPref("preference_desk_lrc_preset_color_position", 0);
            presetColorPicker.listAdapter.notifyDataSetChanged();
            int selected = presetColorPicker.selectedPosition;
            // The range check skips -1 (custom mode) and any stored index outside the list, so an
            // out-of-range preference never throws.
            if (selected >= 0 && selected < colors.size()) {
                presetColorPicker.applyColor(colors.get(presetColorPicker.selectedPosition));
                ((LinearLayoutManager) presetColorPicker.layoutManager).scrollToPositionWithOffset(presetColorPicker.selectedPosition, 0);
            }
        } else {
            int position = MusicPreferences.getInstance2().getIntPref("preference_desk_lrc_custom_current_color_position", 0);
            currentColorBar.setProgress(position);
            // Stored progress 25, for example, becomes fraction 0.25 along the PRESET_COLORS
            // gradient; the same color tints the thumb and the current lyric line.
            int color = AppUtils.interpolateColor(PRESET_COLORS, position / 100f);
            currentColorBar.setThumbOverlayColor(color);
            lyricView.setCurrentTextColor(color);

            position = MusicPreferences.getInstance2().getIntPref("preference_desk_lrc_custom_normal_color_position", 0);
            normalColorBar.setProgress(position);
            color = AppUtils.interpolateColor(NORMAL_COLORS, position / 100f);
            normalColorBar.setThumbOverlayColor(color);
            lyricView.setNormalTextColor(color);
        }
    }

    /**
     * Font size moves in steps of 2 and is clamped to 14..24. From 16, zoom in gives 18; from 24,
     * zoom in gives 26, clamped back to 24, which equals the current size, so nothing is stored or
     * redrawn.
     */
    public void changeFontSize(boolean zoomIn) {
        int currentSize = MusicPreferences.getInstance2().getIntPref("preference_desk_lrc_size", 16);
        int fontSize;
        if (zoomIn) {
            fontSize = currentSize + 2;
            if (fontSize > 24) {
                fontSize = 24;
            }
        } else {
            fontSize = currentSize - 2;
            if (fontSize < 14) {
                fontSize = 14;
            }
        }
        if (currentSize != fontSize) {
            MusicPreferences.getInstance2().putIntPref(fontSize, "preference_desk_lrc_size");
            lyricView.setTextSize(fontSize);
            updateZoomButtons(fontSize);
        }
    }

    /**
     * Both buttons start selected, then the one at its limit is cleared: 24 clears zoom in, 14
     * clears zoom out. Sizes between keep both selected.
     */
    public void updateZoomButtons(int fontSize) {
        fontZoomInButton.setSelected(true);
        fontZoomOutButton.setSelected(true);
        if (fontSize == 24) {
            fontZoomInButton.setSelected(false);
        } else if (fontSize == 14) {
            fontZoomOutButton.setSelected(false);
        }
    }

    public void onDragEnd() {

    }
    
    /**
     * Clamps the new y into 0..maxOffsetY, e.g. maxOffsetY 1500, y 1450 and offset +100 gives
     * 1550, clamped to 1500. Only when changed is true is y saved, so a zero move that only
     * re-clamps writes nothing.
     */
    public void moveBy(float offsetY, boolean changed) {
        if (!isAttached()) return;
        layoutParams.y = (int) Math.max(0, Math.min(maxOffsetY, layoutParams.y + offsetY));
        windowManager.updateViewLayout(rootLayout, layoutParams);
        if (changed) {
            MusicPreferences.getInstance2().putIntPref(layoutParams.y, "desk_lrc_position");
        }
    }

    @Override
    public void onEvent(Object event) {
    }

    @Override
    public void onPlayStateChanged(boolean playing) {
        playPauseButton.setSelected(playing);
    }

    @Override
    public void onSongChanged(app.equalizer2.Music music) {
        // Lyrics load through the lyric executor, with a NoLyricProvider wrapping the lyric view
        // as the receiver; the favorite button is then refreshed for the new song.
        common.AppUtils.postEvent(new LyricRequest(music), new NoLyricProvider(lyricView));
        setFavorite(music);
    }

    @Override
    public void onQueueChanged() {
        setPlayMode();
    }

    @Override
    public void onPositionChanged(int currentTime) {
        // Forwards the playback position so the lyric view can move its highlighted line.
        lyricView.setCurrentTime(currentTime);
    }

    private void setPlayMode() {
        int mode = com.bumptech.glide.e.playModeIndex((PlayMode) PlayerQueueManager.getInstance().playlist.state);
        int imageId;
        // Values 0, 2 and 3 have their own icons; 1 and any other value fall to the default order
        // icon.
        switch (mode) {
            default:
                imageId = R.drawable.vector_mode_order_white;
                break;
            case 0:
                imageId = R.drawable.vector_mode_single_white;
                break;
            case 2:
                imageId = R.drawable.vector_mode_circle_white;
                break;
            case 3:
                imageId = R.drawable.vector_mode_random_white;
                break;
        }
        modeButton.setImageResource(imageId);
    }

    private void setFavorite(Music booksProvider) {
        favoriteButton.setSelected(booksProvider.isFavorite());
    }

    @Override
    public void onSeekProgress(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags are handled, so setProgress calls in setColorMode do not fire a second,
        // redundant color update.
        if (fromUser) {
            if (seekBar == currentColorBar) {
                int color = AppUtils.interpolateColor(PRESET_COLORS, progress / 100f);
                currentColorBar.setThumbOverlayColor(color);
                lyricView.setCurrentTextColor(color);
            } else if (seekBar == normalColorBar) {
                int color = AppUtils.interpolateColor(NORMAL_COLORS, progress / 100f);
                normalColorBar.setThumbOverlayColor(color);
                lyricView.setNormalTextColor(color);
            } else if (seekBar == alphaBar) {
                // progress 0..60 maps to alpha 0.4..1.0
                float alpha = (progress + 40) / 100f;
                lyricView.setAlpha(alpha);
            }
        }
    }

    @Override
    public void onSeekStart(SeekBar seekBar) {

    }

    @Override
    public void onSeekStop(SeekBar seekBar) {
        // Releasing a color bar saves its progress and writes -1 as the preset position, which
        // switches the saved mode to custom; reading -1 back clears the highlight in the preset
        // list.
        if (seekBar == currentColorBar) {
            int position = seekBar.getProgress();
            MusicPreferences.getInstance2().putIntPref(position, "preference_desk_lrc_custom_current_color_position");
            MusicPreferences.getInstance2().putIntPref(-1, "preference_desk_lrc_preset_color_position");
            presetColorPicker.selectedPosition = MusicPreferences.getInstance2().getIntPref("preference_desk_lrc_preset_color_position", 0);
            presetColorPicker.listAdapter.notifyDataSetChanged();
        } else if (seekBar == normalColorBar) {
            int position = seekBar.getProgress();
            MusicPreferences.getInstance2().putIntPref(position, "preference_desk_lrc_custom_normal_color_position");
            MusicPreferences.getInstance2().putIntPref(-1, "preference_desk_lrc_preset_color_position");
            presetColorPicker.selectedPosition = MusicPreferences.getInstance2().getIntPref("preference_desk_lrc_preset_color_position", 0);
            presetColorPicker.listAdapter.notifyDataSetChanged();
        } else if (seekBar == alphaBar) {
            // Same mapping as during the drag, e.g. progress 30 saves alpha 0.7; only the alpha is
            // stored, not the bar progress.
            float alpha = (seekBar.getProgress() + 40) / 100f;
            MusicPreferences.getInstance2().putFloatPref("preference_desk_lrc_alpha", alpha);
        }
    }

    @Override
    public void onThemeChanged(ThemeProvider themeManager) {

    }
}
