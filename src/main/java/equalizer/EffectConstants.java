/*
 * DEBUG is fixed at class load to whether LoudnessEffect is supported.
 */
package equalizer;

import app.platform.LoudnessEffect;

public abstract class EffectConstants {
	public static final boolean DEBUG = LoudnessEffect.SUPPORTED;
}
