/*
 * Keeps a MusicQueue, its cursor and a PlayMode in step on the main thread. Each change edits the
 * MusicQueue, then reports the new cursor and current music to the PlayMode through its onItem and
 * onRange callbacks. The change then returns a QueueResult whose dataChanged flag marks a change
 * of current track and whose queueChanged flag marks a change of contents. Whenever the mode is
 * replaced, the queue's random mode is set from isInOrder, and next and previous moves come from
 * the mode's steps.
 */
package player;

import android.util.Log;

import app.playmode2.PlayMode;
import app.playmode2.PlayModes;
import app.task.ThreadPools;

import com.prisario.music.entity.Music;
import com.lb.library.CollectionUtils;

import util.Logger;
import util.MusicUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class PlayerQueue {

    /**
     * Passed to every PlayMode this class adopts, through setPlayer.
     */
    private final QueueListener host;
    private PlayMode playMode;

    private final MusicQueue queue;

    public PlayerQueue(QueueListener listener) {
        this.host = listener;
        this.queue = new MusicQueue();
        this.playMode = PlayModes.currentMode();
        this.playMode.setPlayer(host);
        queue.setRandomMode(playMode.isInOrder());
    }

    /**
     * Throws IllegalThreadStateException when called off the main thread.
     */
    private void assertNotWorkThread() {
        if (!ThreadPools.isMainThread()) {
            throw new IllegalThreadStateException("Cannot run in work thread!");
        }
    }

    /**
     * Empties the queue, puts the cursor at 0 and reports the result to the mode as an item
     * removal.
     */
    private void rebuildQueue() {
        queue.clear();
        queue.setCurrentIndex(0);
        playMode.onItemRemoved(queue, queue.getCurrentIndex(), queue.getCurrentMusic());
    }

    /**
     * Moves the cursor and reports it as an insertion; the result always marks a track change and
     * never a content change.
     */
    public QueueResult setCursor(int index) {
        assertNotWorkThread();
        queue.getCurrentMusic();
        queue.setCurrentIndex(index);
        queue.getCurrentMusic();
        playMode.onItemInserted(queue, queue.getCurrentIndex(), queue.getCurrentMusic());
        return QueueResult.of(true, false);
    }

    public QueueResult playList(List<Music> toAdd, int cursor) {
        return playListWithMode(toAdd, cursor, false);
    }

    /**
     * updateSource receives the inverse of changeQueue; its return picks onItemUpdated over
     * onItemInserted and becomes queueChanged.
     */
    public QueueResult playListWithMode(List<Music> toAdd, int cursor, boolean changeQueue) {
        assertNotWorkThread();
        boolean updated = queue.updateSource(toAdd, cursor, !changeQueue);
        if (updated) {
            playMode.onItemUpdated(queue, queue.getCurrentIndex(), queue.getCurrentMusic());
        } else {
            playMode.onItemInserted(queue, queue.getCurrentIndex(), queue.getCurrentMusic());
        }
        return QueueResult.of(true, updated);
    }

    /**
     * Unlike most mutators, it does not check the thread. An empty list clears the queue and
     * resets the cursor; otherwise the list becomes the random source. The result always marks
     * both changes.
     */
    public QueueResult resetQueue(List<Music> music, PlayMode playMode) {
        this.playMode = playMode;
        playMode.setPlayer(host);
        boolean shouldClear = CollectionUtils.sizeOf(music) == 0;
        if (shouldClear) {
            queue.clear();
            queue.setRandomMode(playMode.isInOrder());
            queue.setCurrentIndex(0);
        } else {
            queue.setRandomSource(music);
            this.playMode.onItemUpdated(queue, queue.getCurrentIndex(), queue.getCurrentMusic());
        }
        if (Logger.debug)
            Log.e("lebing", "shuffle mQueue.getCursor():" + queue.getCurrentIndex() + "mQueue.getCursorData():" + queue.getCurrentMusic());
        return QueueResult.of(true, true);
    }

    public int size() {
        return queue.size();
    }

    /**
     * Equal or out-of-range positions return EMPTY. The cursor follows the moved item: with the
     * cursor at 2, swap(2, 5) moves it to 5 and swap(1, 2) moves it to 1.
     */
    public QueueResult swap(int from, int to) {
        assertNotWorkThread();
        if (from == to || CollectionUtils.isOutOfBounds(queue, from) || CollectionUtils.isOutOfBounds(queue, to)) {
            return QueueResult.EMPTY;
        }
        Collections.swap(queue, from, to);
        playMode.onRangeMoved(queue, from, to);
        if (queue.getCurrentIndex() == from) {
            queue.setCurrentIndex(to);
        } else if (queue.getCurrentIndex() == to) {
            queue.setCurrentIndex(from);
        }
        return QueueResult.of(false, false);
    }

    /**
     * Finds every index holding an item equal to music and passes each such item, paired with
     * music, to the consumer.
     */
    public QueueResult removeMusic(Music music, MusicPairConsumer consumer) {
        assertNotWorkThread();
        if (music == null || queue.isEmpty()) {
            return QueueResult.EMPTY;
        }
        List<Integer> removedIndexes = new ArrayList<>();
        for (int i = 0; i < queue.size(); i++) {
            if (music.equals(queue.get(i))) {
                removedIndexes.add(i);
            }
        }
        // dataChanged is set when the cursor's index matched, and queueChanged when any index
        // matched.
        boolean currentRemoved = removedIndexes.contains(queue.getCurrentIndex());
        boolean dataRemoved = !removedIndexes.isEmpty();
        for (int removedIndex : removedIndexes) {
            Music cursorMusic = queue.get(removedIndex);
            consumer.accept(cursorMusic, music);
        }
        if (currentRemoved) {
            queue.setCurrentIndex(queue.getCurrentIndex());
        }
        return QueueResult.of(currentRemoved, dataRemoved);
    }

    /**
     * Each queue item that MusicUtil.isEqual matches with a list entry is passed with that entry
     * to the consumer, a check of queue size times list size pairs. currentReplaced uses equals
     * through contains.
     */
    public QueueResult replaceMusic(List<Music> musicList, MusicPairConsumer consumer) {
        assertNotWorkThread();
        if (musicList == null || musicList.isEmpty() || queue.isEmpty()) {
            return QueueResult.EMPTY;
        }
        boolean currentReplaced = false;
        Music currentMusic = getCurrentMusic();
        if (currentMusic != null && musicList.contains(currentMusic)) {
            currentReplaced = true;
        }
        for (int i = 0; i < queue.size(); i++) {
            for (int j = 0; j < musicList.size(); j++) {
                if (MusicUtil.isEqual(musicList.get(j), queue.get(i))) {
                    consumer.accept(queue.get(i), musicList.get(j));
                }
            }
        }
        if (currentReplaced) {
            queue.setCurrentIndex(queue.getCurrentIndex());
        }
        return QueueResult.of(currentReplaced, false);
    }

    /**
     * Runs the predicate on each item with its index; removedCurrent becomes true once it matches
     * the cursor's index, and the result never marks a content change.
     */
    public QueueResult removeIf(MusicIndexFilter predicate) {
        assertNotWorkThread();
        int cursor = queue.getCurrentIndex();
        boolean removedCurrent = false;
        for (int i = 0; i < queue.size(); i++) {
            if (predicate.test(queue.get(i), i)) {
                if (!removedCurrent) {
                    removedCurrent = cursor == i;
                }
            }
        }
        if (removedCurrent) {
            queue.setCurrentIndex(cursor);
        }
        return QueueResult.of(removedCurrent, false);
    }

    /**
     * Appends; when the queue was empty the cursor is set to 0 and the result reports a new
     * current track.
     */
    public QueueResult add(Music music) {
        assertNotWorkThread();
        boolean isEmptyQueue = queue.isEmpty();
        queue.addMusic(music);
        if (isEmptyQueue) {
            queue.setCurrentIndex(0);
        }
        playMode.onRangeRebound(queue, CollectionUtils.singletonList(music), queue.getCurrentIndex(), getCurrentMusic());
        return QueueResult.of(isEmptyQueue, true);
    }

    /**
     * A null or empty list returns a succeeded result with both flags false, unlike EMPTY.
     */
    public QueueResult addAll(List<Music> musicList) {
        assertNotWorkThread();
        if (musicList == null || musicList.isEmpty()) {
            return QueueResult.of(false, false);
        }
        boolean queueEmpty = queue.isEmpty();
        queue.addAll(musicList);
        if (queueEmpty) {
            queue.setCurrentIndex(0);
        }
        playMode.onRangeRebound(queue, musicList, queue.getCurrentIndex(), queue.getCurrentMusic());
        return QueueResult.of(queueEmpty, true);
    }

    /**
     * Inserts right after the cursor, appending when the cursor is on the last item: with the
     * cursor at 3 of 4 items the song goes to index 4, with the cursor at 1 it goes to index 2.
     */
    public QueueResult addNext(Music addMusic) {
        assertNotWorkThread();
        if (queue.isEmpty()) {
            queue.addMusic(addMusic);
            queue.setCurrentIndex(0);
            playMode.onRangeChanged(queue, CollectionUtils.singletonList(addMusic), queue.getCurrentIndex(), getCurrentMusic());
            return QueueResult.of(true, true);
        }
        if (queue.getCurrentIndex() == size() - 1) {
            queue.addMusic(addMusic);
        } else {
            queue.insertMusic(queue.getCurrentIndex() + 1, addMusic);
        }
        playMode.onRangeChanged(queue, CollectionUtils.singletonList(addMusic), queue.getCurrentIndex(), getCurrentMusic());
        return QueueResult.of(false, true);
    }

    /**
     * Same placement as addNext for a whole list; on an empty queue the list is added and the
     * cursor set to 0.
     */
    public QueueResult addNextAll(List<Music> toAdd) {
        assertNotWorkThread();
        if (queue.isEmpty()) {
            queue.addAll(toAdd);
            queue.setCurrentIndex(0);
            playMode.onRangeChanged(queue, toAdd, queue.getCurrentIndex(), queue.getCurrentMusic());
            return QueueResult.of(true, true);
        }
        if (queue.getCurrentIndex() == size() - 1) {
            queue.addAll(toAdd);
        } else {
            queue.addAll(queue.getCurrentIndex() + 1, toAdd);
        }
        playMode.onRangeChanged(queue, toAdd, queue.getCurrentIndex(), queue.getCurrentMusic());
        return QueueResult.of(false, true);
    }

    /**
     * Matching uses a HashSet built from the list. The cursor is then found again by the current
     * music's new index: with [A, B, C] and the cursor on C, removing B gives cursor 1 and no
     * track change.
     */
    public QueueResult removeAll(List<Music> musicList) {
        assertNotWorkThread();
        if (queue.isEmpty() || CollectionUtils.sizeOf(musicList) == 0) {
            return QueueResult.EMPTY;
        }
        final Music currentMusic = getCurrentMusic();
        final Set<Music> musicSet = new HashSet<>(musicList);
        final List<Music> removed = new ArrayList<>();
        CollectionUtils.moveIf(queue, removed, music -> musicSet.contains(music));
        boolean dataChanged = !removed.isEmpty();
        boolean trackChanged = false;
        if (dataChanged) {
            int newCursor = queue.indexOf(currentMusic);
            if (queue.getCurrentIndex() != newCursor) {
                // indexOf gives -1 when the current music was among the removed items, which is
                // reported as a track change.
                trackChanged = newCursor == -1;
                queue.setCurrentIndex(newCursor);
            }
            playMode.onRangeRemoved(queue, removed, queue.getCurrentIndex(), queue.getCurrentMusic());
        }
        return QueueResult.of(trackChanged, dataChanged);
    }

    /**
     * An empty queue returns EMPTY; otherwise both changes are reported.
     */
    public QueueResult clear() {
        assertNotWorkThread();
        if (queue.isEmpty()) {
            return QueueResult.EMPTY;
        }
        rebuildQueue();
        return QueueResult.of(true, true);
    }

    public PlayMode getPlayMode() {
        return playMode;
    }

    public Music getCurrentMusic() {
        return queue.getCurrentMusic();
    }

    public int getCursor() {
        return queue.getCurrentIndex();
    }

    /**
     * Returns the MusicQueue itself, so callers see later changes to it.
     */
    public List<Music> getQueue() {
        return queue;
    }

    /**
     * Asks the mode for its next step without moving the cursor; an out-of-range index gives null.
     */
    public Music getNextMusic() {
        int nextIndex = playMode.nextStep(queue, queue.getCurrentIndex()).getIndex();
        if (CollectionUtils.isOutOfBounds(queue, nextIndex)) {
            return null;
        }
        return queue.get(nextIndex);
    }

    public int getQueueSize() {
        return queue.size();
    }

    /**
     * The cursor moves to the mode's completion step. For an auto-play step the result has succeed
     * false, with dataChanged true only if the cursor actually moved.
     */
    public QueueResult moveToNext(boolean fromClick) {
        assertNotWorkThread();
        if (Logger.debug) {
            Log.e("AudioPlayerQueue", "moveToNext oldCursor->" + queue.getCurrentIndex());
            Log.e("AudioPlayerQueue", "moveToNext useMode->" + fromClick);
        }
        if (queue.isEmpty()) {
            return QueueResult.EMPTY;
        }
        int oldCursor = queue.getCurrentIndex();
        PlayMode.Step nextStep = playMode.stepOnComplete(queue, queue.getCurrentIndex(), fromClick);
        queue.setCurrentIndex(nextStep.getIndex());
        if (nextStep.isAutoPlay()) {
            QueueResult queueResult = new QueueResult();
            queueResult.succeed = false;
            queueResult.dataChanged = oldCursor != queue.getCurrentIndex();
            queueResult.queueChanged = false;
            return queueResult;
        }
        return QueueResult.of(true, false);
    }

    public QueueResult moveToPrevious() {
        assertNotWorkThread();
        if (queue.isEmpty()) {
            return QueueResult.EMPTY;
        }
        PlayMode.Step previousStep = playMode.previousStep(queue, queue.getCurrentIndex());
        queue.setCurrentIndex(previousStep.getIndex());
        return QueueResult.of(true, false);
    }

    /**
     * Unlike resetQueue, the list is added as given after a clear. The mode is notified before the
     * cursor is set to 0, and the thread is not checked.
     */
    public QueueResult setQueue(List<Music> music, PlayMode mode) {
        this.playMode = mode;
        this.playMode.setPlayer(host);
        boolean hasData = CollectionUtils.sizeOf(music) != 0;
        queue.clear();
        queue.setRandomMode(playMode.isInOrder());
        if (hasData) {
            queue.addAll(music);
            playMode.onItemUpdated(queue, queue.getCurrentIndex(), queue.getCurrentMusic());
        }
        queue.setCurrentIndex(0);
        return QueueResult.of(true, true);
    }

    /**
     * Matches by position only.
     */
    public QueueResult selectIndex(int index) {
        return selectWhere((item, position) -> position == index);
    }

    /**
     * Matches by list membership, using equals.
     */
    public QueueResult selectMusics(List<Music> musicList) {
        return selectWhere((item, index) -> musicList.contains(item));
    }

    /**
     * The predicate chooses items to move out of the queue into keepMusic. Each match before the
     * cursor shifts it down by one: with the cursor at 3 and matches at 0 and 3, it ends at 2.
     * dataChanged compares the old and new current music with MusicUtil.isEqual.
     */
    public QueueResult selectWhere(MusicPredicate musicPredicate) {
        assertNotWorkThread();
        if (musicPredicate == null || queue.isEmpty()) {
            return QueueResult.EMPTY;
        }
        Music oldCursorMusic = getCurrentMusic();
        List<Music> keepMusic = new ArrayList<>();
        // The counters are atomics because a lambda can only capture effectively final variables;
        // they serve as mutable holders.
        AtomicInteger indexInt = new AtomicInteger(0);
        AtomicInteger cursorInt = new AtomicInteger(queue.getCurrentIndex());
        AtomicBoolean removedBeforeCursor = new AtomicBoolean(false);
        CollectionUtils.moveIf(queue, keepMusic, (item) -> {
            int index = indexInt.get();
            boolean remove = musicPredicate.test(item, index);
            if (remove) {
                int cursor = cursorInt.get();
                if (index < cursor) {
                    cursorInt.decrementAndGet();
                    removedBeforeCursor.set(true);
                } else if (index == cursor) {
                    if (!removedBeforeCursor.get()) {
                        removedBeforeCursor.set(true);
                    }
                }
            }
            indexInt.incrementAndGet();
            return remove;
        });
        boolean dataChanged = removedBeforeCursor.get();
        boolean queueChange = !keepMusic.isEmpty();
        if (dataChanged) {
            queue.setCurrentIndex(cursorInt.get());
        }
        playMode.onRangeRemoved(queue, keepMusic, queue.getCurrentIndex(), queue.getCurrentMusic());
        return QueueResult.of(!MusicUtil.isEqual(oldCursorMusic, getCurrentMusic()), queueChange);
    }

    /**
     * A song not in the queue is appended and selected: a missing song in a queue of 4 gets index
     * 4. The cursor counts as changed when the queue was empty or the index differs.
     */
    public QueueResult selectMusic(Music music) {
        assertNotWorkThread();
        boolean newQueue = queue.isEmpty();
        boolean queueChanged = false;
        int index = queue.indexOf(music);
        if (index == -1) {
            queue.addMusic(music);
            queueChanged = true;
            index = queue.size() - 1;
        }
        boolean cursorChanged = newQueue || queue.getCurrentIndex() != index;
        if (cursorChanged) {
            queue.setCurrentIndex(index);
        }
        if (queueChanged) {
            playMode.onRangeRebound(queue, CollectionUtils.singletonList(music), queue.getCurrentIndex(), getCurrentMusic());
        }
        return QueueResult.of(cursorChanged, queueChanged);
    }

    /**
     * queueChanged reports whether isInOrder flipped, since that changes the queue's random mode;
     * dataChanged is always false.
     */
    public QueueResult changePlayMode(PlayMode playMode) {
        boolean inorderChanged = this.playMode.isInOrder() != playMode.isInOrder();
        this.playMode = playMode;
        this.playMode.setPlayer(host);
        queue.setRandomMode(this.playMode.isInOrder());
        if (!queue.isEmpty()) {
            this.playMode.onItemUpdated(queue, queue.getCurrentIndex(), queue.getCurrentMusic());
        }
        return QueueResult.of(false, inorderChanged);
    }


    /**
     * Receives an item found in the queue and the value given for it.
     */
    public interface MusicPairConsumer {
        void accept(Object oldPairKey, Object newPairValue);
    }

    public interface MusicIndexFilter {
        boolean test(Object music, int index);
    }

    public interface MusicPredicate {
        boolean test(Object music, int index);
    }

    /**
     * Change report returned by every mutator. EMPTY has succeed false and both flags false; of
     * always sets succeed to true.
     */
    public static class QueueResult {
        public static final QueueResult EMPTY = new QueueResult();
        private boolean succeed;
        private boolean dataChanged;
        private boolean queueChanged;

        public static QueueResult of(boolean dataChanged, boolean queueChanged) {
            QueueResult result = new QueueResult();
            result.succeed = true;
            result.dataChanged = dataChanged;
            result.queueChanged = queueChanged;
            return result;
        }

        public boolean isDataChanged() {
            return dataChanged;
        }

        public boolean isQueueChanged() {
            return queueChanged;
        }

        public boolean isSucceed() {
            return succeed;
        }

        @Override
        public String toString() {
            return "QueueResult{" +
                    "succeed=" + succeed +
                    ", dataChanged=" + dataChanged +
                    ", queueChanged=" + queueChanged +
                    '}';
        }
    }

}
