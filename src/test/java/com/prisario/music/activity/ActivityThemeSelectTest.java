package com.prisario.music.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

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

/** The theme preview applies the theme it shows and goes back to the main screen, the one already open, with its side menu closed. */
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

    /** The shown theme is applied and reaches the open main screen, which comes back with its side menu closed. */
    @Test
    public void useButtonTakesTheOpenMainScreenBackWithItsMenuClosed() throws Exception {
        new MainActivityTest().setUp();
        org.robolectric.android.controller.ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        com.google.android.material.tabs.TabLayout tabs = main.get().findViewById(R.id.tab_layout);
        android.widget.TextView title = tabs.getTabAt(2).getCustomView().findViewById(R.id.tv_title);
        assertEquals(0x99FFFFFF, title.getCurrentTextColor());
        // the tab strip paints nothing over the theme's picture behind its white titles
        assertEquals(0, android.graphics.Color.alpha(((com.google.android.material.shape.MaterialShapeDrawable) tabs.getBackground()).getFillColor().getDefaultColor()));
        main.get().toggleDrawer();
        MainActivityTest.drawFrames(main.get());
        androidx.drawerlayout.widget.DrawerLayout drawer = main.get().findViewById(R.id.main_drawer_layout);
        assertTrue(drawer.isDrawerOpen(android.view.Gravity.START));

        ArrayList<ColorTheme> themes = new ArrayList<>();
        themes.add(gradient(0xFFE58700, 0xFFC82502));
        themes.add(gradient(-1, -1));
        Intent next = use(themes);
        assertEquals(themes.get(1), ThemeManager.getInstance().getCurrentTheme());
        // the older screens hear of the new theme through AudioController: dark text on white
        assertEquals(0x99000000, title.getCurrentTextColor());
        // The open main screen takes the intent, as the system hands it to a single-task screen.
        assertEquals(android.content.pm.ActivityInfo.LAUNCH_SINGLE_TASK, RuntimeEnvironment.getApplication()
                .getPackageManager().getActivityInfo(next.getComponent(), 0).launchMode);
        main.newIntent(next);
        MainActivityTest.drawFrames(main.get());
        assertFalse(drawer.isDrawerOpen(android.view.Gravity.START));
    }

    /** Opens the preview on the second of the themes, taps "use" and returns the main screen's intent that follows. */
    private static Intent use(ArrayList<ColorTheme> themes) throws Exception {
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
        return next;
    }
}
