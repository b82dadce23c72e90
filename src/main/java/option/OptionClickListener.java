/*
 * A tap on one of the security questions in the question screen's list (kind 5): the question
 * goes into the question field and the list closes.
 */
package option;

import android.view.View;
import android.widget.AdapterView;

import com.prisario.video.activity.QuestionActivity;

public final class OptionClickListener implements AdapterView.OnItemClickListener {
    public final int kind;
    public final QuestionActivity activity;

    public OptionClickListener(int kind, QuestionActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.questionEdit.setText(activity.questions[position]);
        activity.questionEdit.setSelection(activity.questionEdit.length());
        activity.questionPopup.dismiss();
    }
}
