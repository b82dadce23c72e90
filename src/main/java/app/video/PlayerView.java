/*
 * Player view contract: toggles fullscreen, shows or hides, sets or loads a cover, and exposes its
 * root View.
 */
package app.video;

import android.graphics.drawable.Drawable;
import android.view.View;

import java.lang.ref.WeakReference;

import app.player.PlayerComponent;

public interface PlayerView extends PlayerComponent {

    void setFullscreen(boolean fullscreen);

    void show();

    void hide();

    void loadCover(Object x, WeakReference video, boolean forwardProgressEnabled);

    void setCover(Drawable coverDrawable);

    View getView();
}
