/*
 * Row holder with two layouts, chosen by constructor. Kind 0 binds MusicSet entries for
 * MusicListAdapter with filter highlighting. Kind 1 binds BackupFile entries for ThemeListAdapter
 * with a name, a date and a summary line. Neither kind has selection visuals, so
 * updateSelectionState does nothing. The image field holds an ImageView in kind 0 and the summary
 * TextView in kind 1, so its casts depend on kind.
 */
package app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.core2.TimeUtils;
import app.core2.ViewUtils;
import app.equalizer2.MusicSet;
import app.hidevideo.VideoPreferences;
import app.image2.ImageHelper;
import app.settings.AppHelper;
import app.task.MusicUtils;
import app.image.transform.ThemeManager;
import app.theme.ThemeProvider;
import audio.mp3.music.player.R;
import backup.BackupData;
import backup.BackupFile;

import java.util.ArrayList;

public final class MediaItemHolder extends SelectableHolder {
    public final int kind;
    public final View image;
    public final TextView title;
    public final TextView subtitle;

    public MediaItemHolder(MusicListAdapter adapter, View view) {
        super(adapter, view);
        this.kind = 0;
        this.image = (ImageView) view.findViewById(R.id.music_item_image);
        ImageView menu = (ImageView) view.findViewById(R.id.music_item_menu);
        // The menu icon is made non-clickable and hidden, and the optional size view is hidden
        // too, so only the cover, title and artist show.
        menu.setClickable(false);
        this.title = (TextView) view.findViewById(R.id.music_item_title);
        this.subtitle = (TextView) view.findViewById(R.id.music_item_artist);
        AppHelper.setTextRtl(this.title, this.subtitle);
        menu.setVisibility(View.GONE);
        View sizeText = view.findViewById(R.id.music_item_size);
        if (sizeText != null) {
            sizeText.setVisibility(View.GONE);
        }
        ThemeManager.getInstance().applyTheme(view);
    }

    private void noOpImage() {
    }

    private void noOpText() {
    }

    @Override
    public final void updateSelectionState() {
        int i = this.kind;
    }

    @Override
    public final void bindItem(Object item) {
        int i = this.kind;
        View view = this.image;
        TextView subtitleView = this.subtitle;
        TextView titleView = this.title;
        switch (i) {
            case 0:
                MusicSet musicSet = (MusicSet) item;
                ThemeProvider themeProvider = ThemeManager.getInstance().getCurrentTheme();
                ImageHelper.loadSongCover((ImageView) view, musicSet);
                // The list adapter supplies filterText, which marks the matched parts in the
                // accent color.
                FilterableListAdapter adapter = (MusicListAdapter) this.listener;
                int id = musicSet.id;
                String name = musicSet.name;
                // Sets with id -6 show the file name from getFileName as the title and the full
                // name as the subtitle, both highlighted. Other sets show their name and a
                // playlist subtitle from AppHelper.
                if (id == -6) {
                    String fileName = ViewUtils.getFileName(name, false);
                    int accentColor = themeProvider.getAccentColor();
                    String filterText = adapter.filterText;
                    titleView.setText(MusicUtils.highlightMatches(accentColor, fileName, filterText));
                    subtitleView.setText(MusicUtils.highlightMatches(themeProvider.getAccentColor(), musicSet.name, adapter.filterText));
                    return;
                }
                int accent = themeProvider.getAccentColor();
                String query = adapter.filterText;
                titleView.setText(MusicUtils.highlightMatches(accent, name, query));
                subtitleView.setText(AppHelper.getPlaylistSubtitle(musicSet));
                return;
            default:
                BackupFile backupFile = (BackupFile) item;
                titleView.setText(backupFile.name);
                // The date text is formatted from backupFile.size with the pattern yyyy-MM-dd.
                subtitleView.setText(TimeUtils.formatDate(backupFile.size, "yyyy-MM-dd"));
                TextView descView = (TextView) view;
                // Two entries whose version values are 5 and 7 give 2, the playlist plural for 2,
                // a comma, then 12 and the song plural for 12. A null entries list counts as 0
                // playlists and 0 songs.
                StringBuilder builder = new StringBuilder().append(backupFile.entries == null ? 0 : backupFile.entries.size());
                VideoPreferences resHelper = AppHelper.resHelper;
                StringBuilder builder2 = builder.append(" ").append(resHelper.getPluralString(R.plurals.plurals_playlist, backupFile.entries == null ? 0 : backupFile.entries.size())).append(", ");
                ArrayList<BackupData> entries = backupFile.entries;
                // The song count is the sum of version over all entries. The same sum is computed
                // again below for the plural, giving the same number.
                int songCount;
                if (entries == null) {
                    songCount = 0;
                } else {
                    songCount = 0;
                    for (BackupData backupData : entries) {
                        songCount += backupData.version;
                    }
                }
                StringBuilder builder3 = builder2.append(songCount).append(" ");
                ArrayList<BackupData> entries2 = backupFile.entries;
                int songTotal = 0;
                if (entries2 != null) {
                    for (BackupData backupData2 : entries2) {
                        songTotal += backupData2.version;
                    }
                }
                descView.setText(builder3.append(resHelper.getPluralString(R.plurals.plurals_song, songTotal)).toString());
                return;
        }
    }

    public MediaItemHolder(ThemeListAdapter themeListAdapter, View view) {
        super(themeListAdapter, view);
        this.kind = 1;
        this.title = view.findViewById(R.id.item_title);
        this.subtitle = view.findViewById(R.id.item_date);
        this.image = view.findViewById(R.id.item_des);
        // Title, date and summary share the theme's secondary icon color, and the background is a
        // ripple built from the primary icon color.
        ThemeProvider themeProvider = ThemeManager.getInstance().getCurrentTheme();
        this.title.setTextColor(themeProvider.getSecondaryIconColor());
        this.subtitle.setTextColor(themeProvider.getSecondaryIconColor());
        ((TextView) this.image).setTextColor(themeProvider.getSecondaryIconColor());
        view.setBackground(ViewUtils.makeRectRipple(0, themeProvider.getPrimaryIconColor()));
    }
}
