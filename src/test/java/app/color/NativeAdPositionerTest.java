/*
 * Checks how a positioner maps song indexes to adapter rows once native ad rows are mixed into a
 * list that has one header row before the items. With one header and 20 songs, the two ad rows
 * fall at adapter rows 3 and 14, and toIndex and toPosition convert between the item and row
 * numbering around them. Disabling the positioner, or building it with the true flag, removes the
 * ad rows. An ad container that never gets an ad stays empty.
 */
package app.color;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import audio.mp3.music.player.R;

/** Native ad rows sit at two fixed places of a song list (none in a list with a header), items map around them, and an unfilled ad row stays empty. */
@RunWith(RobolectricTestRunner.class)
public class NativeAdPositionerTest {

    @Test
    public void placesAdRowsAroundTheItems() {
        NativeAdPositioner list = new NativeAdPositioner(RuntimeEnvironment.getApplication(), false);
        list.setHeaderCount(1);
        // One header, 20 songs and 2 ad rows make 23 rows.
        assertEquals(1 + 20 + 2, list.toAdapterCount(20));
        // With only 5 songs the second ad slot lies past the end of the list, so one ad row is
        // added: 1 + 5 + 1 = 7.
        assertEquals(1 + 5 + 1, list.toAdapterCount(5));
        // For every item, toIndex and toPosition must be inverses, and no item may land on an ad
        // row.
        for (int item = 0; item < 20; item++) {
            int row = list.toIndex(item);
            assertFalse(list.isAdPosition(row));
            assertEquals(item, list.toPosition(row));
        }
        // Rows 3 and 14 are the two ad rows; row 0 is the header.
        assertTrue(list.isAdPosition(3));
        assertTrue(list.isAdPosition(14));
        assertFalse(list.isAdPosition(0));

        // Once disabled, the count drops to the header plus the items (1 + 20 = 21), and row 3
        // becomes an ordinary row.
        list.setEnabled(false);
        assertEquals(21, list.toAdapterCount(20));
        assertFalse(list.isAdPosition(3));

        // With the true flag no ad rows are added, so 20 items give 20 rows and index 2 maps to
        // row 2 without any header count being set.
        NativeAdPositioner withHeader = new NativeAdPositioner(RuntimeEnvironment.getApplication(), true);
        assertEquals(20, withHeader.toAdapterCount(20));
        assertEquals(2, withHeader.toIndex(2));

        NativeAdPositioner.NativeAdViewHolder row = new NativeAdPositioner.NativeAdViewHolder(
                list.createAdContainer(R.layout.layout_native_banner_item));
        // Idling runs any posted ad-load work; with no fill, the container must end up with no
        // child views.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ((android.view.ViewGroup) row.itemView).getChildCount());
        list.destroy();
    }
}
