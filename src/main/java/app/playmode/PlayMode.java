/*
 * Base for play-order strategies. Each instance carries a kind (0 means shuffle, anything else
 * means list) and a count that subclasses read to choose repeat behaviour, and create picks the
 * subclass from kind. next, nextCyclic and previous map a current index and a queue size to
 * another index. getOrder and reset do nothing here and are overridden only by the shuffle mode.
 */
package app.playmode;

public abstract class PlayMode {

    private int kind;
    private int count;

    PlayMode(int kind, int count) {
        this.kind = kind;
        this.count = count;
    }

    static public PlayMode create(int kind, int count) {
        if (kind == 0) {
            return new ShufflePlayMode(count);
        } else {
            return new ListPlayMode(count);
        }
    }

    public abstract int next(int current, int size);

    public abstract int nextCyclic(int current, int size);

    public abstract int previous(int current, int size);

    public int getCount() {
        return count;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        // Equality needs the same concrete class plus equal kind and count, so two list modes with
        // different counts differ.
        if (obj == null || getClass() != obj.getClass()) return false;
        PlayMode playMode = (PlayMode) obj;
        return kind == playMode.kind && count == playMode.count;
    }

    public int[] getOrder() {
        // List modes keep no permutation, so null means natural order.
        return null;
    }

    public boolean isShuffle() {
        return kind == 0;
    }

    public void reset() {

    }

}
