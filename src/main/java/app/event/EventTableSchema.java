/*
 * Describes one event table: its name, persistence, size, batching, expiry, priority and retry
 * limits, how to rebuild events and run queries, and the SQL that creates it.
 */
package app.event;

import java.util.ArrayList;

public abstract class EventTableSchema {
    public abstract AppEvent createEvent(String dataId, byte[] data, int priority, int uploadRetryCount);

    public abstract int getBatchSize();

    public abstract long getExpiryTime();

    public abstract long getMaxSize();

    public abstract int getMaxPriority();

    public abstract int getRetryLimit();

    public abstract long getTimeLimit();

    public abstract AppEventManager.EventTimeSource getTimeSource();

    public abstract String getTableName();

    public abstract boolean isPersistent();

    public abstract void queryEvents(ArrayList events, AppEventManager.QueryCallback queryCallback);

    /**
     * IF NOT EXISTS makes repeated runs harmless. data_id is unique, and priority and retry count
     * default to 0, matching createEvent's parameters.
     */
    public final String getCreateTableSql() {
        return "CREATE TABLE IF NOT EXISTS " + getTableName() + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, " + "data_id" + " TEXT UNIQUE, " + "data" + " BLOB, " + "priority" + " INTEGER DEFAULT 0, " + "upload_retry_count" + " INTEGER DEFAULT 0, " + "create_time" + " INTEGER);";
    }
}
