/*
 * A bookmark tag for the video seek bar: the position (ms) where VideoSeekBar draws a tag mark.
 */
package yh;

public final class TagPointData {
    public int position;
}
