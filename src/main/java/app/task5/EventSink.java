/*
 * A ResourceLoader (kind 11) that carries one value; its text is the value's text.
 */
package app.task5;

import app.shortcut.ResourceLoader;

public abstract class EventSink extends ResourceLoader {
    public final Object value;

    public EventSink(Object value) {
        super(11);
        this.value = value;
    }
}
