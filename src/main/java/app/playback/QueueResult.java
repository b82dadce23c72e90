/*
 * Outcome of a queue operation: whether it succeeded and whether track data or the queue changed.
 * EMPTY reports failure with no changes, and create always marks success.
 */
package app.playback;

public final class QueueResult {
    public static final QueueResult EMPTY = new QueueResult();

    public boolean succeed;
    public boolean dataChanged;
    public boolean queueChanged;

    public static QueueResult create(boolean dataChanged, boolean queueChanged) {
        QueueResult result = new QueueResult();
        result.succeed = true;
        result.dataChanged = dataChanged;
        result.queueChanged = queueChanged;
        return result;
    }

    @Override
    public final String toString() {
        return "QueueResult{succeed=" + this.succeed + ", dataChanged=" + this.dataChanged + ", queueChanged=" + this.queueChanged + "}";
    }
}
