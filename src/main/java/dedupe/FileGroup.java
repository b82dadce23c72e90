/*
 * Holds items sharing one content hash plus their earliest ordering key.
 */
package dedupe;

import java.util.ArrayList;

public final class FileGroup {
	public final ArrayList entries;
	public long firstSeen;

		
	/**
	 * seq starts firstSeen as an arrival number; HashTask may lower it later.
	 */
	public FileGroup(long seq){
		firstSeen = seq;
		entries = new ArrayList();
	}
	
}
