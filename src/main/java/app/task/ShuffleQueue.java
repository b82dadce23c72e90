/*
 * Keeps a play queue that can switch between natural order and a shuffled order in which long,
 * ranked tracks are held back toward the tail. Every track carries two running numbers:
 * coverWidth, a natural-order sequence driven by orderCounter, and coverHeight, a
 * shuffled-position sequence driven by shuffleCounter. While shuffled is off, additions append and
 * take the next number of each counter. While it is on, each insertion picks a position through
 * pickInsertIndex or resolveIndex, goes in through insertRaw so currentIndex follows the playing
 * track, and then renumberShuffled rewrites coverHeight from list order. shuffleTracks, reshuffle
 * and replaceTracks build and install a whole new shuffled order.
 */
package app.task;

import app.music.data.DurationCache;
import app.equalizer2.Music;
import app.support.AppHelper;
import app.core2.AppLog;
import app.core2.ViewUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * All of the list's add overloads go through the numbering logic below, so a track added by any of
 * them gets fresh coverWidth and coverHeight values.
 */
public final class ShuffleQueue extends ArrayList<Music> {
    /**
     * Position of the playing track in this list; insertRaw moves it forward when a track lands at
     * or before it.
     */
    public int currentIndex;
    /**
     * The playing track itself. It is set by setCurrent and setShuffle, and insertRaw does not
     * change it.
     */
    public Music currentTrack;
    /**
     * Last coverWidth handed out; the next track added gets this plus one.
     */
    public int orderCounter;
    /**
     * Last coverHeight handed out; renumberShuffled and replaceTracks reset it to the list length.
     */
    public int shuffleCounter;
    /**
     * Chooses between plain appends and duration-aware placement for every insertion, and
     * setShuffle flips it.
     */
    public boolean shuffled;
    public final SortComparator orderComparator = new SortComparator(0);
    public final SortComparator shuffleComparator = new SortComparator(1);
    /**
     * One generator shared by every random placement and shuffle, so draws in one method advance
     * the sequence that the others see.
     */
    public final Random random = new Random();

    public ShuffleQueue() {
    }

    @Override
    public final boolean add(Music element) {
        return addTrack(element);
    }

    @Override
    public final boolean addAll(int index, Collection<? extends Music> elements) {
        boolean shuffledFlag = shuffled;
        if (!shuffledFlag) {
            boolean result = super.addAll(index, elements);
            if (result && size() > elements.size() && index <= currentIndex) {
                currentIndex += elements.size();
            }
            if (result) {
                Iterator<? extends Music> iterator = elements.iterator();
                while (iterator.hasNext()) {
                    Music m = iterator.next();
                    // New elements take the next shuffled numbers in batch order; elements already
                    // in the list keep theirs.
                    int nextHeight = shuffleCounter + 1;
                    shuffleCounter = nextHeight;
                    m.coverHeight = nextHeight;
                }
                // A mid-list insert shifts every later track, so coverWidth is rewritten 1..n for
                // the whole list. With three tracks and two inserted at index 1, the five tracks
                // get widths 1 to 5 in their new order.
                final int orderBase = 0;
                orderCounter = orderBase;
                int sz = size();
                int idx = 0;
                while (idx < sz) {
                    Music m = get(idx);
                    int nextWidth = orderCounter + 1;
                    orderCounter = nextWidth;
                    m.coverWidth = nextWidth;
                    idx++;
                }
            }
            return result;
        }
        if (elements.isEmpty()) {
            return false;
        }
        // Each element is checked against the requested position. An accepted position advances
        // curIndex to the slot after it, so a run of accepted elements stays contiguous.
        int curIndex = index;
        Iterator<? extends Music> iterator = elements.iterator();
        while (iterator.hasNext()) {
            Music m = iterator.next();
            int orderVal = orderCounter + 1;
            orderCounter = orderVal;
            m.coverWidth = orderVal;
            int resolved = resolveIndex(curIndex, m);
            insertRaw(resolved, m);
            curIndex = resolved + 1;
        }
        // Inserting in the middle leaves coverHeight out of step with positions, so the numbers
        // are rebuilt from the final order.
        renumberShuffled();
        return true;
    }

    /**
     * Single-element version of addAll(int, Collection): an exact insert plus a full coverWidth
     * rewrite in natural order, or a resolved insert plus a coverHeight rewrite in shuffle mode.
     */
    public final void insertAt(int index, Music track) {
        boolean shuf = shuffled;
        if (!shuf) {
            super.add(index, track);
            if (size() > 1 && index <= currentIndex) {
                currentIndex++;
            }
            int nextHeight = shuffleCounter + 1;
            shuffleCounter = nextHeight;
            track.coverHeight = nextHeight;
            final int orderBase = 0;
            orderCounter = orderBase;
            int sz = size();
            int idx = 0;
            while (idx < sz) {
                Music m = get(idx);
                int nextWidth = orderCounter + 1;
                orderCounter = nextWidth;
                m.coverWidth = nextWidth;
                idx++;
            }
            return;
        }
        int orderVal = orderCounter + 1;
        orderCounter = orderVal;
        track.coverWidth = orderVal;
        int resolved = resolveIndex(index, track);
        insertRaw(resolved, track);
        renumberShuffled();
    }

    @Override
    public final void clear() {
        super.clear();
        // Both counters restart so that the next track added gets number 1 of each sequence.
        orderCounter = 0;
        shuffleCounter = 0;
    }

    /**
     * In natural order the track gets both next numbers and is appended. In shuffle mode it gets
     * only a coverWidth, and its position, and so its coverHeight, come from pickInsertIndex.
     */
    public final boolean addTrack(Music track) {
        boolean shuf = shuffled;
        int currentOrder = orderCounter;
        if (!shuf) {
            int orderVal = currentOrder + 1;
            orderCounter = orderVal;
            track.coverWidth = orderVal;
            int nextHeight = shuffleCounter + 1;
            shuffleCounter = nextHeight;
            track.coverHeight = nextHeight;
            return super.add(track);
        }
        int orderVal = currentOrder + 1;
        orderCounter = orderVal;
        track.coverWidth = orderVal;
        int idx = pickInsertIndex(track);
        insertRaw(idx, track);
        renumberShuffled();
        return true;
    }

    /**
     * Builds a shuffled order of items in which tracks with a positive entry in dMap, ranked by
     * RankComparator, form a top sample placed at the end. It tries not to open on the lastId or
     * curId track. anchor, when non-null, is put at index 0 and kept out of the shuffle.
     */
    public final ArrayList<Music> shuffleTracks(ArrayList<Music> items, Map<Integer, Long> dMap, int lastId, int curId, Music anchor) {
        ArrayList<Music> result = new ArrayList();
        if (!items.isEmpty()) {
            if (items.size() == 1) {
                result.add(items.get(0));
            } else {
                Random rng = random;
                Random r = rng != null ? rng : new Random();
                // With two tracks there is no randomness when one matches curId or lastId: that
                // track goes second, and a curId match takes precedence. For example, with items
                // (A, B) and B as the current track, the result stays (A, B).
                if (items.size() == 2) {
                    Music first = items.get(0);
                    int aId = first.id;
                    Music second = items.get(1);
                    int bId = second.id;
                    if (AppHelper.isMatchingId(aId, curId)) {
                        result = AppHelper.pairToList(second, first);
                    } else if (AppHelper.isMatchingId(bId, curId)) {
                        result = AppHelper.pairToList(first, second);
                    } else if (AppHelper.isMatchingId(aId, lastId)) {
                        result = AppHelper.pairToList(second, first);
                    } else if (AppHelper.isMatchingId(bId, lastId)) {
                        result = AppHelper.pairToList(first, second);
                    } else {
                        result = new ArrayList(items);
                        Collections.shuffle(result, r);
                    }
                } else {
                    // Tracks are split on whether dMap gives them a positive value; getLongOrZero
                    // makes a track missing from the map count as having none.
                    ArrayList<Music> withDur = new ArrayList();
                    ArrayList<Music> withoutDur = new ArrayList();
                    Iterator<Music> iter = items.iterator();
                    while (iter.hasNext()) {
                        Music t = iter.next();
                        int tId = t.id;
                        long d = AppHelper.getLongOrZero(tId, dMap);
                        if (d > 0L) {
                            withDur.add(t);
                        } else {
                            withoutDur.add(t);
                        }
                    }
                    int totalSize = withDur.size() + withoutDur.size();
                    int totalWithDur = withDur.size();
                    int topSampleSize = AppHelper.computeSampleSize(totalSize, totalWithDur);
                    int remainder = items.size() - topSampleSize;
                    // If fewer than two tracks would be left outside the top sample, the split is
                    // skipped and everything is shuffled together. For example, 4 items with a
                    // sample of 3 leave a remainder of 1.
                    if (items.size() >= 3 && remainder < 2) {
                        ArrayList<Music> allRandom = new ArrayList(items);
                        Collections.shuffle(allRandom, r);
                        Music head = allRandom.get(0);
                        int headId = head.id;
                        boolean headMatchesLast = AppHelper.isMatchingId(headId, lastId);
                        // A bad head is swapped with one randomly chosen later track that matches
                        // neither id. If every track matches, the order stays as shuffled.
                        if (headMatchesLast || AppHelper.isMatchingId(headId, curId)) {
                            ArrayList<Integer> swapCandidates = new ArrayList();
                            int check = 1;
                            while (check < allRandom.size()) {
                                Music m = allRandom.get(check);
                                int mId = m.id;
                                boolean matchesLast = AppHelper.isMatchingId(mId, lastId);
                                if (!matchesLast && !AppHelper.isMatchingId(mId, curId)) {
                                    swapCandidates.add(check);
                                }
                                check++;
                            }
                            int candDim = swapCandidates.size();
                            if (candDim > 0) {
                                Collections.swap(allRandom, 0, swapCandidates.get(r.nextInt(candDim)));
                            }
                        }
                        result = allRandom;
                    } else {
                        // The highest-ranked topSampleSize tracks become the tail group. The other
                        // ranked tracks join the unranked pool, so they are shuffled among the
                        // regular positions.
                        java.util.Collections.sort(withDur, new RankComparator(dMap));
                        ArrayList<Music> topPicks = new ArrayList(withDur.subList(0, topSampleSize));
                        int topSize = withDur.size();
                        if (topSampleSize < topSize) {
                            int otherStart = topSampleSize;
                            int otherEnd = withDur.size();
                            withoutDur.addAll(withDur.subList(otherStart, otherEnd));
                        }
                        int restSize = withoutDur.size();
                        if (restSize > 1) {
                            Collections.shuffle(withoutDur, r);
                        }
                        int pickSize = topPicks.size();
                        if (pickSize > 1) {
                            Collections.shuffle(topPicks, r);
                        }
                        // Picks the pool's head in order of preference: a track matching neither
                        // lastId nor curId, then one that at least differs from lastId, then a top
                        // pick moved to the front that is not curId. An existing head that passes
                        // the first test it reaches is left in place.
                        if (!withoutDur.isEmpty()) {
                            ArrayList<Integer> fullScope = new ArrayList();
                            ArrayList<Integer> oneScope = new ArrayList();
                            int idx = 0;
                            int totalLen = withoutDur.size();
                            while (idx < totalLen) {
                                Music m = withoutDur.get(idx);
                                int mId = m.id;
                                boolean matchesLast = AppHelper.isMatchingId(mId, lastId);
                                if (!matchesLast) {
                                    oneScope.add(idx);
                                }
                                if (!matchesLast && !AppHelper.isMatchingId(mId, curId)) {
                                    fullScope.add(idx);
                                }
                                idx++;
                            }
                            // The head stays where it is when it already qualifies.
                            boolean headInFull = false;
                            int fs = fullScope.size();
                            int fi = 0;
                            while (fi < fs) {
                                Integer fv = fullScope.get(fi);
                                int fvInt = fv.intValue();
                                if (fvInt == 0) {
                                    headInFull = true;
                                    break;
                                }
                                fi++;
                            }
                            if (!headInFull) {
                                if (fullScope.size() > 0) {
                                    Collections.swap(withoutDur, 0, fullScope.get(r.nextInt(fullScope.size())));
                                } else {
                                    boolean headInOne = false;
                                    int os = oneScope.size();
                                    int oi = 0;
                                    while (oi < os) {
                                        Integer ov = oneScope.get(oi);
                                        int ovInt = ov.intValue();
                                        if (ovInt == 0) {
                                            headInOne = true;
                                            break;
                                        }
                                        oi++;
                                    }
                                    if (!headInOne) {
                                        if (oneScope.size() > 0) {
                                            Collections.swap(withoutDur, 0, oneScope.get(r.nextInt(oneScope.size())));
                                        } else if (!topPicks.isEmpty()) {
                                            ArrayList<Integer> others = new ArrayList();
                                            int j = 0;
                                            int jLen = topPicks.size();
                                            while (j < jLen) {
                                                Music m = topPicks.get(j);
                                                int mId = m.id;
                                                boolean isCur = AppHelper.isMatchingId(mId, curId);
                                                if (!isCur) {
                                                    others.add(j);
                                                }
                                                j++;
                                            }
                                            int pickIdx;
                                            if (others.isEmpty()) {
                                                pickIdx = r.nextInt(topPicks.size());
                                            } else {
                                                pickIdx = others.get(r.nextInt(others.size())).intValue();
                                            }
                                            Music picked = topPicks.remove(pickIdx);
                                            withoutDur.add(0, picked);
                                        }
                                    }
                                }
                            }
                        }
                        // Final layout is the shuffled pool followed by the shuffled top picks.
                        // For example, 10 items with a sample of 3 give 7 regular tracks, then 3
                        // top picks.
                        result.addAll(withoutDur);
                        int topSz = topPicks.size();
                        int k = 0;
                        while (k < topSz) {
                            Music m = topPicks.get(k);
                            result.add(m);
                            k++;
                        }
                    }
                }
            }
        }
        if (anchor != null) {
            result.add(0, anchor);
        }
        return result;
    }

    /**
     * Reshuffles a copy of source. The track at pinnedIndex, if that index is valid, comes out
     * first and returns as the head of the result. lastPlayedId and the current track's id, or -1
     * without one, steer the head choice. A null dMap is filled from DurationCache.
     */
    public final ArrayList<Music> reshuffle(List<Music> source, int pinnedIndex, int lastPlayedId, HashMap<Integer, Long> dMap) {
        ArrayList<Music> pool = new ArrayList(source);
        Music pinned = null;
        if (pinnedIndex >= 0 && pinnedIndex < pool.size()) {
            pinned = pool.remove(pinnedIndex);
        }
        Music cur = currentTrack;
        int curId = cur != null ? cur.id : -1;
        HashMap<Integer, Long> map = dMap != null ? dMap : DurationCache.getDurations(pool);
        ArrayList<Music> shuffledList = shuffleTracks(pool, map, lastPlayedId, curId, pinned);
        // If a result of three or more tracks has the same ids in the same order as this queue, it
        // is thrown away and the tracks are shuffled once more. There is only one retry, so an
        // identical order can still come back.
        if (shuffledList.size() > 2 && shuffledList.size() == size()) {
            int i = 0;
            while (i < shuffledList.size()) {
                Music m = shuffledList.get(i);
                int mId = m.id;
                Music existing = get(i);
                int eId = existing.id;
                if (mId != eId) {
                    return shuffledList;
                }
                i++;
            }
            return shuffleTracks(pool, map, lastPlayedId, curId, pinned);
        }
        return shuffledList;
    }

    /**
     * Chooses a shuffled-mode slot for track. boundary = size - sample size divides the list into
     * regular positions before it and a tail region from it onward. A track with a duration goes
     * in the tail unless it is shorter than every tail track with a duration. Tracks without a
     * duration, and such shorter ones, go among the regular positions.
     */
    public final int pickInsertIndex(Music track) {
        int total = size();
        int trackCount = countPlayable();
        int topSample = AppHelper.computeSampleSize(total, trackCount);
        int boundary = total - topSample;
        int trackId = track.id;
        long trackDur = DurationCache.getDuration(trackId);
        Random rng = random;
        boolean hasDuration = trackDur > 0L;
        if (hasDuration) {
            // shortest: the track goes among the regular positions instead of the tail
            boolean shortest;
            // With no tail region, the check asks whether adding this track would still give a
            // sample size of zero or less. If so, the track counts as regular; otherwise it is
            // appended at total.
            if (boundary >= total) {
                int hypTotal = total + 1;
                int hypPlayable = countPlayable() + 1;
                int hypSize = AppHelper.computeSampleSize(hypTotal, hypPlayable);
                shortest = hypSize <= 0;
            } else {
                // Only tail tracks with a positive duration set the minimum. If none have one, the
                // new track is not treated as shorter and stays in the tail.
                long minDur = Long.MAX_VALUE;
                int idx = boundary;
                int endBound = total;
                while (idx < endBound) {
                    Music m = get(idx);
                    int mId = m.id;
                    long mDur = DurationCache.getDuration(mId);
                    long flagPositive = mDur > 0L ? 1L : 0L;
                    if (flagPositive != 0 && mDur < minDur) {
                        minDur = mDur;
                    }
                    idx++;
                }
                if (minDur != Long.MAX_VALUE) {
                    shortest = trackDur < minDur;
                } else {
                    shortest = false;
                }
            }
            // Any slot from boundary to total inclusive can be chosen. For example, total 10 and
            // boundary 7 give nextInt(4) + 7, so a slot from 7 to 10.
            if (!shortest) {
                if (boundary >= total) {
                    return total;
                }
                int countSpan = total - boundary;
                return rng.nextInt(countSpan + 1) + boundary;
            }
        }
        int curIndex = currentIndex;
        // When the playing track is at index 0, slot 0 is excluded so that nothing is placed in
        // front of it.
        boolean needSafeForward = total > 0 && curIndex == 0;
        int safeIdx = needSafeForward ? 1 : 0;
        // Only happens when boundary is 0 and safeIdx is 1. It returns slot 1, or 0 for an empty
        // list.
        if (safeIdx > boundary) {
            return Math.min(safeIdx, total);
        }
        // Regular slot drawn from safeIdx to boundary inclusive. For example, boundary 7 with
        // currentIndex 0 gives a slot from 1 to 7.
        int span = boundary - safeIdx;
        return rng.nextInt(span + 1) + safeIdx;
    }

    /**
     * Installs a new shuffled order. coverHeight is stamped 1..n in source order and coverWidth is
     * left as it was, so the natural order is kept for later.
     */
    public final void replaceTracks(ArrayList<Music> source) {
        final int counterStart = 0;
        shuffleCounter = counterStart;
        int idx = 0;
        int len = source.size();
        while (idx < len) {
            Music t = source.get(idx);
            int nextH = shuffleCounter + 1;
            shuffleCounter = nextH;
            t.coverHeight = nextH;
            idx++;
        }
        super.clear();
        super.addAll(source);
        int startIdx = 0;
        // The new order starts playback at its head, which is where shuffleTracks puts the pinned
        // anchor.
        setCurrent(startIdx);
    }

    /**
     * Counts tracks whose cached duration is positive; pickInsertIndex and resolveIndex pass this
     * count to computeSampleSize.
     */
    public final int countPlayable() {
        int count = 0;
        int idx = 0;
        int len = size();
        while (idx < len) {
            Music t = get(idx);
            int tId = t.id;
            long d = DurationCache.getDuration(tId);
            if (d > 0L) {
                count++;
            }
            idx++;
        }
        return count;
    }

    /**
     * Clamps index to 0..size before inserting. If the new track lands at or before currentIndex,
     * the index moves up by one so it still points at the same track: playing index 3 and an
     * insert at 2 give 4.
     */
    public final void insertRaw(int index, Music track) {
        int idx = index;
        if (idx < 0) {
            idx = 0;
        }
        int sz = size();
        if (idx > sz) {
            idx = size();
        }
        super.add(idx, track);
        int curIdx = currentIndex;
        if (sz > 0 && idx <= curIdx) {
            currentIndex++;
        }
    }

    /**
     * The id of the queue's last element, or -1 when the queue is empty.
     */
    public final int lastId() {
        boolean empty = isEmpty();
        if (empty) {
            return -1;
        }
        int lastPos = size() - 1;
        Music last = get(lastPos);
        return last.id;
    }

    /**
     * Rewrites coverHeight 1..n in list order and leaves shuffleCounter at n.
     */
    public final void renumberShuffled() {
        final int zero = 0;
        shuffleCounter = zero;
        int idx = 0;
        int len = size();
        while (idx < len) {
            Music m = get(idx);
            int nextH = shuffleCounter + 1;
            shuffleCounter = nextH;
            m.coverHeight = nextH;
            idx++;
        }
    }

    /**
     * Keeps a caller's requested index when it lies in the region pickInsertIndex chose for this
     * track, and otherwise uses the automatic pick. pickInsertIndex runs, and draws from random,
     * either way.
     */
    public final int resolveIndex(int index, Music track) {
        int clamped = index;
        if (clamped < 0) {
            clamped = 0;
        }
        int sz = size();
        if (clamped > sz) {
            clamped = size();
        }
        int autoIdx = pickInsertIndex(track);
        int sz2 = size();
        int cnt = countPlayable();
        int protBound = sz2 - AppHelper.computeSampleSize(sz2, cnt);
        int id = track.id;
        long d = DurationCache.getDuration(id);
        int curIdx = currentIndex;
        boolean needSafeForward = size() > 0 && curIdx == 0;
        int safeFwd = needSafeForward ? 1 : 0;
        boolean hasDuration = d > 0L;
        int respectedIdx;
        // For example, with size 10 and protBound 7, an automatic pick of 8 means a requested 9 is
        // kept, while a requested 3 becomes 8. A pick below protBound keeps requests from safeFwd
        // to protBound.
        if (hasDuration) {
            if (autoIdx >= protBound) {
                boolean ge = clamped >= protBound;
                boolean le = clamped <= size();
                respectedIdx = ge && le ? clamped : autoIdx;
            } else {
                boolean ge = clamped >= safeFwd;
                boolean le = clamped <= protBound;
                respectedIdx = ge && le ? clamped : autoIdx;
            }
        } else {
            boolean ge = clamped >= safeFwd;
            boolean le = clamped <= protBound;
            respectedIdx = ge && le ? clamped : autoIdx;
        }
        return respectedIdx;
    }

    /**
     * An empty queue clears the current track. An out-of-range index falls back to the first track
     * instead of failing.
     */
    public final void setCurrent(int index) {
        int sz = size();
        if (sz == 0) {
            int startIdx = 0;
            currentIndex = startIdx;
            Music empty = null;
            currentTrack = empty;
            return;
        }
        int idx = index;
        if (idx < 0 || idx >= sz) {
            idx = 0;
        }
        currentIndex = idx;
        Music t = get(idx);
        currentTrack = t;
    }

    /**
     * Changes mode only on a real change. Turning shuffle on reshuffles with the current track
     * pinned at the front. Turning it off re-sorts with orderComparator and looks up the previous
     * track by identity.
     */
    public final void setShuffle(boolean toggle) {
        boolean cur = shuffled;
        if (cur == toggle) return;
        shuffled = toggle;
        int sz = size();
        if (sz == 0) return;
        if (toggle) {
            HashMap<Integer, Long> emptyMap = null;
            int lastId = lastId();
            int idx = currentIndex;
            if (idx < 0 || idx >= sz) idx = -1;
            // The queue's own last element is passed as the last-played id. A null map makes
            // reshuffle load durations from DurationCache.
            ArrayList<Music> shuffledTracks = reshuffle(this, idx, lastId, emptyMap);
            replaceTracks(shuffledTracks);
        } else {
            Music target = currentTrack;
            if (target == null) {
                Music fallback = get(0);
                target = fallback;
            }
            // If the previous track is no longer in the list, currentIndex and currentTrack keep
            // their old values.
            java.util.Collections.sort(this, orderComparator);
            if (target == null) return;
            int i = 0;
            while (i < sz) {
                Music cand = get(i);
                if (target == cand) {
                    currentIndex = i;
                    currentTrack = target;
                    return;
                }
                i++;
            }
        }
    }

    /**
     * Replaces the queue's contents and reports whether anything changed. It returns true when the
     * length differs or when some position holds a different song according to
     * MusicUtils.isSameSong.
     */
    public final boolean updateTracks(int index, List<Music> next, boolean wholeQueue) {
        ArrayList<Music> old = new ArrayList(this);
        Music keyItem = null;
        boolean wasShuffled = shuffled;
        // For a partial update, the key item is read at index before sorting. next is sorted in
        // place with the comparator for the current mode and copied in without renumbering, and
        // the key item is then found again by identity.
        if (!wholeQueue) {
            boolean ob = ViewUtils.isOutOfBounds(index, next);
            boolean shouldUseKey = !ob;
            if (shouldUseKey) {
                keyItem = next.get(index);
            }
            final boolean inCompany = AppLog.inCompany;
            if (wasShuffled) {
                java.util.Collections.sort(next, shuffleComparator);
            } else {
                java.util.Collections.sort(next, orderComparator);
            }
            ArrayList<Music> copied = new ArrayList(next);
            super.clear();
            super.addAll(copied);
            // The order numbers go on after the copied ones, so songs added later come after them.
            for (Music m : next) {
                orderCounter = Math.max(orderCounter, m.coverWidth);
            }
            int targetIdx = 0;
            if (keyItem != null) {
                int search = 0;
                int searchMax = size();
                boolean found = false;
                while (search < searchMax) {
                    Music cand = get(search);
                    if (keyItem == cand) {
                        targetIdx = search;
                        found = true;
                        break;
                    }
                    search++;
                }
                if (!found) {
                    targetIdx = 0;
                }
            }
            setCurrent(targetIdx);
        } else if (wasShuffled) {
            // When next is this list, a copy is taken first, because replaceTracks clears the list
            // it reads from. Tracks are renumbered 1..n in the given order before reshuffling,
            // with the track at index pinned to the front.
            List<Music> source = next == this ? new ArrayList(this) : next;
            final int orderZero = 0;
            orderCounter = orderZero;
            int i = 0;
            int total = source.size();
            while (i < total) {
                Music m = source.get(i);
                int nextW = orderCounter + 1;
                orderCounter = nextW;
                m.coverWidth = nextW;
                i++;
            }
            int lastId = lastId();
            boolean inBounds = index >= 0 && index < source.size();
            int pinnedIdx = inBounds ? index : -1;
            ArrayList<Music> mixed = reshuffle(source, pinnedIdx, lastId, null);
            replaceTracks(mixed);
        } else {
            // In natural order, clear resets both counters, so addAll numbers the new tracks from
            // 1 and the track at index becomes current.
            ArrayList<Music> fresh = new ArrayList(next);
            clear();
            addAll(fresh);
            setCurrent(index);
        }
        boolean identical;
        // The comparison is made against the snapshot taken on entry, position by position.
        ArrayList<Music> stored = old;
        boolean sameRef = stored == this;
        if (sameRef) {
            identical = true;
        } else {
            int szA = stored.size();
            int szB = size();
            boolean sameLen = szA == szB;
            if (sameLen) {
                int compPos = 0;
                int total = stored.size();
                while (compPos < total) {
                    Music item = stored.get(compPos);
                    Music compareItem = get(compPos);
                    boolean sameSong = MusicUtils.isSameSong(item, compareItem);
                    if (!sameSong) {
                        return true;
                    }
                    compPos++;
                }
                identical = true;
            } else {
                identical = false;
            }
        }
        return !identical;
    }

    @Override
    public final Music set(int index, Music element) {
        Music replaced = super.set(index, element);
        boolean shuf = shuffled;
        if (shuf) {
            Music old = replaced;
            int h = old.coverHeight;
            element.coverHeight = h;
        } else {
            Music old = replaced;
            int w = old.coverWidth;
            element.coverWidth = w;
        }
        return replaced;
    }

    @Override
    public final void add(int index, Music value) {
        insertAt(index, value);
    }

    @Override
    public final boolean addAll(Collection<? extends Music> elements) {
        boolean shuf = shuffled;
        if (!shuf) {
            Iterator<? extends Music> it = elements.iterator();
            while (it.hasNext()) {
                Music m = it.next();
                int nextW = orderCounter + 1;
                orderCounter = nextW;
                m.coverWidth = nextW;
                int nextH = shuffleCounter + 1;
                shuffleCounter = nextH;
                m.coverHeight = nextH;
            }
            return super.addAll(elements);
        }
        if (elements.isEmpty()) {
            return false;
        }
        Iterator<? extends Music> it = elements.iterator();
        while (it.hasNext()) {
            Music m = it.next();
            int nextW = orderCounter + 1;
            orderCounter = nextW;
            m.coverWidth = nextW;
            int idx = pickInsertIndex(m);
            insertRaw(idx, m);
        }
        renumberShuffled();
        return true;
    }
}
