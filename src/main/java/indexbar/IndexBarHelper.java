/*
 * Links a video list to its letter index bar (VideoRecyclerIndexBar). entries holds each letter
 * with the first row it stands for, in list order; the list's adapter fills it and the bar's
 * letters. Scrolling the list marks the letter of the first visible row and shows the bar, which
 * hides itself once the list stops; touching a letter scrolls the list to that letter's row.
 */
package indexbar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.video.view.index.VideoRecyclerIndexBar;

import java.util.ArrayList;

public final class IndexBarHelper extends RecyclerView.OnScrollListener implements VideoRecyclerIndexBar.OnLetterChangedListener {
    public final RecyclerView recyclerView;
    public final VideoRecyclerIndexBar indexBar;
    public final ArrayList entries = new ArrayList();

    public IndexBarHelper(RecyclerView recyclerView, VideoRecyclerIndexBar indexBar) {
        this.recyclerView = recyclerView;
        this.indexBar = indexBar;
        recyclerView.addOnScrollListener(this);
        indexBar.setOnLetterChangedListener(this);
    }

    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
        if (entries.isEmpty() || !(view.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        int first = ((LinearLayoutManager) view.getLayoutManager()).findFirstVisibleItemPosition();
        String letter = null;
        for (Object o : entries) {
            IndexEntry entry = (IndexEntry) o;
            if (entry.position <= first && (letter == null || entry.position >= 0)) {
                letter = entry.letter;
            }
        }
        if (letter == null) {
            letter = ((IndexEntry) entries.get(0)).letter;
        }
        indexBar.setCurrentLetter(letter);
        if (dx != 0 || dy != 0) {
            indexBar.show();
        }
    }

    @Override
    public void onScrollStateChanged(RecyclerView view, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            indexBar.scheduleHide();
        }
    }

    @Override
    public void onLetterChanged(String letter, boolean touched) {
        if (!touched || letter == null) {
            return;
        }
        for (Object o : entries) {
            IndexEntry entry = (IndexEntry) o;
            if (letter.equals(entry.letter) && entry.position >= 0) {
                RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
                if (manager instanceof LinearLayoutManager) {
                    ((LinearLayoutManager) manager).scrollToPositionWithOffset(entry.position, 0);
                } else {
                    recyclerView.scrollToPosition(entry.position);
                }
                return;
            }
        }
    }

    /** Unhooks the list and the bar; the screen calls it when it closes. */
    public void release() {
        recyclerView.removeOnScrollListener(this);
        indexBar.setOnLetterChangedListener(null);
    }
}
