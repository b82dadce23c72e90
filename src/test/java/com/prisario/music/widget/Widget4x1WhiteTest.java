/*
 * Checks the older white and transparent 4x1 widgets from both ends. The first test places each
 * widget after enabling its provider. It checks that the play button's pending intent is a
 * foreground-service start, then clicks the button and reads the started service intent. The
 * second test places a white widget and puts a song straight into the shared queue's current
 * track. It then has the service redraw its widgets and reads the title shown.
 */
package com.prisario.music.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Intent;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import audio.mp3.music.player.R;

import com.prisario.music.service.MusicPlayService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAppWidgetManager;

/** The older white and transparent 4x1 widgets send their buttons' actions to the music service as foreground-service starts, and the service draws the song on them. */
@RunWith(RobolectricTestRunner.class)
public class Widget4x1WhiteTest {

    @Test
    public void placedWidgetsSendPlayPauseToTheService() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowAppWidgetManager widgets = Shadows.shadowOf(AppWidgetManager.getInstance(app));
        // Providers and layouts are paired by index, so both arrays must stay the same length and
        // order.
        AppWidgetProvider[] providers = {new Widget4x1White(), new Widget4x1Transparent()};
        int[] layouts = {R.layout.widget_four_white, R.layout.widget_four_transparent};
        for (int i = 0; i < providers.length; i++) {
            // Each provider is enabled before its widget is placed, as happens when the first one
            // goes on the home screen.
            providers[i].onEnabled(app);
            View view = widgets.getViewFor(widgets.createWidget(providers[i].getClass(), layouts[i]));
            // A tap on a home-screen widget may start the service only as a foreground service
            // while the app is in the background (API 26 and later).
            PendingIntent tap = (PendingIntent) view.findViewById(R.id.btnPlay).getTag(Resources.getSystem().getIdentifier("pending_intent_tag", "id", "android"));
            // The pending intent is read from the tag that RemoteViews stores under the platform's
            // pending_intent_tag id.
            assertTrue(Shadows.shadowOf(tap).isForegroundService());
            view.findViewById(R.id.btnPlay).performClick();
            // The click starts the service rather than broadcasting, so the started-service queue
            // holds its intent.
            Intent started = Shadows.shadowOf(app).getNextStartedService();
            assertEquals(MusicPlayService.class.getName(), started.getComponent().getClassName());
            // This service action plays or pauses.
            assertEquals("music_action_play_pause", started.getAction());
        }
    }

    @Test
    public void serviceDrawsThePlayingSongOnThem() {
        Application context = RuntimeEnvironment.getApplication();
        ShadowAppWidgetManager widgets = Shadows.shadowOf(AppWidgetManager.getInstance(context));
        new Widget4x1White().onEnabled(context);
        int id = widgets.createWidget(Widget4x1White.class, R.layout.widget_four_white);
        app.equalizer2.Music song = new app.equalizer2.Music();
        song.title = "Older Widget Song";
        MusicPlayService service = Robolectric.buildService(MusicPlayService.class).create().get();
        ((app.task.ShuffleQueue) app.task.PlayerQueueManager.getInstance().playlist.payload).currentTrack = song;
        // The song was set as the queue payload's current track just before, and updateWidgets
        // draws that track onto every placed widget.
        service.updateWidgets();
        TextView title = widgets.getViewFor(id).findViewById(R.id.widget_tv_small_music_title);
        // The title view shows the song set above.
        assertEquals("Older Widget Song", title.getText().toString());
    }
}
