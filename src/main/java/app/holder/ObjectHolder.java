/*
 * Holds one Clock reference in a final field set at construction.
 */
package app.holder;

import app.platform.Clock;

public final class ObjectHolder {
    public final Clock value;

    public ObjectHolder(Clock value) {
        this.value = value;
    }
}
