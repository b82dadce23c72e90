/*
 * Stand-in for an internal class of the Firebase transport runtime (datatransport) that R8 moved
 * into this package: a stored event with its row id and backend context. Nothing is sent.
 */
package eventstore;

import transport.EventRecordInfo;

public class EventRecord {

    public long id;

    public EventRecordInfo event;

    public Object context;

    public EventRecord() {
    }

    public EventRecord(long id, Object context, EventRecordInfo event) {
        this.id = id;
        this.context = context;
        this.event = event;
    }
}
