/*
 * Base for playback-order strategies that map a current queue index to the next or previous one;
 * equality compares only the class, kind and size.
 */
package app.order;

public abstract class OrderMode {
  public final int kind;
  public final int size;

  public OrderMode(int kind, int size) {
    this.kind = kind;
    this.size = size;
  }

  public static OrderMode create(int kind, int size) {
    // Kind 0 gives a shuffle; any other kind gives a SequentialOrder whose kind is always 1.
    return kind == 0 ? new ShuffleOrder(size) : new SequentialOrder(1, size);
  }

  public abstract int getNextIndex(int currentIndex, int queueSize);

  public abstract int getNextWrapped(int currentIndex, int queueSize);

  public abstract int getPrevWrapped(int currentIndex, int queueSize);

  public void reset() {

  }

  public int[] getOrder() {
    return null;
  }

  @Override
  public final boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }

    if (obj == null || this.getClass() != obj.getClass()) {
      return false;
    }

    OrderMode otherMode = (OrderMode) obj;
    return kind == otherMode.kind && size == otherMode.size;
  }
}
