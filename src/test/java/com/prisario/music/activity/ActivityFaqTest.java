/*
 * Exercises the FAQ screen under Robolectric. It finds the fourth question's row by its numbered
 * text and checks that a tap on its header shows the hidden answer panel and changes the arrow's
 * image. It then checks that the answer's action button starts the hidden-folders screen. The row
 * lookup comes from ActivityPlaylistSelectTest.
 */
package com.prisario.music.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import audio.mp3.music.player.R;

/** The FAQ lists its questions; a question's header opens its answer, and an answer's button opens its screen. */
@RunWith(RobolectricTestRunner.class)
public class ActivityFaqTest {

    @Test
    public void questionExpandsAndItsButtonOpensHiddenFolders() {
        ActivityFaq activity = Robolectric.buildActivity(ActivityFaq.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.faq_list);
        assertEquals(11, list.getAdapter().getItemCount());
        // Rows are found by the text "4. " followed by the question string, so this depends on the
        // adapter prefixing each question with its number.
        View row = ActivityPlaylistSelectTest.rowWithText(list, "4. " + activity.getString(R.string.faq_q_hide_files));
        View answer = row.findViewById(R.id.faq_expand_panel);
        assertEquals(View.GONE, answer.getVisibility());
        android.widget.ImageView arrow = row.findViewById(R.id.faq_arrow);
        // getCurrent resolves a state or level drawable to the image now shown. Comparing constant
        // states before and after the click tells whether the shown image changed.
        android.graphics.drawable.Drawable closed = arrow.getDrawable().getCurrent();
        row.findViewById(R.id.faq_header).performClick();
        assertEquals(View.VISIBLE, answer.getVisibility());
        assertTrue(closed.getConstantState() != arrow.getDrawable().getCurrent().getConstantState());
        // Drops any start recorded during set-up, so the next started activity read below is the
        // one the button launched.
        shadowOf(activity).clearNextStartedActivities();
        // Moves the main looper's clock a second past the header click and runs what was posted by
        // then, before the second click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        row.findViewById(R.id.faq_btn_action).performClick();
        assertEquals(ActivityHiddenFolders.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
