package app.backup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import app.util4.FeatureUtil;

import audio.mp3.music.player.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/** A playlist backup is written, reported and then listed among the backups. */
@RunWith(RobolectricTestRunner.class)
public class BackupManagerTest {

    private static void waitFor(List<?> list) throws Exception {
        for (int i = 0; i < 100 && list.isEmpty(); i++) {
            Thread.sleep(50);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void backupIsWrittenAndListed() throws Exception {
        Field last = FeatureUtil.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, -1000L);
        BackupManager.getInstance().backup();
        String succeed = RuntimeEnvironment.getApplication().getString(R.string.list_backup_succeed);
        List<Object> toasts = new ArrayList<>();
        for (int i = 0; i < 100 && toasts.isEmpty(); i++) {
            Thread.sleep(50);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            if (ShadowToast.shownToastCount() > 0) {
                toasts.add(ShadowToast.getTextOfLatestToast());
            }
        }
        assertEquals(succeed, toasts.isEmpty() ? null : toasts.get(0));

        List<Object> backups = new ArrayList<>();
        BackupManager.getInstance().listBackups(item -> backups.add(item));
        waitFor(backups);
        List<?> summaries = (List<?>) backups.get(0);
        assertEquals(1, summaries.size());
        assertTrue(((PlaylistSummary) summaries.get(0)).getPlaylistCount() > 0);
    }
}
