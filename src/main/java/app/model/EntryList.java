/*
 * Holds a raw list of entries together with primary subtitle search results.
 */
package app.model;

import java.util.ArrayList;

import subtitle.search.SubtitleResults;

public final class EntryList {
    public ArrayList entries;
    public SubtitleResults primary;
}
