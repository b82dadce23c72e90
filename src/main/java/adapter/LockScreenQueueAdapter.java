package adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import audio.mp3.music.player.R;

import com.prisario.music.entity.Music;

import app.color.ColorUtils;
import util.DensityUtils;
import app.util4.LayoutUtils;
import util.ScreenUtils;

import app.image.transform.ThemeManager;

import player.AudioController;
import player.TimeFormatter;

import callback.OnItemClickListener;

import com.lb.library.CollectionUtils;

import java.util.List;

public class LockScreenQueueAdapter extends RecyclerView.Adapter {

    private final Context context;
    private final LayoutInflater inflater;
    private OnItemClickListener listener;
    private List queue;
    private Music currentMusic;

    public LockScreenQueueAdapter(Context context, LayoutInflater inflater) {
        this.context = context;
        this.inflater = inflater;
        currentMusic = AudioController.getInstance().getCurrentMusic();
    }

    public void setCurrentMusic(Music music) {
        currentMusic = music;
        notifyItemRangeChanged(0, getItemCount(), "updateState");
    }

    @Override
    public int getItemCount() {
        return CollectionUtils.sizeOf(queue);
    }

    public void setQueue(List queue) {
        this.queue = queue;
        notifyDataSetChanged();
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        if (payloads.contains("updateState")) {
            ((QueueViewHolder) holder).refreshState();
        } else {
            super.onBindViewHolder(holder, position, payloads);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        return new QueueViewHolder(inflater.inflate(R.layout.dialog_lock_screen_queue_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Music music = (Music) queue.get(position);
        ((QueueViewHolder) holder).bind(music);
    }

    private class QueueViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private Music music;
        private ImageView favoriteView;
        private ImageView removeView;
        private TextView titleView;
        private TextView artistView;

        public QueueViewHolder(View view) {
            super(view);
            favoriteView = (ImageView) view.findViewById(R.id.music_item_favorite);
            removeView = (ImageView) view.findViewById(R.id.music_item_remove);
            titleView = (TextView) view.findViewById(R.id.music_item_title);
            artistView = (TextView) view.findViewById(R.id.music_item_artist);
            view.setOnClickListener(this);
            removeView.setOnClickListener(this);
            favoriteView.setOnClickListener(this);

            titleView.setMaxWidth((int) ((ScreenUtils.getScreenWidth(view.getContext()) - DensityUtils.dpToPx(view.getContext(), 128f)) * 0.66f));

            int textColor = ThemeManager.getInstance().getCurrentTheme().getTextColor();
            titleView.setTextColor(ColorUtils.createSelectedColors(Color.WHITE, textColor));
            artistView.setTextColor(ColorUtils.createSelectedColors(0xB3FFFFFF, textColor));
        }

        void bind(Music music) {
            this.music = music;

            if (LayoutUtils.isRtlLayout(context)) {
                titleView.setText(music.getTitle() + ". " + (getAdapterPosition() + 1));
                artistView.setText(music.getArtist() + " - ");
            } else {
                titleView.setText((getAdapterPosition() + 1) + ". " + music.getTitle());
                artistView.setText(" - " + music.getArtist());
            }

            refreshState();
        }

        void refreshState() {
            boolean current = TimeFormatter.isSameMusic(currentMusic, music);
            titleView.setSelected(current);
            artistView.setSelected(current);
            favoriteView.setSelected(music.isStatusActive());
        }

        @Override
        public void onClick(View view) {
            if (listener != null) {
                listener.onItemClick(music, view, getAdapterPosition());
            }
        }
    }
}
