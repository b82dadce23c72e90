/*
 * Feeds a RecyclerView with a mixed list of folder and song nodes, using view type 0 for folders
 * (SetViewHolder) and 1 for songs (MusicViewHolder). The list given to setItems is read by the
 * type lookup, the full bind and the item count, so each element must be a FileNode of the
 * matching subclass. Two payloads, "updateState" and "updateDes", refresh only the play indicator
 * on song rows or the description on folder rows, without a full rebind. Row and menu clicks go to
 * the one OnNodeClickListener together with the tapped view.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import audio.mp3.music.player.R;

import com.prisario.music.entity.Music;
import com.prisario.music.view.PlayStateView;
import com.lb.library.CollectionUtils;

import app.color.MusicSetUtil;

import music.folder.FileNode;
import music.folder.FolderNode;
import music.folder.MusicNode;
import music.folder.OnNodeClickListener;

import app.image3.CoverUtil;
import app.image3.ImageLoader;

import player.AudioController;
import player.TimeFormatter;

import app.image.transform.ThemeManager;

import util.MusicUtil;
import app.util4.ViewUtils;

import java.util.List;

public class MusicAdapter extends RecyclerView.Adapter {

    private final Context context;
    private final LayoutInflater inflater;
    private OnNodeClickListener clickListener;
    private List musicList;
    /**
     * The song whose rows show the play-state view; it is seeded from the player at construction
     * and replaced by setPlayingMusic.
     */
    private Music playingMusic;

    public MusicAdapter(Context context, LayoutInflater inflater) {
        this.context = context;
        this.inflater = inflater;
        playingMusic = AudioController.getInstance().getCurrentMusic();
    }

    /**
     * Rebinds every row with the "updateDes" payload; only folder rows act on it, by recomputing
     * their description text.
     */
    public void refreshDescriptions() {
        notifyItemRangeChanged(0, getItemCount(), "updateDes");
    }

    /**
     * Stores the new playing song, then rebinds all rows with "updateState" so song rows only
     * toggle their indicator instead of reloading titles and covers.
     */
    public void setPlayingMusic(Music music) {
        playingMusic = music;
        notifyItemRangeChanged(0, getItemCount(), "updateState");
    }

    @Override
    public int getItemCount() {
        return CollectionUtils.sizeOf(musicList);
    }

    @Override
    public int getItemViewType(int position) {
        // These numbers must match onCreateViewHolder and the type checks in the payload bind: 0
        // builds a SetViewHolder and anything else a MusicViewHolder.
        FileNode node = (FileNode) musicList.get(position);
        return node.isFolder() ? 0 : 1;
    }

    public void setItems(List items) {
        musicList = items;
        notifyDataSetChanged();
    }

    public void setClickListener(OnNodeClickListener listener) {
        clickListener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        // The range notifications cover all rows, so each branch checks the holder's type and
        // ignores a payload meant for the other kind of row. With no known payload, the base call
        // leads to the two-argument full bind.
        if (payloads.contains("updateState")) {
            if (holder.getItemViewType() == 1) {
                MusicViewHolder vh = (MusicViewHolder) holder;
                vh.updatePlayState();
            }
        } else if (payloads.contains("updateDes")) {
            if (holder.getItemViewType() == 0) {
                SetViewHolder vh = (SetViewHolder) holder;
                vh.updateDescription();
            }
        } else {
            super.onBindViewHolder(holder, position, payloads);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            return new SetViewHolder(inflater.inflate(R.layout.activity_directory_set_item, parent, false));
        }
        return new MusicViewHolder(inflater.inflate(R.layout.activity_directory_music_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FileNode node = (FileNode) musicList.get(position);
        if (node.isFolder()) {
            SetViewHolder vh = (SetViewHolder) holder;
            vh.bind((FolderNode) node);
        } else {
            MusicViewHolder vh = (MusicViewHolder) holder;
            vh.bind((MusicNode) node);
        }
    }

    private class MusicViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView albumView;
        private ImageView menuView;
        private TextView titleView;
        private TextView artistView;
        private PlayStateView stateView;

        private MusicNode music;

        public MusicViewHolder(View view) {
            super(view);
            albumView = view.findViewById(R.id.music_item_album);
            menuView = view.findViewById(R.id.music_item_menu);
            titleView = view.findViewById(R.id.music_item_title);
            artistView = view.findViewById(R.id.music_item_artist);
            stateView = view.findViewById(R.id.music_item_state);
            view.setOnClickListener(this);
            // The row and its menu icon share this listener, which receives the tapped view, so it
            // can tell a menu tap from a row tap.
            menuView.setOnClickListener(this);
            ThemeManager.getInstance().applyTheme(view);
        }

        void bind(MusicNode node) {
            music = node;
            titleView.setText(node.getTitle());
            // The second line shows the formatted date the song was added, not its artist.
            artistView.setText(TimeFormatter.formatDate(node.getMusic().getDateAdded()));
            updatePlayState();
            ImageLoader.display(albumView, node.getMusic(), 3);
        }

        void updatePlayState() {
            // Passes true to setGone when this row's song differs from playingMusic by
            // MusicUtil.isEqual, and false when they match.
            ViewUtils.setGone(stateView, !MusicUtil.isEqual(playingMusic, music.getMusic()));
        }

        @Override
        public void onClick(View view) {
            // Clicks that arrive before setClickListener is called are dropped.
            if (clickListener != null) {
                clickListener.onNodeClick(music, view);
            }
        }
    }

    private class SetViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView albumView;
        private TextView titleView;
        private TextView artistView;
        private FolderNode item;

        public SetViewHolder(View view) {
            super(view);
            albumView = view.findViewById(R.id.music_item_album);
            titleView = view.findViewById(R.id.music_item_title);
            artistView = view.findViewById(R.id.music_item_artist);
            view.setOnClickListener(this);
            ThemeManager.getInstance().applyTheme(view);
        }

        void bind(FolderNode folder) {
            item = folder;
            titleView.setText(folder.getTitle());
            updateDescription();
            int cover = folder.getIcon();
            // An icon value of 0 falls back to the default cover from CoverUtil.
            if (cover == 0) {
                cover = CoverUtil.getDefaultCover(-6);
            }
            ImageLoader.display(albumView, cover);
        }

        public void updateDescription() {
            // Until the folder is scanned the text is cleared rather than left as it is, so a
            // recycled view never keeps the previous folder's description.
            if (item.isScanned()) {
                artistView.setText(MusicSetUtil.formatFolderInfo(item));
            } else {
                artistView.setText("");
            }
        }

        @Override
        public void onClick(View view) {
            if (clickListener != null) {
                clickListener.onNodeClick(item, view);
            }
        }
    }
}
