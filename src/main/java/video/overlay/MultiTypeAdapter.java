/*
 * One RecyclerView adapter serving three hosts, chosen by the type given at construction. In every
 * method the type decides both how the host is cast and which holder is created or bound, so the
 * host must be the class that matches the type. The item count, the layouts and the binding all
 * come from the host's own data: the six sleep labels, the host's video list, or its menu arrays.
 */
package video.overlay;

import android.graphics.LightingColorFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import audio.mp3.music.player.R;

import com.prisario.video.activity.ActivityRecoverVideo;
import com.prisario.video.activity.fragment.FragmentVideoPlayMore;

import app.artwork.VideoArtwork;
import media.MediaItem;
import app.mediautil.MediaUtils;
import app.player.menu.PlayerMoreViewHolder;
import app.playback.PlayerManager;
import app.rate.AppUtils;
import app.support.AppHelper;
import util.StringUtils;
import app.theme.FragmentHost;
import app.core2.TimeUtils;
import app.core2.ViewUtils;
import app.video.list.RecentVideoViewHolder;

/** Adapter shared by the sleep timer list (type 0), recovered videos (type 1) and the player "more" menu. */
public final class MultiTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Fixed for the adapter's life. The viewType argument is never used, so every row in one
     * adapter has the same kind.
     */
    public final int type;
    public final FragmentHost host;

    public MultiTypeAdapter(FragmentHost fragmentHost, int type) {
        this.type = type;
        this.host = fragmentHost;
    }

    @Override
    public final int getItemCount() {
        switch (this.type) {
            case 0:
                // Six rows, one for each entry of SleepTimerPanel.sleepOptionLabels.
                return 6;
            case 1:
                // The size of the host's video list, through ViewUtils.sizeOf.
                return ViewUtils.sizeOf(((ActivityRecoverVideo) this.host).videos);
            default:
                return ((FragmentVideoPlayMore) this.host).menuCount;
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (this.type) {
            case 0:
                SleepTimerViewHolder sleepTimerViewHolder = (SleepTimerViewHolder) holder;
                int labelRes = SleepTimerPanel.sleepOptionLabels[position];
                sleepTimerViewHolder.timerText.setText(labelRes);
                // A row is highlighted when its label equals the label at the panel's
                // selectedIndex, so selectedIndex must stay between 0 and 5.
                sleepTimerViewHolder.timerText.setSelected(labelRes == SleepTimerPanel.sleepOptionLabels[((SleepTimerPanel) sleepTimerViewHolder.adapter.host).selectedIndex]);
                break;
            case 1:
                RecentVideoViewHolder recentVideoViewHolder = (RecentVideoViewHolder) holder;
                MediaItem videoItem = (MediaItem) ((ActivityRecoverVideo) this.host).videos.get(position);
                recentVideoViewHolder.videoItem = videoItem;
                // Recovered-video rows hide the more button and show the selection marker, which
                // is checked when the item is in the activity's selectedVideos.
                recentVideoViewHolder.moreView.setVisibility(View.GONE);
                recentVideoViewHolder.selectorView.setVisibility(View.VISIBLE);
                recentVideoViewHolder.selectorView.setSelected(recentVideoViewHolder.activity.selectedVideos.contains(videoItem));
                // An empty title shows the "unknown" string. Otherwise the title comes from
                // AppUtils.getTitleWithSuffix.
                recentVideoViewHolder.nameView.setText(TextUtils.isEmpty(videoItem.title) ? recentVideoViewHolder.activity.getString(R.string.video_unknown) : AppUtils.getTitleWithSuffix(videoItem));
                int duration = videoItem.duration;
                // A duration of zero or less, and below that a dateAdded of zero or less, both
                // show the "unknown" string instead of a formatted value.
                if (duration <= 0) {
                    recentVideoViewHolder.timeView.setText(recentVideoViewHolder.activity.getString(R.string.video_unknown));
                } else {
                    recentVideoViewHolder.timeView.setText(AppHelper.formatDuration(duration));
                }
                // INVISIBLE hides the size but keeps its space in the row layout.
                recentVideoViewHolder.sizeView.setVisibility(View.INVISIBLE);
                long dateAdded = videoItem.date;
                if (dateAdded <= 0) {
                    recentVideoViewHolder.dateView.setText(recentVideoViewHolder.activity.getString(R.string.video_unknown));
                } else {
                    // The date is formatted with the pattern "yyyy-MM-dd".
                    recentVideoViewHolder.dateView.setText(TimeUtils.formatDate(dateAdded, "yyyy-MM-dd"));
                }
                ImageView imageView = recentVideoViewHolder.frameView;
                VideoArtwork videoArtwork = new VideoArtwork(videoItem);
                // The artwork falls back to the default album icon before it is handed to the
                // image loader.
                videoArtwork.loadDrawable(MediaUtils.getDefaultAlbumIcon(false));
                com.bumptech.glide.e.loadArtwork(imageView, videoArtwork);
                break;
            default:
                PlayerMoreViewHolder playerMoreViewHolder = (PlayerMoreViewHolder) holder;
                // The menu title resource doubles as the item's identity and is also shown as its
                // text.
                playerMoreViewHolder.itemType = playerMoreViewHolder.fragment.menuTitles[position];
                playerMoreViewHolder.imageView.setImageResource(playerMoreViewHolder.fragment.menuIcons[position]);
                playerMoreViewHolder.textView.setText(playerMoreViewHolder.itemType);
                // The A-B repeat entry is drawn in the highlight colour while A-B repeat is on,
                // and in white otherwise. Other entries keep their layout colours.
                if (playerMoreViewHolder.itemType == R.string.player_ab_repeat) {
                    playerMoreViewHolder.textView.setTextColor(PlayerManager.getInstance().abRepeatOn ? StringUtils.getHighlightColor() : -1);
                    playerMoreViewHolder.imageView.setColorFilter(new LightingColorFilter(PlayerManager.getInstance().abRepeatOn ? StringUtils.getHighlightColor() : -1, 1));
                    break;
                }
                break;
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        switch (this.type) {
            case 0:
                // Every type inflates with attachToRoot false, because RecyclerView attaches the
                // rows itself.
                return new SleepTimerViewHolder(this, ((SleepTimerPanel) this.host).activity.getLayoutInflater().inflate(R.layout.item_video_sleep_time_layout, viewGroup, false));
            case 1:
                return new RecentVideoViewHolder((ActivityRecoverVideo) this.host, ((ActivityRecoverVideo) this.host).getLayoutInflater().inflate(R.layout.video_fragment_video_item, viewGroup, false));
            default:
                FragmentVideoPlayMore fragmentVideoPlayMore = (FragmentVideoPlayMore) this.host;
                return new PlayerMoreViewHolder(fragmentVideoPlayMore, fragmentVideoPlayMore.baseActivity.getLayoutInflater().inflate(R.layout.video_layout_item_player_more, viewGroup, false));
        }
    }
}
