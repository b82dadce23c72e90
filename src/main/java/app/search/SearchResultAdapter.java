/*
 * Feeds search results, grouped into SearchSection objects, to the sectioned list. The owner
 * assigns sections and then calls applyQuery. applyQuery filters each section's items, keeps the
 * sections that have matches, clears the position cache and refreshes the list. Section sizes
 * depend on the expanded flag and on preview mode, where songs are capped at five rows and other
 * sections at three. Child rows highlight query matches and pick artwork by item kind and set id.
 * The holders read colours, the query and the fragment from this adapter's fields.
 */
package app.search;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import audio.mp3.music.player.R;

import com.bumptech.glide.Glide;
import com.prisario.music.activity.base.BaseFragmentSearch;
import com.prisario.music.activity.fragment.FragmentAlbum;
import com.prisario.music.view.MusicItemImageView;

import app.ui.tasks.EdgeSpacingDecoration;
import app.image2.ImageHelper;
import app.image2.RoundedCornerTransform;
import app.equalizer2.Music;
import app.equalizer2.MusicSet;
import app.task.MusicUtils;
import app.core2.ViewUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class SearchResultAdapter extends SectionedAdapter {
    public final EdgeSpacingDecoration decoration;
    public final LayoutInflater inflater;
    /**
     * Holds only sections with at least one match, in the order of sections. Section indexes from
     * locate point into this list.
     */
    public final ArrayList filteredSections;
    public int primaryColor;
    /**
     * The last query passed to applyQuery, used to highlight matches in titles and artist text.
     */
    public String query;
    public BaseFragmentSearch searchFragment;
    /**
     * Assigned by the owner. If it is null, applyQuery leaves the list empty.
     */
    public List sections;
    public final boolean showPreview;
    public int textColor1;
    public int textColor2;

    public SearchResultAdapter(Activity activity, boolean isShowPreview) {
        primaryColor = activity.getResources().getColor(R.color.color_theme);
        textColor1 = activity.getResources().getColor(R.color.color_text_1);
        textColor2 = activity.getResources().getColor(R.color.color_text_2);
        inflater = activity.getLayoutInflater();
        // The bottom margin equals the banner height; it is set on the decoration and the
        // decoration is attached when the adapter is attached.
        int bottomPadding = activity.getResources().getDimensionPixelSize(R.dimen.main_control_banner_height);
        EdgeSpacingDecoration decoration = new EdgeSpacingDecoration(0, (byte) 0);
        decoration.margin = bottomPadding;
        this.decoration = decoration;
        this.filteredSections = new ArrayList();
        this.showPreview = isShowPreview;
    }

    @Override
    public final int getSectionCount() {
        return ViewUtils.sizeOf(filteredSections);
    }

    @Override
    public final int getSectionSize(int section) {
        SearchSection searchSection = (SearchSection) filteredSections.get(section);
        int items = ((SearchSection) filteredSections.get(section)).filtered.size();
        // For example, in preview mode a songs section with 8 matches shows 5 rows and another
        // section with 2 matches shows 2. A section that is not expanded shows only its header.
        int max = searchSection.titleRes == R.string.songs ? 5 : 3;
        if (searchSection.expanded) {
            return showPreview ? Math.min(items, max) : items;
        }
        return 0;
    }

    @Override
    public final RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup parent) {
        return new HeaderViewHolder(this, inflater.inflate(R.layout.activity_search_head, parent, false));
    }

    @Override
    public final RecyclerView.ViewHolder createChildViewHolder(ViewGroup parent) {
        return new SongViewHolder(this, inflater.inflate(R.layout.activity_search_item, parent, false));
    }

    @Override
    public final void bindHeaderViewHolder(RecyclerView.ViewHolder holder, int section, List list) {
        HeaderViewHolder header = (HeaderViewHolder) holder;
        // A non-empty payload means this header is already bound, so nothing is redone.
        if (ViewUtils.sizeOf(list) > 0) {
            return;
        }
        SearchSection searchSection = (SearchSection) filteredSections.get(section);
        header.titleText.setText(searchSection.titleRes);
        // setOnClickListener replaces the listener left from whatever section this recycled holder
        // showed before.
        header.itemView.findViewById(R.id.see_all_layout)
                .setOnClickListener(new SeeAllClickListener(header, searchSection));
    }

    @Override
    public final void bindChildViewHolder(RecyclerView.ViewHolder holder, int section, int childIndex, List list) {
        SongViewHolder song = (SongViewHolder) holder;
        SearchSection searchSection = (SearchSection) filteredSections.get(section);
        // A payload bind only refreshes the playing state and skips reloading the text and
        // artwork.
        if (ViewUtils.sizeOf(list) > 0) {
            song.updateState();
            return;
        }
        SearchItem searchItem = (SearchItem) searchSection.filtered.get(childIndex);
        song.item = searchItem;
        song.titleText.setText(MusicUtils.highlightMatches(song.adapter.primaryColor, searchItem.getName(), song.adapter.query));
        MusicItemImageView image = song.albumImage;
        image.setBackground(null);
        image.setVisibility(View.VISIBLE);
        TextView albumText = song.albumText;
        // The letter label starts out INVISIBLE. Each branch that shows plain artwork then calls
        // clearAlbumLabel, which makes it GONE.
        albumText.setVisibility(View.INVISIBLE);
        if (song.item.isSong()) {
            TextView artist = song.artistText;
            artist.setText(MusicUtils.highlightMatches(song.adapter.primaryColor, searchItem.getDescription(), song.adapter.query));
            Music music = ((SongItem) song.item).song;
            song.durationText.setText(MusicUtils.formatDuration(music.duration));
            ImageHelper.loadRounded(image, com.bumptech.glide.d_2.coverKey(music), R.drawable.default_icon_music);
            song.clearAlbumLabel();
        } else {
            TextView artist = song.artistText;
            artist.setText(searchItem.getDescription());
            MusicSet set = ((SearchItem2) song.item).matches;
            int id = set.id;
            // The set id chooses the artwork: -6 gets a folder icon, -4 gets a coloured letter
            // label plus a cover, 1 gets the favourite icon, and any other id gets rounded set
            // art.
            if (id != -6) {
                if (id == -4) {
                    // flag indexes a palette entry: element 0 is the background colour and element
                    // 1 is the letter colour.
                    int idx = set.flag;
                    int[] color = FragmentAlbum.colorPalette[idx];
                    GradientDrawable background = new GradientDrawable();
                    background.setColors(new int[]{color[0], color[0]});
                    background.setCornerRadius(ViewUtils.dpToPx(image.getContext(), 10.0F));
                    albumText.setBackground(background);
                    albumText.setTextColor(color[1]);
                    String name = set.name;
                    // Shows the first character of the name, for example "R" for "Rock". A null or
                    // empty name clears the label.
                    if (!TextUtils.isEmpty(name)) {
                        albumText.setText(name.substring(0, 1));
                    } else {
                        albumText.setText(null);
                    }
                    // Only the literal name "<unknown>" passes true as the last argument to
                    // loadCover.
                    if ("<unknown>".equals(name)) {
                        ImageHelper.loadCover(image, albumText, set, com.bumptech.glide.e.iconForType(id, false), true);
                    } else {
                        ImageHelper.loadCover(image, albumText, set, com.bumptech.glide.e.iconForType(id, false), false);
                    }
                } else if (id == 1) {
                    Glide.with(image)
                            .load(R.drawable.vector_icon_favorite)
                            .transform(new RoundedCornerTransform(ViewUtils.dpToPx(image.getContext(), 10.0F)))
                            .dontAnimate().into(image);
                    song.clearAlbumLabel();
                } else {
                    int icon = com.bumptech.glide.e.iconForType(id, false);
                    ImageHelper.loadRounded(image, ImageHelper.getArtUrl(set), icon);
                    song.clearAlbumLabel();
                }
            } else {
                // id is reused to hold a drawable resource. The extra folder icon is used when
                // ViewUtils reports the path as outside external storage.
                id = R.drawable.vector_icon_folder;
                if (ViewUtils.isOutsideExternalStorage(set.name)) {
                    id = R.drawable.vector_icon_folder_extra;
                }
                ImageHelper.loadImage(image, ImageHelper.getArtUrl(set), id);
                song.clearAlbumLabel();
            }
        }
        // Runs after the content is bound. For songs it hides the letter label again and marks the
        // playing row.
        song.updateState();
    }

    public final void applyQuery(String s) {
        // The query is stored first, because the holders read it when they highlight.
        query = s;
        filteredSections.clear();
        if (sections != null) {
            Iterator sectionIt = sections.iterator();
            while (sectionIt.hasNext()) {
                SearchSection section = (SearchSection) sectionIt.next();
                String currentQuery = query;
                ArrayList items = section.songs;
                ArrayList filtered = section.filtered;
                filtered.clear();
                // A null or empty query keeps every item. Otherwise the query is passed to matches
                // exactly as given, and SongItem compares it against lowercased title and artist
                // text.
                if (TextUtils.isEmpty(currentQuery)) {
                    filtered.addAll(items);
                } else {
                    int size = items.size();
                    int i = 0;
                    while (i < size) {
                        SearchItem item = (SearchItem) items.get(i);
                        i++;
                        if (item.matches(currentQuery)) {
                            filtered.add(item);
                        }
                    }
                }
                // Sections with no matches are left out, so they get no header either.
                if (filtered.size() > 0) {
                    filteredSections.add(section);
                }
            }
        }
        // The cache must be cleared before notifying, or stale positions and counts from the
        // previous filter would be reused.
        cache.clear();
        notifyDataSetChanged();
    }

    @Override
    public final void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        recyclerView.addItemDecoration(decoration);
    }
}
