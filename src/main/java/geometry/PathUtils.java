/*
 * Cuts a path down to the part between two fractions of its length, shifted by an offset fraction
 * and wrapping round the end.
 */
package geometry;

import android.graphics.Path;
import android.graphics.PathMeasure;

/**
 * applyTrim measures the path once and turns the three fractions into distances along it. It folds
 * the window's lower end into the range 0 to length while keeping the window's width, then
 * rebuilds the path in place from one segment, or two when the window runs past the end.
 */
public final class PathUtils {
    private PathUtils() {
    }

    public static void applyTrim(Path path, float start, float end, float offset) {
        PathMeasure measure = new PathMeasure(path, false);
        float length = measure.getLength();
        // The path is left unchanged when it has no length or the window spans the whole path;
        // 0.01 is the tolerance for a full span.
        if (length == 0.0f || (start == 0.0f && end == 1.0f) || Math.abs(end - start - 1.0f) < 0.01f) {
            return;
        }
        float from = (start + offset) * length;
        float to = (end + offset) * length;
        float first = Math.min(from, to);
        float last = Math.max(from, to);
        first %= length;
        if (first < 0.0f) {
            first += length;
        }
        // With length 100, start 0.5, end 0.9 and offset 0.3, from is 80 and to is 120, so first
        // is 80 and last is 120. The part from 80 to 100 is kept, and the part from 0 to 20 is
        // added by the wrap below.
        last = first + (Math.max(from, to) - Math.min(from, to));
        Path trimmed = new Path();
        // A window of zero width empties the path.
        if (first == last) {
            path.reset();
            return;
        }
        measure.getSegment(first, Math.min(last, length), trimmed, true);
        if (last > length) {
            Path rest = new Path();
            measure.getSegment(0.0f, last - length, rest, true);
            trimmed.addPath(rest);
        }
        path.set(trimmed);
    }
}
