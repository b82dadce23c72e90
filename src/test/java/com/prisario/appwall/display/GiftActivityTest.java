/*
 * Sets up the app wall manager with a cancelable config, builds the gift screen and runs its
 * main-looper work before reading its fragments. With no extra, the first fragment is the apps
 * page, with its empty view shown and a gift total of 0. A page extra of 1 opens the games page
 * instead. The second test recreates the screen, as a rotation does, and expects a single apps
 * page.
 */
package com.prisario.appwall.display;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.wall2.AppWallConfig;
import app.wall2.AppWallManager;

/** The app wall opens on the apps page and, with no gift list to load, shows it empty; the games page opens too; a rotation keeps one page. */
@RunWith(RobolectricTestRunner.class)
public class GiftActivityTest {

    @Test
    public void opensTheWallWithNoGifts() {
        // Each test calls init with its own config before building a screen, so neither depends on
        // the other having run.
        AppWallManager.getInstance().init(RuntimeEnvironment.getApplication(), new AppWallConfig().setCancelable(true));
        GiftActivity wall = Robolectric.buildActivity(GiftActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment page = wall.getSupportFragmentManager().getFragments().get(0);
        assertTrue(page instanceof FragmentPageApp);
        // No gift list is loaded, so the empty view is shown and the total stays 0.
        assertEquals(View.VISIBLE, ((FragmentPageApp) page).emptyView.getVisibility());
        assertEquals(0, AppWallManager.getInstance().getGiftTotal());

        // Page 1 selects the games page.
        Intent games = new Intent(RuntimeEnvironment.getApplication(), GiftActivity.class).putExtra("page", 1);
        GiftActivity gameWall = Robolectric.buildActivity(GiftActivity.class, games).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(gameWall.getSupportFragmentManager().getFragments().get(0) instanceof FragmentPageGame);
    }

    @Test
    public void rotationKeepsOnePage() {
        AppWallManager.getInstance().init(RuntimeEnvironment.getApplication(), new AppWallConfig().setCancelable(true));
        // recreate destroys and rebuilds the activity with its saved state, so a screen that added
        // its page on every create would hold two fragments here.
        GiftActivity wall = Robolectric.buildActivity(GiftActivity.class).setup().recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, wall.getSupportFragmentManager().getFragments().size());
        assertTrue(wall.getSupportFragmentManager().getFragments().get(0) instanceof FragmentPageApp);
    }
}
