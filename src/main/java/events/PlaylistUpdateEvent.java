/*
 * Posted to the play queue's listeners when playlists were created, deleted or filled, so that
 * the playlist lists load again.
 */
package events;

public final class PlaylistUpdateEvent {
}
