package com.prisario.music.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter.SelectableHolder;
import app.core2.ViewUtils;
import app.settings.MusicPreferences;
import app.widget2.WidgetRemoteViews;

import audio.mp3.music.player.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** A widget style picked on the configuration screen is saved for that widget size. */
@RunWith(RobolectricTestRunner.class)
public class ActivityWidgetConfigTest {

    @Test
    public void pickedStyleIsSavedForTheWidgetSize() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityWidgetConfig.class)
                .putExtra("KEY_WIDGET_CLASSIFY", "4*1");
        ActivityWidgetConfig activity = Robolectric.buildActivity(ActivityWidgetConfig.class, intent).setup().get();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        RecyclerView styles = activity.findViewById(R.id.widget_style_recycler);
        assertTrue(styles.getAdapter().getItemCount() > 1);
        SelectableHolder row = null;
        for (int i = 0; i < styles.getAdapter().getItemCount() && row == null; i++) {
            SelectableHolder holder = (SelectableHolder) styles.findViewHolderForAdapterPosition(i);
            if (holder != null && !ViewUtils.objectsEqual(holder.tag, holder.listener.selectedItem)) {
                row = holder;
            }
        }
        assertNotNull("a style that isn't the current one", row);
        String picked = ((WidgetRemoteViews) row.tag).getSizeKey();
        row.itemView.performClick();
        activity.findViewById(R.id.widget_save).performClick();

        assertEquals(picked, MusicPreferences.getInstance2().getStringPref("4*1_style_name", null));
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }
}
