/*
 * Tests the widget configuration screen. Most tests open it for the 4*1 widget class, pick a style
 * or move the opacity bar, and press save. They then check MusicPreferences, the activity result,
 * or the views that a shadow AppWidgetManager holds for a placed widget. Other tests check that
 * the picture tile fires an image-picker intent, and that a widget's settings tap reaches the open
 * screen as a new intent and switches it to the 3*2 class.
 */
package com.prisario.music.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import app.adapter.SelectableHolder;
import app.core2.ViewUtils;
import app.settings.MusicPreferences;
import app.widget.BackgroundStyle;
import app.widget2.WidgetRemoteViews;

import audio.mp3.music.player.R;

import com.prisario.music.widget.Widget4x1;
import com.prisario.music.widget.Widget4x2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAppWidgetManager;

/** A widget style picked on the configuration screen is saved for that widget size. */
@RunWith(RobolectricTestRunner.class)
public class ActivityWidgetConfigTest {

    /**
     * Opens the screen for the 4*1 class through the classify extra, then drains the main looper
     * so posted setup work has run before the test reads the views.
     */
    private static ActivityWidgetConfig openForFourByOne() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityWidgetConfig.class)
                .putExtra("KEY_WIDGET_CLASSIFY", "4*1");
        ActivityWidgetConfig activity = Robolectric.buildActivity(ActivityWidgetConfig.class, intent).setup().get();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void pickedStyleIsSavedForTheWidgetSize() {
        ActivityWidgetConfig activity = openForFourByOne();
        RecyclerView styles = activity.findViewById(R.id.widget_style_recycler);
        assertTrue(styles.getAdapter().getItemCount() > 1);
        // Finds the first bound row whose tag differs from the listener's selected item, so the
        // click below is a real change of style; rows not yet bound come back null and are
        // skipped.
        SelectableHolder row = null;
        for (int i = 0; i < styles.getAdapter().getItemCount() && row == null; i++) {
            SelectableHolder holder = (SelectableHolder) styles.findViewHolderForAdapterPosition(i);
            if (holder != null && !ViewUtils.objectsEqual(holder.tag, holder.listener.selectedItem)) {
                row = holder;
            }
        }
        assertNotNull("a style that isn't the current one", row);
        // This style's size key is the value save must store under the 4*1_style_name pref.
        String picked = ((WidgetRemoteViews) row.tag).getSizeKey();
        row.itemView.performClick();
        activity.findViewById(R.id.widget_save).performClick();

        assertEquals(picked, MusicPreferences.getInstance2().getStringPref("4*1_style_name", null));
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    /** The transparency beside the bar is the bar's own percent, and the saved one comes back on the bar, its first step included. */
    @Test
    public void opacityTextShowsTheBarsPercent() {
        ActivityWidgetConfig activity = openForFourByOne();
        // Setting progress to 53 must show 53% at once; after saving and reopening, both the bar
        // and the text must read 53.
        activity.opacitySeekBar.setProgress(53);
        assertEquals("53%", activity.opacityText.getText().toString());
        activity.findViewById(R.id.widget_save).performClick();

        ActivityWidgetConfig again = openForFourByOne();
        assertEquals(53, again.opacitySeekBar.getProgress());
        assertEquals("53%", again.opacityText.getText().toString());

        // a fully clear background, the bar's first step, reads 0% on opening too
        again.opacitySeekBar.setProgress(0);
        // Zero is saved and read back on a fresh screen, so the lowest step must also survive the
        // round trip.
        again.findViewById(R.id.widget_save).performClick();
        assertEquals("0%", openForFourByOne().opacityText.getText().toString());
    }

    @Test
    public void savedStyleStaysOnThePlacedWidgetWhenItIsDrawnAgain() {
        // the older player is up, as once the main screen has run; it draws the widgets too
        player.AudioController.getInstance();
        // A 4x1 widget placed with a layout that has an album image view. After the 4x1_2 style is
        // saved, that view must be gone, and it must stay gone when a configuration change makes
        // the app draw the widgets again.
        ShadowAppWidgetManager widgets = Shadows.shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()));
        int id = widgets.createWidget(Widget4x1.class, R.layout.widget_4x1_1);
        assertNotNull(widgets.getViewFor(id).findViewById(R.id.widget_album_image));
        ActivityWidgetConfig activity = openForFourByOne();
        RecyclerView styles = activity.findViewById(R.id.widget_style_recycler);
        // Clicks the row whose tag has the size key 4x1_2; unbound rows are skipped.
        for (int i = 0; i < styles.getAdapter().getItemCount(); i++) {
            SelectableHolder holder = (SelectableHolder) styles.findViewHolderForAdapterPosition(i);
            // the 4x1 style without a cover
            if (holder != null && "4x1_2".equals(((WidgetRemoteViews) holder.tag).getSizeKey())) {
                holder.itemView.performClick();
            }
        }
        activity.findViewById(R.id.widget_save).performClick();
        assertNull(widgets.getViewFor(id).findViewById(R.id.widget_album_image));

        // the language changes: the widgets are drawn again
        android.content.res.Configuration config = new android.content.res.Configuration(activity.getResources().getConfiguration());
        // A French locale is sent through the application's onConfigurationChanged, and the looper
        // drain after it lets any widget redraw run before the second check.
        config.setLocale(java.util.Locale.FRENCH);
        RuntimeEnvironment.getApplication().onConfigurationChanged(config);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertNull(widgets.getViewFor(id).findViewById(R.id.widget_album_image));
    }

    @Test
    public void pictureBackgroundTileOpensTheImagePicker() {
        ActivityWidgetConfig activity = openForFourByOne();
        // Scrolls to the start and lays the list out 4000 pixels wide, so the first tile is bound
        // and can be found by position.
        RecyclerView backgrounds = activity.findViewById(R.id.widget_theme_recycler);
        backgrounds.scrollToPosition(0);
        backgrounds.measure(0, 0);
        backgrounds.layout(0, 0, 4000, 300);
        SelectableHolder tile = (SelectableHolder) backgrounds.findViewHolderForAdapterPosition(0);
        assertTrue(((BackgroundStyle) tile.tag).isNone()); // the tile for a picture of one's own
        tile.itemView.performClick();

        Intent pick = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
    }

    @Test
    public void aWidgetsSettingsTapReachesTheOpenScreen() throws Exception {
        // Uses the widget updater's own AppWidgetManager and context, so the placed 4x2 widget and
        // the activity its settings button starts show up on the same shadows.
        app.widget.WidgetUpdater updater = app.task.PlayerQueueManager.getInstance().widgetUpdater;
        ShadowAppWidgetManager widgets = Shadows.shadowOf(updater.appWidgetManager);
        android.view.View widget = widgets.getViewFor(widgets.createWidget(Widget4x2.class, R.layout.widget_3x2_1));
        ActivityWidgetConfig activity = openForFourByOne();
        widget.findViewById(R.id.widget_setting).performClick();
        // The tap's intent is started from the application context, so it is read from the
        // application's shadow, not the activity's.
        Intent tap = Shadows.shadowOf((android.app.Application) updater.context.getApplicationContext()).getNextStartedActivity();
        // the open screen on top gets the tap only when it is single-top, else a second one opens
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TOP, activity.getPackageManager().getActivityInfo(tap.getComponent(), 0).launchMode);
        // Delivering the intent through onNewIntent must switch the open screen to the 3*2 class
        // without finishing it.
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(activity, tap);
        assertEquals("3*2", activity.widgetManager.classify);
        assertFalse(activity.isFinishing());
    }
}
