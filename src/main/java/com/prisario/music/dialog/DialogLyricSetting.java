/*
 * Bottom-sheet dialog that edits lyric display settings: text size through a seek bar and
 * minus/plus buttons, color, auto scroll, alignment, typeface, desktop lyrics and the timing
 * offset entry. createContentView inflates the layout, loads every control from MusicPreferences,
 * fills the offset label from the current song and adds the dialog to DesktopLyricsManager's
 * listener list, and onDestroyView removes it again, so the two must pair up. Every text-size change, whether
 * from a drag or a button, goes through saveLyricTextSize, which stores the size and broadcasts a
 * LyricSettingEvent. The desktop-lyrics row's selected state follows the manager's callback rather
 * than the click itself.
 */
package com.prisario.music.dialog;

import app.ads.CallbackDispatcher;

import theme.ThemeColors;

import app.renrevik.DesktopLyricsManager;
import app.renrevik.LyricsListener;

import app.equalizer2.Music;

import app.dialog3.MultiTypeCallback;

import app.model.LyricSettingEvent;

import app.callback2.IndexListener;

import app.lyric.statusbar.LyricBarManager;

import listener.ColorChangeListener;
import app.music.view.SeekListener;

import common.AppUtils;

import app.settings.MusicPreferences;

import app.task.PlayerQueueManager;

import app.theme.ThemeProvider;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import audio.mp3.music.player.R;

import com.prisario.music.activity.base.BaseBottomDialog;
import com.prisario.mediaplayer.view.ColorSelectView;
import com.prisario.music.view.SeekBar;
import com.prisario.music.view.SelectBox;

import app.core2.ViewUtils;

import java.util.ArrayList;

public class DialogLyricSetting extends BaseBottomDialog
    implements ColorChangeListener, SeekListener, View.OnClickListener, LyricsListener {

    /**
     * Set in createContentView and null before that, which is why onEvent checks it before
     * writing.
     */
    public TextView lyricAdjustTextView;
    /**
     * Progress runs 0..8 and always equals the stored text size minus 14.
     */
    public SeekBar lyricSeekBar;
    /**
     * Kept so onDesktopLyricsShowChanged can update the row's selected state after the manager
     * changes.
     */
    public View lyricDeskSelectView;
    /**
     * Inflated root searched by updateLayoutVisibility; that method does nothing while this is
     * null.
     */
    public View rootView;

    /**
     * Takes the absolute size, 14..22 from this dialog, and writes and notifies only when it
     * differs from the saved value, so a repeated size causes no extra refresh event.
     */
    public static void saveLyricTextSize(int progress) {
        if (progress != MusicPreferences.getInstance2().getLyricTextSize()) {
            MusicPreferences.getInstance2().putIntPref(progress, "preference_lyric_text_size");
            PlayerQueueManager.getInstance().notifyListeners(new LyricSettingEvent(true, false, false, false, false));
        }
    }

    @Override
    public final void onLockChanged(boolean lock) {
    }

    @Override
    public final void onSeekProgress(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags are saved here, converted from progress to size: progress 3 becomes size
        // 17.
        if (fromUser) saveLyricTextSize(progress + 14);
    }

    @Override
    public final void onSeekStart(SeekBar seekBar) {
        // Turned on at drag start and off again in onSeekStop, so the two calls bracket each drag.
        setInterceptTouch(true);
    }

    @Override
    public final void onSeekStop(SeekBar seekBar) {
        setInterceptTouch(false);
    }

    @Override
    public final void onEvent(Music song) {
        // The song's lyric offset in milliseconds: 0 shows the normal label, -1500 gives "-1.5s"
        // and 2000 gives "+2.0s". The plus sign is added by hand because positive floats print
        // without one.
        int time = song.lyricOffset;
        if (lyricAdjustTextView != null) {
            if (time == 0) {
                lyricAdjustTextView.setText(R.string.lrc_time_normal);
            } else if (time < 0) {
                lyricAdjustTextView.setText((time / 1000f) + "s");
            } else {
                lyricAdjustTextView.setText("+" + (time / 1000f) + "s");
            }
        }
    }

    @Override
    public final void onColorChanged(int color) {
        MusicPreferences.getInstance2().putIntPref(color, "preference_lyric_color");
        PlayerQueueManager.getInstance().notifyListeners(new LyricSettingEvent(false, true, false, false, false));
    }

    @Override
    public final void onShowChanged(boolean showing) {
        // The manager can call this before the view exists, hence the null check.
        if (lyricDeskSelectView != null) {
            ViewUtils.setSelectedRecursive(lyricDeskSelectView, showing);
        }
    }

    @Override
    public final View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dialog_lyric_setting, null);
        View lyricMinus = rootView.findViewById(R.id.lyric_size_minus);
        ViewUtils.postToParent(ViewUtils.dpToPx(baseActivity, 8), lyricMinus);
        lyricMinus.setOnClickListener(this);

        View lyricPlus = rootView.findViewById(R.id.lyric_size_plus);
        ViewUtils.postToParent(ViewUtils.dpToPx(baseActivity, 6), lyricPlus);
        lyricPlus.setOnClickListener(this);


        lyricSeekBar = rootView.findViewById(R.id.lyric_seek_bar);
        int progress = MusicPreferences.getInstance2().getLyricTextSize();
        // Progress 0..8 stands for text sizes 14..22.
        lyricSeekBar.setMax(8);
        // A saved size of 18 gives progress 4.
        lyricSeekBar.setProgress(progress - 14);
        lyricSeekBar.setOnSeekBarChangeListener(this);

        ColorSelectView colorView = rootView.findViewById(R.id.lyric_color_select);
        colorView.setColor(MusicPreferences.getInstance2().getLyricColor());
        colorView.setOnColorChangedListener(this);

        View lyricRenreVikView = rootView.findViewById(R.id.lyric_desk_select);
        lyricDeskSelectView = lyricRenreVikView;
        lyricRenreVikView.setOnClickListener(this);

        SelectBox selectBox = rootView.findViewById(R.id.lyric_auto_scroll_select);
        selectBox.setSelected(MusicPreferences.getInstance2().getBooleanPref("lyric_auto_scroll", false));
        selectBox.setOnSelectChangedListener(new CallbackDispatcher(28, this));

        lyricAdjustTextView = rootView.findViewById(R.id.lyric_adjust_text);
        rootView.findViewById(R.id.lyric_adjust_settings).setOnClickListener(this);
        rootView.findViewById(R.id.lyric_feedback).setVisibility(View.GONE);

        LinearLayout align = rootView.findViewById(R.id.lyric_align_layout);
        // Alignment defaults to index 1 and typeface to 0 when nothing is saved. Both bars attach
        // to the same container and are told apart only by the view-type string they attach with.
        int alignId = MusicPreferences.getInstance2().getIntPref("lyric_align", 1);
        LyricBarManager alignBar = new LyricBarManager(1);
        alignBar.collectViews(align, "alignButton");
        alignBar.setCurrentIndex(alignId);
        alignBar.style = (IndexListener) index -> {
            MusicPreferences.getInstance2().putIntPref(index, "lyric_align");
            PlayerQueueManager.getInstance().notifyListeners(new LyricSettingEvent(false, false, false, true, false));
        };
        int styleId = MusicPreferences.getInstance2().getIntPref("lyric_style", 0);
        LyricBarManager styleBar = new LyricBarManager(1);
        styleBar.collectViews(align, "typefaceButton");
        styleBar.setCurrentIndex(styleId);
        styleBar.style = (IndexListener) index -> {
            MusicPreferences.getInstance2().putIntPref(index, "lyric_style");
            PlayerQueueManager.getInstance().notifyListeners(new LyricSettingEvent(false, false, false, false, true));
        };
        // The initial desktop-lyrics state comes from the saved preference; later changes arrive
        // through onShowChanged.
        ViewUtils.setSelectedRecursive(lyricDeskSelectView, MusicPreferences.getInstance2().getBooleanPref("show_desktop_lyrics", false));
        updateLayoutVisibility(getArguments().getBoolean("TimestampError"));
        // Fills the offset label from the song now playing, using the same path as later song
        // events.
        onEvent(PlayerQueueManager.getInstance().getCurrentSong());
        // The contains check stops the dialog being registered twice if the content view is
        // created again.
        ArrayList<LyricsListener> list = (ArrayList<LyricsListener>) DesktopLyricsManager.getInstance().listeners;
        if (!list.contains(this)) list.add(this);
        return rootView;
    }

    /**
     * The auto-scroll row always gets the opposite flag to the color and offset rows, so the error
     * state switches between the two groups.
     */
    public final void updateLayoutVisibility(boolean error) {
        if (rootView != null) {
            ViewUtils.setGoneOrVisible(rootView.findViewById(R.id.lyric_auto_scroll_layout), !error);
            ViewUtils.setGoneOrVisible(rootView.findViewById(R.id.lyric_color_layout), error);
            ViewUtils.setGoneOrVisible(rootView.findViewById(R.id.lyric_adjust_settings), error);
        }
    }

    @Override
    public final void onDestroyView() {
        ((ArrayList<?>) DesktopLyricsManager.getInstance().listeners).remove(this);
        super.onDestroyView();
    }

    @Override
    public final void onClick(View view) {
        if (view.getId() == R.id.lyric_desk_select) {
            // The row is never marked here. Showing or hiding is requested from the manager, and
            // the selection follows through onShowChanged. If the availability check
            // fails, a permission dialog opens with request code 15, the same code onResume passes to
            // handlePermissionResult.
            if (!view.isSelected()) {
                if (AppUtils.canDrawOverlays(baseActivity)) {
                    DesktopLyricsManager.getInstance().setShowing(true);
                } else {
                    AppUtils.showPermissionDialog(baseActivity, baseActivity.getString(R.string.float_window_permission_tip), 15);
                }
            } else {
                DesktopLyricsManager.getInstance().setShowing(false);
            }
        } else if (view.getId() == R.id.lyric_adjust_settings) {
            dismiss();
            new DialogLyricAdjust().show(baseActivity.getSupportFragmentManager(), null);
        } else if (view.getId() == R.id.lyric_feedback) {
            dismiss();
            new DialogLyricFeedback().show(baseActivity.getSupportFragmentManager(), null);
        } else if (view.getId() == R.id.lyric_size_minus) {
            // At progress 0 nothing happens. Otherwise progress 5 becomes 4, and the size for the
            // new progress, 4 + 14 = 18, is saved here as progress + 13 rather than left to
            // onSeekProgress.
            int progress = lyricSeekBar.getProgress();
            if (progress > 0) {
                lyricSeekBar.setProgress(progress - 1);
                saveLyricTextSize(progress + 13);
            }
        } else if (view.getId() == R.id.lyric_size_plus) {
            // Mirror of the minus button: progress 5 becomes 6, and size 6 + 14 = 20 is saved as
            // progress + 15. It stops at getMax, which is 8.
            int progress = lyricSeekBar.getProgress();
            if (progress < lyricSeekBar.getMax()) {
                lyricSeekBar.setProgress(progress + 1);
                saveLyricTextSize(progress + 15);
            }
        }
    }

    @Override
    public final boolean applyThemeToView(ThemeProvider theme, Object viewType, View view) {
        if ("lyricSettingsSeek".equals(viewType)) {
            SeekBar seekBar = (SeekBar) view;
            seekBar.setProgressDrawable(ViewUtils.makeProgressDrawable(theme.getPrimaryIconColor(), theme.getAccentColor(), 8));
            seekBar.setThumbColor(theme.getAccentColor());
        } else if ("dialogSelectBox".equals(viewType)) {
            ImageView checkBox = (ImageView) view;
            // The third color depends on whether the theme background is light.
            androidx.core.widget.ImageViewCompat.setImageTintList(checkBox, ViewUtils.threeStateColorStateList(ThemeColors.getNormalColor(theme.isLightBackground()), theme.getAccentColor(), theme.isLightBackground() ? 0x4d000000 : 0x60ffffff));
        } else if ("alignButton".equals(viewType)) {
            ImageView alignButton = (ImageView) view;
            androidx.core.widget.ImageViewCompat.setImageTintList(alignButton, ViewUtils.threeStateColorStateList(ThemeColors.getNormalColor(theme.isLightBackground()), theme.getAccentColor(), theme.isLightBackground() ? 0x4d000000 : 0x60ffffff));
            alignButton.setBackground(ViewUtils.makeCircleRipple(Color.TRANSPARENT, theme.getPrimaryIconColor()));
        } else if ("typefaceButton".equals(viewType)) {
            TextView typefaceButton = (TextView) view;
            typefaceButton.setTextColor(ViewUtils.threeStateColorStateList(ThemeColors.getNormalColor(theme.isLightBackground()), theme.getAccentColor(), theme.isLightBackground() ? 0x4d000000 : 0x60ffffff));
            int color = theme.getPrimaryIconColor();
            // Rounded-rect ripple with a 4 dp corner radius, transparent at rest.
            typefaceButton.setBackground(ViewUtils.makeRoundRectRipple(ViewUtils.dpToPx(typefaceButton.getContext(), 4f), Color.TRANSPARENT, color));
        } else if ("dialogSizeBtn".equals(viewType)) {
            ImageView minus = (ImageView) view;
            int color = theme.getSecondaryIconColor();
            androidx.core.widget.ImageViewCompat.setImageTintList(minus, ViewUtils.pressedColorStateList(color, androidx.core.graphics.ColorUtils.setAlphaComponent(color, 102)));
        } else {
            return super.applyThemeToView(theme, viewType, view);
        }
        return true;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Uses the same request code 15 as the permission dialog opened from onClick.
        AppUtils.handlePermissionResult(baseActivity, 15, new MultiTypeCallback(0));
    }
}
