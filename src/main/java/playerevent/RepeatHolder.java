/*
 * Bus event: an A or B point of the A-B repeat was set; iconRes is the marker drawn on the seek
 * bar at position (ms), and tells A from B.
 */
package playerevent;

public final class RepeatHolder {
    public int position;
    public int iconRes;
}
