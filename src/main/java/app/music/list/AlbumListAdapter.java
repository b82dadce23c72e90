/*
 * RecyclerView adapter for a FragmentAlbum list of MusicSet entries that mixes header rows, native
 * ad slots, an optional footer, and item rows in either grid or list form. The fragment's
 * gridConfig decides how positions are laid out: it turns the item count into the adapter count,
 * marks ad positions, and maps an adapter position back to an index in items. getItemViewType
 * picks a numeric type for each position, onCreateViewHolder inflates the matching holder, and
 * onBindViewHolder fills it. The fragment's setId chooses the labels, the header types and the
 * list layouts. AlbumItemHolder reads items back through the fragment's albumAdapter when a long
 * press opens the edit screen.
 */
package app.music.list;

import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import audio.mp3.music.player.R;

import app.adapter.SectionIndexAdapter;
import app.base.BaseActivity;
import app.core2.ViewUtils;
import app.download.AdIndexMapper;
import app.equalizer2.MusicSet;
import app.image2.ImageHelper;
import app.settings.AppHelper;
import app.settings.MusicPreferences;
import app.settings.NativeAdViewHolder;
import app.image.transform.ThemeManager;
import home.list.FolderHeaderHolder;
import home.list.RecentSectionHolder;
import home.list.ScanFooterHolder;
import util.KeyUtils;

import com.prisario.music.activity.fragment.FragmentAlbum;

import java.util.List;

public final class AlbumListAdapter extends SectionIndexAdapter {
    public final FragmentAlbum fragment;
    public final LayoutInflater inflater;
    /**
     * Untyped list of MusicSet. Its size drives the count and the header label, and an adapter
     * position indexes it only after toOriginalIndex.
     */
    public List items;
    /**
     * Selects item view type 2 and the grid layout instead of type 0 and a list layout, and is
     * also passed to the default-icon lookup.
     */
    public boolean gridMode;
    /**
     * Handed to the recent-section holders of types 14 and 15 on every bind.
     */
    public List recentItems;

    public AlbumListAdapter(FragmentAlbum fragment, LayoutInflater inflater) {
        this.fragment = fragment;
        this.inflater = inflater;
    }

    /**
     * Returns a pixel size, not a count. For headerFooterType 2 under a GridLayoutManager it is
     * one column width adjusted by padding; otherwise it is the list item height dimension.
     */
    @Override public int getRowHeight(int headerFooterType) {
        FragmentAlbum albumFragment = this.fragment;
        if (headerFooterType == 2) {
            RecyclerView.LayoutManager layoutManager = albumFragment.recyclerView.getLayoutManager();
            if (layoutManager instanceof GridLayoutManager) {
                int spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
                int gridPadding;
                int extra;
                if (albumFragment.isLandscape) {
                    gridPadding = 16;
                    extra = 8;
                } else {
                    gridPadding = 2;
                    extra = 2;
                }
                // Screen width over spanCount, minus twice gridPadding in dp, plus twice extra in
                // dp. With a 1080 px screen, spanCount 3 and landscape this is 360 −
                // 2·px(16dp) + 2·px(8dp), a net shrink of 16 dp; in portrait the padding terms
                // cancel.
                return (ViewUtils.getScreenWidth(albumFragment.baseActivity)
                        / spanCount) - ViewUtils.dpToPx(albumFragment.baseActivity, gridPadding) * 2
                        + ViewUtils.dpToPx(albumFragment.baseActivity, extra) * 2;
            }
        }
        return ViewUtils.getDimenOffset(this.fragment.baseActivity, R.dimen.music_list_item_height);
    }

    /**
     * The adapter count is whatever adjustForAds returns for the raw item count, and
     * getItemViewType uses the same call to find the footer band.
     */
    @Override public int getItemCount() {
        AdIndexMapper gridConfig = this.fragment.gridConfig;
        return gridConfig.adjustForAds(ViewUtils.sizeOf(items));
    }

    /**
     * Ids are just positions, so an id does not follow its entry when the list changes.
     */
    @Override public long getItemId(int i) {
        return i;
    }

    @Override public int getItemViewType(int position) {
        FragmentAlbum fragment = this.fragment;
        AdIndexMapper gridConfig = fragment.gridConfig;
        // Header band, with setId -6: position 0 gets type 100 and later header positions get 13.
        // With any other setId, position 0 is 15 for setId -4, 14 for -5 and 100 otherwise, and
        // every later header position is 100.
        if (position < gridConfig.headerCount) {
            int setId = fragment.setId;
            if (setId == -6) {
                if (position !=0){
                    return 13;
                }
            }else if (position == 0){
                if (setId==-4){
                    return 15;
                }else if (setId==-5){
                    return 14;
                }
            }
            return 100;
        }
        // Ads are checked before the footer, so a position that gridConfig marks as an ad never
        // becomes a footer.
        if (gridConfig.isAdIndex(position)) {
            return 5000;
        }
        gridConfig = fragment.gridConfig;
        int n = ViewUtils.sizeOf(items);
        // The last footerCount positions of the adjusted count are footers. For example, if
        // adjustForAds(n) returns 13 and footerCount is 1, only position 12 gets type 12.
        if (gridConfig.footerCount > 0 && position >= gridConfig.adjustForAds(n) - gridConfig.footerCount) {
            return 12;
        }
        return gridMode ? 2 : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Ad holders are set up when onCreateViewHolder builds them, so binding them does nothing.
        if (holder.getItemViewType() == 5000) {
            return;
        }
        if (holder.getItemViewType() == 13) {
            FolderHeaderHolder folderHeaderHolder = (FolderHeaderHolder) holder;
            final View view = folderHeaderHolder.hiddenFolderLayout;
            ThemeManager.getInstance().applyTheme(folderHeaderHolder.itemView,
                    ThemeManager.getInstance().getTheme(), folderHeaderHolder);
            // Both rows are shown when the preference was never set, and a hidden row also loses
            // its click listener.
            if (MusicPreferences.getInstance2().getBoolean("show_directory", true)) {
                folderHeaderHolder.directoryLayout.setVisibility(View.VISIBLE);
                folderHeaderHolder.directoryLayout.setOnClickListener(folderHeaderHolder);
            } else {
                folderHeaderHolder.directoryLayout.setVisibility(View.GONE);
                folderHeaderHolder.directoryLayout.setOnClickListener(null);
            }
            if (MusicPreferences.getInstance2().getBoolean("show_hidden_folders", true)) {
                view.setVisibility(View.VISIBLE);
                view.setOnClickListener(folderHeaderHolder);
            } else {
                view.setVisibility(View.GONE);
                view.setOnClickListener(null);
            }
            return;
        }
        if (holder.getItemViewType() == 12) {
            ScanFooterHolder footer = (ScanFooterHolder) holder;
            ThemeManager.getInstance().applyTheme(footer.itemView,
                    ThemeManager.getInstance().getTheme(), footer);
            return;
        }
        // Types 12, 13 and 5000 have already returned with their own theming, so every remaining
        // type gets the default theme first.
        ThemeManager.getInstance().applyTheme(holder.itemView);
        if (holder.getItemViewType() == 100) {
            AlbumHeaderHolder headerHolder = (AlbumHeaderHolder) holder;
            String countStr = String.valueOf(ViewUtils.sizeOf(items));
            FragmentAlbum headerFragment = headerHolder.fragment;
            int setId = headerFragment.setId;
            // The count gets a localized noun for setIds -6, -5, -4 and -8. For example, 12 items
            // with -5 gives 12, a space, then the albums string; other setIds show the bare
            // number.
            if (setId == -6) {
                countStr = KeyUtils.builderOf(countStr, " ").append(
                        ((BaseActivity) headerFragment.baseActivity).getString(R.string.folders)).toString();
            } else if (setId == -5) {
                countStr = KeyUtils.builderOf(countStr, " ").append(
                        ((BaseActivity) headerFragment.baseActivity).getString(R.string.albums)).toString();
            } else if (setId == -4) {
                countStr = KeyUtils.builderOf(countStr, " ").append(
                        ((BaseActivity) headerFragment.baseActivity).getString(R.string.artists)).toString();
            } else if (setId == -8) {
                countStr = KeyUtils.builderOf(countStr, " ").append(
                        ((BaseActivity) headerFragment.baseActivity).getString(R.string.genres)).toString();
            }
            headerHolder.countView.setText(countStr);
            return;
        }
        // Types 14 and 15 bind the same way and differ only in the setId that led to them.
        if (holder.getItemViewType() == 14) {
            RecentSectionHolder sectionHolder = (RecentSectionHolder) holder;
            sectionHolder.updateList(recentItems);
            return;
        }
        if (holder.getItemViewType() == 15) {
            RecentSectionHolder sectionHolder = (RecentSectionHolder) holder;
            sectionHolder.updateList(recentItems);
            return;
        }
        AlbumItemHolder itemHolder = (AlbumItemHolder) holder;
        View menuIcon = itemHolder.menuView;
        TextView artistView = itemHolder.artistView;
        ImageView coverImage = itemHolder.coverView;
        // AlbumItemHolder looks up albumText only when the fragment's setId is -4, and only the -4
        // branch below uses it.
        TextView letterTextView = itemHolder.albumText;
        List albumItems = items;
        FragmentAlbum albumFragment = fragment;
        // toOriginalIndex maps the adapter position back to an index in items before the get.
        MusicSet entry = (MusicSet)
                albumItems.get(albumFragment.gridConfig.toOriginalIndex(position));
        if (entry.id == -6) {
            // For id -6 the fallback icon is the extra folder icon when
            // ViewUtils.isOutsideExternalStorage returns true for the name, and the plain folder
            // icon otherwise.
            int defIcon = ViewUtils.isOutsideExternalStorage(entry.name)
                    ? R.drawable.vector_icon_folder_extra
                    : R.drawable.vector_icon_folder;
            ImageHelper.loadImage(coverImage, ImageHelper.getArtUrl(entry), defIcon);
        } else if (entry.id == -4) {
            int idxFlag = entry.flag;
            // flag indexes FragmentAlbum.colorPalette directly, so it must be within its bounds.
            // The pair gives the tile color at index 0 and the text color at index 1.
            int[] colors = FragmentAlbum.colorPalette[idxFlag];
            GradientDrawable bg = new GradientDrawable();
            // Both gradient stops use the same color, which gives a solid tile with 10 dp corners.
            bg.setColors(new int[]{colors[0], colors[0]});
            bg.setCornerRadius(ViewUtils.dpToPx(albumFragment.baseActivity, 10.0F));
            letterTextView.setBackground(bg);
            letterTextView.setTextColor(colors[1]);
            if (!TextUtils.isEmpty(entry.name)) {
                letterTextView.setText(entry.name.substring(0, 1));
            }
            // The letter tile starts invisible and the cover visible. loadCover gets both views,
            // and its last flag is true only for an entry named exactly "<unknown>".
            letterTextView.setVisibility(View.INVISIBLE);
            coverImage.setVisibility(View.VISIBLE);
            if ("<unknown>".equals(entry.name)) {
                int defIcon = com.bumptech.glide.e.iconForType(entry.id, gridMode);
                ImageHelper.loadCover(coverImage, letterTextView, entry, defIcon, true);
            } else {
                int defIcon = com.bumptech.glide.e.iconForType(entry.id, gridMode);
                ImageHelper.loadCover(coverImage, letterTextView, entry, defIcon, false);
            }
        } else {
            int defIcon = com.bumptech.glide.e.iconForType(entry.id, gridMode);
            ImageHelper.loadRounded(coverImage, ImageHelper.getArtUrl(entry), defIcon);
        }
        // Ids -14 and -16 set the flag passed to setGoneOrVisible for the artist text and the menu
        // icon. AlbumItemHolder also sends these ids to their own screens and skips editing for
        // them.
        boolean isFolderLevel = entry.id == -14
                || entry.id == -16;
        ViewUtils.setGoneOrVisible(artistView, isFolderLevel);
        ViewUtils.setGoneOrVisible(menuIcon, isFolderLevel);
        if (itemHolder.descView != null) {
            ViewUtils.setGoneOrVisible(itemHolder.descView, true);
        }
        itemHolder.titleView.setText(AppHelper.getPlaylistDisplayName(entry));
        if (entry.id == -6) {
            artistView.setText(AppHelper.formatSongCount(entry.musicCount));
        } else {
            artistView.setText(AppHelper.getPlaylistSubtitle(entry));
        }
        menuIcon.setOnClickListener(itemHolder);
        // The entry is stored last. Click handlers and ItemClickAction read it when the event
        // fires, so a recycled holder acts on its current entry.
        itemHolder.item = entry;
    }

    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        LayoutInflater layoutInflater = inflater;
        FragmentAlbum albumFragment = fragment;
        if (viewType == 100) {
            View view = layoutInflater.inflate(R.layout.fragment_album_header, viewGroup, false);
            return new AlbumHeaderHolder(albumFragment, view);
        } else if (viewType == 15) {
            View view = layoutInflater.inflate(R.layout.fragment_album_recent_item, viewGroup, false);
            return new RecentSectionHolder((BaseActivity) albumFragment.baseActivity, view,
                    albumFragment.setId);
        } else if (viewType == 14) {
            View view = layoutInflater.inflate(R.layout.fragment_album_recent_item, viewGroup, false);
            return new RecentSectionHolder((BaseActivity) albumFragment.baseActivity, view,
                    albumFragment.setId);
        } else if (viewType == 5000) {
            // Ad holders wrap a container built by gridConfig and take the current theme once
            // here, which is why onBindViewHolder skips them.
            NativeAdViewHolder adHolder = new NativeAdViewHolder(
                    albumFragment.gridConfig.createAdContainer(R.layout.layout_native_banner_item));
            adHolder.updateAdStyle(ThemeManager.getInstance().getTheme());
            return adHolder;
        } else if (viewType == 13) {
            return new FolderHeaderHolder(
                    layoutInflater.inflate(R.layout.fragment_folder_header, viewGroup, false),
                    albumFragment.baseActivity);
        } else if (viewType == 12) {
            View view = layoutInflater.inflate(R.layout.fragment_folder_footer, viewGroup, false);
            ScanFooterHolder footer = new ScanFooterHolder(view);
            // Only the scan button inside the footer is wired to the holder's click handler.
            view.findViewById(R.id.folder_footer_scan).setOnClickListener(footer);
            ThemeManager.getInstance().applyTheme(footer.itemView,
                    ThemeManager.getInstance().getTheme(), footer);
            return footer;
        } else {
            AlbumItemHolder albumItemHolder;
            int layoutRes;
            // Grid mode uses the artist grid layout for every setId. List mode picks the folder,
            // artist or album list layout for setId -6, -4 or any other value.
            if (gridMode) {
                layoutRes = R.layout.fragment_artist_grid_item;
            } else {
                int setId = albumFragment.setId;
                if (setId == -6) {
                    layoutRes = R.layout.fragment_folder_list_item;
                } else if (setId == -4) {
                    layoutRes = R.layout.fragment_artist_list_item;
                } else {
                    layoutRes = R.layout.fragment_album_list_item;
                }
            }
            albumItemHolder = new AlbumItemHolder(albumFragment,
                    layoutInflater.inflate(layoutRes, viewGroup, false));
            return albumItemHolder;
        }
    }
}
