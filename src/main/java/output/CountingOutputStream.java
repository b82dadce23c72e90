/*
 * Passes every write, flush and close straight to the wrapped stream and keeps a running total of
 * bytes written, which MediaStoreTarget takes as the file size. The total grows only after the
 * wrapped write returns, so a write that throws is not counted. The total is never reset.
 */
package output;

import java.io.IOException;
import java.io.OutputStream;

public class CountingOutputStream extends OutputStream {
    private long count;
    private OutputStream out;

    public CountingOutputStream(OutputStream out) {
        this.out = out;
    }

    public long getCount() {
        return count;
    }

    @Override
    public void close() throws IOException {
        out.close();
    }

    @Override
    public void flush() throws IOException {
        out.flush();
    }

    @Override
    public void write(int i) throws IOException {
        out.write(i);
        count += 1;
    }

    @Override
    public void write(byte[] b, int off, int len) throws IOException {
        out.write(b, off, len);
        count += len;
    }

    @Override
    public void write(byte[] b) throws IOException {
        out.write(b);
        // A null array adds nothing to the count.
        if (b != null) {
            count += b.length;
        }
    }
}
