/*
 * Bus event: the video player could not play the current item; the player screen shows the error.
 */
package playstate;

public final class PlayErrorEvent {
}
