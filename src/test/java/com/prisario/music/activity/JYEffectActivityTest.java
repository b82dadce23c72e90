/*
 * Exercises the visual effects activity. It checks that the screen opens on the stored effect type
 * and stores a newly chosen one, that the shown effect receives spectrum levels, and that the
 * theme colours reach the titles and the toolbar box. It also covers how the record-audio
 * permission affects choosing an effect. shownEffect finds the current page by matching the
 * adapter's in-use holders against the pager's current item. After each test the quick executor's
 * pools are waited on, so visualizer work started here finishes before the next test begins.
 */
package com.prisario.music.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.os.Looper;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.listeners.EffectViewHolder;
import app.settings.MusicPreferences;
import audio.mp3.music.player.R;
import com.prisario.music.view.effect.EffectView;
import effect.PetalEffect;

/** The visual effects screen: it opens on the stored effect, stores a newly chosen one, and its shown effect draws fed levels. */
@RunWith(RobolectricTestRunner.class)
public class JYEffectActivityTest {

    /** Lets the visualizer's starts and releases that this test started finish, so that none runs on into the next test. */
    @After
    public void settle() throws Exception {
        com.prisario.video.activity.VideoFixture.waitForPools(app.support.AppHelper.getQuickExecutor());
    }

    /**
     * Only holders that are currently bound sit in inUse, so this finds the page only after the
     * pager has laid it out. If no holder matches, it fails the test with an AssertionError
     * instead of returning null.
     */
    private static EffectView shownEffect(JYEffectActivity activity) {
        for (Object item : activity.effectAdapter.inUse) {
            EffectViewHolder holder = (EffectViewHolder) item;
            if (holder.position == activity.viewPager.getCurrentItem()) {
                return holder.effectView;
            }
        }
        throw new AssertionError("no page for the current effect");
    }

    @Test
    public void opensOnStoredEffectAndStoresTheChosenOne() {
        // Record-audio is granted before the screen is built, so the permission is already held
        // when the screen opens and starts its effects.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.RECORD_AUDIO");
        // Effect type 4 is stored before the activity is built. The later check that the pager is
        // on page 4 therefore shows that the stored value is read at start-up.
        MusicPreferences.getInstance2().putIntPref(4, "preference_effect_type");
        JYEffectActivity activity = Robolectric.buildActivity(JYEffectActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // the effect titles, laid out after the screen's theme pass, read on the dark themes' and on the white theme's background
        int title = ((EffectViewHolder) activity.effectAdapter.inUse.getFirst()).title.getCurrentTextColor();
        // calculateContrast returns a ratio from 1 to 21. The title colour must reach at least 3
        // against both a dark grey and white, so one colour serves both kinds of theme.
        for (int background : new int[]{0xFF222222, 0xFFFFFFFF}) {
            assertTrue(androidx.core.graphics.ColorUtils.calculateContrast(title, background) >= 3);
        }
        // the toolbar's on/off box shows the accent when on
        app.theme.ThemeProvider theme = app.image.transform.ThemeManager.getInstance().getTheme();
        android.widget.ImageView box = activity.findViewById(audio.mp3.music.player.R.id.sound_effect_box);
        // The tint list is queried for the selected and enabled state with 0 as the fallback, so a
        // tint list without that state fails the comparison with the accent.
        assertEquals(theme.getAccentColor(), box.getImageTintList().getColorForState(new int[]{android.R.attr.state_selected, android.R.attr.state_enabled}, 0));
        assertEquals(4, activity.viewPager.getCurrentItem());
        EffectView view = shownEffect(activity);
        assertTrue(view.effect instanceof PetalEffect);

        // the screen's refresh task feeds the shown effect its levels
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // The spectrum bytes are signed, so their absolute values are summed; any non-zero level
        // makes the sum positive, and an all-zero spectrum fails the check.
        int sum = 0;
        for (byte level : view.effect.spectrum) {
            sum += Math.abs(level);
        }
        assertTrue(view.playing && sum > 0);

        // Moving to page 5 and tapping use stores 5 as the effect type and turns effects on. The
        // button's text then switches to the not-use label.
        activity.viewPager.setCurrentItem(5);
        activity.findViewById(R.id.use_effect).performClick();
        assertEquals(5, MusicPreferences.getInstance2().getEffectType());
        assertTrue(MusicPreferences.getInstance2().isEffectEnabled());
        assertEquals(activity.getString(R.string.not_use_effect), activity.useEffectView.getText().toString());

        // the toolbar's switch shows whether the effects are on
        android.graphics.drawable.Drawable on = activity.soundEffectBox.getDrawable().getCurrent();
        activity.soundEffectBox.performClick();
        assertFalse(MusicPreferences.getInstance2().isEffectEnabled());
        assertTrue(on.getConstantState() != activity.soundEffectBox.getDrawable().getCurrent().getConstantState());
    }

    @Test
    public void grantAfterUseTapTurnsTheShownEffectOn() {
        JYEffectActivity activity = Robolectric.buildActivity(JYEffectActivity.class).setup().get();
        int stored = MusicPreferences.getInstance2().getEffectType();
        // Takes the page after the stored type, wrapping at 7 (a stored 6 gives page 0), so the
        // chosen page differs from the stored type and a change is visible.
        int page = (stored + 1) % 7;
        activity.viewPager.setCurrentItem(page);
        // Without the record-audio permission the tap does not store the choice; the stored type
        // stays as it was until the grant arrives.
        activity.findViewById(R.id.use_effect).performClick();
        assertEquals(stored, MusicPreferences.getInstance2().getEffectType());

        String[] permissions = {"android.permission.RECORD_AUDIO"};
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
        // Delivering a granted result under request code 12307 completes the pending choice: the
        // page picked before the grant is stored and effects are turned on.
        activity.onRequestPermissionsResult(12307, permissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(page, MusicPreferences.getInstance2().getEffectType());
        assertTrue(MusicPreferences.getInstance2().isEffectEnabled());
    }

    @Test
    public void askingAgainAfterARefusalFirstExplainsWhy() {
        JYEffectActivity activity = Robolectric.buildActivity(JYEffectActivity.class).setup().get();
        // Makes shouldShowRequestPermissionRationale return true, as after an earlier refusal, so
        // the tap shows the explanation dialog instead of asking at once.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale("android.permission.RECORD_AUDIO", true);
        activity.findViewById(R.id.use_effect).performClick();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.permission_record_ask),
                ((android.widget.TextView) dialog.findViewById(R.id.dialog_msg)).getText().toString());
        // The dialog's allow button requests the permission under 12307, the same code the grant
        // test delivers, and dismisses the dialog.
        dialog.findViewById(R.id.permission_allow).performClick();
        assertEquals(12307, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertTrue(!dialog.isShowing());
    }
}
