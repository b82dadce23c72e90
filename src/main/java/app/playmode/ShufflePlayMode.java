/*
 * Shuffle play order. It keeps a permutation of queue indices, a cursor into that permutation, and
 * an anchor, which is the queue index the permutation was built around and stays in its own slot.
 * refreshOrder reuses the permutation while the queue length is unchanged, and rebuilds it when
 * the length changes or a reshuffle is forced. next, nextCyclic and previous move the cursor and
 * return order[position]. Coming back round to the anchor reshuffles. reset empties the
 * permutation so the next refresh rebuilds it.
 */
package app.playmode;

import app.playback.PlayerManager;

import java.util.ArrayList;

import com.lb.library.ArrayUtils;

import java.util.Random;

public class ShufflePlayMode extends PlayMode {
    private static final int[] EMPTY_ORDER = new int[0];
    private final Random random = new Random();
    private int[] order = EMPTY_ORDER;
    /**
     * Because shuffleOrder never moves the start slot, order[anchor] == anchor. Reaching that
     * value again therefore means a full cycle.
     */
    private int anchor;
    private int position;

    public ShufflePlayMode(int count) {
        super(0, count);
    }

    /**
     * When the permutation is reused, the position argument is ignored and only the cursor is
     * clamped. A rebuild puts the cursor and anchor at the given position, or at 0 if that
     * position is out of range.
     */
    private void refreshOrder(int position, int listSize, boolean reshuffle) {
        if (!reshuffle && ArrayUtils.lengthOf(this.order) == listSize) {
            if (this.position >= listSize) {
                this.position = 0;
            }
            return;
        }

        if (position < 0 || position >= listSize) {
            position = 0;
        }
        this.position = position;
        this.order = shuffleOrder(position, listSize);
        anchor = position;
    }

    private int[] shuffleOrder(int startPosition, int listSize) {
        int[] order = new int[listSize];
        if (listSize == 0) {
            return order;
        }

        for (int i = 0; i < listSize; i++) {
            order[i] = i;
        }

        // Swaps from the last slot downward as in a Fisher-Yates shuffle, skipping startPosition
        // both as source and as target. A target that hits it is drawn once more, and if it hits
        // again that slot simply stays unswapped for this round.
        for (int remaining = listSize; remaining > 1; remaining--) {
            int current = remaining - 1;
            if (current == startPosition) {
                continue;
            }

            int target = this.random.nextInt(remaining);
            if (target == startPosition) {
                target = this.random.nextInt(remaining);
            }
            if (target == startPosition) {
                continue;
            }

            swap(order, current, target);
        }

        return order;
    }

    private void swap(int[] array, int first, int second) {
        int tmp = array[first];
        array[first] = array[second];
        array[second] = tmp;
    }

    @Override
    public int next(int current, int size) {
        if (size == 0) {
            return current;
        }
        int count = getCount();
        // Count 0 repeats the current item but still syncs the permutation to size. Counts other
        // than 0 and 2 loop through nextCyclic.
        if (count == 0) {
            refreshOrder(current, size, false);
            return current;
        } else if (count != 2) {
            return nextCyclic(current, size);
        } else {
            refreshOrder(current, size, false);
            int nextPosition = 0;
            if (this.position + 1 < size) {
                nextPosition = this.position + 1;
            }
            int[] currentOrder = this.order;
            int candidate = currentOrder[nextPosition];
            int anchorPosition = this.anchor;
            // Count 2 plays each item once. Example: order [2,1,0] with anchor 1 at cursor 1
            // returns 0, then 2, then finds the anchor. It then reshuffles around the anchor and
            // returns -1 to signal the end.
            if (candidate == anchorPosition) {
                refreshOrder(anchorPosition, size, true);
                return -1;
            }
            this.position = nextPosition;
            return currentOrder[nextPosition];
        }
    }

    @Override
    public int nextCyclic(int position, int listSize) {
        if (listSize == 0) {
            return position;
        }
        refreshOrder(position, listSize, false);
        int candidate = 0;
        if (this.position + 1 < listSize) {
            candidate = this.position + 1;
        }
        int firstCandidate = this.order[candidate];
        int initialPosition = this.anchor;
        if (firstCandidate == initialPosition) {
            // On wrapping to the anchor, the rebuild sets the cursor to the anchor slot, so the
            // anchor itself is returned and the new permutation follows.
            refreshOrder(initialPosition, listSize, true);
        } else {
            this.position = candidate;
        }
        return this.order[this.position];
    }

    @Override
    public int previous(int current, int size) {
        if (size == 0) {
            return current;
        }
        refreshOrder(current, size, false);
        // Stepping back wraps from the first slot to the last and never reshuffles, even when it
        // passes the anchor.
        int previousPosition = this.position - 1;
        this.position = previousPosition;
        if (previousPosition < 0) {
            this.position = size - 1;
        }
        return this.order[this.position];
    }

    @Override
    public int[] getOrder() {
        // Syncs with PlayerManager's current index and queue size before returning. The caller
        // gets the internal array itself.
        refreshOrder(PlayerManager.getInstance().getCurrentIndex(), ((ArrayList) PlayerManager.getInstance().currentQueue.a).size(), false);
        return this.order;
    }

    @Override
    public void reset() {
        // The anchor is left unchanged here. It is reassigned only when refreshOrder rebuilds the
        // permutation.
        this.position = 0;
        this.order = EMPTY_ORDER;
    }
}
