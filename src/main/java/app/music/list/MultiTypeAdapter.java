/*
 * RecyclerView adapter shared by four screens, with the mode fixed by viewType. Mode 0 is
 * FragmentPlayList's playlist list with a header row; 1 is VideoQueueOverlay's queue; 2 is
 * DialogTabManager's tab list; 3 or any other value is VideoDialogVideoQueueList's queue.
 * fragmentHost is cast to the type each mode expects, so host and viewType must match. Count, bind
 * and drag methods all switch on viewType. Drags swap entries in items directly and then push the
 * change to the playlist store or player queue for that mode.
 */
package app.music.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import audio.mp3.music.player.R;

import com.prisario.music.activity.fragment.FragmentPlayList;
import com.prisario.music.dialog.DialogTabManager;
import com.prisario.video.dialog.VideoDialogVideoQueueList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.artwork.ArtworkDrawable;
import app.artwork.VideoArtwork;
import app.base.BaseActivity;
import app.core2.ViewUtils;
import app.dialog3.TabManagerHolder;
import app.equalizer2.MusicSet;
import app.image2.ImageHelper;
import app.mediautil.MediaUtils;
import app.playback.PlayerManager;
import app.rate.AppUtils;
import app.settings.AppHelper;
import app.support.DelayedTaskRunner;
import player.TimeFormatter;
import app.task.MusicUtils;
import app.task.StartupTask;
import app.theme.FragmentHost;
import app.image.transform.ThemeManager;
import app.ui.tasks.ItemMoveListener;
import app.recycler.OnItemMoveListener;
import util.DrawableUtils;
import home.list.IntBoolPair;
import home.list.PlaylistMenuClickListener;
import media.MediaItem;
import video.overlay.QueueItemHolder;
import video.overlay.VideoQueueOverlay;
import video.ui.VideoQueueHolder;

public final class MultiTypeAdapter extends RecyclerView.Adapter implements ItemMoveListener, OnItemMoveListener {

    /**
     * Owning screen; each mode casts it to its own type, e.g. FragmentPlayList in mode 0.
     */
    public final FragmentHost fragmentHost;
    public final LayoutInflater inflater;
    /**
     * Backing list, shared by reference with the caller. Only the DialogTabManager constructor
     * sets it, so with the other constructors it stays null until assigned from outside.
     */
    public List items;
    public final int viewType;

    /**
     * Mode 2 constructor; getItemCount calls items.size() directly in this mode, so items must not
     * be null here.
     */
    public MultiTypeAdapter(DialogTabManager host, LayoutInflater inflater, List items) {
        this.viewType = 2;
        this.fragmentHost = host;
        this.items = items;
        this.inflater = inflater;
    }

    /**
     * Mode chosen by the caller, with items left unset. In mode 1, onCreateViewHolder casts host
     * to VideoQueueOverlay even though the parameter type is only FragmentHost.
     */
    public MultiTypeAdapter(FragmentHost host, LayoutInflater inflater, int viewType) {
        this.viewType = viewType;
        this.fragmentHost = host;
        this.inflater = inflater;
    }

    /**
     * Mode 3 constructor; the inflater comes from the dialog's activity.
     */
    public MultiTypeAdapter(VideoDialogVideoQueueList host) {
        this.viewType = 3;
        this.fragmentHost = host;
        this.inflater = LayoutInflater.from(host.baseActivity);
    }

    @Override
    public int getItemCount() {
        // Mode 0 adds one row for the header, e.g. 5 playlists give 6 rows.
        switch (this.viewType) {
            case 0:
                return (ViewUtils.sizeOf(this.items) + 1);
            case 1:
                return ViewUtils.sizeOf(items);
            case 2:
                return this.items.size();
            default:
                if (items != null) {
                    return items.size();
                }
                return 0;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only mode 0 has two row types: position 0 is the header (type 0) and every other
        // position is a playlist (type 1). Other modes use the single default type.
        switch (this.viewType) {
            case 0:
                if (position == 0) {
                    return 0;
                }
                return 1;
            default:
                return super.getItemViewType(position);
        }
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        switch (this.viewType) {
            case 0:
                // Adapter positions include the header, so both indices shift down by one; e.g.
                // dragging row 3 onto row 2 swaps playlists 2 and 1.
                fromPosition--;
                toPosition--;
                if (this.items != null && fromPosition < getItemCount() && toPosition < getItemCount()) {
                    Collections.swap(this.items, fromPosition, toPosition);
                    // The copy holds the same MusicSet objects, so the 1-based sort numbers
                    // written below also appear in items. Only the copy goes to SongListTask, so
                    // later edits to items don't alter the list it saves.
                    ArrayList syncList = new ArrayList(this.items);
                    for (int i = 0; i < syncList.size(); i++) {
                        ((MusicSet) syncList.get(i)).sort = i + 1;
                    }
                    // Action 0 of SongListTask saves the renumbered order through MusicStore.
                    DrawableUtils.execute(new SongListTask(0, syncList));
                    return;
                }
                return;
            case 1:
                // Both indices must lie inside the list before the swap is mirrored into
                // PlayerManager's queue, which keeps the two orders matched.
                if (fromPosition > -1 && fromPosition < ViewUtils.sizeOf(items) && toPosition > -1 && toPosition < ViewUtils.sizeOf(items)) {
                    Collections.swap(this.items, fromPosition, toPosition);
                    PlayerManager.getInstance().moveQueueItem(fromPosition, toPosition);
                    return;
                }
                return;
            case 2:
                // Tab order changes only in memory here; this method saves nothing.
                if (this.items != null && fromPosition < this.items.size() && toPosition < this.items.size() && fromPosition > -1 && toPosition > -1) {
                    Collections.swap(this.items, fromPosition, toPosition);
                    return;
                }
                return;
            default:
                if (this.items != null && fromPosition < getItemCount() && toPosition < getItemCount() && fromPosition > -1 && toPosition > -1) {
                    Collections.swap(this.items, fromPosition, toPosition);
                    PlayerManager.getInstance().moveQueueItem(fromPosition, toPosition);
                    ((VideoDialogVideoQueueList) this.fragmentHost).updateQueueInfo();
                    DelayedTaskRunner.schedule("onMusicListChanged", new StartupTask(13), 500L);
                    return;
                }
                return;
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        switch (this.viewType) {
            case 0:
                // Playlist rows read items at position - 1 because row 0 is the header.
                if (holder.getItemViewType() == 1) {
                    ThemeManager.getInstance().applyTheme(holder.itemView);
                    PlaylistItemHolder musicViewHolder = (PlaylistItemHolder) holder;
                    MusicSet item = (MusicSet) this.items.get(position - 1);
                    int res = com.bumptech.glide.e.iconForType(item.id, false);
                    ImageHelper.loadRounded(musicViewHolder.albumView, ImageHelper.getArtUrl(item), res);
                    musicViewHolder.titleView.setText(item.name);
                    musicViewHolder.artistView.setText(AppHelper.getPlaylistSubtitle(item));
                    // Stored so that PlaylistItemHolder's menu click opens DialogSetMenu for this
                    // set.
                    musicViewHolder.currentSong = item;
                    return;
                } else if (holder.getItemViewType() == 0) {
                    // The header views were created and saved into headerHolder by
                    // onCreateViewHolder. Binding only reloads the four built-in playlist images,
                    // and does nothing if the holder or its root view is missing.
                    PlaylistMenuClickListener itemHolder = ((FragmentPlayList) this.fragmentHost).headerHolder;
                    if (itemHolder != null) {
                        base.BaseActivity activity = itemHolder.activity;
                        View rootView = itemHolder.rootView;
                        if (rootView != null) {
                            ImageHelper.loadImage((ImageView) rootView.findViewById(R.id.favorite_item_image), ImageHelper.getArtUrl(AppHelper.createFavoritePlaylist(activity)), R.drawable.vector_icon_favorite);
                            ImageHelper.loadImage((ImageView) itemHolder.rootView.findViewById(R.id.recent_add_item_image), ImageHelper.getArtUrl(AppHelper.createRecentAddPlaylist(activity)), R.drawable.vector_icon_recentadd);
                            ImageHelper.loadImage((ImageView) itemHolder.rootView.findViewById(R.id.recent_play_item_image), ImageHelper.getArtUrl(AppHelper.createRecentPlayPlaylist(activity)), R.drawable.vector_icon_recentplay);
                            ImageHelper.loadImage((ImageView) itemHolder.rootView.findViewById(R.id.music_item_image), ImageHelper.getArtUrl(AppHelper.createMostPlayPlaylist(activity)), R.drawable.vector_icon_mostplay);
                        }
                    }
                    return;
                }
                return;
            case 1:
                QueueItemHolder holder1 = (QueueItemHolder) holder;
                MediaItem item = (MediaItem) items.get(position);
                holder1.queueItem = item;
                // The artwork is built from the item and loaded with the default album icon before
                // being handed to the thumbnail view.
                ArtworkDrawable artwork = new VideoArtwork(item);
                artwork.loadDrawable(MediaUtils.getDefaultAlbumIcon(false));
                com.bumptech.glide.e.loadArtwork(holder1.thumbnail, artwork);
                holder1.titleText.setText(AppUtils.getTitleWithSuffix(item));
                holder1.durationText.setText(TimeFormatter.formatDuration(item.duration));
                holder1.infoText.setText(MusicUtils.formatSize(holder1.itemView.getContext(), item.size));
                // refreshState runs on every full bind, and on its own for payload binds; see the
                // three-argument onBindViewHolder.
                holder1.refreshState();
                return;
            case 2:
                TabManagerHolder holder2 = (TabManagerHolder) holder;
                IntBoolPair item2 = (IntBoolPair) this.items.get(position);
                holder2.item = item2;
                holder2.title.setText(com.bumptech.glide.d_2.t(holder2.manager.baseActivity, item2.id));
                // The pair's flag drives the selected state, and alpha is reset to 1 so a recycled
                // holder always shows fully opaque.
                holder2.selectView.setSelected(item2.flag);
                holder2.itemView.setAlpha(1.0f);
                return;
            default:
                VideoQueueHolder holder3 = (VideoQueueHolder) holder;
                MediaItem item3 = (MediaItem) this.items.get(position);
                holder3.item = item3;
                holder3.titleView.setText(item3.title);
                // The artist line is always hidden in this mode; only the title is shown.
                holder3.artistView.setVisibility(View.GONE);
                holder3.updateSelectedState();
                return;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        switch (this.viewType) {
            case 0:
                FragmentPlayList fragment = (FragmentPlayList) this.fragmentHost;
                View view;
                if (position == 0) {
                    PlaylistMenuClickListener itemHolder = fragment.headerHolder;
                    // Inflates with the activity's inflater rather than this.inflater, and fills
                    // headerHolder's view fields, which onBindViewHolder later reads through
                    // rootView.
                    view = itemHolder.activity.getLayoutInflater().inflate(R.layout.fragment_playlist_header, viewGroup, false);
                    itemHolder.rootView = view;
                    ThemeManager.getInstance().applyTheme(view, null);
                    itemHolder.favoriteTitle = view.findViewById(R.id.playlist_favorite_count);
                    itemHolder.recentAddTitle = view.findViewById(R.id.playlist_recent_add_count);
                    itemHolder.recentPlayTitle = view.findViewById(R.id.playlist_recent_play_count);
                    itemHolder.mostPlayTitle = view.findViewById(R.id.playlist_most_play_count);
                    itemHolder.listAddTitle = view.findViewById(R.id.playlist_list_count);
                    itemHolder.listMoreTitle = view.findViewById(R.id.my_playlist_list_count);
                    itemHolder.itemView = itemHolder.rootView.findViewById(R.id.my_playlist_layout);
                    itemHolder.selected = true;
                    ImageHelper.loadImage(itemHolder.rootView.findViewById(R.id.favorite_item_image), ImageHelper.getArtUrl(AppHelper.createFavoritePlaylist(itemHolder.activity)), R.drawable.vector_icon_favorite);
                    ImageHelper.loadImage(itemHolder.rootView.findViewById(R.id.recent_add_item_image), ImageHelper.getArtUrl(AppHelper.createRecentAddPlaylist(itemHolder.activity)), R.drawable.vector_icon_recentadd);
                    ImageHelper.loadImage(itemHolder.rootView.findViewById(R.id.recent_play_item_image), ImageHelper.getArtUrl(AppHelper.createRecentPlayPlaylist(itemHolder.activity)), R.drawable.vector_icon_recentplay);
                    ImageHelper.loadImage(itemHolder.rootView.findViewById(R.id.music_item_image), ImageHelper.getArtUrl(AppHelper.createMostPlayPlaylist(itemHolder.activity)), R.drawable.vector_icon_mostplay);
                    // One listener object, headerHolder, receives clicks from all ten header
                    // controls.
                    itemHolder.rootView.findViewById(R.id.playlist_favorite).setOnClickListener(itemHolder);
                    itemHolder.rootView.findViewById(R.id.playlist_favorite_menu).setOnClickListener(itemHolder);
                    itemHolder.rootView.findViewById(R.id.playlist_recent_add).setOnClickListener(itemHolder);
                    itemHolder.rootView.findViewById(R.id.playlist_recent_add_menu).setOnClickListener(itemHolder);
                    itemHolder.rootView.findViewById(R.id.playlist_recent_play).setOnClickListener(itemHolder);
                    itemHolder.rootView.findViewById(R.id.playlist_recent_play_menu).setOnClickListener(itemHolder);
                    itemHolder.rootView.findViewById(R.id.playlist_most_play).setOnClickListener(itemHolder);
                    itemHolder.rootView.findViewById(R.id.playlist_most_play_menu).setOnClickListener(itemHolder);
                    itemHolder.rootView.findViewById(R.id.playlist_list_add).setOnClickListener(itemHolder);
                    itemHolder.rootView.findViewById(R.id.playlist_list_more).setOnClickListener(itemHolder);
                    // The returned holder only wraps the root view; the header's state lives in
                    // headerHolder.
                    return new PlaylistHeaderHolder(itemHolder.rootView);
                }
                view = this.inflater.inflate(R.layout.fragment_playlist_item, viewGroup, false);
                return new PlaylistItemHolder(fragment, view);
            case 1:
                VideoQueueOverlay host = (VideoQueueOverlay) this.fragmentHost;
                return new QueueItemHolder(host, this.inflater.inflate(R.layout.video_overlay_queue_item, viewGroup, false));
            case 2:
                return new TabManagerHolder((DialogTabManager) this.fragmentHost, this.inflater.inflate(R.layout.dialog_tab_manager_item, viewGroup, false));
            default:
                VideoDialogVideoQueueList host3 = (VideoDialogVideoQueueList) this.fragmentHost;
                return new VideoQueueHolder(host3, this.inflater.inflate(R.layout.video_dialog_video_queue_list_item, viewGroup, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        switch (this.viewType) {
            case 1:
                QueueItemHolder queueHolder = (QueueItemHolder) holder;
                if (ViewUtils.sizeOf(payloads) > 0) {
                    queueHolder.refreshState();
                    return;
                } else {
                    super.onBindViewHolder(queueHolder, position, payloads);
                    return;
                }
            case 3:
                VideoQueueHolder queueHolder2 = (VideoQueueHolder) holder;
                if (ViewUtils.sizeOf(payloads) > 0) {
                    queueHolder2.updateSelectedState();
                    return;
                } else {
                    super.onBindViewHolder(queueHolder2, position, payloads);
                    return;
                }
            default:
                super.onBindViewHolder(holder, position, payloads);
                return;
        }
    }
}
