/*
 * Row in the song picker. It binds a Music's cover, title and artist with filter matches
 * highlighted in the accent color, and shows one extra field chosen by the adapter's sort key. Its
 * selection state is rendered from the adapter's disabledItems and selectedItems sets.
 */
package app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.equalizer2.Music;
import app.image2.ImageHelper;
import app.settings.AppHelper;
import app.task.MusicUtils;
import app.image.transform.ThemeManager;
import app.theme.ThemeProvider;
import audio.mp3.music.player.R;
import component.ThemeStyler;

public final class MusicSelectHolder extends SelectableHolder {
    public final ImageView image;
    public final TextView title, artist, size;
    public final ImageView menu;

    public MusicSelectHolder(MusicSelectAdapter adapter, View view) {
        super(adapter, view);
        this.image = (ImageView) view.findViewById(R.id.music_item_image);
        this.menu = (ImageView) view.findViewById(R.id.music_item_menu);
        // The icon is made non-clickable, leaving touches on it to the row.
        this.menu.setClickable(false);
        this.title = (TextView) view.findViewById(R.id.music_item_title);
        this.artist = (TextView) view.findViewById(R.id.music_item_artist);
        TextView durationView = (TextView) view.findViewById(R.id.music_item_duration);
        this.size = (TextView) view.findViewById(R.id.music_item_size);
        AppHelper.setTextRtl(this.title, this.artist);
        ThemeManager.getInstance().applyTheme(view, new ThemeStyler(1));
    }

    @Override
    public final void updateSelectionState() {
        MusicSelectAdapter musicSelectHorizontalAdapter = (MusicSelectAdapter) this.listener;
        Music music = (Music) this.tag;
        // Disabled wins over selected. Such a row is shown checked but dimmed to 0.2 and not
        // enabled, whatever selectedItems holds.
        if (musicSelectHorizontalAdapter.disabledItems.contains(music)) {
            this.itemView.setEnabled(false);
            this.menu.setSelected(true);
            this.menu.setAlpha(0.2f);
            return;
        }
        // Enabled rows restore full alpha, which a recycled disabled row would otherwise keep.
        this.itemView.setEnabled(true);
        this.menu.setAlpha(1.0f);
        Music music1 = (Music) this.tag;
        this.menu.setSelected(musicSelectHorizontalAdapter.selectedItems.contains(music1));
    }

    @Override
    public final void bindItem(Object item) {
        Music music = (Music) item;
        ThemeProvider themeProvider = ThemeManager.getInstance().getCurrentTheme();
        ImageHelper.loadRoundedByItem(this.image, music, R.drawable.default_icon_music);
        MusicSelectAdapter musicSelectHorizontalAdapter = (MusicSelectAdapter) this.listener;
        // The adapter's filterText decides which parts are highlighted, and both lines use the
        // same accent color.
        this.title.setText(MusicUtils.highlightMatches(themeProvider.getAccentColor(), music.title, musicSelectHorizontalAdapter.filterText));
        this.artist.setText(MusicUtils.highlightMatches(themeProvider.getAccentColor(), music.artist, musicSelectHorizontalAdapter.filterText));
        TextView textView = this.size;
        // The size view is optional in the layout, so rows without it skip the extra field.
        if (textView != null) {
            // The sort keys "size", "date" and "duration" each show their value and make the view
            // VISIBLE. Any other key, null included, hides it with GONE.
            if ("size".equals(musicSelectHorizontalAdapter.sortKey)) {
                textView.setText(MusicUtils.formatSize(textView.getContext(), music.size));
                textView.setVisibility(View.VISIBLE);
                return;
            } else if ("date".equals(musicSelectHorizontalAdapter.sortKey)) {
                textView.setText(MusicUtils.formatDate(music.dateAdded));
                textView.setVisibility(View.VISIBLE);
                return;
            } else if ("duration".equals(musicSelectHorizontalAdapter.sortKey)) {
                textView.setText(MusicUtils.formatDuration(music.duration));
                textView.setVisibility(View.VISIBLE);
                return;
            } else {
                textView.setVisibility(View.GONE);
                return;
            }
        }
    }
}
