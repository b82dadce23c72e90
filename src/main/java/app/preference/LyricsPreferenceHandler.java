/*
 * Keeps the desktop lyrics and status bar lyrics rows in step with their managers: onRefresh
 * pushes DesktopLyricsManager's enabled flag into the desktop row and picks the status bar summary
 * from StatusBarLyricController's settings, while a click on the status bar row opens its own
 * screen. The desktop row gets no click listener here.
 */
package app.preference;

import android.view.View;

import audio.mp3.music.player.R;

import com.prisario.music.activity.ActivityStatusBarLyrics;
import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.view.PreferenceRennoVioItemView;
import com.prisario.music.view.PreferenceItemView;

import app.rennovio.RennoVioManager;
import app.statusbar.StatusBarLyricController;
import permission.FloatWindowPermissionHelper;

public class LyricsPreferenceHandler extends PreferenceHandler implements View.OnClickListener {
    private final PreferenceRennoVioItemView rennoVioItem;
    private final PreferenceItemView statusBarLyrics;

    public LyricsPreferenceHandler(BaseActivity activity) {
        super(activity);
        rennoVioItem = activity.findViewById(R.id.preference_show_desk_lrc);
        statusBarLyrics = activity.findViewById(R.id.preference_status_bar_lyrics);
        statusBarLyrics.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume asks FloatWindowPermissionHelper to wait for the overlay permission, with 20
        // as its parameter; desktop lyrics are enabled only on a granted result, and nothing is
        // done when it is refused.
        FloatWindowPermissionHelper.waitForOverlayGrant(activity, 20, granted -> {
            if (granted) {
                RennoVioManager.getInstance().setEnabled(true);
            }
        });
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        rennoVioItem.onShowChanged(app.renrevik.DesktopLyricsManager.getInstance().enabled);
        int sbarLyricSummary = StatusBarLyricController.getInstance().getSettings().isEnabled() ?
                R.string.sbar_lyric_opened : R.string.sbar_lyric_closed;
        statusBarLyrics.setSummeryOn(activity.getString(sbarLyricSummary));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.preference_status_bar_lyrics) {
            activity.startActivity(new android.content.Intent(activity, ActivityStatusBarLyrics.class));
        }
    }
}
