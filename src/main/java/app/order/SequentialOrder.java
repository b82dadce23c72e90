/*
 * Walks the queue in index order; size decides whether getNextIndex repeats the current item (0),
 * wraps to the start (1) or returns -1 past the last item (any other value).
 */
package app.order;

public final class SequentialOrder extends OrderMode {
  public SequentialOrder(int kind, int size) {
    super(kind, size);
  }

  public final int getNextIndex(int currentIndex, int queueSize) {
    switch (this.size) {
      case 0:
        return currentIndex;
      case 1:
        // queueSize must be positive, because a zero makes the modulo throw ArithmeticException.
        return (currentIndex + 1) % queueSize;
      default:
        int nextIndex = currentIndex + 1;
        return nextIndex < queueSize ? nextIndex : -1;
    }
  }

  public final int getNextWrapped(int currentIndex, int queueSize) {
    return (currentIndex + 1) % queueSize;
  }

  public final int getPrevWrapped(int currentIndex, int queueSize) {
    return (currentIndex - 1) % queueSize;
  }
}
