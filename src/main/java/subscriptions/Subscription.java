/*
 * An interface that R8 made from two: a listener registration of the Play services Tasks plumbing
 * (removeListener takes the listener off its queue) and a suspending producer of the coroutine
 * helpers (subscribe starts it for a deferred result). Each implementer plays one of the two
 * roles; calling the other one fails.
 */
package subscriptions;

import kotlinx.coroutines.AbstractCoroutine;
import tasks.AdResult;

public interface Subscription {
    default void removeListener(AdResult result) {
        throw new UnsupportedOperationException();
    }

    default Object subscribe(AbstractCoroutine deferred, AbstractCoroutine coroutine) {
        throw new UnsupportedOperationException();
    }
}
