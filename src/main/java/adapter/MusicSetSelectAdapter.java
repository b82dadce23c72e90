/*
 * Lists music sets for search and picking, reusing the song selection row layout with its check
 * icon and size column hidden. Each row highlights the search keyword in the set's name, and
 * search matches only the name.
 */
package adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.color.MusicSetUtil;
import app.color.TextAlignUtils;
import app.config.ActivityDialogs;
import app.image3.ImageLoader;

import audio.mp3.music.player.R;

import com.prisario.music.entity.MusicSet;

import app.util4.FileUtil;

import theme.ColorTheme;
import app.image.transform.ThemeManager;

import player.TimeFormatter;

public class MusicSetSelectAdapter extends FilterableListAdapter {

    public MusicSetSelectAdapter(LayoutInflater layoutInflater) {
        super(layoutInflater);
    }

    public static class MusicSetSelectViewHolder extends ObjectListAdapter.ObjectHolder {
        private final ImageView image;
        private final TextView title;
        private final TextView artist;
        private final ImageView menu;

        public MusicSetSelectViewHolder(final ObjectListAdapter adapter, View rootView) {
            super(adapter, rootView);
            this.image = rootView.findViewById(R.id.music_item_image);
            this.menu = rootView.findViewById(R.id.music_item_menu);
            this.menu.setClickable(false);
            this.title = rootView.findViewById(R.id.music_item_title);
            this.artist = rootView.findViewById(R.id.music_item_artist);
            TextAlignUtils.applyRtlAlignment(this.title, this.artist);
            // The menu icon is both unclickable and hidden. The optional size view is hidden too
            // when the layout has one.
            this.menu.setVisibility(View.GONE);
            View sizeView = rootView.findViewById(R.id.music_item_size);
            if (sizeView != null) {
                sizeView.setVisibility(View.GONE);
            }
            ThemeManager.getInstance().applyTheme(rootView);
        }

        @Override
        public void updateState() {
        }

        @Override
        public void bindItem(Object item) {
            bindSet((MusicSet) item);
        }

        public void bindSet(MusicSet item) {
            ColorTheme theme = ThemeManager.getInstance().getCurrentTheme();
            ImageLoader.loadSetThumb(image, item, 1);
            MusicSetSelectAdapter adapter = (MusicSetSelectAdapter) getAdapter();
            // Sets with id -6 show the last path segment of their name as the title and the full
            // name beneath, both highlighted. Other sets show the highlighted name over
            // MusicSetUtil's formatted text.
            if (item.getId() == -6) {
                title.setText(TimeFormatter.highlightText(FileUtil.getFileName(item.getName()), adapter.getKeyword(), theme.getAccentColor()));
                artist.setText(TimeFormatter.highlightText(item.getName(), adapter.getKeyword(), theme.getAccentColor()));
            } else {
                title.setText(TimeFormatter.highlightText(item.getName(), adapter.getKeyword(), theme.getAccentColor()));
                artist.setText(MusicSetUtil.formatSetTitle(item));
            }
        }
    }

    @Override
    protected int getItemSpan(int viewType) {
        // Same row span for every view type, read from the music list item height.
        return ActivityDialogs.musicListItemHeight(inflater.getContext());
    }

    @Override
    public boolean matches(Object item, String keyword) {
        return matchesSetKeyword((MusicSet) item, keyword);
    }

    public boolean matchesSetKeyword(MusicSet data, String keyword) {
        // Only the lowercased name is searched, so the keyword must be lowercase to match. A null
        // name never matches.
        return (data.getName() != null && data.getName().toLowerCase().contains(keyword));
    }

    @Override
    public MusicSetSelectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MusicSetSelectViewHolder(this, inflater.inflate(R.layout.activity_music_select_item, parent, false));
    }

    @Override
    public int getItemViewType(int position) {
        // Every row reports view type 2, so one holder type serves the whole list.
        return 2;
    }
}
