/*
 * A file entry of the folder browser, such as a lyric or subtitle file, as opposed to a folder.
 */
package files;

public class RootFileItem extends FileItem {
    public RootFileItem(FileItem parent) {
        super(parent);
    }
}
