/*
 * Click handler for the feedback screen. Action 0 goes back; any other action sends the typed
 * text, with the picked tags and images, through the screen's FeedbackManager.
 */
package app.listeners;

import android.view.View;

import com.prisario.music.activity.ActivityFeedback;

public final class FeedbackClickListener implements View.OnClickListener {

    public final ActivityFeedback activity;

    public final int action;

    public FeedbackClickListener(ActivityFeedback activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        ActivityFeedback feedback = activity;
        if (action == 0) {
            feedback.onBackPressed();
        } else {
            // The manager checks its own fields and the image count, and opens the mail chooser
            // with request code 12310.
            feedback.feedbackConfig.setContent(feedback.inputEdit.getText().toString().trim());
            feedback.feedbackConfig.send();
        }
    }
}
