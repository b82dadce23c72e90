package com.prisario.video.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The duplicate finder groups the stored videos whose files have the same content. */
@RunWith(RobolectricTestRunner.class)
public class VideoActivityFilterDuplicateTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        VideoFixture.fresh();
    }

    private File file(String path, String content) throws Exception {
        File file = new File(dir.getRoot(), path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    @Test
    public void videosWithTheSameContentFormOneGroup() throws Exception {
        VideoFixture.store(file("a/one.mp4", "same frames"), file("b/copy of one.mp4", "same frames"), file("a/other.mp4", "other frames"));
        VideoActivityFilterDuplicate activity = Robolectric.buildActivity(VideoActivityFilterDuplicate.class).setup().get();
        VideoFixture.waitFor(() -> activity.viewFlipper.getDisplayedChild() != 0);

        assertEquals(1, activity.viewFlipper.getDisplayedChild());
        assertEquals(1, activity.adapter.items.size());
        assertTrue(activity.videoCountView.getText().toString(), activity.videoCountView.getText().toString().contains("2"));
    }

    @Test
    public void theToolbarNamesTheScreenAndItsBackArrowClosesIt() {
        VideoActivityFilterDuplicate activity = Robolectric.buildActivity(VideoActivityFilterDuplicate.class).setup().get();
        assertEquals(activity.getString(audio.mp3.music.player.R.string.lo_find_duplicates_label), String.valueOf(activity.toolbar.getTitle()));
        VideoFixture.tapBack(activity.toolbar);
        assertTrue(activity.isFinishing());
    }
}
