/*
 * Names each thread with the prefix, a dash and a running number; synchronized so numbers are not
 * repeated.
 */
package app.task;

import java.util.concurrent.ThreadFactory;

public class NamedThreadFactory implements ThreadFactory {
    private String namePrefix;
    private int threadCount;

    public NamedThreadFactory(String prefix) {
        namePrefix = prefix;
    }

    @Override
    public synchronized Thread newThread(Runnable r) {
        return new Thread(r, namePrefix + "-" + (threadCount++));
    }
}
