/*
 * Counts filled in by one music sync: items scanned after folder filtering, items added, items
 * hidden and items updated.
 */
package music.sync;

public class ScanResult {
    public int totalCount;
    public int addCount;
    public int ignoreCount;
    public int updateCount;

    @Override
    public String toString() {
        return "ScanResult{totalCount=" + this.totalCount +
                ", addCount=" + this.addCount +
                ", ignoreCount=" + this.ignoreCount +
                ", updateCount=" + this.updateCount + '}';
    }
}
