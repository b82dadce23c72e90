package com.prisario.music.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.os.Looper;

import app.image.transform.ColorTheme;
import app.image.transform.ThemeManager;
import app.theme.ThemeProvider;

import audio.mp3.music.player.R;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import app.core2.ObjectRegistry;

/** The theme preview applies the theme it shows and goes back to the main screen. */
@RunWith(RobolectricTestRunner.class)
public class ActivityThemeSelectTest {

    private final ThemeProvider before = ThemeManager.getInstance().getCurrentTheme();

    @After
    public void restore() {
        ThemeManager.getInstance().setCurrentTheme(before);
    }

    private static ColorTheme gradient(int top, int bottom) {
        ColorTheme theme = new ColorTheme();
        theme.leftTopColor = top;
        theme.rightBottomColor = bottom;
        theme.themeColor = bottom;
        return theme;
    }

    @Test
    public void useButtonAppliesTheShownTheme() throws Exception {
        ArrayList<ColorTheme> themes = new ArrayList<>();
        themes.add(gradient(0xFFE58700, 0xFFC82502));
        themes.add(gradient(0xFF041619, 0xFF006A2D));
        ObjectRegistry.register(themes, "KEY_THEME_LIST");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityThemeSelect.class)
                .putExtra("KEY_SELECT_INDEX", 1);
        ActivityThemeSelect activity = Robolectric.buildActivity(ActivityThemeSelect.class, intent).setup().get();
        assertEquals(themes.get(1), activity.selectedTheme);

        activity.findViewById(R.id.use_theme).performClick();
        Intent next = null;
        // the theme is checked on the quick executor and applied on the main thread
        // (other screens the app may start on the way, e.g. from a delayed task, are passed over)
        for (int i = 0; i < 100 && (next == null || next.getComponent() == null
                || !MainActivity.class.getName().equals(next.getComponent().getClassName())); i++) {
            Thread.sleep(50);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            next = Shadows.shadowOf(activity).getNextStartedActivity();
        }
        assertNotNull("main screen opened", next);
        assertEquals("main screen opened: " + next, MainActivity.class.getName(),
                next.getComponent() == null ? null : next.getComponent().getClassName());
        assertEquals(themes.get(1), ThemeManager.getInstance().getCurrentTheme());
    }
}
