/*
 * Click handler of the hidden-folders screen, by variant: 0 is the toolbar's back arrow and
 * closes the screen, 1 is the empty state's add-files button and opens the screen that adds
 * hidden folders, as the add menu item does.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.prisario.music.activity.ActivityHiddenFolders;
import com.prisario.music.activity.ActivityHiddenFoldersAdd;

public final class HiddenFoldersClickListener implements View.OnClickListener {
    public final ActivityHiddenFolders activity;
    public final int variant;

    public HiddenFoldersClickListener(ActivityHiddenFolders activity, int variant) {
        this.activity = activity;
        this.variant = variant;
    }

    @Override
    public void onClick(View view) {
        if (variant == 0) {
            activity.onBackPressed();
        } else {
            activity.startActivity(new Intent(activity, ActivityHiddenFoldersAdd.class));
        }
    }
}
