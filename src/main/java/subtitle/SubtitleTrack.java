/*
 * A loaded subtitle: the file it was read from and its cues, a chain of i20 cues linked by v (the
 * cue before) and w (the cue after). The parsers hand back the chain's last cue as current; from
 * then on current is the cue that the last lookup stopped on, and SubtitleView's updater walks
 * from it to the cue that covers the play position. embedded marks a track read from inside the
 * media rather than from a file; kind is the role number the builders pass (29 for a subtitle).
 */
package subtitle;

public final class SubtitleTrack {
    public final String path;
    public Object current;
    public final boolean embedded;
    public final int kind;

    public SubtitleTrack(String path, Object current, boolean embedded, int kind) {
        this.path = path;
        this.current = current;
        this.embedded = embedded;
        this.kind = kind;
    }
}
