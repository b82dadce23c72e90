/*
 * Click handler for the scan settings screen. Action 0 goes back; any other action hands the
 * chosen folder paths back to the caller and closes the screen.
 */
package app.listeners;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.prisario.music.activity.ScanSettingActivity;

import java.util.ArrayList;

public final class ScanSettingClickListener
        implements View.OnClickListener {

    public final int action;

    public final ScanSettingActivity activity;

    @Override
    public void onClick(View view) {
        int i = action;
        ScanSettingActivity settingActivity = activity;
        switch (i) {
            case 0: {
                settingActivity.onBackPressed();
                
            }
            break;
            default: {
                Intent intent = new Intent();
                // The set is copied into a new ArrayList, so the result holds a snapshot, and
                // later changes to selectedPaths do not reach it.
                intent.putExtra("selectPaths", new ArrayList(settingActivity.selectedPaths));
                // The result is set before finish so the caller receives this intent with the
                // paths.
                settingActivity.setResult(Activity.RESULT_OK, intent);
                settingActivity.finish();
            }
            break;
        }
    }

    public ScanSettingClickListener(ScanSettingActivity activity, int i) {
        this.action = i;
        this.activity = activity;

    }

}
