/*
 * Tests the theme screen. Each test builds the activity and waits, with a polling loop or the
 * shared waitFor helper, for work handed to the executors to come back on the main looper. It then
 * drives views directly and checks the started intents or ThemeManager's current theme. Tests that
 * change the current theme capture it first and set it back in a finally block, so a failure
 * cannot leak it into later tests. The static helpers search a view tree by id, force a 480x1600
 * layout so the pager creates its pages, and run the crop screen to its result.
 */
package com.prisario.music.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import app.adapter.ThemePageHolder;
import app.image.transform.ColorTheme;
import app.image.transform.ImageSource;
import app.image.transform.ThemeManager;
import app.store.AppStore;
import app.support.AppHelper;
import app.theme.ThemeProvider;
import audio.mp3.music.player.R;
import com.prisario.crop.UCropActivity;
import com.prisario.music.dialog.DialogSkinMenu;
import com.prisario.video.activity.VideoFixture;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import static com.prisario.music.activity.ActivityPlaylistSelectTest.waitFor;

/** The theme screen lists the colour themes; a tap on one opens the preview of that theme. */
@RunWith(RobolectricTestRunner.class)
public class ActivityThemeTest {

    /**
     * Depth-first search: returns the view itself if its id matches, else the first match among
     * its children in child order, or null when no view in the subtree carries the id.
     */
    private static View find(View view, int id) {
        if (view.getId() == id) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void tappingAColourThemeOpensItsPreview() throws Exception {
        ActivityTheme activity = Robolectric.buildActivity(ActivityTheme.class).setup().get();
        // the themes are read on the IO executor and handed back on the main thread
        for (int i = 0; i < 100 && activity.colorPagerAdapter.getItemCount() == 0; i++) {
            // Up to 100 rounds of 50 ms, each draining the main looper, stopping as soon as the
            // colour adapter has items.
            Thread.sleep(50);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("colour themes listed", activity.colorPagerAdapter.getItemCount() > 0);
        // The first swatch found in the pager; the click goes to its parent item, and the preview
        // started from it must carry index 0.
        View swatch = find(activity.colorViewPager, R.id.item_image);
        assertNotNull("a colour swatch is shown", swatch);
        ((View) swatch.getParent()).performClick();

        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(ActivityThemeSelect.class.getName(), next.getComponent().getClassName());
        assertEquals(0, next.getIntExtra("KEY_SELECT_INDEX", -1));
    }

    @Test
    public void pickedPictureIsCroppedIntoANewPictureThemeThatIsAppliedAndKept() throws Exception {
        // Kept so the finally block can put back the theme this test replaces.
        ThemeProvider before = ThemeManager.getInstance().getCurrentTheme();
        ActivityTheme activity = Robolectric.buildActivity(ActivityTheme.class).setup().get();
        // A 40x60 PNG in the cache dir is the picked image.
        File picked = new File(activity.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Request code 1 with the file Uri as data is the picker's result; the activity must
        // answer by starting the crop screen for result with request code 2.
        activity.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult crop = Shadows.shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(2, crop.requestCode);
        // Runs the real crop screen on that intent and takes its result; the result's output-uri
        // extra names the cropped file.
        Intent result = savedCrop(crop.intent);
        String path = ((Uri) result.getParcelableExtra("com.prisario.crop.OutputUri")).getPath();
        // Feeding the crop result back under code 2 must make the cropped file the current
        // ImageSource theme, non-empty on disk and present among the loaded custom themes.
        activity.onActivityResult(2, Activity.RESULT_OK, result);
        try {
            waitFor(() -> ThemeManager.getInstance().getCurrentTheme() instanceof ImageSource
                    && path.equals(((ImageSource) ThemeManager.getInstance().getCurrentTheme()).path));
            assertTrue(new File(path).length() > 0);
            boolean kept = false;
            // Order is not checked: any loaded custom ImageSource on the cropped path counts.
            for (Object theme : ThemeManager.loadCustomThemes()) {
                kept |= theme instanceof ImageSource && path.equals(((ImageSource) theme).path);
            }
            assertTrue(kept);
        } finally {
            ThemeManager.getInstance().setCurrentTheme(before);
        }
    }

    @Test
    public void deletingTheCustomThemeInUseFallsBackToTheDefaultPicture() throws Exception {
        ThemeProvider before = ThemeManager.getInstance().getCurrentTheme();
        // Its path is then stored under the theme_custom_urls pref before the custom themes are
        // loaded.
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "custom.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ((AppStore) android.support.v4.media.a_2.c().a).putStringPref("theme_custom_urls", picked.getPath());
        // Making this custom theme current is what makes deleting it exercise the fall-back to the
        // default picture.
        ThemeManager.getInstance().setCurrentTheme((ImageSource) ThemeManager.loadCustomThemes().get(0));
        try {
            ActivityTheme activity = Robolectric.buildActivity(ActivityTheme.class).setup().get();
            ArrayList<View> images = new ArrayList<>();
            // Each poll measures and lays out the pager at 480x1600 so it builds its pages, then
            // gathers every theme image. The list is cleared first so repeated polls do not pile
            // up duplicates.
            waitFor(() -> {
                activity.viewPager.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
                activity.viewPager.layout(0, 0, 480, 1600);
                images.clear();
                collect(activity.viewPager, R.id.item_theme_image, images);
                return !images.isEmpty();
            });
            // only the custom (file) theme takes a long press
            boolean pressed = false;
            // The results are ORed, so the check passes if any image handles the long press.
            for (View image : images) {
                pressed |= image.performLongClick();
            }
            assertTrue(pressed);
            // Drains the main looper so work posted by the long press, such as showing the menu
            // dialog, runs before the fragments are searched.
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            View delete = null;
            // The delete button is taken from the DialogSkinMenu fragment's dialog; if several are
            // present, the last one wins.
            for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
                if (fragment instanceof DialogSkinMenu) {
                    delete = ((DialogSkinMenu) fragment).getDialog().findViewById(R.id.skin_delete);
                }
            }
            delete.performClick();
            // After the delete, the current theme must become the bundled default picture and the
            // custom list must be empty.
            waitFor(() -> ThemeManager.getInstance().getCurrentTheme() instanceof ImageSource
                    && "skin/res/default_img.jpg".equals(((ImageSource) ThemeManager.getInstance().getCurrentTheme()).path));
            assertTrue(ThemeManager.loadCustomThemes().isEmpty());
        } finally {
            ThemeManager.getInstance().setCurrentTheme(before);
        }
    }

    @Test
    public void theAllPageOffersTheAddTileAndTheDefaultPictureThemeBackAfterAColourTheme() throws Exception {
        ThemeProvider before = ThemeManager.getInstance().getCurrentTheme();
        ActivityTheme activity = Robolectric.buildActivity(ActivityTheme.class).setup().get();
        try {
            // Waits until the picture pages are laid out and the colour themes are loaded.
            waitFor(() -> themePagesShown(activity) && activity.colorPagerAdapter.getItemCount() > 0);
            // A colour theme is made current first, so applying the default picture afterwards
            // shows it coming back.
            ThemeManager.getInstance().setCurrentTheme((ColorTheme) activity.colorPagerAdapter.items.get(0));
            // Grid of the first active page, the All page: its first child is the add tile and its
            // second a picture theme.
            RecyclerView grid = ((ThemePageHolder) activity.themePagerAdapter.activePages.getFirst()).themeRecycler;
            assertTrue("the All page lists the add tile and a theme", grid.getChildCount() > 1);
            Shadows.shadowOf(activity).clearNextStartedActivities(); // the media-permission request
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700)); // taps count from 680 ms of uptime
            // The add tile must start a picker for result with request code 1, the same code the
            // crop test feeds back.
            grid.getChildAt(0).performClick();
            assertEquals("the add tile picks a picture", 1,
                    Shadows.shadowOf(activity).getNextStartedActivityForResult().requestCode);
            // Tapping the second tile's image starts the preview; that intent is run as a real
            // ActivityThemeSelect, and its use button applies the theme.
            grid.getChildAt(1).findViewById(R.id.item_theme_image).performClick();
            Intent preview = Shadows.shadowOf(activity).getNextStartedActivity();
            ActivityThemeSelect select = Robolectric.buildActivity(ActivityThemeSelect.class, preview).setup().get();
            select.findViewById(R.id.use_theme).performClick();
            waitFor(() -> ThemeManager.getInstance().getCurrentTheme() instanceof ImageSource
                    && "skin/res/default_img.jpg".equals(((ImageSource) ThemeManager.getInstance().getCurrentTheme()).path));
        } finally {
            // Waits for the IO and quick executor pools to finish before the theme is reset, so no
            // task still running from this test changes the theme after the restore.
            VideoFixture.waitForPools(AppHelper.getIoExecutor(), AppHelper.getQuickExecutor());
            ThemeManager.getInstance().setCurrentTheme(before);
        }
    }

    @Test
    public void theThemeGridsTakeOneMoreColumnWhenTheScreenTurnsToLandscape() throws Exception {
        // Builds the screen, switches the qualifiers to landscape and pushes the new
        // configuration; afterwards every active theme page's grid must have 4 columns.
        org.robolectric.android.controller.ActivityController<ActivityTheme> screen = Robolectric.buildActivity(ActivityTheme.class).setup();
        waitFor(() -> themePagesShown(screen.get()));
        RuntimeEnvironment.setQualifiers("+land");
        screen.configurationChange(RuntimeEnvironment.getApplication().getResources().getConfiguration());
        // If the change rebuilt the activity, the new instance is not yet attached to a window, so
        // it is made visible before its pages are laid out.
        if (!screen.get().viewPager.isAttachedToWindow()) {
            screen.visible(); // a rebuilt screen is shown again
        }
        waitFor(() -> themePagesShown(screen.get()));
        for (Object page : screen.get().themePagerAdapter.activePages) {
            // Each page's GridLayoutManager must report a span count of 4 in landscape.
            assertEquals(4, ((androidx.recyclerview.widget.GridLayoutManager) ((app.adapter.ThemePageHolder) page).themeRecycler.getLayoutManager()).getSpanCount());
        }
    }

    /**
     * On each call, forces an exact 480x1600 measure and layout on the pager, then reports whether
     * the pager adapter holds any active pages; it is polled through waitFor.
     */
    private static boolean themePagesShown(ActivityTheme activity) {
        activity.viewPager.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        activity.viewPager.layout(0, 0, 480, 1600);
        return !activity.themePagerAdapter.activePages.isEmpty();
    }

    /**
     * Like find, but gathers every match depth-first, parent before children, and appends them to
     * the caller's list.
     */
    private static void collect(View view, int id, ArrayList<View> found) {
        if (view.getId() == id) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), id, found);
            }
        }
    }

    /** Saves the crop screen that the intent opens, as its save button does; gives the crop's result. */
    public static Intent savedCrop(Intent cropIntent) throws Exception {
        UCropActivity cropActivity = Robolectric.buildActivity(UCropActivity.class, cropIntent).setup().get();
        // The save button only counts once it is visible, so the wait comes before the click.
        waitFor(() -> cropActivity.findViewById(R.id.crop_save).getVisibility() == View.VISIBLE);
        cropActivity.findViewById(R.id.crop_save).performClick();
        // The crop screen finishing marks that its result is set, so the result intent is read
        // only after that.
        waitFor(cropActivity::isFinishing);
        return Shadows.shadowOf(cropActivity).getResultIntent();
    }
}
