/*
 * Splits clicks on a view into single and double clicks by waiting 300 ms after a first click for
 * a second one.
 */
package app.lyric.render;

import android.view.View;

public abstract class DoubleClickListener implements View.OnClickListener {
    private boolean clicked = false;
    private View view;

    @Override
    public final void onClick(View view) {
        this.view = view;
        if (clicked) {
            // Removing the pending runnable stops the first click from also being reported as a
            // single click.
            view.removeCallbacks(clickRunnable);
            clicked = false;
            onDoubleClick(view);
        } else {
            clicked = true;
            view.postDelayed(clickRunnable, 300);
        }
    }

    protected void onSingleClick(View view) {

    }

    protected abstract void onDoubleClick(View view);

    private final Runnable clickRunnable = new Runnable() {
        @Override
        public void run() {
            clicked = false;
            onSingleClick(view);
        }
    };

}
