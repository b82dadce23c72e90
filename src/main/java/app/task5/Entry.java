/*
 * One thread waiting on a Queue's result, linked to the next waiter.
 */
package app.task5;

public final class Entry {
    public volatile Thread thread;
    public volatile Entry next;
}
