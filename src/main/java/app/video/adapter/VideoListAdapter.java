/*
 * Feeds a RecyclerView of videos for two kinds of host fragment, and sourceKind records which one:
 * 0 for FragmentVideoCustom, 1 for FragmentVideo. Every RecyclerView callback switches on that
 * value and asks the matching fragment helper (videoSelection or loadState) for the row count, the
 * ad slots and the mapping from adapter position to list index. Depending on editMode, the host
 * activity, the fragment's set id and showLastPlayed, the first rows may be a header and a
 * last-played card. All other rows are ad slots or video rows, and layoutMode picks the holder
 * class for video rows.
 */
package app.video.adapter;

import app.task.MusicUtils;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import audio.mp3.music.player.R;

import media.MediaItem;
import app.artwork.ArtworkDrawable;
import app.artwork.VideoArtwork;
import app.support.AppHelper;
import app.core2.ViewUtils;
import app.player.menu.LastPlayedVideoHolder;
import app.player.menu.VideoHeaderHolder;
import app.player.menu.VideoProgressHolder;
import app.player2.AppSettings;
import app.rate.AppUtils;
import app.settings.NativeAdViewHolder;
import app.theme.FragmentHost;
import app.image.transform.ThemeManager;
import base.BaseActivity;
import com.prisario.music.activity.video.FragmentVideoCustom;
import com.prisario.music.view.SeekBar;
import com.prisario.video.activity.FolderVideoActivity;
import com.prisario.video.activity.VideoEditActivity;
import com.prisario.video.activity.VideoMainActivity;
import com.prisario.video.activity.base.BaseVideoFragment;
import com.prisario.video.activity.fragment.FragmentVideo;

import java.util.ArrayList;
import java.util.List;

import util.StringUtils;

public final class VideoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The videos being shown. It may be null, which copyItems and copyAllItems treat as an empty
     * list. It is only indexed through the fragment's toListIndex, never by adapter position
     * directly.
     */
    public List items;
    /**
     * Holds either fragment type, and every use casts it according to sourceKind. Calling a helper
     * written for the other kind fails with ClassCastException.
     */
    public final BaseVideoFragment fragment;
    public final LayoutInflater inflater;
    /**
     * When true, position 0 becomes the selection header, the last-played card is not used, and
     * the refresh helpers redraw the list.
     */
    public boolean editMode;
    /**
     * Never assigned in this class, so the owner must set it before the select-all header is
     * clicked or a refresh helper runs. It holds the same entries as items, not clones.
     */
    public ArrayList selectedItems;
    public boolean showLastPlayed;
    /**
     * 0 marks a FragmentVideoCustom source and 1 a FragmentVideo source. Every switch treats any
     * value other than 0 as FragmentVideo.
     */
    public final int sourceKind;

    /**
     * fragment must be assigned before getHeaderCount runs, because that method casts it. At this
     * point editMode and showLastPlayed are still false, so the stored mode is 1 in
     * FolderVideoActivity, 0 when a set is open, and 1 for the all-videos list.
     */
    public VideoListAdapter(FragmentVideo fragment, LayoutInflater layoutInflater) {
        this.sourceKind = 1;
        this.fragment = fragment;
        this.inflater = layoutInflater;
        fragment.loadState.headerCount = getHeaderCount();
    }

    /**
     * Same ordering rule as the other constructor. With both flags still false, getCustomSpanCount
     * gives 1 in FolderVideoActivity and 0 in every other case.
     */
    public VideoListAdapter(FragmentVideoCustom fragment, LayoutInflater layoutInflater) {
        this.sourceKind = 0;
        this.fragment = fragment;
        this.inflater = layoutInflater;
        fragment.videoSelection.headerCount = getCustomSpanCount();
    }

    /**
     * Only for FragmentVideo adapters. Outside edit mode it does nothing. In edit mode it rebinds
     * every row and, if the host is VideoEditActivity, passes the selection size so the title can
     * show it.
     */
    public static void refreshSelection(VideoListAdapter adapter) {
        if (adapter.editMode) {
            adapter.notifyDataSetChanged();
            BaseActivity activity = ((FragmentVideo) adapter.fragment).baseActivity;
            if (activity instanceof VideoEditActivity) {
                VideoEditActivity videoEditActivity = (VideoEditActivity) activity;
                videoEditActivity.updateTitle(adapter.selectedItems.size());
            }
        }
    }

    /**
     * Counterpart of refreshSelection for FragmentVideoCustom adapters. The select-all header
     * calls it right after rewriting selectedItems.
     */
    public static void refreshCustomSelection(VideoListAdapter adapter) {
        if (adapter.editMode) {
            adapter.notifyDataSetChanged();
            BaseActivity activity = ((FragmentVideoCustom) adapter.fragment).baseActivity;
            if (activity instanceof VideoEditActivity) {
                VideoEditActivity videoEditActivity = (VideoEditActivity) activity;
                videoEditActivity.updateTitle(adapter.selectedItems.size());
            }
        }
    }

    /**
     * Row style for video rows, and also the view type returned for them. 0 creates the grid
     * holder, 1 the date holder, and any other value the full-name list holder. A value of 2 also
     * sizes the last-played image from the grid dimensions.
     */
    public int layoutMode;

    /**
     * Produces the value stored in loadState.mode. It checks in this order: 1 in edit mode or
     * inside FolderVideoActivity, 0 when a specific set is open (id not -1), otherwise 2 with the
     * last-played card or 1 without. Example: all-videos list, not editing, showLastPlayed true
     * gives 2.
     */
    public int getHeaderCount() {
        if (this.editMode) {
            return 1;
        }
        FragmentVideo fragment = (FragmentVideo) this.fragment;
        if (fragment.baseActivity instanceof FolderVideoActivity) {
            return 1;
        }
        if (fragment.videoSet.id != -1) {
            return 0;
        }
        return this.showLastPlayed ? 2 : 1;
    }

    /**
     * Same decision order for the custom fragment. In the all-videos case it gives 1 with the
     * last-played card and 0 without, so it never returns 2.
     */
    public int getCustomSpanCount() {
        if (this.editMode) {
            return 1;
        }
        FragmentVideoCustom fragment = (FragmentVideoCustom) this.fragment;
        if (fragment.baseActivity instanceof FolderVideoActivity) {
            return 1;
        }
        if (fragment.set.id != -1) {
            return 0;
        }
        return this.showLastPlayed ? 1 : 0;
    }

    /**
     * Returns a new list, so callers can count it or add it to selectedItems without changing
     * items. A null items list gives an empty result, so the header shows a count of zero instead
     * of failing.
     */
    public ArrayList copyItems() {
        ArrayList array = new ArrayList();
        List list = this.items;
        if (list != null) {
            array.addAll(list);
        }
        return array;
    }

    /**
     * Gives the same result as copyItems. The FragmentVideo header row binds from it.
     */
    public ArrayList copyAllItems() {
        ArrayList array = new ArrayList();
        List list = this.items;
        if (list != null) {
            array.addAll(list);
        }
        return array;
    }

    @Override
    public int getItemCount() {
        // The count comes from the fragment helper, given the size of the video list. Nothing else
        // is added here, so that helper must also count the header, last-played and ad rows that
        // getItemViewType hands out.
        switch (this.sourceKind) {
            case 0:
                return ((FragmentVideoCustom) this.fragment).videoSelection.adjustForAds(ViewUtils.sizeOf(this.items));
            default:
                return ((FragmentVideo) this.fragment).loadState.adjustForAds(ViewUtils.sizeOf(this.items));
        }
    }

    // View types: 5000 native ad banner, 6 last played video, 7 list header; otherwise the layout mode.
    @Override
    public int getItemViewType(int position) {
        // In the custom list the header appears only in edit mode or FolderVideoActivity. Without
        // a header, the last-played card takes position 0. Example: not editing, set id -1,
        // showLastPlayed true: position 0 is 6, and position 1 falls through to the ad or video
        // check.
        switch (this.sourceKind) {
            case 0: {
                FragmentVideoCustom customFragment = (FragmentVideoCustom) this.fragment;
                if (this.editMode || (customFragment.baseActivity instanceof FolderVideoActivity)) {
                    if (position == 0) {
                        return 7;
                    }
                } else if (customFragment.set.id == -1 && this.showLastPlayed && position == 0) {
                    return 6;
                }
                // Ad slots are tested after the fixed rows, so a position already claimed by the
                // header or last-played card never becomes an ad.
                return customFragment.videoSelection.isAdIndex(position)
                        ? 5000
                        : this.layoutMode;
            }
            default: {
                // Here the all-videos list (set id -1) always puts the header at position 0, which
                // pushes the last-played card to position 1. An open set has neither row.
                FragmentVideo videoFragment = (FragmentVideo) this.fragment;
                if (this.editMode || (videoFragment.baseActivity instanceof FolderVideoActivity)) {
                    if (position == 0) {
                        return 7;
                    }
                } else if (videoFragment.videoSet.id == -1) {
                    if (position == 0) {
                        return 7;
                    }
                    if (this.showLastPlayed && position == 1) {
                        return 6;
                    }
                }
                return videoFragment.loadState.isAdIndex(position)
                        ? 5000
                        : this.layoutMode;
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder
            onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each view type maps to one holder class for each source kind. Any type other than 5000,
        // 6, 7, 0 or 1, including layoutMode 2, gets the full-name list holder. Ad holders take
        // their view from the fragment helper's inflate instead of this inflater.
        switch (this.sourceKind) {
            case 0: {
                FragmentVideoCustom fragment = (FragmentVideoCustom) this.fragment;
                return viewType == 5000
                        ? new NativeAdViewHolder(fragment.videoSelection.createAdContainer(R.layout.video_layout_native_banner_item))
                        : viewType == 6
                        ? new VideoRecentHolder(fragment, this.inflater.inflate(R.layout.video_layout_video_list_item_last_played, parent, false))
                        : viewType == 7
                        ? new VideoSelectHeaderHolder(fragment, this.inflater.inflate(R.layout.video_layout_video_list_item_top, parent, false))
                        : viewType == 0
                        ? new VideoGridHolder(fragment, this.inflater.inflate(R.layout.video_list_item_grid, parent, false))
                        : viewType == 1
                        ? new VideoDateHolder(fragment, this.inflater.inflate(R.layout.video_fragment_video_item, parent, false))
                        : new VideoListHolder(fragment, this.inflater.inflate(R.layout.video_list_item_full_name, parent, false));
            }
            default: {
                FragmentVideo fragment = (FragmentVideo) this.fragment;
                return viewType == 5000
                        ? new NativeAdViewHolder(fragment.loadState.createAdContainer(R.layout.video_layout_native_banner_item))
                        : viewType == 6
                        ? new LastPlayedVideoHolder(fragment, this.inflater.inflate(R.layout.video_layout_video_list_item_last_played, parent, false))
                        : viewType == 7
                        ? new VideoHeaderHolder(fragment, this.inflater.inflate(R.layout.video_layout_video_list_item_top, parent, false))
                        : viewType == 0
                        ? new app.player.menu.VideoListHolder(fragment, this.inflater.inflate(R.layout.video_list_item_grid, parent, false))
                        : viewType == 1
                        ? new app.player.menu.VideoDateHolder(fragment, this.inflater.inflate(R.layout.video_fragment_video_item, parent, false))
                        : new VideoProgressHolder(fragment, this.inflater.inflate(R.layout.video_list_item_full_name, parent, false));
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (this.sourceKind) {
            case 0: {
                FragmentVideoCustom customFragment = (FragmentVideoCustom) this.fragment;
                // Ad rows are recognised by the holder's own view type before any position test,
                // so they never reach the list lookups below.
                if (holder.getItemViewType() == 5000) {
                    ((NativeAdViewHolder) holder)
                            .updateAdStyle(ThemeManager.getInstance().getTheme());
                } else if (!this.editMode && !(customFragment.baseActivity instanceof FolderVideoActivity)) {
                    // Open set: every row that is not an ad is a video, found through toListIndex.
                    if (customFragment.set.id != -1) {
                        List list = this.items;
                        MediaItem video = (MediaItem) list.get(customFragment.videoSelection.toOriginalIndex(position));
                        int mode = this.layoutMode;
                        // The cast depends on the holder having been created for the current
                        // layoutMode, because a video row's view type is layoutMode itself.
                        if (mode == 1) {
                            ((VideoDateHolder) holder).bind(video);
                        } else if (mode == 0) {
                            ((VideoGridHolder) holder).bind(video);
                        } else {
                            ((VideoListHolder) holder).bind(video);
                        }
                    } else if (this.showLastPlayed && position == 0) {
                        VideoRecentHolder holderLp = (VideoRecentHolder) holder;
                        // isGrid is true only for layoutMode 2. That mode binds video rows with
                        // the list holder but gives this card grid-sized artwork.
                        boolean isGrid = this.layoutMode == 2;
                        View view = holderLp.lastPlaySecond;
                        View view2 = holderLp.lastPlayFirst;
                        View view3 = holderLp.root;
                        TextView textView = holderLp.percent;
                        SeekBar seekBar = holderLp.progressBar;
                        AppCompatImageView videoImage = holderLp.image;
                        ViewGroup.LayoutParams layoutParams = videoImage.getLayoutParams();
                        FragmentVideoCustom fragment = holderLp.fragment;
                        if (isGrid) {
                            // calculateGridSizes supplies the width at index 0 and the height at
                            // index 1. The root gets 8 pixels of padding above and below.
                            layoutParams.width = AppUtils.calculateGridSizes(fragment.baseActivity)[0];
                            layoutParams.height = AppUtils.calculateGridSizes(holderLp.fragment.baseActivity)[1];
                            view3.setPadding(0, 8, 0, 8);
                        } else {
                            // The non-grid size is a fixed 134 by 100 dp converted to pixels. The
                            // padding is reset to zero because a recycled holder may still carry
                            // the grid padding.
                            layoutParams.width = ViewUtils.dpToPx(fragment.baseActivity, 134.0f);
                            layoutParams.height = ViewUtils.dpToPx(holderLp.fragment.baseActivity, 100.0f);
                            view3.setPadding(0, 0, 0, 0);
                        }
                        videoImage.setLayoutParams(layoutParams);
                        // With no selected media only the image size changes. The texts, artwork
                        // and progress views keep whatever the holder already showed.
                        if (holderLp.fragment.selectedMedia != null) {
                            // The placeholder image follows the dark or light theme.
                            int defaultImageRes = StringUtils.isDarkMode() ? R.drawable.video_default_image_black : R.drawable.video_default_image_white;
                            ArtworkDrawable videoImageReq = new VideoArtwork(holderLp.fragment.selectedMedia);
                            videoImageReq.loadDrawable(defaultImageRes);
                            com.bumptech.glide.e.loadArtwork(videoImage, videoImageReq);
                            // A duration of zero or less would make the division fail, so the bar
                            // is set to 0 instead.
                            if (holderLp.fragment.selectedMedia.duration <= 0) {
                                seekBar.setProgress(0);
                            } else {
                                seekBar.setProgress((int) (holderLp.fragment.selectedMedia.startTime * 100L / holderLp.fragment.selectedMedia.duration));
                            }
                            // An empty title shows the unknown string. Any other title goes
                            // through getTitleWithSuffix.
                            holderLp.name.setText(TextUtils.isEmpty(holderLp.fragment.selectedMedia.title)
                                    ? ((BaseActivity) holderLp.fragment.baseActivity).getString(R.string.video_unknown)
                                    : AppUtils.getTitleWithSuffix(holderLp.fragment.selectedMedia));
                            String playPos = AppHelper.formatDuration(holderLp.fragment.selectedMedia.startTime);
                            String duration = holderLp.fragment.selectedMedia.duration <= 0
                                    ? holderLp.fragment.getString(R.string.video_unknown)
                                    : AppHelper.formatDuration(holderLp.fragment.selectedMedia.duration);
                            // The resume indicator appears only when duration and position are
                            // both positive and the resume setting is on. Otherwise the first
                            // view, the bar and the percent text are GONE (8) and the second view
                            // is VISIBLE (0).
                            if (holderLp.fragment.selectedMedia.duration <= 0
                                    || holderLp.fragment.selectedMedia.startTime <= 0
                                    || !AppSettings.getInstance().isResumeStatusOpen()) {
                                view2.setVisibility(View.GONE);
                                view.setVisibility(View.VISIBLE);
                                seekBar.setVisibility(View.GONE);
                                textView.setVisibility(View.GONE);
                            } else {
                                // Integer percent, truncated. 30000 of 120000 gives 25, shown as
                                // "25%". 500 of 120000 gives 0, which hides the bar and percent
                                // and falls back to the same views as the no-resume case.
                                int progress = (int) (holderLp.fragment.selectedMedia.startTime * 100L / holderLp.fragment.selectedMedia.duration);
                                seekBar.setProgress(progress);
                                seekBar.setVisibility(progress == 0 ? View.GONE : View.VISIBLE);
                                textView.setText(progress + "%");
                                textView.setVisibility(progress == 0 ? View.GONE : View.VISIBLE);
                                view2.setVisibility(progress == 0 ? View.GONE : View.VISIBLE);
                                view.setVisibility(progress == 0 ? View.VISIBLE : View.GONE);
                            }
                            // Shows the play position, a slash, then the duration, or the unknown
                            // string when the duration is not positive.
                            holderLp.playTime.setText(playPos + " / " + duration);
                            // The theme is applied after the views change so it covers them too.
                            // The host activity must implement FragmentHost, or the cast fails.
                            ThemeManager.getInstance().applyTheme(holderLp.itemView, (FragmentHost) holderLp.fragment.baseActivity);
                        }
                    } else {
                        // Rows after the last-played card, or every row when the card is off, are
                        // videos found through toListIndex.
                        MediaItem video2 = (MediaItem) this.items.get(customFragment.videoSelection.toOriginalIndex(position));
                        int mode2 = this.layoutMode;
                        if (mode2 == 1) {
                            ((VideoDateHolder) holder).bind(video2);
                        } else if (mode2 == 0) {
                            ((VideoGridHolder) holder).bind(video2);
                        } else {
                            ((VideoListHolder) holder).bind(video2);
                        }
                    }
                } else if (position == 0) {
                    // Edit mode or FolderVideoActivity: position 0 is the select-all header.
                    VideoSelectHeaderHolder holderHd = (VideoSelectHeaderHolder) holder;
                    ArrayList selectedList = copyItems();
                    ImageView select = holderHd.selectorView;
                    FragmentVideoCustom fragment = holderHd.fragment;
                    // A count of exactly one uses the singular string unchanged. Any other count,
                    // including zero, fills the plural pattern with the number.
                    if (selectedList.size() == 1) {
                        holderHd.videoCountView.setText(R.string.video_list_video_count);
                    } else {
                        holderHd.videoCountView.setText(fragment.getString(R.string.video_list_videos_count, "" + selectedList.size()));
                    }
                    // The size text sums every item in the list, not only the selected ones.
                    holderHd.sizeView.setText(MusicUtils.formatSize(fragment.baseActivity, AppUtils.sumDownloadedSize(selectedList)));
                    // In FolderVideoActivity, or in VideoMainActivity's all-videos list, the
                    // selector is INVISIBLE (4). It keeps its space but offers no select-all.
                    if ((fragment.baseActivity instanceof FolderVideoActivity) ||
                            ((fragment.baseActivity instanceof VideoMainActivity) && fragment.set.id == -1)) {
                        select.setVisibility(View.INVISIBLE);
                    } else if (fragment.isSelectorMode()) {
                        select.setVisibility(fragment.adapter.editMode ? View.VISIBLE : View.INVISIBLE);
                        select.setSelected(fragment.adapter.selectedItems.size() ==
                                fragment.adapter.copyItems().size());
                    }
                    // The theme is applied last so it covers the texts and selector state set
                    // above.
                    ThemeManager.getInstance().applyTheme(holderHd.itemView, (FragmentHost) holderHd.fragment.baseActivity);
                } else {
                    // In edit or folder mode every row after the header that is not an ad is a
                    // video.
                    MediaItem video3 = (MediaItem) this.items.get(customFragment.videoSelection.toOriginalIndex(position));
                    int mode3 = this.layoutMode;
                    if (mode3 == 1) {
                        ((VideoDateHolder) holder).bind(video3);
                    } else if (mode3 == 0) {
                        ((VideoGridHolder) holder).bind(video3);
                    } else {
                        ((VideoListHolder) holder).bind(video3);
                    }
                }
                return;
            }
            default: {
                // FragmentVideo rows. The decisions mirror the custom branch, but the all-videos
                // list always has a header at position 0.
                FragmentVideo videoFragment = (FragmentVideo) this.fragment;
                if (holder.getItemViewType() == 5000) {
                    ((NativeAdViewHolder) holder)
                            .updateAdStyle(ThemeManager.getInstance().getTheme());
                } else if (!this.editMode && !(videoFragment.baseActivity instanceof FolderVideoActivity)) {
                    // Open set: no header or last-played card, so every row that is not an ad is a
                    // video.
                    if (videoFragment.videoSet.id != -1) {
                        MediaItem video4 = (MediaItem) this.items.get(videoFragment.loadState.toOriginalIndex(position));
                        int mode4 = this.layoutMode;
                        if (mode4 == 1) {
                            ((app.player.menu.VideoDateHolder) holder).bind(video4);
                        } else if (mode4 == 0) {
                            ((app.player.menu.VideoListHolder) holder).bind(video4);
                        } else {
                            ((VideoProgressHolder) holder).bind(video4);
                        }
                    } else if (position == 0) {
                        ((VideoHeaderHolder) holder)
                                .bindVideos(copyAllItems());
                    } else if (this.showLastPlayed && position == 1) {
                        // Same sizing, artwork and progress logic as the custom card, but it reads
                        // lastMedia through the holder's FragmentVideo. The row sits at position 1
                        // because the header holds position 0.
                        LastPlayedVideoHolder holderLp2 = (LastPlayedVideoHolder) holder;
                        boolean isGrid = this.layoutMode == 2;
                        View view = holderLp2.lastPlaySecondView;
                        View view2 = holderLp2.lastPlayFirstView;
                        View view3 = holderLp2.lastPlayedRoot;
                        TextView textView = holderLp2.lastPlayPercentView;
                        SeekBar seekBar = holderLp2.progressBar;
                        AppCompatImageView videoImage = holderLp2.videoImage;
                        ViewGroup.LayoutParams layoutParams = videoImage.getLayoutParams();
                        // Sizes are measured against the activity of the fragment held by the
                        // holder, not this adapter's fragment field.
                        FragmentVideo fragment = holderLp2.video;
                        if (isGrid) {
                            layoutParams.width = AppUtils.calculateGridSizes(fragment.baseActivity)[0];
                            layoutParams.height = AppUtils.calculateGridSizes(holderLp2.video.baseActivity)[1];
                            view3.setPadding(0, 8, 0, 8);
                        } else {
                            layoutParams.width = ViewUtils.dpToPx(fragment.baseActivity, 134.0f);
                            layoutParams.height = ViewUtils.dpToPx(holderLp2.video.baseActivity, 100.0f);
                            view3.setPadding(0, 0, 0, 0);
                        }
                        videoImage.setLayoutParams(layoutParams);
                        // With no lastMedia only the image size is updated, and the rest of the
                        // card keeps its previous content.
                        if (holderLp2.video.lastPlayedMedia != null) {
                            int defaultImageRes = StringUtils.isDarkMode() ? R.drawable.video_default_image_black : R.drawable.video_default_image_white;
                            ArtworkDrawable videoImageReq = new VideoArtwork(holderLp2.video.lastPlayedMedia);
                            videoImageReq.loadDrawable(defaultImageRes);
                            com.bumptech.glide.e.loadArtwork(videoImage, videoImageReq);
                            // A non-positive duration would make the division fail, so the bar
                            // stays at 0.
                            if (holderLp2.video.lastPlayedMedia.duration <= 0) {
                                seekBar.setProgress(0);
                            } else {
                                seekBar.setProgress((int) (holderLp2.video.lastPlayedMedia.startTime * 100L / holderLp2.video.lastPlayedMedia.duration));
                            }
                            holderLp2.nameView.setText(TextUtils.isEmpty(holderLp2.video.lastPlayedMedia.title)
                                    ? ((BaseActivity) holderLp2.video.baseActivity).getString(R.string.video_unknown)
                                    : AppUtils.getTitleWithSuffix(holderLp2.video.lastPlayedMedia));
                            String playPos = AppHelper.formatDuration(holderLp2.video.lastPlayedMedia.startTime);
                            String duration = holderLp2.video.lastPlayedMedia.duration <= 0
                                    ? holderLp2.video.getString(R.string.video_unknown)
                                    : AppHelper.formatDuration(holderLp2.video.lastPlayedMedia.duration);
                            // The progress UI needs a positive duration, a positive position and
                            // the resume setting. If any is missing, the bar and percent are GONE
                            // and only the second view shows.
                            if (holderLp2.video.lastPlayedMedia.duration <= 0
                                    || holderLp2.video.lastPlayedMedia.startTime <= 0
                                    || !AppSettings.getInstance().isResumeStatusOpen()) {
                                view2.setVisibility(View.GONE);
                                view.setVisibility(View.VISIBLE);
                                seekBar.setVisibility(View.GONE);
                                textView.setVisibility(View.GONE);
                            } else {
                                // Integer percent, truncated. A result of 0 hides the bar and
                                // percent just like the no-resume case, for example 900 of 100000.
                                int progress = (int) (holderLp2.video.lastPlayedMedia.startTime * 100L / holderLp2.video.lastPlayedMedia.duration);
                                seekBar.setProgress(progress);
                                seekBar.setVisibility(progress == 0 ? View.GONE : View.VISIBLE);
                                textView.setText(progress + "%");
                                textView.setVisibility(progress == 0 ? View.GONE : View.VISIBLE);
                                view2.setVisibility(progress == 0 ? View.GONE : View.VISIBLE);
                                view.setVisibility(progress == 0 ? View.VISIBLE : View.GONE);
                            }
                            holderLp2.playTimeView.setText(playPos + " / " + duration);
                            // The host activity must implement FragmentHost for this cast to work.
                            ThemeManager.getInstance().applyTheme(holderLp2.itemView, (FragmentHost) holderLp2.video.baseActivity);
                        }
                    } else {
                        // The remaining rows of the all-videos list are videos, found through
                        // loadState.toListIndex.
                        MediaItem video5 = (MediaItem) this.items.get(videoFragment.loadState.toOriginalIndex(position));
                        int mode5 = this.layoutMode;
                        if (mode5 == 1) {
                            ((app.player.menu.VideoDateHolder) holder).bind(video5);
                        } else if (mode5 == 0) {
                            ((app.player.menu.VideoListHolder) holder).bind(video5);
                        } else {
                            ((VideoProgressHolder) holder).bind(video5);
                        }
                    }
                } else if (position == 0) {
                    ((VideoHeaderHolder) holder)
                            .bindVideos(copyAllItems());
                } else {
                    // Edit mode or FolderVideoActivity: position 0 was bound as the header above,
                    // and every other row that is not an ad is a video.
                    MediaItem video6 = (MediaItem) this.items.get(videoFragment.loadState.toOriginalIndex(position));
                    int mode6 = this.layoutMode;
                    if (mode6 == 1) {
                        ((app.player.menu.VideoDateHolder) holder).bind(video6);
                    } else if (mode6 == 0) {
                        ((app.player.menu.VideoListHolder) holder).bind(video6);
                    } else {
                        ((VideoProgressHolder) holder).bind(video6);
                    }
                }
                return;
            }
        }
    }
}
