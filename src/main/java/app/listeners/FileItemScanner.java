/*
 * Maps a File under a parent FileItem to a child item, or to null. Mode 0 keeps non-hidden
 * directories as FileItem and non-hidden files ending in .lrc as RootFileItem. Any other mode
 * keeps only non-hidden directories.
 */
package app.listeners;

import app.shortcut.ResourceLoader;
import files.FileItem;
import files.RootFileItem;
import java.io.File;

public final class FileItemScanner extends ResourceLoader {

 public final int mode;

 public FileItemScanner(int mode) {
  super(3);
  this.mode = mode;
 }

 @Override public FileItem applyEffect(FileItem parent, File file) {
  switch (mode) {
   case 0:
    FileItem fileItem;
    if (!file.isHidden()) {
     if (file.isDirectory()) {
      fileItem = new FileItem(parent);
      fileItem.setName(file.getName());
      fileItem.setPath(file.getAbsolutePath());
      return fileItem;
     } else if (file.getName().toLowerCase().endsWith(".lrc")) {
      fileItem = new RootFileItem(parent);
      fileItem.setName(file.getName());
      fileItem.setPath(file.getAbsolutePath());
      return fileItem;
     }
    }
    // Hidden entries and non-lyric files fall through to the final null.
    break;
   default:
    final FileItem fileItem1;
    if (file.isDirectory() && !file.isHidden()) {
     fileItem1 = new FileItem(parent);
     fileItem1.setName(file.getName());
     fileItem1.setPath(file.getAbsolutePath());
    } else {
     fileItem1 = null;
    }
    return fileItem1;
  }
  return null;
 }

}
