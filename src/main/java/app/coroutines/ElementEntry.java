/*
 * A context element stored under DefaultKey: when contexts are joined, this element is kept
 * outermost (CombineFunction), so a fold reaches it last.
 */
package app.coroutines;

import app.context.AbstractElement;
import app.context.DefaultKey;

public abstract class ElementEntry extends AbstractElement {

    public ElementEntry() {
        super(DefaultKey.INSTANCE);
    }
}
