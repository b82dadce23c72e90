/*
 * Shows file browser entries as rows with an icon and a name. Directories get the playlist icon
 * and all other entries get the subtitle icon. Rows have no selection, so updateState does
 * nothing.
 */
package app.video;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import audio.mp3.music.player.R;

import adapter.ObjectListAdapter;

import app.image.transform.ThemeManager;

import filebrowser.BrowseItem;

import app.video.files.VideoIconUtils;

import app.file.ImageLoader;

public class LrcBrowserAdapter extends ObjectListAdapter {

    public LrcBrowserAdapter(LayoutInflater inflater) {
        super(inflater);
    }

    @Override
    public LrcBrowserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.video_lrc_browser_list_item, parent, false);
        return new LrcBrowserViewHolder(this, view);
    }

    public static class LrcBrowserViewHolder extends ObjectHolder {

        private final ImageView icon;
        private TextView titleView;

        public LrcBrowserViewHolder(ObjectListAdapter adapter, View itemView) {
            super(adapter, itemView);
            icon = itemView.findViewById(R.id.lrc_browser_item_image);
            titleView = itemView.findViewById(R.id.lrc_browser_item_title);
            // The row view is themed once when the holder is created, not on each bind.
            ThemeManager.getInstance().applyTheme(itemView);
        }

        @Override
        public void bindItem(Object item) {
            bindBrowseItem((BrowseItem) item);
        }

        public void bindBrowseItem(BrowseItem item) {
            // The icon is chosen again on every bind so recycled rows switch correctly between
            // directory and file icons.
            ImageLoader.setImageResourceSafely(icon, item.isDirectory() ? VideoIconUtils.getPlaylistIcon(-6) : VideoIconUtils.getSubtitleIcon(1));
            titleView.setText(item.getName());
        }

        /**
         * Left empty because these rows carry no state that changes between binds.
         */
        @Override
        public void updateState() {

        }
    }
}
