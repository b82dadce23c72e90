/*
 * Pairs a subtitle track with a media item in public fields.
 */
package app.model;

import media.MediaItem;
import subtitle.SubtitleTrack;

public final class AdSlot {
    public SubtitleTrack formatInfo;
    public MediaItem adUnit;
}
