/*
 * Serves two buttons on the main video screen with one class, picking the action from the type
 * given at construction. Type 0 toggles the drawer of the hosting MainActivity. Any other value wraps the
 * permissions from DrawableUtils.getPermissions, the activity holder and the video explanation
 * dialog (PermissionDialogBuilder) into a PermissionRequestTask with code 12300, and hands it to
 * AppHelper.handlePermissionRequest.
 */
package app.video.adapter;

import android.view.View;

import com.prisario.music.activity.MainActivity;
import com.prisario.music.activity.video.FragmentMainVideo;

import app.ads.TypedHolder;
import util.DrawableUtils;
import app.util.AppHelper;

import ui.dialog2.PermissionDialogBuilder;

import app.permission.PermissionRequestTask;

public final class VideoMainClickListener implements View.OnClickListener {

    public final int type;
    public final FragmentMainVideo fragment;

    public VideoMainClickListener(FragmentMainVideo fragment, int i) {
        this.type = i;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        switch (type) {
            case 0:
                ((MainActivity) (Object) fragment.baseActivity).toggleDrawer();
                return;
            default:
                // Every type other than 0 ends up here, not only 1.
                String[] perms = DrawableUtils.getPermissions();
                TypedHolder holder = TypedHolder.forActivity(fragment.baseActivity);
                PermissionDialogBuilder logger = new PermissionDialogBuilder(1);
                AppHelper.handlePermissionRequest(new PermissionRequestTask(holder, perms, 12300, logger));
        }
    }
}
