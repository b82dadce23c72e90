package dedupe;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Cancel flag and sort orders shared by one scan's tasks and its caller.
 */
public final class ScanState {
	public final AtomicBoolean cancelled = new AtomicBoolean(false);
	public final FileComparator groupOrder = new FileComparator(0);
	public final FileComparator entryOrder = new FileComparator(1);
}
