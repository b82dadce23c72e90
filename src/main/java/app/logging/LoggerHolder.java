/*
 * Lazily creates one object and caches it in a volatile field guarded by the lock chosen at
 * construction. getLogger looks up a java.util.logging Logger by the stored class name. Kind 1
 * goes through createLogger and other kinds take an inline path. getHandler instead caches a
 * Handler built on a newly started background thread's looper. getInstance builds one shared
 * process-wide instance on first use.
 */
package app.logging;

import android.os.Handler;
import android.os.HandlerThread;

import com.google.android.gms.internal.measurement.t5;

import java.io.Serializable;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Logger;

public final class LoggerHolder {
    public final Serializable loggerName;
    /**
     * Holds whichever object was created first; volatile so a thread reading outside the lock sees
     * a fully built value.
     */
    public volatile Object cache;
    public final Object lock;

    public static volatile LoggerHolder instance;

    /**
     * Chooses the getLogger path (1 uses createLogger); every kind locks on a plain object.
     */
    public final int kind;

    public LoggerHolder() {
        this.kind = 0;

        this.lock = new Object();
        this.loggerName = new AtomicInteger(1000);
    }

    public LoggerHolder(int kind, Class clazz) {
        this.kind = kind;

        switch (kind) {
            case 2: {
                lock = new Object();
                loggerName = clazz.getName();
                break;
            }
            default: {
                lock = new Object();
                loggerName = clazz.getName();
                break;
            }
        }
    }

    /**
     * The unlocked check skips locking once the instance exists; the second check inside the class
     * lock stops two racing threads from each building one.
     */
    public static LoggerHolder getInstance() {
        if (instance == null) {
            synchronized (LoggerHolder.class) {
                if (instance == null) {
                    instance = new LoggerHolder();
                }
            }
        }
        return instance;
    }

    private Logger createLogger() {
        Logger instance = (Logger) cache;
        if (instance != null) {
            return instance;
        }
        // The repeat read under the lock keeps two threads that both saw null from each creating
        // and storing a logger.
        synchronized (lock) {
            instance = (Logger) cache;
            if (instance != null) {
                return instance;
            }
            Logger logger = Logger.getLogger((String) this.loggerName);
            cache = logger;
            return logger;
        }
    }

    public Handler getHandler() {
        t5 instance = (t5) cache;
        if (instance == null) {
            synchronized (lock) {
                instance = (t5) cache;
                if (instance == null) {
                    // The thread is started before getLooper, which waits until the running thread
                    // has prepared its looper.
                    HandlerThread handlerThread = new HandlerThread("TimeoutTriggerThread", 10);
                    handlerThread.start();
                    synchronized (lock) {
                        cache = new t5(handlerThread.getLooper(), 2, false);
                    }
                }
            }
        }
        return (t5) cache;
    }

    public Logger getLogger() {
        switch (kind) {
            case 1: {
                return createLogger();
            }
            default: {
                Logger logger = (Logger) cache;
                if (logger == null) {
                    synchronized (lock) {
                        logger = (Logger) cache;
                        if (logger == null) {
                            logger = Logger.getLogger((String) loggerName);
                            cache = logger;
                        }
                    }
                }
                return logger;
            }
        }
    }
}
