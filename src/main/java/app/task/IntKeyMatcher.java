/*
 * Matches by a fixed int key: by position for Matcher2, ignoring the item. For
 * app.core2.Matcher2, it sets the VolumeState mode to key and reports the updateGain result, or
 * whether a non-zero mode lacks an envelope.
 */
package app.task;

import volume.VolumeState;
import app.equalizer2.Music;

public final class IntKeyMatcher implements Matcher2, app.core2.Matcher2 {
    public final int key;

    public IntKeyMatcher(int key) {
        this.key = key;
    }

    @Override
    public boolean matches(int position, Object obj) {
        Music music = (Music) obj;
        return key == position;
    }

    @Override
    public boolean matches(Object obj) {
        VolumeState audioEffect = (VolumeState) obj;
        audioEffect.mode = key;
        if (audioEffect.updateGain() || (audioEffect.mode != 0 && audioEffect.envelope == null)) {
            return true;
        }
        return false;
    }
}
