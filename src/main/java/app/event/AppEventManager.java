/*
 * Defines the configuration and hooks for an event manager, plus a factory that builds one. A
 * Builder collects the app id, registered event classes with their table schemas, executors,
 * encryption and flush settings. create first initializes the event core with the context, then
 * constructs a DefaultEventManager from that builder and returns it as an EventFilter. The nested
 * interfaces let callers supply encryption, timing, executors and query results.
 */
package app.event;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.concurrent.ExecutorService;

import eventcore.DefaultEventManager;
import eventcore.EventInitializer;
import eventcore.LogSettings;

public abstract class AppEventManager {

    public interface Encryptor {
        byte[] encrypt(byte[] bytes);
        byte[] decrypt(byte[] bytes);
    }

    // Once locked, setters leave the configuration unchanged.
    public static abstract class Builder {
        /**
         * Maps each event class to its schema; registeredKeys holds the table names already
         * claimed, so no two classes share a table.
         */
        private final HashMap<Class<? extends AppEvent>, EventTableSchema> eventClasses = new HashMap();
        private final HashSet<String> registeredKeys = new HashSet();
        private ExecutorProvider executorProvider;
        private Encryptor encryptor;
        private boolean autoFlush;
        private boolean wifiOnly;
        /**
         * Defaults are a flush period of 3000 and two threads, unless changed before locking.
         */
        private long flushPeriod = 3000;
        private int threadCount = 2;
        private boolean debugEnabled = false;
        private final String appId;
        private boolean locked;
        private boolean sendOnBackground;

        /**
         * Subclasses decide whether the manager is enabled.
         */
        public abstract boolean isEnabled();

        public Builder(String appId) {
            this.appId = appId;
        }

        /**
         * Returns the map itself, not a copy.
         */
        public final HashMap<Class<? extends AppEvent>, EventTableSchema> getEventClasses() {
            return this.eventClasses;
        }

        public final String getAppId() {
            return this.appId;
        }

        public final boolean getAutoFlush() {
            return this.autoFlush;
        }

        public long getFlushPeriod() {
            return this.flushPeriod;
        }

        public int getThreadCount() {
            return this.threadCount;
        }

        public boolean getDebugEnabled() {
            return this.debugEnabled;
        }

        public ExecutorProvider getExecutorProvider() {
            return this.executorProvider;
        }

        public final Encryptor getEncryptor() {
            return this.encryptor;
        }

        public boolean getSendOnBackground() {
            return this.sendOnBackground;
        }

        public Builder setSendOnBackground(boolean enable) {
            if (this.locked) {
                return this;
            }
            this.sendOnBackground = enable;
            return this;
        }

        public final Builder setWifiOnly(boolean enable) {
            if (this.locked) {
                return this;
            }
            this.wifiOnly = enable;
            return this;
        }

        /**
         * This setter is not guarded by the lock, so a locked builder can be unlocked again.
         */
        public final void setLocked(boolean lock) {
            this.locked = lock;
        }

        /**
         * Unlike the other setters, this returns nothing and cannot be chained.
         */
        public void setDebugEnabled(boolean enable) {
            if (this.locked) {
                return;
            }
            this.debugEnabled = enable;
        }

        public final Builder setExecutorProvider(ExecutorProvider provider) {
            if (this.locked) {
                return this;
            }
            this.executorProvider = provider;
            return this;
        }

        public final Builder setEncryptor(Encryptor encryptor) {
            if (this.locked) {
                return this;
            }
            this.encryptor = encryptor;
            return this;
        }

        /**
         * Ignores a null class or schema, and a schema whose table name is already registered, so
         * the first class to claim a table keeps it. Registering the same class again under a new
         * table replaces its schema while the old table name stays claimed.
         */
        public final Builder registerEventClass(Class<? extends AppEvent> cls, EventTableSchema schema) {
            if (this.locked || cls == null) {
                return this;
            }
            if (schema == null) {
                return this;
            }
            String tableName = schema.getTableName();
            if (this.registeredKeys.contains(tableName)) {
                return this;
            }
            this.registeredKeys.add(tableName);
            this.eventClasses.put(cls, schema);
            return this;
        }

        public final Builder setAutoFlush(boolean autoFlush) {
            if (this.locked) {
                return this;
            }
            this.autoFlush = autoFlush;
            return this;
        }

        public Builder setFlushPeriod(long period) {
            if (this.locked) {
                return this;
            }
            this.flushPeriod = period;
            return this;
        }

        public Builder setThreadCount(int count) {
            if (this.locked) {
                return this;
            }
            this.threadCount = count;
            return this;
        }
    }

    public interface EventTimeSource {
        long getTime();
        void recordEvent(String name);
    }

    public interface ExecutorProvider {
        ExecutorService getUploadExecutor();
        ExecutorService getWriteExecutor();
    }

    public interface QueryCallback {
        void onEventsLoaded(ArrayList events, boolean success);
    }

    /**
     * EventInitializer must run with the context before the manager is built.
     */
    public static EventFilter create(Context context, Builder builder) {
        EventInitializer.initialize(context);
        return new DefaultEventManager(context, builder);
    }

    /**
     * Switches logging globally through LogSettings, independent of any builder.
     */
    public static void setDebugLogging(boolean enable) {
        LogSettings.setEnabled(enable);
    }
}
