/*
 * Told when the folder tree has reloaded the subfolders of a folder (MusicFolderBuilder
 * .reloadSubFolders), with the folder whose children changed.
 */
package utils;

public interface EffectLoadCallback {
    void onLoaded(Object folder);
}
