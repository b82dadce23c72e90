/*
 * Groups media items whose files share a content fingerprint. findDuplicates hashes each item's
 * path on a fixed pool sized to the processor count. It collects the items per fingerprint in a
 * map guarded by the map's own monitor, then waits on a latch until every item is accounted for.
 * Only groups of two or more are kept, sorted newest first. cancel sets a flag that findDuplicates
 * checks before, during and after hashing.
 */
package app.duplicate;

import android.util.Log;

import com.prisario.mediaplayer.entity.MediaItem;

import app.task.ThreadPools;
import app.util4.IoUtils2;
import util.Logger;
import result.ResultPair;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

public class DuplicateFinder {

    /**
     * Once set it is never cleared, so a cancelled finder returns empty lists from every later
     * findDuplicates call.
     */
    private final AtomicBoolean cancelled = new AtomicBoolean(false);

    /**
     * Computes MD5 over the decimal file length, one 0xFF separator byte and at most the first 1
     * MiB of content, so files equal in length and in that prefix share a fingerprint whatever
     * follows. Returns 32 lowercase hex digits, or null for a null path, a directory, a missing or
     * unreadable file, or any exception.
     */
    public static String computeFingerprint(String filePath) {
        if (filePath == null) return null;

        // 读取文件的前1MB内容来计算指纹
        final int fileMegaBytes = 1024 * 1024;

        File file = new File(filePath);
        if (file.isDirectory() || !file.exists() || !file.canRead())
            return null;

        InputStream in = null;

        try {
            MessageDigest md = MessageDigest.getInstance("MD5");

            // 将文件大小加入哈希
            md.update(String.valueOf(file.length()).getBytes());

            // 使用分隔符
            md.update((byte) 0xFF);

            in = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            int bytesRead = 0;
            // 只读取文件前 1MB
            int totalRead = 0;
            while ((bytesRead = in.read(buffer)) != -1) {
                if (fileMegaBytes - totalRead > 0) {
                    // A read may return fewer bytes than the buffer, so the chunk that crosses the
                    // limit is trimmed. With 1,046,000 bytes already hashed and 8192 just read,
                    // only 2,576 more go in, and the next pass breaks.
                    bytesRead = Math.min(bytesRead, fileMegaBytes - totalRead);
                    md.update(buffer, 0, bytesRead);
                    totalRead += bytesRead;
                } else {
                    break;
                }
            }
            byte[] digest = md.digest();
            BigInteger bigInt = new BigInteger(1, digest);
            // The %032x format left-pads with zeros, because BigInteger drops leading zero bytes
            // of the digest.
            return String.format("%032x", bigInt);
        } catch (Exception e) {
            Logger.error("DuplicateFindHelper", e);
        } finally {
            IoUtils2.closeQuietly(in);
        }
        return null;
    }

    /**
     * Returns the total item count across groups as the first value and the sum of every item's
     * getDuration as the second; a null list yields zero for both.
     */
    public ResultPair computeSummary(List<DuplicateGroup> resultDuplicateGroups) {
        int size = 0;
        long space = 0;

        if (resultDuplicateGroups != null) {
            for (DuplicateGroup duplicateGroup : resultDuplicateGroups) {
                size += duplicateGroup.getSize();
                for (MediaItem mediaItem : (List<MediaItem>) duplicateGroup.getItems()) {
                    space += mediaItem.getDuration();
                }
            }
        }
        return ResultPair.of(size, space);
    }

    public void cancel() {
        cancelled.set(true);
    }

    public List findDuplicates(List mediaItems) {
        List result = new ArrayList<>();
        if (cancelled.get()) return result;
        if (Logger.enabled)
            Log.e("DuplicateFindHelper", "findDuplicates :start");
        Map fingerprints = new HashMap<>();


        ExecutorService executor = ThreadPools.newPool("DuplicateFindHelper", Runtime.getRuntime().availableProcessors());
        // Seeds each new group's minDate with a distinct value from a counter that starts at the
        // current time; DuplicateGroup.add lowers it when an item has a smaller nonzero dateAdded.
        AtomicLong dateGenerator = new AtomicLong(System.currentTimeMillis());
        // Each item must count down exactly once, whether its path is empty, its task sees the
        // cancel flag, or it is hashed; otherwise await would never return.
        CountDownLatch countDownLatch = new CountDownLatch(mediaItems.size());

        for (Iterator iterator = mediaItems.iterator(); iterator.hasNext(); ) {
            final MediaItem item = (MediaItem) iterator.next();
            final String path = item.getPath();
            if (path == null || path.isEmpty()) {
                countDownLatch.countDown();
                continue;
            }
            executor.submit(() -> {
                if (cancelled.get()) {
                    countDownLatch.countDown();
                    return;
                }
                String fingerprint = computeFingerprint(path);
                if (Logger.enabled)
                    Log.e("DuplicateFindHelper", "findDuplicates :" + item.getTitle() + " fingerprint:" + fingerprint);

                if (fingerprint != null) {
                    synchronized (fingerprints) {
                        DuplicateGroup group = (DuplicateGroup) fingerprints.get(fingerprint);
                        if (group == null) {
                            group = new DuplicateGroup(fingerprint, dateGenerator.incrementAndGet());
                            fingerprints.put(fingerprint, group);
                        }
                        group.add(item);
                    }
                }
                countDownLatch.countDown();
            });
        }

        // Tasks already queued still run; shutdown only refuses new submissions and lets the
        // workers end once the queue drains.
        executor.shutdown();
        try {
            countDownLatch.await();
        } catch (InterruptedException e) {
            Logger.error("DuplicateFindHelper", e);
            // Restores the interrupt flag and returns an empty list rather than a partial one.
            Thread.currentThread().interrupt();
            return result;
        }

        if (Logger.enabled)
            Log.e("DuplicateFindHelper", "findDuplicates :end");
        if (cancelled.get()) return result;

        try {
            for (DuplicateGroup group : (Collection<DuplicateGroup>) fingerprints.values()) {
                if (group.getSize() > 1) {
                    result.add(group);
                    // Sorts the group's own list in place, since getItems returns it directly.
                    Collections.sort(group.getItems(), itemOrder);
                }
            }
            Collections.sort(result, groupOrder);
        } catch (Exception e) {
            Logger.error("DuplicateFindHelper", e);
        }
        return result;
    }

    /**
     * Sorts groups by minDate, descending. For minDates 100 and 200, v is 100 when o1 is the 100
     * group, so that group sorts after. Taking the sign avoids truncating a long difference to
     * int.
     */
    private final Comparator groupOrder = (Comparator<DuplicateGroup>) (o1, o2) -> {
        long v = o2.getMinDate() - o1.getMinDate();
        if (v > 0)
            return 1;
        if (v < 0)
            return -1;
        return 0;
    };

    /**
     * Puts the newest dateAdded first within a group, by the same sign-of-difference rule as
     * groupOrder.
     */
    private final Comparator itemOrder = (Comparator<MediaItem>) (o1, o2) -> {
        long v = o2.getDateAdded() - o1.getDateAdded();
        if (v > 0)
            return 1;
        if (v < 0)
            return -1;
        return 0;
    };
}
