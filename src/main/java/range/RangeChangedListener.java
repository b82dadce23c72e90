/*
 * Told by VideoCutRangeView when the user drags one end of the cut range: start and end are
 * fractions of the video's length, and needSeek asks the listener to move its player to the new
 * start.
 */
package range;

public interface RangeChangedListener {

    void updateTimeRange(float start, float end, boolean needSeek);
}
