/*
 * Gives each thread a single EventLoop through a ThreadLocal. The first call on a thread creates a
 * ThreadEventLoop bound to that thread and stores it. Later calls on the same thread return the
 * stored loop.
 */
package app.coroutines;

public abstract class EventLoopHolder {
    public static final ThreadLocal<EventLoop> eventLoopLocal = new ThreadLocal();

    public static EventLoop currentEventLoop() {
        ThreadLocal threadLocal = eventLoopLocal;
        EventLoop reentrantEventLoop = (EventLoop) threadLocal.get();
        if (reentrantEventLoop != null) {
            return reentrantEventLoop;
        }
        ThreadEventLoop newEventLoop = new ThreadEventLoop(Thread.currentThread());
        // Nothing here removes the entry, so the loop stays for the rest of the thread's life.
        threadLocal.set(newEventLoop);
        return newEventLoop;
    }
}
