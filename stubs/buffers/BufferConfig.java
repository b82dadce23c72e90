/*
 * Stand-in for an internal class of the Pangle ad SDK (its HTTP client and video-cache download
 * task) that R8 merged into the program's code; it holds only the members the program calls. No
 * ad loads and nothing is downloaded here.
 */
package buffers;

/** Size of the download buffer. */
public final class BufferConfig {
    public static int bufferSize = 8192;
}
