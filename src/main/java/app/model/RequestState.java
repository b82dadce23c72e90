/*
 * Holds a key with primary subtitle results and one secondary subtitle entry.
 */
package app.model;

import subtitle.search.SubtitleInfo;
import subtitle.search.SubtitleResults;

public final class RequestState {
    public String key;
    public SubtitleResults primary;
    public SubtitleInfo secondary;
}
