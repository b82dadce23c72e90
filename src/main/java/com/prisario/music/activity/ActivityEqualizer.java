/*
 * Drives the equalizer screen. It wires every control to this activity, loads stored effect values
 * into them, and turns user changes into calls on the audio effects, the effect manager and
 * EffectPrefs. Band edits change the effect manager's current preset and the first entry of its
 * preset list. They are stored by a delayed task, and a change event is posted that comes back
 * through onEqualizerChanged. bindViews must find all views and build the adapter before
 * syncControlsFromSettings and the first onEqualizerChanged call, because both read those fields.
 * The EventDispatcher and AudioFocusManager registrations made there are undone in onDestroy.
 */
package com.prisario.music.activity;

import app.adapter.EqualizerAdapter;
import app.base.BaseActivity;
import app.core2.ActivityTracker;
import app.core2.ViewUtils;
import app.dialog.DialogBuilder;
import app.dialog.MaterialDialogConfig;
import app.dialog.StyledDialog;
import app.dialog.listeners.EqualizerItemClickListener;
import app.dialog.listeners.MultiActionClickListener;
import app.equalizer2.EqualizerPreset;
import app.image.transform.ViewThemeApplier;
import app.listeners.NavigationClickListener;
import actions.ResetClickListener;
import app.loader.AppUtils;
import app.mediautil.MediaUtils;
import listener.RotateListener;
import app.music.view.SelectListener;
import app.music.view.SeekListener;
import app.popup.EnableEqualizerPopup;
import app.settings.AppHelper;
import app.support.DelayedTaskRunner;
import app.task.AudioFocusManager;
import app.task.FinishListener;
import app.image.transform.ThemeManager;
import app.theme.ThemeProvider;
import app.store.AppStore;
import scroll.ScrollRunnable;
import bus.Subscribe;

import audio.mp3.music.player.R;

import android.graphics.Color;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.Selection;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.music.view.RotateStepBar2;
import com.prisario.music.view.SeekBar;
import com.prisario.music.view.SelectBox;
import com.prisario.music.view.recycle.SmoothLinearLayoutManager;
import com.lb.library.translucent.TranslucentBarLinearLayout;

import component.EqualizerTouchHelper;

import equalizer.AppContext;
import equalizer.EffectChangedEvent;
import equalizer.EffectDbRunnable;
import equalizer.EffectItemClickListener;
import equalizer.EffectManager;
import equalizer.EffectPrefs;
import equalizer.NameEditDismissListener;
import equalizer.PreampUpdateTask;

import app.events.MainThreadBus;

import save.EffectSaveListener;

import util.StringUtils;

import util.KeyUtils;

import tint.ImageTint;

import ui.EqualizerDrawables;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The activity is the one listener for its rotate bars, select boxes, seek bars and clicks, and
 * for volume finish callbacks. Each callback tells its source apart by comparing the passed view
 * with the fields below.
 */
public class ActivityEqualizer extends BaseActivity implements RotateListener,
        SelectListener, SeekListener, View.OnClickListener, FinishListener {

    /**
     * Used as the fallback selection in the effect list dialog and as the entry dropped from the
     * edit dialog's names.
     */
    public static final int DEFAULT_INDEX = 0;

    /**
     * Holds one item per equalizer band. itemCount is taken from the live equalizer's band count
     * rather than from the preset.
     */
    public EqualizerAdapter effectAdapter;
    public ImageView typeMenuImage, saveImage;
    public TextView equalizerText, reverbText;
    public RotateStepBar2 bassRotate, virtualRotate, leftRotate, rightRotate;
    public SelectBox equalizerBox, volumeBoostBox, balanceBox;
    public SeekBar volumeSeekBar, volumeBoostSeekBar;
    public TextView volumeProgressText, volumeBoostProgressText;
    public RecyclerView effectRecycler;
    public NestedScrollView scrollView;
    /**
     * Holds the anchor, the target views, the down coordinates and the tracking flag that
     * dispatchTouchEvent reads and writes.
     */
    public EqualizerTouchHelper touchHelper;

    @Override
    public final void bindViews(View view, Bundle savedInstanceState) {
        // The spacer is sized to the status bar, and the root layout adds navigation bar padding
        // only while AppUtils.navigationBarHidden is false.
        ViewUtils.matchStatusBarHeight(findViewById(R.id.status_bar_space));
        ((TranslucentBarLinearLayout)findViewById(R.id.translucent_layout)).setAllowNavigationBarPadding(!AppUtils.navigationBarHidden);

        typeMenuImage = view.findViewById(R.id.menu_equalizer_type);
        typeMenuImage.setOnClickListener(new NavigationClickListener(37, this));
        // The type menu is made visible only when this check is true; otherwise it keeps the
        // visibility the layout gives it.
        if (MediaUtils.needsMiuiWorkaround()) {
            typeMenuImage.setVisibility(View.VISIBLE);
        }

        scrollView = findViewById(R.id.equalizer_scroll_view);
        findViewById(R.id.equalizer_back).setOnClickListener(this);
        equalizerText = findViewById(R.id.equalizer_text);
        equalizerBox = findViewById(R.id.equalizer_box);
        equalizerBox.setOnSelectChangedListener(this);
        View textLayout = findViewById(R.id.equalizer_text_layout);
        textLayout.setOnClickListener(this);
        View editButton = findViewById(R.id.equalizer_edit);
        editButton.setOnClickListener(this);
        saveImage = findViewById(R.id.equalizer_save);
        // The save icon gets a three-state colour list, one of whose colours is the current
        // theme's accent.
        ImageTint.tint(saveImage, ViewUtils.threeStateColorStateList(Color.WHITE, ThemeManager.getInstance().getTheme().getAccentColor(), -8355712));
        saveImage.setOnClickListener(this);
        findViewById(R.id.equalizer_reset).setOnClickListener(new ResetClickListener(4, this));
        effectRecycler = findViewById(R.id.equalizer_recycler);
        effectAdapter = new EqualizerAdapter(getLayoutInflater());
        // Changing itemCount directly requires the full notifyDataSetChanged that follows, or the
        // recycler would keep its old item count.
        effectAdapter.itemCount = AppContext.getSettings().getBandCount();
        effectAdapter.notifyDataSetChanged();
        effectAdapter.activity = this;
        effectAdapter.enabled = AppContext.getInstance().isEffectEnabled();
        // The "updateState" payload lets each band row rebind only its enabled state, using the
        // flag set just above.
        effectAdapter.notifyItemRangeChanged(0, effectAdapter.itemCount, "updateState");
        SmoothLinearLayoutManager manager = new SmoothLinearLayoutManager(0, false);
        effectRecycler.setLayoutManager(manager);
        effectRecycler.setAdapter(effectAdapter);
        // The list jumps straight to its last item. The posted ScrollRunnable then runs only after
        // the recycler has been attached and laid out.
        manager.scrollToPositionWithOffset(manager.getItemCount() - 1, 0);
        effectRecycler.post(new ScrollRunnable(manager, 2, effectRecycler));
        View reveberLayout = findViewById(R.id.equalizer_reverb_layout);
        reveberLayout.setOnClickListener(this);
        reverbText = findViewById(R.id.equalizer_reverb);
        // The stored reverb index picks the label directly from the string array, so a stored
        // value outside the array's range would throw ArrayIndexOutOfBoundsException.
        reverbText.setText(getResources().getStringArray(R.array.equalizer_free_verb)[EffectPrefs.prefs.getIntPref("reverb_spinner", 0)]);
        bassRotate = findViewById(R.id.equalizer_bass_rotate);
        bassRotate.setOnRotateChangedListener(this);
        virtualRotate = findViewById(R.id.equalizer_virtual_rotate);
        virtualRotate.setOnRotateChangedListener(this);
        volumeProgressText = findViewById(R.id.equalizer_volume_progress_des);
        volumeBoostProgressText = findViewById(R.id.equalizer_volume_boost_progress_des);
        volumeSeekBar = findViewById(R.id.equalizer_volume_progress);
        volumeSeekBar.setOnSeekBarChangeListener(this);
        volumeBoostBox = findViewById(R.id.equalizer_volume_boost_box);
        volumeBoostBox.setOnSelectChangedListener(this);
        volumeBoostSeekBar = findViewById(R.id.equalizer_volume_boost_progress);
        volumeBoostSeekBar.setOnSeekBarChangeListener(this);
        balanceBox = findViewById(R.id.equalizer_balance_box);
        balanceBox.setOnSelectChangedListener(this);
        leftRotate = findViewById(R.id.equalizer_left_rotate);
        leftRotate.setOnRotateChangedListener(this);
        rightRotate = findViewById(R.id.equalizer_right_rotate);
        rightRotate.setOnRotateChangedListener(this);
        // Runs after every control field is assigned, because it writes progress and selection
        // into all of them.
        syncControlsFromSettings();
        touchHelper = new EqualizerTouchHelper(this);
        // The anchor's selected state decides whether touch gating in dispatchTouchEvent is active
        // at all.
        touchHelper.anchor = equalizerBox;
        // Taps inside any of these views, while the equalizer is off, show the enable popup.
        View[] itemViews = {reveberLayout, textLayout, editButton, saveImage, effectRecycler,
                bassRotate, virtualRotate};
        for (View itemView : itemViews) {
            touchHelper.targetViews.add(itemView);
        }
        // An event is handled directly once, so the label, save icon, enabled states and band
        // animations are set before any real event arrives.
        onEqualizerChanged(new EffectChangedEvent(true, true, false, true));
        // Registration comes after all views are bound, because the event handler touches them
        // immediately.
        MainThreadBus.getInstance().register(this);
        AudioFocusManager.getInstance().addListener(this);
        // The feature ad is only shown on a fresh start, not when the activity is recreated with
        // saved state.
        if (savedInstanceState == null) {
            AppHelper.showFeatureAd(this, null);
        }
        applyWindowStyle(ThemeManager.getInstance().getTheme());
    }

    @Override
    public final void applyWindowStyle(ThemeProvider theme) {
        // The content view is registered with the theme manager, and the window bars are set to
        // non-light with a transparent colour.
        ThemeManager.getInstance().applyTheme(contentView, theme, ActivityEqualizer.this);
        ViewUtils.applyLightBars(getWindow(), false, false, Color.TRANSPARENT);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_equalizer;
    }

    /**
     * Copies stored state into the controls without touching the effects. Stored fractions from 0
     * to 1 are multiplied by each control's max, the boost's rounded and the others truncated;
     * for example, left_volume 0.5 on a max of 100 gives progress 50.
     */
    public final void syncControlsFromSettings() {
        AudioFocusManager volumeManager = AudioFocusManager.getInstance();
        // The cast to float comes before the division so it is not an integer division. For
        // example, volume 7 with a stream max of 15 and a bar max of 100 gives 46.66, which is
        // stored as 46.
        volumeSeekBar.setProgress((int) ((float) volumeManager.getVolume()
                / volumeManager.focusController.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
                * volumeSeekBar.getMax()));
        AppStore prefs = EffectPrefs.prefs;
        // Move an old integer setting over to the float progress key
        float bass = prefs.getIntPref("bass", -1);
        float bassProgress;
        if (bass >= 0.0F) {
            prefs.putIntPref(-1, "bass");
            bassProgress = bass / 1000.0F;
            prefs.putFloatPref("bass_progress", bassProgress);
        } else {
            bassProgress = prefs.getFloatPref("bass_progress", 0.0F);
        }
        // The fraction from either branch is scaled to the knob's range, so 0.25 on a max of 100
        // sets 25.
        bassRotate.setProgress((int) (bassProgress * bassRotate.getMax()));
        volumeBoostSeekBar.setProgress(
                Math.round(prefs.getFloatPref("loudness_enhancer_progress", 0.0F) * volumeBoostSeekBar.getMax()));
        // The same one-time move is done for the virtualizer, from an old 0–1000 integer to a
        // float fraction.
        float virtual = prefs.getIntPref("virtual", -1);
        float virtualProgress;
        if (virtual >= 0.0F) {
            prefs.putIntPref(-1, "virtual");
            virtualProgress = virtual / 1000.0F;
            prefs.putFloatPref("virtual_progress", virtualProgress);
        } else {
            virtualProgress = prefs.getFloatPref("virtual_progress", 0.0F);
        }
        virtualRotate.setProgress((int) (virtualProgress * virtualRotate.getMax()));
        volumeBoostBox.setSelected(prefs.getBooleanPref("volume_boost_enabled", false));
        balanceBox.setSelected(prefs.getBooleanPref("sound_balance_enabled", false));
        // Both channels default to 1.0, so a never-set balance shows full level on each side.
        leftRotate.setProgress((int) (prefs.getFloatPref("left_volume", 1.0F) * leftRotate.getMax()));
        rightRotate.setProgress((int) (prefs.getFloatPref("right_volume", 1.0F) * rightRotate.getMax()));
        int reverb = prefs.getIntPref("reverb_spinner", 0);
        reverbText.setText(getResources().getStringArray(R.array.equalizer_free_verb)[reverb]);
        equalizerBox.setSelected(AppContext.getInstance().isEffectEnabled());
        // Every band row is flagged to animate, and the "updateAnimation" payload makes the rows
        // move to their levels without a full rebind.
        if (effectAdapter != null) {
            Arrays.fill(effectAdapter.animated, true);
            effectAdapter.notifyItemRangeChanged(0, effectAdapter.itemCount, "updateAnimation");
        }
    }

    @Override
    public final void onSeekStart(SeekBar seekBar) {
        // During a drag, neither the band list nor the scroll view may intercept the touch stream.
        // onSeekStop releases this.
        effectRecycler.requestDisallowInterceptTouchEvent(true);
        scrollView.requestDisallowInterceptTouchEvent(true);
    }

    @Override
    public final void onSeekProgress(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags change audio state. Progress set by code, as in syncControlsFromSettings
        // or onFinish, only refreshes the percent labels below.
        if (fromUser) {
            float progressRatio = (float) progress / seekBar.getMax();
            if (seekBar == volumeSeekBar) {
                AudioFocusManager volumeManager = AudioFocusManager.getInstance();
                // The ratio is scaled to the music stream's max and truncated; for example, 0.5 of
                // 15 sets volume 7.
                volumeManager.setVolume((int) (progressRatio
                        * volumeManager.focusController.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)));
            } else if (seekBar == volumeBoostSeekBar) {
                AppContext.setVolumeBoost(progressRatio, true);
            } else {
                // Any other seek bar is treated as a band bar from the adapter. Its band index is
                // read from the seek_bar_index tag, and a missing tag would fail on unboxing.
                int band = (Integer) seekBar.getTag(R.id.seek_bar_index);
                EffectManager effectManager = AppContext.getInstance().effectManager;
                // Progress maps to a band level from -1500 to 1500
                int level = (int) ((progressRatio * 2.0F - 1.0F) * 1500.0F);
                ArrayList<EqualizerPreset> presets = effectManager.effects;
                AppContext.getSettings().setBandLevel(band, level);
                EqualizerPreset current = effectManager.currentEffect;
                current.setBandLevel(band, level);
                if (current.type != 1) {
                    // Editing a built-in preset turns it into the user-defined one
                    if (!presets.isEmpty()) {
                        EqualizerPreset userPreset = presets.get(0);
                        int[] levels = current.bandLevels;
                        for (int i = 0; i < levels.length; i++) {
                            userPreset.setBandLevel(i, levels[i]);
                        }
                    }
                    current.type = 1;
                    current.enabled = true;
                    current.name = ActivityTracker.getInstance().getApplication()
                            .getString(R.string.equalizer_effect_user_defined);
                    // The current preset is saved and a change is posted, so onEqualizerChanged
                    // can refresh the name label and save icon for the new type.
                    effectManager.saveLastEffect();
                    EffectManager.postEffectChanged(true, false, false, false);
                }
                // The first preset also gets every later single-band change once current has type
                // 1.
                if (!presets.isEmpty()) {
                    presets.get(0).setBandLevel(band, level);
                }
                // The delayed task gets a new EqualizerPreset filled from current rather than
                // current itself. It is posted under a fixed name with a one-second delay.
                EqualizerPreset snapshot = new EqualizerPreset();
                snapshot.copyFrom(current);
                DelayedTaskRunner.schedule("EqualizerBandSaver", new EffectDbRunnable(snapshot, 2), 1000L);
            }
        }
        // Percent is rounded from the ratio; for example, progress 37 of 50 shows 74. Band bars
        // get no label here.
        int percents = Math.round((float) progress / seekBar.getMax() * 100.0F);
        if (seekBar == volumeSeekBar) {
            StringUtils.setTextWithSuffix(percents, "%", volumeProgressText);
            return;
        }
        if (seekBar == volumeBoostSeekBar) {
            StringUtils.setTextWithSuffix(percents, "%", volumeBoostProgressText);
        }
    }

    @Override
    public final void onSeekStop(SeekBar seekBar) {
        // Gives the band list and scroll view back their interception once the drag ends.
        effectRecycler.requestDisallowInterceptTouchEvent(false);
        scrollView.requestDisallowInterceptTouchEvent(false);
    }

    @Override
    public final void onSelectChanged(SelectBox selectBox, boolean userSelect, boolean select) {
        // userSelect separates user taps from setSelected calls made in code. Only taps write
        // settings, while dependent controls follow the box either way.
        if (equalizerBox == selectBox) {
            if (userSelect) AppContext.getInstance().setEnable(select);
        } else if (volumeBoostBox == selectBox) {
            volumeBoostSeekBar.setEnabled(select);
            if (userSelect) AppContext.setVolumeBoostEnabled(select, true);
        } else if (balanceBox == selectBox) {
            leftRotate.setEnabled(select);
            rightRotate.setEnabled(select);
            findViewById(R.id.equalizer_left_text).setEnabled(select);
            findViewById(R.id.equalizer_right_text).setEnabled(select);
            if (userSelect) {
                AppStore prefs = EffectPrefs.prefs;
                prefs.putBooleanPref("sound_balance_enabled", select);
                // Turning balance off sends 1.0 for both channels. Turning it on sends the stored
                // levels. The update is posted under a fixed name with a 200 ms delay.
                float left = 1.0F;
                float right;
                if (select) {
                    left = prefs.getFloatPref("left_volume", 1.0F);
                    right = prefs.getFloatPref("right_volume", 1.0F);
                } else {
                    right = 1.0F;
                }
                DelayedTaskRunner.schedule("reopenAudioEffect", new PreampUpdateTask(left, right), 200L);
            }
        }
    }

    @Override
    public final void onFinish() {
        // The volume bar is refreshed from the system volume, unless the user is dragging it, so
        // an outside change does not fight the drag.
        if (!volumeSeekBar.tracking) {
            AudioFocusManager volumeManager = AudioFocusManager.getInstance();
            volumeSeekBar.setProgress((int) ((float) volumeManager.getVolume()
                    / volumeManager.focusController.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
                    * volumeSeekBar.getMax()));
        }
    }

    /**
     * Runs before any child sees the touch. It can only add the enable popup and always passes the
     * event on through super.
     */
    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {
        EqualizerTouchHelper helper = this.touchHelper;
        ActivityEqualizer activity = helper.activity;
        View anchor = helper.anchor;
        // While the equalizer is off, a tap on one of its controls shows a popup at the switch
        touchCheck:
        {
            // Gating applies only while the anchor switch is not selected, meaning the equalizer
            // is off.
            if (anchor != null && !anchor.isSelected()) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // Raw screen coordinates are used so they can be compared with the
                    // getLocationOnScreen bounds below.
                    helper.downX = event.getRawX();
                    float downY = event.getRawY();
                    helper.downY = downY;
                    float downX = helper.downX;
                    // A down inside the toolbar clears tracking and skips the target check, so
                    // toolbar taps never show the popup.
                    View toolbar = activity.findViewById(R.id.toolbar);
                    if (toolbar != null) {
                        int[] location = new int[2];
                        toolbar.getLocationOnScreen(location);
                        int left = location[0];
                        int right = toolbar.getWidth() + left;
                        int top = location[1];
                        int bottom = toolbar.getHeight() + top;
                        // Bounds are inclusive on all four edges, both here and in the target
                        // loop.
                        if (downX >= left && downX <= right && downY >= top && downY <= bottom) {
                            helper.tracking = false;
                            break touchCheck;
                        }
                    }
                    float x = helper.downX;
                    float y = helper.downY;
                    int[] location = new int[2];
                    ArrayList<View> targets = helper.targetViews;
                    int size = targets.size();
                    boolean hit = false;
                    // The first target whose screen rectangle holds the down point sets hit and
                    // stops the search.
                    for (int i = 0; i < size; i++) {
                        View target = targets.get(i);
                        target.getLocationOnScreen(location);
                        int left = location[0];
                        int right = target.getWidth() + left;
                        int top = location[1];
                        int bottom = target.getHeight() + top;
                        if (x >= left && x <= right && y >= top && y <= bottom) {
                            hit = true;
                            break;
                        }
                    }
                    helper.tracking = hit;
                } else if (event.getAction() == MotionEvent.ACTION_UP && helper.tracking) {
                    float dx = event.getRawX() - helper.downX;
                    float dy = event.getRawY() - helper.downY;
                    if ((float) Math.sqrt(dy * dy + dx * dx) <= helper.touchSlop) {
                        int style = StringUtils.getAccentColor();
                        new EnableEqualizerPopup(activity, style).show(helper.anchor);
                    }
                }
            }
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onClick(View v) {
        // Each branch except back first calls checkDebounce and returns without action when it
        // reports false.
        int id = v.getId();
        if (id == R.id.equalizer_back) {
            onBackPressed();
        } else if (id == R.id.equalizer_text_layout) {
            if (!ViewUtils.checkDebounce()) {
                return;
            }
            EffectManager effectManager = AppContext.getInstance().effectManager;
            ArrayList<EqualizerPreset> effectList = effectManager.effects;
            int selectedIndex = DEFAULT_INDEX;
            // The current preset's position is found with equals. If it is not in the list,
            // DEFAULT_INDEX is preselected.
            for (int i = 0; i < effectList.size(); i++) {
                if (effectManager.currentEffect.equals(effectList.get(i))) {
                    selectedIndex = i;
                    break;
                }
            }
            ArrayList<String> effectNames = effectManager.buildEffectList();
            String title = getString(R.string.select_effect);
            DialogBuilder builder = AppHelper.createListDialogConfig(this);
            builder.title = title;
            builder.items = effectNames;
            builder.onItemClickListener = new EffectItemClickListener(this, builder, selectedIndex, effectManager);
            builder.selectedIndex = selectedIndex;
            StyledDialog.showList(this, builder);
        } else if (id == R.id.equalizer_edit) {
            if (!ViewUtils.checkDebounce()) {
                return;
            }
            EffectManager effectManager = AppContext.getInstance().effectManager;
            ArrayList<EqualizerPreset> effectList = effectManager.effects;
            ArrayList<String> effectListNames = effectManager.buildEffectList();
            // The edit dialog drops the DEFAULT_INDEX name. Its positions are therefore one less
            // than the matching indexes in the full presets list passed to the listener.
            effectListNames.remove(DEFAULT_INDEX);
            String title = getString(R.string.equalizer_edit);
            DialogBuilder builder = AppHelper.createListDialogConfig(this);
            builder.title = title;
            builder.items = effectListNames;
            builder.onItemClickListener = new EqualizerItemClickListener(this, builder, effectList, 1);
            StyledDialog.showList(this, builder);
        } else if (id == R.id.equalizer_save) {
            if (!ViewUtils.checkDebounce()) {
                return;
            }
            EffectManager effectManager = AppContext.getInstance().effectManager;
            EqualizerPreset current = effectManager.currentEffect;
            // The save dialog works on a new EqualizerPreset filled from current.
            final EqualizerPreset effect = new EqualizerPreset();
            effect.copyFrom(current);
            EditText editText = (EditText) getLayoutInflater().inflate(R.layout.layout_edittext, null);
            ThemeManager.getInstance().applyTheme(editText, ViewThemeApplier.DEFAULT, "TAG_DIALOG_EDIT_TEXT");
            // Names are limited to 50 characters.
            ViewUtils.setMaxLength(editText, 50);
            String name = getString(R.string.equalizer_new_effect) + " ";
            int index = 1;
            String newName;
            // Tries suffixes 1, 2, 3 and so on until no preset has that name. For example, if
            // names ending 1 and 2 exist, it picks 3. The inner loop only sets a flag and does not
            // break early.
            while (true) {
                newName = KeyUtils.builderOf(name).append(index).toString();
                boolean hasSameName = false;
                ArrayList<EqualizerPreset> list = effectManager.effects;
                for (EqualizerPreset effects : list) {
                    if (newName.equals(effects.getName())) {
                        hasSameName = true;
                    }
                }
                if (!hasSameName) {
                    break;
                }
                index++;
            }
            editText.setText(newName);
            // The whole suggested name is selected so typing replaces it.
            Selection.selectAll(editText.getText());
            ViewUtils.showKeyboardDelayed(this, editText);
            MaterialDialogConfig builder = AppHelper.createMaterialDialogConfig(this);
            builder.title = getString(R.string.save);
            builder.customView = editText;
            builder.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE;
            // OK goes to EffectSaveListener with the copied preset, Cancel to
            // MultiActionClickListener, and dismissal to NameEditDismissListener with the edit
            // text.
            EffectSaveListener saveListener = new EffectSaveListener(editText, this, effect, effectManager);
            MultiActionClickListener dismiss = new MultiActionClickListener(this, 11, builder);
            builder.positiveText = getString(R.string.ok).toUpperCase();
            builder.positiveListener = saveListener;
            builder.negativeText = getString(R.string.cancel).toUpperCase();
            builder.negativeListener = dismiss;
            builder.dismissListener = new NameEditDismissListener(editText, this, 1);
            StyledDialog.showMaterial(this, builder);
        } else if (id == R.id.equalizer_reverb_layout) {
            if (!ViewUtils.checkDebounce()) {
                return;
            }
            android.support.v4.media.a_2 dialog = new android.support.v4.media.a_2(this);
            List<String> items = Arrays.asList(getResources().getStringArray(R.array.equalizer_free_verb));
            String title = getString(R.string.equalizer_reverb_msg);
            DialogBuilder builder = AppHelper.createListDialogConfig(this);
            builder.title = title;
            builder.items = items;
            // The list opens on the stored reverb index, the same key used for the reverb label.
            builder.selectedIndex = EffectPrefs.prefs.getIntPref("reverb_spinner", 0);
            builder.onItemClickListener = new EqualizerItemClickListener(this, builder, dialog, 3);
            StyledDialog.showList(this, builder);
        }
    }

    @Override
    public final boolean applyThemeToView(ThemeProvider theme, Object tag, View item) {
        // Theme item handling is passed on with this activity, the tag and the view, and its
        // result is returned unchanged.
        return EqualizerDrawables.applyEqualizerStyle(this,
                tag, item);
    }

    @Override
    public final View getContentView() {
        // The translucent root layout is reported as the content view.
        return findViewById(R.id.translucent_layout);
    }

    @Override
    public final boolean allowsMiniPlayer() {
        // No mini player is shown on this screen.
        return false;
    }

    @Override
    public final boolean isFirstLaunchGuide() {
        // Returns AppUtils.navigationBarHidden as is.
        return AppUtils.navigationBarHidden;
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // The single Help item has no id, so any option selection in onOptionsItemSelected shows
        // the help dialog.
        menu.add(R.string.help);
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Returns true even when debounced, so the selection is still consumed.
        if (!ViewUtils.checkDebounce()) {
            return true;
        }
        MaterialDialogConfig builder = AppHelper.createMaterialDialogConfig(this);
        builder.title = getString(R.string.help);
        builder.message = getString(R.string.equalizer_failed_tip);
        builder.positiveText = getString(R.string.ok);
        StyledDialog.showMaterial(this, builder);

        return true;
    }

    @Override
    public final void onDestroy() {
        // Undoes both registrations made in bindViews before the base class finishes teardown.
        MainThreadBus.getInstance().unregister(this);
        AudioFocusManager.getInstance().removeListener(this);
        super.onDestroy();
    }

    /**
     * The three flags are handled on their own. A name change updates the label and save icon, an
     * enable change updates the adapter, the switch and the enabled state of each section, and a
     * value change animates the band rows.
     */
    @Subscribe
    public void onEqualizerChanged(EffectChangedEvent event) {
        EffectManager effectManager = AppContext.getInstance().effectManager;
        if (event.nameChanged) {
            saveImage.setSelected(effectManager.currentEffect.type == 1);
            equalizerText.setText(effectManager.currentEffect.getDisplayName(this));
        }
        if (event.enableChanged) {
            boolean enable = AppContext.getInstance().isEffectEnabled();
            saveImage.setEnabled(enable);
            effectAdapter.enabled = enable;
            effectAdapter.notifyItemRangeChanged(0, effectAdapter.itemCount, "updateState");
            equalizerBox.setSelected(enable);
            ViewUtils.setEnabledRecursive(findViewById(R.id.equalizer_edit_parent), enable);
            ViewUtils.setEnabledRecursive(findViewById(R.id.equalizer_seek_parent), enable);
            ViewUtils.setEnabledRecursive(findViewById(R.id.equalizer_bass_parent), enable);
            ViewUtils.setEnabledRecursive(findViewById(R.id.equalizer_reverb_layout), enable);
        }
        if (event.valueChanged) {
            if (effectAdapter != null) {
                Arrays.fill(effectAdapter.animated, true);
                effectAdapter.notifyItemRangeChanged(0, effectAdapter.itemCount, "updateAnimation");
            }
        }
    }
}
