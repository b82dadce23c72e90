/*
 * One click handler serves three controls of the edit screen, chosen by the action code: 0 goes
 * back, 1 toggles select-all, and any other code clears the search text.
 */
package app.listeners;

import android.view.View;

import com.prisario.music.activity.ActivityEdit;

public final class EditClickListener
        implements View.OnClickListener {

    public final int action;

    public final ActivityEdit activity;

    @Override
    public void onClick(View view) {
        int i = action;
        ActivityEdit activity = this.activity;
        switch (i) {
            case 0: {
                int defaultValue = ActivityEdit.defaultValue;
                activity.onBackPressed();

            }
            break;
            case 1: {

                // With no items the tap is ignored, so the button cannot show a selected state
                // over an empty list.
                if (activity.adapter.items.size() != 0) {
                    // The icon's selected flag, which follows the choice, holds the select-all
                    // state. The row takes its opposite and passes it on, so the adapter always
                    // matches the button.
                    view.setSelected(!activity.selectAllIcon.isSelected());
                    activity.adapter.selectAll(view.isSelected());

                }
            }
            break;
            default: {
                activity.searchEdit.setText("");

            }
            break;
        }
    }

    public EditClickListener(ActivityEdit activity, int i) {
        this.action = i;
      
        this.activity = activity;
    }

}
