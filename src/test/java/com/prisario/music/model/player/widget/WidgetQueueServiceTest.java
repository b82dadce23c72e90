/*
 * Checks that the queue widget's row factory shows the shared play queue, one numbered row per
 * song. The test appends two songs to the queue held by the queue manager singleton and asks the
 * service for a factory. It then inflates one row and reads its title and position. Songs added
 * here are tracked and removed after the test, because the singleton queue outlives it.
 */
package com.prisario.music.model.player.widget;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;
import android.widget.TextView;
import android.view.View;

import app.equalizer2.Music;
import app.task.PlayerQueueManager;

import audio.mp3.music.player.R;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The list widget shows the play queue, one numbered row per song. */
@RunWith(RobolectricTestRunner.class)
public class WidgetQueueServiceTest {

    /**
     * Every song this test puts in the shared queue, so tearDown can take out exactly those and
     * leave any earlier entries.
     */
    private final ArrayList<Music> added = new ArrayList<>();

    @After
    public void tearDown() {
        // Without this removal the two songs would stay in the singleton queue and shift counts
        // and positions in later tests.
        PlayerQueueManager.getInstance().getQueue(true).removeAll(added);
    }

    private Music song(String title, String artist) {
        Music music = new Music();
        music.title = title;
        music.artist = artist;
        added.add(music);
        return music;
    }

    @Test
    public void rowsShowTheQueuedSongs() {
        ArrayList queue = PlayerQueueManager.getInstance().getQueue(true);
        // The queue may already hold songs, so counts and indexes are taken relative to its size
        // at the start.
        int start = queue.size();
        queue.add(song("First", "Artist A"));
        queue.add(song("Second", "Artist B"));

        RemoteViewsService service = Robolectric.setupService(WidgetQueueService.class);
        RemoteViewsService.RemoteViewsFactory factory = service.onGetViewFactory(new Intent());
        // The factory is created before it is asked for its count, as the widget host does.
        factory.onCreate();
        assertEquals(start + 2, factory.getCount());

        Application app = RuntimeEnvironment.getApplication();
        RemoteViews row = factory.getViewAt(start + 1);
        View view = row.apply(app, new FrameLayout(app));
        assertEquals("Second", ((TextView) view.findViewById(R.id.widget_queue_item_title)).getText().toString());
        // Positions are shown from 1: index start + 1 shows start + 2, so on an empty queue
        // "Second" is at index 1 and shows "2".
        assertEquals(String.valueOf(start + 2), ((TextView) view.findViewById(R.id.widget_queue_item_position)).getText().toString());
    }
}
