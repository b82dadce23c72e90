/*
 * Holds a play order and loop value plus a counter that the list callbacks adjust. onRangeChanged
 * adds to the counter, removals and moves clear it, and the OrderedPlayMode steps read and consume
 * it. The factory builds an OrderedPlayMode every time, and two modes are equal when class, order
 * and loop match.
 */
package app.playmode2;

import android.util.Log;

import util.Logger;

import java.util.List;

import player.QueueListener;

public abstract class PlayMode {
    public static PlayMode create(int order, int loop) {
        return new OrderedPlayMode( order, loop);
    }

    /**
     * Count of items added through onRangeChanged and not yet consumed by stepOnComplete; while it
     * is positive, both forward step methods advance in order whatever the loop.
     */
    protected final Counter counter;
    protected final int order;
    protected final int loop;
    protected QueueListener player;

    PlayMode(int order, int loop) {
        this.order = order;
        this.loop = loop;
        this.counter = new Counter();
    }

    public int getLoop() {
        return loop;
    }

    public int getOrder() {
        return order;
    }

    public boolean isInOrder() {
        return order == 0;
    }

    public abstract Step nextStep(List list, int position);

    public abstract Step stepOnComplete(List list, int position, boolean force);

    public abstract Step previousStep(List list, int position);

    @Override
    public boolean equals(Object other) {
        if (this == other)
            return true;

        if (other == null || getClass() != other.getClass())
            return false;

        PlayMode mode = (PlayMode) other;
        return order == mode.order && loop == mode.loop;
    }

    public void onItemUpdated(List list, int position, Object data) {
        /* do nothing */
    }

    public void onItemInserted(List list, int position, Object data) {
        /* do nothing */
    }

    public void onItemRemoved(List list,int position, Object data) {
        this.counter.reset();
    }

    public void onRangeMoved(List list, int fromPosition, int toPosition) {
        this.counter.reset();
    }

    public void onRangeChanged(List list, List sublist, int position, Object data) {
        int size = list.size();
        int subSize = sublist.size();
        if (subSize <= 0)
            return;
        // When the sublist is the whole list, one fewer is added. For example, a list of 10 with a
        // sublist of 3 adds 3, and a list of 3 with a sublist of 3 adds 2; an empty sublist adds
        // nothing.
        this.counter.add(size == subSize ? subSize - 1 : subSize);
    }

    public void onRangeRebound(List list, List sublist, int position, Object data) {
        /* do nothing */
    }

    public void onRangeRemoved(List list, List sublist, int position, Object data) {
        this.counter.reset();
    }

    public void setPlayer(QueueListener player) {
        this.player = player;
    }

    /**
     * Result of a step: the target index and the autoPlay flag, which only stepOnComplete can set
     * to true.
     */
    public static class Step {
        private final int index;
        private final boolean autoPlay;

        public Step(int index, boolean autoPlay) {
            this.index = index;
            this.autoPlay = autoPlay;
        }

        public int getIndex() {
            return index;
        }

        public boolean isAutoPlay() {
            return autoPlay;
        }
    }

    protected static class Counter {
        private int count;

        public void add(int count) {
            this.count += count;
            if (Logger.enabled)
                Log.e("lebing", "append :" + this.count);
        }

        /**
         * onRangeChanged only passes zero or more and decrement stops at zero, so the count stays
         * non-negative and this clears any pending count.
         */
        public void reset() {
            if (this.count > 0)
                this.count = 0;
        }

        public void decrement() {
            if (this.count > 0) {
                this.count --;
            }
        }

        public boolean isPositive() {
            return count > 0;
        }
    }
}
