/*
 * The frames of one animated value: whether there are any, the current one, the progress it is at,
 * and the start offset and end scale of its range.
 */
package app.util;

import app.requests.RequestHandle;

public interface CompositionFactory {
    RequestHandle createHandle();

    boolean setProgress(float progress);

    boolean isEmpty();

    boolean isAnimating(float progress);

    float getOffset();

    float getScale();
}
