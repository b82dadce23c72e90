/*
 * Runs the mini player bar: a looping pager that shows the current track's title, a play/pause
 * button, a circular progress view, an album cover and a list button. refreshData copies
 * AudioController's play list into musicList, and the pager adapter reads that list for both its
 * count and its items. AudioController callbacks (onMusicChanged, onIndexChanged,
 * onPlayStateChanged, onPlayListChanged) keep the pager position, titles, cover and progress in
 * step with playback. A page selected through setCurrentItem is mapped back to a play-list index
 * and sent to AudioController. Theme keys and IndexPair or ModeHolder data events change
 * backgrounds, rebuild the list or toggle swiping.
 */
package app.fragment;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import audio.mp3.music.player.R;

import com.prisario.music.activity.ActivityQueue;
import com.prisario.music.activity.MainActivity;
import com.prisario.music.activity.MusicPlayActivity;
import com.prisario.music.entity.Music;
import com.prisario.music.model.theme.DefaultColorTheme;
import com.prisario.music.view.CircleProgressView;
import com.prisario.music.view.MarqueeTextView;
import com.prisario.music.view.viewpager.LoopViewPager;
import com.prisario.music.view.viewpager.RecyclingPagerAdapter;
import com.lb.library.AndroidUtil;
import com.lb.library.CollectionUtils;

import util.DensityUtils;
import app.util4.FeatureUtil;
import app.util4.ViewUtils;

import java.util.ArrayList;
import java.util.List;

import theme.ColorTheme;
import app.image.transform.ThemeManager;

import player.AudioController;
import player.TimeFormatter;

import app.color.AdHelper;
import app.color.MusicPreferences;

import app.image3.ImageLoader;

import app.model.IndexPair;
import app.model.ModeHolder;

import app.ui.base.MusicFragment;

public class MainControlFragment extends MusicFragment
        implements OnClickListener, LoopViewPager.PageChangeListener {
    private MainPagerAdapter pagerAdapter;
    private LoopViewPager viewPager;
    private ImageView playPauseButton;
    /**
     * Backing list for the pager, rebuilt in place by refreshData; after refreshData it is never
     * empty, because a default Music is added when the play list has no tracks.
     */
    private final List<Music> musicList = new ArrayList<>();
    private Music currentMusic;
    private CircleProgressView progressView;
    /**
     * Set from the "swipe_change_songs" preference and later from a ModeHolder event; it enables
     * the pager and is one of the three conditions in isLoopEnabled.
     */
    private boolean swipeEnabled;
    private ImageView albumImage;

    public static MainControlFragment newInstance() {
        MainControlFragment fragment = new MainControlFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void refreshData() {
        // The list is cleared and refilled rather than replaced, because the adapter reads this
        // same list object.
        musicList.clear();
        musicList.addAll(AudioController.getInstance().getPlayList(true));

        // Worked cases: an empty play list gives [default], so the pager has one page; [A, B]
        // becomes [A, B, A, B]; any other size is used unchanged.
        if (musicList.isEmpty()) {
            musicList.add(Music.createDefault());
        } else if (musicList.size() == 2) {
            // a two-song list is doubled for the looping pager
            for (int i = 0; i < 2; i++) {
                musicList.add(musicList.get(i));
            }
        }

        // The adapter is null until onViewReady creates it. onViewReady creates it before calling
        // refreshData, so the first call from there also notifies, scrolls and updates progress.
        if (pagerAdapter != null) {
            pagerAdapter.notifyDataChanged();
            scrollToCurrentMusic();
            onIndexChanged(AudioController.getInstance().getPosition());
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_control;
    }

    @Override
    public void onPlayStateChanged(boolean playing) {
        playPauseButton.setSelected(playing);
    }

    /**
     * Holds the last result of getAudioMode().isInOrder(), not whether audio is playing.
     */
    private boolean isPlaying;

    @Override
    public void onPlayListChanged() {
        // The list is rebuilt only when the in-order flag flips, so a play-list change that keeps
        // the same flag does not refresh this pager.
        boolean isNormal = AudioController.getInstance().getAudioMode().isInOrder();
        if (isPlaying != isNormal) {
            isPlaying = isNormal;
            refreshData();
        }
    }

    /**
     * The play index is trusted only if it is in range and points at currentMusic. Otherwise the
     * first entry equal to currentMusic is used. Example: musicList [A, B, A, B] with play index 5
     * and currentMusic B falls back to indexOf, which gives 1.
     */
    private void scrollToCurrentMusic() {
        int currentIndex = AudioController.getInstance().getPlayIndex();
        if (currentIndex < 0 || currentIndex >= musicList.size() || !musicList.get(currentIndex).equals(currentMusic)) {
            currentIndex = musicList.indexOf(currentMusic);
        }
        viewPager.setCurrentItem(currentIndex, false);
    }

    @Override
    protected void onViewReady(View rootView, LayoutInflater inflater, Bundle savedInstanceState) {
        swipeEnabled = MusicPreferences.getInstance().getBoolean("swipe_change_songs", true);
        currentMusic = AudioController.getInstance().getCurrentMusic();
        // Seeds the in-order flag so that the first onPlayListChanged refreshes only on a real
        // change.
        isPlaying = AudioController.getInstance().getAudioMode().isInOrder();
        ViewUtils.setGone(rootView.findViewById(R.id.sub_layout), activity instanceof MainActivity);
        albumImage = rootView.findViewById(R.id.item_main_control_album);
        viewPager = rootView.findViewById(R.id.main_control_pager);
        // The adapter must exist before refreshData at the end of this method, so that the refresh
        // notifies it and scrolls.
        pagerAdapter = new MainPagerAdapter(inflater);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(this);
        viewPager.setEnabled(swipeEnabled);
        playPauseButton = rootView.findViewById(R.id.main_play_pause);
        playPauseButton.setOnClickListener(this);
        // Enlarges the play/pause touch area by 8 dp converted to pixels.
        ViewUtils.expandTouchArea(playPauseButton, DensityUtils.dp2px(activity, 8));
        ImageView listButton = rootView.findViewById(R.id.main_list);
        if (activity instanceof ActivityQueue) {
            listButton.setImageResource(R.drawable.vector_play_queue_location);
        } else {
            listButton.setImageResource(R.drawable.ic_menu_list);
        }
        listButton.setOnClickListener(this);
        progressView = rootView.findViewById(R.id.main_music_progress);
        // The progress view is disabled; its value changes only through onMusicChanged and
        // onIndexChanged.
        progressView.setEnabled(false);
        // Tapping the bar opens MusicPlayActivity, subject to the FeatureUtil.isClickAllowed
        // throttle.
        rootView.findViewById(R.id.click_layout).setOnClickListener(v -> {
            if (FeatureUtil.isClickAllowed()) {
                AndroidUtil.start(activity, MusicPlayActivity.class);
            }
        });
        rootView.findViewById(R.id.click_layout2).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // Sets the button's selected state before the first data refresh.
        onPlayStateChanged(AudioController.getInstance().isPlaying());
        refreshData();
    }

    /**
     * Reads musicList and swipeEnabled from the enclosing fragment. loopEnabled starts from the
     * sliding-switch preference.
     */
    private class MainPagerAdapter extends RecyclingPagerAdapter {
        private LayoutInflater inflater;
        private boolean loopEnabled;

        MainPagerAdapter(LayoutInflater inflater) {
            this.inflater = inflater;
            loopEnabled = MusicPreferences.getInstance().isSlidingSwitch();
        }

        private boolean isLoopEnabled() {
            // All three must hold. For example, with only the default placeholder the count is 1,
            // so looping is off whatever the preferences say.
            return loopEnabled && swipeEnabled && getCount() > 1;
        }

        @Override
        public int getCount() {
            return musicList.size();
        }

        @Override
        public boolean isItemValid(PagerItem holder) {
            return true;
        }

        @Override
        public void bindItem(PagerItem converter) {
            // The theme is applied on every bind, so notifyDataChanged after a theme change
            // restyles the pages.
            ThemeManager.getInstance().applyTheme(converter.view);
            Music music = musicList.get(converter.getPosition());
            ((MainPagerHolder) converter).bindMusic(music, isLoopEnabled());
        }

        @Override
        public PagerItem createItem(int pos) {
            return new MainPagerHolder(inflater.inflate(R.layout.fragment_main_control_pager_item,
                    null));
        }

        /**
         * Pushes the current isLoopEnabled result to each active holder, without rebinding titles.
         */
        public void refreshHolders() {
            for (PagerItem item : getActiveItems()) {
                ((MainPagerHolder) item).setScrollable(isLoopEnabled());
            }
        }

        public void setLoopEnabled(boolean loopEnabled) {
            this.loopEnabled = loopEnabled;
            refreshHolders();
        }
    }

    /**
     * One pager page. It shows "title-artist" and opens the full player when tapped.
     */
    private class MainPagerHolder extends RecyclingPagerAdapter.PagerItem implements OnClickListener {
        MarqueeTextView titleView;
        Music music;

        MainPagerHolder(View rootView) {
            super(rootView);
            titleView = rootView.findViewById(R.id.item_main_control_title);
            // Horizontal scrolling of the title starts disabled.
            titleView.setHorizontalScrollable(false);
            rootView.setOnClickListener(this);
        }

        void bindMusic(Music music, boolean scrollEnabled) {
            this.music = music;
            // Example: title "Song" and artist "Band" display as "Song-Band".
            titleView.setText(music.getTitle() + "-" + music.getArtist());
        }

        void setScrollable(boolean scrollable) {

        }

        @Override
        public void onClick(View v) {
            if (FeatureUtil.isClickAllowed()) {
                AndroidUtil.start(activity, MusicPlayActivity.class);
            }
        }
    }

    @Override
    public void onPageSelected(int position, boolean bySetCurrentItem) {
        if (bySetCurrentItem) {
            if (pagerAdapter.loopEnabled) {
                MusicPreferences.getInstance().setSlidingSwitch(false);
                pagerAdapter.setLoopEnabled(false);
            }
            // map the pager position to its index in the play list
            int index = TimeFormatter.indexOfMusic(AudioController.getInstance().getPlayList(true), musicList.get(position));
            AudioController.getInstance().setMusicFromList(null, index);
        }
    }

    @Override
    public void onMusicChanged(Music music) {
        if (music != null) {
            currentMusic = music;
            progressView.setMax(music.getDuration());
            // A track whose id is -1 has its progress reset to 0 here; onIndexChanged does the
            // same for any negative id.
            if (music.getId() == -1) {
                progressView.setProgress(0);
            }
            scrollToCurrentMusic();
            for (RecyclingPagerAdapter.PagerItem holder
                    : pagerAdapter.getActiveItems()) {
                ((MainPagerHolder) holder).bindMusic(musicList.get(holder.getPosition()),
                        pagerAdapter.isLoopEnabled());
            }
            ImageLoader.loadMusicCover(albumImage, music, R.drawable.bottom_play_default_icon);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.main_list) {
            if (FeatureUtil.isClickAllowed()) {
                // Inside the queue screen, the QueueFragment registered as an AudioController
                // listener scrolls to the current song. Anywhere else, the queue screen opens from
                // the feature-ad callback.
                if (activity instanceof ActivityQueue) {
                    QueueFragment fragment = (QueueFragment) CollectionUtils.findFirst(AudioController.getInstance()
                            .getListeners(), it -> it instanceof QueueFragment);
                    if (fragment != null) {
                        fragment.locateCurrentSong();
                    }
                } else {
                    AdHelper.showFeatureAdWithCallback(activity, true, () -> ActivityQueue.start(activity));
                }
            }
        } else if (id == R.id.main_play_pause) {
            AudioController.getInstance().playOrPause();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public boolean applyTheme(ColorTheme theme, Object key, View value) {
        if ("maskView".equals(key)) {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(0x26000000);
            drawable.setCornerRadius(1000);
            value.setBackground(drawable);
            return true;
        } else if ("subBottomLayout".equals(key)) {
            value.setBackgroundColor(((DefaultColorTheme) theme).getGradientColor3());
            return true;
        } else if ("albumColor".equals(key)) {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(((DefaultColorTheme) theme).getGradientColor3());
            drawable.setCornerRadius(DensityUtils.dp2px(activity, 10));
            value.setBackground(drawable);
            return true;
        }
        return super.applyTheme(theme, key, value);
    }

    @Override
    public void onThemeChanged(ColorTheme themeItem) {
        super.onThemeChanged(themeItem);
        // Rebinding the pager makes bindItem reapply the theme to each page.
        pagerAdapter.notifyDataChanged();
        if (progressView != null) {
            // Progress is black on light themes and white on dark themes, over a semi-transparent
            // background of the opposite shade.
            progressView.setProgressColor(themeItem.isLightTheme() ? Color.BLACK : Color.WHITE);
            progressView.setBackgroundColor(themeItem.isLightTheme() ? 0x80000000 : 0x80FFFFFF);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reads the current track and position from AudioController on every resume.
        onMusicChanged(AudioController.getInstance().getCurrentMusic());
        onIndexChanged(AudioController.getInstance().getPosition());
    }

    @Override
    public void onDataChanged2(Object object) {
        super.onDataChanged2(object);
        // An IndexPair rebuilds the pager list. A ModeHolder replaces swipeEnabled and, once the
        // view exists, applies it to the pager and its holders.
        if (object instanceof IndexPair) {
            refreshData();
        } else if (object instanceof ModeHolder) {
            swipeEnabled = ((ModeHolder) object).getActive();
            if (viewPager != null) {
                viewPager.setEnabled(swipeEnabled);
                pagerAdapter.refreshHolders();
            }
        }
    }

    @Override
    public void onIndexChanged(int index) {
        // Progress stays at 0 when there is no track, the track id is negative or the duration is
        // not positive. Otherwise the position is shown against the maximum set from the duration
        // in onMusicChanged.
        if (currentMusic == null || currentMusic.getId() < 0 || currentMusic.getDuration() <= 0) {
            progressView.setProgress(0);
        } else {
            progressView.setProgress(index);
        }
    }
}
