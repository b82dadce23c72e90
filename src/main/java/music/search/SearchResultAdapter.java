/*
 * Feeds the library search's sections to the sectioned list: only sections with matches for the
 * current query show. With previews (the "all" page) a section shows a header with "see all" and
 * at most five songs or three sets; without, headers take no room and every match shows. Row and
 * menu taps, and "see all", go to the listener.
 */
package music.search;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.image.transform.ThemeManager;
import app.image3.CoverUtil;
import app.image3.ImageLoader;
import app.search.SectionedAdapter;
import app.util4.DateUtil;

import audio.mp3.music.player.R;

import player.TimeFormatter;

import java.util.ArrayList;
import java.util.List;

public class SearchResultAdapter extends SectionedAdapter {

    /**
     * onItemClick gets the tapped view, the row or its menu button, so the listener can tell the
     * two apart; onSeeAllClick gets the string resource of the section's title.
     */
    public interface Listener {
        void onItemClick(View view, SearchableItem item);

        void onSeeAllClick(int titleRes);
    }

    private final LayoutInflater inflater;
    private final boolean showPreview;
    /**
     * The sections with at least one match for the current query, in the order of sections; every
     * section index the base adapter passes refers to this list.
     */
    private final List<SearchSection> shownSections = new ArrayList<>();
    private List<SearchSection> sections;
    /**
     * Null until filter or setSections first runs; setSections filters again with whatever query
     * is held.
     */
    private String query;
    private Listener listener;
    public int titleColor;
    public int normalColor;
    public int descColor;

    public SearchResultAdapter(Activity activity, boolean showPreview) {
        this.inflater = activity.getLayoutInflater();
        this.showPreview = showPreview;
        titleColor = activity.getResources().getColor(R.color.color_text_1);
        descColor = activity.getResources().getColor(R.color.color_text_2);
        // normalColor starts equal to descColor; the public colour fields are read at bind time,
        // so changes apply to rows bound afterwards.
        normalColor = descColor;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public List<SearchSection> getSections() {
        return sections;
    }

    public void setSections(List<SearchSection> sections) {
        this.sections = sections;
        filter(query);
    }

    public void filter(String query) {
        this.query = query;
        shownSections.clear();
        if (sections != null) {
            for (SearchSection section : sections) {
                // Every section is filtered, even one that then stays hidden, so each section's
                // filtered items always match the held query.
                section.filter(query);
                if (!section.getFilteredItems().isEmpty()) shownSections.add(section);
            }
        }
        // The inherited cache is cleared before the change is announced, because the set of shown
        // sections has changed.
        cache.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getSectionCount() {
        return shownSections.size();
    }

    @Override
    public int getSectionSize(int section) {
        SearchSection searchSection = shownSections.get(section);
        // A collapsed section still keeps its header but has no child rows.
        if (!searchSection.isExpanded()) return 0;
        int size = searchSection.getFilteredItems().size();
        // E.g. with previews, a songs section with 12 matches shows 5 and an albums section with 2
        // matches shows 2; without previews both show every match.
        return showPreview ? Math.min(size, searchSection.getTitleRes() == R.string.songs ? 5 : 3) : size;
    }

    @Override
    public RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup parent) {
        View view = inflater.inflate(R.layout.activity_search_head, parent, false);
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // Without previews the header keeps its place in the positions but gets zero height, so it
        // takes no room.
        lp.height = showPreview ? lp.height : 0;
        view.setLayoutParams(lp);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public RecyclerView.ViewHolder createChildViewHolder(ViewGroup parent) {
        return new ItemHolder(inflater.inflate(R.layout.activity_search_item, parent, false));
    }

    @Override
    public void bindHeaderViewHolder(RecyclerView.ViewHolder holder, int section, List list) {
        int titleRes = shownSections.get(section).getTitleRes();
        TextView title = holder.itemView.findViewById(R.id.music_item_title);
        title.setText(titleRes);
        title.setTextColor(titleColor);
        // listener is read when the tap happens, so a listener set after binding still gets it.
        holder.itemView.findViewById(R.id.see_all_layout).setOnClickListener(v -> {
            if (listener != null) listener.onSeeAllClick(titleRes);
        });
    }

    @Override
    public void bindChildViewHolder(RecyclerView.ViewHolder holder, int section, int index, List list) {
        ((ItemHolder) holder).bind(shownSections.get(section).getFilteredItems().get(index));
    }

    private class ItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final ImageView album;
        private final TextView title;
        private final TextView artist;
        private final TextView duration;
        private final View menu;
        private SearchableItem item;

        ItemHolder(View view) {
            super(view);
            album = view.findViewById(R.id.music_item_album);
            title = view.findViewById(R.id.music_item_title);
            artist = view.findViewById(R.id.music_item_artist);
            duration = view.findViewById(R.id.music_item_duration);
            menu = view.findViewById(R.id.music_item_menu);
            view.setOnClickListener(this);
            // Row and menu share one handler; the view passed on tells which was tapped.
            menu.setOnClickListener(this);
        }

        void bind(SearchableItem searchable) {
            item = searchable;
            // isMusic true means a MusicItem and false a MusicSetItem, which decides each cast
            // below.
            String name = searchable.isMusic() ? ((MusicItem) searchable).getMusic().getTitle()
                    : ((MusicSetItem) searchable).getMusicSet().getName();
            // The matched part of the name is marked in the current theme's accent colour.
            title.setText(TimeFormatter.highlightText(name, query, ThemeManager.getInstance().getCurrentTheme().getAccentColor()));
            title.setTextColor(titleColor);
            artist.setText(searchable.getDescription());
            artist.setTextColor(descColor);
            duration.setTextColor(normalColor);
            // Both branches set the duration's visibility because holders are reused between song
            // and set rows.
            if (searchable.isMusic()) {
                duration.setVisibility(View.VISIBLE);
                duration.setText(DateUtil.formatDuration(((MusicItem) searchable).getMusic().getDuration()));
                ImageLoader.loadMusicThumb(album, ((MusicItem) searchable).getMusic(), R.drawable.default_icon_music);
            } else {
                duration.setVisibility(View.GONE);
                // A set without a picture falls back to a default cover chosen by the set's id.
                ImageLoader.loadSetThumb(album, ((MusicSetItem) searchable).getMusicSet(),
                        CoverUtil.getDefaultCover(((MusicSetItem) searchable).getMusicSet().getId()));
            }
        }

        @Override
        public void onClick(View view) {
            // item is whatever bind last stored, so the tap reports the item the row currently
            // shows.
            if (listener != null) listener.onItemClick(view, item);
        }
    }
}
