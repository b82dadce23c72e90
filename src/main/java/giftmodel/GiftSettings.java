/*
 * How often the app wall asks the server for a new gift list: the full interval and the shorter
 * one of a sub update, in milliseconds.
 */
package giftmodel;

public final class GiftSettings {
    private long interval;
    private long subInterval;

    public long getInterval() {
        return interval;
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public long getSubInterval() {
        return subInterval;
    }

    public void setSubInterval(long subInterval) {
        this.subInterval = subInterval;
    }
}
