/*
 * Handles the sort and view-as buttons of the main video screen, choosing the action from the type
 * given at construction. For type 0 it checks which child fragment sits in the main video
 * container. A video list gets DialogSortVideo and a folder list gets DialogSortVideoFolder.
 * Either dialog is shown only when ViewUtils.checkDebounce returns true. Any other type opens a
 * ViewAsMenu anchored to the view passed to the constructor.
 */
package app.video.adapter;

import android.view.View;

import audio.mp3.music.player.R;

import com.prisario.base.activity.BFragment;
import com.prisario.music.activity.video.FragmentFolderCustom;
import com.prisario.music.activity.video.FragmentMainVideo;
import com.prisario.music.activity.video.FragmentVideoCustom;
import com.prisario.music.dialog.DialogSortVideo;
import com.prisario.music.dialog.DialogSortVideoFolder;

import app.core2.ViewUtils;
import app.menu.ViewAsMenu;
import host.ContextHost;

public final class VideoSortClickListener implements View.OnClickListener {

    public final int type;
    public final FragmentMainVideo fragment;
    public final View anchor;

    public VideoSortClickListener(FragmentMainVideo fragment, View view, int i) {
        this.type = i;
        this.fragment = fragment;
        this.anchor = view;
    }

    @Override
    public final void onClick(View v) {
        switch (type) {
            case 0:
                // This local shadows the field, so the code below must use this.fragment to reach
                // the main video fragment.
                BFragment fragment = this.fragment.findFragmentById(R.id.main_video_container);
                if (fragment instanceof FragmentVideoCustom) {
                    ContextHost host = this.fragment.baseActivity;
                    if (ViewUtils.checkDebounce())
                        new DialogSortVideo().show(host.getSupportFragmentManager(), null);
                } else if (fragment instanceof FragmentFolderCustom) {
                    ContextHost host2 = this.fragment.baseActivity;
                    if (ViewUtils.checkDebounce())
                        new DialogSortVideoFolder().show(host2.getSupportFragmentManager(), null);
                }
                // If the container holds neither fragment type, or nothing at all, the tap does
                // nothing.
                break;
            default:
                // The menu is anchored to the view stored at construction, not to the clicked view
                // v.
                new ViewAsMenu(this.fragment.baseActivity, true, 1).show(anchor);
                break;
        }
    }
}
