/*
 * Holds the row behaviour shared by video lists in three hosts: FragmentVideoCustom (type 0),
 * HideVideoActivity (type 1) and FragmentVideo (type 2). Each constructor records the type and
 * host, finds the more button, recent flag and selector, and registers click handling. Long-click
 * handling is added only when the host's set id is negative. bind, onClick and onLongClick switch
 * on type and cast host back, so type and host must match; only the constructors set both. In edit
 * mode a tap toggles the item in the host adapter's selectedItems. Otherwise the more button opens
 * the video menu and a tap on the row starts playback.
 */
package app.video.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import audio.mp3.music.player.R;

import com.prisario.mediaplayer.reflect.VideoPlayOpener;
import com.prisario.music.activity.video.FragmentVideoCustom;
import com.prisario.video.activity.HideVideoActivity;
import com.prisario.video.activity.VideoEditActivity;
import com.prisario.video.activity.fragment.FragmentVideo;

import java.util.ArrayList;
import java.util.List;

import media.MediaItem;
import app.base.BaseActivity;
import app.core2.ViewUtils;
import app.playback.PlayerManager;
import app.theme.FragmentHost;
import app.image.transform.ThemeManager;

public abstract class VideoBaseHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

    /**
     * Holds the item from the last bind. Clicks and long clicks act on it, so it is null before
     * the first bind.
     */
    public MediaItem item;
    /**
     * The constructors set 0, 1 or 2. Every switch treats any value other than 0 and 1 as a
     * FragmentVideo host.
     */
    public final int type;
    /**
     * Stored as Object and cast back according to type on every use.
     */
    public final Object host;
    public final ImageView moreButton;
    public final TextView recentFlag;
    public final ImageView selector;

    public VideoBaseHolder(FragmentVideoCustom host, View view) {
        super(view);
        type = 0;
        this.host = host;
        moreButton = view.findViewById(R.id.image_more);
        recentFlag = view.findViewById(R.id.tv_recent_add_flag);
        selector = view.findViewById(R.id.image_video_selector);
        view.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        // Long press is wired only for sets with a negative id; for any other set onLongClick is
        // never registered.
        if (host.set.id < 0) {
            view.setOnLongClickListener(this);
        }
    }

    public VideoBaseHolder(FragmentVideo host, View view) {
        super(view);
        type = 2;
        this.host = host;
        moreButton = view.findViewById(R.id.image_more);
        recentFlag = view.findViewById(R.id.tv_recent_add_flag);
        selector = view.findViewById(R.id.image_video_selector);
        view.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        if (host.videoSet.id < 0) {
            view.setOnLongClickListener(this);
        }
    }

    public VideoBaseHolder(HideVideoActivity host, View view) {
        super(view);
        type = 1;
        this.host = host;
        moreButton = view.findViewById(R.id.image_more);
        selector = view.findViewById(R.id.image_video_selector);
        recentFlag = view.findViewById(R.id.tv_recent_add_flag);
        view.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        if (host.hiddenSet.id < 0) {
            view.setOnLongClickListener(this);
        }
    }

    /**
     * Picks between the more button and the selection circle from the host adapter's edit mode,
     * sets the recent flag, then applies the current theme to the whole row.
     */
    public void bind(MediaItem item) {
        switch (type) {
            case 0:
                this.item = item;
                FragmentVideoCustom hostCustom = (FragmentVideoCustom) this.host;
                moreButton.setVisibility(hostCustom.adapter.editMode ? View.GONE : View.VISIBLE);
                selector.setVisibility(hostCustom.adapter.editMode ? View.VISIBLE : View.GONE);
                // The flag is first made visible and then narrowed by the branches below, so every
                // path leaves it in a definite state.
                recentFlag.setVisibility(View.VISIBLE);
                if (hostCustom.adapter.editMode) {
                    recentFlag.setVisibility(View.GONE);
                    // The selector's checked state is read from selectedItems on every bind, so a
                    // reused row shows the mark of the item it now holds.
                    selector.setSelected(hostCustom.adapter.selectedItems.contains(item));
                } else if (hostCustom.set.id != -14) {
                    recentFlag.setVisibility(app.rate.AppUtils.isRecentlyAdded(item) ? View.VISIBLE : View.GONE);
                } else
                    recentFlag.setVisibility(View.GONE);
                ThemeManager.getInstance().applyTheme(itemView, (FragmentHost) hostCustom.baseActivity);
                break;
            case 1:
                this.item = item;
                // This host has no edit-mode check, so the more button is always shown and the
                // selector always hidden.
                moreButton.setVisibility(View.VISIBLE);
                selector.setVisibility(View.GONE);
                HideVideoActivity hostHide = (HideVideoActivity) this.host;
                // Example: an item added two hours ago has addTime + 86,400,000 about 22 hours in
                // the future, so the flag shows. An addTime of 0 hides it whatever the clock says.
                if (hostHide.hiddenSet.id != -14) {
                    // shown only for items added within the last day (86400000 ms)
                    recentFlag.setVisibility(item.date + 86400000L <= System.currentTimeMillis() || item.date == 0L ? View.GONE : View.VISIBLE);
                }
                ThemeManager.getInstance().applyTheme(itemView, hostHide);
                break;
            default:
                this.item = item;
                FragmentVideo hostVideo = (FragmentVideo) this.host;
                moreButton.setVisibility(hostVideo.adapter.editMode ? View.GONE : View.VISIBLE);
                selector.setVisibility(hostVideo.adapter.editMode ? View.VISIBLE : View.GONE);
                recentFlag.setVisibility(View.VISIBLE);
                if (hostVideo.adapter.editMode) {
                    recentFlag.setVisibility(View.GONE);
                    selector.setSelected(hostVideo.adapter.selectedItems.contains(item));
                } else if (hostVideo.videoSet.id != -14) {
                    recentFlag.setVisibility(app.rate.AppUtils.isRecentlyAdded(item) ? View.VISIBLE : View.GONE);
                } else
                    recentFlag.setVisibility(View.GONE);
                ThemeManager.getInstance().applyTheme(itemView, (FragmentHost) ((FragmentVideo) this.host).baseActivity);
                break;
        }

    }

    @Override
    public final void onClick(View v) {
        switch (type) {
            case 0:
                FragmentVideoCustom hostCustom = (FragmentVideoCustom) this.host;
                if (hostCustom.adapter.editMode) {
                    if (this.selector.isSelected()) {
                        this.selector.setSelected(false);
                        hostCustom.adapter.selectedItems.remove(this.item);
                    } else {
                        this.selector.setSelected(true);
                        hostCustom.adapter.selectedItems.add(this.item);
                    }
                    // The static refresh is called after each toggle; FragmentVideo hosts use
                    // refreshSelection instead.
                    VideoListAdapter.refreshCustomSelection(hostCustom.adapter);
                } else if (v == this.moreButton) {
                    // The menu receives the list from copyItems together with the tapped item and
                    // the set. The trailing 1 is passed as given.
                    app.common.AppUtils.showVideoMenu(hostCustom.baseActivity, hostCustom.set, hostCustom.adapter.copyItems(), this.item, 1);
                } else {
                    // The queue title is set on the PlayerManager singleton before
                    // doVideoItemClicked, so it is already in place when playback is opened.
                    PlayerManager.getInstance().queryText = app.rate.AppUtils.getPlaylistTitle(hostCustom.set, this.item);
                    VideoPlayOpener.doVideoItemClicked(hostCustom.baseActivity, hostCustom.adapter.copyItems(), this.item);
                }
                break;
            case 1:
                HideVideoActivity hostHide = (HideVideoActivity) this.host;
                if (v == this.moreButton) {
                    int editText = HideVideoActivity.DEFAULT_MODE;
                    // A new ArrayList is built from adapter.data, or an empty list if data is
                    // null, so the menu never gets null.
                    app.common.AppUtils.showVideoMenu(hostHide, hostHide.hiddenSet, (List) hostHide.adapter.data != null ? new ArrayList<>((List) hostHide.adapter.data) : new ArrayList<>(), this.item, 2);
                } else {
                    PlayerManager.getInstance().queryText = hostHide.hiddenSet == null ? ViewUtils.getParentFolderName(this.item.path) : app.rate.AppUtils.getPlaylistTitle(hostHide.hiddenSet, this.item);
                    // Playback gets the same null-guarded list built the same way.
                    VideoPlayOpener.doVideoItemClicked(hostHide,
                            (List) hostHide.adapter.data != null ? new ArrayList((List) hostHide.adapter.data) : new ArrayList(), this.item);
                }
                break;
            default:
                FragmentVideo hostVideo = (FragmentVideo) this.host;
                if (hostVideo.adapter.editMode) {
                    if (this.selector.isSelected()) {
                        this.selector.setSelected(false);
                        hostVideo.adapter.selectedItems.remove(this.item);
                    } else {
                        this.selector.setSelected(true);
                        hostVideo.adapter.selectedItems.add(this.item);
                    }
                    VideoListAdapter.refreshSelection(hostVideo.adapter);
                } else if (v == this.moreButton) {
                    app.common.AppUtils.showVideoMenu(hostVideo.baseActivity, hostVideo.videoSet, hostVideo.adapter.copyAllItems(), this.item, 1);
                } else {
                    PlayerManager.getInstance().queryText = app.rate.AppUtils.getPlaylistTitle(hostVideo.videoSet, this.item);
                    VideoPlayOpener.doVideoItemClicked(hostVideo.baseActivity, hostVideo.adapter.copyAllItems(), this.item);
                }
        }
    }

    @Override
    public final boolean onLongClick(View v) {
        switch (type) {
            case 0:
                FragmentVideoCustom hostCustom = (FragmentVideoCustom) this.host;
                // In edit mode the press is declined with false, so the long press is not
                // consumed.
                if (hostCustom.adapter.editMode) {
                    return false;
                }
                // The index comes from indexOf on adapter.items, so it is -1 if the item is no
                // longer in that list.
                int indexOf = hostCustom.adapter.items.indexOf(this.item);
                VideoEditActivity.launch(hostCustom.baseActivity, hostCustom.set, indexOf);
                return true;
            case 1:
                HideVideoActivity hostVideo = (HideVideoActivity) this.host;
                // The hidden-video screen uses the adapter position instead. That value can be
                // RecyclerView.NO_POSITION (-1) while the layout is changing.
                int position = this.getAdapterPosition();
                VideoEditActivity.launch(hostVideo, hostVideo.hiddenSet, position);
                return true;
            default:
                FragmentVideo hostVideo2 = (FragmentVideo) this.host;
                if (hostVideo2.adapter.editMode) {
                    return false;
                }
                VideoEditActivity.launch(hostVideo2.baseActivity, hostVideo2.videoSet, hostVideo2.adapter.items.indexOf(this.item));
                return true;
        }
    }
}
