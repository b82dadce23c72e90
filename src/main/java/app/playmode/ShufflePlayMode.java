package app.playmode;

import app.playback.PlayerManager;

import java.util.ArrayList;

import com.lb.library.ArrayUtils;

import java.util.Random;

public class ShufflePlayMode extends PlayMode {
    private static final int[] EMPTY_ORDER = new int[0];
    private final Random random = new Random();
    private int[] order = EMPTY_ORDER;
    private int anchor;
    private int position;

    public ShufflePlayMode(int count) {
        super(0, count);
    }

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

    private void swap(int[] intArray, int i, int i2) {
        int tmp = intArray[i];
        intArray[i] = intArray[i2];
        intArray[i2] = tmp;
    }

    @Override
    public int next(int i, int i2) {
        if (i2 == 0) {
            return i;
        }
        int count = getCount();
        if (count == 0) {
            refreshOrder(i, i2, false);
            return i;
        } else if (count != 2) {
            return nextCyclic(i, i2);
        } else {
            refreshOrder(i, i2, false);
            int i3 = 0;
            if (this.position + 1 < i2) {
                i3 = this.position + 1;
            }
            int[] iArr = this.order;
            int i4 = iArr[i3];
            int i5 = this.anchor;
            if (i4 == i5) {
                refreshOrder(i5, i2, true);
                return -1;
            }
            this.position = i3;
            return iArr[i3];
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
            refreshOrder(initialPosition, listSize, true);
        } else {
            this.position = candidate;
        }
        return this.order[this.position];
    }

    @Override
    public int previous(int i, int i2) {
        if (i2 == 0) {
            return i;
        }
        refreshOrder(i, i2, false);
        int i3 = this.position - 1;
        this.position = i3;
        if (i3 < 0) {
            this.position = i2 - 1;
        }
        return this.order[this.position];
    }

    @Override
    public int[] getOrder() {
        refreshOrder(PlayerManager.getInstance().getCurrentIndex(), ((ArrayList) PlayerManager.getInstance().currentQueue.a).size(), false);
        return this.order;
    }

    @Override
    public void reset() {
        this.position = 0;
        this.order = EMPTY_ORDER;
    }
}
