/*
 * The status-bar lyric screen's other callbacks: a tapped colour becomes the lyric's text colour,
 * and a granted overlay permission turns the lyric on. The screen's toolbar has no menu items.
 */
package listener;

import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.prisario.music.activity.ActivityStatusBarLyrics;

import app.listeners.ItemClickListener;
import app.lyric.statusbar.LyricBarManager;
import app.lyric.statusbar.LyricStyle;
import app.lyric.statusbar.LyricWindow;
import app.settings.MusicPreferences;
import permission.PermissionCallback;

/**
 * Keeps all three callbacks of the lyric screen in one object that holds its activity. A colour
 * tap goes through the shared LyricBarManager: its style takes the colour, the preference stores
 * it, the colour list repaints and the lyric window re-applies the style. A permission answer
 * changes state only when granted.
 */
public final class ActionListener implements Toolbar.OnMenuItemClickListener, ItemClickListener, PermissionCallback {
    public final ActivityStatusBarLyrics activity;

    public ActionListener(ActivityStatusBarLyrics activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Returning false reports every menu click as unhandled.
        return false;
    }

    @Override
    public void onItemClick(View view, int position, int color) {
        // The style and window belong to the LyricBarManager singleton, so the new colour reaches
        // whatever lyric window it holds, not only this screen.
        LyricBarManager manager = LyricBarManager.getInstance();
        LyricStyle style = (LyricStyle) manager.style;
        style.textColor = color;
        // putIntPref takes the value first and the key second; the colour is stored under
        // sbar_lyric_text_color.
        MusicPreferences.getInstance2().putIntPref(color, "sbar_lyric_text_color");
        activity.colorAdapter.selectedPosition = color;
        // Every row is notified with the "updateState" payload, so the adapter can tell this
        // partial change from a full rebind.
        activity.colorAdapter.notifyItemRangeChanged(0, activity.colorAdapter.getItemCount(), "updateState");
        ((LyricWindow) manager.views).applyStyle();
    }

    @Override
    public void onResult(boolean granted) {
        // A refused permission leaves everything as it was.
        if (granted) {
            LyricBarManager.getInstance().setLyricEnabled(true);
            activity.setSettingsVisible(true);
        }
    }
}
