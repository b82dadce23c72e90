package com.prisario.video.activity;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.widget.Toolbar;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import app.core2.ViewUtils;
import app.database.TaskHolder;
import app.dispatch.Dispatcher;
import com.lb.library.AppActivityTracker;
import media.MediaItem;

/** Test data for the video screens: a fresh video database on this test's application, media permission, stored videos. */
public final class VideoFixture {
    private VideoFixture() {
    }

    public static void fresh() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppActivityTracker.getInstance().init(app);
        ShadowEnvironment.addExternalDir("sdcard");
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_AUDIO,
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.POST_NOTIFICATIONS);
        TaskHolder.instance = null;
        ViewUtils.lastActionTime = 0; // the tap debounce starts afresh with this test's clock
        ReflectionHelpers.setStaticField(app.video.files.ClickFilter.class, "lastClickTime", 0L); // and the more menu's
        metadata.VideoMetadataReader.running = false; // no cut left running by an earlier test
    }

    /** Makes the video files (unless written already) and stores them as the media scan does (61 s, 100 kB each). */
    public static List<MediaItem> store(File... files) throws Exception {
        return store(0, files);
    }

    /** As store, the videos taking the MediaStore ids firstStoreId, firstStoreId + 1, ... (0: none) as the media scan gives them. */
    public static List<MediaItem> store(int firstStoreId, File... files) throws Exception {
        List<MediaItem> items = new ArrayList<>();
        for (File file : files) {
            file.getParentFile().mkdirs();
            if (!file.exists()) {
                file.createNewFile();
            }
            MediaItem item = new MediaItem();
            item.path = file.getPath();
            item.title = file.getName().substring(0, file.getName().lastIndexOf('.'));
            item.size = 100000;
            item.duration = 61000;
            item.originalId = firstStoreId == 0 ? 0 : firstStoreId + items.size();
            items.add(item);
        }
        TaskHolder.getInstance().runInTransaction(new Dispatcher(15, (Object) items));
        shadowOf(Looper.getMainLooper()).idle(); // the change notice goes out before a screen opens
        return items;
    }

    /** Runs the main looper until the condition holds on five checks in a row (background loads post back to it, and files change while they move). */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0, held = 0; i < 500 && held < 5; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            held = done.getAsBoolean() ? held + 1 : 0;
        }
        assertTrue("condition reached", done.getAsBoolean());
    }

    /** Runs the main looper until each pool that exists has no task running or queued. */
    public static void waitForPools(ThreadPoolExecutor... pools) throws InterruptedException {
        waitFor(() -> {
            for (ThreadPoolExecutor pool : pools) {
                if (pool != null && (pool.getActiveCount() > 0 || !pool.getQueue().isEmpty())) return false;
            }
            return true;
        });
    }

    /** Taps the toolbar's back arrow (the image button that shows its navigation icon). */
    public static void tapBack(Toolbar toolbar) {
        assertNotNull("a back arrow", toolbar.getNavigationIcon());
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View child = toolbar.getChildAt(i);
            if (child instanceof ImageButton && ((ImageButton) child).getDrawable() == toolbar.getNavigationIcon()) {
                child.performClick();
            }
        }
    }
}
