/*
 * Drives a single strength-based effect kept in the shared effect field: mode 0 uses BassBoost and
 * any other mode uses Virtualizer. The inherited refresh and setSessionId call create and release
 * here. strength is read only in create, so a changed strength reaches a live effect after
 * restart().
 */
package app.platform;

import android.media.audiofx.AudioEffect;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Virtualizer;
import android.os.Build;

import app.core2.ViewUtils;

public final class StrengthEffect extends EffectController {

    public final int mode;
    public AudioEffect effect;
    /**
     * A strength of 0 or less makes isActive false, so refresh releases the effect instead of
     * keeping it at zero.
     */
    public short strength;

    public StrengthEffect(int mode) {
        super();
        this.mode = mode;
    }

    @Override
    public final void release() {
        switch (mode) {
            case 0: {
                try {
                    ((BassBoost) effect).setEnabled(false);
                } catch (Exception e) {
                }
                try {
                    ((BassBoost) effect).release();
                } catch (Exception e) {
                }
                // Clearing the field makes isCreated false even when the calls above failed, so
                // the next refresh can create again.
                effect = null;
                return;
            }
            default:
                try {
                    ((Virtualizer) effect).setEnabled(false);
                } catch (Exception e) {
                }
                try {
                    ((Virtualizer) effect).release();
                } catch (Exception e) {
                }
                effect = null;
                return;
        }
    }

    @Override
    public final boolean isActive() {
        switch (mode) {
            case 0:
                return super.isActive() && strength > 0;
            default:
                return super.isActive() && strength > 0;
        }
    }

    @Override
    public final boolean isCreated() {
        switch (mode) {
            case 0:
                return ((BassBoost) effect) != null;
            default:
                return ((Virtualizer) effect) != null;
        }
    }

    @Override
    public final void create() {
        switch (mode) {
            case 0: {
                try {
                    // From Q on, a first instance is created, toggled and released; only the
                    // second instance on the same session is kept and given the strength.
                    if (ViewUtils.isSdkAtLeast(Build.VERSION_CODES.Q)) {
                        // Priority 1000 is passed to the AudioEffect constructor, well above the
                        // default of 0, so this instance asks for control of the effect ahead of
                        // lower-priority users.
                        effect = new BassBoost(1000, sessionId);
                        ((BassBoost) effect).setEnabled(true);
                        ((BassBoost) effect).setEnabled(false);
                        ((BassBoost) effect).release();
                    }
                    effect = new BassBoost(1000, sessionId);
                    ((BassBoost) effect).setEnabled(true);
                    ((BassBoost) effect).setStrength(strength);
                } catch (Exception e) {
                    // A failure at any step leaves no half-built effect: release clears the field,
                    // so isCreated reports false.
                    release();
                }
                return;
            }
            default:
                try {
                    if (ViewUtils.isSdkAtLeast(Build.VERSION_CODES.Q)) {
                        effect = new Virtualizer(1000, sessionId);
                        ((Virtualizer) effect).setEnabled(true);
                        ((Virtualizer) effect).setEnabled(false);
                        ((Virtualizer) effect).release();
                    }
                    effect = new Virtualizer(1000, sessionId);
                    ((Virtualizer) effect).setEnabled(true);
                    ((Virtualizer) effect).setStrength(strength);
                } catch (Exception e) {
                    release();
                }
        }
    }
}
