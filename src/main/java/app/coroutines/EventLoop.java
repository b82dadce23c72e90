/*
 * An event loop bound to one thread: getThread names the thread that runs its tasks.
 */
package app.coroutines;

public abstract class EventLoop {

    public abstract Thread getThread();
}
