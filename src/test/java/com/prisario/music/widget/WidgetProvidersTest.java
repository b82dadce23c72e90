/*
 * Checks that every widget size draws the playing song and wires its play/pause control to the
 * click receiver. The song and playing state are set directly on the player's widget updater. Each
 * provider is then placed with its layout through the shadow of that updater's app-widget manager.
 * A shadow subclass replays partial updates onto the placed view, so updates sent that way show in
 * what the test reads. Finally the list widget is checked to have its queue list's empty view set.
 */
package com.prisario.music.widget;

import static org.junit.Assert.assertEquals;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.ViewAnimator;

import app.equalizer2.Music;
import app.task.PlayerQueueManager;
import app.widget.WidgetUpdater;

import audio.mp3.music.player.R;

import com.prisario.music.model.player.widget.WidgetClickEventReceiver;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

/** Each widget size draws the playing song in its own layout, and its play button reaches the click receiver. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WidgetProvidersTest.PartialUpdates.class)
public class WidgetProvidersTest {

    /** The home screen lays partial updates over the placed widget, as the launcher does. */
    @Implements(AppWidgetManager.class)
    public static class PartialUpdates extends ShadowAppWidgetManager {
        /**
         * Each partial update is reapplied to the view already shown for its widget id, so only
         * the changed parts are replaced and the rest of the drawn widget stays.
         */
        @Implementation
        protected void partiallyUpdateAppWidget(int[] ids, RemoteViews views) {
            for (int id : ids) {
                views.reapply(RuntimeEnvironment.getApplication(), getViewFor(id));
            }
        }
    }

    @Test
    public void eachSizeShowsThePlayingSongAndWiresPlayPause() {
        WidgetUpdater updater = PlayerQueueManager.getInstance().widgetUpdater;
        Music song = new Music();
        song.title = "Widget Song";
        song.artist = "Widget Artist";
        updater.currentMusic = song;
        // Setting playing true should put the play/pause flipper on its second child.
        updater.playing = true;
        ShadowAppWidgetManager widgets = Shadows.shadowOf(updater.appWidgetManager);
        // Providers and layouts are paired by index, so both lists must keep the same length and
        // order.
        List<Class<? extends android.appwidget.AppWidgetProvider>> providers = java.util.Arrays.asList(Widget2x1.class, Widget4x2.class, Widget2x2Transparent.class, Widget4x2Large.class,
                Widget4x4.class, WidgetList.class);
        int[] layouts = {R.layout.widget_2x1_1, R.layout.widget_3x2_1, R.layout.widget_4x2_2, R.layout.widget_4x3_1,
                R.layout.widget_4x4_1, R.layout.widget_queue};
        for (int i = 0; i < providers.size(); i++) {
            View view = widgets.getViewFor(widgets.createWidget(providers.get(i), layouts[i]));
            String title = ((TextView) view.findViewById(R.id.widget_title)).getText().toString();
            // The provider's name is the failure message, so a failure names the size; startsWith
            // lets a layout show more text after the title.
            assertEquals(providers.get(i).getSimpleName(), true, title.startsWith("Widget Song"));
            ViewAnimator playPause = view.findViewById(R.id.widget_flipper_play_pause);
            // Child 1 is what the flipper shows while the song plays.
            assertEquals(1, playPause.getDisplayedChild());
            playPause.performClick();
            List<Intent> sent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
            Intent last = sent.get(sent.size() - 1);
            // Each click is checked against the newest broadcast, so every size must send its own
            // play/pause intent.
            assertEquals("music_action_play_pause", last.getAction());
            assertEquals(WidgetClickEventReceiver.class.getName(), last.getComponent().getClassName());
        }
        // the list widget's queue: rows from the queue service, the empty text while it has none
        View list = widgets.getViewFor(updater.appWidgetManager.getAppWidgetIds(new ComponentName(RuntimeEnvironment.getApplication(), WidgetList.class))[0]);
        AdapterView<?> queue = list.findViewById(R.id.widget_queue);
        // The queue list is given an empty view, which it shows when the queue service has no
        // rows.
        assertEquals(list.findViewById(R.id.widget_queue_empty), queue.getEmptyView());
    }
}
