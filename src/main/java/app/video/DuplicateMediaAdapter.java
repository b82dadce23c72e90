/*
 * Shows the media items of one duplicate group as rows with a thumbnail, name, path, date added,
 * formatted size and a checkbox. The checkbox state is read from a set owned by the caller. This
 * adapter never changes that set. Clicks go to the click listener, and updateState only reads
 * membership again.
 */
package app.video;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import audio.mp3.music.player.R;

import adapter.ObjectListAdapter;

import com.prisario.mediaplayer.entity.MediaItem;

import util.DensityUtils;
import app.util4.DateUtil;
import util.DrawableUtils;

import java.util.Set;

import app.image.transform.ThemeManager;
import theme.ThemeAware;
import theme.ColorTheme;

import app.video.ui.VideoUtils;

import player.TimeFormatter;

import app.image2.ImageLoader;
import app.image2.MediaItemImageSource;

import app.video.files.VideoIconUtils;

import app.ui.RoundOutlineUtils;

import app.config.DialogLauncher;

public class DuplicateMediaAdapter extends ObjectListAdapter {

    /**
     * Owned and changed by the creating adapter. Membership depends on how MediaItem defines
     * equality.
     */
    private final Set<MediaItem> selectedItems;

    public DuplicateMediaAdapter(LayoutInflater inflater, Set<MediaItem> selectedItems) {
        super(inflater);
        this.selectedItems = selectedItems;
    }

    private boolean isSelected(MediaItem item) {
        return selectedItems.contains(item);
    }

    @Override
    public DuplicateMediaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.video_duplicate_media_item, parent, false);
        return new DuplicateMediaViewHolder(this, view);
    }

    public static class DuplicateMediaViewHolder extends ObjectListAdapter.ObjectHolder implements ThemeAware {

        private final AppCompatImageView preview;
        private final TextView nameView;
        private final TextView pathView;
        private final TextView dateView;
        private final TextView sizeView;
        private final AppCompatImageView checkBox;

        public DuplicateMediaViewHolder(ObjectListAdapter adapter, View view) {
            super(adapter, view);
            preview = view.findViewById(R.id.pre_img);
            nameView = view.findViewById(R.id.tv_video_name);
            pathView = view.findViewById(R.id.tv_video_path);
            dateView = view.findViewById(R.id.tv_video_date);
            sizeView = view.findViewById(R.id.tv_video_size);
            checkBox = view.findViewById(R.id.checkbox);
            // Registers this holder for theming, and applyTheme handles only views tagged
            // itemBackground.
            ThemeManager.getInstance().applyTheme(view, this);
            // Rounds the thumbnail corners by the dialog's default padding in pixels, and skips
            // rounding when that value is zero or less.
            int roundRadius = DialogLauncher.defaultPaddingPx(view.getContext());
            if (roundRadius > 0) {
                RoundOutlineUtils.setRoundedOutline(preview, roundRadius);
            }
        }

        @Override
        public boolean applyTheme(ColorTheme theme, Object tag, View view) {
            if ("itemBackground".equals(tag)) {
                // Fills the tagged view with a rounded 8dp background, using a translucent dark
                // tint in dark themes and a translucent light tint otherwise. Any other tag
                // returns false.
                view.setBackground(DrawableUtils.createBackground(0, theme.isDark() ? 0x26000000 : 0x33FFFFFF, DensityUtils.dpToPx(view.getContext(), 8.0F)));
                return true;
            }
            return false;
        }

        @Override
        public void updateState() {
            // Reads the item last bound to this holder, so a refresh updates only the checkbox.
            DuplicateMediaAdapter adapter = (DuplicateMediaAdapter) getAdapter();
            checkBox.setSelected(adapter.isSelected((MediaItem) item));
        }

        @Override
        public void bindItem(Object item) {
            bindMediaItem((MediaItem) item);
        }

        public void bindMediaItem(MediaItem item) {
            ImageLoader.display(preview, new MediaItemImageSource(item).loadPlaceholder(VideoIconUtils.getDefaultFrameIcon(false, false)));
            // A null or empty title shows the unknown-video string, and only a non-empty title
            // goes through VideoUtils.getDisplayName.
            if (TextUtils.isEmpty(item.getTitle())) {
                nameView.setText(R.string.video_unknown);
            } else {
                nameView.setText(VideoUtils.getDisplayName(item));
            }
            pathView.setText(item.getPath());
            dateView.setText(DateUtil.formatDate(item.getDateAdded(), "yyyy-MM-dd"));
            // The duration value is passed to formatFileSize as a size. A value of zero or less
            // shows the unknown string instead.
            if (item.getDuration() > 0) {
                sizeView.setText(TimeFormatter.formatFileSize(sizeView.getContext(), item.getDuration()));
            } else {
                sizeView.setText(R.string.video_unknown);
            }
            DuplicateMediaAdapter adapter = (DuplicateMediaAdapter) getAdapter();
            // Setting the checkbox on every bind stops a recycled row from showing the selection
            // of the item it showed before.
            checkBox.setSelected(adapter.isSelected(item));
        }
    }
}
