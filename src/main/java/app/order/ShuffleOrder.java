/*
 * Plays the queue through a shuffled permutation held in order, where position is the slot now
 * playing and anchor is the index the shuffle was built around. regenerate rebuilds order only
 * when the queue length changes or a cycle reaches anchor, so repeated calls keep one stable
 * sequence. size selects getNextIndex behaviour: 0 repeats, 2 returns -1 after a full cycle, and
 * other values wrap.
 */
package app.order;

import java.util.ArrayList;
import java.util.Random;

import app.playback.PlayerManager;

public final class ShuffleOrder extends OrderMode {
  public static final int[] EMPTY = {};
  public final Random random = new Random();
  public int[] order = EMPTY;
  public int anchor;
  public int position;

  public ShuffleOrder(int size) {
    super(0, size);
  }

  public final int getNextIndex(int currentIndex, int queueSize) {
    if (queueSize == 0) {
      return currentIndex;
    } else {
      switch (this.size) {
        case 0:
          regenerate(currentIndex, queueSize, false);
          return currentIndex;
        case 1:
        default:
          return getNextWrapped(currentIndex, queueSize);
        case 2:
          regenerate(currentIndex, queueSize, false);
          int nextPos = position + 1;
          int nextIndex = nextPos < queueSize ? nextPos : 0;
          int nextTrack = order[nextIndex];
          // Reaching anchor means every slot has played once, so the order is reshuffled around
          // anchor and -1 ends playback.
          if (nextTrack == anchor) {
            regenerate(anchor, queueSize, true);
            return -1;
          } else {
            position = nextIndex;
            return nextTrack;
          }
      }
    }
  }

  public final int getNextWrapped(int currentIndex, int queueSize) {
    if (queueSize == 0) {
      return currentIndex;
    }

    regenerate(currentIndex, queueSize, false);
    int nextPos = position + 1;
    int nextIndex = nextPos < queueSize ? nextPos : 0;
    if (order[nextIndex] == anchor) {
      regenerate(anchor, queueSize, true);
    } else {
      position = nextIndex;
    }
    return order[position];
  }

  public final int getPrevWrapped(int currentIndex, int queueSize) {
    if (queueSize == 0) {
      return currentIndex;
    }

    regenerate(currentIndex, queueSize, false);
    int prevPos = position - 1;
    // Stepping back from slot 0 wraps to the last slot.
    position = prevPos >= 0 ? prevPos : queueSize - 1;
    return order[position];
  }

  public final int[] getOrder() {
    regenerate(
        PlayerManager.getInstance().getCurrentIndex(),
        ((ArrayList) PlayerManager.getInstance().currentQueue.a).size(),
        false);
    return order;
  }

  public final void reset() {
    position = 0;
    order = EMPTY;
  }

  // Builds a new shuffled order in which the current index keeps its own slot.
  public final void regenerate(int currentIndex, int queueSize, boolean force) {
    int actualLength = order == null ? 0 : order.length;
    // When the length is unchanged and the rebuild is not forced, the order is kept and only
    // position is clamped.
    if (!force && actualLength == queueSize) {
      if (position >= queueSize) {
        position = 0;
      }
      return;
    }

    int safeIndex = currentIndex >= 0 && currentIndex < queueSize ? currentIndex : 0;
    position = safeIndex;
    int[] newOrder = new int[queueSize];
    if (queueSize == 0) {
      order = newOrder;
      anchor = safeIndex;
      return;
    }

    for (int i = 0; i < queueSize; i++) {
      newOrder[i] = i;
    }

    // Example with queueSize 4 and index 2: slot 3 swaps with a random slot other than 2, slot 2
    // is skipped, and slot 1 swaps with 0 or 1, so order[2] stays 2.
    for (int i = queueSize; i > 1; i--) {
      int swapSource = i - 1;
      if (swapSource == safeIndex) continue;

      int swapSrc = random.nextInt(i);
      // A draw that lands on the fixed slot is retried once; a second hit skips the swap for this
      // slot.
      if (swapSrc == safeIndex) {
        swapSrc = random.nextInt(i);
      }

      if (swapSrc == safeIndex) continue;

      int temp = newOrder[swapSource];
      newOrder[swapSource] = newOrder[swapSrc];
      newOrder[swapSrc] = temp;
    }

    order = newOrder;
    anchor = safeIndex;
  }
}
