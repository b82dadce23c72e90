/*
 * View holder for the folder list's header, with one entry for the directory screen and one for
 * hidden folders. updateVisibility re-themes the header, then shows or hides each entry based on a
 * preference, attaching or removing the click listener along with it. onClick runs a feature ad
 * through AdHelper and opens the matching screen from the ad's callback.
 */
package ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import audio.mp3.music.player.R;

import com.prisario.base.activity.BActivity;
import com.prisario.music.activity.ActivityHiddenFolders;
import com.prisario.music.activity.ActivityMusicDirectory;

import util.DensityUtils;
import util.DrawableUtils;
import app.util4.ViewUtils;

import app.color.AdHelper;
import app.color.MusicPreferences;

import theme.ColorTheme;
import theme.ThemeAware;
import app.image.transform.ThemeManager;

/**
 * Header of the folder list with directory and hidden folder entries
 */
public class FolderHeaderHolder extends RecyclerView.ViewHolder implements ThemeAware, View.OnClickListener {

    private final View directoryLayout, hiddenFolderLayout;
    /**
     * May be null, and in that case clicks do nothing.
     */
    private BActivity activity;

    public FolderHeaderHolder(View view, BActivity activity) {
        super(view);
        this.directoryLayout = view.findViewById(R.id.directory_layout);
        this.hiddenFolderLayout = view.findViewById(R.id.hidden_folder_layout);
        this.activity = activity;
    }

    @Override
    public boolean applyTheme(ColorTheme theme, Object key, View view) {
        if ("folderHeaderContainer".equals(key)) {
            // Rounded outline with 30 dp corners and a 1.5 dp stroke, filled translucent black on
            // dark themes and translucent white otherwise; theme.isHighlighted() is passed on to
            // the helper.
            ViewUtils.setBackground(view, DrawableUtils.createStrokeBackground(
                    DensityUtils.dpToPx(view.getContext(), 30),
                    DensityUtils.dpToPx(view.getContext(), 1.5f),
                    theme.isDark() ? 0x1a000000 : 0x1affffff, theme.isHighlighted()));
            return true;
        }
        return false;
    }

    public void bind(ColorTheme theme) {
        ThemeManager.getInstance().applyTheme(itemView, theme, this);
    }

    @Override
    public void onClick(View v) {
        // The ad call needs the activity, so without one the click is dropped.
        if (activity != null) {
            if (v.getId() == R.id.directory_layout) {
                // The new screen opens from the Runnable handed to the ad helper, so navigation
                // waits until the helper runs that callback.
                AdHelper.showFeatureAdWithCallback(activity, true, new Runnable() {
                    @Override
                    public void run() {
                        v.getContext().startActivity(new android.content.Intent(v.getContext(), ActivityMusicDirectory.class));
                    }
                });
            } else if (v.getId() == R.id.hidden_folder_layout) {
                AdHelper.showFeatureAdWithCallback(activity, true, new Runnable() {
                    @Override
                    public void run() {
                        ActivityHiddenFolders.start(v.getContext());
                    }
                });
            }
        }
    }


    /**
     * Both preferences default to true, so each entry shows until it is turned off. The listener
     * is removed together with the entry and added back when it shows, so onClick only receives
     * the ids of entries that are visible.
     */
    public void updateVisibility() {
        bind(ThemeManager.getInstance().getCurrentTheme());
        if (MusicPreferences.getInstance().getBoolean("show_directory", true)) {
            directoryLayout.setVisibility(View.VISIBLE);
            directoryLayout.setOnClickListener(this);
        } else {
            directoryLayout.setVisibility(View.GONE);
            directoryLayout.setOnClickListener(null);
        }
        if (MusicPreferences.getInstance().getBoolean("show_hidden_folders", true)) {
            hiddenFolderLayout.setVisibility(View.VISIBLE);
            hiddenFolderLayout.setOnClickListener(this);
        } else {
            hiddenFolderLayout.setVisibility(View.GONE);
            hiddenFolderLayout.setOnClickListener(null);
        }
    }
}
