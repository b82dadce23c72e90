/*
 * Defines the audio effect presets. A factory picks one concrete group from an id and an on/off
 * flag. Each group pushes its values to the effect bridges in attach, and undoes that work in
 * detach, stop and release. Groups are equal when they share class and type number, and that type
 * number also serves as the hash.
 */
package app.equalizer2;

import android.content.Context;
import android.util.Log;

import util.Logger;
import app.platform.EffectSettings;

import audio.effects.EffectManager;

public abstract class EffectGroup {
    public abstract int getType();
    public abstract String getName2(Context context);
    public abstract void attach(EffectManager manager);
    public abstract void detach();

    /**
     * With the flag off the id is ignored and the user-defined group is returned. Ids 1 to 5 give
     * the group whose getType equals that id. Any other id, including 0 or a negative, gives the
     * electronic tube group of type 0.
     */
    public static EffectGroup create(final int effectId, boolean isOpenEqualizer) {
        if (Logger.enabled)
            Log.e("BaseEffectGroup","groupIndex:"+effectId+" groupEnable:"+isOpenEqualizer);
        if (!isOpenEqualizer)
            return new UserDefinedGroup();
        if (1 == effectId)
            return new Rotate3dGroup();
        else if (2 == effectId)
            return new ToneLowGroup();
        else if (3 == effectId)
            return new SurroundSoundGroup();
        else if (4 == effectId)
            return new MagicSoundGroup();
        else if (5 == effectId)
            return new LiveTrebleGroup();
        else
            return new ElectronicTubeGroup();
    }

    public void stop() {
        /* do nothing */
    }

    /**
     * Puts this group's values into the music player's effect settings; the user-defined group
     * has none of its own.
     */
    public void applyTo(EffectSettings settings) {
    }

    public boolean isUserDefined() {
        return getType() == -1;
    }

    public abstract void release();

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        EffectGroup that = (EffectGroup) o;
        return getType() == that.getType();
    }

    @Override
    public int hashCode() {
        return getType();
    }
}
