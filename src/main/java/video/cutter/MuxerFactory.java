/*
 * Builds a MediaMuxer that writes to an already open file descriptor in the given output format,
 * rather than to a path.
 */
package video.cutter;

import android.media.MediaMuxer;

import java.io.FileDescriptor;
import java.io.IOException;

/**
 * MediaMuxer工厂类
 */

public abstract class MuxerFactory {

	public static MediaMuxer createMuxer(FileDescriptor fd, int outputFormat) throws IOException {
		return new MediaMuxer(fd, outputFormat);
	}
}
