/*
 * Click listener of the buttons a fragment's empty view offers, told apart by code: 0 opens the
 * library scan, any other code the hidden folders screen.
 */
package base;

import android.view.View;

import com.prisario.base.activity.BFragment;
import com.prisario.music.activity.ActivityHiddenFolders;
import com.prisario.music.activity.ScanMusicActivity;

public final class FragmentActionListener implements View.OnClickListener {
    public final BFragment fragment;
    public final int code;

    public FragmentActionListener(BFragment fragment, int code) {
        this.fragment = fragment;
        this.code = code;
    }

    @Override
    public void onClick(View view) {
        if (code == 0) {
            ScanMusicActivity.open(fragment.baseActivity, true);
        } else {
            ActivityHiddenFolders.start(fragment.baseActivity);
        }
    }
}
