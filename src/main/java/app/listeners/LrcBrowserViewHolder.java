/*
 * Row holder for the lyric file browser. Tapping a plain FileItem saves the scroll position and
 * opens that folder through the browser's presenter. Tapping a RootFileItem, which FileItemScanner
 * creates for .lrc files, calls AppUtils.updateSongPath with its path. It then finishes every
 * ActivityLrcBrowser or ActivityLyricList registered as a PlayerQueueManager listener. A long
 * press on a RootFileItem opens DialogLrcFileOperation for that file.
 */
package app.listeners;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import app.base.OnlineListener;
import app.equalizer2.LrcFileInfo;
import app.task.PlayerQueueManager;
import audio.mp3.music.player.R;
import com.prisario.music.activity.ActivityLrcBrowser;
import com.prisario.music.activity.ActivityLyricList;
import com.prisario.music.dialog.DialogLrcFileOperation;
import files.FileItem;
import files.RootFileItem;
import common.AppUtils;

public final class LrcBrowserViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

 public final ActivityLrcBrowser browser;
 public final ImageView image;
 public final TextView title;
 /**
  * Read when the row is tapped, so it must hold the item currently bound to this row.
  */
 public FileItem item;

 public LrcBrowserViewHolder(ActivityLrcBrowser browser, View view) {
  super(view);
  this.browser = browser;
  image = (ImageView) view.findViewById(R.id.lrc_browser_item_image);
  title = (TextView) view.findViewById(R.id.lrc_browser_item_title);
  itemView.setOnClickListener(this);
  itemView.setOnLongClickListener(this);
 }

 @Override public void onClick(View view) {
  FileItem item = this.item;
  if (!(item instanceof RootFileItem)) {
   // The position is saved before the folder opens, so the presenter has it for the current list.
   browser.presenter.saveState(browser.layoutManager);
   browser.presenter.open(item, false);
  } else {
   AppUtils.updateSongPath(browser.music, item.path);
   for (Object listener : PlayerQueueManager.getInstance().listeners) {
    if (listener instanceof ActivityLrcBrowser) {
     ((ActivityLrcBrowser) listener).finish();
    } else if (listener instanceof ActivityLyricList) {
     ((ActivityLyricList) listener).finish();
    }
   }
  }
 }

 @Override public boolean onLongClick(View view) {
  FileItem item = this.item;
  // Only lyric files react to a long press; folders return false, leaving the event unconsumed.
  if (item instanceof RootFileItem) {
   LrcFileInfo lrcFileInfo = new LrcFileInfo();
   FileItem file = this.item;
   lrcFileInfo.name = file.name;
   lrcFileInfo.path = file.path;
   DialogLrcFileOperation lrcFileOperation = new DialogLrcFileOperation();
   Bundle bundle = new Bundle();
   // The dialog gets the file's name and path as a Parcelable under the key LyricFile.
   bundle.putParcelable("LyricFile", lrcFileInfo);
   lrcFileOperation.setArguments(bundle);
   lrcFileOperation.show(browser.getSupportFragmentManager(), null);
   return true;
  }
  return false;
 }

}
