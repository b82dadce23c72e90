/*
 * Click listener for the play-more fragment that closes it by sending a back press to the hosting
 * activity. The action value is stored, but both branches of the switch do the same thing, so
 * every action behaves alike.
 */
package app.player.menu;

import android.view.View;

import base.BaseActivity;

import com.prisario.video.activity.fragment.FragmentVideoPlayMore;

public final class PlayMoreBackListener implements View.OnClickListener {
    public final int action;

    public final FragmentVideoPlayMore fragment;

    public PlayMoreBackListener(FragmentVideoPlayMore fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }
  

    @Override  // android.view.View$OnClickListener
    public final void onClick(View v) {
        // The fragment's baseActivity must be a BaseActivity, or the cast throws.
        switch (this.action) {
            case 0:
                ((BaseActivity) this.fragment.baseActivity).onBackPressed();
                return;
            default:
                ((BaseActivity) this.fragment.baseActivity).onBackPressed();
                return;
        }
    }
}
