/*
 * Told by ScanManager, on the main thread, each time the library scan changes state: 0 not
 * started, 1 reading folders (data: the folder being read), 2 handing files to the media scanner
 * (data: the percentage done), 3 writing the library, 4 done (data: the sync's ScanResult).
 */
package x9;

public interface ThemeSkinListener {
    void onScanStateChanged(int state, Object data);
}
