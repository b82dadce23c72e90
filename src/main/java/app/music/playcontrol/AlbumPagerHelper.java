/*
 * Keeps a swipeable pager of album covers in step with the player's queue and current song.
 * refreshQueue copies the player's list into musicList, which the inner adapter reads for its page
 * count and bindings, and then moves the pager to the playing song. setMusic records the current
 * song, jumps to its page without animation and reloads the visible covers. Pages the user swipes
 * to are passed back to the player as the new current song. Long-pressing a cover that has loaded
 * opens the save screen for that song.
 */
package app.music.playcontrol;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import audio.mp3.music.player.R;

import com.prisario.music.activity.ActivityAlbumSave;
import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.entity.Music;
import pager.BasePagerAdapter;
import com.prisario.music.view.viewpager.RecyclingPagerAdapter;
import com.prisario.music.view.viewpager.ViewPager;
import com.lb.library.CollectionUtils;

import app.file.ImageLoader;

import app.color.MusicPreferences;


import java.util.ArrayList;
import java.util.List;

import player.AudioController;
import player.TimeFormatter;

import volume.PageTransformer;

import util.DensityUtils;
import util.DrawableUtils;

public class AlbumPagerHelper implements ViewPager.OnPageChangeListener {
    private Music currentMusic;
    /**
     * Shared by the helper and the adapter. After refreshQueue it holds at least one entry, so the
     * fallback page 0 from indexOf always exists.
     */
    private final ArrayList<Music> musicList = new ArrayList<>();
    private BaseActivity activity;
    private ViewPager viewPager;
    private PageTransformer pageTransformer;
    private AlbumPagerAdapter adapter;

    public AlbumPagerHelper(BaseActivity activity, ViewPager viewPager) {
        this.activity = activity;
        this.viewPager = viewPager;
        pageTransformer = new PageTransformer();
        viewPager.setPageTransformer(true, pageTransformer);
        adapter = new AlbumPagerAdapter(activity.getLayoutInflater());
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(this);
        // The "swipe_change_songs" preference is read only here and defaults to true, so changing
        // it takes effect only for a new helper.
        viewPager.setEnabled(MusicPreferences.getInstance().getBoolean("swipe_change_songs", true));
    }

    /**
     * Linear search using TimeFormatter.isSameMusic. When no entry matches it returns 0, so an
     * unknown song shows the first page.
     */
    private int indexOf(Music music) {
        for (int i = 0; i < musicList.size(); i++) {
            if (TimeFormatter.isSameMusic(musicList.get(i), music)) {
                return i;
            }
        }
        return 0;
    }

    private void updateCurrentItem() {
        int index = AudioController.getInstance().getPlayIndex();
        // Fall back to searching the list when the player index is outside it or points at another song
        int item = index < 0 || index >= musicList.size() || !musicList.get(index).equals(currentMusic)
                ? indexOf(currentMusic) : index;
        // The false argument jumps without a scroll animation. Each active page view is then reset
        // so that transforms left from the old position do not stay on screen.
        viewPager.setCurrentItem(item, false);
        for (RecyclingPagerAdapter.PagerItem holder : adapter.getActiveItems()) {
            PageTransformer.resetView(holder.view);
        }
    }

    /**
     * A null song is ignored, which keeps the last song and page.
     */
    public void setMusic(Music music) {
        if (music != null) {
            this.currentMusic = music;
            updateCurrentItem();
            // Each holder is rebound with the song it already holds, which reloads its cover.
            for (RecyclingPagerAdapter.PagerItem holder : adapter.getActiveItems()) {
                AlbumViewHolder albumHolder = (AlbumViewHolder) holder;
                albumHolder.bind(albumHolder.music);
            }
        }
    }

    @Override
    public void onPageSelected(int position, boolean fromUser) {
        // Only pages the user chose and that lie inside the list reach the player. A stale
        // position past the end is ignored.
        if (fromUser && !CollectionUtils.isOutOfBounds(musicList, position)) {
            AudioController.getInstance().setMusicListAndCurrent(null, musicList.get(position));
        }
    }

    /**
     * The list is rebuilt on every call. When the player's list is empty, a single default entry
     * keeps the page count at one.
     */
    public void refreshQueue() {
        musicList.clear();
        musicList.addAll(AudioController.getInstance().getPlayList(true));
        if (musicList.isEmpty()) {
            musicList.add(Music.createDefault());
        }
        BasePagerAdapter adapter = this.adapter;
        if (adapter != null) {
            adapter.notifyDataChanged();
            // After the data changes, the old page index may point at a different song, so the
            // pager is moved to the current song again.
            updateCurrentItem();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {}

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

    private class AlbumPagerAdapter extends RecyclingPagerAdapter {
        private LayoutInflater inflater;

        AlbumPagerAdapter(LayoutInflater inflater) {
            this.inflater = inflater;
        }

        @Override
        public int getCount() {
            // The count comes straight from the shared list. Changing musicList without
            // notifyDataChanged leaves the pager out of step with it.
            return AlbumPagerHelper.this.musicList.size();
        }

        @Override
        public boolean isItemValid(RecyclingPagerAdapter.PagerItem holder) {
            AlbumViewHolder albumHolder = (AlbumViewHolder) holder;
            return !AlbumPagerHelper.this.musicList.get(holder.getPosition()).equals(albumHolder.music);
        }

        @Override
        public void bindItem(RecyclingPagerAdapter.PagerItem holder) {
            Music music = AlbumPagerHelper.this.musicList.get(holder.getPosition());
            ((AlbumViewHolder) holder).bind(music);
        }

        @Override
        public RecyclingPagerAdapter.PagerItem createItem(int position) {
            // The position is not used here. Every page inflates the same layout, and the song is
            // attached later in bindItem.
            return new AlbumViewHolder(inflater.inflate(R.layout.fragment_play_music_pager_item, null));
        }
    }

    private class AlbumViewHolder extends RecyclingPagerAdapter.PagerItem {
        public Music music;
        private ImageView albumImage;

        AlbumViewHolder(View view) {
            super(view);
            albumImage = (ImageView) view.findViewById(R.id.musicplay_info_album);
            // The rounded background uses a 16 dp radius, converted to pixels for the screen
            // density of the activity.
            albumImage.setBackground(DrawableUtils.createRoundRectDrawable(DensityUtils.dp2px(AlbumPagerHelper.this.activity, 16.0F), 452984831));
            albumImage.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // A long press acts only after a cover has loaded into the view. Returning
                    // false otherwise leaves the event unconsumed.
                    if (ImageLoader.isViewTargetLoaded(AlbumViewHolder.this.albumImage)) {
                        ActivityAlbumSave.launchWithTransition(AlbumPagerHelper.this.activity, AlbumViewHolder.this.albumImage, AlbumViewHolder.this.music);
                        return true;
                    }
                    return false;
                }
            });
        }

        void bind(Music music) {
            // The song is stored before the load, so long-press and later rebinds use the song
            // this page now shows.
            this.music = music;
            image.ImageLoader.loadMusicCover(albumImage, music, R.drawable.default_icon_music_large);
        }
    }
}
