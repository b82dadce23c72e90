/*
 * Tells the play-queue listeners that the lock-screen setting was switched (in the settings or
 * from the lock screen itself), so the lock-screen rows read the stored value again.
 */
package app.event;

public final class LockScreenEvent {
}
