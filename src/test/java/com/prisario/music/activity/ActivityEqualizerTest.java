package com.prisario.music.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.database.Cursor;
import android.media.AudioManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.core2.ViewUtils;
import app.adapter.EqualizerViewHolder;
import app.equalizer2.EqualizerPreset;
import app.music.data.MusicStore;
import app.platform.Api34Adapter;
import app.task.AudioFocusManager;
import app.task.PlayerQueueManager;
import audio.mp3.music.player.R;
import com.prisario.music.view.RotateStepBar2;
import equalizer.AppContext;
import equalizer.EffectManager;
import equalizer.EffectPrefs;

/** The equalizer screen: its switch turns the effects on; its knobs, switches and lists reach the platform effects and the stored presets. */
@RunWith(RobolectricTestRunner.class)
public class ActivityEqualizerTest {

    @Test
    public void switchTurnsEqualizerOn() {
        ActivityEqualizer activity = Robolectric.buildActivity(ActivityEqualizer.class).setup().get();
        android.widget.ImageView box = activity.findViewById(R.id.equalizer_box);
        android.graphics.drawable.Drawable off = box.getDrawable().getCurrent();
        box.performClick();
        assertTrue(AppContext.getInstance().isEffectEnabled());
        assertTrue(off.getConstantState() != box.getDrawable().getCurrent().getConstantState());
        // and the boost and balance switches show theirs
        for (int id : new int[]{R.id.equalizer_volume_boost_box, R.id.equalizer_balance_box}) {
            android.widget.ImageView other = activity.findViewById(id);
            android.graphics.drawable.Drawable before = other.getDrawable().getCurrent();
            other.performClick();
            assertTrue(before.getConstantState() != other.getDrawable().getCurrent().getConstantState());
        }
    }

    /** The band bars stand upright in their columns, with white labels, and the volume and boost bars draw their track, their labels written at 0. */
    @Test
    public void barsTakeTheirShapeAndTrack() {
        AudioFocusManager.getInstance().focusController.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
        EffectPrefs.prefs.putFloatPref("loudness_enhancer_progress", 0f);
        ActivityEqualizer activity = Robolectric.buildActivity(ActivityEqualizer.class).setup().visible().get();
        EqualizerViewHolder row = (EqualizerViewHolder) activity.effectRecycler.getChildViewHolder(activity.effectRecycler.getChildAt(0));
        // opened with the volume at 0 and no boost stored, the two bars' labels read 0%
        assertEquals("0%", activity.volumeProgressText.getText().toString());
        assertEquals("0%", activity.volumeBoostProgressText.getText().toString());
        // the band rows, laid out after the screen's theme pass, have white labels as the rest of its dark design;
        // the screen's other labels take the theme's text colour, white on the default picture
        assertEquals(app.image.transform.ThemeManager.getInstance().getTheme().getPrimaryTextColor(), row.label.getCurrentTextColor());
        assertEquals(android.graphics.Color.WHITE, row.valueText.getCurrentTextColor() | 0xFF000000);
        assertTrue(row.seekBar.getWidth() > 0);
        assertTrue(row.seekBar.getHeight() > row.seekBar.getWidth());
        assertTrue(activity.volumeSeekBar.getProgressDrawable() != null);
        assertTrue(activity.volumeBoostSeekBar.getProgressDrawable() != null);
        // the knobs take the theme's colour, not the view's blue, and draw their pointer
        assertNotEquals(android.graphics.Color.BLUE, activity.bassRotate.circleProgressColor);
        RotateStepBar2 knob = activity.bassRotate;
        knob.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(knob.getWidth(), knob.getHeight(), android.graphics.Bitmap.Config.ARGB_8888)));
        assertTrue("pointer", knob.indicatorOverlayDrawable != null && !knob.bounds.isEmpty() && knob.indicatorOverlayDrawable.getBounds().equals(knob.bounds));
    }

    /** The screen with its presets loaded (on a worker at start) and the equalizer on. */
    private static ActivityEqualizer open() throws Exception {
        waitFor(() -> !AppContext.getInstance().effectManager.effects.isEmpty());
        ActivityEqualizer activity = Robolectric.buildActivity(ActivityEqualizer.class).setup().get();
        if (!AppContext.getInstance().isEffectEnabled()) {
            tap(activity.findViewById(R.id.equalizer_box));
        }
        assertTrue(AppContext.getInstance().isEffectEnabled());
        return activity;
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    private static void tap(View view) {
        ViewUtils.lastActionTime = -10000; // taps close together are dropped
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void pick(int position) {
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_list_view);
        list.performItemClick(list.getChildAt(position), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void confirm(String name) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText text = (EditText) ((android.view.ViewGroup) dialog.findViewById(R.id.common_dialog_custom_container)).getChildAt(0);
        text.setText(name);
        dialog.findViewById(R.id.common_dialog_positive).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A quarter turn clockwise about the knob's centre. */
    private static void turn(RotateStepBar2 knob) {
        float x = knob.bounds.centerX(), y = knob.bounds.centerY();
        long now = SystemClock.uptimeMillis();
        knob.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x + 10, y, 0));
        knob.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, x, y + 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    private static String storedName(int id) {
        try (Cursor c = MusicStore.getInstance().dbHelper.getDatabase().rawQuery(
                "select name from effect_ten where _id = ?", new String[]{String.valueOf(id)})) {
            return c.moveToNext() ? c.getString(0) : null;
        }
    }

    @Test
    public void knobsSwitchesAndReverbReachTheEffects() throws Exception {
        ActivityEqualizer activity = open();
        Api34Adapter settings = (Api34Adapter) AppContext.getSettings(); // ten bands on API 34 and later
        turn(activity.bassRotate);
        float bass = activity.bassRotate.progress / (float) activity.bassRotate.getMax();
        assertTrue(bass > 0);
        assertEquals(bass, settings.bass, 0.001f);
        assertEquals((int) (bass * 1500), settings.dynamics.postEqGains[4]);
        turn(activity.virtualRotate);
        float virtual = activity.virtualRotate.progress / (float) activity.virtualRotate.getMax();
        assertEquals(virtual, settings.virtualizer, 0.001f);

        tap(activity.findViewById(R.id.equalizer_reverb_layout));
        pick(2);
        assertEquals(2, settings.reverbPreset);
        assertEquals(activity.getResources().getStringArray(R.array.equalizer_free_verb)[2], activity.reverbText.getText().toString());

        activity.onSeekProgress(activity.volumeSeekBar, activity.volumeSeekBar.getMax(), true);
        AudioFocusManager volume = AudioFocusManager.getInstance();
        assertEquals(volume.focusController.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), volume.getVolume());

        tap(activity.volumeBoostBox);
        assertTrue(settings.loudnessEnabled);
        activity.onSeekProgress(activity.volumeBoostSeekBar, activity.volumeBoostSeekBar.getMax() / 2, true);
        assertEquals(0.5f, settings.loudnessGain, 0.01f);

        // balance: the left channel turned down reaches the player's volume
        tap(activity.balanceBox);
        assertTrue(activity.leftRotate.isEnabled());
        activity.leftRotate.progress = activity.leftRotate.getMax() / 2;
        long now = SystemClock.uptimeMillis();
        float x = activity.leftRotate.bounds.centerX(), y = activity.leftRotate.bounds.centerY();
        activity.leftRotate.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y + 10, 0));
        activity.leftRotate.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, x + 10, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        float left = EffectPrefs.prefs.getFloatPref("left_volume", 1f);
        assertTrue(left < 0.5f);
        waitFor(() -> PlayerQueueManager.getInstance().playbackController.player.volumeConfig.leftGain == left);

        // the screen opened again shows the stored values
        ActivityEqualizer again = Robolectric.buildActivity(ActivityEqualizer.class).setup().get();
        assertEquals(activity.bassRotate.progress, again.bassRotate.progress);
        assertEquals(activity.virtualRotate.progress, again.virtualRotate.progress);
        assertEquals(activity.leftRotate.progress, again.leftRotate.progress);
        assertTrue(again.volumeBoostBox.isSelected() && again.balanceBox.isSelected());
        assertEquals(again.volumeBoostSeekBar.getMax() / 2, again.volumeBoostSeekBar.getProgress());
        assertEquals(activity.reverbText.getText().toString(), again.reverbText.getText().toString());

        // reset, once confirmed, puts every effect back to its default
        tap(again.findViewById(R.id.equalizer_reset));
        ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_positive).performClick();
        assertEquals(0, again.bassRotate.progress);
        assertEquals(0f, settings.bass, 0f);
        assertEquals(0, settings.reverbPreset);
        assertEquals(0f, settings.loudnessGain, 0f);
        assertEquals(again.leftRotate.getMax(), again.leftRotate.progress);
    }

    /** A balance left on by an earlier run reaches the player when it starts, as the screen shows it. */
    @Test
    public void storedBalanceReachesThePlayerAtItsStart() throws Exception {
        EffectPrefs.prefs.putBooleanPref("sound_balance_enabled", true);
        EffectPrefs.prefs.putFloatPref("left_volume", 0.3f);
        PlayerQueueManager manager = app.task.PlayerQueueManagerTest.freshManager();
        ActivityEqualizer activity = Robolectric.buildActivity(ActivityEqualizer.class).setup().get();
        assertTrue(activity.balanceBox.isSelected());
        float left = activity.leftRotate.progress / (float) activity.leftRotate.getMax();
        assertEquals(left, manager.playbackController.player.volumeConfig.leftGain, 0.01f);
    }

    @Test
    public void presetsAreChosenSavedRenamedAndDeleted() throws Exception {
        ActivityEqualizer activity = open();
        EffectManager manager = AppContext.getInstance().effectManager;
        Api34Adapter settings = (Api34Adapter) AppContext.getSettings(); // ten bands on API 34 and later
        tap(activity.findViewById(R.id.equalizer_text_layout));
        pick(3);
        EqualizerPreset chosen = manager.effects.get(3);
        assertEquals(chosen.type, manager.currentEffect.type);
        assertEquals(chosen.getName(), activity.equalizerText.getText().toString());
        for (int i = 0; i < 10; i++) {
            assertEquals(chosen.bandLevels[i], settings.getBandLevel(i));
        }
        assertEquals(chosen.type, EffectPrefs.prefs.getIntPref("preference_last_ten_effect_id", -1));

        // a moved band makes the preset the user's own
        EqualizerViewHolder row = null;
        for (int i = 9; row == null && i >= 0; i--) {
            row = (EqualizerViewHolder) activity.effectRecycler.findViewHolderForAdapterPosition(i);
        }
        int band = (Integer) row.seekBar.getTag(R.id.seek_bar_index);
        row.onSeekProgress(row.seekBar, row.seekBar.getMax(), true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, manager.currentEffect.type);
        assertEquals(1500, settings.getBandLevel(band));
        assertEquals(1500, manager.effects.get(0).bandLevels[band]);
        assertEquals(activity.getString(R.string.equalizer_effect_user_defined), activity.equalizerText.getText().toString());

        // save the current bands under a new name
        int count = manager.effects.size();
        tap(activity.saveImage);
        confirm("Mine");
        waitFor(() -> manager.effects.size() == count + 1);
        EqualizerPreset mine = manager.effects.get(count);
        assertEquals("Mine", mine.getName());
        assertEquals(mine.type, manager.currentEffect.type);
        assertEquals("Mine", activity.equalizerText.getText().toString());
        assertEquals("Mine", storedName(mine.type));
        assertEquals(1500, MusicStore.getInstance().loadEqualizerPreset(mine.type, 1).bandLevels[band]);

        // the edit list leaves out the user-defined entry: rename, then delete the new preset
        tap(activity.findViewById(R.id.equalizer_edit));
        pick(count - 1);
        pick(0);
        confirm("Ours");
        assertEquals("Ours", activity.equalizerText.getText().toString());
        waitFor(() -> "Ours".equals(storedName(mine.type)));

        tap(activity.findViewById(R.id.equalizer_edit));
        pick(count - 1);
        pick(1);
        assertEquals(count, manager.effects.size());
        assertFalse(manager.effects.contains(mine));
        assertEquals(manager.effects.get(0).type, manager.currentEffect.type);
        waitFor(() -> storedName(mine.type) == null);
    }

    /** A band and the boost moved to a value, and a band moved to its lowest step, show that value when the screen opens again. */
    @Test
    public void movedBarsShowTheirValuesOnTheNextOpen() throws Exception {
        ActivityEqualizer activity = open();
        EqualizerViewHolder row = (EqualizerViewHolder) activity.effectRecycler.findViewHolderForAdapterPosition(0);
        row.seekBar.setProgress(70);
        row.onSeekProgress(row.seekBar, 70, true); // as a drag to 70 of 100
        assertEquals("6", row.valueText.getText().toString());
        EqualizerViewHolder lowest = (EqualizerViewHolder) activity.effectRecycler.findViewHolderForAdapterPosition(1);
        lowest.onSeekProgress(lowest.seekBar, 0, true); // as a drag to the lowest step
        activity.volumeBoostSeekBar.setProgress(53);
        activity.onSeekProgress(activity.volumeBoostSeekBar, 53, true);
        assertEquals("53%", activity.volumeBoostProgressText.getText().toString());

        ActivityEqualizer again = Robolectric.buildActivity(ActivityEqualizer.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); // the bands move to their levels
        EqualizerViewHolder shown = (EqualizerViewHolder) again.effectRecycler.findViewHolderForAdapterPosition(0);
        assertEquals(70, shown.seekBar.getProgress());
        assertEquals("6", shown.valueText.getText().toString());
        assertEquals("-15", ((EqualizerViewHolder) again.effectRecycler.findViewHolderForAdapterPosition(1)).valueText.getText().toString());
        assertEquals("53%", again.volumeBoostProgressText.getText().toString());
        com.prisario.video.activity.VideoFixture.waitForPools(app.support.AppHelper.getIoExecutor()); // the saving of the moved values is not left for the next test
    }

    /** Bass and virtualizer of an older version (ints of 0 to 1000) reach the effects, as the screen then shows them. */
    @Test
    public void olderBassAndVirtualizerReachTheEffects() throws Exception {
        EffectPrefs.prefs.putIntPref(750, "bass");
        EffectPrefs.prefs.putIntPref(300, "virtual");
        // the user's values apply again as a sound-effect group is turned off
        ActivityEffectGroup groups = Robolectric.buildActivity(ActivityEffectGroup.class).setup().get();
        View toggle = groups.findViewById(R.id.effect_group_select);
        tap(toggle);
        if (toggle.isSelected()) {
            tap(toggle);
        }
        ActivityEqualizer activity = Robolectric.buildActivity(ActivityEqualizer.class).setup().get();
        assertEquals(75, activity.bassRotate.progress * 100 / activity.bassRotate.getMax());
        assertEquals(0.75f, AppContext.getSettings().bass, 0.001f);
        assertEquals(0.3f, AppContext.getSettings().virtualizer, 0.001f);
    }

    /** On a first start (no switch stored, no preset chosen yet) a preset picked while the equalizer shows off switches it on. */
    @Test
    public void presetPickedOnAFirstStartSwitchesTheEqualizerOn() throws Exception {
        waitFor(() -> !AppContext.getInstance().effectManager.effects.isEmpty());
        EffectPrefs.prefs.putPreferencesRemoving(null, "effect_enabled", "preference_last_effect_id", "preference_last_ten_effect_id");
        ActivityEqualizer activity = Robolectric.buildActivity(ActivityEqualizer.class).setup().get();
        assertFalse(activity.equalizerBox.isSelected());
        tap(activity.findViewById(R.id.equalizer_text_layout));
        pick(2);
        assertTrue(AppContext.getSettings().enabled);
        assertTrue(activity.equalizerBox.isSelected());
    }
}
