/*
 * Pairs a subtitle track with a media item in public fields.
 */
package app.model;

import media.MediaItem;
import track.SubtitleTrack;

public final class AdSlot {
    public SubtitleTrack formatInfo;
    public MediaItem adUnit;
}
