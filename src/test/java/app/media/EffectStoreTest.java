/*
 * Reads and changes the static EffectStore after the database is reset through
 * DBManagerTest.freshManager. getEffect looks a preset up by its mode, and getEffectOrDefault by
 * its list position. An unknown mode falls back to preset 5 while that preset exists, and then to
 * a mode 1 "Custom" preset. A user preset stored with mode -1 is given the next free mode.
 */
package app.media;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import audio.mp3.music.player.R;
import com.prisario.mediaplayer.equalizer.Effect;

/** The video player's equalizer presets: built in at creation, then saved, named, renamed and deleted. */
@RunWith(RobolectricTestRunner.class)
public class EffectStoreTest {

    @Before
    public void setUp() throws Exception {
        // Reusing the manager reset means each test sees the built-in presets and none of the
        // saves or deletes made by other tests.
        DBManagerTest.freshManager();
    }

    @Test
    public void builtInPresetsAreThereFromTheStart() {
        List<Effect> all = EffectStore.getAllEffects();
        assertEquals(23, all.size());
        Effect first = all.get(0);
        assertEquals(1, first.getMode());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.equalizer_effect_user_defined), first.getName());
        Effect third = EffectStore.getEffect(3);
        assertEquals(all.get(2).getName(), third.getName());
        assertArrayEquals(new int[]{500, 300, -200, 400, 400}, third.getBands());
        // Position 2 is the third entry, which is the preset with mode 3.
        assertEquals(third.getName(), EffectStore.getEffectOrDefault(2).getName()); // by position
    }

    @Test
    public void missingPresetsFallBack() {
        Effect fifth = EffectStore.getEffect(5);
        assertEquals(fifth.getName(), EffectStore.getEffect(999).getName());
        assertEquals(fifth.getName(), EffectStore.getEffectOrDefault(999).getName());
        assertTrue(EffectStore.containsEffect(fifth)); // deletes it
        Effect custom = EffectStore.getEffect(999);
        assertEquals(1, custom.getMode());
        assertEquals("Custom", custom.getName());
    }

    @Test
    public void userPresetsAreSavedNamedAndRenamed() {
        Effect mine = new Effect();
        mine.setName("Mine");
        mine.setBands(new int[]{1, 2, 3, 4, 5});
        assertFalse(EffectStore.containsNamedEffect(mine)); // mode 0: not a stored preset
        mine.setMode(-1);
        assertTrue(EffectStore.containsNamedEffect(mine));
        // Mode 24 is the next one after the 23 built-in presets.
        assertEquals(24, mine.getMode());
        Effect twin = mine.copy();
        twin.setMode(-1);
        assertFalse("a name is stored once", EffectStore.containsNamedEffect(twin));

        // The changed band is saved first, and the rename then goes through updateEffect.
        mine.setBand(0, 9);
        EffectStore.saveEffect(mine);
        mine.setName("Renamed");
        assertTrue(EffectStore.updateEffect(mine));
        Effect stored = EffectStore.getEffect(24);
        assertEquals("Renamed", stored.getName());
        assertArrayEquals(new int[]{9, 2, 3, 4, 5}, stored.getBands());
        // As with preset 5 above, this call removes the stored preset, so the list drops back to
        // the 23 built-in presets.
        assertTrue(EffectStore.containsEffect(stored));
        assertEquals(23, EffectStore.getAllEffects().size());
    }
}
