/*
 * Row pick of the seek-step list dialog: stores the chosen step in seconds under
 * time_forward_backward and refreshes the row's summary. seconds holds the steps in list order.
 */
package app.preference;

import android.view.View;
import android.widget.AdapterView;

import app.dialog.CommonDialog;
import app.settings.MusicPreferences;

public final class TimeSelectListener implements AdapterView.OnItemClickListener {
    public final PlayerPreferences owner;
    public final int[] seconds;

    public TimeSelectListener(PlayerPreferences owner, int[] seconds) {
        this.owner = owner;
        this.seconds = seconds;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CommonDialog.dismissAll();
        MusicPreferences.getInstance2().putIntPref(seconds[position], "time_forward_backward");
        owner.updateTimeForwardSummary();
    }
}
