/*
 * Mutable counters for one library sync, covering total, added, ignored and updated entries, with
 * toString printing all four.
 */
package mediascan;

public final class ScanResult {
    public int ignoreCount;
    public int addCount;
    public int totalCount;
    public int updateCount;

    @Override
    public final String toString() {
        return "ScanResult{totalCount=" + this.totalCount + ", addCount=" + this.addCount + ", ignoreCount=" + this.ignoreCount + ", updateCount=" + this.updateCount + '}';
    }
}
