/*
 * Marker type of the parts a video player screen is built from; PlayerView extends it and adds
 * the view's own members.
 */
package app.player;

public interface PlayerComponent {
}
