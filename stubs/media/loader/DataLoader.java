/*
 * Stand-in for the Pangle ad SDK's reader of one cached ad video; only the members the program
 * calls. Nothing is cached here, so a reader holds no bytes.
 */
package media.loader;

import java.io.IOException;

public interface DataLoader {
    long length() throws IOException;

    int readAt(long position, byte[] buffer, int offset, int size) throws IOException;

    void release();
}
