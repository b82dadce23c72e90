/*
 * Single callback that reports the new mute state as a boolean.
 */
package app.video;

public interface MuteListener {

    void onMuteChanged(boolean isMute);
}
