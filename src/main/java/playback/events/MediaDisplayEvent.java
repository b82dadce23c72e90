/*
 * Posted on the event bus by VideoController when the player's display changes (the surface it
 * draws on: full screen, floating window, the list's small controller, or none). Screens read the
 * new display to show or hide their own video controls.
 */
package playback.events;

import app.audio.PlayerDisplay;

public final class MediaDisplayEvent {
    private final PlayerDisplay display;

    private MediaDisplayEvent(PlayerDisplay display) {
        this.display = display;
    }

    public static MediaDisplayEvent of(PlayerDisplay display) {
        return new MediaDisplayEvent(display);
    }

    public PlayerDisplay getDisplay() {
        return display;
    }
}
