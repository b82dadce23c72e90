/*
 * Sequential play order whose forward step depends on count. With count 0 the current index
 * repeats, with count 1 it wraps to the start, and with any other count it advances and returns -1
 * past the last item.
 */
package app.playmode;

public class ListPlayMode extends PlayMode {


    public ListPlayMode(int count) {
        super(1, count);
    }

    @Override
    public int next(int current, int size) {
        int count = getCount();
        if (count != 0) {
            if (count != 1) {
                int nextIndex = current + 1;
                if (nextIndex < size) {
                    return nextIndex;
                }
                return -1;
            }
            // Example: current 4, size 5 gives 0.
            current = (current + 1) % size;
        }
        return current;
    }

    @Override
    public int nextCyclic(int current, int size) {
        return (current + 1) % size;
    }

    @Override
    public int previous(int current, int size) {
        // Adding size before the modulo keeps the result non-negative. Current 0 and size 5 give
        // 4, not -1.
        return (current - 1 + size) % size;
    }

}
