/*
 * Read-only view of a source's state flags, sample count and priority. It is paired with a
 * ValueWriter callback interface whose methods each receive the source plus zero to three typed
 * values.
 */
package ads.core;

public interface ValueSource {

    boolean isAttached();

    boolean isEnabled();

    int getSampleCount();

    boolean isLoaded();

    boolean isRunning();

    boolean isClosed();

    boolean isPaused();

    int getPriority();

    /**
     * Each method takes the source first, so one writer instance can handle several sources.
     */
    public static interface ValueWriter {

        void writeDefault(ValueSource source);

        void writeInt(ValueSource source, int value);

        void writeIntPair(ValueSource source, int a, int b);

        void writeIntTriple(ValueSource source, int a, int b, int c);

        void writeLong(ValueSource source, long value);

        void writeLongPair(ValueSource source, long a, long b);

        void writeObject(ValueSource source, com.bykv.vk.openvk.fm.fm.fm.lb.a_2 data);

        void writeBoolean(ValueSource source, boolean value);

        void writeCount(ValueSource source);

        void writeReady(ValueSource source);

        void writeStatus(ValueSource source);

        void writeStatusCode(ValueSource source, int code);

        void writeLimit(ValueSource source);
    }
}
