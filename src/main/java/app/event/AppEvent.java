/*
 * Holds one queued event: an id, a wall-clock creation time taken at construction, a priority and
 * an upload retry count. The payload is either given directly or produced on demand by a
 * PayloadProvider. Subclasses supply the serialized bytes and a type code.
 */
package app.event;

import eventcore.DebugConfig;

public abstract class AppEvent {
    private Object data;
    private final String dataId;
    private int priority;
    private PayloadProvider payloadProvider;
    private int uploadRetryCount;
    private final long createTime;

    public interface PayloadProvider {
        Object getPayload();
    }

    public AppEvent(String id, Object data) {
        this.dataId = id;
        this.data = data;
        this.createTime = System.currentTimeMillis();
    }

    public AppEvent(String id, PayloadProvider provider) {
        this.dataId = id;
        this.payloadProvider = provider;
        this.createTime = System.currentTimeMillis();
    }

    public String getDataId() {
        return this.dataId;
    }

    public long getCreateTime() {
        return this.createTime;
    }

    public int getUploadRetryCount() {
        return this.uploadRetryCount;
    }

    public Object getData() {
        // Asks the provider only while no payload is cached. A null result leaves data null, so
        // the provider is asked again on the next call.
        if (this.data == null && this.payloadProvider != null) {
            this.data = this.payloadProvider.getPayload();
        }
        return this.data;
    }

    public abstract byte[] getDataBytes();

    public abstract int getDataType();

    public int getPriority() {
        return this.priority;
    }

    @Override
    public String toString() {
        // Gives the detailed text only when debug config is enabled, and the default Object form
        // otherwise.
        if (DebugConfig.enabled) {
            return "AppEvent{, createTime=" + this.createTime + ", id=" + this.dataId + ", uploadRetryCount=" + this.uploadRetryCount + "}";
        }
        return super.toString();
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setUploadRetryCount(int retryCount) {
        this.uploadRetryCount = retryCount;
    }
}
