/*
 * Drives the widget-picker screen under Robolectric and checks what a tap on its first row does.
 * Both tests build the activity and idle the main looper so the list fills and lays out. They then
 * clear the shared tap timestamp and advance the clock before clicking row 0. The first test
 * leaves pin support as the shadow AppWidgetManager reports it and expects a DialogWidget
 * fragment. The second turns pin support on and expects no fragment, one bound widget id for the
 * first widget type's provider, and the success toast.
 */
package com.prisario.music.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.core2.ViewUtils;
import app.widget.WidgetInfo;
import app.widget.WidgetUtils;

import audio.mp3.music.player.R;

import com.prisario.music.dialog.DialogWidget;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/** Where the launcher can't pin a widget, a tap on a widget type shows how to add it by hand. */
@RunWith(RobolectricTestRunner.class)
public class ActivityWidgetTest {

    @Test
    public void tappingAWidgetTypeWithoutPinningShowsTheHowToDialog() {
        // setup() runs create, start and resume, so the RecyclerView is inflated before it is
        // looked up.
        ActivityWidget activity = Robolectric.buildActivity(ActivityWidget.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Running the posted main-looper work fills the adapter and lays out rows; the view-holder
        // lookups below depend on that layout having happened.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertTrue(list.getAdapter().getItemCount() > 0);
        // the rows, laid out after the screen's theme pass, take the theme's text colours
        android.view.View row = list.findViewHolderForAdapterPosition(0).itemView;
        // The theme is read after the looper has idled, so it is the one the rows were coloured
        // with.
        app.theme.ThemeProvider theme = app.image.transform.ThemeManager.getInstance().getTheme();
        assertEquals(theme.getPrimaryTextColor(), ((android.widget.TextView) row.findViewById(R.id.item_title)).getCurrentTextColor());
        assertEquals(theme.getPrimaryColor(), ((android.widget.TextView) row.findViewById(R.id.item_size)).getCurrentTextColor());
        // taps too close to the previous one are dropped
        ViewUtils.lastActionTime = 0;
        // Moving the fake clock forward a second after zeroing the timestamp puts the click clear
        // of the previous action, so it is not dropped.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        // Every attached fragment is checked, so the result does not depend on the tag
        // DialogWidget is added under.
        boolean shown = false;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            shown |= fragment instanceof DialogWidget;
        }
        assertTrue(shown);
    }

    @Test
    public void tappingAWidgetTypeWherePinningWorksPinsItAndReportsTheAddition() {
        AppWidgetManager widgets = AppWidgetManager.getInstance(RuntimeEnvironment.getApplication());
        // With pinning reported as supported, the tap should bind a widget directly instead of
        // explaining the manual steps.
        Shadows.shadowOf(widgets).setRequestPinAppWidgetSupported(true);
        ActivityWidget activity = Robolectric.buildActivity(ActivityWidget.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        ViewUtils.lastActionTime = 0;
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        // No fragment at all means the how-to dialog was not added on the pin path.
        assertTrue(activity.getSupportFragmentManager().getFragments().isEmpty());
        // Row 0 is expected to be widget type 0, so that type's providerClass names the component
        // the pin request binds an id to.
        Class<?> provider = ((WidgetInfo) WidgetUtils.getWidgetTypes().get(0)).providerClass;
        // Exactly one id means a single tap bound a single widget.
        assertEquals(1, widgets.getAppWidgetIds(new ComponentName(activity, provider)).length);
        assertEquals(activity.getString(R.string.succeed), ShadowToast.getTextOfLatestToast());
    }
}
