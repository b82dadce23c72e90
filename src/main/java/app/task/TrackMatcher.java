/*
 * Tests tracks against a shared list and collects tracks into that same list. Mode 0 checks
 * whether a track's normalized folder appears in the list of folder strings. Any other mode looks
 * for a list entry that MusicUtils.isSameSong treats as the same song. accept appends items to the
 * list, so entries collected through accept are the ones later calls to matches compare against.
 */
package app.task;

import app.equalizer2.Music;
import app.core2.ActionCallback;
import app.core2.ViewUtils;

import java.util.ArrayList;

public final class TrackMatcher implements Matcher2, ActionCallback {
    public final int mode;

    /**
     * The same list is read by matches and added to by accept; the constructor stores it as passed
     * in.
     */
    public final ArrayList items;

    public TrackMatcher(int type, ArrayList list) {
        mode = type;
        items = list;
    }

    @Override
    public final boolean matches(int position, Object item) {
        int flag = mode;
        ArrayList list = items;
        Music music = (Music) item;
        switch (flag) {
            case 0:
                {
                    String normalized = ViewUtils.getParentFolderPath(music.filePath);
                    return list.contains(normalized);
                }
            default:
                {
                    // Linear scan that stops at the first same-song entry; a null item never
                    // matches. The position argument is not used.
                    Boolean enabled = MusicUtils.enabled;
                    int found = -1;
                    if (music != null) {
                        int idx = 0;
                        int total = list.size();
                        while (idx < total) {
                            Object existingItem = list.get(idx);
                            boolean equal = MusicUtils.isSameSong((Music) existingItem, music);
                            if (equal) {
                                found = idx;
                                break;
                            }
                            idx++;
                        }
                    }
                    return found >= 0;
                }
        }
    }

    @Override
    public final void accept(Object item) {
        ArrayList list = items;
        Music music = (Music) item;
        list.add(music);
    }
}
