/*
 * Toolbar menu of the lyric web search: the back item steps the web view back when it has
 * history.
 */
package menu;

import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import audio.mp3.music.player.R;

import com.prisario.music.activity.ActivityLrcNetSearch;

public final class LrcSearchMenuListener implements Toolbar.OnMenuItemClickListener {
    public final ActivityLrcNetSearch activity;

    public LrcSearchMenuListener(ActivityLrcNetSearch activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        if (menuItem.getItemId() != R.id.menu_lyric_back) {
            return false;
        }
        if (activity.webView.webView.canGoBack()) {
            activity.webView.goBack();
        }
        return false;
    }
}
