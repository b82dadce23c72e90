/*
 * Checks that VideoBassPlayer does not start loading an item while the load of the item before it
 * is still under way. Each item's isRemoved override serves as a probe: the first item's blocks
 * inside it, and the second item's records whether the first is still inside.
 */
package app.audio;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.prisario.mediaplayer.entity.MediaItem;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The video engine's player loads each item under its one lock. */
@RunWith(RobolectricTestRunner.class)
public class VideoBassPlayerTest {

    @Test
    public void itemAfterARemovedOneLoadsOnceTheOldLoadIsDone() throws Exception {
        CountDownLatch oldStarted = new CountDownLatch(1);
        CountDownLatch newChecked = new CountDownLatch(1);
        AtomicBoolean oldBusy = new AtomicBoolean();
        AtomicBoolean overlapped = new AtomicBoolean();
        MediaItem removed = new MediaItem() {
            @Override
            public boolean isRemoved() {
                oldBusy.set(true);
                oldStarted.countDown();
                // The first load stays here until the second item's check counts newChecked down
                // or one second passes; when loads run one after the other, the timeout ends the
                // wait and oldBusy is false again before the second check.
                try {
                    newChecked.await(1, TimeUnit.SECONDS);
                } catch (InterruptedException ignored) {
                }
                oldBusy.set(false);
                return super.isRemoved();
            }
        };
        removed.setPath("/music/old.mp3");
        removed.setStatus(-7);
        MediaItem next = new MediaItem() {
            @Override
            public boolean isRemoved() {
                overlapped.set(oldBusy.get());
                newChecked.countDown();
                return super.isRemoved();
            }
        };
        next.setPath("/music/next.mp3");
        VideoBassPlayer player = new VideoBassPlayer();
        player.setDataSourceAsync(removed, 0);
        assertTrue(oldStarted.await(5, TimeUnit.SECONDS));
        player.setDataSourceAsync(next, 0);
        assertTrue(newChecked.await(5, TimeUnit.SECONDS));
        // overlapped is true only when the second item's isRemoved ran while the first was still
        // blocked inside its own.
        assertFalse(overlapped.get());
    }
}
