/*
 * The videos of one duplicate group: thumbnail, name, path, date and size of each file, with a
 * check box that shows whether the file is in the screen's selection (the set handed in, shared
 * with the group list). A tap on a row goes to the listener, which toggles the file.
 */
package groups;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.Set;

import app.adapter.BaseListAdapter;
import app.adapter.SelectableHolder;
import app.artwork.ArtworkDrawable;
import app.artwork.VideoArtwork;
import app.core2.TimeUtils;
import app.task.MusicUtils;
import app.video.files.VideoIconUtils;
import audio.mp3.music.player.R;
import media.MediaItem;

/**
 * Rows are made by EntryHolder. A full bind fills the thumbnail and the texts through bindItem,
 * while a bind that carries payloads only refreshes the check box. The selection set is only read
 * here, never changed, so a toggle in it shows on screen once the row is bound again, and a
 * payload bind is enough for that.
 */
public class FileEntryAdapter extends BaseListAdapter {
    /**
     * This is the same set the group list holds, not a copy, so both screens see the same
     * selection.
     */
    public final Set selectedItems;

    public FileEntryAdapter(LayoutInflater inflater, Set selectedItems) {
        super(inflater);
        this.selectedItems = selectedItems;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new EntryHolder(this, inflater.inflate(R.layout.video_duplicate_media_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        // Any non-empty payload skips bindItem, so the thumbnail and the texts are not loaded
        // again when only the selection changed.
        if (!payloads.isEmpty() && holder instanceof SelectableHolder) {
            ((SelectableHolder) holder).updateSelectionState();
            return;
        }
        super.onBindViewHolder(holder, position, payloads);
    }

    public static final class EntryHolder extends SelectableHolder {
        public final ImageView preview;
        public final TextView nameView;
        public final TextView pathView;
        public final TextView dateView;
        public final TextView sizeView;
        public final View checkBox;

        public EntryHolder(FileEntryAdapter adapter, View view) {
            super(adapter, view);
            preview = view.findViewById(R.id.pre_img);
            nameView = view.findViewById(R.id.tv_video_name);
            pathView = view.findViewById(R.id.tv_video_path);
            dateView = view.findViewById(R.id.tv_video_date);
            sizeView = view.findViewById(R.id.tv_video_size);
            checkBox = view.findViewById(R.id.checkbox);
        }

        @Override
        public void updateSelectionState() {
            // The selection set is reached through listener, cast to FileEntryAdapter, and the box
            // is selected when the set contains this row's tag.
            checkBox.setSelected(((FileEntryAdapter) listener).selectedItems.contains(tag));
        }

        @Override
        public void bindItem(Object item) {
            MediaItem video = (MediaItem) item;
            ArtworkDrawable drawable = new VideoArtwork(video);
            // The drawable gets the default frame icon, with both flags false, before the artwork
            // is loaded into the preview.
            drawable.loadDrawable(VideoIconUtils.getDefaultFrameIcon(false, false));
            com.bumptech.glide.e.loadArtwork(preview, drawable);
            // A null or empty title shows the unknown-video text; otherwise the title is shown
            // with the suffix AppUtils adds.
            nameView.setText(TextUtils.isEmpty(video.title) ? preview.getContext().getString(R.string.video_unknown) : app.rate.AppUtils.getTitleWithSuffix(video));
            pathView.setText(video.path);
            dateView.setText(TimeUtils.formatDate(video.date, "yyyy-MM-dd"));
            // A size of zero or less is shown as unknown rather than formatted.
            if (video.size > 0) {
                sizeView.setText(MusicUtils.formatSize(sizeView.getContext(), video.size));
            } else {
                sizeView.setText(R.string.video_unknown);
            }
        }
    }
}
