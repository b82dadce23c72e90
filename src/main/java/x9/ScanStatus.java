/*
 * What the scan screen reports under a finished scan: the songs removed from the library because
 * their files are gone, and the songs out of sight in hidden folders or hidden one by one.
 */
package x9;

public class ScanStatus {
    public int deletedCount;
    public int hiddenCount;
}
