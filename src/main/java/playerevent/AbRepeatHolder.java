/*
 * Bus event: A-B repeat was switched on or off.
 */
package playerevent;

public final class AbRepeatHolder {
    public boolean enabled;
}
