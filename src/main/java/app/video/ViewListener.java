/*
 * Callback that receives a PlayerView together with an associated View.
 */
package app.video;

import android.view.View;

public interface ViewListener {

    void onViewChanged(PlayerView view,View surface);
}
