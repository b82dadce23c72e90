/*
 * Drives a looping pager whose pages show the title and artist of each song in the controller's
 * play list. The constructor wires a recycling adapter and registers this object as page listener;
 * reload copies the play list into musics, which the adapter reads by page position, and then
 * scrollToCurrent moves the pager to currentMusic. enabled follows whether the play mode is in
 * order, and only a change of that flag triggers a reload. A page chosen by click is turned back
 * into a play-list index and handed to the controller to play.
 */
package ui;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import audio.mp3.music.player.R;

import com.prisario.music.entity.Music;
import com.prisario.music.view.viewpager.LoopViewPager;
import com.prisario.music.view.viewpager.RecyclingPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import app.playmode2.PlayMode;
import app.image.transform.ThemeManager;
import player.AudioController;
import player.TimeFormatter;

public class DriveModePager implements LoopViewPager.PageChangeListener {

    private final LoopViewPager viewPager;
    private final DriveModeAdapter pagerAdapter;
    /**
     * Pages read this raw list by position; it is rebuilt only in reload, which never leaves it
     * empty.
     */
    private final ArrayList musics = new ArrayList();
    private boolean enabled;
    private Music currentMusic;

    public DriveModePager(LoopViewPager viewPager) {
        this.viewPager = viewPager;
        this.pagerAdapter = new DriveModeAdapter(LayoutInflater.from(viewPager.getContext()));
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(this);
        // Starts from the controller's current mode, so onPlayModeChanged reloads only on a real
        // change.
        enabled = AudioController.getInstance().getAudioMode().isInOrder();
    }

    /**
     * Linear search using TimeFormatter.isSameMusic; when no entry matches it returns 0, so the
     * pager lands on the first page rather than an invalid one.
     */
    private int indexOf(Music music) {
        for (int i = 0; i < musics.size(); i++) {
            Music m = (Music) musics.get(i);
            if (TimeFormatter.isSameMusic(m, music)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * The controller's play index is used only if it is in range and the song there equals
     * currentMusic; otherwise the song is searched for. For example, index 7 with only 4 pages
     * falls back to indexOf. The false argument moves the pager without animation.
     */
    private void scrollToCurrent() {
        int position = AudioController.getInstance().getPlayIndex();
        if (position < 0 || position >= musics.size() || !((Music) musics.get(position)).equals(currentMusic)) {
            position = indexOf(currentMusic);
        }
        viewPager.setCurrentItem(position, false);
    }

    public void onPlayModeChanged(PlayMode newAudioMode) {
        boolean newEnable = newAudioMode.isInOrder();
        if (enabled != newEnable) {
            enabled = newEnable;
            reload();
        }
    }

    /**
     * A null argument is ignored. After scrolling, each active page is rebound to the song it
     * already holds, which refreshes its views without changing which song it shows.
     */
    public void setCurrentMusic(Music music) {
        if (music != null) {
            currentMusic = music;
            scrollToCurrent();
            List pagerItems = pagerAdapter.getActiveItems();
            int count = pagerItems.size();
            for (int i = 0; i < count; i++) {
                DriveModeViewHolder pagerItem = (DriveModeViewHolder) pagerItems.get(i);
                pagerItem.bindMusic(pagerItem.music);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Only clicks change playback; a swipe just moves the pager. The page's song is looked up in
     * the controller's list because musics may hold repeated entries, so a page position can
     * differ from the play-list index.
     */
    @Override
    public void onPageSelected(int position, boolean isClick) {
        if (isClick) {
            int index = TimeFormatter.indexOfMusic(AudioController.getInstance().getPlayList(true), (Music) musics.get(position));
            AudioController.getInstance().setMusicFromList(null, index);
        }
    }


    /**
     * The play list is copied, so later changes to it appear only after the next reload. An empty
     * list gets one default entry so there is always a page. A two-song list is doubled to four
     * entries (A, B, A, B); indexOf and onPageSelected then map those copies back to the first
     * match.
     */
    public void reload() {
        musics.clear();
        musics.addAll(AudioController.getInstance().getPlayList(true));
        if (musics.isEmpty()) {
            musics.add(Music.createDefault());
        } else if (musics.size() == 2) {
            int size = musics.size();
            for (int i = 0; i < size; i++) {
                musics.add(musics.get(i));
            }
        }
        if (pagerAdapter != null) {
            pagerAdapter.notifyDataChanged();
            scrollToCurrent();
        }
    }

    private class DriveModeAdapter extends RecyclingPagerAdapter {

        private final LayoutInflater inflater;

        DriveModeAdapter(LayoutInflater inflater) {
            this.inflater = inflater;
        }

        @Override
        public PagerItem createItem(int position) {
            return new DriveModeViewHolder(inflater.inflate(R.layout.activity_drive_mode_item, null));
        }

        @Override
        public void bindItem(PagerItem item) {
            // The item's position indexes musics directly, so this lookup and getCount must read
            // the same list.
            Music music = (Music) DriveModePager.this.musics.get(item.getPosition());
            ((DriveModeViewHolder) item).bindMusic(music);
            ThemeManager.getInstance().applyTheme(item.view, null);
        }

        @Override
        public boolean isItemValid(PagerItem item) {
            // True when the song now at the item's position no longer equals the song this holder
            // last bound.
            return !((Music) DriveModePager.this.musics.get(item.getPosition())).equals(((DriveModeViewHolder) item).music);
        }

        @Override
        public int getCount() {
            return musics.size();
        }

    }

    private class DriveModeViewHolder extends RecyclingPagerAdapter.PagerItem {

        private final TextView titleView;
        private final TextView artistView;
        /**
         * The song last bound, kept so setCurrentMusic can rebind it and isItemValid can compare
         * against it.
         */
        private Music music;

        public DriveModeViewHolder(View itemView) {
            super(itemView);
            this.titleView = itemView.findViewById(R.id.drive_mode_title);
            this.artistView = itemView.findViewById(R.id.drive_mode_artist);
        }


        public void bindMusic(Music music) {
            this.music = music;
            titleView.setText(music.getTitle());
            artistView.setText(music.getArtist());
        }


    }

}
