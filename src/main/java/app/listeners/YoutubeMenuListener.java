/*
 * Links the YouTube music screen's menu to its web view. The back menu item steps the web view
 * back through its history, and state changes show or hide that item.
 */
package app.listeners;

public final class YoutubeMenuListener implements androidx.appcompat.widget.Toolbar.OnMenuItemClickListener, app.action.mode.StateListener {
    public final com.prisario.music.activity.ActivityYoutubeMusic activity;

    public YoutubeMenuListener(com.prisario.music.activity.ActivityYoutubeMusic activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(android.view.MenuItem item) {
        int dv = com.prisario.music.activity.ActivityYoutubeMusic.DEFAULT_VALUE;
        if (item.getItemId() == audio.mp3.music.player.R.id.menu_lyric_back) {
            com.prisario.music.activity.ActivityYoutubeMusic act = activity;
            // Going back is tried only when the web view has history. Other item ids do nothing,
            // and false is always returned.
            if (act.webView.webView.canGoBack()) {
                act.webView.goBack();
            }
        }
        return false;
    }

    @Override
    public void onStateChanged(boolean visible) {
        android.view.MenuItem backItem = activity.backMenuItem;
        // The back item may not exist yet, so the change is skipped while it is null.
        if (backItem != null) {
            backItem.setVisible(visible);
        }
    }
}
