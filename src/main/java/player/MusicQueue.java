/*
 * Keeps a play queue that can switch between sequential and shuffled order while remembering both.
 * Each Music carries two position numbers, getOrder for the sequential order and getCoverId for
 * the shuffled order, and mOrderCounter and mRandomCounter hand them out. On positional inserts
 * the active ordering is renumbered from list positions, while new items get the next counter
 * value in the other ordering. setRandomMode, updateSource and setRandomSource rebuild the list
 * through super calls and then move the cursor (currentIndex, currentMusic) with setCurrentIndex.
 * The overridden add, addAll and set route plain List calls through this numbering.
 */
package player;

import android.util.Log;

import com.prisario.music.entity.Music;
import com.lb.library.CollectionUtils;

import util.Logger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

public class MusicQueue extends ArrayList<Music> {

    /**
     * Sorts into sequential order by getOrder, then by id, then by title, so items with equal
     * order numbers still get a fixed order.
     */
    private final Comparator<Music> mOrderComparator = new Comparator<Music>() {
        @Override
        public int compare(Music o1, Music o2) {
            int result = o1.getOrder() - o2.getOrder();
            if (result == 0)
                result = o1.getId() - o2.getId();
            if (result == 0) {
                result = o1.getTitle().compareTo(o2.getTitle());
            }
            return result;
        }
    };

    /**
     * Sorts into shuffled order by getCoverId, with the same id and title tie-breaks; updateSource
     * uses it to restore a saved shuffle.
     */
    private final Comparator<Music> mRandomComparator = new Comparator<Music>() {
        @Override
        public int compare(Music o1, Music o2) {
            int result = o1.getCoverId() - o2.getCoverId();
            if (result == 0)
                result = o1.getId() - o2.getId();
            if (result == 0) {
                result = o1.getTitle().compareTo(o2.getTitle());
            }
            return result;
        }
    };

    /**
     * 0 based index.
     */
    private int currentIndex;
    /**
     * Item at currentIndex; setRandomMode and updateSource find it again by identity (==) after
     * reordering.
     */
    private Music currentMusic;

    /**
     * Last value handed to setOrder; each new item gets ++mOrderCounter, and renumbering resets it
     * to 0 first, so a queue of n items ends at n.
     */
    private int mOrderCounter;
    /**
     * Last value handed to setCoverId, kept the same way as mOrderCounter.
     */
    private int mRandomCounter;

    /**
     * True when the list itself is in shuffled order; decides which number insertMusic, addAll and
     * setMusic renumber or copy.
     */
    private boolean mRandomMode;
    /**
     * Used only by setRandomSource; the shuffles in partialShuffle go through Collections.shuffle
     * with its own randomness.
     */
    private final Random mRandom = new Random();

    /**
     * Compares position by position with TimeFormatter.isSameMusic; the same reference counts as
     * equal, a single null does not, and differing sizes end the check early.
     */
    private boolean isSameOrder(List<Music> list, List<Music> newList) {
        if (list == newList) return true;

        if (list == null || newList == null) return false;

        if (list.size() != newList.size()) return false;

        for (int i = 0; i < list.size(); i++) {
            if (!TimeFormatter.isSameMusic(list.get(i), newList.get(i))) return false;
        }

        return true;
    }

    /**
     * Shuffles the two halves of the list from {@code start} on separately and then swaps the halves.
     */
    private static void partialShuffle(List<Music> list, int start) {
        int n = list.size();
        // A start outside the list leaves it untouched.
        if (start < 0 || start >= n) return;

        // subList is a view, so the shuffles and rotate below reorder the given list in place.
        List<Music> subList = list.subList(start, n);
        n = subList.size();
        // A tail of one item cannot be rearranged.
        if (n < 2) return;

        int half = n / 2;
        List<Music> part1 = subList.subList(0, half);
        if (part1.size() > 1) {
            Collections.shuffle(part1);
        }

        List<Music> part2 = subList.subList(half, n);
        if (part2.size() > 1) {
            Collections.shuffle(part2);
        }

        // Rotating by half moves each element half places right, wrapping; e.g. a tail [b,c,d,e]
        // has half 2, and after shuffling to [c,b,e,d] it becomes [e,d,c,b].
        Collections.rotate(subList, half);
    }

    /**
     * In random mode the new item gets the next order number, so it sorts last in sequential
     * order, and cover ids are renumbered 1..n to match list positions; in sequential mode the
     * roles swap.
     */
    public void insertMusic(int index, Music music) {
        // Uses super.add because add(int, Music) delegates here and would recurse.
        super.add(index, music);
        if (mRandomMode) {
            music.setOrder(++mOrderCounter);
            mRandomCounter = 0;
            for (Music music2 : this)
                music2.setCoverId(++mRandomCounter);
        } else {
            music.setCoverId(++mRandomCounter);
            mOrderCounter = 0;
            for (Music music2 : this)
                music2.setOrder(++mOrderCounter);
        }
    }

    @Override
    public void add(int index, Music element) {
        insertMusic(index, element);
    }

    @Override
    public boolean addAll(int index, Collection<? extends Music> collection) {
        // Nothing is renumbered when super.addAll adds nothing, as with an empty collection.
        boolean added = super.addAll(index, collection);
        if (added) {
            if (mRandomMode) {
                for (Music music : collection)
                    music.setOrder(++mOrderCounter);
                mRandomCounter = 0;
                for (Music music : this)
                    music.setCoverId(++mRandomCounter);
            } else {
                for (Music music : collection)
                    music.setCoverId(++mRandomCounter);
                mOrderCounter = 0;
                for (Music music : this)
                    music.setOrder(++mOrderCounter);
            }
        }
        return added;
    }

    /**
     * Appending keeps both orderings consistent, so each item just takes the next value of both
     * counters; e.g. with counters at 3, two items get order and cover id 4 and 5.
     */
    @Override
    public boolean addAll(Collection<? extends Music> collection) {
        for (Music music : collection) {
            music.setOrder(++mOrderCounter);
            music.setCoverId(++mRandomCounter);
        }
        return super.addAll(collection);
    }

    public boolean addMusic(Music music) {
        music.setOrder(++mOrderCounter);
        music.setCoverId(++mRandomCounter);
        // Uses super.add because add(Music) delegates here.
        return super.add(music);
    }

    @Override
    public void clear() {
        // Resets both counters so numbering restarts at 1; the cursor fields keep their values.
        super.clear();
        this.mOrderCounter = 0;
        this.mRandomCounter = 0;
    }

    /**
     * 0 based index.
     */
    public int getCurrentIndex() {
        return currentIndex;
    }

    public Music getCurrentMusic() {
        return currentMusic;
    }

    /**
     * The replacement takes over the old item's number in the active ordering only, cover id in
     * random mode and order otherwise; its other number stays as it was.
     */
    public Music setMusic(int index, Music music) {
        Music old = super.set(index, music);
        if (mRandomMode) {
            music.setCoverId(old.getCoverId());
        } else {
            music.setOrder(old.getOrder());
        }
        return old;
    }

    /**
     * Updates the internal cursor (current index and current music).
     * <p></p>
     * An index outside the queue falls back to the first position.
     *
     * @param index index
     */
    public void setCurrentIndex(int index) {
        int n = size();
        // An empty queue has no current item and parks the index at 0.
        if (n == 0) {
            this.currentIndex = 0;
            this.currentMusic = null;
            return;
        }

        if (index < 0 || index >= n) {
            index = 0;
        }
        this.currentIndex = index;
        this.currentMusic = get(index);
    }

    /**
     * Changes the mode of internal play queue.
     * <p>
     * Turning random mode on moves the current item to the front and shuffles the rest.
     * Turning it off sorts the queue by {@link Music#getOrder()} and keeps the current item.
     *
     * @param enable true: non-sequence; false: in sequence
     */
    public void setRandomMode(boolean enable) {
        // The flag is set before the empty check, so an empty queue still switches mode.
        if (mRandomMode == enable) return;
        mRandomMode = enable;
        int n = size();
        if (n == 0) return;

        if (enable) {
            // Works on a copy so the shuffle is done before the list is cleared and refilled
            // through super calls, which skip the numbering in the overrides.
            List<Music> randomList = new ArrayList<>(this);

            int index = currentIndex;
            // The playing item is swapped to position 0 and only the rest is shuffled; e.g.
            // [a,b,c,d] with currentIndex 2 becomes [c,b,a,d] before the tail [b,a,d] is shuffled.
            if (index >= 0 && index < n) {
                Collections.swap(randomList, 0, index);
                partialShuffle(randomList, 1);
            } else {
                partialShuffle(randomList, 0);
            }

            super.clear();
            super.addAll(randomList);
            // Cover ids are rewritten 1..n from the new positions, so a later sort by
            // mRandomComparator reproduces this shuffle.
            mRandomCounter = 0;
            for (Music music : this)
                music.setCoverId(++mRandomCounter);
            setCurrentIndex(0);
        } else {
            Music current = currentMusic;
            // n is above 0 here, so get(0) is in range.
            if (current == null)
                current = get(0);
            // Restores sequential order from the order numbers kept while shuffled.
            Collections.sort(this, mOrderComparator);
            if (current != null) {
                for (int i = 0; i < n; i++) {
                    // Identity comparison; if the item is not found, the cursor keeps its old
                    // values.
                    if (current == get(i)) {

                        this.currentIndex = i;
                        this.currentMusic = current;
                        return;
                    }
                }
            }
        }
    }

    /**
     * @param source          new source list
     * @param index           position
     * @param updateComponent true to rebuild the queue from the source, false to sort the source by the current mode
     * @return true if the source differs from the queue in order mode
     */
    public boolean updateSource(List<Music> source, int index,
                                boolean updateComponent) {
        List<Music> oldSorted;
        // In random mode the queue is compared in its sequential order, so a reshuffle alone does
        // not count as a new source.
        if (mRandomMode) {
            oldSorted = new ArrayList<>(this);
            Collections.sort(oldSorted, mOrderComparator);
        } else {
            oldSorted = this;
        }

        boolean isSame = isSameOrder(oldSorted, source);

        if (updateComponent) {
            if (mRandomMode) {
                // Copying when source is this keeps the items through super.clear; otherwise the
                // caller's list is reordered in place.
                List<Music> randomList = (source == this ? new ArrayList<>(this) : source);
                // Order numbers follow source positions, and the item at index is moved to the
                // front before the rest is shuffled; an out-of-range index shuffles everything.
                mOrderCounter = 0;
                for (Music music : randomList) {
                    music.setOrder(++mOrderCounter);
                }
                if (index < 0 || index >= randomList.size()) {
                    partialShuffle(randomList, 0);
                } else {
                    Collections.swap(randomList, 0, index);
                    partialShuffle(randomList, 1);
                }
                mRandomCounter = 0;
                for (Music music : randomList) {
                    music.setCoverId(++mRandomCounter);
                }
                super.clear();
                super.addAll(randomList);
                setCurrentIndex(0);
            } else {
                List<Music> orderList = (source == this ? new ArrayList<>(this) : source);
                // clear resets both counters, so the addAll(Collection) override numbers the items
                // 1..n in both orderings.
                clear();
                addAll(orderList);
                setCurrentIndex(index);
            }
        } else {
            // Takes the item at index before sorting moves it, so the cursor can follow the same
            // object afterwards.
            Music mCurrent = CollectionUtils.isOutOfBounds(source, index) ? null : source.get(index);
            if (mRandomMode) {
                if (Logger.DEBUG) Log.e("DoubleModelList", "setSource : mRandomComparator");
                // Sorting by the numbers the items already carry keeps the existing shuffle or
                // sequence.
                Collections.sort(source, mRandomComparator);
            } else {
                if (Logger.DEBUG) Log.e("DoubleModelList", "setSource : mOrderComparator");
                Collections.sort(source, mOrderComparator);
            }
            List<Music> sortedList = (source == this ? new ArrayList<>(this) : source);
            super.clear();
            super.addAll(sortedList);

            // Stays 0 when there was no item at index or it is not found.
            int newIndex = 0;
            if (mCurrent != null) {
                for (int i = 0; i < size(); i++) {
                    Music music = get(i);
                    if (mCurrent == music) {
                        newIndex = i;
                        break;
                    }
                }
            }
            setCurrentIndex(newIndex);
        }
        return !isSame;
    }

    /**
     * Enters random mode without checking the old mode, renumbers orders from source positions and
     * reshuffles.
     */
    public void setRandomSource(List<Music> source) {
        List<Music> randomList = (source == this ? new ArrayList<>(this) : source);
        mRandomMode = true;
        mOrderCounter = 0;
        for (Music music : randomList) {
            music.setOrder(++mOrderCounter);
        }

        int n = randomList.size();
        Music currentMusic = getCurrentMusic();
        // indexOf matches through Music equals, not identity.
        int index = currentMusic != null ? randomList.indexOf(currentMusic) : -1;
        // n > 1 keeps the bound n - 1 positive; the current item goes first, the rest is shuffled,
        // then it swaps with a random slot from 1 to n - 1, e.g. nextInt(3) + 1 for n = 4.
        if (index >= 0 && n > 1) {
            Collections.swap(randomList, 0, index);
            partialShuffle(randomList, 1);
            Collections.swap(randomList, 0, mRandom.nextInt(n - 1) + 1);
        } else {
            partialShuffle(randomList, 0);
        }

        mRandomCounter = 0;
        for (Music music : randomList) {
            music.setCoverId(++mRandomCounter);
        }
        super.clear();
        super.addAll(randomList);
        // The cursor lands on whichever item ended up at position 0.
        setCurrentIndex(0);
    }

    /**
     * Routes plain List calls through setMusic and addMusic so the numbering is kept.
     */
    @Override
    public Music set(int index, Music element) {
        return setMusic(index, element);
    }

    @Override
    public boolean add(Music music) {
        return addMusic(music);
    }
}
