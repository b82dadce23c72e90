/*
 * Told when a storage volume was mounted, removed or otherwise changed, so that lists of files
 * and the music library can be read again.
 */
package storage;

public interface StorageListener {
    void onStorageChanged();
}
