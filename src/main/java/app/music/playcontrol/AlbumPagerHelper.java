package app.music.playcontrol;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import audio.mp3.music.player.R;

import com.prisario.music.activity.ActivityAlbumSave;
import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.entity.Music;
import com.prisario.music.view.viewpager.PagerAdapter;
import com.prisario.music.view.viewpager.RecyclePagerAdapter;
import com.prisario.music.view.viewpager.ViewPager;
import com.lb.library.ListUtil;

import artwork.AlbumArtLoader;

import helper.Preferences;

import image.MusicImageLoader;

import java.util.ArrayList;
import java.util.List;

import player.MusicPlayer;
import player.PlayUtil;

import transformer.AlbumPageTransformer;
import transformer.BasePageTransformer;

import util.DisplayUtil;
import util.DrawableUtil;

public class AlbumPagerHelper implements ViewPager.OnPageChangeListener {
    private Music currentMusic;
    private final ArrayList<Music> musicList = new ArrayList<>();
    private BaseActivity activity;
    private ViewPager viewPager;
    private BasePageTransformer pageTransformer;
    private AlbumPagerAdapter adapter;

    public AlbumPagerHelper(BaseActivity activity, ViewPager viewPager) {
        this.activity = activity;
        this.viewPager = viewPager;
        pageTransformer = new AlbumPageTransformer();
        viewPager.setPageTransformer(true, pageTransformer);
        adapter = new AlbumPagerAdapter(activity.getLayoutInflater());
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(this);
        viewPager.setEnabled(Preferences.getInstance().getBoolean("swipe_change_songs", true));
    }

    private int indexOf(Music music) {
        for (int i = 0; i < musicList.size(); i++) {
            if (PlayUtil.isSameMusic(musicList.get(i), music)) {
                return i;
            }
        }
        return 0;
    }

    private void updateCurrentItem() {
        int index = MusicPlayer.getInstance().getCurrentIndex();
        // Fall back to searching the list when the player index points at another song
        int item = index >= 0 && index < musicList.size() && !musicList.get(index).equals(currentMusic)
                ? indexOf(currentMusic) : index;
        viewPager.setCurrentItem(item, false);
        for (RecyclePagerAdapter.ViewHolder holder : (List<RecyclePagerAdapter.ViewHolder>) adapter.getAttachedHolders()) {
            pageTransformer.resetPage(holder.itemView);
        }
    }

    public void setMusic(Music music) {
        if (music != null) {
            this.currentMusic = music;
            updateCurrentItem();
            for (RecyclePagerAdapter.ViewHolder holder : (List<RecyclePagerAdapter.ViewHolder>) adapter.getAttachedHolders()) {
                AlbumViewHolder albumHolder = (AlbumViewHolder) holder;
                albumHolder.bind(albumHolder.music);
            }
        }
    }

    @Override
    public void onPageSelected(int position, boolean fromUser) {
        if (fromUser && !ListUtil.isOutOfBounds(musicList, position)) {
            MusicPlayer.getInstance().play(null, musicList.get(position));
        }
    }

    public void refreshQueue() {
        musicList.clear();
        musicList.addAll(MusicPlayer.getInstance().getQueue(true));
        if (musicList.isEmpty()) {
            musicList.add(Music.createEmpty());
        }
        PagerAdapter adapter = this.adapter;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            updateCurrentItem();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {}

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

    private class AlbumPagerAdapter extends RecyclePagerAdapter {
        private LayoutInflater inflater;

        AlbumPagerAdapter(LayoutInflater inflater) {
            this.inflater = inflater;
        }

        @Override
        public int getCount() {
            return AlbumPagerHelper.this.musicList.size();
        }

        @Override
        public boolean isItemChanged(RecyclePagerAdapter.ViewHolder holder) {
            AlbumViewHolder albumHolder = (AlbumViewHolder) holder;
            return !AlbumPagerHelper.this.musicList.get(holder.getPosition()).equals(albumHolder.music);
        }

        @Override
        public void onBindViewHolder(RecyclePagerAdapter.ViewHolder holder) {
            Music music = AlbumPagerHelper.this.musicList.get(holder.getPosition());
            ((AlbumViewHolder) holder).bind(music);
        }

        @Override
        public RecyclePagerAdapter.ViewHolder onCreateViewHolder(int position) {
            return new AlbumViewHolder(inflater.inflate(R.layout.fragment_play_music_pager_item, null));
        }
    }

    private class AlbumViewHolder extends RecyclePagerAdapter.ViewHolder {
        public Music music;
        private ImageView albumImage;

        AlbumViewHolder(View view) {
            super(view);
            albumImage = (ImageView) view.findViewById(R.id.musicplay_info_album);
            albumImage.setBackground(DrawableUtil.createRoundedRect(DisplayUtil.dpToPx(AlbumPagerHelper.this.activity, 16.0F), 452984831));
            albumImage.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (AlbumArtLoader.hasAlbumArt(AlbumViewHolder.this.albumImage)) {
                        ActivityAlbumSave.open(AlbumPagerHelper.this.activity, AlbumViewHolder.this.albumImage, AlbumViewHolder.this.music);
                        return true;
                    }
                    return false;
                }
            });
        }

        void bind(Music music) {
            this.music = music;
            MusicImageLoader.loadAlbumArt(albumImage, music, R.drawable.default_icon_music_large);
        }
    }
}
