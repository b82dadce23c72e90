/*
 * Keeps the back menu item's visibility in step with reported state. A click on that item steps
 * the web view back when it has history.
 */
package app.listeners;

import android.view.MenuItem;

import app.action.mode.StateListener;
import audio.mp3.music.player.R;
import com.prisario.music.activity.ActivityArtworkSearch;
import androidx.appcompat.widget.Toolbar.OnMenuItemClickListener;

public final class ArtworkSearchMenuListener implements StateListener, OnMenuItemClickListener {

 public final ActivityArtworkSearch activity;

 public ArtworkSearchMenuListener(ActivityArtworkSearch activity) {
  this.activity = activity;
 }

 @Override public void onStateChanged(boolean visible) {
  MenuItem item = activity.backMenuItem;
  // backMenuItem may not be set yet, so updates that arrive before then are dropped.
  if (item != null) item.setVisible(visible);
 }

 @Override public boolean onMenuItemClick(MenuItem menuItem) {
  int defaultFlag = ActivityArtworkSearch.defaultFlag;
  if (menuItem.getItemId() != R.id.menu_artwork_back) return false;
  ActivityArtworkSearch activity = this.activity;
  if (activity.webView.webView.canGoBack()) {
   activity.webView.goBack();
  }
  // Returns false for the back item as well as for every other item.
  return false;
 }

}
