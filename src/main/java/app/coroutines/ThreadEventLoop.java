/*
 * EventLoop bound to one fixed thread, given at construction and returned by getThread.
 */
package app.coroutines;

public final class ThreadEventLoop extends EventLoop {
    public final Thread thread;

    public ThreadEventLoop(Thread thread) {
        this.thread = thread;
    }

    @Override
    public final Thread getThread() {
        return this.thread;
    }
}
