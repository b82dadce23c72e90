/*
 * Keeps a letter index bar and a RecyclerView list in step in both directions. Choosing a letter
 * scrolls the list to that section's first item, and scrolling the list highlights the letter of
 * the section that holds the first visible item. The pendingScroll flag links the two paths.
 * refresh reloads the layout manager and then recomputes the letter, so it must run before any
 * scrolling once the list has a layout manager.
 */
package app.index;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.download.AdIndexMapper;

import com.prisario.music.view.index.RecyclerIndexBar;

import java.util.ArrayList;

public final class IndexBarScroller extends IndexScrollListener implements ValueListener {
    public final ArrayList sections;
    public final AdIndexMapper indexer;

    public boolean pendingScroll;

    public IndexBarScroller(RecyclerView recyclerView, RecyclerIndexBar indexBar, AdIndexMapper indexer, ArrayList sections) {
        super(recyclerView, indexBar);
        this.sections = sections;
        this.indexer = indexer;
    }

    @Override
    public void onValueChanged(Object value) {
        int targetPosition = ((LetterPosition) value).position;
        // Positions stored in the sections are converted with toAdjustedIndex before scrolling;
        // onScrolled converts back with toOriginalIndex.
        int adjustedPosition = indexer != null ? indexer.toAdjustedIndex(targetPosition) : targetPosition;
        pendingScroll = true;
        layoutManager.scrollToPositionWithOffset(adjustedPosition, 0);
    }

    @Override
    public void refresh() {
        layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        onScrolled(recyclerView, 0, 0);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Skip the scroll event caused by selecting a letter on the index bar
        if (pendingScroll) {
            pendingScroll = false;
            return;
        }
        if (!indexBar.allowShown) return;

        int firstVisible = layoutManager.findFirstVisibleItemPosition();
        LetterPosition currentLetter = null;

        // With no sections, currentLetter stays null and the bar is given null.
        if (sections.size() != 0) {
            if (indexer != null) {
                firstVisible = indexer.toOriginalIndex(firstVisible);
            }

            // Counts the sections that start at or before the first visible item, for example
            // starts 0, 5, 12 with firstVisible 7 give 2, so selected is 1 (the section at 5).
            int matchedIndex = 0;
            for (Object o : sections) {
                if (((LetterPosition) o).position > firstVisible) {
                    break;
                }
                matchedIndex++;
            }

            // If the first visible item comes before every section, matchedIndex is 0 and the
            // first section is still chosen.
            int selected = matchedIndex > 0 ? matchedIndex - 1 : matchedIndex;
            currentLetter = (LetterPosition) sections.get(selected);
        }
        indexBar.setCurrentLetter(currentLetter);
    }
}
