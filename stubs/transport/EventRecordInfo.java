/*
 * Stand-in for an internal class of the Firebase transport runtime (datatransport) that R8 moved
 * into this package; it holds only the members the program calls. Nothing is sent.
 */
package transport;

public class EventRecordInfo {

    public final String transportName;
    public final Integer code;
    public final EncodedPayload payload;
    public final long eventMillis;
    public final long uptimeMillis;
    public final java.util.Map metadata;

    public EventRecordInfo(String transportName, Integer code, EncodedPayload payload, long eventMillis,
            long uptimeMillis, java.util.Map metadata) {
        this.transportName = transportName;
        this.code = code;
        this.payload = payload;
        this.eventMillis = eventMillis;
        this.uptimeMillis = uptimeMillis;
        this.metadata = metadata;
    }

    /** A builder holding this event's values, its metadata copied so additions leave this one as it is. */
    public app.curve.MetadataBuilder toBuilder() {
        app.curve.MetadataBuilder builder = new app.curve.MetadataBuilder();
        builder.transportName = transportName;
        builder.code = code;
        builder.payload = payload;
        builder.eventMillis = eventMillis;
        builder.uptimeMillis = uptimeMillis;
        builder.metadata = metadata == null ? new java.util.HashMap() : new java.util.HashMap(metadata);
        return builder;
    }
}
