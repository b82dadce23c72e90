/*
 * Bottom dialog for lyric display settings: text size (a seek bar plus minus and plus buttons),
 * color, auto-scroll, alignment, typeface, the desktop lyric switch and a link to timing
 * adjustment. Each control writes its value to MusicPreferences and then dispatches a
 * LyricSettingEvent through AudioController. Each handler sets a different one of the event's five
 * flags, so listeners can tell which setting changed. showLyricSetting creates the dialog with a
 * TimestampError argument under the tag DialogLyricSetting, and updateLyricDialog later finds the
 * dialog by that same tag to switch which sections are shown. The desktop switch checks overlay
 * permission, and onResume picks up a later grant; the dialog stays registered with
 * RennoVioManager from view creation until onDestroy.
 */
package app.dialog2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.ImageViewCompat;

import audio.mp3.music.player.R;

import app.lyric.statusbar.LyricBarManager;
import app.callback2.IndexListener;

import app.rennovio.RennoVioManager;

import app.lyric.model.LyricText;

import app.model.LyricSettingEvent;

import app.color.MusicPreferences;

import app.ui.base.BaseDialog;

import com.prisario.music.activity.base.BMusicActivity;
import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.entity.Music;
import com.prisario.mediaplayer.view.ColorSelectView;
import com.prisario.music.view.SeekBar;
import com.prisario.music.view.SelectBox;

import util.DensityUtils;
import app.util4.ToastUtil;
import app.util4.ViewUtils;
import app.color.ColorUtils;
import util.DrawableUtils;

import theme.ColorTheme;
import theme.ThemeColors;

import permission.FloatWindowPermissionHelper;
import permission.PermissionResultCallback;

import player.AudioController;

/**
 * Acts as its own listener for color picks, seek bar drags, clicks and RennoVioManager callbacks,
 * and each of these is wired to this instance in onCreateDialogView.
 */
public class LyricSettingDialog extends BaseDialog implements listener.ColorChangeListener, SeekBar.OnSeekBarChangeListener, View.OnClickListener, RennoVioManager.RennoVioListener {
    private SeekBar seekBar;
    private TextView offsetText;
    /**
     * Desktop lyric toggle, kept so that onLockChanged can update its selected state after the
     * view is built.
     */
    private View deskSelectView;

    /**
     * Root of the inflated layout; it stays null until onCreateDialogView runs, which is why
     * setColorModeVisible checks it before looking up rows.
     */
    private View settingsView;

    /**
     * Gives true only for non-null text whose state is 5 and false for null text. It applies the
     * flag to an open dialog found by the tag showLyricSetting uses, and returns the flag whether
     * or not a dialog was found.
     */
    public static boolean updateLyricDialog(BaseActivity activity, LyricText text) {
        boolean isTimestampError = text != null && text.getState() == 5;
        LyricSettingDialog dialog = (LyricSettingDialog) activity.getSupportFragmentManager().findFragmentByTag("DialogLyricSetting");
        if (dialog != null) dialog.setColorModeVisible(isTimestampError);
        return isTimestampError;
    }

    /**
     * The auto-scroll row gets the inverted flag while the color and adjust rows get it unchanged,
     * so a timestamp error swaps one group for the other instead of hiding everything.
     */
    private void setColorModeVisible(boolean isTimestampError) {
        if (settingsView != null) {
            ViewUtils.setGone(settingsView.findViewById(R.id.lyric_auto_scroll_layout), !isTimestampError);
            ViewUtils.setGone(settingsView.findViewById(R.id.lyric_color_layout), isTimestampError);
            ViewUtils.setGone(settingsView.findViewById(R.id.lyric_adjust_settings), isTimestampError);
        }
    }

    /**
     * The offset is in milliseconds and is shown in seconds: -1500 gives -1.5s and 500 gives
     * +0.5s, while 0 shows the normal-time string. Negative values need no added sign because the
     * float already carries the minus.
     */
    private void updateOffsetText(int offset) {
        if (offsetText != null) {
            if (offset == 0) {
                offsetText.setText(R.string.lrc_time_normal);
            } else if (offset < 0) {
                offsetText.setText(offset / 1000.0f + "s");
            } else {
                offsetText.setText("+" + offset / 1000.0f + "s");
            }
        }
    }

    @Override
    public boolean applyTheme(ColorTheme theme, Object tag, View view) {
        // Handles the tags this dialog owns, returns true for each of them, and defers any other
        // tag to the base class.
        if ("lyricSettingsSeek".equals(tag)) {
            SeekBar seekBar = (SeekBar) view;
            seekBar.setProgressDrawable(DrawableUtils.createProgressDrawable(theme.getSurfaceColor(), theme.getThemeColor(), 8));
            seekBar.setThumbColor(theme.getThemeColor());
            return true;
        } else if ("dialogSelectBox".equals(tag)) {
            ImageViewCompat.setImageTintList((ImageView) view, ColorUtils.createSelectedColorList(ThemeColors.getNormalColor(theme.isLightTheme()), theme.getThemeColor(), ThemeColors.getDisabledColor(theme.isLightTheme())));
            return true;
        } else if ("alignButton".equals(tag)) {
            ImageViewCompat.setImageTintList((ImageView) view, ColorUtils.createSelectedColorList(ThemeColors.getNormalColor(theme.isLightTheme()), theme.getThemeColor(), ThemeColors.getDisabledColor(theme.isLightTheme())));
            ViewUtils.setBackground(view, DrawableUtils.createSelector(0, theme.getSurfaceColor()));
            return true;
        } else if ("typefaceButton".equals(tag)) {
            ((TextView) view).setTextColor(ColorUtils.createSelectedColorList(ThemeColors.getNormalColor(theme.isLightTheme()), theme.getThemeColor(), ThemeColors.getDisabledColor(theme.isLightTheme())));
            ViewUtils.setBackground(view, DrawableUtils.createRoundSelector(0, theme.getSurfaceColor(), DensityUtils.dpToPx(view.getContext(), 4.0f)));
            return true;
        } else if ("dialogSizeBtn".equals(tag)) {
            int main = theme.getIconColor();
            // An alpha of 102 out of 255 makes the pressed tint about 40% opaque.
            int pressed = androidx.core.graphics.ColorUtils.setAlphaComponent(main, 102);
            ImageViewCompat.setImageTintList((ImageView) view, ColorUtils.createPressedColorList(main, pressed));
            return true;
        }
        return super.applyTheme(theme, tag, view);
    }

    private static void saveLyricSize(int lyricSize) {
        // Writes and dispatches only when the size differs from the stored one, so a repeat of the
        // same value sends no event; the first event flag marks a size change.
        if (lyricSize != MusicPreferences.getInstance().getLyricTextSize()) {
            MusicPreferences.getInstance().setLyricTextSize(lyricSize);
            AudioController.getInstance().dispatchEvent(new LyricSettingEvent(true, false, false, false, false));
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Gives touch interception back to the parent once the drag ends, pairing with
        // onStartTrackingTouch.
        coordinatorLayout.requestDisallowInterceptTouchEvent(false);
    }

    @Override
    public View onCreateDialogView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        settingsView = inflater.inflate(R.layout.dialog_lyric_setting, null);
        View minus = settingsView.findViewById(R.id.lyric_size_minus);
        // The small size buttons get larger tap targets, 8dp for minus and 6dp for plus.
        ViewUtils.expandTouchArea(minus, DensityUtils.dpToPx(activity, 8.0f));
        minus.setOnClickListener(this);
        View plus = settingsView.findViewById(R.id.lyric_size_plus);
        ViewUtils.expandTouchArea(plus, DensityUtils.dpToPx(activity, 6.0f));
        plus.setOnClickListener(this);
        seekBar = settingsView.findViewById(R.id.lyric_seek_bar);
        int size = MusicPreferences.getInstance().getLyricTextSize();
        // The bar runs from 0 to 8 and maps to text sizes 14 to 22 by an offset of 14, so a stored
        // size of 18 shows as progress 4.
        seekBar.setMax(8);
        seekBar.setProgress(size - 14);
        seekBar.setOnSeekBarChangeListener(this);
        ColorSelectView lyricColorSelect = settingsView.findViewById(R.id.lyric_color_select);
        lyricColorSelect.setColor(MusicPreferences.getInstance().getLyricColor());
        lyricColorSelect.setOnColorChangedListener(this);
        deskSelectView = settingsView.findViewById(R.id.lyric_desk_select);
        deskSelectView.setOnClickListener(this);

        // 自动滚动开关
        SelectBox autoScroll = (SelectBox) settingsView.findViewById(R.id.lyric_auto_scroll_select);
        autoScroll.setSelected(MusicPreferences.getInstance().getBoolean("lyric_auto_scroll", false));
        // Each toggle shows a toast, saves the value and dispatches an event with the third flag
        // (auto-scroll) set.
        autoScroll.setOnSelectChangedListener((v, p, isSelected) -> {
            ToastUtil.show(activity, isSelected ? R.string.lyric_auto_scroll_on : R.string.lyric_auto_scroll_off);
            MusicPreferences.getInstance().putBoolean("lyric_auto_scroll", isSelected);
            AudioController.getInstance().dispatchEvent(new LyricSettingEvent(false, false, true, false, false));
        });

        offsetText = settingsView.findViewById(R.id.lyric_adjust_text);
        settingsView.findViewById(R.id.lyric_adjust_settings).setOnClickListener(this);
        settingsView.findViewById(R.id.lyric_feedback).setVisibility(View.GONE);
        LinearLayout alignLayout = (LinearLayout) settingsView.findViewById(R.id.lyric_align_layout);
        // Alignment defaults to index 1 when nothing is stored.
        int align = MusicPreferences.getInstance().getInt("lyric_align", 1);
        // 对齐行为
        LyricBarManager alignHelper = new LyricBarManager(1);
        // Both helpers scan the same layout but collect differently tagged buttons, so alignment
        // and typeface keep separate current indexes.
        alignHelper.collectViews(alignLayout, "alignButton");
        alignHelper.setCurrentIndex(align);
        alignHelper.style = (IndexListener) which -> {
            // Saves the chosen alignment index and dispatches an event with the fourth flag set.
            MusicPreferences.getInstance().putInt("lyric_align", which);
            AudioController.getInstance().dispatchEvent(new LyricSettingEvent(false, false, false, true, false));
        };
        // 字体行为
        int style = MusicPreferences.getInstance().getInt("lyric_style", 0);
        LyricBarManager styleHelper = new LyricBarManager(1);
        styleHelper.collectViews(alignLayout, "typefaceButton");
        styleHelper.setCurrentIndex(style);
        styleHelper.style = (IndexListener) which -> {
            // Saves the chosen typeface index and dispatches an event with the fifth flag set.
            MusicPreferences.getInstance().putInt("lyric_style", which);
            AudioController.getInstance().dispatchEvent(new LyricSettingEvent(false, false, false, false, true));
        };

        ViewUtils.setSelectedAll(deskSelectView, MusicPreferences.getInstance().isShowDesktopLyrics());
        // Reads the TimestampError argument that showLyricSetting puts in the bundle; a dialog
        // created any other way has no arguments, and getArguments would return null here.
        setColorModeVisible(getArguments().getBoolean("TimestampError"));
        // Fills the offset label from the current track, then registers for RennoVioManager
        // callbacks, which onDestroy removes again.
        onMusicChanged(AudioController.getInstance().getCurrentMusic());
        RennoVioManager.getInstance().addListener(this);
        return settingsView;
    }

    @Override
    public void onVisibleChanged(boolean visible) {
    }

    @Override
    public void onColorChanged(int color) {
        MusicPreferences.getInstance().setLyricColor(color);
        // The second event flag marks a color change.
        AudioController.getInstance().dispatchEvent(new LyricSettingEvent(false, true, false, false, false));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Stops the coordinator layout from intercepting touches while the thumb is dragged, so
        // the movement stays with the seek bar.
        coordinatorLayout.requestDisallowInterceptTouchEvent(true);
    }

    @Override
    public void onMusicChanged(Music music) {
        super.onMusicChanged(music);
        // The label is refreshed on each track change from the track's getFolderIndex value, read
        // as milliseconds by updateOffsetText.
        updateOffsetText(music.getFolderIndex());
    }

    @Override
    public void onLockChanged(boolean locked) {
        // Sets the toggle's selection from RennoVioManager's callback; onClick never sets it
        // directly, so the toggle follows the manager's state.
        if (deskSelectView != null) {
            ViewUtils.setSelectedAll(deskSelectView, locked);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags save here, with progress 4 saving size 18.
        if (fromUser) {
            saveLyricSize(progress + 14);
        }
    }

    @Override
    public void onClick(View v) {
        // The desktop toggle acts on its current selection: unselected means enable, or first ask
        // for overlay permission with request code 15; selected means disable.
        if (v.getId() == R.id.lyric_desk_select) {
            if (!v.isSelected()) {
                if (FloatWindowPermissionHelper.hasOverlayPermission(getContext())) {
                    RennoVioManager.getInstance().setEnabled(true);
                } else {
                    // Request code 15 has to match the code onResume waits on, which enables the
                    // window when the user comes back with permission granted.
                    FloatWindowPermissionHelper.showOverlayPermissionDialog(activity, ((BMusicActivity) activity).getString(R.string.float_window_permission_tip), 15);
                }
            } else {
                RennoVioManager.getInstance().setEnabled(false);
            }
        } else if (v.getId() == R.id.lyric_adjust_settings) {
            // Dismisses first, then shows the follow-up dialog on the parent fragment manager,
            // which outlives this dialog.
            dismiss();
            LyricAdjustDialog.newInstance().show(getParentFragmentManager(), null);
        } else if (v.getId() == R.id.lyric_feedback) {
            dismiss();
            LyricFeedbackDialog.newInstance().show(getParentFragmentManager(), null);
        } else if (v.getId() == R.id.lyric_size_minus) {
            // Steps the bar down by one and saves the matching size directly: at progress 4 the
            // new progress is 3 and the saved size is 4 + 13 = 17, which equals 3 + 14. Nothing
            // happens at progress 0.
            int progress = seekBar.getProgress();
            if (progress > 0) {
                seekBar.setProgress(progress - 1);
                saveLyricSize(progress + 13);
            }
        } else if (v.getId() == R.id.lyric_size_plus) {
            // At progress 4 the new progress is 5 and the saved size is 4 + 15 = 19, which equals
            // 5 + 14; nothing happens at the maximum of 8.
            int progress = seekBar.getProgress();
            if (progress < seekBar.getMax()) {
                seekBar.setProgress(progress + 1);
                saveLyricSize(progress + 15);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Removes the listener added in onCreateDialogView before the base teardown.
        RennoVioManager.getInstance().removeListener(this);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, which covers returning from the system overlay settings; the
        // desktop window is turned on only when the wait for request code 15 reports a grant.
        FloatWindowPermissionHelper.waitForOverlayGrant(activity, 15, new PermissionResultCallback() {
            @Override
            public void onResult(boolean granted) {
                if (granted) RennoVioManager.getInstance().setEnabled(true);
            }
        });
    }

    public static void showLyricSetting(BaseActivity activity, boolean isTimestampError) {
        // Passes the error flag as an argument so that onCreateDialogView can read it, and shows
        // the dialog under the tag that updateLyricDialog looks up.
        LyricSettingDialog demo = new LyricSettingDialog();
        Bundle bundle = new Bundle();
        bundle.putBoolean("TimestampError", isTimestampError);
        demo.setArguments(bundle);
        demo.show(activity.getSupportFragmentManager(), "DialogLyricSetting");
    }
}
