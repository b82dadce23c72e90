/*
 * Orders several unrelated kinds of object, and kind picks which rule compare applies, so the
 * caller must pass objects that match it or the cast fails. Long differences are turned into -1, 0
 * or 1 rather than cast to int. Kinds 0, 1 and 6 sort newest or largest first, while the others
 * sort ascending.
 */
package dedupe;

import java.io.File;
import java.util.Comparator;

import app.lyrics.MusicItem;
import media.MediaItem;
import app.equalizer2.LyricLine;
import app.equalizer2.Music;

public final class FileComparator implements Comparator {
	public final int kind;

	public FileComparator(int type){
		kind = type;
	}
	
	
	@Override
	public final int compare(Object l, Object r){
		switch (kind){
		// Any kind not listed here, such as 7, falls back to ascending duration.
		default:
			Music lm = (Music) l, rm = (Music) r;
			long dura = lm.duration - rm.duration;
			return (dura > 0) ? 1 : (dura < 0) ? -1 : 0;
		case 1:
			MediaItem lt = (MediaItem) l, rt = (MediaItem) r;
			// Right minus left, so a later dateAdded sorts first.
			long diff = rt.date - lt.date;
			return (diff > 0) ? 1 : (diff < 0) ? -1 : 0;
		case 0:
			FileGroup lg = (FileGroup) l, rg = (FileGroup) r;
			long cmp = rg.firstSeen - lg.firstSeen;
			return (cmp > 0) ? 1 : (cmp < 0) ? -1 : 0;
		case 3:
			MusicItem lmusic = (MusicItem) l;
			MusicItem rmusic = (MusicItem) r;
			return lmusic.title.compareToIgnoreCase(rmusic.title);
		case 2:
			String leftstring = (String) l;
			String rightstring = (String) r;
			return leftstring.compareTo(rightstring);
		case 4:
			// A shorter array always sorts first, and equal lengths compare signed bytes, so {-1}
			// sorts before {1}.
			byte[] left = (byte[]) l, right = (byte[]) r;
			if (left.length == right.length) {
				for(int i=0; i<left.length; ++i){
					if(left[i] != right[i]){
						return (left[i] - right[i]);
					}
				}
				return 0;
			}else{
				return (left.length - right.length); 
			}
		case 5:
			LyricLine line0 = (LyricLine) l;
			LyricLine line1 = (LyricLine) r;
			return (int)(line0.time - line1.time);
		case 6:
			File file0 = (File) l;
			File file1 = (File) r;
			long timediff = file1.lastModified() - file0.lastModified();
			return (timediff > 0) ? 1 : (timediff < 0) ? -1 : 0;
		}
	}

}
