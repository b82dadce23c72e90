/*
 * Wraps one effect group, fixed at construction and exposed only through a getter.
 */
package app.equalizer2;

public class EffectHolder {
    private EffectGroup effect;

    public EffectHolder(EffectGroup effect) {
        this.effect = effect;
    }
    public EffectGroup getEffect() {
        return effect;
    }
}
