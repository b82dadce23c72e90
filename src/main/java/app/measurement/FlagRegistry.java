/*
 * Flags of the measurement service code. Each flag holds a default value; get returns the value it
 * is given, or the default when given null. Nothing overrides a flag in this build, so every flag
 * stays at its default: no response code backs off an upload, trigger notices and elapsed session
 * time are off, a lost service connection is retried after one minute, and an upload batch holds
 * at most 64 KiB and 1000 events.
 */
package app.measurement;

public final class FlagRegistry {

    /** The flag set as the measurement config readers load it: nothing is loaded here. */
    public static final java.util.List FLAGS = java.util.Collections.emptyList();

    public static final class Flag {
        private final Object defaultValue;

        Flag(Object defaultValue) {
            this.defaultValue = defaultValue;
        }

        public Object get(Object value) {
            return value != null ? value : defaultValue;
        }
    }

    /** Comma-separated upload response codes that back off instead of failing. */
    public static final Flag backoffResponseCodes = new Flag("");
    public static final Flag elapsedTimeFlag = new Flag(Boolean.FALSE);
    public static final Flag TRIGGERS_ENABLED = new Flag(Boolean.FALSE);
    /** Milliseconds before a lost service connection is tried again. */
    public static final Flag reconnectDelay = new Flag(60000L);
    /** Bytes and events at most in one upload batch; whether a batch's first event may pass the byte cap. */
    public static final Flag maxBatchBytes = new Flag(65536);
    public static final Flag maxBatchEvents = new Flag(1000);
    public static final Flag skipLimitForFirstEvent = new Flag(Boolean.FALSE);
    /** Milliseconds a stored consent state counts as fresh. */
    public static final Flag cacheTtlFlag = new Flag(86400000L);

    private FlagRegistry() {
    }
}
