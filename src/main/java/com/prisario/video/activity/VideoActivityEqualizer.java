/*
 * Drives a full-screen equalizer page for the video player. It binds five band sliders, bass and
 * virtualizer dials, system volume, volume boost, left/right balance and a reverb chooser, and
 * loads their starting values from MultiRoleHandler and its EqualizerSettings preferences. Each
 * user change is pushed back through MultiRoleHandler, AudioEffects, PlayerManager or
 * AudioFocusManager. bindViews must run before any listener fires, because every callback relies
 * on the fields it fills. Band slider positions and band levels convert in both directions over
 * the range -1500 to 1500, and any manual band move turns the current preset into the user-defined
 * one.
 */
package com.prisario.video.activity;

import app.image.transform.ViewThemeApplier;

import audio.mp3.music.player.R;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.Selection;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.widget.ImageViewCompat;
import androidx.core.widget.NestedScrollView;

import theme.color.ThemedActivity;

import com.google.android.gms.internal.ads.dd0;
import com.prisario.music.view.RotateStepBar2;
import com.prisario.music.view.SeekBar;
import com.prisario.video.view.EqualizerToggleButton;

import app.database.TaskHolder;

import app.dialog.DialogBuilder;
import app.dialog.MaterialDialogConfig;
import app.dialog.StyledDialog;

import effects.AudioEffects;
import app.dialog.listeners.EditTextDismissListener;
import app.equalizer2.EqualizerPreset;
import effects.EqualizerSettings;
import app.dialog.listeners.MultiActionClickListener;
import effects.MultiRoleHandler;
import app.dialog.listeners.RenameConfirmListener;
import app.dialog.listeners.SpinnerItemClickListener;

import app.holder.VolumeEvent;

import app.support.DelayedTaskRunner;

import app.settings.AppHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.music.view.SeekListener;
import listener.RotateListener;

import app.playback.AudioFocusManager;
import app.playback.PlayerManager;

import app.equalizer.EqualizerAdapter;
import app.equalizer.EqualizerPopup;


import app.media.query.EqualizerListQuery;

import app.ads.TaskDispatcher;

import app.image.transform.ThemeManager;
import app.theme.ThemeProvider;

import bus.Subscribe;

import app.core2.ActivityTracker;
import app.core2.ViewUtils;

import app.background.task.SeekBarChangeListener;
import app.background.task.SelectableImageView;

public class VideoActivityEqualizer extends ThemedActivity implements View.OnClickListener, SeekBarChangeListener, SeekListener, RotateListener {
    public static final int DEFAULT_VALUE = 0;
    /**
     * Builds the progress drawable for a themed SeekBar: a rounded background layer plus a
     * progress layer whose color depends on the enabled state. The layer ids let a progress bar
     * find and clip the right layer.
     */
    public static LayerDrawable createProgressDrawable(int color, int radius) {
        GradientDrawable bgDraw = new GradientDrawable();
        bgDraw.setColor(0x61686868);
        bgDraw.setCornerRadius(radius);

        GradientDrawable progressDrawable = new GradientDrawable();
        progressDrawable.setCornerRadius(radius);
        progressDrawable.setColor(color);

        GradientDrawable disableDraw = new GradientDrawable();
        disableDraw.setCornerRadius(radius);
        disableDraw.setColor(0xff808080);

        StateListDrawable listDrawable = new StateListDrawable();
        // The disabled state set is added before the enabled one because a StateListDrawable uses
        // the first state set that matches, so a disabled bar shows the disabled color.
        listDrawable.addState(ViewUtils.disabledStateSet, disableDraw);
        listDrawable.addState(ViewUtils.enabledStateSet, progressDrawable);

        LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{bgDraw, listDrawable});
        layerDrawable.setId(0, android.R.id.background);
        layerDrawable.setId(1, android.R.id.progress);
        return layerDrawable;
    }

    public View typeLayout, leftText, rightText;
    public ImageView typeImage;
    public TextView typeText, reverbText;
    /**
     * Holds the five band SeekBars in band order. Each bar's R.id.selected_view tag holds that
     * same index, and onSeekProgress reads it back.
     */
    public ArrayList seekBars;
    public EqualizerToggleButton effectToggle;
    /**
     * Preset chooser popup built in bindViews and shown under typeLayout; this activity is set as
     * its listener.
     */
    public EqualizerPopup effectPopup;
    public NestedScrollView scrollView;
    public SeekBar volumeSeekBar, volumeBoostSeekBar;
    public EqualizerToggleButton volumeBoostToggle, balanceToggle;
    public RotateStepBar2 bassRotate, virtualRotate, leftRotate, rightRotate;
    public dd0 dialogHelper;

    @Override
    public final int getLayoutId() {
        return R.layout.video_activity_equalizer;
    }

    @Override
    public final void applyWindowStyle(ThemeProvider provider) {
        super.applyWindowStyle(provider);
        ViewUtils.setLightStatusBar(getWindow(), false);
    }

    /**
     * One flag per band, all set true in bindViews. The first applyEffectToBars call therefore
     * moves every bar with updateProgress, and later calls use setProgress.
     */
    public final boolean[] bandTouched = new boolean[5];
    @Override
    public final void bindViews(View view, Bundle savedInstanceState) {
        ViewUtils.matchStatusBarHeight(findViewById(R.id.status_bar_space));
        Arrays.fill(bandTouched, true);

        // The current item is replayed only when both extras are true; with no extras player_state
        // defaults to true but video_player to false, so nothing is played.
        boolean playerStatus = getIntent().getBooleanExtra("player_state", true);
        boolean videoPlayed = getIntent().getBooleanExtra("video_player", false);
        if (playerStatus && videoPlayed) {
            PlayerManager.getInstance().play();
        }
        findViewById(R.id.equalizer_back).setOnClickListener(this);
        effectToggle = view.findViewById(R.id.equalizer_toggle);
        effectToggle.setOnSelectChangedListener(this);

        typeLayout = view.findViewById(R.id.equalizer_type_layout);
        typeImage = view.findViewById(R.id.equalizer_type_image);
        typeText = view.findViewById(R.id.equalizer_type_text);
        typeLayout.setOnClickListener(this);
        typeImage.setOnClickListener(this);

        ViewGroup container = view.findViewById(R.id.equalizer_seek_parent);
        seekBars = new ArrayList();
        for (int i = 0; i < 5; i++) {
            // Only odd-indexed children are read, so the five band items must sit at positions 1,
            // 3, 5, 7 and 9 of the container.
            View itemView = container.getChildAt(i * 2 + 1);
            SeekBar seekBar = itemView.findViewById(R.id.equalizer_item_seek);
            // Each band bar works in a range of -15 to 15.
            seekBar.minValue = -15;
            seekBar.maxValue = 15;
            seekBar.setOnSeekBarChangeListener(this);
            seekBar.setTag(R.id.selected_view, i);
            seekBars.add(seekBar);
            TextView textView = itemView.findViewById(R.id.equalizer_item_text);
            // Frequency label format: a value of 60 gives "60HZ", 3600 gives 3 plus 3600 % 1000 /
            // 100 = 6, so "3.6KHZ", and 14000 gives "14KHZ". Values of exactly 10000 take the
            // decimal branch.
            int limit = AudioEffects.BAND_FREQUENCIES[i % 5];
            String text;
            if (limit < 1000) {
                text = String.valueOf(limit) + "HZ";
            } else if (limit > 10000) {
                text = limit / 1000 + "KHZ";
            } else {
                text = limit / 1000 + "." + limit % 1000 / 100 + "KHZ";
            }
            textView.setText(text);
        }

        // The label and the bar positions both come from the preset that MultiRoleHandler
        // currently holds.
        EqualizerPreset eqPreset = (EqualizerPreset) MultiRoleHandler.getInstance().secondary;
        String presetName = eqPreset.name;
        int presetType = eqPreset.type;
        updateEffectLabel(presetType, presetName);
        applyEffectToBars(eqPreset);

        effectToggle.setSelected(((EqualizerSettings) MultiRoleHandler.getInstance().primary).prefs.getBoolean("effect_enabled", true));

        // The popup starts with selection -1, so the list below is scrolled to the first row.
        EqualizerPopup popup = new EqualizerPopup(this);
        popup.selectedIndex = -1;
        popup.host = this;
        popup.setBackgroundDrawable(util.DrawableUtils.getDrawable(this, R.drawable.popup_bg));
        popup.setTouchable(true);
        popup.setFocusable(true);
        popup.setHeight(-2);
        popup.setOutsideTouchable(true);
        ListView listView = new ListView(this);
        popup.setContentView(listView);
        listView.setDividerHeight(0);
        listView.setVerticalScrollBarEnabled(true);
        listView.setOnItemClickListener(popup);
        listView.setOnItemLongClickListener(popup);
        listView.setAdapter(popup.adapter = new EqualizerAdapter(popup));
        int selection = popup.selectedIndex;
        listView.setSelection(selection == -1 ? 0 : selection);
        effectPopup = popup;
        popup.listener = this;

        dd0 helper = new dd0();
        helper.b = this;
        dialogHelper = helper;
        helper.a = this;

        scrollView = view.findViewById(R.id.equalizer_scroll_view);
        reverbText = view.findViewById(R.id.equalizer_reverb);
        view.findViewById(R.id.equalizer_reverb_layout).setOnClickListener(this);
        if (dialogHelper != null) {
            // The stored reverb choice is an index into the video_equize_reverb string array and
            // defaults to 0.
            int reverbColor = ((EqualizerSettings) MultiRoleHandler.getInstance().primary).prefs.getInt("reverb_spinner", 0);
            String[] arrays = getResources().getStringArray(R.array.video_equize_reverb);
            reverbText.setText(arrays[reverbColor]);
        }

        bassRotate = view.findViewById(R.id.equalizer_bass_rotate);
        virtualRotate = view.findViewById(R.id.equalizer_virtual_rotate);
        bassRotate.setOnRotateChangedListener(this);
        virtualRotate.setOnRotateChangedListener(this);

        volumeSeekBar = view.findViewById(R.id.equalizer_volume_progress);
        // The bar's max equals the music stream's max volume, so its progress is the raw volume
        // index.
        volumeSeekBar.setMax(AudioFocusManager.getInstance().audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        volumeBoostSeekBar = view.findViewById(R.id.equalizer_volume_boost_progress);
        volumeBoostToggle = view.findViewById(R.id.equalizer_volume_boost_box);
        volumeSeekBar.setOnSeekBarChangeListener(this);
        volumeBoostSeekBar.setOnSeekBarChangeListener(this);
        volumeBoostToggle.setOnSelectChangedListener(this);

        leftText = view.findViewById(R.id.equalizer_left_text);
        rightText = view.findViewById(R.id.equalizer_right_text);
        leftRotate = view.findViewById(R.id.equalizer_left_rotate);
        rightRotate = view.findViewById(R.id.equalizer_right_rotate);
        balanceToggle = view.findViewById(R.id.equalizer_balance_box);
        leftRotate.setOnRotateChangedListener(this);
        rightRotate.setOnRotateChangedListener(this);
        balanceToggle.setOnSelectChangedListener(this);

        // Bass, virtualizer and channel volumes are stored as fractions; for example, a bass value
        // of 0.5 on a dial with max 100 gives progress 50.
        bassRotate.setProgress((int) (MultiRoleHandler.getInstance().getBass() * bassRotate.getMax()));
        virtualRotate.setProgress((int) (MultiRoleHandler.getInstance().getVirtualizer() * virtualRotate.getMax()));
        // Reuses the volume event handler so the bar starts at the current volume.
        onVolumeProgressChanged(new VolumeEvent(AudioFocusManager.getInstance().getVolume()));
        volumeBoostSeekBar.setProgress(Math.round(((EqualizerSettings) MultiRoleHandler.getInstance().primary).prefs.getFloat("loudness_enhancer_progress", 0.0F) * volumeBoostSeekBar.getMax()));
        leftRotate.setProgress((int) (MultiRoleHandler.getInstance().getLeftVolume() * leftRotate.getMax()));
        rightRotate.setProgress((int) (MultiRoleHandler.getInstance().getRightVolume() * rightRotate.getMax()));
        volumeBoostToggle.setSelected(((EqualizerSettings) MultiRoleHandler.getInstance().primary).prefs.getBoolean("volume_boost_enabled", false));
        balanceToggle.setSelected(((EqualizerSettings) MultiRoleHandler.getInstance().primary).prefs.getBoolean("sound_balance_enabled", false));
        // The feature ad is shown only on a fresh start, not when the activity is recreated from
        // saved state.
        if (savedInstanceState == null) {
            AppHelper.showFeatureAd(this, null);
        }
    }

    /**
     * Shows the preset name and an icon chosen from the preset id. The image's selected state
     * marks a user-defined preset, and onClick uses that state to decide between the popup and the
     * save dialog.
     */
    public final void updateEffectLabel(int id, String label) {
        typeText.setText(label);
        int resId;
        // Ids below 2 (onSeekProgress passes -1) get the save icon and a selected image.
        if (id < 2) {
            typeImage.setSelected(true);
            resId = R.drawable.vector_equalizer_save;
        } else {
            typeImage.setSelected(false);
            // Ids 2 to 23 index PRESET_ICONS from 0; for example, id 5 uses PRESET_ICONS[3].
            // Higher ids share one custom-preset icon.
            if (id <= 23) {
                int[] presetIcons = EqualizerPopup.PRESET_ICONS;
                int indexStartInPopupList = 2;
                resId = presetIcons[id - indexStartInPopupList];
            } else {
                resId = R.drawable.video_vector_effect_defined;
            }
        }
        typeImage.setImageResource(resId);
    }

    /**
     * Routes clicks from the back button, the preset row, the preset image and the reverb row.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.equalizer_back) {
            onBackPressed();
        } else if (id == R.id.equalizer_type_layout) {
            effectPopup.show(typeLayout);
        } else if (id == R.id.equalizer_type_image) {
            // For a list preset the image opens the same popup as the row; only a user-defined
            // preset opens the save dialog.
            if (!typeImage.isSelected()) {
                effectPopup.show(typeLayout);
                return;
            } else if (ViewUtils.checkDebounce()) {
                dd0 helper = this.dialogHelper;
                EqualizerPreset preset = (EqualizerPreset) MultiRoleHandler.getInstance().secondary;
                VideoActivityEqualizer activity = (VideoActivityEqualizer) helper.b;
                EditText editText = (EditText) activity.getLayoutInflater()
                        .inflate(R.layout.layout_edittext, null);
                ThemeManager.getInstance().applyTheme(editText, ViewThemeApplier.DEFAULT, "TAG_DIALOG_EDIT_TEXT");
                // Loads all saved presets synchronously so the suggested name can avoid existing
                // ones.
                List presets = (List) TaskHolder.getInstance().runInTransaction(new EqualizerListQuery()).a;
                ArrayList names = new ArrayList<>(presets.size());
                for (EqualizerPreset item : (List<EqualizerPreset>) presets) {
                    names.add(item.name);
                }
                // Suggest the first unused "<user defined> N" name
                String prefix = activity.getString(R.string.video_equize_effect_user_defined) + " ";
                int index;
                // If "<user defined> 1" and "<user defined> 2" already exist, the loop stops at 3
                // and suggests "<user defined> 3".
                for (index = 1; names.contains(prefix + index); index++) {}
                editText.setText(prefix + index);
                Selection.selectAll(editText.getText());
                ViewUtils.showSoftInput(activity, editText);
                // Limits the new preset name to 50 characters.
                ViewUtils.setMaxLength(editText, 50);
                MaterialDialogConfig config = AppHelper.createMaterialDialogConfig(activity);
                config.title = activity.getString(R.string.video_dlg_save);
                config.customView = editText;
                config.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE;
                // The confirm listener gets the text field and the current preset so it can store
                // the preset under the entered name.
                RenameConfirmListener confirmListener = new RenameConfirmListener(helper, editText, preset, 1);
                MultiActionClickListener cancelListener = new MultiActionClickListener(helper, 0, config);
                config.positiveText = activity.getString(R.string.ok).toUpperCase();
                config.positiveListener = confirmListener;
                config.negativeText = activity.getString(R.string.cancel).toUpperCase();
                config.negativeListener = cancelListener;
                config.dismissListener = new EditTextDismissListener(helper, editText, 1);
                StyledDialog.showMaterial(activity, config);
            }
        } else if (id == R.id.equalizer_reverb_layout) {
            // The list dialog preselects the stored reverb index, and SpinnerItemClickListener
            // handles the chosen row.
            if (ViewUtils.checkDebounce()) {
                dd0 helper = this.dialogHelper;
                VideoActivityEqualizer activity = (VideoActivityEqualizer) helper.b;
                List items = Arrays.asList(activity.getResources()
                        .getStringArray(R.array.video_equize_reverb));
                DialogBuilder config = AppHelper.createListDialogConfig(activity);
                config.items = items;
                config.title = activity.getString(R.string.video_equize_reverb_msg);
                config.selectedIndex = ((EqualizerSettings) MultiRoleHandler.getInstance().primary).prefs.getInt("reverb_spinner", 0);
                config.onItemClickListener = new SpinnerItemClickListener(helper, 0, config);
                StyledDialog.showList(activity, config);
            }
        }
    }

    /**
     * Keeps the volume bar in step with volume events; bindViews also calls it directly with the
     * current volume.
     */
    @Subscribe
    public void onVolumeProgressChanged(VolumeEvent event) {
        volumeSeekBar.setProgress(event.level);
    }

    /**
     * Theme callback keyed by a view's tag string. Toggle buttons, both seek bar styles and save
     * images get accent colors and then fall through to super, while rotate step bars are styled
     * here and return true without calling super.
     */
    @Override
    public final boolean applyThemeToView(ThemeProvider provider, Object item, View view) {
        if ("equalizerToggleButton".equals(item)) {
            ((EqualizerToggleButton) view).setSelectColor(provider.getAccentColor());
        } else if ("equalizerSeekBar".equals(item)) {
            int r = ViewUtils.dpToPx(this, 4.0F);
            SeekBar seekBar = (SeekBar) view;
            // The two seek bar tags differ only in the thumb's disabled color: "equalizerSeekBar"
            // uses a fixed gray, and "equalizerSeekBar1" keeps the accent color.
            seekBar.setThumbOverlayColor(ViewUtils.disabledColorStateList(provider.getAccentColor(), 0xff4d4d4d));
            seekBar.setProgressDrawable(createProgressDrawable(provider.getAccentColor(), r));
        } else if ("equalizerSeekBar1".equals(item)) {
            int r = ViewUtils.dpToPx(this, 4.0F);
            SeekBar seekBar = (SeekBar) view;
            seekBar.setThumbOverlayColor(ViewUtils.disabledColorStateList(provider.getAccentColor(), provider.getAccentColor()));
            seekBar.setProgressDrawable(createProgressDrawable(provider.getAccentColor(), r));
        } else if ("equalizerSaveImage".equals(item)) {
            if (view instanceof ImageView) {
                ImageViewCompat.setImageTintList((ImageView) view, ViewUtils.threeStateColorStateList(0xffffffff, provider.getAccentColor(), 0xff808080));
            } else if (view instanceof TextView) {
                ((TextView) view).setTextColor(ViewUtils.threeStateColorStateList(0xffffffff, provider.getAccentColor(), 0xff808080));
            }
        }

        if ("equalizerRotateStepBar".equals(item)) {
            RotateStepBar2 stepBar = (RotateStepBar2) view;
            stepBar.setMainGraduationTintList(ViewUtils.threeStateColorStateList(0x61686868, provider.getAccentColor(), 0xff808080));
            stepBar.setIndicatorOverlayTintList(ViewUtils.disabledColorStateList(provider.getAccentColor(), 0xff808080));
            return true;
        }
        return super.applyThemeToView(provider, item, view);
    }

    /**
     * Enables or disables the control group that belongs to a toggle. Settings and playback are
     * changed only when fromUser is true, so restoring a toggle's state from preferences changes
     * only the views.
     */
    public final void setGroupEnabled(SelectableImageView toggleButton, boolean fromUser, boolean enabled) {
        // The volume boost toggle controls just the boost bar.
        if (volumeBoostToggle == toggleButton) {
            volumeBoostSeekBar.setEnabled(enabled);
            if (fromUser) {
                MultiRoleHandler.getInstance().setVolumeBoostEnabled(enabled, true);
            }
        } else if (balanceToggle == toggleButton) {
            // The balance toggle controls both channel dials and their labels.
            leftRotate.setEnabled(enabled);
            rightRotate.setEnabled(enabled);
            leftText.setEnabled(enabled);
            rightText.setEnabled(enabled);
            if (fromUser) {
                MultiRoleHandler handler = MultiRoleHandler.getInstance();
                EqualizerSettings settings = (EqualizerSettings) handler.primary;
                util.StringUtils.putBoolean(settings.prefs, "sound_balance_enabled", enabled);
                if (enabled) {
                    // When enabled the stored left/right volumes are applied, and when disabled
                    // both channels go back to 1.0.
                    PlayerManager.getInstance().setStereoBalance(handler.getLeftVolume(), handler.getRightVolume());
                } else {
                    PlayerManager.getInstance().setStereoBalance(1.0F, 1.0F);
                }
                if (settings.prefs.getBoolean("effect_enabled", true)) {
                    // Restart the effects so the new balance takes effect
                    handler.setEffectEnabled(false, false);
                    handler.setEffectEnabled(true, false);
                }
            }
        } else {
            // Any other toggle is treated as the main effect switch and enables the preset row and
            // all band bars.
            ViewUtils.setEnabledRecursive(typeLayout, enabled);
            ViewUtils.setEnabledRecursive(contentView.findViewById(R.id.equalizer_seek_parent), enabled);
            if (fromUser) {
                MultiRoleHandler.getInstance().setEffectEnabled(enabled, true);
            }
        }
    }

    @Override
    public final void onSeekStart(SeekBar seekBar) {
        // Stops the scroll view from taking over the touch while a bar is dragged; onSeekStop
        // releases it.
        scrollView.requestDisallowInterceptTouchEvent(true);
    }

    @Override
    public final void onSeekProgress(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            // Progress as a fraction of the bar's max, shared by all three branches.
            float percent = progress / (float) seekBar.getMax();
            if (seekBar == volumeSeekBar) {
                AudioFocusManager focusManager = AudioFocusManager.getInstance();
                int maxVolume = focusManager.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                // For example, progress 10 on a bar with max 15 and a stream max of 15 sets volume
                // index 10.
                focusManager.setVolume((int) (percent * maxVolume));
            } else if (seekBar == volumeBoostSeekBar) {
                MultiRoleHandler.getInstance().setLoudnessEnhancer(percent, true);
            } else {
                // Any other bar is a band bar; its tag gives the band index 0 to 4.
                int action = (Integer) seekBar.getTag(R.id.selected_view);
                MultiRoleHandler handler = MultiRoleHandler.getInstance();
                EqualizerSettings settings = (EqualizerSettings) handler.primary;
                // Maps the bar position to a band level in [-1500, 1500]
                int level = (int) ((percent * 2.0F - 1.0F) * 1500.0F);
                AudioEffects.setBandLevel(action, level);
                EqualizerPreset preset = (EqualizerPreset) handler.secondary;
                // Any manual change switches to the user-defined preset (type 1)
                if (preset.type != 1) {
                    preset.type = 1;
                    preset.name = ActivityTracker.getInstance().getApplication().getString(R.string.video_equize_effect_user_defined);
                }
                int[] gains = ((EqualizerPreset) handler.secondary).bandLevels;
                // The level is written into the preset's gains only when the array has a slot for
                // this band.
                if (action < gains.length) {
                    gains[action] = level;
                }
                // The last-effect preference defaults to 5 and is written only when the preset
                // type differs, which after the switch above means it becomes 1.
                int lastEffectId = settings.prefs.getInt("preference_last_effect_id", 5);
                int type = ((EqualizerPreset) handler.secondary).type;
                if (lastEffectId != type) {
                    util.StringUtils.putInt(settings.prefs, "preference_last_effect_id", type);
                }
                // The preset is saved by a task scheduled under the fixed key "EqualizerSaver"
                // with a one-second delay.
                DelayedTaskRunner.schedule("EqualizerSaver", new TaskDispatcher(15, handler), 1000L);
                // Passing -1 selects the save icon, so the preset image then opens the save
                // dialog.
                updateEffectLabel(-1, ((EqualizerPreset) MultiRoleHandler.getInstance().secondary).name);
            }
        }
    }

    @Override
    public final void onSeekStop(SeekBar seekBar) {
        scrollView.requestDisallowInterceptTouchEvent(false);
    }

    /**
     * Moves each band bar to the position that matches the preset's gain, the inverse of the
     * mapping in onSeekProgress.
     */
    public final void applyEffectToBars(EqualizerPreset preset) {
        for (int i = 0; i < seekBars.size(); i++) {
            SeekBar slider = (SeekBar) seekBars.get(i);
            // Bars past index 4 would use a level of 0, which maps to the middle position.
            int progress = 0;
            if (i < 5) {
                progress = preset.bandLevels[i];
            }
            // Maps a band level in [-1500, 1500] to [0, 1]
            float gainFraction = progress * 0.5F / 1500.0F + 0.5F;
            progress = Math.round(gainFraction * slider.getMax());
            // The first call after bindViews animates the move and clears the band's
            // flag; every later call moves the thumb at once.
            if (bandTouched[i]) {
                slider.setProgress(progress, true);
                bandTouched[i] = false;
            } else {
                slider.setProgress(progress);
            }
        }
    }

}
