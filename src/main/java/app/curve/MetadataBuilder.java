/*
 * One of the program's merged "one class, many kinds" holders. The six-object form keeps the
 * providers from which the consent flow of com.bumptech.glide.d_2 builds a form loader; the empty
 * form is filled by its other users; the transport role fills the named fields of one log event
 * and builds it.
 */
package app.curve;

public class MetadataBuilder {
    public java.util.Map metadata;
    public Long eventMillis;
    public Long uptimeMillis;
    public String transportName;
    public transport.EncodedPayload payload;
    public Integer code;
    public Object a;
    public Object b;
    public Object c;
    public Object d;
    public Object e;
    public Object f;

    public MetadataBuilder() {
    }

    public MetadataBuilder(Object a, Object b, Object c, Object d, Object e, Object f) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
        this.f = f;
    }

    /** Adds one name-value pair to the event's metadata. */
    public MetadataBuilder put(Object name, Object value) {
        if (metadata == null) {
            metadata = new java.util.HashMap();
        }
        metadata.put(name, value);
        return this;
    }

    /** The log event of the transport role; every field but code and metadata must be set. */
    public transport.EventRecordInfo build() {
        if (transportName == null || payload == null || eventMillis == null || uptimeMillis == null) {
            throw new IllegalStateException("Missing required properties");
        }
        return new transport.EventRecordInfo(transportName, code, payload, eventMillis, uptimeMillis, metadata);
    }
}
