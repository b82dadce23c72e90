/*
 * Process-wide static store of song durations in milliseconds. Single writes go straight into the
 * map. Batch writes carry the generation number read when they started, and reset() bumps that
 * number and clears the map, so a batch computed before a reset is dropped. valid is set by reset
 * and by each accepted batch.
 */
package app.music.data;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import app.equalizer2.Music;

// Song durations keyed by song id; batch writes from an older generation are ignored.
public abstract class DurationCache
{
    public static final AtomicInteger generation = new AtomicInteger();
    public static final ConcurrentHashMap<Integer, Long> durations = new ConcurrentHashMap<>();
    public static volatile boolean valid;

    public static synchronized void reset()
    {
        generation.incrementAndGet();
        durations.clear();
        valid = true;
    }

    public static synchronized long getDuration(int songId)
    {
        Long val = durations.get(songId);
        return val == null ? 0L : val;
    }

    public static synchronized void putDuration(int songId, long durationMs)
    {
        // Ids of 0 or below are ignored, and a negative duration is stored as 0.
        if (songId <= 0)
        {
            return;
        }
        durations.put(songId, Math.max(durationMs, 0L));
    }

    public static synchronized void putDurations(int generationToken, Map<Integer, Long> values)
    {
        if (values == null || generationToken != generation.get())
        {
            return;
        }
        for (Map.Entry<Integer, Long> e : values.entrySet())
        {
            Integer k = e.getKey();
            // Null or non-positive ids and non-positive durations are skipped; putIfAbsent keeps
            // any value already stored, such as one written by putDuration.
            if (k == null || k <= 0) continue;
            long v = e.getValue() == null ? 0L : e.getValue();
            if (v > 0)
            {
                durations.putIfAbsent(k, v);
            }
        }
        if (generationToken != generation.get())
        {
            return;
        }
        valid = true;
    }

    public static synchronized HashMap<Integer, Long> getDurations(List<Music> items)
    {
        HashMap<Integer, Long> map = new HashMap<>();
        if (items == null)
        {
            return map;
        }
        for (Music m : items)
        {
            if (m == null) continue;
            // A song with no entry maps to 0 and null items are skipped; duplicate songs collapse
            // into one key.
            map.put(m.id, getDuration(m.id));
        }
        return map;
    }
}
