/*
 * Posted by a set screen's fragment once its view exists: hands the shuffle button to the song
 * list in the fragment's child container, or hides the button when there is none.
 */
package app.music.list;

import com.prisario.base.activity.BFragment;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.view.CustomFloatingActionButton;

import audio.mp3.music.player.R;

public final class FloatingButtonRunnable implements Runnable {
    public final BFragment fragment;
    public final int kind;
    public final CustomFloatingActionButton button;

    public FloatingButtonRunnable(BFragment fragment, int kind, CustomFloatingActionButton button) {
        this.fragment = fragment;
        this.kind = kind;
        this.button = button;
    }

    @Override
    public void run() {
        BFragment child = fragment.findFragmentById(R.id.main_child_fragment_container);
        if (child instanceof BaseFragment) {
            ((BaseFragment) child).resetFloatingButton(button);
        } else if (button != null) {
            button.attach(null, null);
        }
    }
}
