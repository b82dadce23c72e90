/*
 * Keeps a ViewPager of song pages in step with the player queue. The constructor attaches a
 * PageTransformer, a MusicItemAdapter and this object as a selection listener. When a page is
 * selected, that page's song is handed to PlayerQueueManager to play. scrollToCurrent goes the
 * other way and moves the pager to the page that matches the queue. Both directions read the songs
 * list and currentSong, so these must be filled before either one runs.
 */
package app.callbacks2;

import android.view.View;

import app.base.BaseActivity;
import app.core2.ViewUtils;
import app.equalizer2.Music;
import app.settings.MusicPreferences;
import app.task.MusicUtils;
import app.task.PlayerQueueManager;
import com.prisario.music.view.viewpager.ViewPager;
import volume.PageTransformer;
import home.list.MusicItemAdapter;
import java.util.ArrayList;
import java.util.Iterator;
import pager.OnSelectionChangeListener;
import pager.RecycleHolder;

public final class PlayPagerController implements OnSelectionChangeListener {
    public final BaseActivity activity;
    public final MusicItemAdapter adapter;
    public final PageTransformer colorizer;
    /**
     * Song looked up by scrollToCurrent when the queue position points at a different page.
     */
    public Music currentSong;
    /**
     * Pages in pager order, so an index into this list is also a pager position.
     */
    public final ArrayList songs = new ArrayList();
    public final ViewPager pager;

    public PlayPagerController(BaseActivity activity, ViewPager pager) {
        this.activity = activity;
        this.pager = pager;
        this.colorizer = new PageTransformer();
        pager.setPageTransformer(true, this.colorizer);
        this.adapter = new MusicItemAdapter(this, activity.getLayoutInflater(), 1);
        pager.setAdapter(this.adapter);
        // The pager creates its listener list lazily, so it may still be null at this point.
        if (pager.selectionListeners == null) {
            pager.selectionListeners = new ArrayList();
        }
        pager.selectionListeners.add(this);
        // The swipe_change_songs preference turns swiping on or off and defaults to true. When it
        // is false, the user cannot swipe to another song.
        pager.setEnabled(MusicPreferences.getInstance2().getBoolean("swipe_change_songs", true));
    }

    @Override // pager.OnSelectionChangeListener
    public final void onSelectionChanged(int index, boolean selected) {
        // Playback starts only for a selection event whose index falls inside songs. Deselections
        // and out-of-range indexes are ignored.
        if (selected && !ViewUtils.isOutOfBounds(index, this.songs)) {
            PlayerQueueManager.getInstance().playSongs(null, (Music) this.songs.get(index), 2);
        }
    }

    public final void scrollToCurrent() {
        int position = PlayerQueueManager.getInstance().getPosition();
        // When the queue position does not hold the current song, look the song up in the page list
        if (position < 0 || position >= this.songs.size() || !this.songs.get(position).equals(this.currentSong)) {
            // Linear search with MusicUtils.isSameSong. Example: pages A, B, C, queue position 0
            // holds A, currentSong is C, so the search ends at 2. If no page matches, position
            // falls back to 0.
            Music music = this.currentSong;
            position = 0;
            while (true) {
                if (position >= this.songs.size()) {
                    position = 0;
                    break;
                } else if (MusicUtils.isSameSong((Music) this.songs.get(position), music)) {
                    break;
                } else {
                    position++;
                }
            }
        }
        this.pager.populatePending = false;
        // Moves straight to the chosen position, with every flag argument false and 0 as the
        // second argument.
        this.pager.setCurrentItemInternal(position, 0, false, false, false);
        // After the jump, every page view the adapter still holds in inUse is passed through
        // PageTransformer.resetView.
        Iterator iterator = this.adapter.inUse.iterator();
        while (iterator.hasNext()) {
            View view = ((RecycleHolder) iterator.next()).view;
            PageTransformer.resetView(view);
        }
    }
}
