/*
 * Orders VideoSet entries for a sorted list, either by their video count (mode 0) or by the
 * file's last-modified time (any other mode). Both paths fall back to the inherited title
 * comparison on a tie, so equal keys still get a stable order. Modified times are read from disk
 * lazily and cached on the VideoSet itself, so the disk is read once per entry rather than once
 * per comparison.
 */
package filesort;

import java.io.File;

import app.sort.SortComparator;
import media.VideoSet;

public final class FileModifiedComparator extends SortComparator {

	public final int mode;
	public FileModifiedComparator(int mode) {
		super(1);
		this.mode = mode;
	}

	@Override
	public int compareByTitle(VideoSet videoSet1, VideoSet videoSet2) {
		// 模式 0：按视频数比较；其余模式按文件修改时间比较
		if (mode == 0) {
			// Ties go to the title order: count 4 against 4 gives 0, so super.compareByTitle
			// decides.
			int result = videoSet1.count - videoSet2.count;
			return result == 0 ? super.compareByTitle(videoSet1, videoSet2) : result;
		} else {
			// A modifiedTime of 0 means not yet loaded. A null path stores 1 so it is never looked
			// up again. File.lastModified returns 0 for a missing file, so that entry is queried
			// again on the next comparison.
			if (videoSet1.modifiedTime == 0) {
				if (videoSet1.path == null) {
					videoSet1.modifiedTime = 1;
				} else {
					videoSet1.modifiedTime = new File(videoSet1.path).lastModified();
				}
			}
			if (videoSet2.modifiedTime == 0) {
				if (videoSet2.path == null) {
					videoSet2.modifiedTime = 1;
				} else {
					videoSet2.modifiedTime = new File(videoSet2.path).lastModified();
				}
			}
			// Only the sign of the long difference is returned, never a cast to int. For example,
			// 5000 minus 3000 gives 2000, so the result is 1.
			long l = videoSet1.modifiedTime - videoSet2.modifiedTime;
			if (l > 0) {
				return 1;
			} else if (l < 0) {
				return -1;
			}
			return super.compareByTitle(videoSet1, videoSet2);
		}
	}

	@Override
	public int compare(Object a, Object b) {
		return compareByTitle((VideoSet) a, (VideoSet) b);
	}

	/**
	 * Stores the negation of the argument in the inherited reversed field, so setReversed(false)
	 * leaves reversed true.
	 */
	@Override
	public void setReversed(boolean reverse) {
		this.reversed = !reverse;
	}
}
