/*
 * Robolectric tests of the video equalizer screen, driving its bars, dials, popup and dialogs and
 * then reading the results from the effect singletons, the player and the stored preset list.
 * Helpers query the stored presets by type or by name, tap or long-press rows in the preset popup,
 * fill in and confirm the naming dialog, pick a row from a list dialog, and turn a dial by touch
 * events. Several tests open a second screen to check that the settings were stored and are shown
 * again. Clicks made right after others reset the ViewUtils action time so the debounce does not
 * drop them.
 */
package com.prisario.video.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import app.core2.ViewUtils;
import app.database.TaskHolder;
import app.equalizer2.EqualizerPreset;
import app.media.query.EqualizerListQuery;
import app.playback.PlayerManager;
import app.player.TrackHolder;
import app.thread.TaskExecutor;
import audio.mp3.music.player.R;
import com.prisario.music.view.RotateStepBar2;
import com.prisario.music.view.SeekBar;
import effects.AudioEffects;
import effects.LoudnessBoost;
import effects.MultiRoleHandler;

/** The video equalizer: a moved band becomes the stored user preset; presets, dials, reverb, boost and balance. */
@RunWith(RobolectricTestRunner.class)
public class VideoActivityEqualizerTest {
    @Before
    public void setUp() throws Exception {
        VideoFixture.fresh();
    }

    /**
     * Returns the first stored preset whose type is 1, the type a moved band gives the current
     * preset, or null when none is stored.
     */
    private static EqualizerPreset storedUserPreset() {
        for (EqualizerPreset preset : (List<EqualizerPreset>) TaskHolder.getInstance().runInTransaction(new EqualizerListQuery()).a) {
            if (preset.type == 1) {
                return preset;
            }
        }
        return null;
    }

    @Test
    public void aMovedBandBecomesTheStoredUserPreset() throws Exception {
        VideoActivityEqualizer activity = Robolectric.buildActivity(VideoActivityEqualizer.class).setup().get();
        SeekBar bass = (SeekBar) activity.seekBars.get(0);
        // Passing true as the last argument stands for a drag by the user, which is what turns the
        // current preset into a user preset.
        activity.onSeekProgress(bass, bass.getMax(), true);

        EqualizerPreset current = (EqualizerPreset) MultiRoleHandler.getInstance().secondary;
        assertEquals(1, current.type);
        // The bass bar at its maximum gives a level of 1500 for the first band.
        assertEquals(1500, current.bandLevels[0]);
        assertEquals(activity.getString(R.string.video_equize_effect_user_defined), activity.typeText.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the delayed save
        // The save goes through the database, so the test polls until the stored user preset shows
        // the new level.
        VideoFixture.waitFor(() -> storedUserPreset() != null && storedUserPreset().bandLevels[0] == 1500);
    }

    /** A band and the boost moved to a position stand there when the screen opens again. */
    @Test
    public void movedBarsStandWhereTheyWereSetOnTheNextOpen() throws Exception {
        VideoActivityEqualizer activity = Robolectric.buildActivity(VideoActivityEqualizer.class).setup().get();
        SeekBar band = (SeekBar) activity.seekBars.get(0);
        // The bar is moved and its listener is then called, as a drag would do both.
        band.setProgress(52);
        activity.onSeekProgress(band, 52, true); // as a drag to +1
        activity.volumeBoostSeekBar.setProgress(53);
        activity.onSeekProgress(activity.volumeBoostSeekBar, 53, true);

        // A second screen built afterwards can only show 52 and 53 if both values were stored.
        VideoActivityEqualizer again = Robolectric.buildActivity(VideoActivityEqualizer.class).setup().get();
        assertEquals(52, ((SeekBar) again.seekBars.get(0)).getProgress());
        assertEquals(53, again.volumeBoostSeekBar.getProgress());
    }

    /** The video dials' pointers and the preset image take the theme's colours, and the music dials keep their own pointer colours once it has opened;
     *  the band bars stand upright in their columns, they and the volume bars draw their track, and the dials their pointer. */
    @Test
    public void dialPointersAndPresetImageTakeTheirScreensColours() {
        // The music equalizer is opened first so its dial can be checked once the video screen has
        // also opened.
        RotateStepBar2 music = Robolectric.buildActivity(com.prisario.music.activity.ActivityEqualizer.class).setup().visible().get().bassRotate;
        VideoActivityEqualizer screen = Robolectric.buildActivity(VideoActivityEqualizer.class).setup().visible().get();
        SeekBar band = (SeekBar) screen.seekBars.get(0);
        // Because visible() gives the views a real layout, a band bar with nonzero width that is
        // taller than it is wide stands upright.
        assertTrue(band.getWidth() > 0);
        assertTrue(band.getHeight() > band.getWidth());
        for (SeekBar bar : new SeekBar[]{band, screen.volumeSeekBar, screen.volumeBoostSeekBar}) {
            assertTrue("track", bar.getProgressDrawable() != null);
        }
        RotateStepBar2 dial = screen.bassRotate;
        // Drawing the dial onto a bitmap of its own size sets its bounds, which the pointer
        // overlay must then match.
        dial.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(dial.getWidth(), dial.getHeight(), android.graphics.Bitmap.Config.ARGB_8888)));
        assertTrue("pointer", dial.indicatorOverlayDrawable != null && !dial.bounds.isEmpty() && dial.indicatorOverlayDrawable.getBounds().equals(dial.bounds));
        int accent = app.image.transform.ThemeManager.getInstance().getCurrentTheme().getAccentColor();
        // The enabled pointer takes the theme's accent colour and the disabled one grey, while the
        // music dial's disabled pointer keeps that dial's circle background colour.
        assertEquals(accent, pointerColour(screen.bassRotate, android.R.attr.state_enabled));
        assertEquals(0xff808080, pointerColour(screen.bassRotate, -android.R.attr.state_enabled));
        assertEquals(music.circleBackgroundColor, pointerColour(music, -android.R.attr.state_enabled));
        // In the enabled state, the preset image is tinted white.
        assertEquals(0xffffffff, androidx.core.widget.ImageViewCompat.getImageTintList(screen.typeImage).getColorForState(new int[]{android.R.attr.state_enabled}, 0));
    }

    /** The colour, in the given state, of the tint that a dial gave its pointer's dot. */
    private static int pointerColour(RotateStepBar2 dial, int state) {
        // The dot is the overlay's first layer, and its tint is read by reflection from the dot's
        // internal state.
        Object dot = ((android.graphics.drawable.LayerDrawable) dial.indicatorOverlayDrawable).getDrawable(0);
        android.content.res.ColorStateList tint = ReflectionHelpers.getField(ReflectionHelpers.getField(dot, "mGradientState"), "mTint");
        // A state the tint does not list returns the default of 0.
        return tint.getColorForState(new int[]{state}, 0);
    }

    /**
     * Returns the first stored preset with exactly this name, or null when none is stored, so that
     * a save, a rename and a delete can be checked.
     */
    private static EqualizerPreset storedNamed(String name) {
        for (EqualizerPreset preset : (List<EqualizerPreset>) TaskHolder.getInstance().runInTransaction(new EqualizerListQuery()).a) {
            if (name.equals(preset.name)) {
                return preset;
            }
        }
        return null;
    }

    /** Taps (or long-presses) the popup row of the stored preset named so. */
    private static void popupRow(VideoActivityEqualizer activity, String name, boolean longPress) {
        // Tapping the type row opens the preset popup, and the row to act on is found by its
        // name's index in the popup's items.
        activity.typeLayout.performClick();
        ListView rows = (ListView) activity.effectPopup.getContentView();
        int position = activity.effectPopup.adapter.items.indexOf(name);
        if (longPress) {
            // A long press goes straight to the popup's handler with no row view.
            activity.effectPopup.onItemLongClick(rows, null, position, position);
        } else {
            rows.performItemClick(null, position, position);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void confirm(String name) {
        // Types the name into the first child of the latest dialog's custom container and presses
        // the positive button.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) ((ViewGroup) dialog.findViewById(R.id.common_dialog_custom_container)).getChildAt(0)).setText(name);
        dialog.findViewById(R.id.common_dialog_positive).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void pick(int position) {
        // Clicks the given row of the latest list dialog, then idles so the choice takes effect.
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_list_view);
        list.performItemClick(list.getChildAt(position), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void presetsAreChosenSavedRenamedAndDeleted() throws Exception {
        VideoActivityEqualizer activity = Robolectric.buildActivity(VideoActivityEqualizer.class).setup().get();
        // The ninth stored preset, chosen from the popup, becomes current and its name is shown.
        EqualizerPreset jazz = storedList().get(8);
        popupRow(activity, jazz.name, false);
        EqualizerPreset current = (EqualizerPreset) MultiRoleHandler.getInstance().secondary;
        assertEquals(jazz.type, current.type);
        assertEquals(jazz.name, activity.typeText.getText().toString());

        // a moved band makes it the user's own, which the save button stores under a new name
        SeekBar bass = (SeekBar) activity.seekBars.get(0);
        // Dragging the bass bar to 0 sets the first band to -1500, the opposite end from 1500 at
        // the maximum.
        activity.onSeekProgress(bass, 0, true);
        // Putting the last action time in the past keeps the debounce from dropping this click.
        ViewUtils.lastActionTime = -10000;
        activity.typeImage.performClick();
        confirm("Mine");
        EqualizerPreset mine = storedNamed("Mine");
        assertEquals(-1500, mine.bandLevels[0]);
        assertEquals("Mine", activity.typeText.getText().toString());

        // A long press opens a list where row 0 renames the preset and row 1 deletes it.
        popupRow(activity, "Mine", true);
        pick(0);
        confirm("Ours");
        assertEquals("Ours", storedNamed("Ours").name);
        assertEquals("Ours", activity.typeText.getText().toString());

        popupRow(activity, "Ours", true);
        pick(1);
        assertNull(storedNamed("Ours"));
        assertEquals(activity.getString(R.string.video_equalizer_edit_delete_success), ShadowToast.getTextOfLatestToast());
        // Once the preset is deleted, its name is no longer shown as current.
        assertFalse("Ours".equals(activity.typeText.getText().toString()));
    }

    private static List<EqualizerPreset> storedList() {
        return (List<EqualizerPreset>) TaskHolder.getInstance().runInTransaction(new EqualizerListQuery()).a;
    }

    /** A quarter turn clockwise about the dial's centre, then the dial's delayed task. */
    private static void turn(RotateStepBar2 dial) {
        // Screen y grows downward, so moving from 10 px right of the centre to 10 px below it is a
        // quarter turn clockwise, and the 300 ms idle runs the dial's delayed task.
        float x = dial.bounds.centerX(), y = dial.bounds.centerY();
        long now = SystemClock.uptimeMillis();
        dial.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x + 10, y, 0));
        dial.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, x, y + 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    @Test
    public void dialsReverbAndBoostReachTheEffectsAndShowAgain() throws Exception {
        VideoActivityEqualizer activity = Robolectric.buildActivity(VideoActivityEqualizer.class).setup().get();
        turn(activity.bassRotate);
        // The effect strength is the dial's share of its maximum times 1000, so a progress of 25
        // out of 100 would give 250.
        float bass = activity.bassRotate.progress / (float) activity.bassRotate.getMax();
        assertTrue(bass > 0);
        assertEquals((int) (bass * 1000), AudioEffects.bassStrength);
        turn(activity.virtualRotate);
        assertEquals((int) (activity.virtualRotate.progress * 1000f / activity.virtualRotate.getMax()), AudioEffects.virtualizerStrength);

        ViewUtils.lastActionTime = -10000;
        activity.findViewById(R.id.equalizer_reverb_layout).performClick();
        // The fourth reverb row sets reverb preset 3 and shows entry 3 of the reverb names.
        pick(3);
        assertEquals(3, AudioEffects.reverbPreset);
        String reverb = activity.getResources().getStringArray(R.array.video_equize_reverb)[3];
        assertEquals(reverb, activity.reverbText.getText().toString());

        // The toggle is clicked only when it is off, so a state stored earlier is never switched
        // back off.
        if (!activity.volumeBoostToggle.isSelected()) {
            activity.volumeBoostToggle.performClick();
        }
        assertTrue(LoudnessBoost.enabled);
        activity.onSeekProgress(activity.volumeBoostSeekBar, activity.volumeBoostSeekBar.getMax() / 2, true);
        assertTrue(LoudnessBoost.gain > 0);

        // balance: the left channel turned down reaches the video player
        if (!activity.balanceToggle.isSelected()) {
            activity.balanceToggle.performClick();
        }
        assertTrue(activity.leftRotate.isEnabled());
        // With the left dial at half, moving from below the centre to its right is a quarter turn
        // anticlockwise, which lowers the left volume under 0.5 at both the handler and the track
        // holder.
        activity.leftRotate.progress = activity.leftRotate.getMax() / 2;
        float x = activity.leftRotate.bounds.centerX(), y = activity.leftRotate.bounds.centerY();
        long now = SystemClock.uptimeMillis();
        activity.leftRotate.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y + 10, 0));
        activity.leftRotate.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, x + 10, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        float left = MultiRoleHandler.getInstance().getLeftVolume();
        assertTrue(left < 0.5f);
        assertEquals(left, ((TrackHolder) PlayerManager.getInstance().playerController.trackHolder).leftVolume, 0f);

        // A new screen must show every setting made above, which proves they were stored.
        VideoActivityEqualizer again = Robolectric.buildActivity(VideoActivityEqualizer.class).setup().get();
        assertEquals(activity.bassRotate.progress, again.bassRotate.progress);
        assertEquals(activity.virtualRotate.progress, again.virtualRotate.progress);
        assertEquals(reverb, again.reverbText.getText().toString());
        assertTrue(again.volumeBoostToggle.isSelected());
        assertEquals(again.volumeBoostSeekBar.getMax() / 2, again.volumeBoostSeekBar.getProgress());
        assertTrue(again.balanceToggle.isSelected());
        assertEquals(activity.leftRotate.progress, again.leftRotate.progress);
        VideoFixture.waitForPools((ThreadPoolExecutor) ((TaskExecutor) PlayerManager.getInstance().playerController.executor).target); // the effects reach the player on its worker
    }
}
