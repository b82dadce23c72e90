/*
 * Holds a song's lyric lines with their source and a state number, and finds lines by play time or
 * by horizontal position. setLines stamps each line with its position as index and appends it.
 * Time lookup in findLine runs only in state 0, and findIndex returns that line's index or -1.
 * copy duplicates source, state and lines, but starts with currentIndex at -1.
 */
package app.lyric.model;

import com.lb.library.CollectionUtils;

import app.lyric.source.LyricResource;

import java.util.ArrayList;
import java.util.List;

/**
 * 整套歌词容器.
 */
public class LyricText {
    private final List<LyricLine> lines;
    private final LyricResource resource;
    private int state;
    private int currentIndex = -1;

    public LyricText(LyricResource resource) {
        this.resource = resource;
        this.state = 3;
        this.lines = new ArrayList<>();
    }

    public LyricText copy() {
        LyricText text = new LyricText(resource);
        text.state = state;
        for (LyricLine line : lines) {
            text.lines.add(line.copy());
        }
        return text;
    }

    public int findIndex(long time) {
        LyricLine line = findLine(time, false);
        if (line != null) {
            return line.getIndex();
        }
        return -1;
    }

    /**
     * With errorPrompt in state 5, the first line is returned. Otherwise the loop keeps the last
     * non-empty line that began by time, and a negative time clears it. With lines at 0 "a", 1000
     * "", 2000 "b", -1, 3000 "c", time 1500 gives "a", and 2500 gives "c" because the negative
     * line cleared "b". A time past every line gives the last line.
     */
    public LyricLine findLine(long time, boolean errorPrompt) {
        if (errorPrompt && state == 5) {
            return lines.isEmpty() ? null : lines.get(0);
        }

        if (!lines.isEmpty() && state == 0) {
            LyricLine mprev = null;
            for (int i = 0, size = lines.size(); i < size; i++) {
                LyricLine line = lines.get(i);
                if (line.getBeginTime() < 0) {
                    // 时间为负的行会清除之前记录的行
                    mprev = null;
                    continue;
                }
                if (line.getBeginTime() > time) {
                    return mprev == null ? line : mprev;
                }
                if (!line.isEmpty()) {
                    mprev = line;
                }
            }

            return lines.get(lines.size() - 1);
        }
        return null;
    }

    /**
     * With isTime, it returns the first line whose endX is at least x. Otherwise it returns the
     * line whose [startX, endX) holds x, or else the last line passed before a gap: for [0,100)
     * and [120,200), x 110 gives the first line. Both walks assume the lines are ordered by
     * position.
     */
    public LyricLine findLineAtPosition(float x, boolean isTime) {
        if (getState() == 5) {
            return null;
        }

        if (isTime) {
            for (LyricLine line : lines) {
                if (x <= line.getEndX()) {
                    return line;
                }
            }
            return null;
        }

        LyricLine mprev = null;
        for (LyricLine line : lines) {
            if (x < line.getStartX()) {
                break;
            }
            if (x < line.getEndX()) {
                return line;
            }
            mprev = line;
        }
        return mprev;
    }

    public int getState() {
        return state;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public LyricLine getLine(int index) {
        return lines.get(index);
    }

    public LyricResource getResource() {
        return resource;
    }

    public boolean isActive() {
        return state != 0;
    }

    public int getLineCount() {
        return CollectionUtils.sizeOf(lines);
    }

    /**
     * Lines are appended rather than replaced, and each item of the raw list is cast to LyricLine.
     */
    public void setLines(int state, List lines) {
        this.state = state;

        if (CollectionUtils.sizeOf(lines) > 0) {
            for (int i = 0; i < lines.size(); i++) {
                ((LyricLine) lines.get(i)).setIndex(i);
            }
            this.lines.addAll(lines);
        }
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    @Override
    public String toString() {
        return "LyricText{" + "mLyricLines=" + lines + '}';
    }
}
