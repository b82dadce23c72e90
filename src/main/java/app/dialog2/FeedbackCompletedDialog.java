/*
 * Shows a completion notice over a 0.7 dim. Its OK button dismisses the dialog and then finishes
 * the host activity, which must be a BaseActivity for the cast to succeed.
 */
package app.dialog2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import audio.mp3.music.player.R;

import com.prisario.music.activity.base.BaseActivity;

import app.ui.base.ThemedDialog;

public class FeedbackCompletedDialog extends ThemedDialog {

    public static FeedbackCompletedDialog newInstance() {
        return new FeedbackCompletedDialog();
    }

    @Override
    protected float getDimAmount() {
        return 0.7f;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.dialog_feedback_completed, null);
        inflate.findViewById(R.id.dialog_button_ok).setOnClickListener(v -> {
            dismiss();
            ((BaseActivity) activity).finish();
        });
        return inflate;
    }

}
