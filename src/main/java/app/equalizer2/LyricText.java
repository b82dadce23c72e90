/*
 * Holds a song's lyric lines in list order and finds the line for a playback time or for a
 * vertical position. setLines records a mode, numbers each line by its position and appends the
 * lines. The mode decides which lookups answer. Time search runs only in mode 0, and mode 5
 * returns the first line when allowEmpty is set. Position lookups refuse mode 5. mode starts at 3,
 * so time lookups return null until setLines sets another mode.
 */
package app.equalizer2;

import com.google.android.gms.internal.play_billing.a3_2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.core2.ViewUtils;
import app.io.ReaderSource;

public final class LyricText {
	public final ArrayList lines;
	public final ReaderSource host;
	public int mode;
	public int currentIndex = -1;
	
	public LyricText(ReaderSource host) {
		this.host = host;
		this.mode = 3;
		this.lines = new ArrayList();
	}
	/**
	 * Keeps the last non-ignored line whose start is at or before currentTime. It returns that
	 * line at the first line starting later, or returns the later line itself if nothing
	 * qualified. With starts 0, 5000, 9000 and time 6000, the line at 5000 is returned when 9000
	 * is reached.
	 */
	public final LyricLine getLineAtTime(long currentTime, boolean allowEmpty) {
		int i = 0;
		ArrayList arrayList = this.lines;
		if (allowEmpty && this.mode == 5) {
			if (!arrayList.isEmpty()) {
				return (LyricLine) arrayList.get(0);
			}
		} else if (!arrayList.isEmpty() && this.mode == 0) {
			int size = arrayList.size();
			// a line with a negative time discards the candidate found so far
			outer:
			while (true) {
				LyricLine lineAtTime = null;
				while (i < size) {
					final LyricLine lyricLine = (LyricLine) arrayList.get(i);
					i++;
					long startTime = lyricLine.time;
					if (startTime < 0L) {
						// i is not reset, so scanning resumes after the negative-time line with no
						// candidate.
						continue outer;
					}
					if (startTime > currentTime) {
						if (lineAtTime == null) {
							return lyricLine;
						}
						return lineAtTime;
					}
					if (!lyricLine.empty) {
						lineAtTime = lyricLine;
					}
				}
				// Reached only when no line starts after currentTime.
				return (LyricLine) a3_2.f(1, arrayList);
			}
		}
		return null;
	}
	
	public final LyricLine getLineAtPosition(float currentPosition, boolean findNext) {
		if (this.mode == 5) {
			return null;
		}
		final ArrayList arrayList = this.lines;
		if (!findNext) {
			final Iterator iterator = arrayList.iterator();
			LyricLine lineAtPosition = null;
			while (iterator.hasNext()) {
				final LyricLine lyricLine = (LyricLine) iterator.next();
				// Lines are walked top-down. A position in a gap returns the line above it, and a
				// position above the first top returns null.
				if (currentPosition < lyricLine.top) {
					break;
				}
				if (currentPosition < lyricLine.bottom) {
					return lyricLine;
				}
				lineAtPosition = lyricLine;
			}
			return lineAtPosition;
		}
		Iterator iterator2 = arrayList.iterator();
		while (iterator2.hasNext()) {
			LyricLine lyricLine2 = (LyricLine) iterator2.next();
			// Returns the containing line or the next one below, and null past the last bottom.
			if (currentPosition <= lyricLine2.bottom) {
				return lyricLine2;
			}
		}
		return null;
	}
	
	public final LyricLine getLine(int i) {
		return (LyricLine) lines.get(i);
	}
	
	public final void setLines(int mode, List lines) {
		this.mode = mode;
		// mode is stored even when the list is empty.
		if (ViewUtils.sizeOf(lines) > 0) {
			int i = 0;
			while (i < lines.size()) {
				((LyricLine) lines.get(i)).index = i;
				i++;
			}
			this.lines.addAll(lines);
		}
	}

	@Override
	public final String toString() {
		return "LyricText{mLyricLines=" + lines + '}';
	}
	}
