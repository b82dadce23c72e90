/*
 * Checks that a placed 4x1 widget draws its controls and that its next button broadcasts to the
 * click receiver. The widget is created through the shadow of the app-widget manager that the
 * player's widget updater holds, so the drawn view is the one that updater updates. The test
 * clicks the next button, and the last recorded broadcast must be an explicit next action for
 * WidgetClickEventReceiver.
 */
package com.prisario.music.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;

import app.task.PlayerQueueManager;

import audio.mp3.music.player.R;

import com.prisario.music.model.player.widget.WidgetClickEventReceiver;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAppWidgetManager;

/** A placed 4x1 widget is drawn with its controls, whose taps reach the click receiver. */
@RunWith(RobolectricTestRunner.class)
public class Widget4x1Test {

    @Test
    public void updateDrawsTheWidgetAndWiresItsButtons() {
        // the widgets are drawn through the manager that the player's widget updater holds
        AppWidgetManager manager = PlayerQueueManager.getInstance().widgetUpdater.appWidgetManager;
        ShadowAppWidgetManager widgets = Shadows.shadowOf(manager);
        // Creating the widget with its provider and layout triggers the provider's update, and
        // getViewFor returns the inflated view it drew.
        int id = widgets.createWidget(Widget4x1.class, R.layout.widget_4x1_1);
        View view = widgets.getViewFor(id);
        View next = view.findViewById(R.id.widget_next);
        assertNotNull(next);
        // The click fires the button's pending intent, and the shadow application records the
        // broadcast it sends.
        next.performClick();

        List<Intent> sent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The last recorded broadcast is the one from this click.
        Intent last = sent.get(sent.size() - 1);
        assertEquals("music_action_next", last.getAction());
        // The intent names the receiver class explicitly, so only that receiver gets the action.
        assertEquals(WidgetClickEventReceiver.class.getName(), last.getComponent().getClassName());
    }
}
