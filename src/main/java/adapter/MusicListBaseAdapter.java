/*
 * Lists music sets followed by songs in one RecyclerView, adding a count header above each section
 * only when both sections have items. setData derives the section counts, getItemViewType maps a
 * position to header, set or song, and onBindViewHolder turns the position back into a list index.
 * Subclasses decide how artwork loads. Tapping a row's menu icon runs a database update on a
 * background task and then tells the audio controller the queue changed.
 */
package adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import audio.mp3.music.player.R;

import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;

import app.executor.BackgroundTask;
import app.executor.MusicDatabase;
import player.AudioController;
import app.image.transform.ThemeManager;

import model.MusicData;

import com.lb.library.CollectionUtils;

import java.io.File;

public abstract class MusicListBaseAdapter extends RecyclerView.Adapter {

    protected final BaseActivity activity;
    /**
     * firstSectionCount and secondSectionCount count rows, not items. Each includes its header row
     * when both sections are non-empty.
     */
    protected int firstSectionCount;
    /**
     * True when the data has at least one set. Together with hasSecondSection, it decides whether
     * headers exist.
     */
    protected boolean hasFirstSection;
    protected boolean hasSecondSection;
    protected LayoutInflater inflater;
    protected MusicData data;
    protected int secondSectionCount;

    public MusicListBaseAdapter(BaseActivity activity) {
        this.activity = activity;
        inflater = activity.getLayoutInflater();
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        private final TextView countView;

        public HeaderViewHolder(View view) {
            super(view);
            countView = (TextView) view.findViewById(R.id.music_item_count);
        }

        public void setCount(int count) {
            // Shows the count in parentheses, for example "(5)".
            countView.setText("(" + count + ")");
        }
    }

    public class SetViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView album;
        ImageView menu;
        TextView title;
        TextView artist;
        MusicSet set;

        public SetViewHolder(View itemView) {
            super(itemView);
            album = (ImageView) itemView.findViewById(R.id.music_item_album);
            menu = (ImageView) itemView.findViewById(R.id.music_item_menu);
            title = (TextView) itemView.findViewById(R.id.music_item_title);
            artist = (TextView) itemView.findViewById(R.id.music_item_artist);
            menu.setOnClickListener(this);
        }

        public void bind(MusicSet set) {
            this.set = set;
            // The title is the last path segment of the set's name and the second line is the full
            // name, so "/music/rock" shows "rock" over "/music/rock".
            File file = new File(this.set.getName());
            this.title.setText(file.getName());
            this.artist.setText(this.set.getName());
            loadSetArtwork(album, set);
        }

        @Override
        public void onClick(View v) {
            if (v == menu) {
                // Both steps run off the main thread. The queue notice is sent only after
                // hideFolder returns, within the same task.
                BackgroundTask.execute(() -> {
                    MusicDatabase.getInstance().hideFolder(set, false);
                    AudioController.getInstance().notifyQueueChanged();
                });
            }
        }
    }

    public class MusicViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView album;
        ImageView menu;
        TextView title;
        TextView artist;
        TextView description;
        Music music;

        public MusicViewHolder(View itemView) {
            super(itemView);
            album = (ImageView) itemView.findViewById(R.id.music_item_album);
            menu = (ImageView) itemView.findViewById(R.id.music_item_menu);
            title = (TextView) itemView.findViewById(R.id.music_item_title);
            artist = (TextView) itemView.findViewById(R.id.music_item_artist);
            description = (TextView) itemView.findViewById(R.id.music_item_des);
            menu.setOnClickListener(this);
        }

        public void bind(Music music) {
            this.music = music;
            this.title.setText(music.getTitle());
            this.artist.setText(music.getArtist());
            loadMusicArtwork(album, music);
        }

        @Override
        public void onClick(View v) {
            if (v == menu) {
                // Same order as for sets: hideMusic with false, then the queue notice, both on one
                // background task.
                BackgroundTask.execute(() -> {
                    MusicDatabase.getInstance().hideMusic(music, false);
                    AudioController.getInstance().notifyQueueChanged();
                });
            }
        }
    }

    /**
     * Called from each bind, so a recycled row always gets fresh artwork.
     */
    protected abstract void loadMusicArtwork(ImageView back, Music music);

    protected abstract void loadSetArtwork(ImageView back, MusicSet set);

    @Override
    public int getItemCount() {
        // Both counts already include any header rows, so their sum is the full row count.
        return this.firstSectionCount + this.secondSectionCount;
    }

    // 0: set header, 1: set, 2: music header, 3: music
    @Override
    public int getItemViewType(int position) {
        // Within the sets section, only position 0 can be a header, and only when both sections
        // exist. For example, with 2 sets and 3 songs the counts are 3 and 4: position 0 is type
        // 0, positions 1 and 2 are type 1, position 3 is type 2, and positions 4 to 6 are type 3.
        if (position < this.firstSectionCount) {
            return (position != 0 || !this.hasSecondSection || !this.hasFirstSection) ? 1 : 0;
        }
        if (position != this.firstSectionCount || !this.hasSecondSection || !this.hasFirstSection) {
            return 3;
        }
        return 2;
    }

    public void setData(MusicData data) {
        this.data = data;
        // Section sizes are taken from the data's sets and musics lists before any header row is
        // added.
        this.firstSectionCount = CollectionUtils.sizeOf(data.getSets());
        this.hasFirstSection = this.firstSectionCount > 0;
        this.secondSectionCount = CollectionUtils.sizeOf(data.getMusics());
        this.hasSecondSection = this.secondSectionCount > 0;
        // Headers are only shown when both sections have items
        if (this.hasFirstSection && this.hasSecondSection) {
            // These two increments add one header row to each section.
            this.firstSectionCount++;
        }
        if (this.hasFirstSection && this.hasSecondSection) {
            this.secondSectionCount++;
        }
        // Counts and flags have all changed, so the whole list is rebound.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int itemViewType = holder.getItemViewType();
        if (this.hasFirstSection && this.hasSecondSection) {
            // With headers present, stepping back one skips the sets header, so row 1 maps to set
            // index 0.
            position--;
        }
        if (itemViewType == 1) {
            ((SetViewHolder) holder).bind((MusicSet) this.data.getSets().get(position));
        } else if (itemViewType == 3) {
            ((MusicViewHolder) holder).bind((Music) this.data.getMusics().get(position - this.firstSectionCount));
        } else if (itemViewType == 0) {
            ((HeaderViewHolder) holder).setCount(this.firstSectionCount - 1);
        } else if (itemViewType == 2) {
            ((HeaderViewHolder) holder).setCount(this.secondSectionCount - 1);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == 0) {
            holder = new HeaderViewHolder(this.inflater.inflate(R.layout.activity_hidden_folders_set_header, parent, false));
        } else if (viewType == 1) {
            holder = newSetHolder(this.inflater.inflate(R.layout.activity_hidden_folders_item, parent, false));
        } else if (viewType == 2) {
            holder = new HeaderViewHolder(this.inflater.inflate(R.layout.activity_hidden_folders_music_header, parent, false));
        } else {
            holder = newMusicHolder(this.inflater.inflate(R.layout.activity_hidden_folders_music_item, parent, false));
        }
        // Each new holder is themed once, for this activity, when it is created.
        ThemeManager.getInstance().applyTheme(holder.itemView, this.activity);
        return holder;
    }

    /**
     * Overriding this changes the holder used for song rows. newSetHolder does the same for set
     * rows.
     */
    protected MusicViewHolder newMusicHolder(View view) {
        return new MusicViewHolder(view);
    }

    protected SetViewHolder newSetHolder(View view) {
        return new SetViewHolder(view);
    }
}
