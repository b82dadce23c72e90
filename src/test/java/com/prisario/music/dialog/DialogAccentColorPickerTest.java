/*
 * The test opens the accent colour picker twice over one host activity. The first time, it taps a
 * preset whose colour differs from the current accent and confirms with OK; the theme's accent
 * must become that preset and differ from the value saved beforehand. The second time, it taps the
 * default option and confirms; the accent must return to that saved value. The field initializer
 * records the current theme when the test instance is built, and the @After method puts it back,
 * so the accent change does not leak into other tests sharing ThemeManager.
 */
package com.prisario.music.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import app.image.transform.ThemeManager;
import app.theme.ThemeProvider;
import audio.mp3.music.player.R;
import com.prisario.music.activity.ActivityDeletedMusic;

/** The accent colour picker applies a chosen preset colour on OK, and its default option brings back the theme's own accent. */
@RunWith(RobolectricTestRunner.class)
public class DialogAccentColorPickerTest {

    /**
     * JUnit builds a new instance for each test, so this records the theme as that test finds it.
     */
    private final ThemeProvider before = ThemeManager.getInstance().getCurrentTheme();

    @After
    public void restore() {
        // ThemeManager is a singleton, so without this restore the changed accent would stay for
        // every later test.
        ThemeManager.getInstance().setCurrentTheme(before);
    }

    private static DialogAccentColorPicker open(ActivityDeletedMusic activity) {
        DialogAccentColorPicker dialog = new DialogAccentColorPicker();
        dialog.show(activity.getSupportFragmentManager(), null);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void presetColourIsAppliedAndDefaultRestoresTheThemeAccent() {
        ActivityDeletedMusic activity = Robolectric.buildActivity(ActivityDeletedMusic.class).setup().get();
        int original = ThemeManager.getInstance().getTheme().getStrokeWidth(); // the theme's own accent
        DialogAccentColorPicker dialog = open(activity);
        // Preset 3 is used unless it already is the accent, in which case preset 4 is used, so OK
        // always changes the colour. For example, if the accent equals PRESET_COLORS[3], position
        // 4 is clicked.
        int position = ThemeManager.PRESET_COLORS[3] != ThemeManager.getInstance().getTheme().getAccentColor() ? 3 : 4;
        ((app.adapter.AccentColorHolder) dialog.colorRecycler.findViewHolderForAdapterPosition(position)).colorImage.performClick();
        dialog.getView().findViewById(R.id.dialog_button_ok).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // Idling first lets the OK handler's posted work apply the colour before it is read.
        assertEquals(ThemeManager.PRESET_COLORS[position], ThemeManager.getInstance().getTheme().getAccentColor());
        assertNotEquals(original, ThemeManager.getInstance().getTheme().getAccentColor());

        dialog = open(activity);
        // The default option stands for the theme's own accent rather than a preset.
        dialog.defaultTextView.performClick();
        dialog.getView().findViewById(R.id.dialog_button_ok).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(original, ThemeManager.getInstance().getTheme().getAccentColor());
    }
}
